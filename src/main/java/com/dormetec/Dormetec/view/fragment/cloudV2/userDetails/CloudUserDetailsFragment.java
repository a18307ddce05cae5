/*
 * Shows another user's profile: header stats, an ambassador badge, follow and chat buttons, and a
 * two-tab pager with the user's works list and their play lists. The target user arrives as a
 * SomeOneUserIdEvent through setEvent or saved state. standardLoad registers for bus events,
 * builds the swipe-back gesture detector and requests the profile. The showUserInfo callback fills
 * the header and then calls initListAndTabs to build the pager. Block state, follow state, like
 * count and fan count are held in fields and changed by the menu dialogs and by FollowEvent,
 * LikeEvent and FilterUpdateEvent from the bus.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.userDetails;

import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.CountryFlagUtils;

import com.dormetec.Dormetec.event.LikeEvent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.expert.SomeOneUserIdEvent;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.request.cloudV2.GetSomeoneListV2Request;
import com.dormetec.Dormetec.http.response.cloudV2.GetCommentListV3Response;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.activity.ImportGalleryActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.myTabLayout.WeTabLayout;
import com.dormetec.Dormetec.view.custom.viewpager.NoScrollViewPager;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.CloudFilterDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshUIEnum;
import com.dormetec.Dormetec.view.fragment.cloudV2.iview.ICloudDetailsView;
import com.dormetec.Dormetec.view.fragment.cloudV2.medal.CloudMedalFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudFilterDBModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;
import com.dormetec.Dormetec.view.fragment.cloudV2.pixelAmb.PixelAmbDialogFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.view.CloudMedalView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.FilterUpdateEvent;
import com.dormetec.Dormetec.event.FollowEvent;

import com.dormetec.Dormetec.utils.share2.ShareManager2;

@ContentView(R.layout.fragment_cloud_user_dtail_layout)
public class CloudUserDetailsFragment extends CloudBaseFragment implements ICloudDetailsView, View.OnTouchListener {
    @ViewInject(R.id.vp_page)
    NoScrollViewPager vp_page;
    @ViewInject(R.id.iv_code)
    ImageView iv_code;
    @ViewInject(R.id.cv_medal)
    CloudMedalView cv_medal;

    @ViewInject(R.id.tv_follow)
    TextView tv_follow;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.tv_level)
    TextView tv_level;
    @ViewInject(R.id.tv_score_number)
    TextView tv_score_number;
    @ViewInject(R.id.tv_like_number)
    TextView tv_like_number;
    @ViewInject(R.id.tv_followers_number)
    TextView tv_followers_number;
    @ViewInject(R.id.tv_tag)
    TextView tv_tag;
    @ViewInject(R.id.iv_pixelAmb)
    ImageView iv_pixelAmb;
    @ViewInject(R.id.tv_pixelAmb)
    TextView tv_pixelAmb;
    @ViewInject(R.id.iv_head)
    StrokeImageView iv_head;
    @ViewInject(R.id.cl_filter_layout)
    ConstraintLayout cl_filter_layout;
    @ViewInject(R.id.cl_collapsing_bar)
    CollapsingToolbarLayout cl_collapsing_bar;
    @ViewInject(R.id.mTabLayout)
    WeTabLayout mTabLayout;
    @ViewInject(R.id.ll_follow_bg)
    LinearLayout ll_follow_bg;
    @ViewInject(R.id.ll_letter_bg)
    LinearLayout ll_letter_bg;
    @ViewInject(R.id.iv_private_letter)
    ImageView iv_private_letter;
    @ViewInject(R.id.cl_bg_layout)
    CoordinatorLayout cl_bg_layout;
    @ViewInject(R.id.iv_shape)
    View iv_shape;


    private String logTag2 = "CloudUserDetailsFragment.class";
    private int score;
    private String sign;
    private int likeCount;
    /**
     * Decides which of the two header buttons follows or unfollows and which opens the private
     * chat, and is updated by showUserInfo and by FollowEvent.
     */
    private boolean isFollowing;
    private SomeOneUserIdEvent userEvent;
    private CloudRefreshFragment listFragment;
    private int fansCount;
    private GestureDetector gestureDetector;
    /**
     * Pager pages in tab order: index 0 is the works list and index 1 is the play-list fragment;
     * the adapter casts each entry back to Fragment.
     */
    private ArrayList fragments = new ArrayList();
    private String pixelAmbName;
    private String pixelAmbId;
    private int pixelAmbTypeId;
    private int pixelFlag;
    /**
     * 1 means the viewed user is blocked; it drives the blocked empty view after refreshes and the
     * block or unblock label in the more menu.
     */
    private int blackFlag;
    private String webUrl;
    private String nickName;
    private boolean isPixelCreator;
    private String headId;

    /**
     * Builds the works request from the target id and the saved filter, wraps it in a
     * CloudRefreshFragment, adds the play-list page and attaches both to the tabbed pager. It does
     * nothing when userEvent is null, and it is only reached from showUserInfo, so nickName is
     * already filled.
     */
    private void initListAndTabs() {
        if (userEvent != null) {
            GetSomeoneListV2Request getSomeoneListRequest = new GetSomeoneListV2Request();
            getSomeoneListRequest.setSomeOneUserId(userEvent.getId());
            // Manager accounts ask for every file (flag 1); everyone else sends 0.
            getSomeoneListRequest.setShowAllFlag(GlobalApplication.getInstance().getUserInfo().getManagerFlag() ? 1 : 0);
            // Import hosts and normal hosts keep separate filter settings, so the same lookup is
            // repeated in onMessage(FilterUpdateEvent) to keep the request in step.
            CloudFilterDB cloudFilterDB = CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);
            getSomeoneListRequest.setFileSize(cloudFilterDB.getSize());
            getSomeoneListRequest.setFileSort(cloudFilterDB.getSort());
            listFragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, getSomeoneListRequest, "GetSomeoneListV3", nickName, false);
            // Passing the same detector lets a right fling over the list reach the swipe-back
            // handling set up in standardLoad.
            listFragment.setGestureDetector(gestureDetector);
            listFragment.setDisableFilter(true);
            listFragment.setUIEnum(CloudRefreshUIEnum.UserDetails);
            listFragment.setEmptyClickable(true);

            listFragment.setEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterDialog();
                }
            });
            // After every refresh a blocked user gets the blocked empty view again and
            // pull-to-refresh turned off, which keeps fetched content hidden while blackFlag is 1.
            listFragment.setRefreshStateListener(new CloudRefreshFragment.ICloudRefreshState() {
                @Override
                public void onRefreshFinish() {
                    if (blackFlag == 1) {
                        listFragment.showEmptyView(R.drawable.icon_user_block, getString(R.string.tip_blacked), getString(R.string.tip_cancel_black_if_want));
                        listFragment.getRefreshLayout().setEnabled(false);
                        listFragment.setRefreshEnabled(false);
                    }
                }

                @Override
                public void onLoadMoreFinish() {

                }
            });

            // Title order must match the order of fragments: title 0 labels the works list and
            // title 1 the play-list page.
            final List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.text_gallery_tab_show));
            titles.add(getString(R.string.play_list));
            mTabLayout.setTabContainerGravity(Gravity.LEFT);
            mTabLayout.setIndicatorColors(new int[]{Color.parseColor("#FFE032"), Color.parseColor("#FD7872")});
            mTabLayout.attachToViewPager(vp_page, titles);
            fragments.add(listFragment);
            CloudUserDetailsPlayListFragment listFragment2 = BaseFragment.newInstance(itb, CloudUserDetailsPlayListFragment.class);
            listFragment2.setTargetUserId(userEvent.getId());
            fragments.add(listFragment2);
            // With two pages the limit is 2, so neither page is torn down when the user switches
            // tabs.
            vp_page.setOffscreenPageLimit(fragments.size());
            // Behavior value 1 lets only the visible page reach the resumed state; the other page
            // stays created but paused.
            vp_page.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), 1) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // The modulo keeps the index in range; with two titles, position 0 maps to 0
                    // and position 1 maps to 1.
                    return titles.get(position % titles.size());
                }

                @Override
                public Fragment getItem(int position) {
                    return (Fragment) fragments.get(position);
                }
            });
            vp_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The filter bar only applies to the works list on page 0, so it is hidden on
                    // the play-list page.
                    cl_filter_layout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            EventBusUtils.removeStickyEventOfClass(SomeOneUserIdEvent.class);
        }
    }

    /**
     * Asks before unblocking; it uses listFragment and userEvent, so it needs initListAndTabs to
     * have run.
     */
    private void showUnblockDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.setTitle(getString(R.string.button_cancel_blocked)).setMsg(getString(R.string.tip_cancel_black_list)).setNegativeButton("", null)
                .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // blackFlag is cleared before the refresh, otherwise onRefreshFinish would
                        // put the blocked empty view back as soon as the list reloads.
                        blackFlag = 0;
                        listFragment.setRefreshEnabled(true);
                        listFragment.refresh();
                        CloudModelV2.getInstance().setUserBlocked(userEvent.getId(), 0, CloudUserDetailsFragment.this);
                    }
                });
        dialog.show();
    }

    /**
     * Builds the more menu. Share is always added; block or unblock and report appear only when
     * the viewed id differs from the signed-in id, and the admin items only for a manager account
     * whose test flag is 1.
     */
    private void showMoreDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.addItem(getString(R.string.action_share), "", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // nickName, webUrl and headId come from showUserInfo, so the share content is only
                // complete after the profile has loaded.
                new ShareManager2().showWebShareDialog((BaseActivity) getActivity(), nickName, "", webUrl, PixelBean.initWithFileId(headId));

            }
        });
        if (userEvent.getId() != BaseRequestJson.staticGetUserId()) {
            // The label is fixed when the menu is built, from blackFlag at that moment; the click
            // reads blackFlag again to choose the dialog.
            dialog.addItem(getString(blackFlag == 1 ? R.string.button_cancel_blocked : R.string.button_block_title), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (blackFlag == 1) {
                        showUnblockDialog();
                    } else {
                        showBlockDialog();
                    }

                }
            });
            dialog.addItem(getString(R.string.tab_report_user_title), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    CloudUserReportFragment cloudUserReportFragment = BaseFragment.newInstance(itb, CloudUserReportFragment.class);
                    cloudUserReportFragment.setReportedUserId(userEvent.getId());
                    itb.addFragment(cloudUserReportFragment);
                }
            });
        }
        if (GlobalApplication.getInstance().getUserInfo().getManagerFlag() && GlobalApplication.getInstance().getUserInfo().getTestFlag() == 1) {
            // The click flips isPixelCreator and sends 0 when it was false or 1 when it was true,
            // so the next menu shows the other label.
            dialog.addItem(isPixelCreator ? "添加像素原创达人" : "取消像素原创达人", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (!isPixelCreator) {
                        isPixelCreator = true;
                        ToastUtil.showToast("已取消像素原创达人");
                        CloudHttpModel.getInstance().setPixelCreator(userEvent.getId(), 0);
                    } else {
                        isPixelCreator = false;
                        ToastUtil.showToast("已添加像素原创达人");
                        CloudHttpModel.getInstance().setPixelCreator(userEvent.getId(), 1);
                    }
                }
            });
            dialog.addItem("限制用户上传图片", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    showUploadLimitDialog(userEvent.getId());
                }
            });
            dialog.addItem("禁止评论", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    showForbidCommentDialog(userEvent.getId());
                }
            });
            dialog.addItem("限制用户超级群发言", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    ToastUtil.showToast("限制用户超级群发言");
                    CloudHttpModel.getInstance().setGroupSpeakLimit(userEvent.getId(), 1);
                }
            });
            dialog.addItem("取消限制用户超级群发言", "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    ToastUtil.showToast("已取消限制用户超级群发言");
                    CloudHttpModel.getInstance().setGroupSpeakLimit(userEvent.getId(), 0);

                }
            });
        }
        dialog.show();
    }

    /**
     * Opens the filter dialog with the model option hidden; the new choice comes back through
     * FilterUpdateEvent to onMessage.
     */
    private void showFilterDialog() {
        CloudFilterDialogFragment cloudFilterDialogFragment = new CloudFilterDialogFragment();
        cloudFilterDialogFragment.setImported(getActivity() instanceof BaseImportActivity);
        cloudFilterDialogFragment.setModelHidden(true);
        cloudFilterDialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * Asks before blocking; on confirm the list is emptied and locked locally before the server
     * call, and blackFlag is set so later refreshes and the menu label follow the blocked state.
     */
    private void showBlockDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getContext()).builder();
        dialog.setTitle(getString(R.string.tip_block_title)).setMsg(getString(R.string.tip_block_msg)).setNegativeButton("", null)
                .setPositiveButton(getString(R.string.button_block_title), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.clearList();
                        listFragment.setRefreshEnabled(false);
                        listFragment.showEmptyView(R.drawable.icon_user_block, getString(R.string.tip_blacked), getString(R.string.tip_cancel_black_if_want));
                        CloudModelV2.getInstance().setUserBlocked(userEvent.getId(), 1, CloudUserDetailsFragment.this);
                        blackFlag = 1;
                    }
                });
        dialog.show();
    }

    /**
     * The server call and the success toast happen only on the positive button; cancel just closes
     * the dialog.
     */
    private void showForbidCommentDialog(int id) {
        new TimeBoxDialog(getActivity()).builder().setMsg("是否禁止评论?").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudHttpModel.getInstance().forbidComment(id);
                ToastUtil.showToast("限制成功");
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Same confirm-then-call pattern as showForbidCommentDialog, using the upload limit request
     * instead.
     */
    private void showUploadLimitDialog(int id) {
        new TimeBoxDialog(getActivity()).builder().setMsg("是否确认限制30天内不能上传图片？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudHttpModel.getInstance().limitUpload(id);
                ToastUtil.showToast("限制成功");
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * xUtils routes clicks on every listed id to this method, and the switch on view id picks the
     * action.
     */
    @Event(value = {R.id.ll_follow_bg, R.id.tv_score_number, R.id.tv_score_number2, R.id.iv_back, R.id.ll_letter_bg,
            R.id.iv_pixelAmb, R.id.iv_shape, R.id.tv_pixelAmb, R.id.cl_filter_layout, R.id.filter_layout}, type = View.OnClickListener.class)
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_pixelAmb:
            case R.id.tv_pixelAmb:
                PixelAmbDialogFragment.show(getChildFragmentManager(), itb, pixelAmbName, pixelAmbId,pixelAmbTypeId);
                break;
            // Import activities handle back through their own onBackPressed; everywhere else
            // FragmentUtils.goBack is used.
            case R.id.iv_back://back
                if (getActivity() instanceof BaseImportActivity) {
                    ((BaseImportActivity) getActivity()).onBackPressed();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
                break;
            case R.id.iv_shape: { //更多
                // Guests are sent to login and the menu is not shown.
                if (LoginModel.goToLoginIfNeeded(itb)) return;
                showMoreDialog();
            }
            break;
            // When following, this button opens the private chat; otherwise it follows and posts
            // FollowEvent(1, id), and onMessage(FollowEvent) then swaps the buttons and raises the
            // fan count.
            case R.id.ll_follow_bg: { //关注
                if (LoginModel.goToLoginIfNeeded(itb)) return;
                if (isFollowing) { //去聊天
                    JumpControl.create().openPrivateConversation(itb, "" + userEvent.getId(), Conversation.ConversationType.PRIVATE);
                } else {
                    CloudHttpModel.getInstance().followExpert(userEvent.getId(), true);
                    EventBusUtils.post(new FollowEvent(1, userEvent.getId()));
                }
            }
            break;
            // The mirror of the follow button: when following it unfollows and posts
            // FollowEvent(0, id); otherwise it opens the chat.
            case R.id.ll_letter_bg: {
                if (LoginModel.goToLoginIfNeeded(itb)) return;
                if (isFollowing) { //取消关注
                    CloudHttpModel.getInstance().followExpert(userEvent.getId(), false);
                    EventBusUtils.post(new FollowEvent(0, userEvent.getId()));
                } else { //去聊天
                    LogUtil.e("getId ===========   " + userEvent.getId());
                    JumpControl.create().openPrivateConversation(itb, "" + userEvent.getId(), Conversation.ConversationType.PRIVATE);
                }
            }
            break;

            case R.id.cl_filter_layout:
            case R.id.filter_layout:
                showFilterDialog();
            break;
        }
    }


    /**
     * Needs initListAndTabs to have created listFragment.
     */
    public void refreshList() {
        listFragment.refresh();
    }

    /**
     * Moves the loaded like count by one and redraws it, for example 12 becomes 13 on a like and
     * 11 on an unlike. Any exception from the update is caught and ignored.
     */
    public void updateLikeCount(boolean like) {
        try {
            if (like) {
                likeCount++;
            } else {
                likeCount--;
            }
            tv_like_number.setText(CloudViewMode.formatCount(likeCount));
        } catch (Exception ex) {
        }
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void showCommentListV3(GetCommentListV3Response response) {

    }

    /**
     * The profile draws its own header, so the host's title bar and bottom bar are hidden.
     */
    @Override
    protected void lazyLoad() {
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the target user after the fragment is recreated; the "mEvent" key must match
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            userEvent = (SomeOneUserIdEvent) savedInstanceState.getSerializable("mEvent");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerIfNeeded in standardLoad so the bus stops calling this fragment after
        // it is destroyed.
        EventBusUtils.unregister(this);
    }

    /**
     * Copies the new size and sort into the live request and reloads the list. The null check
     * covers filter changes made before the profile has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FilterUpdateEvent event) {
        if (listFragment != null) {
            CloudFilterDB cloudFilterDB = CloudFilterDBModel.getInstance().getByImport(getActivity() instanceof BaseImportActivity);
            listFragment.getRequest().setFileSize(cloudFilterDB.getSize());
            listFragment.getRequest().setFileSort(cloudFilterDB.getSort());
            listFragment.refresh();
        }
    }

    /**
     * Like changes made elsewhere keep the header count in step through updateLikeCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeEvent message) {
        updateLikeCount(message.isLike);
    }

    /**
     * Saves userEvent so onCreate can restore the target user.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("mEvent", userEvent);
        super.onSaveInstanceState(outState);
    }

    /**
     * Relies on standardLoad having created gestureDetector; the listener is attached there after
     * the detector exists.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Hides the title bar again when the fragment is shown once more.
     */
    @Override
    public void returnLoad(boolean defaultLoad) {
        itb.setTitleBarVisibility(View.GONE);
    }

    public void setEvent(SomeOneUserIdEvent event) {
        this.userEvent = event;
    }

    /**
     * Order matters: the detector is built before it is handed to the background and, later, to
     * the list fragment, and the profile request comes last because its callback builds the tabs.
     */
    @Override
    protected void standardLoad() {
        EventBusUtils.registerIfNeeded(this);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtil.e("打印==========   " + e1 + "   " + e2);
                // With either event missing there is no distance to measure, so the default
                // handling is used.
                if (e1 == null || e2 == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                //倾斜度偏差很大 忽略
                if (Math.abs(e1.getY() - e2.getY()) > 250) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                // Example: a down at x=100 and an up at x=350 travel 250 px, which is more than
                // 220, and with velocityX at 800 (more than 400) the back path runs. Short, slow
                // or leftward flings fall through.
                if (e2.getX() - e1.getX() > 220) {//从左向右滑
                    if (Math.abs(velocityX) > 400) {
                        //快速滑动返回
                        LogUtil.e("向左滑...");
                        FragmentUtils.setBackEnabled(false);
                        return true;
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        vp_page.setScroll(true);
        // A swipe that starts at the pager's left edge takes the same back path as a fling.
        vp_page.setOnEdgeSwipeListener(new NoScrollViewPager.OnEdgeSwipeListener() {
            @Override
            public void onSwipeFromLeftEdge() {
                FragmentUtils.setBackEnabled(false);
            }
        });
        // Without a target user no request is sent, so the header stays empty and the tabs are
        // never built.
        if (userEvent != null) {
            CloudHttpModel.getInstance().loadSomeoneInfo(this::showUserInfo, userEvent.getId());
        }
        // Swipes on the background layout go to the same detector through onTouch.
        cl_bg_layout.setOnTouchListener(this);
    }

    @Override
    public void showMoreComments(GetCommentListV3Response response) {

    }


    /**
     * Callback from loadSomeoneInfo. It stores the values later read by the menu, share and click
     * handlers, fills the header views and then builds the list and tabs.
     */
    @Override
    public void showUserInfo(GetSomeoneInfoResponseV2 response) {
        pixelFlag = response.getPixelFlag();
        // The flag is true for every ambassador type id except 14.
        isPixelCreator = !(response.getPixelAmbTypeId() == 14);
        blackFlag = response.getBlackFlag();
        score = response.getScore();
        likeCount = response.getLikeCnt();
        fansCount = response.getFansCnt();
        nickName = response.getNickName();
        headId = response.getHeadId();
        // On the first load listFragment is still null; it gets the name through the create call
        // in initListAndTabs instead.
        if (listFragment != null) {
            listFragment.userName = response.getNickName();
        }
        CountryFlagUtils.setCountryFlag(iv_code, response.getCountryISOCode(), response.getRegionId());
        tv_score_number.setText(CloudViewMode.formatCount(response.getScore()));
        tv_like_number.setText(CloudViewMode.formatCount(response.getLikeCnt()));
        tv_followers_number.setText(CloudViewMode.formatCount(response.getFansCnt()));
        pixelAmbName = response.getPixelAmbName();
        pixelAmbTypeId = response.getPixelAmbTypeId();
        pixelAmbId = response.getPixelAmbId();
        webUrl = response.getWebUrl();
        // The badge is shown only when an ambassador id is present. Its icon URL is the file
        // server URL plus "/" plus that id, so base "S" and id "a1" give "S/a1".
        if (!TextUtils.isEmpty(response.getPixelAmbId())) {
            iv_pixelAmb.setVisibility(View.VISIBLE);
            tv_pixelAmb.setVisibility(View.VISIBLE);
            String url = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String iconUrl = url + response.getPixelAmbId();
            GlideApp.with(iv_pixelAmb).load(iconUrl).into(iv_pixelAmb);
            // Type 14 shows a fixed string resource; other types show the name sent by the server.
            if (response.getPixelAmbTypeId() == 14) {
                tv_pixelAmb.setText(getString(R.string.pixel_original_expert2));
            } else {
                tv_pixelAmb.setText(response.getPixelAmbName());
            }
        } else {
            tv_pixelAmb.setVisibility(View.GONE);
            iv_pixelAmb.setVisibility(View.GONE);
        }
        // Followed: the follow label changes and the letter button takes its followed style. When
        // private chat is forbidden or the host is ImportGalleryActivity, the follow button is
        // made invisible but keeps its space, and only the letter button, which unfollows, is
        // left.
        if (response.getIsFollow() == 1) {
            tv_follow.setText(getString(R.string.text_follwed));
            iv_private_letter.setImageResource(R.drawable.icon_letter2);
            ll_letter_bg.setBackgroundResource(R.drawable.cloud_cellback_unshow);
            if (KidsModel.getInstance().isPrivateChatForbidden() || getActivity() instanceof ImportGalleryActivity) {
                ll_follow_bg.setVisibility(View.INVISIBLE);
                ll_letter_bg.setVisibility(View.VISIBLE);
            }
        } else {
            tv_follow.setText(getString(R.string.follow));
            iv_private_letter.setImageResource(R.drawable.icon_letter);
            ll_letter_bg.setBackgroundResource(R.drawable.cloud_cellback_normal);
            // Not followed with chat blocked: the letter button, which would open the chat, is
            // removed so only the follow button stays.
            if (KidsModel.getInstance().isPrivateChatForbidden() || getActivity() instanceof ImportGalleryActivity) {
                ll_letter_bg.setVisibility(View.GONE);
            }
        }
        // Set after the views are updated; the click handlers read it to decide what each button
        // does.
        isFollowing = response.getIsFollow() == 1;
        tv_user_name.setText(response.getNickName());
        tv_level.setText("Lv." + response.getLevel());
        cv_medal.setMedalImage(response.getMedalList());
        // Opens the medal page for this user; userEvent is still set here because this callback
        // only follows a request made with it.
        cv_medal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudMedalFragment cloudMedalFragment = BaseFragment.newInstance(itb, CloudMedalFragment.class);
                cloudMedalFragment.setUserId(userEvent.getId());
                itb.addFragment(cloudMedalFragment);
            }
        });
        itb.setTitle(response.getNickName());
        // An empty head id shows the placeholder instead of loading an image.
        if (TextUtils.isEmpty(response.getHeadId())) {
            CloudHttpModel.getInstance().setPlaceholderImage(iv_head);
        } else {
                iv_head.setImageViewWithFileId(response.getHeadId());
        }

        tv_tag.setText(response.getUserNewSign());
        // In import hosts the more button is hidden, so the share, block, report and admin menu
        // cannot be opened there.
        if (getActivity() instanceof BaseImportActivity) {
            iv_shape.setVisibility(View.INVISIBLE);
        }
        //初始化LIST数据
        initListAndTabs();
    }

    /**
     * Applies a follow change made anywhere, including this fragment's own buttons, but only for
     * the user shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FollowEvent followEvent) {
        if (userEvent != null && userEvent.getId() == followEvent.getUserId()) {
            isFollowing = followEvent.getFollowFlag() == 1;
            if (isFollowing) {
                tv_follow.setText(getString(R.string.text_follwed));
                iv_private_letter.setImageResource(R.drawable.icon_letter2);
                // The fan count moves by one from the loaded value, for example 10 becomes 11 on a
                // follow and returns to 10 on an unfollow.
                fansCount++;
                ll_letter_bg.setBackgroundResource(R.drawable.cloud_cellback_unshow);
                if (KidsModel.getInstance().isPrivateChatForbidden() || getActivity() instanceof ImportGalleryActivity) {
                    ll_follow_bg.setVisibility(View.INVISIBLE);
                    ll_letter_bg.setVisibility(View.VISIBLE);
                }
            } else {
                fansCount--;
                tv_follow.setText(getString(R.string.follow));
                iv_private_letter.setImageResource(R.drawable.icon_letter);
                ll_letter_bg.setBackgroundResource(R.drawable.cloud_cellback_normal);
                // Unlike showUserInfo, the unfollow branch also makes the follow button visible
                // again, undoing the INVISIBLE set when the user was followed.
                if (KidsModel.getInstance().isPrivateChatForbidden() || getActivity() instanceof ImportGalleryActivity) {
                    ll_letter_bg.setVisibility(View.GONE);
                    ll_follow_bg.setVisibility(View.VISIBLE);
                }
            }
            // The appended empty string only turns the formatted count into a String for setText.
            tv_followers_number.setText(CloudViewMode.formatCount(fansCount) + "");
        }
    }


}
