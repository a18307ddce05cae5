/*
 * Builds and drives the user's own profile screen: a header with avatar, name, tag, counters,
 * medals and a daily-mission cat, above a four-page tab pager of the user's content. Setup runs in
 * two steps: standardLoad adjusts the header for the status bar and registers with EventBus, and
 * lazyLoad builds the tabs and starts the network loads. refreshUserInfo fans out into three
 * independent requests (lottery count, profile, vouchers), each updating its own views when it
 * returns. Daily-mission data arrives on every resume, is compared with the copy saved in
 * preferences to detect rank or level gains, and then replaces that copy. Click handlers mostly
 * push new fragments through itb, while EventBus handlers react to filter, avatar, image-pick and
 * user-info changes posted elsewhere.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.CloudRelationshipEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.lzy.imagepicker.view.CropImageView;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.myTabLayout.WeTabLayout;
import com.dormetec.Dormetec.view.custom.myTabLayout.WeTabSelectedListener;
import com.dormetec.Dormetec.view.fragment.aiPixel.AiPixelFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.grade.CloudLevelFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudGradeView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.view.CloudMeItemView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.view.ICloudVoucher;
import com.dormetec.Dormetec.view.fragment.cloudV2.medal.CloudMedalFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.pixelAmb.PixelAmbDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.relation.CloudRelationshipFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.view.CloudMedalView;
import com.dormetec.Dormetec.view.fragment.cloudV2.voucher.CloudVoucherFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.fillGame.model.FillGameModel;
import com.dormetec.Dormetec.view.fragment.home.MoreFragment;
import com.dormetec.Dormetec.view.fragment.home.model.HeadModel;
import com.dormetec.Dormetec.view.fragment.luck.LuckFragment;
import com.dormetec.Dormetec.view.fragment.mall.MallListFragment;
import com.dormetec.Dormetec.view.fragment.more.Account.model.AccountServer;
import com.dormetec.Dormetec.view.fragment.playList.CloudPlayListFragment;
import com.dormetec.Dormetec.view.fragment.shop.model.ShopModel;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudDetailsQuitEvent;
import com.dormetec.Dormetec.event.FilterChangedEvent;
import com.dormetec.Dormetec.event.MeRefreshEvent;
import com.dormetec.Dormetec.event.MeUpdateEvent;

import com.dormetec.Dormetec.event.HeadChangedEvent;
import com.dormetec.Dormetec.event.MeHeadPixelBeanEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.utils.share2.ShareManager2;

import com.dormetec.Dormetec.event.view.UserInfoChangedEvent;

/**
 * Profile fragment whose layout, view fields and click bindings are injected by xUtils
 * annotations; it also acts as the callback target for voucher and mission results, so those
 * results land in onVouchersLoaded and showDailyMissions.
 */
@ContentView(R.layout.v5_fragment_cloud_me)
public class CloudMeFragment extends BaseFragment implements ICloudVoucher, ICloudGradeView {
    @ViewInject(R.id.al_bar)
    AppBarLayout al_bar;
    @ViewInject(R.id.iv_pixelAmb)
    ImageView iv_pixelAmb;
    @ViewInject(R.id.tv_pixelAmb)
    TextView tv_pixelAmb;
    /**
     * The three pixelAmb fields are filled by loadUserInfo and handed to PixelAmbDialogFragment on
     * click; before the first profile response they hold null, null and 0.
     */
    private String pixelAmbId;
    private String pixelAmbName;
    private int pixelAmbTypeId;
    @ViewInject(R.id.me_iv_shape)
    View me_iv_shape; // 形状

    @ViewInject(R.id.cv_medal)
    CloudMedalView cv_medal; // 勋章
    @ViewInject(R.id.me_following)
    CloudMeItemView me_following;
    @ViewInject(R.id.me_fans)
    CloudMeItemView me_fans;
    @ViewInject(R.id.me_like)
    CloudMeItemView me_like;
    @ViewInject(R.id.me_score)
    CloudMeItemView me_score;
    @ViewInject(R.id.me_coupon)
    CloudMeItemView me_coupon;
    @ViewInject(R.id.me_lottery)
    CloudMeItemView me_lottery;

    @ViewInject(R.id.me_background)
    ImageView me_background;
    @ViewInject(R.id.cloud_me_head)
    StrokeImageView cloud_me_head;
    @ViewInject(R.id.cloud_me_name)
    TextView cloud_me_name;

    @ViewInject(R.id.cl_cat_layout)
    ConstraintLayout cl_cat_layout;
    @ViewInject(R.id.iv_cat)
    ImageView iv_cat;
    @ViewInject(R.id.tv_cat_msg)
    TextView tv_cat_msg;

    @ViewInject(R.id.iv_more)
    ImageView iv_more;
    @ViewInject(R.id.me_shop)
    ImageView me_shop;
    @ViewInject(R.id.me_shop_text)
    TextView me_shop_text;

    @ViewInject(R.id.tv_level)
    TextView tv_level;

    @ViewInject(R.id.tv_tag)
    TextView tv_tag;

    //bar
    @ViewInject(R.id.cl_tab_layout)
    ConstraintLayout cl_tab_layout;
    @ViewInject(R.id.iv_rank_icon)
    LottieAnimationView iv_rank_icon;
    @ViewInject(R.id.mTabLayout)
    WeTabLayout mTabLayout;
    @ViewInject(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Profile page link from the last profile response, used as the share target when the share
     * icon is tapped; null until that response arrives.
     */
    private String webUrl;
    /**
     * Pager pages in tab order, either newly built or reused from restored child fragments in
     * initTabs; positions 1 and 2 must hold CloudRefreshFragment instances because the refresh
     * helpers cast them by index.
     */
    private ArrayList fragments = new ArrayList();
    private String logTag = getClass().getSimpleName();
    /**
     * One builder serves both opening the picker and decoding its result in the ImagePickEvent
     * handler.
     */
    private ImagePickerBuilder imagePicker = new ImagePickerBuilder();
    /**
     * Raw tag text from the last profile response, passed to the tag editor so it opens
     * pre-filled; the displayed tag is a reformatted HTML version of it.
     */
    private String userNewSign;
    /**
     * Source of the lottery count and of the background-image upload.
     */
    private CloudLocalModel localModel = new CloudLocalModel();

    // tab swipe
    private int localTabIndex = 0;
    /**
     * Pager positions of the upload and favorite lists; they must match the order pages are added
     * in initTabs, otherwise the tab-click refresh would cast the wrong page.
     */
    private int uploadTabIndex = 1;
    private int favoriteTabIndex = 2;
    /**
     * Updated by the tab-selected listener and compared in the tab-click listener to tell a tap on
     * the already selected tab from a switch.
     */
    private int selectedTabIndex = 0;
    /**
     * Current list filter, seeded into both list requests and the playlist page at build time and
     * into the filter dialog, and replaced by FilterChangedEvent.
     */
    private int fileSize = 127;
    private int fileSort = 0;

    // mission status
    private boolean designMissionDone = false;
    /**
     * These flags record, in memory only, which mission prompts the user has already tapped;
     * showDailyMissions skips a prompt whose flag is set, so the cat moves on to the next pending
     * mission even before the server reports it done. They reset whenever the fragment is
     * recreated.
     */
    private boolean aiMissionDone = false;
    private boolean fillGameMissionDone = false;
    private boolean followMissionDone = false;
    private boolean commentMissionDone = false;
    private boolean secondAiMissionDone = false;
    private boolean allMissionsDone = false;
    /**
     * Level from the latest mission response, read later by onCatClicked to pick which rank the
     * unlock dialog shows.
     */
    private int curLevel;
    /**
     * Set by showDailyMissions and read by onCatClicked so a tap acts on the same prompt that is
     * on screen; at most one of the two is true because level-up is only checked when there is no
     * rank-up.
     */
    private boolean catRankUp = false;
    private boolean catLevelUp = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(MeRefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageEvent(MeUpdateEvent event) {

    }

    /**
     * A null list leaves the previous coupon count in place; otherwise the count shown is the list
     * size.
     */
    @Override
    public void onVouchersLoaded(List vouchers) {
        if (vouchers != null) {
            me_coupon.title.setText(CloudViewMode.formatCountPadded(vouchers.size()));
        }
    }

    /**
     * Picks the one cat message to show, in strict priority: rank-up, then level-up, then the
     * pending missions in a fixed order, then the all-done message; if nothing matches the message
     * stays hidden.
     */
    @Override
    public void showDailyMissions(EveryDayMissionResponse everyDayMissionResponse) {
        if (everyDayMissionResponse != null) {
            // Kept for onCatClicked, which needs the level after the response object is gone.
            curLevel = everyDayMissionResponse.getCurLevel();
            // Both the message and the rank icon start hidden on each call so a prompt from an
            // earlier response cannot linger.
            tv_cat_msg.setVisibility(View.GONE);
            iv_rank_icon.setVisibility(View.GONE);

            // Must run before saveEveryDayMission at the end, since both checks compare against
            // the saved copy; saving first would make them compare the response with itself and
            // always return false. Example: saved level 15 (rank 1), new level 16 (rank 2) gives
            // catRankUp true and catLevelUp false.
            catRankUp = hasRankUp(everyDayMissionResponse);
            catLevelUp = !catRankUp && hasLevelUp(everyDayMissionResponse);
            if (catRankUp) {
                // rank up - show new cat icon
                iv_rank_icon.setVisibility(View.VISIBLE);
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_rank_up_msg));
            } else if (catLevelUp) {
                // level up normal
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_level_up_msg));
            } else if (everyDayMissionResponse.getMissionDesign() == 0 && !designMissionDone) {
                // create daily design
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_mission_daily_design));
            } else if (everyDayMissionResponse.getMissionAI() == 0 && !aiMissionDone) {
                // ai pixel
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_mission_ai_pixel));
            } else if (everyDayMissionResponse.getMissionFillGame() == 0 && !fillGameMissionDone) {
                // fill in the blank
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_mission_fill_in_blank));
            } else if (everyDayMissionResponse.getMissionFollow() == 0 && !followMissionDone) {
                // follow a creator
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_mission_follow_creator));
            } else if (everyDayMissionResponse.getMissionComment() == 0 && !commentMissionDone) {
                // comment on posts
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_mission_comment_posts));
            } else if (everyDayMissionResponse.getMissionAI() == 0 && !secondAiMissionDone) {
                // ai pixel again
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_mission_ai_pixel_again));
            } else if (!allMissionsDone && everyDayMissionResponse.getMissionDesign() == 1
                    && everyDayMissionResponse.getMissionShare() == 1
                    && everyDayMissionResponse.getMissionComment() == 1
                    && everyDayMissionResponse.getMissionAI() == 1
                    && everyDayMissionResponse.getMissionFillGame() == 1
                    && everyDayMissionResponse.getMissionFollow() == 1
            ) {
                // Reached only when the six mission values, share included, are all 1 and the cat
                // has not been tapped on this message yet; share has no prompt of its own and only
                // matters here.
                tv_cat_msg.setVisibility(View.VISIBLE);
                tv_cat_msg.setText(getString(R.string.cat_missions_complete_msg));
            }

            // cat img
            if (getRankFromLevel(everyDayMissionResponse.getCurLevel()) == 0) {
                // Rank 0 to 3 from getRankFromLevel map to the f, e, d and c images; any level of
                // 24 or more stays on the c image.
                iv_cat.setImageResource(R.mipmap.ic_cat_rank_f);
            } else if (getRankFromLevel(everyDayMissionResponse.getCurLevel()) == 1) {
                iv_cat.setImageResource(R.mipmap.ic_cat_rank_e);
            } else if (getRankFromLevel(everyDayMissionResponse.getCurLevel()) == 2) {
                iv_cat.setImageResource(R.mipmap.ic_cat_rank_d);
            } else if (getRankFromLevel(everyDayMissionResponse.getCurLevel()) == 3) {
                iv_cat.setImageResource(R.mipmap.ic_cat_rank_c);
            }

            // Becomes the baseline for the next rank and level comparison and the data
            // onCatClicked reads.
            PreferenceUtil.saveEveryDayMission(everyDayMissionResponse);
        }
    }

    /**
     * Builds the tabs first, then fills the header from cached user info and starts the network
     * refresh.
     */
    @Override
    protected void lazyLoad() {
        initTabs();
        cloud_me_head.setImageViewWithFileId(HeadModel.getCurrentHeadId());
        // The background is loaded only when a background id exists, as file server URL plus "/"
        // plus the id; otherwise the layout's default image stays.
        if (!TextUtils.isEmpty(GlobalApplication.getInstance().getUserInfo().getBackgroundId())) {
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/"
                    + GlobalApplication.getInstance().getUserInfo().getBackgroundId();
            GlideApp.with(getContext()).load(url).into(me_background);
        }
        me_shop_text.setText("Lumatile " + getString(R.string.recharge));
        refreshUserInfo();
        // Inside the gallery-import host the share icon is made invisible, which keeps its layout
        // space unlike GONE.
        if (getActivity() instanceof ImportGalleryActivity) {
            me_iv_shape.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets the shared picker config gets the new screen width as crop width after
        // rotation, with the same 300 height configImagePicker uses.
        if (CommonUtil.isTablet(getContext())) {
            ImagePickerConfig config = ImagePickerConfig.getInstance();
            config.setFocusWidth(WindowUtil.getScreenWidth());
            config.setFocusHeight(300);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * All listed view ids are routed by xUtils into this one handler, which dispatches on the
     * clicked id.
     */
    @Event({R.id.tv_level, R.id.cloud_me_name, R.id.cloud_me_head, R.id.iv_more, R.id.iv_pixelAmb,
            R.id.tv_tag, R.id.me_iv_shape, R.id.me_like, R.id.me_fans, R.id.me_following, R.id.me_coupon,
            R.id.me_score, R.id.me_lottery,
            R.id.me_background, R.id.tv_pixelAmb, R.id.me_shop, R.id.me_shop_text, R.id.iv_filter, R.id.cl_cat_layout, R.id.iv_rank_icon})
    private void onClick(View view) {
        // Most branches open a screen by creating a fragment with BaseFragment.newInstance and
        // pushing it with itb.addFragment.
        switch (view.getId()) {
            case R.id.tv_level: {
                itb.addFragment(BaseFragment.newInstance(itb, CloudLevelFragment.class));
            }
            break;
            case R.id.cl_cat_layout: {
                onCatClicked();
            }
            break;
            case R.id.iv_rank_icon: {
                // rank up
            }
            break;

            case R.id.cloud_me_name:
                showNameEditDialog();
                break;
            // The avatar gallery is opened only when the host activity is a BaseActivity; other
            // hosts ignore the tap.
            case R.id.cloud_me_head:
                // 头像
                if (getActivity() instanceof BaseActivity) {
                    JumpControl.create().setGalleryEnum(GalleryEnum.ME_HEAD_GALLERY).openImportGallery(itb);
                }
                break;
            case R.id.iv_more:
                itb.addFragment(BaseFragment.newInstance(itb, MoreFragment.class));
                break;
            // Both the badge image and its label open the same dialog with the values saved from
            // the last profile response.
            case R.id.iv_pixelAmb:
            case R.id.tv_pixelAmb:
                PixelAmbDialogFragment.show(getChildFragmentManager(), itb, pixelAmbName, pixelAmbId, pixelAmbTypeId);
                break;
            // The editor receives the raw tag text so it opens with the current tag rather than
            // the formatted display.
            case R.id.tv_tag:
                CloudEditTagFragment cloudEditTagFragment = BaseFragment.newInstance(itb, CloudEditTagFragment.class);
                cloudEditTagFragment.setTag(userNewSign);
                itb.addFragment(cloudEditTagFragment);
                break;
            // The host activity is cast to BaseActivity here; the share uses the cached nickname,
            // an empty description, webUrl and the current head file id.
            case R.id.me_iv_shape:
                // 分享
                new ShareManager2().showWebShareDialog((BaseActivity) getActivity(), GlobalApplication.getInstance().getUserInfo().getNickname(),
                        "", webUrl, PixelBean.initWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId()));
                break;
            // Following and fans open the same relationship screen and differ only in the
            // relationship type set before pushing.
            case R.id.me_following: {
                CloudRelationshipFragment renvelFragement = BaseFragment.newInstance(itb,
                        CloudRelationshipFragment.class);
                renvelFragement.setRelationshipType(CloudRelationshipEnum.FOLLOWIMG);
                itb.addFragment(renvelFragement);
            }
            break;
            case R.id.me_fans:
                CloudRelationshipFragment renvelFragementfans = BaseFragment.newInstance(itb,
                        CloudRelationshipFragment.class);
                renvelFragementfans.setRelationshipType(CloudRelationshipEnum.FOLLOWERS);
                itb.addFragment(renvelFragementfans);
                break;
            case R.id.me_coupon:
                itb.addFragment(BaseFragment.newInstance(itb, CloudVoucherFragment.class));
                break;
            case R.id.me_score:
                itb.addFragment(BaseFragment.newInstance(itb, MallListFragment.class));
                break;
            case R.id.me_lottery:
                itb.addFragment(BaseFragment.newInstance(itb, LuckFragment.class));
                break;
            case R.id.me_background:
                showHeadPicker();
                break;
            case R.id.me_shop:
                ShopModel.getInstance().openShop(itb);
                break;
            case R.id.me_shop_text:
                ShopModel.getInstance().openShop(itb);
                break;
            // The dialog is seeded with the current fileSize and fileSort and shown with the local
            // filter section enabled.
            case R.id.iv_filter:
                MeFilterDialogFragment meFilterDialogFragment = new MeFilterDialogFragment();
                meFilterDialogFragment.setFilterState(fileSize, fileSort);
                meFilterDialogFragment.setShowLocalFilter(true);
                meFilterDialogFragment.show(getChildFragmentManager(), "");
                break;
        }
    }

    /**
     * True only when a saved mission response exists and the new level is strictly higher; with
     * nothing saved, such as on first launch, no level-up is reported.
     */
    private boolean hasLevelUp(EveryDayMissionResponse respNew) {
        EveryDayMissionResponse respOld = PreferenceUtil.getEveryDayMission();
        if (respOld == null) {
            return false;
        }
        return respNew.getCurLevel() > respOld.getCurLevel();
    }

    /**
     * Compares ranks, not levels, so a gain inside one band is not a rank-up: 9 to 10 stays at
     * rank 1 and returns false, while 7 to 8 moves rank 0 to 1 and returns true.
     */
    private boolean hasRankUp(EveryDayMissionResponse respNew) {
        EveryDayMissionResponse respOld = PreferenceUtil.getEveryDayMission();
        if (respOld == null) {
            return false;
        }

        int oldRank = getRankFromLevel(respOld.getCurLevel());
        int newRank = getRankFromLevel(respNew.getCurLevel());
        return newRank > oldRank;
    }

    /**
     * Maps levels into four bands of eight: 0 to 7 gives 0, 8 to 15 gives 1, 16 to 23 gives 2, and
     * 24 or more gives 3; negative levels fall into rank 0.
     */
    private int getRankFromLevel(int level) {
        if (level >= 24) return 3;
        else if (level >= 16) return 2;
        else if (level >= 8) return 1;
        else return 0;
    }

    /**
     * On failure only a debug line is logged and the lottery item keeps its previous value.
     */
    private void loadLotteryCount() {
        localModel.getLotteryCount().subscribe(new Consumer<LotteryGetLotteryCntResponse>() {
            @Override
            public void accept(LotteryGetLotteryCntResponse response) {
                me_lottery.title.setText(CloudViewMode.formatCountPadded(response.getLotteryCnt()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogUtils.logDebug(logTag, "GetLotteryCount " + e.getMessage());
            }
        });
    }

    /**
     * Fetches the current user's profile; on success it first writes score, follow count, country
     * and region into the shared user info object so other screens see them, then refreshes the
     * header views.
     */
    private void loadUserInfo() {
        CloudModelV2.getInstance().getSomeoneInfo(BaseRequestJson.staticGetUserId(), false)
                .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                    @Override
                    public void accept(GetSomeoneInfoResponseV2 response) {

                        GlobalApplication.getInstance().getUserInfo().setScore(response.getScore());
                        GlobalApplication.getInstance().getUserInfo().setFollowCnt(response.getFollowCnt());
                        GlobalApplication.getInstance().getUserInfo().setCountryISOCode(response.getCountryISOCode());
                        GlobalApplication.getInstance().getUserInfo().setRegionId(Integer.parseInt(response.getRegionId()));
                        me_score.title.setText(CloudViewMode.formatCountPadded(response.getScore()));
                        me_like.title.setText(CloudViewMode.formatCountPadded(response.getLikeCnt()));
                        me_fans.title.setText(CloudViewMode.formatCountPadded(response.getFansCnt()));
                        me_following.title.setText(CloudViewMode.formatCountPadded(response.getFollowCnt()));
                        tv_level.setText("Lv." + response.getLevel());
                        cv_medal.setMedalImage(response.getMedalList());

                        // The tag is shown as HTML with a green edit label appended; an empty sign
                        // falls back to the default tag text, and a non-empty one has CR and LF
                        // removed so it stays on one line.
                        userNewSign = response.getUserNewSign();
                        String tag = TextUtils.isEmpty(response.getUserNewSign()) ? getString(R.string.me_tag) + "<font color=\"#20AE3c\"> " + getString(R.string.edit_tag) + "</font>"
                                : response.getUserNewSign().replaceAll("\r|\n", "") + "<font color=\"#20AE3c\"> " + getString(R.string.edit_tag) + "</font>";
                        tv_tag.setText(Html.fromHtml(tag));
                        // The badge row is shown only when the profile has a badge id, loaded from
                        // the file server; type 14 uses a local string instead of the
                        // server-supplied name.
                        if (!TextUtils.isEmpty(response.getPixelAmbId())) {
                            GlideApp.with(iv_pixelAmb)
                                    .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + response.getPixelAmbId())
                                    .into(iv_pixelAmb);
                            if (response.getPixelAmbTypeId() == 14) {
                                tv_pixelAmb.setText(getString(R.string.pixel_amb_type_14));
                            } else {
                                tv_pixelAmb.setText(response.getPixelAmbName());
                            }
                            iv_pixelAmb.setVisibility(View.VISIBLE);
                            tv_pixelAmb.setVisibility(View.VISIBLE);
                        } else {
                            iv_pixelAmb.setVisibility(View.GONE);
                            tv_pixelAmb.setVisibility(View.GONE);
                        }
                        // Saved for the share button and the badge dialog, which run later from
                        // click handlers.
                        webUrl = response.getWebUrl();
                        pixelAmbName = response.getPixelAmbName();
                        pixelAmbId = response.getPixelAmbId();
                        pixelAmbTypeId = response.getPixelAmbTypeId();
                        // The medal listener is set again on each successful load; it opens the
                        // medal screen for the current user id.
                        cv_medal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CloudMedalFragment childFragment = BaseFragment.newInstance(itb, CloudMedalFragment.class);
                                childFragment.setUserId(BaseRequestJson.staticGetUserId());
                                itb.addFragment(childFragment);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        LogUtils.logDebug(logTag, "GetSomeoneInfo " + e.getMessage());
                    }
                });
    }

    /**
     * A tap with no visible message opens the level screen; otherwise it hides the message and
     * acts on the same priority chain showDailyMissions used to choose it.
     */
    private void onCatClicked() {
        if (tv_cat_msg.getVisibility() == View.GONE) {
            itb.addFragment(BaseFragment.newInstance(itb, CloudLevelFragment.class));
            return;
        }

        // Starts a 200 ms fade; the branches below run immediately and do not wait for it to
        // finish.
        hideWithAnimation(tv_cat_msg);

        // Reads the copy saved by showDailyMissions, so the chain sees the same mission values
        // that produced the visible message.
        EveryDayMissionResponse mission = PreferenceUtil.getEveryDayMission();
        if (catRankUp) {
            hideWithAnimation(iv_rank_icon);

            // Show rank up dialog
            int newRank = getRankFromLevel(curLevel);
            // The dialog is given the rank for curLevel, for example rank 2 for level 17, and uses
            // itb to navigate.
            CatRankUnlockedDialog rankUpDialog = new CatRankUnlockedDialog();
            rankUpDialog.setUnlockLevel(newRank);
            rankUpDialog.setNavigator(itb);
            rankUpDialog.show(getChildFragmentManager(), "");

        } else if (catLevelUp) {
            // level up normal
            itb.addFragment(BaseFragment.newInstance(itb, CloudLevelFragment.class));

        } else if (mission.getMissionDesign() == 0 && !designMissionDone) {
            // create daily design
            designMissionDone = true;
            // The flag set just before means the next showDailyMissions call skips the design
            // prompt even if the server still reports it pending.
            JumpControl.create().openDesign(itb);

        } else if (mission.getMissionAI() == 0 && !aiMissionDone) {
            // ai pixel
            aiMissionDone = true;
            itb.addFragment(BaseFragment.newInstance(itb, AiPixelFragment.class));

        } else if (mission.getMissionFillGame() == 0 && !fillGameMissionDone) {
            // fill in the blank
            fillGameMissionDone = true;
            itb.addFragment(new FillGameModel().getStartFragment(itb));

        } else if (mission.getMissionFollow() == 0 && !followMissionDone) {
            // follow a creator
            followMissionDone = true;

        } else if (mission.getMissionComment() == 0 && !commentMissionDone) {
            // comment on posts
            commentMissionDone = true;

        } else if (mission.getMissionAI() == 0 && !secondAiMissionDone) {
            // ai pixel again
            secondAiMissionDone = true;

        } else if (!allMissionsDone && mission.getMissionDesign() == 1
                && mission.getMissionShare() == 1
                && mission.getMissionComment() == 1
                && mission.getMissionAI() == 1
                && mission.getMissionFillGame() == 1
                && mission.getMissionFollow() == 1) {
            // Once set, the completion message is not shown again until the fragment is recreated.
            allMissionsDone = true;
        }
    }

    /**
     * Fades the view to zero alpha while shrinking it to 80 percent over 200 ms, then hides it.
     */
    private void hideWithAnimation(View view) {
        view.animate()
                .alpha(0f)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // After hiding, alpha and scale go back to 1 so a later
                        // setVisibility(VISIBLE) shows the view at full size rather than
                        // invisible.
                        view.setVisibility(View.GONE);
                        view.setAlpha(1f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                })
                .start();
    }

    /**
     * Writes into the shared ImagePickerConfig singleton, so it must run before each picker
     * launch: a single image with camera allowed, cropped to a fixed full-screen-width by 300
     * rectangle.
     */
    private void configImagePicker() {
        ImagePickerConfig imagePickerConfig = ImagePickerConfig.getInstance();
        imagePickerConfig.setShowCamera(true);
        imagePickerConfig.setMultiMode(false);
        imagePickerConfig.setCrop(true);
        imagePickerConfig.setSaveRectangle(false);
        imagePickerConfig.setSelectLimit(1);
        imagePickerConfig.setStyle(CropImageView.Style.RECTANGLE);
        imagePickerConfig.setFocusWidth(WindowUtil.getScreenWidth());
        imagePickerConfig.setFocusHeight(300);
        imagePickerConfig.setFreeCrop(false);
    }

    /**
     * Picks a new background image: configures the picker, asks for confirmation, then requests
     * media permissions before opening the picker.
     */
    private void showHeadPicker() {
        configImagePicker();
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity());
        dialog.builder()
                .setMsg(getString(R.string.send_picture_msg))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens only from the permission callback, so a denied request
                        // leaves the picker closed.
                        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                                                   @Override
                                                   public void superPermission() {
                                                       // The tag "CloudMeFragment" is what the
                                                       // ImagePickEvent handler filters on, so results from
                                                       // pickers opened by other screens are ignored.
                                                       imagePicker.openPicker(itb, "CloudMeFragment", 1, 25, 1, 1, ImagePickerLoadEnum.IMAGE);
                                                   }
                                               },
                                CloudMeFragment.this, new String[]{"android.permission.READ_MEDIA_IMAGES",
                                        "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"}
                        );
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Builds the four tab pages (local, upload, favorite, playlist) and wires the tab strip to the
     * pager; titles and pages must be kept in the same order.
     */
    private void initTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.me_local));
        titles.add(getString(R.string.me_upload));
        titles.add(getString(R.string.me_favorite));
        titles.add(getString(R.string.play_list));

        // Child fragments already attached to this fragment's manager are present when the system
        // recreates it.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList.size() >= 4) {
            // restored after recreation: reuse the existing child fragments
            List<Fragment> rootFragments = FragmentUtils.castList(fragmentList);
            // Reused pages keep the order in which the child manager holds them, which the tab
            // indexes rely on.
            fragments.addAll(rootFragments);
        } else {
            // Each new page is given a BaseRestoreIndex equal to its pager position, 0 to 3.
            CloudLocalFragment cloudLocalFragment = BaseFragment.newInstance(itb, CloudLocalFragment.class);
            cloudLocalFragment.BaseRestoreIndex = 0;
            // Immersive status bar handling is turned on for every page unless the host is the
            // gallery-import activity, matching standardLoad.
            if (!(getActivity() instanceof ImportGalleryActivity)) {
                cloudLocalFragment.enableImmersiveStatusBar = true;
            }

            // Upload and favorite pages each get their own request object carrying the current
            // filter; FilterChangedEvent later edits these same objects through getRequest.
            GetCloudBaseRequestV2 getMyUploadListRequest = new GetCloudBaseRequestV2();
            getMyUploadListRequest.setFileSize(fileSize);
            getMyUploadListRequest.setFileSort(fileSort);
            // The string argument names the list call the page uses; upload and favorite differ in
            // it, in the UI enum and in the final boolean.
            CloudRefreshFragment uploadRefreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, getMyUploadListRequest, "GetMyUploadListV3", getString(R.string.me_upload), true);
            uploadRefreshFragment.BaseRestoreIndex = 1;
            uploadRefreshFragment.setUIEnum(CloudRefreshUIEnum.MeUpload);

            if (!(getActivity() instanceof ImportGalleryActivity)) {
                uploadRefreshFragment.enableImmersiveStatusBar = true;
            }
            GetCloudBaseRequestV2 getMyLikeListRequest = new GetCloudBaseRequestV2();
            getMyLikeListRequest.setFileSize(fileSize);
            getMyLikeListRequest.setFileSort(fileSort);
            CloudRefreshFragment favoritRefreshFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, getMyLikeListRequest, "GetMyLikeListV3", getString(R.string.me_favorite), false);
            favoritRefreshFragment.BaseRestoreIndex = 2;
            favoritRefreshFragment.setUIEnum(CloudRefreshUIEnum.MeFavorite);

            if (!(getActivity() instanceof ImportGalleryActivity)) {
                favoritRefreshFragment.enableImmersiveStatusBar = true;
            }

            CloudPlayListFragment playListFragment = BaseFragment.newInstance(itb, CloudPlayListFragment.class);
            playListFragment.BaseRestoreIndex = 3;
            if (!(getActivity() instanceof ImportGalleryActivity)) {
                playListFragment.enableImmersiveStatusBar = true;
            }
            // The playlist page receives only fileSize, as its source type; fileSort does not
            // apply to it.
            playListFragment.setSourceType(fileSize);
            fragments.add(cloudLocalFragment);
            fragments.add(uploadRefreshFragment);
            fragments.add(favoritRefreshFragment);
            fragments.add(playListFragment);
        }

        this.mTabLayout.setTabContainerGravity(Gravity.LEFT);
        mTabLayout.setIndicatorColors(new int[]{Color.parseColor("#FFE032"), Color.parseColor("#FD7872")});
        // Attaching with the titles list gives the tab strip the same four labels the adapter
        // returns.
        mTabLayout.attachToViewPager(mViewPager, titles);
        // A limit equal to the page count keeps every page alive, so switching tabs does not
        // destroy and reload lists.
        this.mViewPager.setOffscreenPageLimit(fragments.size());
        // Behavior 1 resumes only the visible page; getItem returns the prebuilt instances instead
        // of creating new ones.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = (Fragment) fragments.get(position);
                LogUtils.logDebug(logTag, "" + fragment.getClass());
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With four titles and four pages the modulo is an identity mapping, for example
                // position 3 gives title 3.
                return titles.get(position % titles.size());
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mTabLayout.setTabSelectedListener(new WeTabSelectedListener() {
            @Override
            public void onTabSelected(View v, int pos) {
                // Only records the selection; the refresh decision is made in the tab-click
                // listener.
                selectedTabIndex = pos;
            }

            @Override
            public void onPreTabSelected(View v, int pos) {
            }
        });
        mTabLayout.setTabOnClickListener(new WeTabLayout.WeTabOnClickListener() {
            @Override
            public void onTabOnClick(int pos) {
                // clicking the already selected tab reloads its list
                if (selectedTabIndex == pos) {
                    // Only the upload and favorite tabs reload on a repeat tap; local and playlist
                    // do nothing.
                    if (pos == uploadTabIndex) {
                        refreshUploadList();
                    } else if (pos == favoriteTabIndex) {
                        refreshFavoriteList();
                    }
                }
            }
        });
        // The pager opens on the upload tab, position 1.
        mViewPager.setCurrentItem(1);
    }

    private void refreshFavoriteList() {
        // The size check avoids an index error when fewer than three pages exist; the cast relies
        // on position 2 being a CloudRefreshFragment.
        if (fragments.size() >= 3) {
            ((CloudRefreshFragment) fragments.get(favoriteTabIndex)).refresh();
        }
    }

    private void refreshUploadList() {
        if (fragments.size() >= 3) {
            ((CloudRefreshFragment) fragments.get(uploadTabIndex)).refresh();
        }
    }

    /**
     * Shows an editable name dialog pre-filled with the displayed name and saves the new name to
     * the server.
     */
    @SuppressLint("CheckResult")
    private void showNameEditDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext());
        dialog.builder()
                .setEdit(true)
                .setEditText(cloud_me_name.getText().toString())
                .setTitle(ResourceUtils.getStringRes(R.string.edit_name))
                .setPositiveButton(ResourceUtils.getStringRes(R.string.sure), new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(View v) {
                        // Empty names and names over 32 characters stop with a toast and leave the
                        // dialog open; 32 passes, 33 is rejected, counted in UTF-16 chars.
                        if (dialog.getEditText().isEmpty()) {
                            ToastUtil.showToast(getString(R.string.not_empty));
                            return;
                        }
                        if (dialog.getEditText().length() > 32) {
                            ToastUtil.showToast(getString(R.string.max_length));
                            return;
                        }
                        itb.showLoading("");
                        String userName = dialog.getEditText();
                        // Sends the new name with an empty second field and the cached birthday;
                        // loading is cleared on both success and failure.
                        AccountServer.getInstance().setUserInfo(userName, "", GlobalApplication.getInstance().getUserInfo().getBirthday())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String userName) {
                                        itb.hideLoading();
                                        // Shows the name string the call emits, which shadows the
                                        // local userName.
                                        cloud_me_name.setText(userName);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        itb.hideLoading();
                                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.error_tip));
                                    }
                                });
                    }
                })
                .setNegativeButton(ResourceUtils.getStringRes(R.string.cancel), null).show();
    }

    /**
     * Called on first load and whenever the screen returns with a refresh; the null check avoids
     * touching views after they are gone.
     */
    private void refreshUserInfo() {
        if (cloud_me_head == null) {
            // destroy
            return;
        }
        // The name comes from cached user info straight away, while the counters wait for their
        // three requests.
        cloud_me_name.setText(GlobalApplication.getInstance().getUserInfo().getNickname());
        loadLotteryCount();
        loadUserInfo();
        // The voucher result is routed to onVouchersLoaded, which updates the coupon count.
        CloudHttpModel.loadDiscountList(this::onVouchersLoaded);
    }

    /**
     * Refreshes only when this fragment is on top, so a details screen closing over some other
     * screen does not trigger network calls here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudDetailsQuitEvent event) {
        if (FragmentUtils.getTopFragment() == this) {
            returnLoad(true);
        }
    }

    /**
     * Applies a new list filter to every content page and reloads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterChangedEvent event) {
        // Same size and sort as now means no change, so nothing is reloaded.
        if (event.getFileSize() == this.fileSize && event.getFileSort() == this.fileSort) {
            return;
        }
        this.fileSize = event.getFileSize();
        this.fileSort = event.getFileSort();
        if (fragments != null) {
            // Refresh pages get the new values written into their request and reload; other page
            // types are skipped except the playlist.
            for (Object fragment : fragments) {
                if (fragment instanceof CloudRefreshFragment) {
                    CloudRefreshFragment refreshFragment = (CloudRefreshFragment) fragment;
                    refreshFragment.getRequest().setFileSort(fileSort);
                    refreshFragment.getRequest().setFileSize(fileSize);
                    refreshFragment.refresh();
                } else if (fragment instanceof CloudPlayListFragment) {
                    CloudPlayListFragment cloudPlayListFragment = (CloudPlayListFragment) fragment;
                    // The playlist only gets the new size as its source type and is not told to
                    // reload here.
                    cloudPlayListFragment.setSourceType(fileSize);
                }
            }
        }
    }

    /**
     * ASYNC mode delivers this on a background thread, separate from the poster, and it reloads
     * the profile.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(UserInfoChangedEvent event) {
        loadUserInfo();
    }

    /**
     * Sticky delivery means an avatar choice posted before this fragment registered still arrives
     * when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(MeHeadPixelBeanEvent event) {
        LogUtils.logDebug(logTag, "MeHeadPixelBeanEvent " + event.pixelBean.getName());
        // Loading stays up until setUserHead emits, plus a 1000 ms delay, or until it fails.
        itb.showLoading("");
        // Results are switched to the main thread because the success path updates the avatar view
        // and shows a dialog.
        HeadModel.setUserHead(event.pixelBean)
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String content) {
                        itb.hideLoading();
                        cloud_me_head.setImageWithPixelBean(event.pixelBean);
                        TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.report_success), null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        itb.hideLoading();
                    }
                });
        // Called right after the upload is started, not when it finishes.
        EventBusUtils.clearStickyEvents();
    }

    /**
     * Redraws the avatar from the current head id whenever another screen reports a head change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(HeadChangedEvent event) {
        cloud_me_head.setImageViewWithFileId(HeadModel.getCurrentHeadId());
    }

    /**
     * Handles the background image picked via showHeadPicker: shows it at once, then uploads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(ImagePickEvent event) {
        // Tags are matched with contains, so any tag including "CloudMeFragment" is accepted.
        if (event.tag.contains("CloudMeFragment")) {
            // A null result from loadBitmap means there is nothing to decode and the event is
            // dropped.
            Single picker = imagePicker.loadBitmap(event, 0, 0, false);
            if (picker != null) {
                picker.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) {
                                me_background.setImageBitmap(bitmap);
                                itb.showLoading("'");
                                // The image is already shown before the upload starts and stays
                                // shown even if the upload fails; only the toast differs.
                                localModel.uploadBackgroundImage(bitmap).subscribe(new Consumer<BaseResponseJson>() {
                                    @Override
                                    public void accept(BaseResponseJson responseJson) {
                                        ToastUtil.showToast(getString(R.string.upload_succ));
                                        itb.hideLoading();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        ToastUtil.showToast(getString(R.string.upload_fail));
                                        itb.hideLoading();
                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.logDebug(logTag, "loadBitmap " + throwable.getMessage());
                            }
                        });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Mission status is fetched on each resume so the cat reflects missions completed on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        CloudHttpModel.getInstance().loadEveryDayMission(this::showDailyMissions, GlobalApplication.getInstance().getUserInfo().getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in standardLoad so the bus no longer delivers events to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
        LogUtils.logDebug(logTag, "onDestroy");
    }

    /**
     * Refreshes only when asked to and when itb is present, then reloads the header through
     * refreshUserInfo.
     */
    @Override
    public void returnLoad(boolean isRefresh) {
        if (!isRefresh) return;
        if (itb == null) return;
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.GONE);
        refreshUserInfo();
    }

    /**
     * Prepares the header for drawing under the status bar and registers for events; it does not
     * load data.
     */
    @Override
    protected void standardLoad() {
        if (!(getActivity() instanceof ImportGalleryActivity)) {
            enableImmersiveStatusBar = true;
        }

        // Posted so layout params are read after the view is laid out, when the status bar height
        // and params are ready.
        me_background.post(new Runnable() {
            @Override
            public void run() {
                int statusHeight = WindowUtil.getStatusBarHeight(me_background.getContext());
                ViewGroup.LayoutParams layoutParams = me_background.getLayoutParams();
                // The background grows by the status bar height and the more button moves down by
                // it, keeping both clear of the bar.
                layoutParams.height += statusHeight;
                me_background.setLayoutParams(layoutParams);
                ConstraintLayout.LayoutParams iParams = (ConstraintLayout.LayoutParams) iv_more.getLayoutParams();
                iParams.topMargin = statusHeight;
                iv_more.setLayoutParams(iParams);
                // Once the header scrolls, the tab bar's top padding grows from 0 to the status
                // bar height as it collapses.
                if (al_bar != null) {
                    al_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                            // smoothstep of the collapse ratio, scaled to the status bar height
                            float ratio = Math.abs(offset) / (float) appBarLayout.getTotalScrollRange();
                            // Example: status bar 72 px and half collapsed gives ratio 0.5 and
                            // value 0.5*0.5*2 = 0.5, so padding 36; at a quarter collapsed the
                            // value is 0.15625 and padding 11.
                            float value = ratio * ratio * (3 - 2 * ratio);
                            int padding = (int) (value * statusHeight);
                            cl_tab_layout.setPadding(cl_tab_layout.getPaddingLeft(), padding, cl_tab_layout.getPaddingRight(), cl_tab_layout.getPaddingBottom());
                        }
                    });
                }
            }
        });
        // Registration happens here, after the header setup, and is undone in onDestroy.
        EventBusUtils.registerIfNeeded(this);
    }
}
