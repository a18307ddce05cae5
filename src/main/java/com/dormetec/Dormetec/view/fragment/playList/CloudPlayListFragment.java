/*
 * Lists the current user's cloud playlists through the paged list machinery of BaseListFragment:
 * createListConfig supplies the URL, response type, views and row binding, and loadData supplies
 * the request. In normal mode a placeholder row at index 0 opens a name dialog whose result
 * returns through onPlayListCreated, and tapping a playlist opens PlayListInfoFragment. In select
 * mode tapping posts a PlayListSelectEvent and marks that row instead. PlayListChangeEvent
 * messages from EventBus patch rows by play id, and a scroll listener shows or hides the add
 * button. setSelectMode, setSelectedId and setSourceType are read during binding and clicks, so
 * set them before the list loads.
 */
package com.dormetec.Dormetec.view.fragment.playList;

import com.dormetec.Dormetec.event.PlayListSelectEvent;

import com.dormetec.Dormetec.event.PlayListChangeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.playList.PlayListGetMyListRequest;
import com.dormetec.Dormetec.http.response.playList.PlayListGetMyListResponse;
import com.dormetec.Dormetec.http.response.playList.PlayListItem;
import com.dormetec.Dormetec.http.response.playList.PlaylistNewListResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.playList.model.PlayListModel;
import com.dormetec.Dormetec.view.fragment.playList.view.ICloudPlayListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.wifi_fragment_cloud_play_list)
public class CloudPlayListFragment extends BaseListFragment<PlayListItem, PlayListGetMyListResponse>
        implements ICloudPlayListView {
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;
    @ViewInject(R.id.fab_add)
    FloatingActionButton fab_add;

    /**
     * Sent as the gallery id of every load request.
     */
    private int galleryId;
    /**
     * Chooses between browsing, which has a placeholder row and an add button, and picking a
     * playlist, which has a selection mark and no placeholder.
     */
    private boolean selectMode;
    private int sourceType;
    /**
     * Play id of the row drawn with the selection mark in select mode. It is updated on each pick.
     */
    private int selectedId;

    /**
     * Index 1 keeps the new row just below the placeholder that onDataLoaded puts at index 0 in
     * normal mode.
     */
    private void addPlayListItem(int playId, String name) {
        PlayListItem item = new PlayListItem();
        item.setName(name);
        item.setPlayId(playId);
        listAdapter.addData(1, item);
    }

    /**
     * This helper and the update helpers below scan by play id, change only the first match and
     * redraw that row. An unknown id changes nothing.
     */
    private void removePlayListItem(int playId) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                listAdapter.remove(i);
                break;
            }
        }
    }

    private void updateHideFlag(int playId, String text) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                // The event text is converted with ResourceUtils.parseInt and stored as the hide
                // flag, which convert reads in normal mode.
                listAdapter.getData().get(i).setHideFlag(ResourceUtils.parseInt(text));
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateName(int playId, String text) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                listAdapter.getData().get(i).setName(text);
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateCoverFileId(int playId, String text) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                listAdapter.getData().get(i).setCoverFileId(text);
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateDescribe(int playId, String text) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                listAdapter.getData().get(i).setDescribe(text);
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void incrementCount(int playId) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                listAdapter.getData().get(i).setCount(listAdapter.getData().get(i).getCount() + 1);
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void decrementCount(int playId) {
        for (int i = 0; i < listAdapter.getData().size(); i++) {
            if (listAdapter.getData().get(i).getPlayId() == playId) {
                // No lower bound is applied, so repeated events can drive the count below zero.
                listAdapter.getData().get(i).setCount(listAdapter.getData().get(i).getCount() - 1);
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void showCreateDialog() {
        // The name is limited to 32 characters. The loading indicator shown on confirm is hidden
        // again in onPlayListCreated, whatever the outcome.
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.playlist_new)).setEdit(true).setMaxStrLen(32).
                setPositiveButton(getString(R.string.device_tag_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        PlayListModel.getInstance().createPlayList(CloudPlayListFragment.this, dialog.getEditText());
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Bound to the add button through the xUtils Event annotation rather than a listener set in
     * code.
     */
    @Event(R.id.fab_add)
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.fab_add:
                showCreateDialog();
                break;
        }
    }

    @Override
    public ListConfig createListConfig() {
        // Tells the base list which endpoint to call, how to parse and unwrap the response, which
        // views and row layout to use, and how to bind a row.
        return new ListConfig() {
            @Override
            public Class getResponseClass() {
                return PlayListGetMyListResponse.class;
            }

            @Override
            public String getUrl() {
                return HttpCommand.PlaylistGetMyList;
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
                return R.layout.item_wifi_play_list_new;
            }

            @Override
            public void convert(BaseViewHolder helper, PlayListItem item, List data) {
                StrokeImageView ivCover = helper.getView(R.id.ivCover);
                TextView tv_count = helper.getView(R.id.tv_count);
                ImageView iv_selected = helper.getView(R.id.iv_selected);
                // The placeholder row shows the create title and hides both the count and the
                // selection mark.
                if (item.isNew()) {
                    ivCover.setImageResource(R.drawable.weijiazhang_tanhao);
                    helper.setText(R.id.tvName, getString(R.string.playlist_new));
                    helper.setGone(R.id.iv_selected, false);
                    tv_count.setVisibility(View.GONE);
                } else {
                    // An empty cover file id falls back to a local drawable instead of loading
                    // from a file id.
                    if (TextUtils.isEmpty(item.getCoverFileId())) {
                        ivCover.setImageResource(R.drawable.weibianji);
                    } else {
                        ivCover.setImageViewWithFileId(item.getCoverFileId());
                    }
                    tv_count.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) iv_selected.getLayoutParams();
                    // setGone here sets visibility. In select mode only the row whose play id
                    // equals selectedId shows the mark, with a 20dp right margin. In normal mode
                    // the mark shows for rows with hide flag 1, with a 10dp margin.
                    if (selectMode) {
                        helper.setGone(R.id.iv_selected, item.getPlayId() == selectedId);
                        helper.setImageResource(R.id.iv_selected, R.drawable.icon_selected);
                        mLayoutParams.rightMargin = DensityUtil2.dp2px(getContext(), 20);
                    } else {
                        helper.setGone(R.id.iv_selected, item.getHideFlag() == 1);
                        mLayoutParams.rightMargin = DensityUtil2.dp2px(getContext(), 10);
                    }
                    // The margin change only takes effect once the params are set back on the
                    // view.
                    iv_selected.setLayoutParams(mLayoutParams);
                    helper.setText(R.id.tvName, item.getName());
                    helper.setText(R.id.tv_count, getString(R.string.playlist_tracks) + ": " + item.getCount());
                }
            }

            @Override
            public List<PlayListItem> getItems(PlayListGetMyListResponse response) {
                return response.getPlayList();
            }
        };
    }

    @Override
    public void loadData() {
        // Rebuilds the request on each load with the current gallery id and shows the refresh
        // spinner before asking the base class to load.
        PlayListGetMyListRequest request = new PlayListGetMyListRequest();
        request.setGalleryId(galleryId);
        setRequest(request);
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onPlayListCreated(PlaylistNewListResponse playlistNewListResponse, String name) {
        // Adds the row only for a non-null response with return code 0, using the name the user
        // typed and the play id from the server. The loading indicator is hidden on every path.
        if (playlistNewListResponse != null && playlistNewListResponse.getReturnCode() == 0) {
            PlayListItem item = new PlayListItem();
            item.setName(name);
            item.setPlayId(playlistNewListResponse.getPlayId());
            // Same insert position as addPlayListItem, so a created playlist appears directly
            // under the placeholder.
            listAdapter.addData(1, item);
            ToastUtil.showToast(getString(R.string.error_000_success));
        }
        itb.hideLoading();
    }

    @Override
    public boolean isSameItem(PlayListItem item1, PlayListItem item2) {
        // Row identity is whatever PlayListItem.equals compares.
        return item1.equals(item2);
    }

    @Override
    public void onDataLoaded(PlayListGetMyListResponse response) {
        // Inserts the placeholder into the response list itself before the base class consumes it,
        // so in normal mode it ends up as row 0.
        List<PlayListItem> playList = response.getPlayList();
        if (!selectMode) {
            PlayListItem item = new PlayListItem();
            item.setNew(true);
            playList.add(0, item);
        }
        super.onDataLoaded(response);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectedId(int playId) {
        this.selectedId = playId;
    }

    @Override
    public void initView() {
        // Registration lets onMessage receive change events. It is undone in onDestroy.
        EventBusUtils.registerIfNeeded(CloudPlayListFragment.this);
        setRefreshEnabled(true);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In select mode the placeholder is ignored. A pick posts the selection, records
                // it and redraws every row so the old mark clears, then disables back navigation
                // through FragmentUtils.
                PlayListItem item = listAdapter.getItem(position);
                if (selectMode) {
                    if (!item.isNew()) {
                        EventBusUtils.post(new PlayListSelectEvent(item.getPlayId(), item.getName()));
                        selectedId = item.getPlayId();
                        listAdapter.notifyDataSetChanged();
                        FragmentUtils.setBackEnabled(false);
                    }
                } else {
                    if (item.isNew()) {
                        showCreateDialog();
                    } else {
                        // The info fragment gets the row's details, the current user as owner,
                        // sourceType as its file-size filter and the command for listing the
                        // user's own images.
                        PlayListInfoFragment infoFragment = BaseFragment.newInstance(itb, PlayListInfoFragment.class);
                        infoFragment.setPlayListId(item.getPlayId());
                        infoFragment.setTips(item.getDescribe());
                        infoFragment.setFileId(item.getCoverFileId());
                        infoFragment.setPlayListTitle(item.getName());
                        infoFragment.setItemCount(item.getCount());
                        infoFragment.setDisplayFlag(item.getHideFlag());
                        infoFragment.setFilterFileSize(sourceType);
                        infoFragment.setOwnerId(BaseRequestJson.staticGetUserId());
                        infoFragment.setRequestCommand(HttpCommand.PlaylistGetMyImageList);
                        itb.addFragment(infoFragment);
                    }
                }
            }
        });

        // 非选择模式下，滚动离开顶部后显示添加按钮，回到顶部附近时隐藏
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // isFabShown avoids repeating show or hide calls on every scroll event.
            private boolean isFabShown = false;
            // The show and hide thresholds differ, so between 10dp and 100dp the button keeps its
            // state. For example, after being shown at 120dp, scrolling back to 50dp leaves it
            // visible until the offset drops to 10dp or less.
            private int showOffset = DensityUtil2.dp2px(getContext(), 100);
            private int hideOffset = DensityUtil2.dp2px(getContext(), 10);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In select mode the button is never toggled.
                if (selectMode) {
                    return;
                }
                int offsetY = recyclerView.computeVerticalScrollOffset();
                if (offsetY >= showOffset) {
                    if (!isFabShown) {
                        fab_add.show();
                        isFabShown = true;
                    }
                } else if (offsetY <= hideOffset) {
                    if (isFabShown) {
                        fab_add.hide();
                        isFabShown = false;
                    }
                }
            }
        });
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no change event reaches the fragment while it is
        // being torn down.
        EventBusUtils.unregister(CloudPlayListFragment.this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlayListChangeEvent event) {
        System.out.println(" PlayListChangeEvent  " + event.getType());
        // Type codes: 1 removes a row, 2 sets the name, 3 the description and 4 the cover file id,
        // 5 and 6 move the track count up and down, 7 sets the hide flag and 8 adds a row. Other
        // types are ignored.
        if (event.getType() == 1) {
            removePlayListItem(event.getPlayId());
        } else if (event.getType() == 2) {
            updateName(event.getPlayId(), event.getText());
        } else if (event.getType() == 3) {
            updateDescribe(event.getPlayId(), event.getText());
        } else if (event.getType() == 4) {
            updateCoverFileId(event.getPlayId(), event.getText());
        } else if (event.getType() == 5) {
            incrementCount(event.getPlayId());
        } else if (event.getType() == 6) {
            decrementCount(event.getPlayId());
        } else if (event.getType() == 7) {
            updateHideFlag(event.getPlayId(), event.getText());
        } else if (event.getType() == 8) {
            addPlayListItem(event.getPlayId(), event.getText());
        }
    }

    @Override
    public void returnLoad(boolean success) {
        // After the base class handles a load result, select mode clears and hides the toolbar's
        // plus action.
        super.returnLoad(success);
        if (selectMode) {
            itb.setPlusDrawable(null);
            itb.setPlusText(getString(R.string.timeplan_add_pic));
            itb.setPlusVisibility(View.GONE);
        }

    }


}
