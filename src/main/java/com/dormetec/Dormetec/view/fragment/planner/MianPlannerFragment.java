/*
 * Gallery of saved plans in a three-column grid, with the title-bar switch used to turn the
 * planner feature off on the device. Tapping a plan posts a sticky clone of it and opens
 * EditPlannerFragment; long-pressing may delete it. Switching off sends a command through the
 * Bluetooth serial service, disables the switch and stores the off state. The on state comes back
 * only when returnLoad runs with animation while FragmentUtils.resumeEnabled is set.
 */
package com.dormetec.Dormetec.view.fragment.planner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.PlannerBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.planner.adapter.PlannerGalleryAdapter;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main_planer)
public class MianPlannerFragment extends BaseFragment {

    private PlannerGalleryAdapter adapter;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void standardLoad() {
        adapter = new PlannerGalleryAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        // When the stored flag is off, the switch is disabled so it cannot be turned on here, and
        // the view model and grid are refreshed to match.
        boolean check = AppPrefs.isTimeManagerOpen();
        itb.setSwitchChecked(check);
        if (!check) {
            itb.getSwitchButton().setEnabled(false);
            PlannerViewModel.updateOpenState();
            adapter.refresh();
        }
        adapter.setOnItemClickListener(new PlannerGalleryAdapter.OnGalleryClickListener() {
            @Override
            public void onItemClick(View view, PlannerBean bean) {
                // The switch is hidden while editing; returnLoad shows it again.
                itb.setSwitchVisibility(View.GONE);
                // A clone is posted so changes on the edit screen do not touch the gallery's own
                // bean.
                PlannerBean mBean = (PlannerBean) bean.clone();
                EventBus.getDefault().postSticky(mBean);
                itb.addFragment(BaseFragment.newInstance(itb, EditPlannerFragment.class));
            }
        });
        adapter.setOnItemLongClickListener(new PlannerGalleryAdapter.OnGalleryLongClickListener() {
            @Override
            public void onLongItemClick(View view, PlannerBean mbean) {
                // New plans and default plans are never removed.
                if (!mbean.isNew() && !mbean.isDefault()) {
                    PlannerViewModel.removeMain(getActivity(), adapter, mbean);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean animation) {
        itb.setSwitchVisibility(View.VISIBLE);
        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.schedule_title));
        itb.setPlusVisibility(View.GONE);
        itb.setCloseListener(v -> FragmentUtils.setBackEnabled(false));
        // Only turning the switch off is handled; a change to checked does nothing here.
        itb.setButListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Sends the planner switch command, then locks the switch, saves the off state and
                // refreshes, the same end state standardLoad sets up for a stored off flag.
                SppService.getInstance().writeAsync(CmdManager.getPlannerSwitchCmd((byte) 0x01));
                itb.getSwitchButton().setEnabled(false);
                AppPrefs.setTimeManagerOpen(false);
                PlannerViewModel.updateOpenState();
                adapter.refresh();
            }
        });
        // Returning with animation while resumeEnabled is set turns the planner back on; the
        // listener above ignores a change to checked, so setChecked(true) sends no command.
        if (animation && FragmentUtils.resumeEnabled) {
            AppPrefs.setTimeManagerOpen(true);
            itb.getSwitchButton().setChecked(true);
            itb.getSwitchButton().setEnabled(true);
            adapter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        if (itb != null) {
            itb.setSwitchVisibility(View.GONE);
            // Clearing the listener stops the title-bar switch from calling back into this
            // fragment or its adapter.
            itb.getSwitchButton().setOnCheckedChangeListener(null);
        }
        // Removes every sticky event on the default bus, including any PlannerBean or
        // DateCycleState left by the planner screens.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();

    }
}
