/*
 * Shows one album's detail screen: a collapsing header with the album's thumbnail, background
 * image, name and like, comment and share counts, with the album's images below it in a child
 * CloudRefreshFragment. The album id, name and image ids come through the setters before the
 * fragment is shown, and the saved-instance bundle keeps them across recreation. standardLoad
 * builds the image-list request from the album id and the current filter, attaches the child, and
 * asks DiscoverModel for the counts, which arrive in updateAlbumInfo. It also loads both images
 * with Glide. A FilterUpdateEvent rewrites the child's request filter and refreshes it, and the
 * filter dialog can be opened from the toolbar icon or from the empty-result tip.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.album;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.discover.DiscoverGetAlbumImageListRequest;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverAlbumInfoView;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.FilterUpdateEvent;

@ContentView(R.layout.fragment_discover_album_info)
public class CloudAlbumInfoFragment extends BaseFragment
    implements IDiscoverAlbumInfoView {
  @ViewInject(R.id.al_bar) AppBarLayout al_bar;
  private int albumId;
  private String albumName;
  private String imageId;
  private String albumBigImageId;
  /**
   * keyword and forumId are filled by updateAlbumInfo and saved with the other fields.
   */
  private String keyword;
  private int forumId;
  @ViewInject(R.id.iv_theme_image) ImageView iv_theme_image;
  @ViewInject(R.id.tv_title) TextView tv_title;
  @ViewInject(R.id.tv_album_title) TextView tv_album_title;
  @ViewInject(R.id.iv_top_bg) ImageView iv_top_bg;
  @ViewInject(R.id.tb_toolbar) Toolbar tb_toolbar;
  @ViewInject(R.id.tv_album_bar) TextView tv_album_bar;
  @ViewInject(R.id.tv_shape) TextView tv_shape;
  @ViewInject(R.id.tv_like) TextView tv_like;
  @ViewInject(R.id.tv_msg) TextView tv_msg;
  @ViewInject(R.id.tv_filter_empty_tips) TextView tv_filter_empty_tips;
  private CloudRefreshFragment refreshFragment;
  @Override protected void lazyLoad() {
    // Example: with a total scroll range of 300, an offset of -297 leaves 3, so the bar title is
    // shown; at -290 the gap is 10 and the title is hidden.
    al_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Show the album name in the bar once the header is almost collapsed.
        if (al_bar.getTotalScrollRange() - Math.abs(verticalOffset) <= 4) {
          tv_album_bar.setVisibility(View.VISIBLE);
        } else {
          tv_album_bar.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores only when the fragment is recreated, using the same keys as onSaveInstanceState,
    // including "imageID" for imageId. On a first creation the values set through the setters stay
    // as they are.
    if (savedInstanceState != null) {
      imageId = savedInstanceState.getString("imageID");
      keyword = savedInstanceState.getString("keyword");
      albumId = savedInstanceState.getInt("albumId");
      forumId = savedInstanceState.getInt("forumId");
      albumName = savedInstanceState.getString("albumName");
      albumBigImageId = savedInstanceState.getString("albumBigImageId");
    }
  }

  @Override public void onDestroy() {
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(FilterUpdateEvent event) {
    // Events that arrive before standardLoad has created the child are ignored. The current host's
    // filter is copied into the child's existing request before refreshing, because that request
    // was built once with the earlier filter.
    if (refreshFragment != null) {
      CloudFilterDB byImport =
          CloudFilterDBModel.getInstance().getByImport(
              getActivity() instanceof BaseImportActivity);
      refreshFragment.getRequest().setFileSize(byImport.getSize());
      refreshFragment.getRequest().setFileSort(byImport.getSort());
      refreshFragment.refresh();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // These keys must match the ones read in onCreate; change both together.
    outState.putInt("albumId", this.albumId);
    outState.putInt("forumId", this.forumId);
    outState.putString("keyword", this.keyword);
    outState.putString("imageID", this.imageId);
    outState.putString("albumName", this.albumName);
    outState.putString("albumBigImageId", this.albumBigImageId);
    super.onSaveInstanceState(outState);
  }

  @Override public void returnLoad(boolean isVisibleToUser) {
    // Hides the host's title and bottom bars while this screen is shown.
    itb.setTitleBarVisibility(View.GONE);
    itb.setBottomBarVisibility(View.GONE);
    LogUtil.e("DiscoverThemeInfoFragment================   " + isVisibleToUser);
  }

  @Override protected void standardLoad() {
    // albumId and the image ids must already be set through the setters or restored in onCreate,
    // because the request and the image URLs are built from them here.
    DiscoverGetAlbumImageListRequest request =
        new DiscoverGetAlbumImageListRequest();
    request.setAlbumId(albumId);
    CloudFilterDB byImport = CloudFilterDBModel.getInstance().getByImport(
        getActivity() instanceof BaseImportActivity);
    request.setFileSize(byImport.getSize());
    request.setFileSort(byImport.getSort());
    refreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "Discover/GetAlbumImageListV3", ResourceUtils.getStringRes(R.string.album), false);
    refreshFragment.setUIEnum(CloudRefreshUIEnum.AlbumInfo);
    // The empty-result tip is shown only while the child reports no results.
    refreshFragment.setRefreshStateListener(new CloudRefreshFragment.ICloudRefreshState() {
      @Override public void onEmpty() {
        tv_filter_empty_tips.setVisibility(View.VISIBLE);
      }

      @Override public void onNotEmpty() {
        tv_filter_empty_tips.setVisibility(View.GONE);
      }
    });
    // commitNow runs the replacement immediately rather than scheduling it, so the child is
    // already in fl_content when the rest of standardLoad runs.
    getChildFragmentManager().beginTransaction().replace(R.id.fl_content, refreshFragment).commitNow();
    DiscoverModel.getInstance().loadAlbumInfo(this, albumId);
    // Each image URL is the file server URL, a slash and the file id. The thumbnail gets 5dp
    // rounded corners, and the background gets 10dp and is loaded only when its id is non-empty.
    String server = GlobalApplication.getInstance().getFileServerUrl() + "/";
    String finalUrl = server + imageId;
    GlideApp.with(getContext())
        .load(finalUrl)
        .transform(new CenterCrop(),
            new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0F)))
        .into(iv_theme_image);
    if (!TextUtils.isEmpty(albumBigImageId)) {
      GlideApp.with(getContext())
          .load(server + albumBigImageId)
          .transform(new CenterCrop(),
              new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0F)))
          .into(iv_top_bg);
    }
    tv_title.setText(ResourceUtils.getStringRes(R.string.album));
    tv_album_title.setText(albumName);
    tv_album_bar.setText(albumName);
    // Registered last; onDestroy unregisters it.
    EventBusUtils.registerIfNeeded(this);
  }

  public void setAlbumId(int albumId) {
    this.albumId = albumId;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public void setAlbumImageId(String imageId) {
    this.imageId = imageId;
  }

  public void setAlbumBigImageId(String albumBigImageId) {
    this.albumBigImageId = albumBigImageId;
  }

  @Override public void updateAlbumInfo(DiscoverGetAlbumInfoResponse response) {
    // The counts are formatted through CloudViewMode.formatCount. forumId and keyword are stored
    // so they survive recreation through onSaveInstanceState, and the keyword also becomes the
    // host title.
    tv_like.setText(CloudViewMode.formatCount(response.getLikeCnt()));
    tv_msg.setText(CloudViewMode.formatCount(response.getCommentCnt()));
    tv_shape.setText(CloudViewMode.formatCount(response.getShareCnt()));
    forumId = response.getForumId();
    keyword = response.getKeyWork();
    itb.setTitle(response.getKeyWork());
  }

  /**
   * Back returns through the import activity when hosted there, otherwise through
   * FragmentUtils.setBackEnabled(false). The filter icon and the empty-result tip open the same filter
   * dialog for the current host's filter set.
   */
  @Event(value = { R.id.tv_filter_empty_tips, R.id.iv_filter, R.id.iv_back })
  private void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        if (getActivity() instanceof BaseImportActivity) {
          ((BaseImportActivity) getActivity()).onBackPressed();
        } else {
          FragmentUtils.setBackEnabled(false);
        }
        break;
      case R.id.iv_filter:
      case R.id.tv_filter_empty_tips:
        CloudFilterDialogFragment dialogFragment =
            new CloudFilterDialogFragment();
        dialogFragment.setImported(
            getActivity() instanceof BaseImportActivity);
        dialogFragment.setModelHidden(true);
        dialogFragment.show(getChildFragmentManager(), "");
        break;
      default:
        break;
    }
  }
}
