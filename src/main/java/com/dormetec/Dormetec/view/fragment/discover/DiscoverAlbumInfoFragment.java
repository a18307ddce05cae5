/*
 * Shows one gallery album: a collapsing header with cover, optional background, like, comment and
 * share counts, and a child CloudRefreshFragment that lists the album's images. standardLoad
 * starts both the image-list request and the album-info request. updateAlbumInfo then fills the
 * counters, the itb title and the forum data. lazyLoad toggles a compact title as the header
 * collapses, and the album, forum, keyword and image ids survive recreation through the
 * saved-state bundle.
 */
package com.dormetec.Dormetec.view.fragment.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.discover.DiscoverGetAlbumImageListRequest;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumInfoResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverAlbumInfoView;
import com.google.android.material.appbar.AppBarLayout;

import com.dormetec.Dormetec.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.discover_main_tab_album_detail_fragment)
public class DiscoverAlbumInfoFragment extends BaseFragment implements IDiscoverAlbumInfoView {
    /**
     * Sent in both the image-list and album-info requests; restored in onCreate.
     */
    private int albumId;
    /**
     * File id appended to the file server URL to build the cover image address.
     */
    private String imageId;
    /**
     * Relative path of the header background; the background is loaded only when this is
     * non-empty.
     */
    private String backgroundPath;
    private String keyword;
    /**
     * forumId and keyword come from the album-info response and are kept across recreation.
     */
    private int forumId;
    private String albumName;
    @ViewInject(R.id.cover_image)
    ImageView coverImage;
    @ViewInject(R.id.background_image)
    ImageView backgroundImage;
    @ViewInject(R.id.like_count_text)
    TextView likeCountText;
    @ViewInject(R.id.comment_count_text)
    TextView commentCountText;
    @ViewInject(R.id.share_count_text)
    TextView shareCountText;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.album_name_tv)
    TextView albumNameText;
    @ViewInject(R.id.collapsed_title)
    TextView collapsedTitle;
    @ViewInject(R.id.album_info_header_appbar)
    AppBarLayout appBarLayout;

    /**
     * Handles the left icon; it only calls FragmentUtils.setBackEnabled(false) and does no
     * navigation of its own.
     */
    @Event(value = {R.id.left_ico})
    private void onClick(View view) {
        if (view.getId() == R.id.left_ico) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    @Override
    public void updateAlbumInfo(DiscoverGetAlbumInfoResponse response) {
        likeCountText.setText(CloudViewMode.formatCount(response.getLikeCnt()));
        commentCountText.setText(CloudViewMode.formatCount(response.getCommentCnt()));
        shareCountText.setText(CloudViewMode.formatCount(response.getShareCnt()));
        forumId = response.getForumId();
        keyword = response.getKeyWork();
        // The response's keyword also becomes the title on itb.
        itb.setTitle(response.getKeyWork());
    }

    @Override
    protected void lazyLoad() {
        // Shows the collapsed title once the header is within 4 px of fully collapsed;
        // AppBarLayout reports offsets from 0 down to minus the scroll range, hence Math.abs. With
        // range 300, offset -297 leaves 3 and shows it, while offset -200 leaves 100 and hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                if(appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset) <= 4){
                    collapsedTitle.setVisibility(View.VISIBLE);
                }else {
                    collapsedTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation; keys must match those written in
        // onSaveInstanceState, including the mixed-case imageID.
        if (savedInstanceState != null) {
            imageId = savedInstanceState.getString("imageID");
            keyword = savedInstanceState.getString("keyword");
            albumId = savedInstanceState.getInt("albumId");
            forumId = savedInstanceState.getInt("forumId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("albumId",albumId);
        outState.putInt("forumId",forumId);
        outState.putString("keyword",keyword);
        outState.putString("imageID",imageId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void returnLoad(boolean isHasData) {
        // Hides the action and function views on itb.
        itb.setPlusVisibility(View.GONE);
        itb.setPlusVisibility(View.GONE);
        // Logs at error level whether data was returned.
        LogUtil.e("DiscoverThemeInfoFragment================   " + isHasData);
    }

    @Override
    protected void standardLoad() {
        // The child list is fed by a request carrying this album's id, sent to
        // Discover/GetAlbumImageListV2.
        DiscoverGetAlbumImageListRequest request = new DiscoverGetAlbumImageListRequest();
        request.setAlbumId(albumId);
        CloudRefreshFragment cloudRefreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "Discover/GetAlbumImageListV2", ResourceUtils.getStringRes(R.string.gallery_album), false);
        // replace swaps out any child already in top_music_fragment, so calling this again does
        // not stack lists; commit is asynchronous, so the child is not yet attached when this line
        // returns.
        getChildFragmentManager().beginTransaction().replace(R.id.top_music_fragment, cloudRefreshFragment).commit();
        DiscoverModel.getInstance().loadAlbumInfo(this, albumId);

        // Image URLs are the file server URL, a slash, then the id or path: prefix S and id abc
        // give S/abc.
        String imagePrefix = GlobalApplication.getInstance().getFileServerUrl() +"/";
        String imageUrl = imagePrefix + imageId;
        // The cover is center-cropped, then rounded by 5 dp converted to pixels; the background
        // below uses 10 dp.
        GlideApp.with(getContext())
                .load(imageUrl)
                 .transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f)))
                .into(coverImage);
        if (!TextUtils.isEmpty(backgroundPath)) {
            GlideApp.with(getContext())
                    .load(imagePrefix + backgroundPath)
                     .transform(new CenterCrop(), new RoundedCorners(DensityUtil2.dp2px(GlobalApplication.getInstance(), 10.0f)))
                    .into(backgroundImage);
        }

        // The header shows the fixed album label, while albumName fills both the expanded and the
        // collapsed name.
        titleText.setText(ResourceUtils.getStringRes(R.string.gallery_album));
        albumNameText.setText(albumName);
        collapsedTitle.setText(albumName);
    }
}
