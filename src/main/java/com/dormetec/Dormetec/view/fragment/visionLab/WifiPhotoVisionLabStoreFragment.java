/*
 * Shows the vision store as a vertical list of category groups, each row holding its own nested
 * list of vision items. Categories come from WifiPhotoVisionModel.loadClassify, which reports back
 * through showClassify, both on first load and on pull-to-refresh. Item taps arrive through
 * onAddClick and onToggleClick; confirmed dialogs update the item's flag, persist the change
 * through the model and post a VisionAddEvent. The fragment also subscribes to that event and
 * updates matching items in the visible nested lists, so changes made in the category screen show
 * up here. It registers on the event bus in standardLoad and unregisters in onDestroy, and the
 * "more" control of a group opens that category in WifiPhotoVisionLabStoreClassifyFragment in
 * store mode.
 */
package com.dormetec.Dormetec.view.fragment.visionLab;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.visionLab.VisionItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoVisionStoreChildAdapter;
import com.dormetec.Dormetec.view.fragment.photoWifi.adapter.WifiPhotoVisionStoreGroupAdapter;
import com.dormetec.Dormetec.view.fragment.visionLab.model.WifiPhotoVisionModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoVisionLabStoreView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.VisionAddEvent;

@ContentView(R.layout.wifiphoto_vision_store_list_fragment)
public class WifiPhotoVisionLabStoreFragment extends BaseFragment implements IWifiPhotoVisionLabStoreView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in standardLoad with this fragment passed in; its rows are categories from the
     * classify response.
     */
    private WifiPhotoVisionStoreGroupAdapter groupAdapter;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    private String title;

    private void showAddConfirmDialog(final WifiPhotoVisionStoreChildAdapter childAdapter, final int position) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.put_on_store)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisionItem item = childAdapter.getItem(position);
                // This fragment subscribes to the same event, so its own onMessageEvent also runs
                // and sets the flag again in every visible nested list holding this vision id.
                item.setAddFlag(1);
                childAdapter.notifyItemChanged(position);
                WifiPhotoVisionModel.getInstance().addVision(item.getVisionId(), item.getVideoFileId(), item.getImageSmallFileId());
                EventBusUtils.post(new VisionAddEvent(item.getVisionId(), true));
            }
        }).show();
    }

    private void showRemoveConfirmDialog(final WifiPhotoVisionStoreChildAdapter childAdapter, final int position) {
        new TimeBoxDialog(getActivity()).builder().setTitle(ResourceUtils.getStringRes(R.string.remove_dialog_title)).setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).setPositiveButton(ResourceUtils.getStringRes(R.string.remove), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisionItem item = childAdapter.getItem(position);
                // Same order as the add dialog: flag, redraw, model call, then event.
                item.setAddFlag(0);
                childAdapter.notifyItemChanged(position);
                WifiPhotoVisionModel.getInstance().removeVision(item.getVisionId());
                EventBusUtils.post(new VisionAddEvent(item.getVisionId(), false));
            }
        }).show();
    }

    private void updateChildItemFlag(WifiPhotoVisionStoreChildAdapter childAdapter, int visionId, boolean isAdded) {
        List childDatas = childAdapter.getData();
        // The scan does not stop at the first match, so every copy of the vision id in this list
        // is updated and redrawn.
        for (int j = 0; j < childDatas.size(); j++) {
            if (((VisionItem) childDatas.get(j)).getVisionId() == visionId) {
                ((VisionItem) childDatas.get(j)).setAddFlag(isAdded ? 1 : 0);
                childAdapter.notifyItemChanged(j);
                System.out.println("handleChildAdapter=========   " + j);
            }
        }
    }

    public void onAddClick(WifiPhotoVisionStoreChildAdapter childAdapter, int position) {
        // Items already flagged as added are ignored here.
        if (childAdapter.getItem(position).getAddFlag() == 0) {
            showAddConfirmDialog(childAdapter, position);
        }
    }

    public void onToggleClick(WifiPhotoVisionStoreChildAdapter childAdapter, int position) {
        // A flag of 1 opens the remove dialog; any other value opens the add dialog.
        if (childAdapter.getItem(position).getAddFlag() == 1) {
            showRemoveConfirmDialog(childAdapter, position);
        } else {
            showAddConfirmDialog(childAdapter, position);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    @Override
    public void showClassify(MyClockStoreClockGetClassifyResponse response) {
        // A null response keeps the current groups, but the spinner is stopped either way.
        if (response != null) {
            this.groupAdapter.setNewData(response.getClassifyList());
        }
        this.sl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in standardLoad so the bus stops calling into a destroyed
        // fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisionAddEvent event) {
        RecyclerView childRV;
        RecyclerView.Adapter childAdapter;
        // Only group rows currently attached as children of rv_list are visited; rows that are not
        // attached are left as they are.
        int childCount = this.rv_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View root = this.rv_list.getChildAt(i);
            // Each row is checked for a nested list with id rvList whose adapter is a child item
            // adapter; rows that fail any check are skipped.
            if (root != null && (childRV = (RecyclerView) root.findViewById(R.id.rvList)) != null && (childAdapter = childRV.getAdapter()) != null && (childAdapter instanceof WifiPhotoVisionStoreChildAdapter)) {
                updateChildItemFlag((WifiPhotoVisionStoreChildAdapter) childAdapter, event.visionId, event.isAdded);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The result arrives in showClassify, which also stops the spinner.
        WifiPhotoVisionModel.getInstance().loadClassify(this);
    }

    @Override
    public void returnLoad(boolean isInit) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(this.title);
        this.itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Registers before anything is loaded, so no item event posted after this point is missed.
        EventBusUtils.registerIfNeeded(this);
        this.groupAdapter = new WifiPhotoVisionStoreGroupAdapter(this);
        this.rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        this.rv_list.setAdapter(this.groupAdapter);
        this.groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_more) {
                    // The new screen shares this fragment's title bar host and gets the tapped
                    // group's id, name and store mode before it replaces this fragment.
                    WifiPhotoVisionLabStoreClassifyFragment itemBean = BaseFragment.newInstance(WifiPhotoVisionLabStoreFragment.this.itb, WifiPhotoVisionLabStoreClassifyFragment.class);
                    itemBean.setClassifyId(WifiPhotoVisionLabStoreFragment.this.groupAdapter.getItem(position).getClassifyId());
                    itemBean.setTitleText(WifiPhotoVisionLabStoreFragment.this.groupAdapter.getItem(position).getClassifyName());
                    itemBean.setRequestType(HttpCommand.VisionGetList);
                    WifiPhotoVisionLabStoreFragment.this.itb.replaceFragment(itemBean);
                }
            }
        });
        this.sl_refresh_layout.setOnRefreshListener(this);
        // The spinner stays on until showClassify turns it off.
        this.sl_refresh_layout.setRefreshing(true);
        WifiPhotoVisionModel.getInstance().loadClassify(this);
    }

    @Override
    protected void lazyLoad() {
    }
}
