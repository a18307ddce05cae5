/*
 * Shows the playlists of another user and keeps that list in step with playlist changes reported
 * elsewhere in the app. BaseListFragment does the loading, driven by the ListConfig from
 * createListConfig and by the request that loadData builds from targetUserId, so setTargetUserId
 * must be called before loading. initView registers with EventBus and makes a row tap open that
 * playlist's detail screen, and onDestroy unregisters. onMessage turns each PlayListChangeEvent
 * into an in-place edit of the adapter's data, so rows update without a new request.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.userDetails;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.playList.PlaylistGetSomeOneListRequest;
import com.dormetec.Dormetec.http.response.playList.PlayListGetMyListResponse;
import com.dormetec.Dormetec.http.response.playList.PlayListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.playList.PlayListInfoFragment;

import java.util.List;

import com.dormetec.Dormetec.event.PlayListChangeEvent;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cloud_user_details_playlist)
public class CloudUserDetailsPlayListFragment extends BaseListFragment<PlayListItem, PlayListGetMyListResponse> {

    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Owner whose playlists are requested, also passed on as the owner of an opened playlist; 0
     * until setTargetUserId runs.
     */
    private int targetUserId;

    /**
     * Supplies BaseListFragment with the response type, endpoint, list views, row layout, row
     * binding, and how to take the items out of a response.
     */
    @Override
    public ListConfig createListConfig() {
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return PlayListGetMyListResponse.class;
            }

            @Override
            public String getUrl() {
                return HttpCommand.PlaylistGetSomeOneList;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }

            @Override
            public RecyclerView getRecyclerView() {
                return rv_list;
            }

            @Override
            public SwipeRefreshLayout getRefreshLayout() {
                return sl_refresh_layout;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_list_play_list;
            }

            @Override
            public void convert(BaseViewHolder helper, PlayListItem item, List list) {
                StrokeImageView playerImage = helper.getView(R.id.siv_avatar);
                TextView count = helper.getView(R.id.tv_count);
                // An empty or null cover id shows the built-in placeholder; otherwise the image is
                // loaded by file id.
                if (TextUtils.isEmpty(item.getCoverFileId())) {
                    playerImage.setImageResource(R.drawable.device_pic12_n);
                } else {
                    playerImage.setImageViewWithFileId(item.getCoverFileId());
                }
                // Set on every bind, because recycled rows keep whatever state the previous item
                // left.
                count.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_title, item.getName());
                helper.setText(R.id.tv_count, getString(R.string.images) + ": " + item.getCount());
                View rl_view = helper.getView(R.id.cl_container);
                ViewGroup.LayoutParams layoutParams = rl_view.getLayoutParams();
                // hideFlag 1 collapses the row to zero height instead of removing it, so adapter
                // positions still match the data list. Any other value restores WRAP_CONTENT,
                // which a recycled collapsed row needs.
                if (item.getHideFlag() == 1) {
                    layoutParams.height = 0;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                rl_view.setLayoutParams(layoutParams);
            }

            @Override
            public List<PlayListItem> getItems(PlayListGetMyListResponse playListGetMyListResponse) {
                return playListGetMyListResponse.getPlayList();
            }
        };
    }

    @Override
    public void loadData() {
        PlaylistGetSomeOneListRequest request = new PlaylistGetSomeOneListRequest();
        request.setTargetUserId(targetUserId);
        setRequest(request);
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public boolean isSameItem(PlayListItem oldItem, PlayListItem newItem) {
        return oldItem.equals(newItem);
    }

    @Event(value = {R.id.iv_add})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:

                break;
        }
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    @Override
    public void initView() {
        EventBusUtils.registerIfNeeded(this);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayListItem byId = listAdapter.getItem(position);
                // Rows whose isNew is set do nothing on tap.
                if (byId.isNew()) {
                    return;
                }
                // The detail screen gets the row's id, description, cover, title, hide flag and
                // image count, the other-user image list command, and targetUserId as owner, and
                // is then pushed with addFragment.
                PlayListInfoFragment listInfoFragment = BaseFragment.newInstance(itb, PlayListInfoFragment.class);
                listInfoFragment.setRequestCommand(HttpCommand.PlaylistGetSomeOneImageList);
                listInfoFragment.setPlayListId(byId.getPlayId());
                listInfoFragment.setTips(byId.getDescribe());
                listInfoFragment.setFileId(byId.getCoverFileId());
                listInfoFragment.setPlayListTitle(byId.getName());
                listInfoFragment.setOwnerId(targetUserId);
                listInfoFragment.setDisplayFlag(byId.getHideFlag());
                listInfoFragment.setItemCount(byId.getCount());
                itb.addFragment(listInfoFragment);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so events stop arriving before teardown.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlayListChangeEvent event) {
        System.out.println(" PlayListChangeEvent  " + event.getType());
        if (event.getType() == 1) {
            removePlayList(event.getPlayId());
            return;
        } else if (event.getType() == 2) {
            // 名字修改
            updateName(event.getPlayId(), event.getText());
        } else if (event.getType() == 3) {
            updateDescribe(event.getPlayId(), event.getText());
        } else if (event.getType() == 4) {
            updateCoverFile(event.getPlayId(), event.getText());
        } else if (event.getType() == 5) {
            incrementPlayCount(event.getPlayId());
        } else if (event.getType() == 6) {
            decrementPlayCount(event.getPlayId());
        } else if (event.getType() == 7) {
            removePlayListWhenEmpty(event.getPlayId(), event.getText());
        } else if (event.getType() == 8) {
            addPlayList(event.getPlayId(), event.getText());
        }
    }

    /**
     * Nothing checks for an existing row with the same playId, so adding one that is already shown
     * gives two rows.
     */
    private void addPlayList(int playId, String name) {
        PlayListItem playListItem = new PlayListItem();
        playListItem.setName(name);
        playListItem.setPlayId(playId);
        // Inserted at position 1, after the first row, or at position 0 when the list is empty.
        // Only name and playId are set, and other fields keep their defaults.
        listAdapter.addData(Math.min(1, listAdapter.getData().size()), playListItem);
    }

    /**
     * Only the first row with playId is removed; with no match the list is unchanged.
     */
    private void removePlayList(int playId) {
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                listAdapter.remove(i);
                return;
            }
        }
    }

    /**
     * The flag arrives in the event's text; only the first row with playId is considered.
     */
    private void removePlayListWhenEmpty(int playId, String id) {
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                // The value is converted by ResourceUtils.toInt. Only 1 removes the row, and any
                // other value keeps it.
                if (ResourceUtils.parseInt(id) == 1) {
                    listAdapter.remove(i);
                }
                return;
            }
        }
    }

    /**
     * Adds one to the stored count and rebinds that row through notifyItemChanged, so convert
     * redraws the image count; e.g. 3 becomes 4.
     */
    private void incrementPlayCount(int playId) {
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                data.get(i).setCount(data.get(i).getCount() + 1);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    // 修改封面
    private void updateCoverFile(int playId, String coverFileId) {
        // Rebinding lets convert choose again between placeholder and loaded cover for the new id.
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                data.get(i).setCoverFileId(coverFileId);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    // 修改描述
    private void updateDescribe(int playId, String describe) {
        // The row does not show the description, but the new text is what a later tap passes to
        // setTips.
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                data.get(i).setDescribe(describe);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void updateName(int playId, String name) {
        // Rebinding makes tv_title show the new name.
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                data.get(i).setName(name);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void decrementPlayCount(int playId) {
        // Mirror of incrementPlayCount: subtracts one (e.g. 4 becomes 3) and rebinds the row.
        List<PlayListItem> data = listAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPlayId() == playId) {
                data.get(i).setCount(data.get(i).getCount() - 1);
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
