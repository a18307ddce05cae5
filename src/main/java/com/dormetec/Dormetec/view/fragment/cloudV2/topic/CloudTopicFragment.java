/*
 * Shows one tag's topic page: a header with the tag title, a follow toggle, work and follower
 * counts and a horizontal strip of users, above a child CloudRefreshFragment that pages the tag's
 * gallery. standardLoad builds the gallery request from the stored filter for the import or normal
 * context, installs the child fragment, and asks CloudTopicModel for tag info, which comes back
 * through showTagInfo to fill the header. A FilterUpdateEvent later rewrites the same request's
 * filter fields and refreshes it. The user count and the user strip both open
 * CloudTopicUserListFragment with the tag name and count held here.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.topic;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.http.request.tag.TagGetTagGalleryListRequest;
import com.dormetec.Dormetec.http.response.tag.TagGetTagInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.adapter.CloudTopicUserListAdapter;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.model.CloudTopicModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.topic.view.ICloudTopicView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.FilterUpdateEvent;
import com.dormetec.Dormetec.event.TagFollowEvent;

@ContentView(R.layout.fragment_cloud_topic)
public class CloudTopicFragment extends CloudBaseFragment implements ICloudTopicView {
    /**
     * Tag this page shows; it is saved in onSaveInstanceState and restored in onCreate so a
     * recreated fragment can rebuild its request.
     */
    private String tagName;
    /**
     * 1 means the tag is followed, any other value means not followed; set from the tag info and
     * flipped by toggleFollow.
     */
    private int followState;
    private int userCount;
    private CloudTopicUserListAdapter userListAdapter;
    private CloudRefreshFragment refreshFragment;

    @ViewInject(R.id.tv_title_2)
    TextView tv_title;
    @ViewInject(R.id.mUserList)
    RecyclerView rv_user_list;
    @ViewInject(R.id.tv_works_title)
    TextView tv_works_title;
    @ViewInject(R.id.tv_follow_title)
    TextView tv_follow_title;
    @ViewInject(R.id.tv_follow)
    TextView tv_follow;
    @ViewInject(R.id.tv_user_cnt)
    TextView tv_user_cnt;
    @ViewInject(R.id.tv_filter_empty_tips)
    TextView tv_filter_empty_tips;

    /**
     * Static accessors used by the anonymous item listener in lazyLoad to read this fragment's
     * fields.
     */
    static String getTagName(CloudTopicFragment cloudTopicFragment){
        return cloudTopicFragment.tagName;
    }
    static int getUserCount(CloudTopicFragment cloudTopicFragment){
        return cloudTopicFragment.userCount;
    }

    /**
     * Needs refreshFragment from standardLoad; it reuses that request, so the tag name set there
     * stays, and only the filter fields are replaced before refreshing.
     */
    private void reloadGallery() {
        CloudFilterDB currentFilter = CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);
        TagGetTagGalleryListRequest req = (TagGetTagGalleryListRequest) refreshFragment.getRequest();
        // The filter's sort value feeds both mode and fileSort, as in standardLoad.
        req.setMode(currentFilter.getSort());
        req.setFileSort(currentFilter.getSort());
        req.setFileSize(currentFilter.getSize());
        refreshFragment.refresh();
    }

    /**
     * Flips followState and the button look together; the toast shows the label of the state just
     * left, e.g. unfollowing (1 to 0) toasts the text the button showed while followed.
     */
    private void toggleFollow(){
        if (followState == 1 ){
            followState = 0;
            tv_follow.setTextColor(Color.parseColor("#FFE131"));
            tv_follow.setText(getString(R.string.cloud_topic_fragment_text_2));
            ToastUtil.showToast(getString(R.string.cloud_topic_fragment_show));
        }else {
            followState = 1;
            tv_follow.setTextColor(Color.parseColor("#8B8B8B"));
            tv_follow.setText(getString(R.string.cloud_topic_fragment_show));
            ToastUtil.showToast(getString(R.string.cloud_topic_fragment_text_2));
        }
        // The event is posted and the model call is made after the local state changes, so both
        // carry the new value.
        EventBusUtils.post(new TagFollowEvent(followState,tagName));
        CloudTopicModel.getInstance().followTag(followState,tagName);
    }

    /**
     * xUtils binds a click on any of these view ids to this method.
     */
    @Event({R.id.tv_follow,R.id.luck_record_fragment_get_activity,R.id.tv_user_cnt,R.id.mUserList,R.id.cloud_topic_fragment_cloud_filter_dialog_fragment,R.id.tv_filter_empty_tips})
    private void buttonClick(View v){
        switch (v.getId()){
            case R.id.tv_follow:
                toggleFollow();
                break;
            case R.id.cloud_topic_fragment_cloud_filter_dialog_fragment:
            case R.id.tv_filter_empty_tips:
                CloudFilterDialogFragment cloudFilterDialogFragment = new CloudFilterDialogFragment();
                cloudFilterDialogFragment.setImported(getActivity() instanceof BaseImportActivity);
                cloudFilterDialogFragment.setModelHidden(true);
                cloudFilterDialogFragment.show(getChildFragmentManager(),"");
                break;
            case R.id.luck_record_fragment_get_activity:
                // Inside an import activity, back goes through that activity's own back handling;
                // otherwise through FragmentUtils.
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                    return;
                }
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.tv_user_cnt:
            case R.id.mUserList:
                // Passing the tag name and user count lets the list page query the same tag and
                // show the total in its title.
                CloudTopicUserListFragment cloudTopicUserListFragment = BaseFragment.newInstance(this.itb, CloudTopicUserListFragment.class);
                cloudTopicUserListFragment.setTagName(tagName);
                cloudTopicUserListFragment.setUserCount(userCount);
                this.itb.addFragment(cloudTopicUserListFragment);
                break;
            default:
                break;
        }
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    protected void lazyLoad() {
        // showTagInfo fills this adapter, so it has to exist before tag info arrives.
        userListAdapter = new CloudTopicUserListAdapter();
        rv_user_list.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_user_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each user gets a 10dp gap on its right in the horizontal strip.
                outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(),10.0f);
            }
        });

        // Tapping any user opens the full user list, the same as tapping the count; the position
        // is not used.
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CloudTopicUserListFragment cloudTopicUserListFragment = BaseFragment.newInstance(CloudTopicFragment.this.itb, CloudTopicUserListFragment.class);
                cloudTopicUserListFragment.setTagName(CloudTopicFragment.getTagName(CloudTopicFragment.this));
                cloudTopicUserListFragment.setUserCount(CloudTopicFragment.getUserCount(CloudTopicFragment.this));
                CloudTopicFragment.this.itb.addFragment(cloudTopicUserListFragment);
            }
        });
        rv_user_list.setAdapter(userListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tagName = savedInstanceState.getString("tagName");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration at the end of standardLoad.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because reloadGallery ends in a refresh of the child fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterUpdateEvent event) {
        reloadGallery();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tagName", tagName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showTagInfo(TagGetTagInfoResponse tagInfoResponse) {
        // A null response leaves the header as it is.
        if (tagInfoResponse != null){
            // Same two looks as toggleFollow uses, so a loaded state and a toggled state appear
            // alike.
            if (tagInfoResponse.getIsFollow() == 1){
                tv_follow.setTextColor(Color.parseColor("#8B8B8B"));
                tv_follow.setText(getString(R.string.cloud_topic_fragment_show));
            }else {
                tv_follow.setTextColor(Color.parseColor("#FFE131"));
                tv_follow.setText(getString(R.string.cloud_topic_fragment_text_2));
            }
            followState = tagInfoResponse.getIsFollow();
            userCount = tagInfoResponse.getUserCnt();
            tv_works_title.setText(ResourceUtils.getStringRes(R.string.cloud_topic_fragment_text) +": "+ CloudViewMode.formatCount(tagInfoResponse.getGalleryCnt()));
            tv_follow_title.setText(ResourceUtils.getStringRes(R.string.cloud_topic_fragment_text_2) + ": "+ CloudViewMode.formatCount(tagInfoResponse.getFollowCnt()));
            // The header strip shows only the users returned with the tag info; the full list is
            // paged on its own page.
            userListAdapter.setNewData(tagInfoResponse.getUserList());
            tv_user_cnt.setText(CloudViewMode.formatCount(tagInfoResponse.getUserCnt()));
        }
    }

    @Override
    public void returnLoad(boolean isLoaded) {
        // Both bars are hidden because this layout draws its own title and back control.
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        tv_title.setText("#"+tagName);
        CloudFilterDB currentFilter = CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);

        TagGetTagGalleryListRequest request = new TagGetTagGalleryListRequest();
        request.setMode(currentFilter.getSort());
        request.setFileSort(currentFilter.getSort());
        request.setFileSize(currentFilter.getSize());
        request.setTagName(tagName);
        // The tag name goes into the request and is also passed to the child fragment itself; the
        // request object is kept there and reused by reloadGallery.
        refreshFragment = CloudRefreshFragment.create(this.itb, CloudRefreshFragment.class, request, "Tag/GetTagGalleryListV3", tagName, false);
        refreshFragment.setUIEnum(CloudRefreshUIEnum.Topic);
        // The empty tip stays hidden while the gallery has items; tapping it opens the filter
        // dialog.
        refreshFragment.setRefreshStateListener(new CloudRefreshFragment.ICloudRefreshState() {
            @Override
            public void onEmpty() {
                tv_filter_empty_tips.setVisibility(View.VISIBLE);
            }
            @Override
            public void onNotEmpty() {
                tv_filter_empty_tips.setVisibility(View.GONE);
            }
        });

        // commitNow attaches the child right away instead of queuing the transaction.
        getChildFragmentManager().beginTransaction().replace(R.id.cloud_topic_fragment_s,refreshFragment).commitNow();
        CloudTopicModel.getInstance().loadTagInfo(this,tagName);
        // Registration comes after refreshFragment is set, so an incoming FilterUpdateEvent always
        // finds a request to change.
        EventBusUtils.registerIfNeeded(this);
    }
}
