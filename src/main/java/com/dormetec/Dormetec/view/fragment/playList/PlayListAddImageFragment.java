/*
 * Lists the user's playlists so a single gallery image can be added to them, with a "create
 * playlist" row on top. loadData sends a request scoped by galleryId through BaseListFragment, and
 * onDataLoaded puts a placeholder item at index 0 before the base class takes the list. A tap on a
 * row opens the create dialog, rejects a playlist already flagged, or flags the playlist, queues
 * it in pendingAdds and asks PlayListModel to add the image. onImageAdded takes items off that
 * queue in order to update cover and count. The gallery setters feed the request and the add call,
 * so they take effect only if called before loadData and before any tap.
 */
package com.dormetec.Dormetec.view.fragment.playList;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.event.PlayListChangeEvent;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.playList.PlayListGetMyListRequest;
import com.dormetec.Dormetec.http.response.playList.PlayListAddImageToListResponse;
import com.dormetec.Dormetec.http.response.playList.PlayListGetMyListResponse;
import com.dormetec.Dormetec.http.response.playList.PlayListItem;
import com.dormetec.Dormetec.http.response.playList.PlaylistNewListResponse;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.playList.model.PlayListModel;
import com.dormetec.Dormetec.view.fragment.playList.view.ICloudPlayListView;
import com.dormetec.Dormetec.view.fragment.playList.view.IPlayListInfoView;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_play_list_add_image)
public class PlayListAddImageFragment extends BaseListFragment<PlayListItem, PlayListGetMyListResponse> implements ICloudPlayListView, IPlayListInfoView {
    private int clickedPosition;
    /**
     * FIFO queue of playlists whose add request has been sent but not yet answered; onImageAdded
     * matches each response to the oldest entry, so it relies on replies arriving in request
     * order.
     */
    private final Deque<PlayListItem> pendingAdds = new ArrayDeque<>();
    private String galleryName;
    private int galleryId;
    private boolean owner;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.sl_refresh_layout)
    SwipeRefreshLayout sl_refresh_layout;



    @Event({R.id.iv_search})
    private void mOnClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public ListConfig createListConfig() {
        // Tells BaseListFragment which endpoint, response type, views and row layout to use, and
        // how to bind a row.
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
                return R.layout.item_play_list_add_image;
            }

            @Override
            public void convert(BaseViewHolder helper, PlayListItem item, List payloads) {
                StrokeImageView iv_image = (StrokeImageView) helper.getView(R.id.riv_cloud_thumb);
                android.widget.TextView tv_count = (TextView) helper.getView(R.id.tv_count);
                // The placeholder inserted by onDataLoaded has isNew set; it shows the create
                // image and label, hides flag and count, and returns before the playlist fields
                // are read.
                if (item.isNew()) {
                    iv_image.setImageResource(R.drawable.create_play_list_bg);
                    helper.setText(R.id.tv_name, getString(R.string.create_playlist));
                    helper.setGone(R.id.iv_flag, false);
                    tv_count.setVisibility(View.GONE);
                    return;
                }
                // A playlist with no cover file id falls back to the default background.
                if (TextUtils.isEmpty(item.getCoverFileId())) {
                    iv_image.setImageResource(R.drawable.play_list_bg);
                } else {
                    iv_image.setImageViewWithFileId(item.getCoverFileId());
                }
                tv_count.setVisibility(View.VISIBLE);
                // The flag view is shown only when addFlag is 1, meaning this gallery image is
                // already in the playlist.
                helper.setGone(R.id.iv_flag, item.getAddFlag() == 1);
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_count, getString(R.string.pixel) + ": " + item.getCount());
            }

            @Override
            public List getItems(PlayListGetMyListResponse response) {
                return response.getPlayList();
            }
        };
    }

    @Override
    public void loadData() {
        PlayListGetMyListRequest playListGetMyListRequest = new PlayListGetMyListRequest();
        playListGetMyListRequest.setGalleryId(galleryId);
        setRequest(playListGetMyListRequest);
        // Shows the refresh spinner right away, before the base class starts the load.
        sl_refresh_layout.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onPlayListDeleted() {

    }

    @Override
    public void onPlayListCreated(PlaylistNewListResponse response, String nick) {
        // A null response or a nonzero return code skips the insert, but the loading indicator is
        // still hidden below.
        if (response != null && response.getReturnCode() == 0) {
            // Broadcasts the new playlist's id and name to other listeners.
            EventBusUtils.post(new PlayListChangeEvent(response.getPlayId(), 8, nick));
            PlayListItem item = new PlayListItem();
            item.setName(nick);
            item.setPlayId(response.getPlayId());
            // Index 1 puts the new playlist just below the create row at index 0, so for a list of
            // [create, A, B] the result is [create, new, A, B].
            listAdapter.addData(1,item);
            ToastUtil.showToast(getString(R.string.create_success));
        }
        itb.hideLoading();

    }

    @Override
    public boolean isSameItem(PlayListItem oldItem, PlayListItem newItem) {
        // Diffing delegates to PlayListItem.equals.
        return oldItem.equals(newItem);
    }

    @Override
    public void onDataLoaded(PlayListGetMyListResponse response) {
        // The placeholder is added to the response's own list before super stores it, so after
        // each load through here the create row sits at index 0.
        List<PlayListItem> items = response.getPlayList();
        PlayListItem createPlayList = new PlayListItem();
        createPlayList.setNew(true);
        items.add(0, createPlayList);
        super.onDataLoaded(response);
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    @Override
    public void initView() {
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            PlayListItem item = this.listAdapter.getItem(position);
            // This position is remembered as the last row tapped.
            clickedPosition = position;
            // The create row opens the dialog instead of adding the image.
            if (item.isNew()) {

               showCreateListDialog();
                return;
            }

            // A flag of 1 blocks a second add request for the same playlist.
            if (item.getAddFlag() == 1) {
                ToastUtil.showToast(getString(R.string.image_already_added));
                return;
            }

            // The flag is set and the row redrawn before the server replies, so a second tap while
            // the request is pending hits the check above.
            item.setAddFlag(1);
            // Queued before the request is sent, so onImageAdded can find the item when the reply
            // comes back.
            pendingAdds.add(item);
            this.listAdapter.notifyItemChanged(position);
            PlayListModel.getInstance().addImageToPlayList(this,item.getPlayId(),galleryId,galleryName,owner);
            ToastUtil.showToast(getString(R.string.image_added));
        });
    }

    /**
     * Acts on the oldest item whose add request is still pending, in the order the requests were
     * sent.
     */
    @Override
    public void onImageAdded(PlayListAddImageToListResponse playListAddImageToListResponse, boolean usePhoto) {
        // An empty queue gives null, and the response is then ignored.
        PlayListItem item = pendingAdds.poll();
        if (item == null) {
            return;
        }
        // Only a playlist with no cover, and only when usePhoto is false, takes the uploaded file
        // id as its cover, which is then broadcast and saved through setPlayListCover.
        if (TextUtils.isEmpty(item.getCoverFileId()) && !usePhoto) {
            item.setCoverFileId(playListAddImageToListResponse.getFileId());
            EventBusUtils.post(new PlayListChangeEvent(item.getPlayId(), 4,item.getCoverFileId()));
            PlayListModel.getInstance().setPlayListCover(item.getCoverFileId(), item.getPlayId());
        }
        // The image count is raised locally, for example from 3 to 4, so the row text updates
        // without a reload.
        item.setCount(item.getCount() + 1);
        // indexOf uses equals; if the item is no longer in the adapter, for example after a
        // reload, it returns -1 and the redraw is skipped.
        int index = listAdapter.getData().indexOf(item);
        if (index >= 0) {
            listAdapter.notifyItemChanged(index);
        }
        EventBusUtils.post(new PlayListChangeEvent(item.getPlayId(), 5,""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showCreateListDialog() {
        // The dialog's text field is limited to 32 characters; OK shows loading and passes the
        // entered name to createPlayList, and onPlayListCreated later hides the loading.
        TimeBoxDialog dialog =  new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.create_playlist)).setMaxStrLen(32).setEdit(true)
                .setPositiveButton(getString(R.string.ok_txt), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itb.showLoading("");
                        PlayListModel.getInstance().createPlayList(PlayListAddImageFragment.this,dialog.getEditText());
                    }
                }).setNegativeButton(getString(R.string.cancel_txt), null).show();
    }
    @Override
    public void returnLoad(boolean isLoad) {
        // After the base handling, and whatever isLoad is, the title bar is shown with the
        // no-playlist title and its menu hidden.
        super.returnLoad(isLoad);
        itb.setTitle(getString(R.string.no_playlist_yet));
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
    }
}
