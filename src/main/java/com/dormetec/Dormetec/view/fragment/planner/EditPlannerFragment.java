/*
 * List screen for the items of one plan. standardLoad takes the plan from the sticky PlannerBean
 * on the default EventBus, or makes a new one, and lazyLoad builds the item adapter from it.
 * Tapping an item or the plus button posts a sticky DateCycleState and opens AddPlannerFragment.
 * The PlannerItemState it posts back comes to onMessageEvent, which appends or replaces the item
 * and refreshes the save button. Saving runs a time check on the last returned item, copies the
 * adapter's items and the current gallery mode into the plan and opens the save dialog.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.planner.adapter.PlannerItemAdapter;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.event.planner.PlannerItemState;
import com.dormetec.Dormetec.event.planner.DateCycleState;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_edit_planer)
public class EditPlannerFragment extends BaseFragment {

    /**
     * Plan name as it was when the screen opened; it is what the save dialog receives.
     */
    private String titleTxt;

    private PlannerBean bean;

    /**
     * Last item returned from AddPlannerFragment; null until an item is added or edited in this
     * session.
     */
    private PlannerItemState mEvent;

    @Event({R.id.mButton})
    private void onListener(View v) {
        if (v.getId() == R.id.mButton) {
            if (checkNetError()) {
                // Items live in the adapter while editing and are written into the plan only here,
                // just before the save dialog.
                bean.setPlanItem(adapter.getPlannerItems());
                // Stores the ordinal of the current gallery mode enum as the plan's picture type.
                bean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                PlannerViewModel.setSaveDialog(getActivity(), bean, titleTxt);
            }
        }
    }

    /**
     * Checks only the item from the most recent PlannerItemState against the adapter, and passes
     * when none has arrived; a true from checkItemTimeTask shows a dialog and blocks the save.
     */
    public boolean checkNetError() {
        if (mEvent == null) {
            return true;
        }
        if (PlannerViewModel.checkItemTimeTask(adapter, mEvent.getItem().getPlanItemStart(), mEvent.getItem().getPlanItemEnd())) {
            PlannerViewModel.newDialog(getActivity(), R.string.main_tab_connect);
            return false;
        }
        return true;
    }

    @Override
    protected void standardLoad() {
        EventBus.getDefault().register(this);
        // Sticky plan posted by the gallery screen; an empty plan is used when none is on the bus.
        bean = EventBus.getDefault().getStickyEvent(PlannerBean.class);
        if (bean == null) {
            bean = new PlannerBean();
        }
        // New plans get type 0 and are not marked as default.
        if (bean.isNew()) {
            bean.setType(0);
            bean.setDefault(false);
        }
        titleTxt = bean.getPlanName();
    }

    @Override
    protected void lazyLoad() {
        initAdapter();
    }

    private PlannerItemAdapter adapter;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.mButton)
    TextView okBut;

    public void checkState() {
        // With no items the save button is disabled and given the inactive drawable; this runs
        // once the adapter is built and again after each returned item.
        if (adapter.getItemCount() == 0) {
            okBut.setEnabled(false);
            okBut.setBackground(getResources().getDrawable(R.drawable.game_start_false));
        } else {
            okBut.setEnabled(true);
            okBut.setBackground(getResources().getDrawable(R.drawable.game_start));
        }
    }

    public void initAdapter() {
        // The list starts from the item data stored on the plan.
        adapter = new PlannerItemAdapter(bean.getPlanItemJson());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PlannerItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DateCycleState mUpdateEvent) {
                // The adapter supplies the state for the tapped item; it is posted sticky so the
                // new AddPlannerFragment can read it in its standardLoad.
                EventBus.getDefault().postSticky(mUpdateEvent);
                itb.addFragment(BaseFragment.newInstance(itb, AddPlannerFragment.class));
            }
        });
        adapter.setOnLongItemClickListener(new PlannerItemAdapter.OnItemLongClickListener() {
            @Override
            public void onlongItemClick(View view, DateCycleState mUpdateEvent) {
                // Removal is handed to the view model with the item's index, along with this
                // fragment.
                PlannerViewModel.removeItem(getActivity(), adapter, EditPlannerFragment.this, mUpdateEvent.getIndex());
            }
        });
        checkState();
    }

    @Override
    protected void returnLoad(boolean animation) {
        itb.setTitle(getString(R.string.schedule_title));
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusEnabled(true);
        itb.setSwitchVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.selection_add));
        itb.setPlusListener(v -> {
            // A plan holds at most 15 items
            if (adapter.getItemCount() >= 15) {
                ToastUtil.showToastText(getString(R.string.max_alarm_clocks));
            } else {
                // enabled true marks a new item, so AddPlannerFragment never reads the index 0;
                // the plan's own cycle is passed as the default weekday flags.
                DateCycleState mUpdateEvent = new DateCycleState(adapter, 0, true);
                mUpdateEvent.setCycles(bean.getPlanItemCycle());
                EventBus.getDefault().postSticky(mUpdateEvent);
                itb.addFragment(BaseFragment.newInstance(itb, AddPlannerFragment.class));
            }
        });
        itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops the sticky plan so it is not picked up again after this screen closes.
        EventBus.getDefault().removeStickyEvent(PlannerBean.class);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlannerItemState mEvent) {
        this.mEvent = mEvent;
        // Appends when archived is true, otherwise replaces the entry at getOrder; checkState then
        // enables saving once the first item is added.
        if (mEvent.isArchived()) {
            adapter.addItem(mEvent.getItem());
        } else {
            adapter.updateItem(mEvent.getItem(), mEvent.getOrder());
        }
        checkState();
    }
}
