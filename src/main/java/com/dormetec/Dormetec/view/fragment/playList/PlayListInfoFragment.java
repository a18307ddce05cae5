/*
 * Shows one playlist's detail screen: a header with cover, title, tips, image count and show/hide
 * state, above an embedded CloudRefreshFragment that loads the playlist's images from the server.
 * Callers set the fields through the setters, and standardLoad then reads them once to build the
 * image request and fill the header. Each edit made here (rename, tips, hide flag, cover, add or
 * remove image, delete) goes to PlayListModel and is also posted as a PlayListChangeEvent with a
 * numeric type code; this fragment listens to types 5 and 6 itself to keep its count. When the
 * playlist's owner is not the logged-in user, title, tips and cover edits are ignored; in that
 * case, or inside ImportGalleryActivity, lazyLoad hides the show, make and info controls.
 */
package com.dormetec.Dormetec.view.fragment.playList;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.playList.PlaylistGetSomeOneImageListRequest;
import com.dormetec.Dormetec.http.response.playList.PlayListAddImageToListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.MeFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudLongOnClickModel;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.playList.model.PlayListModel;
import com.dormetec.Dormetec.view.fragment.playList.view.IPlayListInfoView;
import com.google.android.material.appbar.AppBarLayout;

import com.dormetec.Dormetec.event.PlayListChangeEvent;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.ConstraintSetBuilder;

import com.dormetec.Dormetec.event.FilterChangedEvent;
import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;
import com.dormetec.Dormetec.event.FilterUpdateEvent;
import com.dormetec.Dormetec.event.PlaylistPixelBeanEvent;

@ContentView(R.layout.fragment_play_list_info)
public class PlayListInfoFragment extends BaseFragment implements IPlayListInfoView {

    @ViewInject(R.id.cl_info_layout)
    ConstraintLayout cl_info_layout;
    @ViewInject(R.id.cl_info_show)
    ConstraintLayout cl_info_show;
    @ViewInject(R.id.iv_info_show)
    ImageView iv_info_show;
    @ViewInject(R.id.tv_info_show)
    TextView tv_info_show;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_info_count)
    TextView tv_info_count;
    @ViewInject(R.id.sv_head)
    StrokeImageView sv_head;
    @ViewInject(R.id.cl_info_filter)
    ConstraintLayout cl_info_filter;
    @ViewInject(R.id.cl_info_make)
    ConstraintLayout cl_info_make;
    @ViewInject(R.id.cl_content_layout)
    ConstraintLayout cl_content_layout;
    @ViewInject(R.id.cl_play_list_layout)
    ConstraintLayout cl_play_list_layout;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.iv_info)
    ImageView iv_info;
    @ViewInject(R.id.cl_bar_layout)
    AppBarLayout cl_bar_layout;

    /**
     * Compared with BaseRequestJson.staticGetUserId() throughout to decide whether the viewer owns
     * this playlist and may edit it.
     */
    private int ownerId;
    /**
     * A negative value means no explicit filter was given, so standardLoad takes the size from
     * CloudFilterDBModel. A positive value also makes showFilterDialog open
     * MeFilterDialogFragment; zero is sent as-is but still opens CloudFilterDialogFragment.
     */
    private int fileSize = -1;
    private int playListId;
    private String title;
    private String tips;
    private String fileId;
    /**
     * A value of 1 shows the "show" label and icon; any other value shows the "hide" label, and
     * the toggle dialog flips between 1 and 0.
     */
    private int displayFlag;
    /**
     * Created in standardLoad, so it is null before that; only the FilterUpdateEvent handler
     * checks for null.
     */
    private CloudRefreshFragment refreshFragment;
    /**
     * Displayed count, adjusted by type 5 and 6 change events; onEmpty uses zero here to decide
     * whether to show the empty view.
     */
    private int itemCount;
    /**
     * HTTP command handed to CloudRefreshFragment together with the request, defaulting to the
     * caller's own image list.
     */
    private String requestCommand = HttpCommand.PlaylistGetMyImageList;

    public void setRequestCommand(String requestCommand) {
        this.requestCommand = requestCommand;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Any value of zero or more overrides the stored filter size when standardLoad builds the
     * request.
     */
    public void setFilterFileSize(int filterFileSize) {
        this.fileSize = filterFileSize;
    }

    public void setDisplayFlag(int displayFlag) {
        this.displayFlag = displayFlag;
    }

    public void setPlayListTitle(String title) {
        this.title = title;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public void onPlayListDeleted() {
        // Type code 1 tells other listeners this playlist id was deleted; the screen is then left
        // through the same FragmentUtils call that iv_back uses outside import activities.
        EventBusUtils.post(new PlayListChangeEvent(playListId, 1, ""));
        FragmentUtils.setBackEnabled(false);
    }

    @Override
    public void onImageAdded(PlayListAddImageToListResponse response, boolean icon) {
        // An addFlag of 0 ends with the repeat message only: no cover change, no count event and
        // no refresh.
        if(response.getAddFlag()==0){
            ToastUtil.showToast(getString(R.string.device_playlist_repeat_text));
            return;
        }
        // The added image becomes the cover only when the playlist has none yet and the image was
        // not flagged as icon (hideFlag 1 in PlaylistPixelBeanEvent). Type 4 carries the new
        // cover's file id.
        if (TextUtils.isEmpty(fileId) && !icon) {
            fileId = response.getFileId();
            EventBusUtils.post(new PlayListChangeEvent(playListId, 4, fileId));
            sv_head.setImageViewWithFileId(fileId);
            PlayListModel.getInstance().setPlayListCover(fileId, playListId);
        }
        // Type 5 is also caught by this fragment's own PlayListChangeEvent handler, which
        // increments itemCount and the count label.
        EventBusUtils.post(new PlayListChangeEvent(playListId, 5, ""));

        refreshFragment.refresh();
        ToastUtil.showToast(getString(R.string.success));
    }

    @Override
    protected void lazyLoad() {
        // Runs for non-owners, and for owners browsing inside ImportGalleryActivity, where adding
        // images and toggling visibility are not offered.
        if ((ownerId != BaseRequestJson.staticGetUserId() || getActivity() instanceof ImportGalleryActivity)) {
            cl_info_show.setVisibility(View.GONE);
            cl_info_make.setVisibility(View.GONE);
            iv_info.setVisibility(View.GONE);
            // Reaching this line as the owner can only mean the import activity case, so the count
            // stays visible only then.
            tv_info_count.setVisibility(ownerId == BaseRequestJson.staticGetUserId()?View.VISIBLE:View.GONE);
            // With its neighbours gone, the filter button is re-anchored on the left with a 15 dp
            // margin.
            ConstraintSetBuilder.Editor editor2 = new ConstraintSetBuilder(cl_info_layout).edit();
            editor2.clear(R.id.cl_info_filter, 1);
            editor2.clear(R.id.cl_info_filter, 2);
            editor2.connectLeft(R.id.cl_info_filter, 0);
            editor2.setMarginLeft(R.id.cl_info_filter, DensityUtil2.dp2px(getContext(), 15.0f));
            editor2.apply();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in standardLoad, so events are not delivered to a
        // destroyed fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterUpdateEvent updateEvent) {
        if (refreshFragment != null) {
            // Rereads the stored filter for the current context (import activity or not) and
            // resets sort to 1, the same sort used by the first request.
            CloudFilterDB newFilterDB = CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);
            refreshFragment.getRequest().setFileSize(newFilterDB.getSize());
            refreshFragment.getRequest().setFileSort(1);
            refreshFragment.refresh();
        }
    }

    @Override
    public void returnLoad(boolean isReturn) {
        //重置标题栏
        itb.setTitleBarVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // The sticky subscribers below receive any pending cover or image event as soon as
        // registration happens here.
        EventBusUtils.registerIfNeeded(this);
        // The 18 dp radius is converted to pixels inside setRoundedBackground.
        setRoundedBackground(cl_info_show, 18, "#23242A");
        setRoundedBackground(cl_info_filter, 18, "#23242A");
        setRoundedBackground(cl_info_make, 18, "#23242A");
        // 初始化 alpha 为完全显示
        if (cl_content_layout != null) {
            cl_content_layout.setAlpha(1.0f);
        }

        // 监听 AppBarLayout 的滚动
        if (cl_bar_layout != null) {
            cl_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (cl_content_layout != null) {
                        int totalScrollRange = appBarLayout.getTotalScrollRange();
                        // Skipping a zero range avoids dividing by zero when the app bar cannot
                        // collapse.
                        if (totalScrollRange > 0) {
                            // 计算 alpha 值：verticalOffset 范围从 0 到 -totalScrollRange
                            // alpha 从 1.0 到 0.0
                            float alpha = 1.0f - Math.min(1.0f, Math.max(0.0f, (float) Math.abs(verticalOffset) / totalScrollRange));
                            cl_content_layout.setAlpha(alpha);
                        }
                    }
                }
            });
        }

        // Requests another user's list by playlist id and owner id, sorted with code 1 and
        // filtered by file size.
        PlaylistGetSomeOneImageListRequest playlistGetMyImageListRequest = new PlaylistGetSomeOneImageListRequest();
        playlistGetMyImageListRequest.setPlayId(playListId);
        playlistGetMyImageListRequest.setTargetUserId(ownerId);
        playlistGetMyImageListRequest.setFileSort(1);
        // Imported context and normal context keep separate stored filters, picked by the activity
        // type.
        if (fileSize<0){
            CloudFilterDB cloudFilterDB=CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);
            playlistGetMyImageListRequest.setFileSize(cloudFilterDB.getSize());
        }else {
            playlistGetMyImageListRequest.setFileSize(fileSize);
        }
        // The app's title bar object is passed along so the child can use it; the request is the
        // object later edited through getRequest() when filters change.
        refreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, playlistGetMyImageListRequest, requestCommand, "", false);
        refreshFragment.setUIEnum(CloudRefreshUIEnum.PlaylistInfo);
        refreshFragment.setEditable(true);
        // Tapping the empty view opens the same filter dialog as the filter button, since an empty
        // result may come from the filter.
        refreshFragment.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        refreshFragment.setRefreshStateListener(new CloudRefreshFragment.ICloudRefreshState() {
            @Override
            public void onEmpty() {
                // The empty view appears only when the playlist truly has no items; if a filter
                // hides all items, the list is just empty. The send-to-device button is hidden
                // either way.
                if(itemCount==0){
                    refreshFragment.showEmptyView(R.drawable.icon_default_b_1, getString(R.string.data_no_data), "");
                }
                cl_play_list_layout.setVisibility(View.GONE);
            }

            @Override
            public void onNotEmpty() {
                // The send-to-device button is shown only when the device reports playlist
                // support.
                if (DeviceFunction.getInstance().supportPlayList) {
                    cl_play_list_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemEdited(CloudLongOnClickModel.EditEnum editClick, PixelBean pixelBean, int index) {
                // Removes the row locally, asks the server to drop the gallery item, and posts
                // type 6 so the count drops by one.
                refreshFragment.removeItem(index);
                PlayListModel.getInstance().removeImageFromPlayList(playListId, pixelBean.getGalleryId());
                EventBusUtils.post(new PlayListChangeEvent(playListId, 6, ""));
            }
        });
        // commitNow attaches the child synchronously rather than on a later frame.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, refreshFragment).commitNow();

        if (displayFlag == 1) {
            tv_info_show.setText(getString(R.string.device_playlist_show_text));
            updateShowInfoVisibility(true);
        } else {
            tv_info_show.setText(getString(R.string.device_playlist_hide_text));
            updateShowInfoVisibility(false);
        }
        // Without a cover file id, a default drawable stands in as the header image.
        if (TextUtils.isEmpty(fileId)) {
            sv_head.setImageResource(R.drawable.design_new);

        } else {
            sv_head.setImageViewWithFileId(fileId);
        }
        // Empty tips are hidden only for non-owners; owners keep the empty view so tapping it can
        // open the tips editor.
        if (!TextUtils.isEmpty(tips)) {
            tv_tips.setText(tips);
        } else {
            if (ownerId != BaseRequestJson.staticGetUserId()) {
                tv_tips.setVisibility(View.GONE);
            }
        }
        tv_info_count.setText(getString(R.string.count_no_colon) + ": " + itemCount);
        tv_title.setText(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterChangedEvent event) {
        // Refreshes only when the size really changed; the new size also steers showFilterDialog
        // toward MeFilterDialogFragment when it is positive.
        if (fileSize != event.getFileSize()) {
            fileSize = event.getFileSize();
            refreshFragment.getRequest().setFileSize(fileSize);
            refreshFragment.getRequest().setFileSort(1);
            refreshFragment.refresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(NetworkPixelBeanEvent event) {
        // Applies a newly chosen cover the same way onImageAdded does: field, type 4 event, header
        // image and server call.
        fileId = event.pixelBean.getFileID();
        EventBusUtils.post(new PlayListChangeEvent(playListId, 4, event.pixelBean.getFileID()));
        sv_head.setImageViewWithFileId(event.pixelBean.getFileID());
        PlayListModel.getInstance().setPlayListCover(event.pixelBean.getFileID(), playListId);
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBusUtils.removeStickyEvent(event);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(PlaylistPixelBeanEvent event) {
        // Hidden images (hideFlag 1) are passed as icon, so onImageAdded will not make them the
        // cover; the model reports back through this fragment's onImageAdded.
        PlayListModel.getInstance().addImageToPlayList(this, playListId, event.pixelBean.getGalleryId(), event.pixelBean.getFileID(),event.pixelBean.getHideFlag()==1);
        System.out.println("收到图片==========PlaylistPixelBeanEvent======================");
        EventBusUtils.removeStickyEvent(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlayListChangeEvent event) {
        System.out.println(" PlayListChangeEvent  "+event.getType());
        // Type 5 follows a successful add and type 6 a removal; the count has no lower bound.
        if(event.getType()==5){
            itemCount++;
            tv_info_count.setText(getString(R.string.count_no_colon) + ": " + itemCount);

        }else if(event.getType()==6){
            itemCount--;
            tv_info_count.setText(getString(R.string.count_no_colon) + ": " + itemCount);

        }
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void setRoundedBackground(View view, int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), radius));
        drawable.setColor(Color.parseColor(color));
        view.setBackground(drawable);
    }

    private void showToggleShowDialog() {
        // The dialog title offers the opposite of the current state: hide when displayFlag is 1,
        // show otherwise.
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                .setTitle(getString(displayFlag == 1 ? R.string.story_hide_detail : R.string.story_show_detail));

        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 1 to 0 and any other value to 1, then posts type 7 with the new flag as
                // text before updating the label and the server.
                displayFlag = displayFlag == 1 ? 0 : 1;
                EventBusUtils.post(new PlayListChangeEvent(playListId, 7, displayFlag + ""));
                if (displayFlag == 1) {
                    tv_info_show.setText(getString(R.string.device_playlist_show_text));
                    updateShowInfoVisibility(true);
                } else {
                    tv_info_show.setText(getString(R.string.device_playlist_hide_text));
                    updateShowInfoVisibility(false);
                }
                PlayListModel.getInstance().setPlayListHidden(playListId, displayFlag);
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showDeleteDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                .setTitle(getString(R.string.device_delete_playlist_check));

        dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this fragment as the view, so the model can report back through this
                // interface.
                PlayListModel.getInstance().deletePlayList(PlayListInfoFragment.this, playListId);
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showTitleDialog() {
        // Two-step delete: the dialog's title acts as the delete button, and tapping it dismisses
        // this dialog and opens the confirmation.
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.device_playlist_delete));
        dialog.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteDialog();
            }
        });
        dialog.show();
    }

    private void showFilterDialog() {
        // Both dialogs hide sort choices because every request here fixes sort to 1; the Cloud
        // dialog is told whether it runs inside an import activity so it edits the right stored
        // filter.
        if (fileSize > 0) {
            MeFilterDialogFragment meFilterDialogFragment = new MeFilterDialogFragment();
            meFilterDialogFragment.setFilterState(fileSize, 1);
            meFilterDialogFragment.setHideSortOptions(true); // 隐藏SORT相关UI
            meFilterDialogFragment.show(getChildFragmentManager(), "");
        } else {
            CloudFilterDialogFragment cloudFilterDialogFragment = new CloudFilterDialogFragment();
            cloudFilterDialogFragment.setImported(getActivity() instanceof BaseImportActivity);
            cloudFilterDialogFragment.setModelHidden(true);
            cloudFilterDialogFragment.setSortHidden(true);
            cloudFilterDialogFragment.show(getChildFragmentManager(), "");
        }
    }

    private void showTitleEditDialog() {
        // Only the owner may rename; other viewers' taps do nothing.
        if (ownerId != BaseRequestJson.staticGetUserId()) {
            return;
        }
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        // Names are capped at 32 characters in the editor.
        dialog.setMaxStrLen(32);
        dialog.setTitle(getString(R.string.setting_name)).setEdit(true).setEditText(tv_title.getText().toString()).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the label, posts type 2 with the new name for other screens, then sends
                // the rename to the server.
                tv_title.setText(dialog.getEditText());
                EventBusUtils.post(new PlayListChangeEvent(playListId, 2, dialog.getEditText()));
                PlayListModel.getInstance().renamePlayList(dialog.getEditText(), playListId);
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showTipsEditDialog() {
        if (ownerId != BaseRequestJson.staticGetUserId()) {
            return;
        }
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        // Tips are capped at 200 characters; confirming posts type 3, updates the label and saves
        // through the model.
        dialog.setMaxStrLen(200);
        dialog.setTitle(getString(R.string.title_tips)).setEdit(true).setEditText(tv_tips.getText().toString()).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.post(new PlayListChangeEvent(playListId, 3, dialog.getEditText()));
                tv_tips.setText(dialog.getEditText());
                PlayListModel.getInstance().setPlayListDescribe(dialog.getEditText(), playListId);
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void updateShowInfoVisibility(boolean show) {
        if (show) {
            iv_info_show.setVisibility(View.VISIBLE);
        } else {
            iv_info_show.setVisibility(View.GONE);
        }

        // Adjust margin between ImageView and TextView based on visibility
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_info_show.getLayoutParams();
        if (show) {
            // The 8 dp gap is converted to pixels for the current screen density.
            layoutParams.leftMargin = DensityUtil2.dp2px(getContext(), 8.0f); // Set margin to 8dp when ImageView is visible
        } else {
            layoutParams.leftMargin = 0; // Set margin to 0 when ImageView is hidden
        }
        tv_info_show.setLayoutParams(layoutParams);
    }


    /**
     * xUtils binds this single handler to every listed view id, and the switch dispatches by the
     * clicked view's id.
     */
    @Event(value = {R.id.tv_title, R.id.cl_info_make, R.id.tv_tips, R.id.sv_head, R.id.iv_info, R.id.cl_info_show, R.id.cl_info_filter, R.id.iv_back, R.id.cl_play_list_layout})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Inside an import activity, back goes through that activity's own back handling
                // instead of FragmentUtils.
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                }else {
                    FragmentUtils.setBackEnabled(false);
                }
                break;
            case R.id.cl_play_list_layout:
                // Shows a loading indicator while the model sends this playlist to the device.
                itb.showLoading("", 500);
                PlayListModel.getInstance().sendPlayListToDevice(playListId);
                break;
            case R.id.tv_title:
                showTitleEditDialog();
                break;
            case R.id.iv_info:
                showTitleDialog();
                break;
            case R.id.cl_info_show:
                showToggleShowDialog();
                break;
            case R.id.cl_info_filter:
                showFilterDialog();
                break;
            case R.id.cl_info_make:
                // Opens the import gallery in PlayListNotReturn mode so images can be picked for
                // this playlist.
                JumpControl.create().setGalleryEnum(GalleryEnum.PlayListNotReturn).openImportGallery(itb);
                break;
            case R.id.tv_tips:
                showTipsEditDialog();
                break;
            case R.id.sv_head:
                // Only the owner may change the cover; the gallery opens in VERIFY_NETWORK_GALLERY
                // mode.
                if (ownerId != BaseRequestJson.staticGetUserId()) {
                    return;
                }
                JumpControl.create().setGalleryEnum(GalleryEnum.VERIFY_NETWORK_GALLERY).openImportGallery(itb);
                break;
        }
    }
}
