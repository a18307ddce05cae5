/*
 * Shows the plans in a three-column grid and appends one extra item flagged last after the loaded
 * ones. A switch on the host reflects whether any plan is enabled. standardLoad wires the adapter
 * and click handlers, registers for events and asks WifiPlannerModel for the list; the list is
 * then applied in loadMainData. Tapping an item records its position in clickPos and opens
 * WifiPlannerEditFragment. A PlannerAddEvent either appends items or replaces the one at clickPos.
 * Long-press deletes after a confirmation, and turning the switch off asks the model to close the
 * plans.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.WifiPlannerMainItem;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.wifi.model.WifiPlannerModel;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.IWifiPlannerMainView;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter.WifiPlannerAdapter;

import com.dormetec.Dormetec.event.PlannerAddEvent;
import com.dormetec.Dormetec.event.planner.PlannerCloseEvent;
import com.dormetec.Dormetec.event.PlannerLoadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_w_ifi_planner_main)
public class WIfiPlannerMainFragment extends BaseFragment implements IWifiPlannerMainView {
    /**
     * Position of the last tapped item. Updates for existing plans are written at this index, so
     * it is saved and restored with the instance state.
     */
    public int clickPos;
    private WifiPlannerAdapter mPlannerAdapter;

    @ViewInject(R.id.rv_planner_list)
    RecyclerView rv_planner_list;

    /**
     * The cancel button has no listener. position must still index the same plan when the user
     * confirms.
     */
    private void showDelDialog(final int planID, final int position, final int isEnable) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_title_2)).setNegativeButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), (View.OnClickListener) null).setPositiveButton(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_positive_button), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Deleting an enabled plan turns the host switch off and disables it before
                // removing the plan.
                if (isEnable == 1) {
                    itb.getSwitchButton().setChecked(false);
                    itb.getSwitchButton().setEnabled(false);
                }
                // The row is removed locally right after the delete request, without reloading the
                // list.
                WifiPlannerModel.getInstance().delPlanner(planID);
                mPlannerAdapter.remove(position);
            }
        }).show();
    }

    /**
     * Clears isEnable on the first enabled item only and refreshes just that row. Any later
     * enabled items are left unchanged.
     */
    private void updateOpenState() {
        List<WifiPlannerMainItem> data = mPlannerAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIsEnable() == 1) {
                data.get(i).setIsEnable(0);
                mPlannerAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void close() {
        WifiPlannerModel.getInstance().getPlannerList(this);
    }

    @Override
    public void loadMainData(WifiTimePlanGetListResponse wifiTimePlanGetListResponse) {
        // A null list is replaced with an empty one, so the trailing item can still be appended.
        if (wifiTimePlanGetListResponse.getTimePlanList() == null) {
            wifiTimePlanGetListResponse.setTimePlanList(new ArrayList<>());
        }
        // Switch state is computed before the trailing item is appended, so that item is not
        // counted.
        updateButState(wifiTimePlanGetListResponse.getTimePlanList());
        WifiPlannerMainItem wifiPlannerMainItem = new WifiPlannerMainItem();
        // The long-press handler skips items flagged last, so this trailing item is not offered
        // for deletion.
        wifiPlannerMainItem.setLast(true);
        wifiTimePlanGetListResponse.getTimePlanList().add(wifiPlannerMainItem);
        this.mPlannerAdapter.setNewData(wifiTimePlanGetListResponse.getTimePlanList());
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            this.clickPos = bundle.getInt("clickPos");
        }
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops the host from calling back into this destroyed fragment.
        EventBusUtils.unregister(this);
        FragmentHost fragmentHost = this.itb;
        if (fragmentHost != null) {
            fragmentHost.setButListener((CompoundButton.OnCheckedChangeListener) null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlannerAddEvent plannerAddEvent) {
        LogUtil.e("WifiPlannerMainUpdateEvent ===========   " + plannerAddEvent.isNew() + "    " + plannerAddEvent.getItems());
        // Updates depend on clickPos still pointing at the edited item. In both branches the
        // switch is then turned on and enabled.
        if (plannerAddEvent.isNew()) {
            this.mPlannerAdapter.addNewData(plannerAddEvent.getItems());
        } else {
            this.mPlannerAdapter.updateData(this.clickPos, plannerAddEvent.getItems());
        }
        this.itb.getSwitchButton().setChecked(true);
        this.itb.getSwitchButton().setEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("clickPos", this.clickPos);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void returnLoad(boolean isLoaded) {
        // Sets up the shared host title bar each time this screen is shown: the title and switch
        // are visible, and the menu and plus button are hidden.
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.w_ifi_planner_main_fragment_title));
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setSwitchVisibility(View.VISIBLE);
        this.itb.getSwitchButton().setClick(false);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setButListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                LogUtil.e("开关被点击=================  " + isChecked);
                // Only switching off acts; switching on does nothing here.
                if (!isChecked) {
                    WifiPlannerModel.getInstance().closePlanner(WIfiPlannerMainFragment.this, WIfiPlannerMainFragment.this.mPlannerAdapter);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        System.out.println("WIfiPlannerMainFragment standardLoad  " + this.itb);
        this.mPlannerAdapter = new WifiPlannerAdapter();
        this.rv_planner_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        this.rv_planner_list.setAdapter(this.mPlannerAdapter);
        this.mPlannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Stored before the editor opens, so a later update can be written back to this
                // position.
                WIfiPlannerMainFragment.this.clickPos = position;
                WifiPlannerMainItem wifiPlannerMainItem = mPlannerAdapter.getData().get(position);
                WifiPlannerEditFragment wifiPlannerEditFragment = BaseFragment.newInstance(itb, WifiPlannerEditFragment.class);
                LogUtil.e("getPlanID ============ " + wifiPlannerMainItem.getPlanID());
                wifiPlannerEditFragment.setPlanId(wifiPlannerMainItem.getPlanID());
                WIfiPlannerMainFragment.this.itb.addFragment(wifiPlannerEditFragment);
            }
        });
        this.mPlannerAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Items flagged last or default cannot be deleted. Returning true consumes the
                // long press in every case.
                if (!mPlannerAdapter.getData().get(position).isLast() && !mPlannerAdapter.getData().get(position).isDefault()) {
                    showDelDialog(mPlannerAdapter.getData().get(position).getPlanID(), position, mPlannerAdapter.getData().get(position).getIsEnable());
                }
                return true;
            }
        });
        EventBusUtils.registerIfNeeded(this);
        WifiPlannerModel.getInstance().getPlannerList(this);
    }

    public void updateButState(List<WifiPlannerMainItem> list) {
        // The switch is checked and enabled only if at least one plan has isEnable 1. An empty
        // list leaves it off and disabled.
        boolean anyEnabled = false;
        for (WifiPlannerMainItem item : list) {
            if (item.getIsEnable() == 1) {
                anyEnabled = true;
                break;
            }
        }
        this.itb.getSwitchButton().setChecked(anyEnabled);
        this.itb.getSwitchButton().setEnabled(anyEnabled);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlannerCloseEvent plannerCloseEvent) {
        // Same switch handling as deleting an enabled plan, followed by the model updating this
        // view's close state.
        this.itb.getSwitchButton().setChecked(false);
        this.itb.getSwitchButton().setEnabled(false);
        WifiPlannerModel.getInstance().setCloseState(this);
    }

    /**
     * Being sticky, an event posted before registration is still delivered. Removing it after the
     * reload stops later registrations from reloading again. No thread mode is set, so this runs
     * on the posting thread.
     */
    @Subscribe(sticky = true)
    public void onMessage(PlannerLoadEvent plannerLoadEvent) {
        WifiPlannerModel.getInstance().getPlannerList(this);
        EventBusUtils.removeStickyEventOfClass(PlannerLoadEvent.class);
    }

    @Override
    protected void lazyLoad() {
    }
}
