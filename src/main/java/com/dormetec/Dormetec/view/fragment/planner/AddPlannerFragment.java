/*
 * Form for creating or editing one planner item: its name, start and end time, a play mode picked
 * from four labels, a voice switch, weekday repeat flags and a picture. standardLoad registers on
 * the default EventBus and reads the sticky DateCycleState that decides the mode. lazyLoad then
 * fills the form either from a clone of the item at that state's index or with defaults. Edits are
 * written to the bean as they happen, and the picture arrives from the gallery as a
 * CloudPixelHolder event. The title-bar plus button validates the bean and posts it back to the
 * list screen inside a PlannerItemState.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.planner.adapter.WeekDayAdapter;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.event.planner.DateCycleState;
import com.dormetec.Dormetec.event.planner.PlannerItemState;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_add_planner)
public class AddPlannerFragment extends BaseFragment {

    /**
     * Item being built or edited, and the same object that is posted on save; it is assigned in
     * lazyLoad, so every handler that writes to it relies on lazyLoad having run.
     */
    private PlannerItemBean bean;

    /**
     * Holds the weekday repeat flags while editing; at save time its list, not the bean's, is
     * copied into the bean.
     */
    private WeekDayAdapter weekAdapter;

    /**
     * Null or enabled means a new item is being created; disabled means the item at getIndex in
     * the repeat mode's item list is being edited.
     */
    private DateCycleState mUpdateItemEvent;

    @Event({R.id.time_start, R.id.time_end, R.id.show_txt_one, R.id.show_txt_two, R.id.show_txt_three, R.id.show_txt_four, R.id.add_btn})
    private void onListener(View v) {
        // Every click first closes the keyboard the title field may have opened.
        WindowUtil.hideSoftInput(title, getActivity());
        switch (v.getId()) {
            case R.id.add_btn:
                // The picture chosen in the gallery is not returned here; it comes back through
                // onMessage as a CloudPixelHolder.
                PageNavigator pageNavigator = PageNavigator.create();
                pageNavigator.withGalleryType(GalleryEnum.TIME_GALLEY);
                pageNavigator.openGallery(itb);
                break;

            case R.id.time_start:
                // true here and false in the time_end case tell the dialog which end of the span
                // it edits; both labels and the bean are handed over.
                PlannerViewModel.newTimeDialog(getActivity(), true, time_start, time_end, bean);
                break;

            case R.id.time_end:
                PlannerViewModel.newTimeDialog(getActivity(), false, time_start, time_end, bean);
                break;

            case R.id.show_txt_one:
                // Play modes 0 to 3 map to the four labels in order; the chosen label is passed
                // first to setTextColor, then the other three, the same pattern lazyLoad uses when
                // restoring a saved mode.
                bean.setPlanItemPlayMode(0);
                PlannerViewModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
                break;

            case R.id.show_txt_two:
                bean.setPlanItemPlayMode(1);
                PlannerViewModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
                break;

            case R.id.show_txt_three:
                bean.setPlanItemPlayMode(2);
                PlannerViewModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
                break;

            case R.id.show_txt_four:
                bean.setPlanItemPlayMode(3);
                PlannerViewModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
                break;
        }
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        // Read once here and kept on the bus until onDestroy removes it; lazyLoad reads this
        // field, so it must already be set.
        mUpdateItemEvent = EventBus.getDefault().getStickyEvent(DateCycleState.class);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            WindowUtil.hideSoftInput(title, getActivity());
            // The voice flag on the bean follows the switch at once, so no extra copy is needed at
            // save time.
            bean.setPlanItemVoiceStatus(isChecked);
        });
    }

    @ViewInject(R.id.image)
    StrokeImageView image;

    @Override
    protected void lazyLoad() {
        // Editing an existing item works on a copy; otherwise a new item is started
        if (mUpdateItemEvent != null && !mUpdateItemEvent.isEnabled()) {
            // Because this is a clone, leaving without saving leaves the list's item unchanged;
            // the edited copy only replaces it when the posted state is handled.
            bean = (PlannerItemBean) mUpdateItemEvent.getRepeatMode().getPlannerItems().get(mUpdateItemEvent.getIndex()).clone();
            title.setText(bean.getPlanItemName());
            // In 24-hour mode the stored times are shown through getLoadTxt; otherwise each gets
            // its 12-hour text, a tab, and AM or PM.
            if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
                time_start.setText(PlannerViewModel.getLoadTxt(bean.getPlanItemStart()));
                time_end.setText(PlannerViewModel.getLoadTxt(bean.getPlanItemEnd()));
            } else {
                // PM is chosen when getLoadNum reports 12 or more, so 12 gives PM and 11 gives AM;
                // the end time is labelled the same way.
                if (PlannerViewModel.getLoadNum(bean.getPlanItemStart()) >= 12) {
                    time_start.setText(PlannerViewModel.getLoadTxtFrom12(bean.getPlanItemStart()) + "\t" + "PM");
                } else {
                    time_start.setText(PlannerViewModel.getLoadTxtFrom12(bean.getPlanItemStart()) + "\t" + "AM");
                }
                if (PlannerViewModel.getLoadNum(bean.getPlanItemEnd()) >= 12) {
                    time_end.setText(PlannerViewModel.getLoadTxtFrom12(bean.getPlanItemEnd()) + "\t" + "PM");
                } else {
                    time_end.setText(PlannerViewModel.getLoadTxtFrom12(bean.getPlanItemEnd()) + "\t" + "AM");
                }
            }
            mSwitch.setChecked(bean.getPlanItemVoiceStatus());
            // A mode outside 0 to 3 leaves the four labels styled as the layout defines them.
            switch (bean.getPlanItemPlayMode()) {
                case 0:
                    PlannerViewModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
                    break;
                case 1:
                    PlannerViewModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
                    break;
                case 2:
                    PlannerViewModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
                    break;
                case 3:
                    PlannerViewModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
                    break;
            }
            // The picture is stored on the bean as bytes and decoded back into a PixelBean for
            // display.
            PixelBean pixelBean = PixelBean.initWithCloudData(bean.getPlanItemPicture());
            image.setImageWithPixelBean(pixelBean);
        } else {
            bean = new PlannerItemBean();
            // The first label is styled as chosen, as for play mode 0, without calling
            // setPlanItemPlayMode.
            PlannerViewModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
            // With no sticky state, the weekday cycle stays as a fresh PlannerItemBean holds it.
            if (mUpdateItemEvent != null) {
                bean.setPlanItemCycle(mUpdateItemEvent.getCycles());
            }
            // Start and end get the same value, getLoadTime(0, 0) divided by 1000 and truncated to
            // int, so a new item begins with equal start and end times.
            bean.setPlanItemStart((int) (PlannerViewModel.getLoadTime(0, 0) / 1000));
            bean.setPlanItemEnd((int) (PlannerViewModel.getLoadTime(0, 0) / 1000));
            // New items start with voice on, and the switch is set to match.
            bean.setPlanItemVoiceStatus(true);
            mSwitch.setChecked(true);
        }
        // Built after both branches so it always gets the cycle the bean now holds, whether copied
        // from the edited item or from the sticky state.
        weekAdapter = new WeekDayAdapter(bean.getPlanItemCycle());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        week.setLayoutManager(layoutManager);
        week.setAdapter(weekAdapter);
        weekAdapter.setOnItemClickListener(new WeekDayAdapter.OnWeekDayClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WindowUtil.hideSoftInput(title, getActivity());
                List<DateCycleBean> dateCycles = weekAdapter.getDateCycles();
                // A tap swaps in a new DateCycleBean with the flag flipped instead of changing the
                // old one; notifyDataSetChanged then redraws the whole row.
                if (dateCycles.get(position).isWeek()) {
                    dateCycles.set(position, new DateCycleBean(false));
                } else {
                    dateCycles.set(position, new DateCycleBean(true));
                }
                weekAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void returnLoad(boolean animation) {
        // On this screen the plus button serves as the save button.
        itb.setTitle(getString(R.string.pic_title));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.selection_back));
        itb.setPlusListener(v -> {
            // The title text is copied only here, at save time, so validation sees what is typed
            // now.
            bean.setPlanItemName(title.getText().toString());
            PlannerItemState plannerItemState = new PlannerItemState();
            // archived true asks the list screen to append the item; false, together with the
            // index, asks it to replace that entry.
            if (mUpdateItemEvent == null || mUpdateItemEvent.isEnabled()) {
                plannerItemState.setArchived(true);
            } else {
                plannerItemState.setArchived(false);
                plannerItemState.setOrder(mUpdateItemEvent.getIndex());
            }
            if (checkNotError()) {
                // The weekday flags are copied back only after validation passes; on failure
                // nothing is posted and the screen stays open.
                bean.setPlanItemCycle(weekAdapter.getDateCycles());
                plannerItemState.setItem(bean);
                EventBus.getDefault().post(plannerItemState);
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
    }

    /**
     * Returns true only when both view-model checks return false; the title and picture check runs
     * first, and the time check runs only if it passes.
     */
    public boolean checkNotError() {
        if (PlannerViewModel.checkTitleOrPic(getActivity(), bean.getPlanItemName(), bean.getPlanItemPicture())) {
            return false;
        }
        if (PlannerViewModel.checkItemTimeError(getActivity(), bean.getPlanItemStart(), bean.getPlanItemEnd())) {
            return false;
        }
        return true;
    }

    /**
     * true when the device is set to 12-hour time.
     */
    public boolean isShowTimeFormat() {
        return !DateFormat.is24HourFormat(GlobalApplication.getInstance());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing the sticky DateCycleState keeps a later AddPlannerFragment from picking up this
        // session's target.
        EventBus.getDefault().removeStickyEvent(DateCycleState.class);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder pixelHolder) {
        // The gallery's pixel data is turned into bytes once; the same bytes are stored on the
        // bean and decoded for the preview, so the preview matches what is saved.
        byte[] bytes = pixelHolder.pixelBean.pixelToBytes();
        bean.setPlanItemPicture(bytes);
        PixelBean pixelBean = PixelBean.initWithCloudData(bytes);
        image.setImageWithPixelBean(pixelBean);
    }

    @ViewInject(R.id.title)
    EditText title;

    @ViewInject(R.id.time_start)
    TextView time_start;

    @ViewInject(R.id.time_end)
    TextView time_end;

    @ViewInject(R.id.show_txt_one)
    TextView show_txt_one;

    @ViewInject(R.id.show_txt_two)
    TextView show_txt_two;

    @ViewInject(R.id.show_txt_three)
    TextView show_txt_three;

    @ViewInject(R.id.show_txt_four)
    TextView show_txt_four;

    @ViewInject(R.id.week)
    RecyclerView week;

    @ViewInject(R.id.mSwitch)
    UISwitchButton mSwitch;
}
