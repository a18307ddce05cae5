/*
 * Edits one Wi-Fi time plan, shown as a list of plan items in a RecyclerView. standardLoad builds
 * the adapter and the save request. It then fetches the plan through WifiPlannerModel when planId
 * is nonzero, or, after recreation, takes back the list and request that onSaveInstanceState put
 * in InstanceStateStore. A PlannerListEvent either appends an item or replaces the row at
 * clickPos, and a long press removes a row after confirmation. Saving copies the adapter's items
 * into request and hands it, with the name typed in the dialog, to the model, whose answer arrives
 * in addPlanner or onError.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.planner.WifiTimePlanSetRequest;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanSetResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.wifi.model.WifiPlannerModel;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.IWifiPlannerEditView;
import com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter.WifiPlannerItemAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.PlannerAddEvent;
import com.dormetec.Dormetec.event.PlannerListEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

@ContentView(R.layout.fragment_mul_planner_edit)
public class WifiPlannerEditFragment extends BaseFragment implements IWifiPlannerEditView {
    @ViewInject(R.id.rv_item_list)
    RecyclerView rv_item_list;
    private WifiPlannerItemAdapter mItemAdapter;
    /**
     * Defaults to true, is restored in onCreate, and is passed unchanged as the last argument of
     * the model's addPlanner call.
     */
    public boolean isAdd=true;
    /**
     * Row index recorded on item click; onMessage replaces this row when an event is not an add.
     */
    public int clickPos;
    /**
     * Zero means no plan is fetched in standardLoad, and addPlanner then flags its PlannerAddEvent
     * with true.
     */
    public int planId;
    /**
     * Created in standardLoad when not restored, filled from a fetched plan in loadData, and given
     * the current items just before saving.
     */
    public WifiTimePlanSetRequest request;
    @Event(R.id.tv_save)
    private void onListener(View view){
        switch (view.getId()){
            case R.id.tv_save:
                // The dialog is prefilled with the name currently held in request, which is null
                // or empty until loadData or a restore sets it.
                showSaveDialog(request.getPlanName());
                break;
        }
    }

    private void showDelDialog(final int index) {
        new TimeBoxDialog(getContext()).builder().setTitle(ResourceUtils.getStringRes(R.string.dialog_delete_alarm_txt)).setNegativeButton(getString(R.string.str_cancel), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.str_del), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at long-press time, so it relies on the
                        // list not changing while the dialog is open.
                        mItemAdapter.remove(index);
                    }
                }).show();
    }

    @Override
    public void addPlanner(WifiTimePlanSetResponse response) {
        itb.hideLoading();
        // The second argument is true only when this screen started without an existing plan id.
        EventBusUtils.post(new PlannerAddEvent(response.mItem,planId==0));
        FragmentUtils.setBackEnabled(false);
    }

    @Override
    public void loadData(WifiTimePlanGetPlanResponse response) {
        // A null response leaves request and the list untouched but still hides the loading
        // indicator below.
        if(response!=null){
            request.setPlanName(response.getPlanName());
            request.setPlanID(response.getPlanID());
            request.setIsEnable(response.getIsEnable());
            mItemAdapter.setNewData(response.getPlanItem());
        }
        itb.hideLoading();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the three primitive fields travel in the Bundle; the item list and request come
        // back from InstanceStateStore in standardLoad.
        if(savedInstanceState != null){
            isAdd=savedInstanceState.getBoolean("isAdd");
            clickPos=savedInstanceState.getInt("clickPos");
            planId=savedInstanceState.getInt("planId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad so the destroyed fragment stops receiving
        // list events.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onError() {
        itb.hideLoading();
    }

    /**
     * Delivered on the main thread because the handler changes adapter data bound to the
     * RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlannerListEvent event){
        if(event.isAdd()){
            mItemAdapter.addData(event.getItem());
        }else {
            // Replaces whatever sits at clickPos now; for example, clicking row 2 and then
            // receiving a non-add event overwrites row 2.
            mItemAdapter.setData(clickPos,event.getItem());
        }
    }
    public void onSaveInstanceState(Bundle outState) {
        // Objects are stored outside the Bundle, keyed by name and this fragment, and read back
        // with the same keys in standardLoad.
        InstanceStateStore.getInstance().save(mItemAdapter.getData(),"list",this);
        InstanceStateStore.getInstance().save(request,"request",this);
        outState.putBoolean("isAdd",isAdd);
        outState.putInt("clickPos",clickPos);
        outState.putInt("planId",planId);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void returnLoad(boolean first) {
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icn_add_times));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiPlannerAddFragment fragment= BaseFragment.newInstance(itb, WifiPlannerAddFragment.class);
                // A null item bean opens the add screen for a new entry, whereas item clicks pass
                // the existing bean; both pass the full current list.
                fragment.setmItemBean(null);
                fragment.setList(mItemAdapter.getData());
                itb.addFragment(fragment);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    @Override
    protected void standardLoad() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        rv_item_list.setLayoutManager(manager);
        rv_item_list.setHasFixedSize(true);
        mItemAdapter=new WifiPlannerItemAdapter();
        rv_item_list.setAdapter(mItemAdapter);
        // Restoring request first means a fresh request is made only when nothing was saved.
        if(isRestoreInstance){
            request= InstanceStateStore.getInstance().restore(this,"request",WifiTimePlanSetRequest.class);
        }
        if(request==null){
            request=new WifiTimePlanSetRequest();
        }
        mItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int clickPos) {
                WifiPlannerEditFragment.this.clickPos=clickPos;
                WifiPlannerAddFragment fragment= BaseFragment.newInstance(itb, WifiPlannerAddFragment.class);
                fragment.setmItemBean(mItemAdapter.getItem(clickPos));
                fragment.setList(mItemAdapter.getData());
                itb.addFragment(fragment);
            }
        });
        mItemAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDelDialog(position);
                return true;
            }
        });
        EventBusUtils.registerIfNeeded(this);
        // Fetching is skipped on restore so server data does not overwrite the items the user had
        // edited before recreation.
        if(planId!=0 && isNotRestoreInstance()){
            itb.showLoading("");
            WifiPlannerModel.getInstance().loadItemData(this,planId);
        }
        if(isRestoreInstance){
            // The restored list replaces the adapter's empty data set created a few lines above.
            List<WifiTimePlanGetPlanResponse.PlanItemBean> list= InstanceStateStore.getInstance().restoreList(this,"list",WifiTimePlanGetPlanResponse.PlanItemBean.class);
            mItemAdapter.setNewData(list);
        }
    }
    public void showSaveDialog(String st) {
        // With no items nothing happens, so an empty plan can never be saved.
        if(mItemAdapter.getData().size()==0){
            return;
        }
        // Held in a final variable so the positive-button listener can read the typed name from
        // the same dialog.
        final TimeBoxDialog dialog=new TimeBoxDialog(getActivity()).builder();
        (dialog.setTitle(ResourceUtils.getStringRes(R.string.category_planning_tag_save_time_plan)).setEdit(true).setEditText(st).setNegativeButton(ResourceUtils.getStringRes(R.string.str_cancel),null))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.str_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        request.setPlanItem(mItemAdapter.getData());
                        // The saved name comes from the dialog's edit text, not from request's
                        // stored plan name; the result comes back through addPlanner or onError.
                        WifiPlannerModel.getInstance().addPlanner(WifiPlannerEditFragment.this,request,dialog.getEditText(),isAdd);
                    }
                }).show();
    }


}
