/*
 * Shows and edits the list of items in one plan held in a PlannerBean. The bean is handed in
 * through setData before loading, or taken from InstanceStateStore after recreation. standardLoad
 * decides isAdd and builds the adapter from the bean's item JSON. Tapping an item or the plus
 * button posts a sticky PlannerItemRequest and opens PlannerAddFragment, whose PlannerEditEvent
 * comes back through onMessageEvent to add or replace an item. okBut checks the last edited item's
 * times, then passes the bean with the current items to the save dialog.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.planner.adapter.PlannerItemAdapter;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import com.dormetec.Dormetec.event.PlannerEditEvent;
import com.dormetec.Dormetec.event.PlannerItemRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

@ContentView(R.layout.fragment_planner_edit)
public class PlannerEditFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    public boolean isAdd;
    private PlannerItemAdapter adapter;
    private PlannerBean bean;
    private int allPlannerSize;
    @ViewInject(R.id.okBut)
    TextView okBut;
    private String titleTxt;
    /**
     * The most recent edit event; null until one arrives, and read only by checkNetError.
     */
    private PlannerEditEvent mEvent;

    @Event(value = {R.id.okBut})
    private void onListener(View view) {
        switch (view.getId()) {
            case R.id.okBut:
                if (checkNetError()) {
                    bean.setPlanItem(adapter.getDataList());
                    // picType stores the ordinal of the current gallery mode.
                    bean.setPicType(DeviceFunction.GalleryModeEnum.getGalleryMode().ordinal());
                    BluePlannerModel.setSaveDialog(getActivity(), bean, titleTxt, isAdd);
                    break;
                }
        }
    }

    /**
     * Only the most recently edited item's start and end are checked against the adapter's items.
     * With no edit yet the check passes, and a true result from checkItemTimeTask shows the error
     * dialog and blocks saving.
     */
    public boolean checkNetError() {
        if (mEvent == null) {
            return true;
        }
        if (BluePlannerModel.checkItemTimeTask(adapter, mEvent.getItem().getPlanItemStart(), mEvent.getItem().getPlanItemEnd())) {
            BluePlannerModel.newDialog(getActivity(), R.string.timePloy_net_error);
            return false;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isAdd is restored here; the bean is restored in standardLoad.
        if (savedInstanceState != null) {
            isAdd = savedInstanceState.getBoolean("isAdd");
        }
        super.onCreate(savedInstanceState);
    }

    public void setData(PlannerBean bean) {
        this.bean = bean;
    }

    public void checkState() {
        // An empty list disables okBut with a grey background. This runs at adapter setup and
        // after every add or update.
        if (adapter.getItemCount() == 0) {
            okBut.setEnabled(false);
            okBut.setBackground(getResources().getDrawable(R.drawable.btn_yuanjiao_grey));
        } else {
            okBut.setEnabled(true);
            okBut.setBackground(getResources().getDrawable(R.drawable.btn_yuanjiao_grey_0f80fe));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(PlannerBean.class);
    }

    /**
     * Sticky, so an edit event posted while this fragment is behind PlannerAddFragment is still
     * delivered once it is registered.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    public void onMessageEvent(final PlannerEditEvent event) {
        this.mEvent = event;
        // An add appends the item, and an update replaces the item at the index carried from the
        // original request.
        if (event.isAdd()) {
            adapter.addItem(event.getItem());
        } else {
            adapter.updateItem(event.getItem(), event.getIndex());
        }
        checkState();
        EventBusUtils.removeStickyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isAdd", isAdd);
        InstanceStateStore.getInstance().save(bean,"bean",this);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean isLoad) {
        itb.setTitle(getString(R.string.time_workflow));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.btn_nav_back_nor));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is capped at 15 items: at 15 or more only a toast is shown and no page
                // opens.
                if (adapter.getItemCount() >= 15) {
                    ToastUtil.showToast(getString(R.string.stw_max_15));
                } else {
                    // The new-item request carries index 0, isNew true and no item;
                    // PlannerAddFragment reads it in its standardLoad.
                    EventBusUtils.postSticky(new PlannerItemRequest(0, true, null));
                    itb.addFragment(newInstance(itb, PlannerAddFragment.class));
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
        if(isNotRestoreInstance()) {
            // With no bean a new plan is made with type 0 and not default. A default plan is also
            // saved as a new one, with type 0 and the default flag cleared. Any other plan is
            // edited in place.
            if (bean == null) {
                bean = new PlannerBean();
                isAdd = true;
                bean.setType(0);
                bean.setDefault(false);
            } else {
                if (bean.isDefault()) {
                    isAdd = true;
                    bean.setType(0);
                    bean.setDefault(false);
                } else {
                    isAdd = false;
                }
            }
        }else{
            // After recreation the bean comes from the store and isAdd has already been restored
            // in onCreate.
            this.bean = InstanceStateStore.getInstance().restore(this,"bean", PlannerBean.class);
        }
        titleTxt = bean.getPlanName();
        initAdapter();
        EventBusUtils.registerIfNeeded(this);
    }

    public void initAdapter() {
        adapter = new PlannerItemAdapter(bean.getPlanItemJson());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // PlannerEditFragment.this.adapter is needed because the listener's own parameter
                // is also named adapter. The request carries the position and that item for
                // editing.
                EventBusUtils.postSticky(new PlannerItemRequest(position, false, PlannerEditFragment.this.adapter.getItem(position)));
                itb.addFragment(newInstance(itb, PlannerAddFragment.class));
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Removal on long-press is handed to the model along with the adapter, this
                // fragment and the position.
                BluePlannerModel.removeItem(getActivity(), PlannerEditFragment.this.adapter, PlannerEditFragment.this, position);
                return true;
            }
        });
        checkState();
    }


}
