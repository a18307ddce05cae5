/*
 * Shows the items of one planner in a list and saves them together. The toolbar plus button and an
 * item tap both post a sticky PlannerListHolder that carries the adapter's list, then open
 * DidaPlannerAddFragment. That fragment answers with a PlanItemHolder, which is appended or
 * written back at clickPos. A sticky DidaPlannerBean decides whether the planner is new and asks
 * DidaPlannerPresenter for its items, and loadData puts them in the adapter. Saving asks for a
 * name, sends the list through the presenter and, on a good addPlanner response, posts a
 * PlannerStatusHolder.
 */
package com.dormetec.Dormetec.view.fragment.planner.dida;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaPlannerItemAdapter;
import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.event.planner.PlanItemHolder;
import com.dormetec.Dormetec.event.planner.PlannerListHolder;
import com.dormetec.Dormetec.event.planner.PlannerStatusHolder;
import com.dormetec.Dormetec.http.response.planner.TimePlanSetResponse;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.planner.dida.presenter.DidaPlannerPresenter;
import com.dormetec.Dormetec.view.fragment.planner.dida.view.IPlannerEditView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.planner_act)
public class DidaPlannerEditFragment extends BaseFragment implements IPlannerEditView {
    @ViewInject(R.id.rv_item_list)
    RecyclerView rv_item_list;
    @Event(R.id.tv_save)
    private void onListener(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Prefills the name field with the current planner's name, or leaves it empty if
                // no planner bean arrived.
                if (this.mMainItem != null) {
                    showSaveDialog(this.mMainItem.getPlanName());
                }else{
                    showSaveDialog("");
                }
                break;
            default:
                break;
        }
    }
    private DidaPlannerItemAdapter mItemAdapter;
    /**
     * Starts true and is cleared only when a non-default DidaPlannerBean arrives; it goes to the
     * presenter and into PlannerStatusHolder.
     */
    private boolean isAdd=true;
    private DidaPlannerBean mMainItem;
    private DidaPlannerItem mPlannerItem;
    /**
     * Position of the last tapped item; an edited PlanItemHolder reply replaces the entry at this
     * index.
     */
    private int clickPos;
    @Override
    protected void returnLoad(boolean onDestroy) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ic_btn_add));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 only fills the holder; because the new-item flag is set, the add
                // fragment builds a blank item instead of reading that index.
                EventBus.getDefault().postSticky(new PlannerListHolder(0,true,mItemAdapter.getData()));
                itb.addFragment(newInstance(itb, DidaPlannerAddFragment.class));
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registration can deliver the sticky DidaPlannerBean right away, and its handler may
        // clear isAdd before the check below.
        EventBusUtils.registerIfNeeded(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_item_list.setLayoutManager(linearLayoutManager);
        rv_item_list.setHasFixedSize(true);
        mItemAdapter = new DidaPlannerItemAdapter();
        rv_item_list.setAdapter(mItemAdapter);
        // Only a new planner gets an empty DidaPlannerItem here; loadData replaces it when items
        // are loaded.
        if (isAdd){
            mPlannerItem=new DidaPlannerItem();
        }
        mItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPos=position;
                // The add fragment receives the same list with the tapped index, so it edits that
                // entry object itself.
                EventBus.getDefault().postSticky(new PlannerListHolder(clickPos,false,mItemAdapter.getData()));
                itb.addFragment(newInstance(itb, DidaPlannerAddFragment.class));
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    private void setUIData() {
    }
    private TimeBoxDialog mLoadingDialog;
    public void showSaveDialog(String name) {
        // With an empty list no dialog opens and nothing is saved.
        if (mItemAdapter.getData().size()==0){
            return;
        }
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(ResourceUtils.getStringRes(R.string.Dormetec_37_0127_bSax_011))
                .setEdit(true).setEditText(name)
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancle), null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string.save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoadingDialog();
                        // Copies the adapter's current list, appended items included, into the
                        // planner before sending.
                        mPlannerItem.setPlanItem(mItemAdapter.getData());
                        // The planner name is read from the dialog's edit field at the moment save
                        // is clicked.
                        DidaPlannerPresenter.getInstance().addPlanner(DidaPlannerEditFragment.this,mPlannerItem,dialog.getEditText(),isAdd);
                    }
                })
                .show();
    }
    private void showLoadingDialog() {
        mLoadingDialog = new TimeBoxDialog(getActivity())
                .builder().setLoading(getString(R.string.loading))
                .show();
    }

    private void hideoadingDialog() {
        // Dismisses only if a loading dialog was created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void addPlanner(TimePlanSetResponse response) {
        hideoadingDialog();
        // A failed response just closes the loading dialog and leaves the screen unchanged.
        if (response.isOk){
            EventBusUtils.post(new PlannerStatusHolder(response.mItem,isAdd));
            FragmentUtils.setBackEnabled(false);
        }
    }

    @Override
    public void loadData(DidaPlannerItem mPlannerItem) {
        this.mPlannerItem=mPlannerItem;
        mItemAdapter.setNewData(mPlannerItem.getPlanItem());
    }
    @Subscribe
    public void onMessage(PlanItemHolder holder){
        // A new item is only appended to the adapter. An edited item replaces position clickPos in
        // both the adapter and mPlannerItem's list.
        if (holder.isEnabled()){
            mItemAdapter.addData(holder.getPlanItem());
        }else{
            mItemAdapter.setData(clickPos,holder.getPlanItem());
            mPlannerItem.getPlanItem().set(clickPos, holder.getPlanItem());
        }
    }
@Subscribe(sticky = true)
    public void onMessage(DidaPlannerBean bean){
        this.mMainItem=bean;
        // A default bean stands for a planner not saved yet: isAdd stays true and the bean's
        // default flag is cleared. Any other bean switches to update mode.
        if(!bean.isDefault()){
            isAdd=false;
        }else{
            mMainItem.setDefault(false);
        }
        DidaPlannerPresenter.getInstance().loadItemData(this,bean.getPlanID());
    // The bean is sticky, so removing it stops a later registration from loading the same planner
    // again.
    EventBusUtils.removeStickyEventOfClass(DidaPlannerBean.class);
}
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
