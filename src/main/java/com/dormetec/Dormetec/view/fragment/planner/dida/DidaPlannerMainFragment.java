/*
 * Shows the planners in a three-column grid, always ending with an extra bean marked as last that
 * follows the loaded data. Tapping any cell opens the edit fragment, and for a real planner the
 * bean is posted on the event bus first. A long press on a real, non-default planner offers
 * deletion. The title-bar switch is checked and enabled only while some planner has isEnable == 1,
 * and unchecking it asks the presenter to close the planner. Event-bus messages keep the list and
 * the switch in step: a close event, a status holder that adds or replaces a plan, and a sticky
 * reload request.
 */
package com.dormetec.Dormetec.view.fragment.planner.dida;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaPlannerAdapter;
import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;
import com.dormetec.Dormetec.event.planner.PlannerCloseEvent;
import com.dormetec.Dormetec.event.planner.PlannerReloadEvent;
import com.dormetec.Dormetec.event.planner.PlannerStatusHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.dida.presenter.DidaPlannerPresenter;
import com.dormetec.Dormetec.view.fragment.planner.dida.view.IPlannerMainView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frg_rv)
public class DidaPlannerMainFragment extends BaseFragment implements IPlannerMainView {

    @ViewInject(R.id.rv_planner_list)
    RecyclerView rv_planner_list;

    private DidaPlannerAdapter mPlannerAdapter;
    private int clickPos;

    @Override
    protected void returnLoad(boolean isHidden) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.planner_idx_title));
        itb.setPlusVisibility(View.GONE);
        itb.setSwitchVisibility(View.VISIBLE);
        // Only the unchecked state does anything here; checking the switch by hand sends nothing
        // to the presenter.
        itb.setButListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked)
                    DidaPlannerPresenter.getInstance().closePlanner(DidaPlannerMainFragment.this);
            }
        });

    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Registration must happen before any event arrives so the @Subscribe methods below are
        // called; onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);
        mPlannerAdapter = new DidaPlannerAdapter();
        rv_planner_list.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_planner_list.setAdapter(mPlannerAdapter);
        mPlannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so that a later PlannerStatusHolder whose isActive() is false
                // replaces the planner at this position.
                clickPos = position;
                DidaPlannerBean bean = mPlannerAdapter.getData().get(position);

                // The trailing last bean carries no planner, so nothing is posted for it, but the
                // edit fragment is opened in both cases.
                if (!bean.isLast()) {
                    EventBusUtils.post(bean);
                }
                itb.addFragment(newInstance(itb, DidaPlannerEditFragment.class));
            }
        });
        mPlannerAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The last placeholder and default planners cannot be deleted; returning true
                // consumes the long press either way.
                if (!mPlannerAdapter.getData().get(position).isLast() && !mPlannerAdapter.getData().get(position).isDefault()) {
                    showDelDialog(mPlannerAdapter.getData().get(position).getPlanID(), position, mPlannerAdapter.getData().get(position).getIsEnable());
                }
                return true;
            }
        });
        DidaPlannerPresenter.getInstance().loadMainData(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlannerCloseEvent closeEvent) {
        // The switch is turned off and disabled before the presenter records the closed state.
        itb.getSwitchButton().setChecked(false);
        itb.getSwitchButton().setEnabled(false);
        DidaPlannerPresenter.getInstance().setCloseState(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlannerStatusHolder s) {

        // An active holder appends a new plan, and any other holder overwrites the row at
        // clickPos, the last tapped cell.
        if (s.isActive()) {
            mPlannerAdapter.addPlan(s.getPlanner());
        } else {
            mPlannerAdapter.updatePlan(clickPos, s.getPlanner());
        }

        // Any status message leaves the switch checked and usable again.
        itb.getSwitchButton().setChecked(true);
        itb.getSwitchButton().setEnabled(true);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadMainData(List<DidaPlannerBean> plannerBeans) {
        // A null result is treated as an empty list, so the grid still gets its trailing last
        // bean.
        if (null == plannerBeans) {
            plannerBeans = new ArrayList<>();
        }
        // Evaluated before the placeholder is added, so only the loaded planners decide the switch
        // state.
        updateButState(plannerBeans);
        DidaPlannerBean bean = new DidaPlannerBean();
        // Appended after the data so the placeholder is always the final grid cell.
        bean.setLast(true);
        plannerBeans.add(bean);
        mPlannerAdapter.setNewData(plannerBeans);
    }

    /**
     * Clears isEnable on the first enabled planner only and refreshes just that row.
     */
    private void updateOpenState() {
        List<DidaPlannerBean> list = mPlannerAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsEnable() == 1) {
                list.get(i).setIsEnable(0);
                mPlannerAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void showDelDialog(final int planID, final int position, final int isEnable) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string.planner_del_desc))
                .setNegativeButton(ResourceUtils.getStringRes(R.string.btn_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.btn_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the planner being deleted was enabled, the switch is turned off and
                        // disabled.
                        if (isEnable == 1) {
                            itb.getSwitchButton().setChecked(false);
                            itb.getSwitchButton().setEnabled(false);
                        }
                        // The row is removed locally at the position captured at long-press time,
                        // without reloading from the presenter.
                        DidaPlannerPresenter.getInstance().delPlanner(planID);
                        mPlannerAdapter.remove(position);
                    }
                })
                .show();
    }


    /**
     * Checked and enabled together when at least one bean has isEnable == 1. An empty list leaves
     * the switch off and disabled.
     */
    public void updateButState(List<DidaPlannerBean> plannerBeans) {

        boolean buState = false;

        for (DidaPlannerBean bean : plannerBeans) {
            if (bean.getIsEnable() == 1) {
                buState = true;
                break;
            }
        }
        itb.getSwitchButton().setChecked(buState);
        itb.getSwitchButton().setEnabled(buState);
    }


    @Override
    public void close() {
        // Closing is followed by a full reload of the list through the presenter.
        DidaPlannerPresenter.getInstance().loadMainData(this);
    }


    /**
     * As a sticky subscriber it also receives a reload posted before registration. Removing the
     * sticky event afterwards stops the same request from being delivered again on the next
     * registration.
     */
    @Subscribe(sticky = true)
    public void onMessage(PlannerReloadEvent reloadEvent) {
        DidaPlannerPresenter.getInstance().loadMainData(this);
        EventBusUtils.removeStickyEventOfClass(PlannerReloadEvent.class);

    }
}
