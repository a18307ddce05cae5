/*
 * Lists store categories vertically, each group row holding its own child adapter of vision items.
 * The categories are fetched through PhotoWifiSendModel.getStoreClockClassify and come back
 * through showClassifyList. Child taps reach onChildAddClick or onChildToggleClick, which confirm
 * in a dialog, change the item's added flag, record it in the model and post a VisionSelectEvent.
 * The fragment also subscribes to that event, so every visible child list, here or after changes
 * in the category screen it opens via load more, shows the same added state for a visionId. It
 * registers on the event bus in standardLoad and unregisters in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.event.VisionSelectEvent;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;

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
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoVisionLabStoreView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_wifi_photo_vision_lab_store)
public class WifiPhotoVisionLabStoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IWifiPhotoVisionLabStoreView {

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private WifiPhotoVisionStoreGroupAdapter groupAdapter;

    public void setTitle3(String title) {
        this.title = title;
    }

    private String title;

    /**
     * Every match is updated without stopping early, so duplicates of the same visionId in one
     * group all change; each changed row is redrawn at its own index.
     */
    private void refreshChildItem(WifiPhotoVisionStoreChildAdapter childAdapter, int visionId, boolean isAdd) {
        List<VisionItem> dataList = childAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            VisionItem item = dataList.get(i);
            if (item.getVisionId() == visionId) {
                item.setAddFlag(isAdd ? 1 : 0);
                childAdapter.notifyItemChanged(i);
                System.out.println("handleChildAdapter=========   " + i);
            }
        }
    }

    /**
     * The added flag is set before the row is redrawn, so the badge reflects the new state; the
     * model and event then spread the change.
     */
    private void showAddDialog(final WifiPhotoVisionStoreChildAdapter childAdapter, final int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_title_2))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_negative_button),
                        null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_positive_button_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VisionItem visionItem = childAdapter.getItem(position);
                        visionItem.setAddFlag(1);
                        childAdapter.notifyItemChanged(position);
                        PhotoWifiSendModel.getInstance().setVisionAdd(visionItem.getVisionId());
                        EventBusUtils.post(new VisionSelectEvent(visionItem.getVisionId(), true));
                    }
                }).show();
    }

    /**
     * Mirrors showAddDialog: it clears the flag, redraws the row, records the removal and posts
     * the event with isAdd false.
     */
    private void showRemoveDialog(final WifiPhotoVisionStoreChildAdapter childAdapter, final int position) {
        new TimeBoxDialog(getActivity()).builder()
                .setTitle(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_title))
                .setNegativeButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_fragment_negative_button),
                        null)
                .setPositiveButton(ResourceUtils.getStringRes(R.string12.wifi_photo_vision_lab_store_classify_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        VisionItem visionItem = childAdapter.getItem(position);
                        visionItem.setAddFlag(0);
                        childAdapter.notifyItemChanged(position);
                        PhotoWifiSendModel.getInstance().setVisionRemove(visionItem.getVisionId());
                        EventBusUtils.post(new VisionSelectEvent(visionItem.getVisionId(), false));
                    }
                }).show();
    }

    @Override
    public void showClassifyList(MyClockStoreClockGetClassifyResponse response) {
        // A null response keeps the current groups, but the spinner is stopped either way.
        if (response != null) {
            groupAdapter.setNewData(response.getClassifyList());
        }
        sl_refresh_layout.setRefreshing(false);
    }

    public void onChildAddClick(WifiPhotoVisionStoreChildAdapter childAdapter, int position) {
        VisionItem visionItem = childAdapter.getItem(position);
        // Only items not yet added open a dialog; a tap on an added item is ignored here, unlike
        // onChildToggleClick.
        if (visionItem.getAddFlag() == 0) {
            showAddDialog(childAdapter, position);
        }
    }

    public void onChildToggleClick(WifiPhotoVisionStoreChildAdapter childAdapter, int position) {
        VisionItem visionItem = childAdapter.getItem(position);
        // Flag 1 asks to remove and any other value asks to add.
        if (visionItem.getAddFlag() == 1) {
            showRemoveDialog(childAdapter, position);
        } else {
            showAddDialog(childAdapter, position);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisionSelectEvent event) {

        // Only the group rows currently attached to the RecyclerView are visited, and each one's
        // nested child list is located by the childRv view id.
        int childCount = rv_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = rv_list.getChildAt(i);
            if (childView != null) {
                RecyclerView childRv = childView.findViewById(R.id09.childRv);
                if (childRv != null) {
                    RecyclerView.Adapter rvAdapter = childRv.getAdapter();
                    // Child lists with any other adapter type are skipped.
                    if (rvAdapter != null && rvAdapter instanceof WifiPhotoVisionStoreChildAdapter) {
                        WifiPhotoVisionStoreChildAdapter childAdapter = (WifiPhotoVisionStoreChildAdapter) rvAdapter;
                        refreshChildItem(childAdapter, event.visionId, event.isAdd);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The model calls back into showClassifyList, which ends the refresh spinner.
        PhotoWifiSendModel.getInstance().getStoreClockClassify(this);
    }

    @Override
    public void returnLoad(boolean show) {
        // The title comes from setTitle3; the plus and menu buttons are hidden on this screen.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusVisibility(View.GONE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(title);
        itb.setMenuVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // registerIfNeeded is used so calling standardLoad again does not register this subscriber
        // twice.
        EventBusUtils.registerIfNeeded(this);
        // The group adapter receives this fragment so its child lists can call onChildAddClick and
        // onChildToggleClick.
        groupAdapter = new WifiPhotoVisionStoreGroupAdapter(this);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(groupAdapter);
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_load_more:
                        // The opened screen lists the tapped group's category with the store
                        // command, so its taps add or remove items and post the same events this
                        // fragment listens to.
                        WifiPhotoVisionLabStoreClassifyFragment fragment = BaseFragment.newInstance(itb, WifiPhotoVisionLabStoreClassifyFragment.class);
                        fragment.setClassifyId(groupAdapter.getItem(position).getClassifyId());
                        fragment.setTitle2(groupAdapter.getItem(position).getClassifyName());
                        fragment.setCommand(HttpCommand.VisionGetList);
                        itb.addFragment(fragment);
                        break;
                }

            }
        });
        sl_refresh_layout.setOnRefreshListener(this);
        // The spinner is shown before the first fetch; showClassifyList hides it when the result
        // arrives.
        sl_refresh_layout.setRefreshing(true);
        PhotoWifiSendModel.getInstance().getStoreClockClassify(this);
    }
}
