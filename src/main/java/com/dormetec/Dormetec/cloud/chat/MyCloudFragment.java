/*
 * Builds the signed-in user's own profile page: header counts, signature, medals and a pixel image
 * from the server, four tab pages below, and click targets that push other fragments through itb.
 * Data is fetched each time the page becomes visible and when returnLoad is called with true.
 * loadUserInfo, the discount list and loadLotteryCount each update their own views. standardLoad
 * registers with EventBus and onDestroy unregisters; between the two, the subscribers keep the
 * unread-message badge, the avatar and the header in step with posted events. Values cached by
 * loadUserInfo are read later by onClick.
 */
package com.dormetec.Dormetec.cloud.chat;

import android.annotation.SuppressLint;
import android.graphics.Color;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.TextViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.CloudRelationshipEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.ids.IdHolder;
import com.dormetec.Dormetec.event.cloud.CloudIdHolder;
import com.dormetec.Dormetec.event.message.MessageReadHolder;
import com.dormetec.Dormetec.event.pixel.PixelBeanHolder;
import com.dormetec.Dormetec.event.share.ShareTrigger;
import com.dormetec.Dormetec.event.user.CountNameHolder;
import com.dormetec.Dormetec.event.user.TextHomeHolder;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;
import com.dormetec.Dormetec.http.request.lottery.LotteryGetLotteryCntRequest;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.forum.ForumDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.grade.CloudLevelFragment;
import com.dormetec.Dormetec.medal.MedalListFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.forum.CloudForumFragment;
import com.dormetec.Dormetec.lottery.ui.LotteryLuckFragment;
import com.dormetec.Dormetec.mall.ui.MallFragment;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.share2.ShareManager2;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.view.CloudMedalView;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudBaseFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.base.CloudRefreshFragment;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudHttpModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.home.model.HeadUploader;
import com.hbb20.CountryCodePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.cloud_mypage_layout)
public class MyCloudFragment extends CloudBaseFragment implements DiscountView {

	@ViewInject(R.id.mycloud_me_edit_hint_text)
	TextView editHint;
	@ViewInject(R.id.cloud_me_avatar_image)
	StrokeImageView avatar;
	@ViewInject(R.id.cloud_me_nickname_text)
	TextView nickname;
	@ViewInject(R.id.cloud_me_score_text)
	TextView scoreText;
	@ViewInject(R.id.cloud_me_like_bt)
	TextView likeCountText;
	@ViewInject(R.id.cloud_me_fans_bt)
	TextView fansCountText;
	@ViewInject(R.id.cloud_me_level_text)
	TextView levelText;
	@ViewInject(R.id.cloud_me_follow_bt)
	TextView followCountText;
	@ViewInject(R.id.cloud_tab_layout)
	TabLayout tabLayout;
	@ViewInject(R.id.cloud_container_view)
	ViewPager viewPager;
	@ViewInject(R.id.cloud_message_image)
	ImageView messageIcon;
	@ViewInject(R.id.cloud_me_title_text)
	TextView titleText;
	@ViewInject(R.id.cloud_message_coupon_text)
	TextView couponCountText;
	@ViewInject(R.id.cloud_me_subtitle_text)
	TextView subtitleText;
	@ViewInject(R.id.cloud_message_unread_text)
	TextView messageCountText;
	@ViewInject(R.id.cloud_userface_medal_view)
	CloudMedalView medalView;
	/**
	 * Injected from the same view id as avatar, so both fields refer to one view.
	 */
	@ViewInject(R.id.cloud_me_avatar_image)
	StrokeImageView bigAvatar;
	@ViewInject(R.id.main_ccp)
	CountryCodePicker countryPicker;
	@ViewInject(R.id.cloud_me_country_image)
	ImageView countryFlag;
	@ViewInject(R.id.cloud_lottery_image)
	ImageView lotteryIcon;
	@ViewInject(R.id.cloud_forum_root_layout)
	ConstraintLayout rootLayout;
	@ViewInject(R.id.cloud_me_user_article_image)
	ImageView pixelAmbImage;
	@ViewInject(R.id.cloud_lottery_count_text)
	TextView lotteryCountText;

	 @ViewInject(R.id.cloud_me_edit_text)
	 TextView signText;

	 /**
	  * Decides whether the forum entry is shown when standardLoad runs. It is true by default.
	  */
	 boolean visible = true;
	 /**
	  * Tab pages in tab order, filled by initTabs and served by the pager adapter.
	  */
	 private ArrayList<BaseFragment> fragments = new ArrayList<>();

	private String tag = MyCloudFragment.class.getSimpleName();
	/**
	 * Running total of unread messages from CloudIdHolder events. A MessageReadHolder event resets
	 * it to 0.
	 */
	private int messageCount;
	/**
	 * Filled from the latest user info. webUrl is the share target, userSign seeds the text
	 * editor, and the pixel amb name and id feed ForumDialog.
	 */
	private String webUrl;
	private String userSign;
	private String pixelAmbName;
	private String pixelAmbId;

	public MyCloudFragment() {
	}

	/**
	 * Builds the tabs. It also lets the title and subtitle texts shrink uniformly between 5 and 11
	 * sp, in 1 sp steps, to fit.
	 */
	@Override
	protected void lazyLoad() {
		initTabs();


		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(subtitleText, 5, 11, 1, TypedValue.COMPLEX_UNIT_SP);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleText, 5, 11, 1, TypedValue.COMPLEX_UNIT_SP);

	}

	/**
	 * Fetches the signed-in user's info and writes it into both the application-wide user info and
	 * the header views. Failures are only logged, so the previous values stay shown.
	 */
	@SuppressLint("CheckResult")
	private void loadUserInfo() {
        CloudModel.getSomeoneInfo(BaseRequestJson.staticGetUserId())
                .subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                    @Override
                    public void accept(GetSomeoneInfoResponseV2 response) {
                        LogUtil.e("me   getScopeInfo             " + JSON.toJSONString(response));

                        // Score and follow count are also stored in the application-wide user
                        // info, not only displayed.
                        GlobalApplication.getInstance().getUserInfo().setScore(response.getScore());
                        GlobalApplication.getInstance().getUserInfo().setFollowCnt(response.getFollowCnt());
                        scoreText.setText(CloudViewHelper.formatCount(response.getScore()));
                        likeCountText.setText(CloudViewHelper.formatCount(response.getLikeCnt()));
                        fansCountText.setText(CloudViewHelper.formatCount(response.getFansCnt()));
                        followCountText.setText(CloudViewHelper.formatCount(response.getFollowCnt()));
                        levelText.setText("Lv." + response.getLevel());
                        medalView.setMedalImage(response.getMedalList());
                        userSign = response.getUserNewSign();
                        LogUtil.e("宽度      " + signText.getWidth());
                        // A null signature shows as empty, and carriage returns and line feeds are
                        // removed from the displayed copy. userSign keeps the raw text.
                        signText.setText(response.getUserNewSign() == null ? "" : response.getUserNewSign().replaceAll("\r|\n", ""));


                        String editText = getString(R.string.cloud_me_about_edit_text);
                        SpannableStringBuilder spannable = new SpannableStringBuilder(editText);
                        // The color span and the underline each cover the whole edit hint text.
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3FA94A")), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        editHint.setText(spannable);
						Glide.with(pixelAmbImage).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + response.getPixelAmbId()).into(pixelAmbImage);

						// The image is shown only when a pixel amb id exists. Its URL is the file
						// server address, a slash, then the id.
						if (!TextUtils.isEmpty(response.getPixelAmbId())) {
							pixelAmbImage.setVisibility(View.VISIBLE);

							String host1 = GlobalApplication.getInstance().getFileServerUrl() + "/";
							String host = host1;
							String url = host + response.getPixelAmbId();
							Glide.with(getContext()).load(url).into(pixelAmbImage);


						} else {
							pixelAmbImage.setVisibility(View.GONE);


						}

						webUrl = response.getWebUrl();
						pixelAmbName = response.getPixelAmbName();
						pixelAmbId = response.getPixelAmbId();
						// The medal list opens for the signed-in user's own id. This listener is
						// set again on each successful load.
						medalView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MedalListFragment medalListFragment = BaseFragment.newInstance(itb, MedalListFragment.class);
								medalListFragment.setUserId(BaseRequestJson.staticGetUserId());
								itb.addFragment(medalListFragment);
							}
						});
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)  {
                        LogUtils.logDebug(tag, "GetSomeoneInfo " + throwable.getMessage());
                    }

                });
	}

	/**
	 * Creates the four tab pages and their titles in matching order: local gallery, gallery, the
	 * user's uploads and the user's likes. The last two are CloudRefreshFragment pages backed by
	 * the named server methods.
	 */
	private void initTabs() {

		List<String> titles = new ArrayList<>();
		titles.add(getString(R.string.history_text));
		titles.add(getString(com.dormetec.Dormetec.R.string.history_play_text));
		titles.add(getString(R.string.upload_text));
		titles.add(getString(R.string.like_text));

		CloudLocalGalleryFragment localGalleryFragment = BaseFragment.newInstance(itb, CloudLocalGalleryFragment.class);
		fragments.add(localGalleryFragment);
		GalleryFragment newGallery = BaseFragment.newInstance(itb, GalleryFragment.class);
		fragments.add(newGallery);


		GetCloudBaseRequestV2 request = new GetCloudBaseRequestV2();
		CloudRefreshFragment fragment = CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request, "GetMyUploadListV2", "upload", true);
		fragments.add(fragment);
		GetCloudBaseRequestV2 request3 = new GetCloudBaseRequestV2();
		fragments.add(CloudRefreshFragment.create(itb, CloudRefreshFragment.class, request3, "GetMyLikeListV2", "myLike", false));

		GlobalApplication.getInstance().getUserInfo().isVendorFlag();

		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				LogUtils.logDebug(tag, "onTabSelected " + tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// The offscreen limit equals the page count, so every tab stays alive once created.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = fragments.get(position);
				LogUtils.logDebug(tag, String.valueOf(fragment.getClass()));
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// The modulo maps any position back into the four titles.
				return titles.get(position % titles.size());
			}
		});
		// Index 2 opens the page on the uploads tab.
		viewPager.setCurrentItem(2);
	}

	/**
	 * Fans and title text open followers; follow and subtitle text open following; score, top
	 * layout and bottom image open the mall.
	 */
	@Event({R.id.cloud_me_fans_bt, R.id.cloud_me_follow_bt, R.id.cloud_me_level_text, R.id.cloud_me_nickname_text, R.id.cloud_me_score_text, R.id.cloud_me_top_layout,
			R.id.cloud_me_title_text, R.id.cloud_me_subtitle_text, R.id.cloud_me_image_buttom, R.id.cloud_me_avatar_image, R.id.cloud_me_country_image,
			R.id.cloud_lottery_layout, R.id.mycloud_me_edit_hint_text, R.id.cloud_me_top_layout,
			R.id.cloud_me_score_text, R.id.cloud_forum_root_layout, R.id.cloud_me_user_article_image, R.id.cloud_me_edit_text,
			R.id.cloud_share_image, R.id.cloud_message_layout})
	private void onClick(View view) {
		// A relationship fragment is created on every click but is only added in the fans and
		// follow cases.
		CloudRelationshipFragment relationshipFragment = BaseFragment.newInstance(itb, CloudRelationshipFragment.class);
		switch (view.getId()) {
			case R.id.cloud_forum_root_layout:
				itb.addFragment(BaseFragment.newInstance(itb, CloudForumFragment.class));
				break;
			case R.id.cloud_message_layout:
				itb.addFragment(BaseFragment.newInstance(itb, CloudChatListFragment.class));
				break;
			case R.id.cloud_me_image_buttom:
			case R.id.cloud_me_score_text:
			case R.id.cloud_me_top_layout:
				itb.addFragment(BaseFragment.newInstance(itb, MallFragment.class));
				break;
			case R.id.cloud_lottery_layout:
				itb.addFragment(BaseFragment.newInstance(itb, LotteryLuckFragment.class));
				break;
			case R.id.cloud_me_avatar_image:
				if (galleryEnum == GalleryEnum.HOME_GALLERY){
				}else {
				}
				break;
			case R.id.cloud_me_user_article_image:
				// Uses the pixel amb name and id cached by loadUserInfo, so they are still null
				// until that load succeeds.
				ForumDialog.showForumDialog(getChildFragmentManager(), itb, pixelAmbName, pixelAmbId);
				break;
			case R.id.cloud_share_image:
				// Shares the web URL from the last user info load, together with the nickname and
				// the head image.
				new ShareManager2().showWebShareDialog((BaseActivity) getActivity(), GlobalApplication.getInstance().getUserInfo().getNickname(), "", webUrl, PixelBean.initWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId()));
				break;
			case R.id.cloud_me_country_image:
				// Only opens the picker. The selection is handled by the listener set in
				// standardLoad.
				countryPicker.launchCountrySelectionDialog();
				break;
			case R.id.mycloud_me_edit_hint_text:
			case R.id.cloud_me_edit_text:
				TextInputFragment textInputFragment = BaseFragment.newInstance(itb, TextInputFragment.class);
				// The editor starts from the raw signature cached by loadUserInfo.
				textInputFragment.setContent(userSign);
				itb.addFragment(textInputFragment);
				break;
			case R.id.cloud_me_fans_bt:
			case R.id.cloud_me_title_text:
				// setRelationship has to come before addFragment, because the new fragment reads
				// the value when its view is built.
				relationshipFragment.setRelationship(CloudRelationshipEnum.FOLLOWERS);

				itb.addFragment(relationshipFragment);
				break;
			case R.id.cloud_me_follow_bt:
			case R.id.cloud_me_subtitle_text:
				relationshipFragment.setRelationship(CloudRelationshipEnum.FOLLOWIMG);


				itb.addFragment(relationshipFragment);
				break;
			case R.id.cloud_me_level_text:
				// The user id is posted sticky first, so the level fragment can still receive it
				// after it is created.
				EventBusUtils.postSticky(new IdHolder(BaseRequestJson.staticGetUserId()));
				itb.addFragment(BaseFragment.newInstance(itb, CloudLevelFragment.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Receives the list requested through CloudHttpModel.loadDiscountList. A null list leaves the
	 * coupon count unchanged.
	 */
	@Override
	public void showDiscounts(List<DiscountGetMyListResponse.DiscountListBean> discounts) {
		if (discounts != null) {
			couponCountText.setText(CloudViewHelper.formatCount(discounts.size()));
		}
	}

	/**
	 * Marks all messages read. It zeroes the counter, clears the shared flag that standardLoad
	 * checks to pick the icon, and shows the no-unread icon.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnMessageEvent(MessageReadHolder event) {
		messageCount = 0;
		CloudHttpModel.getInstance().setRefreshing(false);
		messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloud_message_icon6));
		messageCountText.setText("0");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in standardLoad.
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Any CountNameHolder event reloads the header info, and the event is delivered on a
	 * background thread.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessage(CountNameHolder msg) {
		loadUserInfo();
	}

	/**
	 * With isReturn true, the user info, discounts and lottery count are fetched again. Avatar,
	 * flag and nickname are always redrawn from the application-wide user info.
	 */
	@Override
	protected void returnLoad(boolean isReturn) {
		if (isReturn) {
			loadUserInfo();
			CloudHttpModel.loadDiscountList(this);
			loadLotteryCount();
		}
		avatar.setImageViewWithFileId(GlobalApplication.getInstance().getUserInfo().getHeadId());
		CountryFlagUtils.setCountryFlag(countryFlag, GlobalApplication.getInstance().getUserInfo().getCountryISOCode(), GlobalApplication.getInstance().getUserInfo().getRegionId());
		nickname.setText(GlobalApplication.getInstance().getUserInfo().getNickname());

	}

//	查询抽奖次数
	private void loadLotteryCount() {
		// Sends the request on the io scheduler and handles the result on the main thread. A count
		// above zero picks one icon; zero or less picks the other.
		BaseParams.postRx(
				"Lottery/GetLotteryCnt", new LotteryGetLotteryCntRequest(),LotteryGetLotteryCntResponse.class)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<LotteryGetLotteryCntResponse>() {
					@Override
					public void accept(LotteryGetLotteryCntResponse lotteryGetLotteryCntResponse) throws Exception {
						lotteryCountText.setText(""+lotteryGetLotteryCntResponse.getLotteryCnt());

						if (lotteryGetLotteryCntResponse.getLotteryCnt()> 0){
							lotteryIcon.setImageResource(R.drawable.shangchengkhyes);
						}else {
							lotteryIcon.setImageResource(R.drawable.shangchengkhno);
						}

						LogUtil.e("getLotteryCnt fafasf       " + lotteryGetLotteryCntResponse.getLotteryCnt());

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						// Failures are only logged; the count keeps its previous value.
						LogUtils.logDebug(tag, "GetLotteryCnt " + throwable.getMessage());
					}
				});
}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the lottery count, user info and discounts are
		// fetched again and a TextHomeHolder event is posted.
		if (isVisibleToUser) {
			loadLotteryCount();
			loadUserInfo();
			CloudHttpModel.loadDiscountList(this);
			EventBusUtils.post(new TextHomeHolder());
		}
	}

	/**
	 * Registers this fragment for EventBus events, picks the message icon from the shared
	 * refreshing flag, and wires the country picker.
	 */
	@Override
	protected void standardLoad() {
		EventBus.getDefault().register(this);
		if (CloudHttpModel.getInstance().getRefreshing()) {
			messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloud_message_icon2));
		} else {
			messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloud_message_icon6));
		}
		countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
			@SuppressLint("CheckResult")
			@Override
			public void onCountrySelected() {
				LogUtils.logDebug(tag, "Select " + countryPicker.getSelectedCountryNameCode());
				// A newly picked country is sent to the server, and the flag is redrawn from its
				// code with 0 passed as the region id.
				CloudModel.modifyCountryIsoCode(countryPicker.getSelectedCountryNameCode());
				CountryFlagUtils.setCountryFlag(countryFlag, countryPicker.getSelectedCountryNameCode(), 0);
			}
		});
		rootLayout.setVisibility(visible ? View.VISIBLE:View.GONE);

	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onMessage(ShareTrigger holder) {
		loadUserInfo();
	}

	/**
	 * Uploads the picked pixel as the new head image and shows the returned file id in the avatar.
	 * The loading state is hidden on both success and failure.
	 */
	@SuppressLint("CheckResult")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(PixelBeanHolder pixelEvent) {
		itb.setTitle("");
		HeadUploader.uploadHead(pixelEvent.pixel).subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) throws Exception {
				bigAvatar.setImageViewWithFileId(s);
				itb.hideLoading();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				itb.hideLoading();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnMessageEvent(CloudIdHolder cloudMeMsgEvent) {
		// Counts add up: events with counts 3 and then 2 show 5, until a read event resets the
		// total to 0.
		messageCount += cloudMeMsgEvent.getCount();
		messageCountText.setText(messageCount + "");
		LogUtil.e("CloudMeMsgEvent==============   " + messageCount);
		messageIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloud_message_icon2));
	}
}
