/*
 * Edit screen for one planner entry: its name, start and end times, picture, voice switch, one of
 * four play modes and a weekday cycle. standardLoad takes its input from a sticky
 * PlannerItemRequest on a fresh start. After a restore it uses the bean from InstanceStateStore
 * plus isNew and index from the Bundle, and initView then fills the widgets from that bean. Click
 * handlers, the switch, the week list and the PixelBeanEvent handler all write straight into the
 * shared bean. The title bar's plus button copies in the title text, validates with checkNotError,
 * and posts a PlannerEditEvent carrying the bean as an add or as an update at index.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.planner.adapter.PlannerWeekAdapter;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import com.dormetec.Dormetec.event.PlannerEditEvent;
import com.dormetec.Dormetec.event.PlannerItemRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.fragment_planner_add)
public class PlannerAddFragment extends BaseFragment {
    @ViewInject(R.id.time_end)
    TextView time_end;
    @ViewInject(R.id.image)
    StrokeImageView image;
    @ViewInject(R.id.title)
    EditText title;
    @ViewInject(R.id.time_start)
    TextView time_start;

    @ViewInject(R.id.show_txt_one)
    TextView show_txt_one;
    @ViewInject(R.id.show_txt_two)
    TextView show_txt_two;
    @ViewInject(R.id.show_txt_three)
    TextView show_txt_three;
    @ViewInject(R.id.show_txt_four)
    TextView show_txt_four;
    @ViewInject(R.id.mySwitch)
    UISwitchButton mSwitch;

    @ViewInject(R.id.week)
    RecyclerView week;
    private PlannerWeekAdapter weekAdapter;
    /**
     * The entry being edited, shared by every handler and the save button, so initView must set it
     * before any of them run.
     */
    private PlannerItemBean bean;
    /**
     * Chooses between an add event and an update event on save; it survives recreation through the
     * Bundle.
     */
    public boolean isNew;
    /**
     * The list position of the edited entry, sent only when isNew is false.
     */
    public int index;

    private void initView(boolean isNew, int index, PlannerItemBean bean) {
        this.isNew = isNew;
        this.index = index;

        // For an existing entry the passed bean is used as-is and its stored times, picture, voice
        // flag and play mode are shown.
        if (!isNew) {
            this.bean = bean;
            title.setText(this.bean.getPlanItemName());
            PixelBean pixelBean=null;

            // In 12-hour display, a getLoadNum value of 12 or more gets the planner_time_after
            // suffix and anything lower gets planner_time_before, joined by a tab. For example, 15
            // gets the after suffix and 9 gets the before suffix.
            if (isShowTimeFormat()) {
                if (BluePlannerModel.getLoadNum(this.bean.getPlanItemStart()) >= 12) {
                    time_start.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemStart()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_after));
                } else {
                    time_start.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemStart()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_before));
                }
                if (BluePlannerModel.getLoadNum(this.bean.getPlanItemEnd()) >= 12) {
                    time_end.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemEnd()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_after));
                } else {
                    time_end.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemEnd()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_before));
                }
            } else {
                time_start.setText(BluePlannerModel.getLoadTxt(this.bean.getPlanItemStart()));
                time_end.setText(BluePlannerModel.getLoadTxt(this.bean.getPlanItemEnd()));
            }

            if(this.bean.getPlanItemPicture()!=null){
                pixelBean = PixelBean.initWithCloudData(this.bean.getPlanItemPicture());
                image.setImageWithPixelBean(pixelBean);
            }

            mSwitch.setChecked(this.bean.getPlanItemVoiceStatus());
            // The view for the stored mode (0 to 3) is passed first to setTextColor and the other
            // three after it. Values outside 0 to 3 leave the colours untouched here, unlike the
            // new-entry branch.
            switch (this.bean.getPlanItemPlayMode()) {
                case 0:
                    BluePlannerModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
                    break;
                case 1:
                    BluePlannerModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
                    break;
                case 2:
                    BluePlannerModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
                    break;
                case 3:
                    BluePlannerModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
                    break;
            }

        } else {
            // A new entry with no item in the request starts from an empty PlannerItemBean.
            this.bean = bean != null ? bean : new PlannerItemBean();
            // The default case covers mode 0 and any unexpected value, so some text always gets
            // the first-position treatment.
            switch (this.bean.getPlanItemPlayMode()) {
                case 1:
                    BluePlannerModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
                    break;
                case 2:
                    BluePlannerModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
                    break;
                case 3:
                    BluePlannerModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
                    break;
                default:
                    BluePlannerModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
                    break;
            }

            // Only on a first creation, not a restore: clears the cycle, sets start and end both
            // to getLoadTime(0, 0) divided by 1000 and truncated to int, and turns voice on. A
            // restored bean keeps what the user had entered.
            if(isNotRestoreInstance()) {
                this.bean.setPlanItemCycle(null);
                this.bean.setPlanItemStart((int) (BluePlannerModel.getLoadTime(0, 0) / 1000));
                this.bean.setPlanItemEnd((int) (BluePlannerModel.getLoadTime(0, 0) / 1000));
                this.bean.setPlanItemVoiceStatus(true);
                mSwitch.setChecked(true);
            }

            if(this.bean.getPlanItemPicture()!=null){
                PixelBean pixelBean = PixelBean.initWithCloudData(this.bean.getPlanItemPicture());
                image.setImageWithPixelBean(pixelBean);
            }

            if (isShowTimeFormat()) {
                if (BluePlannerModel.getLoadNum(this.bean.getPlanItemStart()) >= 12) {
                    time_start.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemStart()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_after));
                } else {
                    time_start.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemStart()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_before));
                }
                if (BluePlannerModel.getLoadNum(this.bean.getPlanItemEnd()) >= 12) {
                    time_end.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemEnd()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_after));
                } else {
                    time_end.setText(BluePlannerModel.getLoadTxtFrom12(this.bean.getPlanItemEnd()) + "\t" + ResourceUtils.getStringRes(R.string.planner_time_before));
                }
            } else {
                time_start.setText(BluePlannerModel.getLoadTxt(this.bean.getPlanItemStart()));
                time_end.setText(BluePlannerModel.getLoadTxt(this.bean.getPlanItemEnd()));
            }
        }

        // The week list is built from the bean's cycle, which is null for a freshly reset new
        // entry, and laid out horizontally.
        weekAdapter = new PlannerWeekAdapter(this.bean.getPlanItemCycle());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        week.setLayoutManager(mLayoutManager);
        week.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new PlannerWeekAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WindowUtil.hideSoftInput(title, getActivity());
                List<DateCycleBean> dataList = weekAdapter.getDateCycle();
                // Tapping a day replaces that element with a new DateCycleBean of the opposite
                // isWeek value. It then redraws the whole list and writes the adapter's list back
                // into the bean.
                if (dataList.get(position).isWeek()) {
                    dataList.set(position, new DateCycleBean(false));
                } else {
                    dataList.set(position, new DateCycleBean(true));
                }
                weekAdapter.notifyDataSetChanged();
                bean.setPlanItemCycle(weekAdapter.getDateCycle());
            }
        });
    }


    /**
     * One handler serves all listed ids, and it hides the keyboard before acting on any of them.
     */
    @Event(value = {R.id.time_start, R.id.time_end, R.id.show_txt_one, R.id.show_txt_two, R.id.show_txt_three, R.id.show_txt_four, R.id.planner_add_fragment_create, R.id.planner_add_fragment_soft_input})
    private void onListener(View view) {

        WindowUtil.hideSoftInput(title, getActivity());

        switch (view.getId()) {
            case R.id.time_start:
                // The time dialog gets both text views and the bean; the boolean is true for the
                // start time and false for the end time.
                BluePlannerModel.newTimeDialog(getActivity(), true, time_start, time_end, bean);
                break;
            case R.id.time_end:
                BluePlannerModel.newTimeDialog(getActivity(), false, time_start, time_end, bean);
                break;
            case R.id.show_txt_one:
                // Each play-mode choice stores 0 to 3 in the bean and uses the same highlight
                // order as initView.
                bean.setPlanItemPlayMode(0);
                BluePlannerModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
                break;
            case R.id.show_txt_two:
                bean.setPlanItemPlayMode(1);
                BluePlannerModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
                break;
            case R.id.show_txt_three:
                bean.setPlanItemPlayMode(2);
                BluePlannerModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
                break;
            case R.id.show_txt_four:
                bean.setPlanItemPlayMode(3);
                BluePlannerModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
                break;
            case R.id.planner_add_fragment_create:
                // Opens the gallery import in TIME_GALLEY mode through the title bar itb.
                JumpControl.create().setGalleryEnum(GalleryEnum.TIME_GALLEY).openImportGallery(itb);
                break;
            case R.id.planner_add_fragment_soft_input:
                CommonUtil.showKeyboard(title);
                break;
        }
    }

    /**
     * Each model check returns true on error, and this method inverts that. The title/picture
     * check runs first and short-circuits, so the time check only runs once the title and picture
     * pass.
     */
    public boolean checkNotError() {
        if (BluePlannerModel.checkTitleOrPic(getActivity(), this.bean.getPlanItemName(), this.bean.getPlanItemPicture())) {
            return false;
        }
        if (BluePlannerModel.checkItemTimeError(getActivity(),this.bean.getPlanItemStart(),this.bean.getPlanItemEnd())) {
            return false;
        }
        return true;
    }


    /**
     * Returns true when the system clock is not in 24-hour format, which selects the 12-hour text
     * with suffixes.
     */
    public boolean isShowTimeFormat() {
        boolean is24Hour = DateFormat.is24HourFormat(GlobalApplication.getInstance());
        return !is24Hour;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isNew and index come back from the Bundle here; the bean is restored later, in
        // standardLoad.
        if (savedInstanceState != null) {
            isNew = savedInstanceState.getBoolean("isNew");
            index = savedInstanceState.getInt("index");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Dropping the sticky request stops standardLoad from picking up this same request when
        // the screen is opened again.
        EventBusUtils.removeStickyEventOfClass(PlannerItemRequest.class);
    }

    /**
     * Sticky, so a picture event posted before registerIfNeeded runs is still delivered.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    public void onMessage(final PixelBeanEvent event) {
        // The picture is converted after a 100 ms delay on a background scheduler. bean gets
        // the bytes and the image is updated on the main thread.
        Observable.timer(100L, TimeUnit.MILLISECONDS)
            .map(new Function<Long, byte[]>() {
                @Override
                public byte[] apply(Long integer) throws Exception {
                    // Runs on the io scheduler after the 100 ms timer, away from the main thread.
                    return event.pixelBean.pixelToBytes();
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<byte[]>() {
                @Override
                public void accept(byte[] bytes) {
                    bean.setPlanItemPicture(bytes);
                    image.setImageWithPixelBean(PixelBean.initWithCloudData(bytes));
                }
            });
        System.out.println("");
        // The sticky event is removed at once so it is not delivered again; the pending timer
        // still holds its own reference to the event.
        EventBusUtils.removeStickyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bean goes into InstanceStateStore under "bean" while the flags go into the Bundle;
        // standardLoad and onCreate read them back.
        InstanceStateStore.getInstance().save(bean,"bean",this);
        outState.putBoolean("isNew", isNew);
        outState.putInt("index", index);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitle(getString(R.string.edit_plan));
        itb.setBackVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.plan_close));

        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text reaches the bean only here, at save time; typing alone does not
                // update it.
                bean.setPlanItemName(title.getText().toString());
                PlannerEditEvent event = new PlannerEditEvent();
                if (isNew) {
                    event.setAdd(true);
                } else {
                    event.setAdd(false);
                    event.setIndex(index);
                }

                // The event is posted and back is disabled only when validation passes. The cycle
                // is re-read from the adapter first.
                if (checkNotError()) {
                    bean.setPlanItemCycle(weekAdapter.getDateCycle());
                    event.setItem(bean);
                    EventBusUtils.post(event);
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // On a fresh start the entry comes from the sticky request. If there is no request,
        // initView is skipped.
        if(isNotRestoreInstance()) {
            PlannerItemRequest plannerItemRequest = EventBusUtils.getStickyEvent(PlannerItemRequest.class);
            if (plannerItemRequest != null)
                initView(plannerItemRequest.isNew(), plannerItemRequest.getIndex(), plannerItemRequest.getItem());
        }else{
            this.bean = InstanceStateStore.getInstance().restore(this,"bean", PlannerItemBean.class);
            initView(this.isNew, this.index,this.bean);
        }

        // The switch listener is attached after initView, so the setChecked calls there do not go
        // through it.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WindowUtil.hideSoftInput(title, getActivity());
                bean.setPlanItemVoiceStatus(isChecked);
            }
        });
        // Registering last means a sticky PixelBeanEvent is handled only after the bean and image
        // are ready.
        EventBusUtils.registerIfNeeded(this);
    }
}
