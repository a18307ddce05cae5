/*
 * Drives the planner home screen: a three-column grid of saved planners plus an on/off switch in
 * the shared itb bar. standardLoad builds the PlannerMainAdapter and syncs the switch with the
 * stored open flag. returnLoad resets the bar, rewires its close and switch listeners, and can
 * reopen the planner. Tapping a cell posts a sticky copy of its bean on EventBus and pushes
 * EditPlannerFragment, and onDestroy later clears sticky events. Long-pressing a saved,
 * non-default planner hands it to PlannerViewModel for removal.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;
import com.dormetec.Dormetec.view.fragment.planner.view.PlannerMainAdapter;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_main_planner)
public class MainPlannerFragment extends BaseFragment {
    private PlannerMainAdapter adapter;
    @ViewInject(R.id09.recyclerView_4)
    RecyclerView recyclerView;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hide the switch and detach its listener so the bar stops calling back into this fragment
        // once it is destroyed.
        if (this.itb != null) {
            this.itb.setSwitchVisibility(View.GONE);
            this.itb.getSwitchButton().setOnCheckedChangeListener(null);
        }
        // Drops every sticky event, including the planner copies posted on item click, so a later
        // subscriber does not receive a stale bean.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void returnLoad(boolean isBack) {
        // Shows the switch again, which an item click hides before opening the editor, and
        // re-registers both listeners each time this runs.
        this.itb.setSwitchVisibility(View.VISIBLE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(this.getString(R.string10.main_planner_fragment_title));
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setCloseListener(new View.OnClickListener() {
            @Override  // android.view.View$OnClickListener
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        this.itb.setButListener(new CompoundButton.OnCheckedChangeListener() {
            @Override  // android.widget.CompoundButton$OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the off transition is handled. It sends the switch command to the device,
                // persists the closed state, lets PlannerViewModel recompute and reloads the grid.
                // The switch is then disabled, so it cannot be turned back on from here.
                if(!isChecked) {
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getPlannerSwitchCmd(((byte)1)));
                    MainPlannerFragment.this.itb.getSwitchButton().setEnabled(false);
                    PreferenceUtil.setPlannerOpen(false);
                    PlannerViewModel.updateOpenState();
                    MainPlannerFragment.this.adapter.refresh();
                }
            }
        });
        // Reopening needs both a return and FragmentUtils.resumeEnabled. The close listener above
        // clears that flag, so a close click prevents the switch from reopening here.
        if(isBack && FragmentUtils.resumeEnabled) {
            PreferenceUtil.setPlannerOpen(true);
            this.itb.getSwitchButton().setChecked(true);
            this.itb.getSwitchButton().setEnabled(true);
            this.adapter.refresh();
        }
    }

    @Override
    protected void standardLoad() {
        this.adapter = new PlannerMainAdapter();
        // Three cells per row; the adapter's last cell is the add cell.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 3));
        this.recyclerView.setAdapter(this.adapter);
        boolean plannerOpen = PreferenceUtil.isPlannerOpen();
        this.itb.setSwitchChecked(plannerOpen);
        // A stored closed state locks the switch and reloads the grid after PlannerViewModel
        // updates, matching what turning the switch off produces in returnLoad.
        if(!plannerOpen) {
            this.itb.getSwitchButton().setEnabled(false);
            PlannerViewModel.updateOpenState();
            this.adapter.refresh();
        }

        this.adapter.setOnItemClickListener(new PlannerMainAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, PlannerBean bean) {
                MainPlannerFragment.this.itb.setSwitchVisibility(View.GONE);
                // A clone is posted so EditPlannerFragment works on a copy rather than the
                // instance held in the adapter's list. Posting it sticky before adding the
                // fragment lets the fragment receive it when it subscribes.
                PlannerBean plannerBean = (PlannerBean)bean.clone();
                EventBus.getDefault().postSticky(plannerBean);
                MainPlannerFragment.this.itb.addFragment(BaseFragment.newInstance(MainPlannerFragment.this.itb, EditPlannerFragment.class));
            }
        });
        this.adapter.setOnItemLongClickListener(new PlannerMainAdapter.OnRecyclerViewItemLongClickListener() {
            public void onLongItemClick(View view, PlannerBean bean) {
                // New beans (the add cell, plus any bean with a nonzero type, which the adapter
                // flags as new while binding) and default planners are never passed on for
                // removal.
                if(!bean.isNew() && !bean.isDefault()) {
                    PlannerViewModel.removeMain(MainPlannerFragment.this.getActivity(), MainPlannerFragment.this.adapter, bean);
                }
            }
        });
    }
}
