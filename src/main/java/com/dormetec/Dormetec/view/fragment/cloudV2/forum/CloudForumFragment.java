/*
 * Shows a forum feed: a banner of headline posts and a tag filter row in a list header, above a
 * paged list of posts with pull-to-refresh and load-more. CloudHttpModel does the requests and
 * reports back through the ForumListCallback methods here, which split each response into banner
 * entries and list rows. Clicks in rows update the local beans at once and send the change to the
 * server, and a detail fragment is opened for a tapped post. EventBus events sent back from that
 * detail screen are matched to the post remembered in selectedPosition and selectedFromBanner.
 * Setup in standardLoad has to run before lazyLoad, because lazyLoad uses the adapter that
 * standardLoad creates.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudV2.CloudForumListAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.view.CloudForumTagAdapter;
import com.dormetec.Dormetec.event.cloud.CloudCountState;
import com.dormetec.Dormetec.event.cloud.CloudFlagState;
import com.dormetec.Dormetec.event.cloud.ExpertFollowEvent;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.cloud.callback.ForumListCallback;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.cloud.explore.UserProfileFragment;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumListResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudForumTagResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.CustomRoundAngleImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own callback for forum data, for swipe refresh and for adapter load-more, so all
 * three feed the same paging fields below.
 */
@ContentView(R.layout.fragment_cloud_forum)
public class CloudForumFragment extends BaseFragment implements ForumListCallback, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.forum_recycler_view)
    RecyclerView forumRecyclerView;
    /**
     * Found inside the inflated header in initHeaderView, not injected, because it is not part of
     * the fragment layout.
     */
    RecyclerView tagRecyclerView;
    private CloudForumListAdapter listAdapter;
    private CloudForumTagAdapter tagAdapter;
    /**
     * Banner entries from the latest full load; stays null until the first response, which the
     * banner click and CloudCountState handlers check for.
     */
    private List<CloudForumListResponse.ForumListBean> forumList;
    private View headerView;
    private Banner banner;
    /**
     * Kept as a float so that the remaining-items ratio in onLoadMoreRequested is computed without
     * integer truncation.
     */
    private float pageSize = 30;
    /**
     * Start of the requested index window, not a page count: load-more moves it by pageSize, e.g.
     * from 1 to 31.
     */
    private int pageNumber = 1;
    private int endIndex = (int) pageSize;
    private int totalNum;
    /**
     * Together with selectedFromBanner, records which bean the open detail screen belongs to, so
     * the event handlers can update it when that screen reports changes.
     */
    private int selectedPosition;
    private boolean selectedFromBanner;
    /**
     * Tag filter sent with every list request, so refresh and load-more stay within the chosen
     * tag.
     */
    private int tagValue;

    /**
     * Needs listAdapter to exist already because the header is attached to it; standardLoad
     * creates the adapter before calling this.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cloud_forum_header, null);
        tagRecyclerView = headerView.findViewById(R.id.tag_recycler_view);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new CloudForumTagAdapter();
        tagRecyclerView.setAdapter(tagAdapter);
        listAdapter.addHeaderView(headerView);

        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tagAdapter.toggleTag(position + 1);
                // A new tag restarts from the first window, otherwise load-more would continue
                // from offsets that belonged to the old filter.
                pageNumber = 1;
                endIndex = (int) pageSize;
                // When the adapter reports selected position 0 after the toggle, the request is
                // sent with tag value 0 in place of the clicked tag's value.
                if (tagAdapter.getSelectedPosition() == 0) {
                    tagValue = 0;
                } else {
                    tagValue = tagAdapter.getData().get(position).getTagValue();
                }
                CloudHttpModel.getInstance().loadForumList(CloudForumFragment.this, pageNumber, endIndex, true, tagValue);
            }
        });

        banner = (Banner) headerView.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner can be clicked before the first response has set forumList, and the
                // bounds check covers a banner that still shows images from an older, longer list.
                if (forumList == null) {
                    return;
                }
                if (position < forumList.size()) {
                    openForumDetail(true, position);
                }
            }
        });


        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                DensityUtil2.dp2px(GlobalApplication.getInstance(), 80);
                int margin = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
                // The first tag gets a 10dp left inset and each later tag 20dp, which spaces the
                // chips along the horizontal row.
                if (parent.getChildLayoutPosition(view) == (0)) {
                    outRect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
                } else {
                    outRect.left = margin;
                }
            }
        });
    }

    private void onFollowClick(View view, int position) {
        List<CloudForumListResponse.ForumListBean> datas = listAdapter.getData();
        CloudForumListResponse.ForumListBean bean = datas.get(position);
        CheckBox checkBox = (CheckBox) view;
        // With the test-account flag off, a login dialog is shown in place of following; tapping
        // the follow box on one's own post does nothing.
        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            CloudViewHelper.showLoginDialog(getActivity(), (FragmentHost) getActivity());
        } else if (bean.getUserId() == BaseRequestJson.staticGetUserId()) {
        } else {
            // The request carries the box's new checked state, and the local beans are updated
            // straight away without waiting for a reply.
            CloudHttpModel.getInstance().followExpert(bean.getUserId(), checkBox.isChecked());
            // The same author can own several rows, so every bean with that user id is updated,
            // not just the tapped one.
            for (CloudForumListResponse.ForumListBean tempBean : datas) {
                if (tempBean.getUserId() == bean.getUserId()) {
                    tempBean.setIsFollow(checkBox.isChecked() ? 1 : 0);
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    private void onAvatarClick(int position) {
        // The user id is posted as an event before the profile fragment is added, so the id is
        // sent out by the time that screen is created.
        EventBusUtils.post(new CodeHolder(listAdapter.getData().get(position).getUserId()));
        itb.addFragment(newInstance(itb, UserProfileFragment.class));
    }

    private void onLikeClick(int position) {
        CloudForumListResponse.ForumListBean bean = listAdapter.getData().get(position);
        // Toggles optimistically: a liked post becomes unliked with one fewer like, e.g. 12 to 11,
        // and the server gets flag 0; otherwise the count goes up and flag 1 is sent.
        if (bean.getIsLike() == 1) {
            bean.setIsLike(0);
            bean.setLikeCnt(bean.getLikeCnt() - 1);
            CloudHttpModel.getInstance().likeForum(0, bean.getForumId());
        } else {
            bean.setIsLike(1);
            bean.setLikeCnt(bean.getLikeCnt() + 1);
            CloudHttpModel.getInstance().likeForum(1, bean.getForumId());
        }
        // Writes the changed bean back through the adapter so that its row redraws.
        listAdapter.setData(position, bean);
    }

    /**
     * Maps the adapter's loading, failed and end footer states to the three views in the custom
     * load-more layout.
     */
    private void initLoadMoreView() {
        listAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_layout;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_fail_layout;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_end_layout;
            }
        });
    }


    /**
     * Keeps the given list as forumList so later banner clicks and events can look up the same
     * beans by position.
     */
    private void setBannerData(List<CloudForumListResponse.ForumListBean> list) {
        forumList = list;
        ArrayList<String> imageList = new ArrayList<>();
        for (CloudForumListResponse.ForumListBean bean : list) {
            // Each image URL is the file server base plus "/" plus the post's image id.
            imageList.add(GlobalApplication.getInstance().getFileServerUrl() + "/" + bean.getImageId());
        }
        banner.setImages(imageList);
        banner.start();
    }

    /**
     * isHead picks where the bean comes from: the banner list for banner clicks, the adapter data
     * for row clicks.
     */
    private void openForumDetail(boolean isHead, int position) {
        CloudForumDetailsFragment child = newInstance(itb, CloudForumDetailsFragment.class);
        CloudForumListResponse.ForumListBean bean;
        if (isHead) {
            bean = forumList.get(position);
        } else {
            bean = listAdapter.getData().get(position);
        }
        child.setWebUrl(bean.getLinkUrlNoComment());
        child.setShareWebUrl(bean.getLinkUrlWithComment());
        child.setForumId(bean.getForumId());
        child.setIsLike(bean.getIsLike());
        child.setWatchCnt(bean.getWatchCnt());
        child.setLikeCnt2(bean.getLikeCnt());
        child.setIsHead(isHead);
        itb.addFragment(child);
        // Remembered after the child is added so the EventBus handlers below can find the bean
        // this detail screen reports on.
        selectedPosition = position;
        selectedFromBanner = isHead;
    }

    @Override
    public void onForumListLoaded(CloudForumListResponse response) {
        // subList needs headerNum to be no larger than the list size; e.g. 35 posts with headerNum
        // 5 give 5 banner images and 30 list rows.
        totalNum = response.getTotalNum();
        // The first headerNum entries feed the banner, the rest the list
        setBannerData(response.getForumList().subList(0, response.getHeaderNum()));
        listAdapter.setNewData(response.getForumList().subList(response.getHeaderNum(), response.getForumList().size()));
        // Ends the refresh spinner and turns load-more back on, which onRefresh switched off while
        // the first window loaded.
        refreshLayout.setRefreshing(false);
        listAdapter.setEnableLoadMore(true);
    }

    @Override
    public void onTagsLoaded(CloudForumTagResponse tags) {
        tagAdapter.setNewData(tags.getTagList());
    }

    @Override
    public void onForumListRefreshed(CloudForumListResponse response) {
        // Header entries are dropped from appended pages too, so only entries after headerNum are
        // added as list rows.
        List<CloudForumListResponse.ForumListBean> forum = response.getForumList().subList(response.getHeaderNum(), response.getForumList().size());
        listAdapter.addData(forum);
        listAdapter.loadMoreComplete();
    }

    @Override
    protected void lazyLoad() {
        // Starts the first load and the tag request; the row listeners are set here, after
        // standardLoad has created listAdapter.
        CloudHttpModel.getInstance().loadForumList(this, pageNumber, endIndex, true, tagValue);
        CloudHttpModel.getInstance().loadForumTags(this);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id09.iv_icon_forum_follow:
                        onFollowClick(view, position);
                        break;
                    case R.id09.iv_forum_heart:
                        onLikeClick(position);
                        break;
                    case R.id09.iv_pixel_art:
                        ForumDialog.showForumDialog(getChildFragmentManager(), itb, listAdapter.getData().get(position).getPixelAmbName(), listAdapter.getData().get(position).getPixelAmbId());
                        break;
                    // Shares the post link with comments as plain text, using the link itself as
                    // the chooser title.
                    case R.id09.fl_message_container:
                        String link = listAdapter.getData().get(position).getLinkUrlWithComment();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                        shareIntent = Intent.createChooser(shareIntent, link);
                        startActivity(shareIntent);
                        break;
                    case R.id09.header_img:
                        onAvatarClick(position);
                        break;
                }
            }
        });

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openForumDetail(false, position);
                // openForumDetail has already stored this position.
                selectedPosition = position;
            }
        });
    }

    @Override
    protected void standardLoad() {
        // Registers for the detail-screen events handled at the bottom of this class; onDestroy
        // unregisters.
        EventBusUtils.registerIfNeeded(this);
        pageNumber = 1;
        endIndex = (int) pageSize;
        // The paging window is reset before the adapter is rebuilt, so a recreated view starts
        // again from items 1 to 30.
        forumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new CloudForumListAdapter();
        forumRecyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_red_color, R.color.main_blue_color);
        // Load-more is bound to this recycler view and stays off while the items do not fill a
        // page.
        listAdapter.setOnLoadMoreListener(this, forumRecyclerView);
        listAdapter.disableLoadMoreIfNotFullPage();
        forumRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
            }
        });
        // Runs after the adapter exists, because the header is added to it.
        initHeaderView();
        initLoadMoreView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown so that no events reach a destroyed fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean isFirst) {

    }

    @Override
    public void onLoadMoreRequested() {
        // With totalNum 100 the windows go 1–30, 31–60, 61–90, then 91–100, because (100-90)/30 is
        // under 1; once endIndex reaches 100 the footer shows the end state.
        if (endIndex >= totalNum) {
                listAdapter.loadMoreEnd();
            } else {
                // Request the next index window, or whatever is left up to totalNum
                if ((totalNum - endIndex) / pageSize > 1) {
                    // The int += float compound assignment narrows the result back to int.
                    pageNumber += pageSize;
                    endIndex += pageSize;
                } else {
                    pageNumber = endIndex + 1;
                    endIndex = totalNum;
                }
                CloudHttpModel.getInstance().loadForumList(this, pageNumber, endIndex, false,tagValue);
            }
    }


    @Override
    public void onRefresh() {
        pageNumber = 1;
        endIndex = (int) pageSize;
        // Load-more stays off during the refresh so that a footer request cannot race it;
        // onForumListLoaded turns it back on.
        listAdapter.setEnableLoadMore(false);
        CloudHttpModel.getInstance().loadForumList(this, pageNumber, endIndex, true,tagValue);
    }

    /**
     * Banner images are drawn in a rounded image view created with the value 8, and Glide loads
     * each URL into it.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new CustomRoundAngleImageView(context, 8);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(ExpertFollowEvent event) {
        LogUtil.e("CloudExpertFollowEvent     =======   " + event.toString() + "     " + selectedPosition);
        List<CloudForumListResponse.ForumListBean> datas = listAdapter.getData();
        // Uses the stored position to find the post's author, then sets the follow flag on every
        // list row by that author; banner beans are not changed.
        CloudForumListResponse.ForumListBean bean = selectedFromBanner ? forumList.get(selectedPosition) : datas.get(selectedPosition);
        for (CloudForumListResponse.ForumListBean tempBean : datas) {
            if (tempBean.getUserId() == bean.getUserId()) {
                tempBean.setIsFollow(event.isFollow() ? 1 : 0);
            }
        }
        listAdapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(CloudFlagState flagState) {
        // Moves the selected post's comment count up by one when the flag is true and down by one
        // otherwise.
        CloudForumListResponse.ForumListBean bean = selectedFromBanner ? forumList.get(selectedPosition) : listAdapter.getData().get(selectedPosition);
        if (flagState.isFlag() == true) {
            bean.setCommentCnt(bean.getCommentCnt() + 1);
        } else {
            bean.setCommentCnt(bean.getCommentCnt() - 1);
        }
        // Only list rows are redrawn through the adapter; a banner bean is changed in place and
        // nothing is redrawn.
        if (!selectedFromBanner) {
            listAdapter.setData(selectedPosition, bean);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(CloudCountState event) {
        LogUtil.e("isHead     =======   " + event.isFollow());
        // The event's isFollow value chooses the target: true means the selected post came from
        // the banner, false means a list row.
        if (event.isFollow()) {
            if (forumList != null) {
                CloudForumListResponse.ForumListBean bean = forumList.get(selectedPosition);
                // The fans count is written into the like count and the like count into the like
                // flag, matching how the event carries these values.
                bean.setLikeCnt(event.getFansCount());
                bean.setIsLike(event.getLikeCount());
                forumList.set(selectedPosition, bean);
            }
        } else {
            CloudForumListResponse.ForumListBean bean = listAdapter.getData().get(selectedPosition);
            bean.setLikeCnt(event.getFansCount());
            bean.setIsLike(event.getLikeCount());
            listAdapter.setData(selectedPosition, bean);
        }
    }
}
