/*
 * Edits one Wi-Fi time-plan item, either a new one or one passed in through setmItemBean, along
 * with the plan list passed to setList. standardLoad picks add or edit mode, wires the weekday
 * list and voice switch, and setUIData copies the item into the views. Clicks, the clock picker
 * callback and EventBus events then write into the shared mItemBean and move the check mark
 * between clock (type 0), picture (type 1) and pop-up (type 6). The toolbar plus button validates
 * with checkError and posts a PlannerListEvent. Item, list, add flag and index are kept as JSON in
 * the saved state.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.device.DeviceStorageStatusHelper;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelClockSelectView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;
import com.dormetec.Dormetec.view.fragment.planner.model.WIfiPlannerModel;
import com.dormetec.Dormetec.view.fragment.planner.wifi.model.WifiPlannerModel;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter.WifiPlannerWeekAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.dormetec.Dormetec.event.PlannerListEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_wifi_planner_add)
public class WifiPlannerAddFragment extends BaseFragment implements IWifiChannelClockSelectView {

    @ViewInject(R.id.tv_title)
    EditText tv_title;


    @ViewInject(R.id.rv_week_list)
    RecyclerView rv_week_list;

    @ViewInject(R.id.tv_time_start)
    TextView tv_time_start;

    @ViewInject(R.id.tv_time_end)
    TextView tv_time_end;

    @ViewInject(R.id.ub_voice)
    UISwitchButton ub_voice;

    @ViewInject(R.id.iv_pic_check)
    ImageView iv_pic_check;

    @ViewInject(R.id.sv_image)
    StrokeImageView sv_image;

    @ViewInject(R.id.sv_clock_image)
    StrokeImageView sv_clock_image;

    @ViewInject(R.id.tv_sub_clock_title)
    TextView tv_sub_clock_title;

    @ViewInject(R.id.iv_clock_check)
    ImageView iv_clock_check;

    @ViewInject(R.id.tv_reminder_title)
    TextView tv_reminder_title;

    @ViewInject(R.id.cl_reminder_layout)
    ConstraintLayout cl_reminder_layout;

    @ViewInject(R.id.cl_clock_bg)
    ConstraintLayout cl_clock_bg;

    @ViewInject(R.id.cl_pop_up_layout)
    ConstraintLayout cl_pop_up_layout;

    @ViewInject(R.id.iv_pop_up_check)
    ImageView iv_pop_up_check;

    private WifiPlannerWeekAdapter mWeekAdapter;
    /**
     * The item being edited, shared by every handler below. Each selection writes into it
     * directly, so the plus button only has to copy the title and week data before posting it.
     */
    private WifiTimePlanGetPlanResponse.PlanItemBean mItemBean;

    /**
     * The other plans. It is only read here: it is passed to indexOf and to the model's time
     * check, and saved with the instance state.
     */
    private List<WifiTimePlanGetPlanResponse.PlanItemBean> list;

    public void setList(List<WifiTimePlanGetPlanResponse.PlanItemBean> list) {
        this.list = list;
    }

    /**
     * Must be called before standardLoad runs on a fresh load. If no item is set, standardLoad
     * builds a new one and switches to add mode.
     */
    public void setmItemBean(WifiTimePlanGetPlanResponse.PlanItemBean mItemBean) {
        this.mItemBean = mItemBean;

    }

    /**
     * Decided in standardLoad on a fresh load, and read back from the bundle in onCreate after
     * recreation. The plus button uses it to choose the event's add flag.
     */
    public boolean  isAdd;


    @Override
    protected void standardLoad() {
        mWeekAdapter = new WifiPlannerWeekAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_week_list.setLayoutManager(linearLayoutManager);
        rv_week_list.setAdapter(mWeekAdapter);
        sv_clock_image.setBackgroundResource(R.drawable.wifi_planner_add_fragment_background_resource);
        mWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped day: week 0 becomes 1, and any other value (1, or for example
                // 2) becomes 0. The change is made on the adapter's own bean, so it is visible
                // when getWeekData is read on save.
                WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean planItemCycleBean = mWeekAdapter.getData().get(position);
                planItemCycleBean.setWeek(planItemCycleBean.getWeek() == 0 ? 1 : 0);
                //刷新数据
                mWeekAdapter.notifyItemChanged(position);
            }
        });

        // Add or edit mode is only decided on a fresh load. After recreation, onCreate has already
        // restored mItemBean, list, isAdd and beanIndex, so running this block again would replace
        // them.
        if (isNotRestoreInstance()) {
            if (mItemBean == null) {
                isAdd = true;
                WifiTimePlanGetPlanResponse.PlanItemBean planItemBean = new WifiTimePlanGetPlanResponse.PlanItemBean();
                // The new item gets seven default cycle entries, one per weekday slot in the
                // adapter. Its type is 2, which matches none of the 0, 1 or 6 checks below, so all
                // three check marks start hidden.
                planItemBean.setPlanItemCycle(buildCycle());
                planItemBean.setPlanItemType(2);
                mItemBean = planItemBean;
                iv_clock_check.setVisibility(mItemBean.getPlanItemType()==0?View.VISIBLE:View.INVISIBLE);
                iv_pic_check.setVisibility(mItemBean.getPlanItemType()==1?View.VISIBLE:View.INVISIBLE);
                iv_pop_up_check.setVisibility(mItemBean.getPlanItemType()==6?View.VISIBLE:View.INVISIBLE);
                mWeekAdapter.setNewData(planItemBean.getPlanItemCycle());
            } else {
                isAdd = false;
                // indexOf returns -1 if the item is not in the list. beanIndex keeps its default
                // of 0 when list is null, and in add mode.
                if (list != null)
                    beanIndex = list.indexOf(mItemBean);
            }
        }
        // The device's function flags decide which sections are shown. With hideReminder set, both
        // the reminder title and its layout are removed from layout with GONE. With showPopUp set,
        // the clock background is replaced by the pop-up option.
        if (DeviceFunction.getInstance().hideReminder) {
            tv_reminder_title.setVisibility(View.GONE);
            cl_reminder_layout.setVisibility(View.GONE);
        } else {
            tv_reminder_title.setVisibility(View.VISIBLE);
            cl_reminder_layout.setVisibility(View.VISIBLE);
        }

        if (DeviceFunction.getInstance().showPopUp) {
            cl_clock_bg.setVisibility(View.GONE);
            cl_pop_up_layout.setVisibility(View.VISIBLE);
        } else {
            cl_clock_bg.setVisibility(View.VISIBLE);
            cl_pop_up_layout.setVisibility(View.GONE);
        }


        ub_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores voice as 1 for on and 0 for off. setUIData reads it back with the same
                // encoding, as == 1.
                mItemBean.setPlanItemVoiceStatus(isChecked ? 1 : 0);
            }
        });
        setUIData();
        // Registration is needed before the sticky picture event can be delivered to onMessage.
        EventBusUtils.registerIfNeeded(this);
        DeviceStorageStatusHelper.request();
    }

    /**
     * Builds exactly seven empty cycle beans. moveWeek rotates a list only when it has this size.
     */
    private List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> buildCycle() {
        List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> planItemCycleBeans = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            planItemCycleBeans.add(new WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean());
        }
        return planItemCycleBeans;
    }


    /**
     * Rotates in place by moving the last entry to the front: [a,b,c,d,e,f,g] becomes
     * [g,a,b,c,d,e,f]. Lists of any other size are returned unchanged.
     */
    private List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> moveWeek(List<WifiTimePlanGetPlanResponse.PlanItemBean.PlanItemCycleBean> cycle) {
        if (cycle.size() == 7)
            cycle.add(0, cycle.remove(6));
        return cycle;
    }

    private void setUIData() {
        // The rotation changes the item's own cycle list. That list is what gets saved, so a
        // restored item is already rotated, and rotating it again would shift the days a second
        // time.
        if (isRestoreInstance) {
            mWeekAdapter.setNewData(mItemBean.getPlanItemCycle());
        } else {
            mWeekAdapter.setNewData(moveWeek(mItemBean.getPlanItemCycle()));
        }

        tv_title.setText(mItemBean.getPlanItemName());
        ub_voice.setChecked(mItemBean.getPlanItemVoiceStatus() == 1);

        // In 24-hour mode the time is shown as HH:mm. Otherwise it is shown as hh:mm followed by a
        // tab and one of two suffix strings, chosen by whether the hour (seconds / 3600) is 12 or
        // more. Example: 48600 s is hour 13, so it shows 01:30 with the second suffix.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            tv_time_start.setText(getLoadTxt(mItemBean.getPlanItemStart()));
            tv_time_end.setText(getLoadTxt(mItemBean.getPlanItemEnd()));
        } else {
            if (mItemBean.getPlanItemStart() / 3600 >= 12) {
                tv_time_start.setText(getLoadTxtFrom12(mItemBean.getPlanItemStart()) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
            } else {
                tv_time_start.setText(getLoadTxtFrom12(mItemBean.getPlanItemStart()) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
            }

            if (mItemBean.getPlanItemEnd() / 3600 >= 12) {
                tv_time_end.setText(getLoadTxtFrom12(mItemBean.getPlanItemEnd()) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text_2));
            } else {
                tv_time_end.setText(getLoadTxtFrom12(mItemBean.getPlanItemEnd()) + "\t" + ResourceUtils.getStringRes(R.string.blue_planner_model_text));
            }
        }

        sv_image.setImageViewWithFileId(mItemBean.getPlanItemFileId());
        sv_clock_image.setImageViewWithFileId(mItemBean.getPlanItemClockFileId());
        tv_sub_clock_title.setText(mItemBean.getPlanItemClockName());
        LogUtil.e("getPlanItemType=============  " + mItemBean.getPlanItemType());
        // Exactly one of the three check marks is visible, matching type 0, 1 or 6. Any other type
        // hides all three.
        iv_clock_check.setVisibility(mItemBean.getPlanItemType() == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_pic_check.setVisibility(mItemBean.getPlanItemType() == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_pop_up_check.setVisibility(mItemBean.getPlanItemType() == 6 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取 01:11
     */
    public String getLoadTxt(int time) {
        // time is seconds since midnight. Example: 3665 gives hour 1 and minute (3665 - 3600) / 60
        // = 1, so the result is "01:01". Leftover seconds are dropped. Hours are not wrapped, so
        // 90000 gives "25:00".
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(String.format("%02d", hour));

        stringBuilder.append(":");

        stringBuilder.append(String.format("%02d", min));

        return stringBuilder.toString();
    }


    /**
     * 获取 01:11
     */
    public static String getLoadTxtFrom12(int time) {
        // The hour is put into a Calendar as HOUR_OF_DAY and formatted with the "hh" pattern,
        // which gives 01 to 12. Hour 0 becomes "12" and hour 13 becomes "01". Only the hour field
        // is set on the current time, and only the hour is read back. The minutes are formatted
        // separately with two digits.
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;
        StringBuilder stringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh");
        String date = simpleDateFormat.format(calendar.getTimeInMillis());
        stringBuilder.append(date);

        stringBuilder.append(":");

        stringBuilder.append(String.format("%02d", min));

        return stringBuilder.toString();
    }


    @Event({R.id.tv_time_start, R.id.tv_time_end, R.id.wifi_planner_add_fragment_value_2, R.id.wifi_planner_add_fragment_value_4, R.id.wifi_planner_add_fragment_value_3, R.id.wifi_planner_add_fragment_value, R.id.select_img, R.id.sv_clock_image, R.id.cl_clock_bg, R.id.select_img, R.id.sv_clock_image, R.id.sv_image, R.id.cl_pop_up_layout, R.id.planner_add_fragment_soft_input})
    private void onListener(View view) {
        // Every handled click closes the keyboard first. IDs with no case below, such as the
        // soft-input area, do nothing else.
        WindowUtil.hideSoftInput(tv_title, getActivity());
        switch (view.getId()) {
            case R.id.tv_time_start: {
                WIfiPlannerModel.newTimeDialog(getActivity(), true, tv_time_start, tv_time_end, mItemBean);
                break;
            }
            case R.id.tv_time_end: {
                WIfiPlannerModel.newTimeDialog(getActivity(), false, tv_time_start, tv_time_end, mItemBean);
                break;
            }

            case R.id.select_img: {
                LogUtil.e("select_img ============   " + mItemBean.getPlanItemFileId());

                // If a picture is already attached, tapping only selects the picture type again
                // and does not reopen the gallery. The image picked in the gallery comes back
                // later through the sticky NetworkPixelBeanEvent in onMessage.
                if (!TextUtils.isEmpty(mItemBean.getPlanItemFileId())) {
                    iv_clock_check.setVisibility(View.INVISIBLE);
                    iv_pic_check.setVisibility(View.VISIBLE);
                    iv_pop_up_check.setVisibility(View.INVISIBLE);
                    mItemBean.setPlanItemType(1);
                    return;
                }

                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
            }
            break;
            // Selects pop-up mode (type 6). Nothing needs to be picked for this option.
            case R.id.cl_pop_up_layout: {
                     iv_pop_up_check.setVisibility(View.VISIBLE);
                    iv_pic_check.setVisibility(View.INVISIBLE);
                    mItemBean.setPlanItemType(6);
            }
            break;
            case R.id.cl_clock_bg: {
                LogUtil.e("cl_clock_bg ============   " + mItemBean.getPlanItemClockFileId());
                // Works like select_img. A clock that is already chosen is simply reselected as
                // type 0. Otherwise the clock picker opens, and its callback fills the item
                // through onSelectClock.
                if (!TextUtils.isEmpty(mItemBean.getPlanItemClockFileId())) {

                    iv_clock_check.setVisibility(View.VISIBLE);
                    iv_pic_check.setVisibility(View.INVISIBLE);
                    iv_pop_up_check.setVisibility(View.INVISIBLE);
                    mItemBean.setPlanItemType(0);
                    return;
                }

                JumpControl.create().openMyClock(itb, 0, new ClockSelectListener() {
                    @Override
                    public void onClockSelect(ClockListItem item) {
                        onSelectClock(item);
                    }
                });
                break;
            }
            // Tapping the clock image always opens the picker, even when a clock is already set.
            // The same applies to sv_image and the gallery below.
            case R.id.sv_clock_image: {
                JumpControl.create().openMyClock(itb, 0, new ClockSelectListener() {
                    @Override
                    public void onClockSelect(ClockListItem item) {
                        onSelectClock(item);
                    }
                });
                break;
            }
            case R.id.sv_image: {
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
            }
            break;
        }
    }


    public int beanIndex;

    /**
     * Returns true when it has shown an error dialog, and the caller then stops saving. The checks
     * run in order: empty title, then start not before end (equal times also fail), then the
     * model's checkItemTimeTask against the list at beanIndex. Only the first failure is reported.
     */
    public boolean checkError() {
        LogUtil.e("checkError     " + mItemBean.toString());
        if (TextUtils.isEmpty(tv_title.getText())) {
            showErrorDialog(getActivity(), R.string.blue_planner_model_dialog_2);
            return true;
        }

        if (mItemBean.getPlanItemStart() >= mItemBean.getPlanItemEnd()) {
            showErrorDialog(getActivity(), R.string.my_clock_play_plan_edit_fragment_show_2);
            return true;
        }

        boolean checkResult = WifiPlannerModel.getInstance().checkItemTimeTask(list, mItemBean, beanIndex);

        if (checkResult) {
            showErrorDialog(getActivity(), R.string.wifi_planner_add_fragment_error_dialog);
            return true;
        }

        return false;
    }


    public static void showErrorDialog(Context context, int msgID) {
        new TimeBoxDialog(context).builder().setMsg(ResourceUtils.getStringRes(msgID)).setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), null).show();
    }

    /**
     * The title is set visible and then set GONE, and the last call wins, so the toolbar shows
     * back and plus but no title.
     */
    @Override
    public void returnLoad(final boolean isEdit) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitleVisible((View.VISIBLE) == View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitleVisible((View.GONE) == View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_planner_add_fragment_plus_icon));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkError()) {
                    return;
                }
                mItemBean.setPlanItemName(tv_title.getText().toString());
                // The week data is read from the adapter, not from the item, because the day
                // toggles were made on the adapter's beans.
                mItemBean.setPlanItemCycle(mWeekAdapter.getWeekData());
                // The creation time is stored as whole seconds since the epoch, cast to int.
                mItemBean.setPlanItemCreateTime((int) (System.currentTimeMillis() / 1000));
                System.out.println("WifiEditUpdateEvent =======>"+isAdd+"  "+mItemBean);
                if (isAdd) {
                    EventBusUtils.post(new PlannerListEvent(true, mItemBean));
                } else {
                    EventBusUtils.post(new PlannerListEvent(false, mItemBean));
                }


                // This runs only after the event has been posted. A failed checkError returns
                // earlier and leaves back navigation unchanged.
                FragmentUtils.setBackEnabled(false);
            }
        });

    }


    /**
     * The event is sticky, so a picture chosen in the gallery reaches this fragment once it
     * registers again. It is removed after handling so that a later registration does not apply
     * the same picture a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(NetworkPixelBeanEvent event) {
        // Choosing a picture always switches the item to picture mode (type 1) and moves the check
        // mark there.
        mItemBean.setPlanItemFileId(event.pixelBean.getFileID());
        mItemBean.setPlanItemType(1);
        sv_image.setImageWithPixelBean(event.pixelBean);
        iv_pic_check.setVisibility(View.VISIBLE);
        iv_clock_check.setVisibility(View.INVISIBLE);
        iv_pop_up_check.setVisibility(View.INVISIBLE);
        EventBusUtils.removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceGetStorageStatusResponse storageStatusResponse) {
        // Only a full flag of 1 shows the warning. Any other value is ignored.
        if (storageStatusResponse.getFull() == 1) {
            showFullDialog();
        }
    }

    private void showFullDialog() {
        // The positive button has an empty label and a listener that does nothing, so the dialog
        // only informs.
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.wifi_channel_eq_make_fragment_show)).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in standardLoad, so destroyed instances stop receiving
        // events.
        EventBusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The item and the list are stored as JSON strings. onCreate parses them back into new
        // objects, so after recreation beanIndex, not object identity, links the item to its place
        // in the list.
        outState.putString("mItemBean", JSON.toJSONString(mItemBean));
        outState.putString("list", JSON.toJSONString(list));
        outState.putBoolean("isAdd", isAdd);
        outState.putInt("beanIndex", beanIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are restored before super.onCreate, so they are ready when standardLoad later
        // skips its fresh-load setup. A missing or empty JSON string leaves that field as it was.
        if (savedInstanceState!=null){
            String str_bean=savedInstanceState.getString("mItemBean");
            System.out.println("获取beanJson =========> "+" "+str_bean);
            if (!TextUtils.isEmpty(str_bean)){
                mItemBean=JSON.parseObject(str_bean, WifiTimePlanGetPlanResponse.PlanItemBean.class);
            }

            String listStr=savedInstanceState.getString("list");

            if (!TextUtils.isEmpty(listStr)){
                list= JSON.parseArray(listStr, WifiTimePlanGetPlanResponse.PlanItemBean.class);
            }
            isAdd=savedInstanceState.getBoolean("isAdd");
            beanIndex=savedInstanceState.getInt("beanIndex");
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * Copies the picked clock's id, image id and name into the item, and switches it to clock mode
     * (type 0). It also updates the clock image, name and check mark to match.
     */
    public void onSelectClock(ClockListItem clockListItem) {
        mItemBean.setPlanItemClockId(clockListItem.getClockId());
        mItemBean.setPlanItemClockFileId(clockListItem.getImagePixelId());
        mItemBean.setPlanItemClockName(clockListItem.getClockName());
        mItemBean.setPlanItemType(0);
        sv_clock_image.setImageViewWithFileId(clockListItem.getImagePixelId());
        iv_clock_check.setVisibility(View.VISIBLE);
        iv_pic_check.setVisibility(View.INVISIBLE);
        iv_pop_up_check.setVisibility(View.INVISIBLE);
        tv_sub_clock_title.setText(clockListItem.getClockName());
    }
}
