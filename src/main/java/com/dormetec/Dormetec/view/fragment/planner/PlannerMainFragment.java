/*
 * Shows the user's planners as a three-column grid whose last cell is an "add" entry. Tapping a
 * cell opens the edit fragment, and a long press offers to delete a planner that is not a default
 * one. standardLoad builds the adapter and listeners, matches the title-bar switch to the stored
 * enabled flag, registers for events and asks BluePlannerModel for data, which comes back through
 * onLoadData. A PlannerRefreshEvent turns planning back on and reloads. Turning the switch off
 * sends a Bluetooth command, stores the disabled flag and reloads.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.adapter.PlannerMainAdapter;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;
import com.dormetec.Dormetec.view.fragment.planner.dida.view.IPlannerMainView;

import com.dormetec.Dormetec.event.PlannerRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_planner)
public class PlannerMainFragment extends BaseFragment implements IPlannerMainView {
    /**
     * standardLoad assigns this before it requests data, and onLoadData, both listeners and
     * removeItem all read it.
     */
    private PlannerMainAdapter adapter;
    @ViewInject(R.id.recycle_planner_main)
    RecyclerView recyclerView;

    /**
     * Nothing is deferred; all setup runs in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        adapter = new PlannerMainAdapter();
        // Three cells per row, with the add cell taking the slot after the last planner.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itb.setTitleBarVisibility(View.GONE);
                // The title bar is hidden before the edit fragment is pushed, and returnLoad shows
                // it again.
                PlannerEditFragment plannerEditFragment = BaseFragment.newInstance(itb, PlannerEditFragment.class);
                // the last item is the "add" entry and has no planner to edit
                if (position < PlannerMainFragment.this.adapter.getItemCount() - 1) {
                    // The edit fragment gets a clone rather than the bean the adapter holds.
                    plannerEditFragment.setData((PlannerBean) PlannerMainFragment.this.adapter.getItem(position).clone());
                }
                itb.addFragment(plannerEditFragment);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                PlannerBean item = PlannerMainFragment.this.adapter.getItem(position);
                // A long press does nothing on the trailing add cell or on a default planner.
                if (position < PlannerMainFragment.this.adapter.getItemCount() - 1 && !item.isDefault()) {
                    removeItem(getActivity(), PlannerMainFragment.this.adapter, item);
                }
                // Returns true in every case, so the long press counts as handled even when
                // nothing is removed.
                return true;
            }
        });
        // When the stored flag is off, the switch is shown unchecked and disabled, and the open
        // state is pushed through BluePlannerModel.
        boolean plannerEnabled = PreferenceUtil.isPlannerEnabled();
        itb.setSwitchChecked(plannerEnabled);
        if (!plannerEnabled) {
            itb.getSwitchButton().setEnabled(false);
            BluePlannerModel.updateOpenState();
        }
        // Registration happens before the first data request, so refresh events posted after that
        // point reach onMessage.
        EventBusUtils.registerIfNeeded(this);
        BluePlannerModel.getPlannerMainData(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the switch listener that returnLoad installed, so later toggles no longer call
        // into this fragment.
        if (itb != null) {
            itb.setTitleBarVisibility(View.GONE);
            itb.getSwitchButton().setOnCheckedChangeListener(null);
        }
        EventBusUtils.clearStickyEvents();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadData(List<PlannerBean> plannerBeans) {
        // A null result becomes an empty list, so the grid still shows the add cell.
        if (plannerBeans == null) {
            plannerBeans = new ArrayList<>();
        }
        // Appends a blank bean to the list it was given as the add cell. For example, 2 planners
        // give 3 items, and position 2 is the add entry.
        plannerBeans.add(new PlannerBean());
        adapter.setNewData(plannerBeans);
    }

    /**
     * Runs on the main thread because it changes the switch. It re-enables the switch that the
     * off-toggle disabled, stores the flag and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlannerRefreshEvent dataEditEvent) {
        PreferenceUtil.setPlannerEnabled(true);
        itb.getSwitchButton().setChecked(true);
        itb.getSwitchButton().setEnabled(true);
        BluePlannerModel.getPlannerMainData(this);
    }

    /**
     * Deletion happens only from the positive button of the confirm dialog. The cancel button
     * passes no listener.
     */
    public void removeItem(Context context, final PlannerMainAdapter adapter, final PlannerBean bean) {
        new TimeBoxDialog(context).builder().setTitle(ResourceUtils.getStringRes(R.string.planner_delete))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.dibot_app_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.planner_delete_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the record is deleted, the grid is reloaded so that the list and
                        // the add cell are rebuilt from storage.
                        DbUtils.deleteRecord("dibot_db", 45, bean);
                        BluePlannerModel.getPlannerMainData(PlannerMainFragment.this);
                    }
                }).show();
    }


    /**
     * Sets up the shared title bar each time this fragment becomes current: title and back are
     * shown, while the switch and plus are hidden.
     */
    @Override
    public void returnLoad(boolean scroll2Bottom) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.planner_title));
        itb.setSwitchVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setButListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                // Only turning the switch off acts. It sends the plan command, disables the switch
                // and stores the disabled flag, and only a PlannerRefreshEvent enables the switch
                // again.
                if (!isOpen) {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getPlanOpen((byte) 1));
                    itb.getSwitchButton().setEnabled(false);
                    PreferenceUtil.setPlannerEnabled(false);
                    BluePlannerModel.updateOpenState();
                    BluePlannerModel.getPlannerMainData(PlannerMainFragment.this);
                }
            }
        });
    }
}
