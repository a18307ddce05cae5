/*
 * Shows one user's profile (score, likes, fans, medals, sign, country flag and avatar) together
 * with a CloudRefreshFragment in browser_layout loaded through a GetSomeoneListV2Request for that
 * user. The user id arrives as a sticky CodeHolder event. Its subscriber asks CloudHttpModel for
 * the profile, whose answer comes back through onSomeoneInfoLoaded and fills the views and the
 * stored counts. Follow and unfollow clicks change the fans count locally and post an
 * ExpertFollowEvent, which ExpertListFragment applies to its selected row. BoolFlag and
 * PositionHolder events change only the shown score and like count.
 */
package com.dormetec.Dormetec.cloud.explore;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.cloud.CloudPixelInfo;
import com.dormetec.Dormetec.event.cloud.ExpertFollowEvent;
import com.dormetec.Dormetec.event.gallery.BoolFlag;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.event.ids.CodeHolder;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneListV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.cloud.callback.SomeoneInfoCallback;
import com.dormetec.Dormetec.chat.ChatFragment;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.medal.MedalListFragment;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.share2.ShareManager2;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.view.CloudMedalView;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_user_profile)
public class UserProfileFragment extends CloudBaseFragment implements SomeoneInfoCallback {
    @ViewInject(R.id.score)
    TextView scoreText;
    @ViewInject(R.id.like_count)
    TextView likeCountText;
    @ViewInject(R.id.fans_count)
    TextView fansCountText;
    @ViewInject(R.id.sign)
    TextView signText;
    @ViewInject(R.id.avatar)
    StrokeImageView avatarView;
    @ViewInject(R.id.follow_text)
    TextView followText;
    @ViewInject(R.id.follow_icon)
    ImageView followIcon;
    @ViewInject(R.id.nickname)
    TextView nicknameText;
    @ViewInject(R.id.level)
    TextView levelText;
    @ViewInject(R.id.flag_image)
    ImageView flagView;
    @ViewInject(R.id.follow_button)
    LinearLayout followButton;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottomLayout;

    @ViewInject(R.id.cloud_medal_view)
    CloudMedalView medalView;
    @ViewInject(R.id.medal_image)
    ImageView pixelAmbView;

    private PixelBean pixelBean;
    /**
     * Created on the first CodeHolder and reused for later ones.
     */
    CloudRefreshFragment refreshFragment = null;

    /**
     * Follow state as last loaded or clicked; it decides what follow_button and bottom_layout do.
     */
    private boolean isFollowing;
    /**
     * Counts from the last profile load; only fansCount changes locally, through follow clicks.
     */
    private int score;
    private int likeCount;
    private int fansCount;
    private String nickName;
    private String headId;
    private String pixelAmbName;
    private String pixelAmbId;
    private String webUrl;//地址分享链接


    /**
     * Holds the user id this screen shows; the click handlers read it, so they assume a CodeHolder
     * has already arrived.
     */
    private CodeHolder userEvent;

    /**
     * score and score_label are listed here but match no case, so their clicks do nothing.
     */
    @Event({R.id.bottom_layout, R.id.score, R.id.score_label, R.id.back_button, R.id.follow_button, R.id.medal_image, R.id.share_button})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // back_button only calls FragmentUtils.setBackEnabled(false); no fragment is
                // removed here.
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.follow_button:
                // While following, follow_button unfollows: it sends the request, lowers the fans
                // count by one, restyles the button and posts the new count. While not following,
                // it opens the chat instead.
                if (isFollowing) {
                    CloudHttpModel.getInstance().followExpert(userEvent.getCode(), false);
                    fansCount--;
                    fansCountText.setText("" + CloudViewHelper.formatCount(fansCount));
                    // updateFollowState(true) shows the follow style and sets isFollowing to
                    // false.
                    updateFollowState(true);
                    EventBusUtils.post(new ExpertFollowEvent(false, fansCount));
                } else {
                    LogUtil.e("getId ===========   " + userEvent.getCode());
                    // Posted sticky before ChatFragment is created, so the chat screen picks the
                    // user data up once it registers.
                    EventBusUtils.postSticky(new CloudPixelInfo(userEvent.getCode(), pixelBean, headId, nickName));
                    itb.replaceFragment(BaseFragment.newInstance(itb, ChatFragment.class));
                }
                break;
            case R.id.share_button:
                // Shares webUrl titled with the nickname, using the avatar file id as the picture.
                new ShareManager2().showWebShareDialog((BaseActivity) getActivity(), nickName, "", webUrl, PixelBean.initWithFileId(headId));
                break;
            case R.id.bottom_layout:
                // bottom_layout does the reverse of follow_button: it opens the chat while
                // following and follows otherwise.
                if (isFollowing) {
                    EventBusUtils.postSticky(new CloudPixelInfo(userEvent.getCode(), pixelBean, headId, nickName));
                    itb.replaceFragment(BaseFragment.newInstance(itb, ChatFragment.class));
                } else {
                    CloudHttpModel.getInstance().followExpert(userEvent.getCode(), true);
                    fansCount++;
                    fansCountText.setText("" + CloudViewHelper.formatCount(fansCount));
                    updateFollowState(false);

                    EventBusUtils.post(new ExpertFollowEvent(true, fansCount));
                }
                break;
            case R.id.medal_image:
                ForumDialog.showForumDialog(getChildFragmentManager(), itb, pixelAmbName, pixelAmbId);
                break;
        }
    }


    @Override
    protected void standardLoad() {
        // Registering delivers a pending sticky CodeHolder to onMessageEvent at once.
        EventBusUtils.registerIfNeeded(this);

    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 数量加载
     */
    public void refreshCounts(boolean isLike) {
        try {
            // Shows the stored score and like count plus or minus one without changing them. Two
            // like events in a row therefore both show score + 1; with score 10 each shows 11. Any
            // exception is ignored.
            if (isLike) {
                scoreText.setText("" + CloudViewHelper.formatCount(score + 1));
                likeCountText.setText("" + CloudViewHelper.formatCount(likeCount + 1));
            } else {
                scoreText.setText("" + CloudViewHelper.formatCount(score - 1));
                likeCountText.setText("" + CloudViewHelper.formatCount(likeCount - 1));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean isReturn) {
        // Hides the title and bottom bars each time the screen is returned to.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CodeHolder userEvent) {
        this.userEvent = userEvent;
        if (userEvent != null) {
            CloudHttpModel.getInstance().loadSomeoneInfo(this, this.userEvent.getCode());
            // Removed once handled, so a profile screen registering later doesn't receive this
            // user id again.
            EventBusUtils.removeStickyEventOfClass(CodeHolder.class);
            GetSomeoneListV2Request getExpertListRequest = new GetSomeoneListV2Request();
            getExpertListRequest.setSomeOneUserId(this.userEvent.getCode());
            if (refreshFragment == null) {
                // commitNow adds the child synchronously within this call, before the bottom
                // controls are set.
                refreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, getExpertListRequest, "GetSomeoneListV2", "experDetails", false);
                getChildFragmentManager().beginTransaction().add(R.id.browser_layout, refreshFragment).commitNow();
            } else {
                refreshFragment.refreshList(getExpertListRequest, "GetSomeoneListV2");
            }
        }


        // The signed-in user's own profile hides both the follow and chat controls; INVISIBLE
        // keeps their space in the layout.
        if (this.userEvent != null && this.userEvent.getCode() == BaseRequestJson.staticGetUserId()) {
            bottomLayout.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSomeoneInfoLoaded(GetSomeoneInfoResponseV2 someoneInfo) {

        score = someoneInfo.getScore();
        likeCount = someoneInfo.getLikeCnt();
        fansCount = someoneInfo.getFansCnt();
        nickName = someoneInfo.getNickName();
        headId = someoneInfo.getHeadId();
        // Integer.parseInt throws on a non-numeric region id, which would end this method before
        // the views below are filled.
        CountryFlagUtils.setCountryFlag(flagView, someoneInfo.getCountryISOCode(), Integer.parseInt(someoneInfo.getRegionId()));
        scoreText.setText(CloudViewHelper.formatCount(someoneInfo.getScore()));
        likeCountText.setText(CloudViewHelper.formatCount(someoneInfo.getLikeCnt()));
        fansCountText.setText(CloudViewHelper.formatCount(someoneInfo.getFansCnt()));

        pixelAmbName = someoneInfo.getPixelAmbName();
        pixelAmbId = someoneInfo.getPixelAmbId();

        webUrl = someoneInfo.getWebUrl();//分享链接
        if (!TextUtils.isEmpty(someoneInfo.getPixelAmbId())) {
            pixelAmbView.setVisibility(View.VISIBLE);
            // The medal image URL is the file server URL, a slash, then the ambassador id; an
            // empty id hides the view instead.
            String fileUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String encodeId = fileUrl + someoneInfo.getPixelAmbId();
            Glide.with(pixelAmbView).load(encodeId).into(pixelAmbView);
        } else {

            pixelAmbView.setVisibility(View.GONE);
        }
        // Matches the server's isFollow (1 means following) using the same styles that
        // updateFollowState uses.
        if (someoneInfo.getIsFollow() == 1) {
            followText.setText(getString(R.string.cloud_following));
            followIcon.setImageResource(R.drawable.icon_following);
            followButton.setBackgroundResource(R.drawable.cloud_user_unfollow_bg);
        } else {
            followText.setText(getString(R.string.cloud_follow));
            followIcon.setImageResource(R.drawable.icon_my_follow);
            followButton.setBackgroundResource(R.drawable.cloud_user_follow_bg);
        }
        isFollowing = someoneInfo.getIsFollow() == 1;

        nicknameText.setText(someoneInfo.getNickName());
        levelText.setText("Lv. " + someoneInfo.getLevel());
        medalView.setMedalImage(someoneInfo.getMedalList());
        // Set again on each load; opens the medal list for the user held in userEvent.
        medalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedalListFragment medalListFragment = BaseFragment.newInstance(itb, MedalListFragment.class);
                medalListFragment.setUserId(userEvent.getCode());
                itb.addFragment(medalListFragment);
            }
        });
        itb.setTitle(someoneInfo.getNickName());
        // An empty head id gets the placeholder image.
        if (TextUtils.isEmpty(someoneInfo.getHeadId())) {
            CloudHttpModel.getInstance().setPlaceholderImage(avatarView);
        } else {
            avatarView.setImageViewWithFileId(someoneInfo.getHeadId());
        }
        signText.setText(someoneInfo.getUserNewSign());

    }

    /**
     * isFollow true means the user is no longer followed: it shows the follow label and sets
     * isFollowing false. False shows the following label and sets it true.
     */
    private void updateFollowState(boolean isFollow) {
        if (isFollow) {
            followText.setText(getString(R.string.cloud_follow));
            followIcon.setImageResource(R.drawable.icon_my_follow);
            followButton.setBackgroundResource(R.drawable.cloud_user_follow_bg);
        } else {
            followText.setText(getString(R.string.cloud_following));
            followIcon.setImageResource(R.drawable.icon_following);
            followButton.setBackgroundResource(R.drawable.cloud_user_unfollow_bg);
        }
        isFollowing = !isFollow;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoolFlag booleanFlag) {
        // The event's flag picks plus or minus one.
        refreshCounts(booleanFlag.flag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionHolder positionHolder) {
        // A K or M suffix is cut off before parsing, so "1.2K" parses as 1.2. If the text doesn't
        // parse, the exception skips the reset below and the shown value stays.
        try {
            String numberText = scoreText.getText().toString();
            // parsing only checks that the shown score is a number; the result is not used
            if ((numberText.indexOf("K") != -1)) {
                Double.valueOf(numberText.substring(0, numberText.indexOf("K")));
            } else if ((numberText.indexOf("M") != -1)) {
                Double.valueOf(numberText.substring(0, numberText.indexOf("M")));
            } else {
                Double.valueOf(numberText);
            }
            // The score text becomes the stored score, whatever it showed before.
            scoreText.setText("" + CloudViewHelper.formatCount(score));
        } catch (Exception e) {
        }
    }
}
