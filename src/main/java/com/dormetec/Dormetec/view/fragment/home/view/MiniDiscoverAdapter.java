/*
 * Feeds a grid RecyclerView whose first position is a full-width image banner and whose other
 * positions are function cells, taken from an array chosen by the device mode. Each bind of
 * position 0 fetches banner data and routes page taps to the link listener. Position i shows
 * functions[i - 1], and its icon, text color and click route depend on the showEnabledState and
 * unlockAll flags. updateFlags rebuilds the array and rebinds everything. A span lookup installed
 * on attach gives the banner a whole grid row, while each function cell takes one span.
 */
package com.dormetec.Dormetec.view.fragment.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DiscoverFunEnum;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.activity.StartupTasks;
import com.dormetec.Dormetec.view.custom.CustomRoundAngleImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class MiniDiscoverAdapter extends RecyclerView.Adapter<MiniDiscoverAdapter.DiscoverViewHolder> {
    /**
     * Rebuilt by initFunctions in the constructor and in updateFlags; entry k is shown at adapter
     * position k + 1, row by row, three per row.
     */
    private FunctionItem[] functions;
    /**
     * Width of one of three columns, computed once in the constructor; itemWidth copies it.
     */
    private int columnWidth = 0;

    private int itemWidth = 0;

    private String logTag = MiniDiscoverAdapter.class.getSimpleName();

    /**
     * When true, a cell is usable if unlockAll or its availableInMini is set; when false, only
     * availableByDefault decides.
     */
    private boolean showEnabledState = false;
    private boolean unlockAll = false;

    private OnFunctionClickListener functionListener = null;
    private OnBannerLinkListener bannerListener = null;
    private OnUnavailableClickListener unavailableListener = null;

    public MiniDiscoverAdapter(boolean isShowButtonEnabledState, boolean isUnlockAll) {
        this.showEnabledState = isShowButtonEnabledState;
        this.unlockAll = isUnlockAll;

        // Must run before the adapter is bound, because getItemCount reads functions.length.
        initFunctions();

        Rect frame = new Rect();
        GlobalApplication.getInstance().getTopActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Screen width less 18dp, split into three with integer division. On a 1080px screen at
        // density 3 this is (1080 - 54) / 3 = 342.
        columnWidth = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 18F)) / 3;
        LogUtils.logDebug(logTag, "winHeight " + WindowUtil.getScreenHeight());
        LogUtils.logDebug(logTag, "status " + WindowUtil.getStatusBarHeight(GlobalApplication.getInstance()));

        itemWidth = columnWidth;
    }

    /**
     * Builds every possible cell, then picks a subset and an order from DiscoverFunEnum.getMode(),
     * so each call picks up the current mode. Items given the same drawable for both icons look
     * the same whether usable or not.
     */
    private void initFunctions() {
        FunctionItem musicItem =
                new FunctionItem(HomeBeanType.HomeMusic, R.mipmap.d5_icon_music_enabled, R.mipmap.d5_icon_music_enabled,
                        true, true, R.string.app_music);

        FunctionItem fillGameItem =
                new FunctionItem(HomeBeanType.HomeFillGame, R.mipmap.d5_icon_fillgame_enabled, R.mipmap.d5_icon_fillgame_enabled,
                        true, true, R.string.app_fill_game);

        FunctionItem designItem =
                new FunctionItem(HomeBeanType.HomeDesign, R.mipmap.d5_icon_art_enabled, R.mipmap.d5_icon_art_enabled,
                        true, true, R.string.app_im_designs);

        FunctionItem animationItem =
                new FunctionItem(HomeBeanType.HomeAni, R.mipmap.d5_icon_ani_enabled, R.mipmap.d5_icon_ani_enabled,
                        true, true, R.string.app_im_animations);

        FunctionItem ledItem =
                new FunctionItem(HomeBeanType.HomeLed, R.mipmap.d5_icon_textled_enabled, R.mipmap.d5_icon_textled_enabled,
                        true, true, R.string.app_im_led);

        FunctionItem mixerItem =
                new FunctionItem(HomeBeanType.HomeMixer, R.mipmap.d5_icon_mixer_enabled, R.mipmap.d5_icon_mixer_enabled,
                        true, true, R.string.app_mixer_tools);

        FunctionItem voiceItem =
                new FunctionItem(HomeBeanType.HomeVoice, R.mipmap.d5_icon_voice_enabled, R.mipmap.d5_icon_voice_enabled,
                        true, true, R.string.app_dormetec_voice);

        FunctionItem chatItem =
                new FunctionItem(HomeBeanType.HomeChat, R.mipmap.d5_icon_chat_enabled, R.mipmap.d5_icon_chat_enabled,
                        true, true, R.string.app_channel_chat);

        // This item and the following ones, weather excepted, pass false as availableByDefault, so
        // they render with iconOff and the hint color unless showEnabledState is on and their
        // fifth argument or unlockAll makes them usable.
        FunctionItem alarmItem =
                new FunctionItem(HomeBeanType.HomeAlarm, R.mipmap.d5_icon_alarm_enabled, R.mipmap.d5_icon_alaram_unavailiable,
                        false, true, R.string.app_setting_alarm);

        FunctionItem sleepItem =
                new FunctionItem(HomeBeanType.HomeSleep, R.mipmap.d5_icon_sleep_enabled, R.mipmap.d5_icon_sleep_unavailiable,
                        false, false, R.string.app_home_appssleep);

        FunctionItem timePlannerItem =
                new FunctionItem(HomeBeanType.HomeTimePlanner, R.mipmap.d5_icon_timecompass_enabled, R.mipmap.d5_icon_timecompass_unavailiable,
                        false, true, R.string.app_time_planner);

        FunctionItem gameItem =
                new FunctionItem(HomeBeanType.HomeGame, R.mipmap.d5_icon_game_enabled, R.mipmap.d5_icon_game_unavailiable,
                        false, false, R.string.app_game);

        FunctionItem stopwatchItem =
                new FunctionItem(HomeBeanType.HomeStopWatch, R.mipmap.d5_icon_stopwatch_enabled, R.mipmap.d5_icon_stopwatch_unavailiable,
                        false, true, R.string.app_stopwatch);

        FunctionItem celebrationsItem =
                new FunctionItem(HomeBeanType.HomeCelebrations, R.mipmap.d5_icon_celebration_enabled, R.mipmap.d5_icon_celebration_unavailiable,
                        false, true, R.string.app_celebrations);

        FunctionItem countdownItem =
                new FunctionItem(HomeBeanType.HomeCountDown, R.mipmap.d5_icon_countdown_enabled, R.mipmap.d5_icon_countdown_unavailiable,
                        false, true, R.string.app_countown);

        FunctionItem noiseItem =
                new FunctionItem(HomeBeanType.HomeNoise, R.mipmap.d5_icon_voicetestlogo_enabled, R.mipmap.d5_icon_voicetestlogo_unavailiable,
                        false, true, R.string.app_game_noise);

        FunctionItem scoreBoardItem =
                new FunctionItem(HomeBeanType.HomeScoreBoard, R.mipmap.d5_icon_scoreboard_enabled, R.mipmap.d5_icon_scoreboard_unavailiable,
                        false, true, R.string.app_scoreboard);

        FunctionItem powerOnOffItem =
                new FunctionItem(HomeBeanType.HomePowerOnOff, R.mipmap.d5_icon_poweronoff_enabled, R.mipmap.d5_icon_poweronoff_unavailiable,
                        false, false, R.string.app_deviceset_power_on_off);

        FunctionItem notificationItem =
                new FunctionItem(HomeBeanType.HomeNotification, R.mipmap.d5_icon_notification_enabled, R.mipmap.d5_icon_notification_unavailiable,
                        false, false, R.string.app_dormetec_notifications);

        FunctionItem weatherItem =
                new FunctionItem(HomeBeanType.HomeWeather, R.mipmap.d5_icon_weather_enabled, R.mipmap.d5_icon_weather_enabled,
                        true, true, R.string.app_weather);

        FunctionItem fmRadioItem =
                new FunctionItem(HomeBeanType.HomeFmRadio, R.mipmap.d5_icon_fmradio_enabled, R.mipmap.d5_icon_fmradio_unavailiable,
                        false, false, R.string.app_fm_radio);

        // Placeholder whose icon and title ids are zero; onBindViewHolder checks its type before
        // any of these ids are resolved.
        FunctionItem emptyItem =
                new FunctionItem(HomeBeanType.HomeEmpty, 0, 0, true,
                        true, 0);

        DiscoverFunEnum deviceFun = DiscoverFunEnum.getMode();
        if (deviceFun == DiscoverFunEnum.MiniDiscover) {
            // Lists that end with emptyItem entries use them to fill out the last row of three;
            // here 13 real cells plus two blanks make 15, five full rows.
            functions = new FunctionItem[]{
                    designItem, animationItem, voiceItem,
                    chatItem, alarmItem, sleepItem,
                    timePlannerItem, gameItem, stopwatchItem,
                    celebrationsItem , scoreBoardItem, notificationItem,
                    weatherItem, emptyItem, emptyItem
            };
        } else if (deviceFun == DiscoverFunEnum.TimeBoxDiscover) {
            functions = new FunctionItem[]{
                    designItem, animationItem, voiceItem,
                    chatItem, alarmItem, sleepItem,
                    timePlannerItem, gameItem, stopwatchItem,
                    celebrationsItem, scoreBoardItem, notificationItem,
                    fmRadioItem, weatherItem
            };
        } else if (deviceFun == DiscoverFunEnum.TivooDiscover){
            functions = new FunctionItem[]{
                    designItem, animationItem, ledItem,
                    fillGameItem, musicItem, mixerItem,
                    voiceItem, chatItem, alarmItem,
                    sleepItem, timePlannerItem, gameItem,
                    stopwatchItem, celebrationsItem, countdownItem,
                    noiseItem, scoreBoardItem, notificationItem,
                    weatherItem, emptyItem, emptyItem
            };
        } else if (deviceFun == DiscoverFunEnum.PixooNoAlarmNoMicDiscover) {
            functions = new FunctionItem[]{
                    designItem, animationItem, ledItem,
                    fillGameItem, musicItem, mixerItem,
                    voiceItem, chatItem, gameItem,
                    stopwatchItem, countdownItem, scoreBoardItem,
                    notificationItem, weatherItem, emptyItem
            };
        } else if (deviceFun == DiscoverFunEnum.PixooAlarmNoMicDiscover) {
            functions = new FunctionItem[]{
                    designItem, animationItem, ledItem,
                    fillGameItem, musicItem, mixerItem,
                    voiceItem, chatItem, alarmItem,
                    sleepItem, timePlannerItem, gameItem,
                    stopwatchItem, celebrationsItem, countdownItem,
                    scoreBoardItem, notificationItem, weatherItem
            };
        } else if (deviceFun == DiscoverFunEnum.PixooAlarmMicDiscover) {
            functions = new FunctionItem[]{
                    designItem, animationItem, ledItem,
                    fillGameItem, musicItem, mixerItem,
                    voiceItem, chatItem, alarmItem,
                    sleepItem, timePlannerItem, gameItem,
                    stopwatchItem, celebrationsItem, countdownItem,
                    noiseItem, scoreBoardItem, notificationItem,
                    weatherItem, emptyItem, emptyItem
            };
        } else if (deviceFun == DiscoverFunEnum.MatrixWifiDiscover) {
            functions = new FunctionItem[]{
                    designItem, animationItem, ledItem,
                    fillGameItem, musicItem, mixerItem,
                    voiceItem, chatItem, sleepItem,
                    alarmItem, celebrationsItem, timePlannerItem
            };
        } else if (deviceFun == DiscoverFunEnum.PlanetDiscover) {
            functions = new FunctionItem[]{
                    designItem, animationItem, musicItem,
                    mixerItem, alarmItem, sleepItem,
                    powerOnOffItem, notificationItem, noiseItem
            };
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the banner at index 0, so position i shows functions[i - 1].
        return functions.length + 1;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, int i) {
        //设置每个item的的位置
        holder.itemView.setTag(i);

        if (i == 0) {
            //设置banner高度
            ViewGroup.LayoutParams layoutParams = holder.banner.getLayoutParams();
            // Banner width is the screen width less 16dp. With width 1032 the height is 1032 * 200
            // / 360 = 573 in integer math; multiplying first keeps the fraction from being dropped
            // early.
            layoutParams.width = WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 16f);
            //banner 按 360:200 的宽高比显示
            layoutParams.height = layoutParams.width * 200 / 360;
            holder.banner.setLayoutParams(layoutParams);

            // Pages advance on their own every 6000 ms.
            holder.banner.setDelayTime(6000);
            // The request runs again on every bind of position 0, so scrolling the banner back
            // into view refetches the data and restarts the banner.
            StartupTasks.fetchDiscoverBanner().subscribe(new Consumer<DiscoverBannerResponse>() {
                @Override
                public void accept(DiscoverBannerResponse response) throws Exception {
                    // Any non-zero return code counts as failure, and the banner keeps whatever it
                    // showed before.
                    if (response.getReturnCode() != 0) {
                        return;
                    }

                    List<String> imageUrls = new ArrayList<>();
                    for (DiscoverBannerResponse.BannerListBean bannerBean: response.getBannerList()) {
                        // Each URL is the file server base, a slash and the image id. The list
                        // keeps the response order, so page positions line up with getBannerList
                        // indexes.
                        imageUrls.add(GlobalApplication.getInstance().getFileServerUrl() + "/" + bannerBean.getImageId());
                    }

                    holder.banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // position is the page index, which matches the bannerList index
                            // because imageUrls was built from that list in the same order.
                            String linkUrl = response.getBannerList().get(position).getLinkUrl();
                            bannerListener.onLinkClick(linkUrl);
                        }
                    });

                    //Banner 设置图片加载器
                    holder.banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    holder.banner.setImages(imageUrls);
                    //banner设置方法全部调用完毕时最后调用
                    holder.banner.start();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed request leaves the banner as it was.
                    LogUtils.logDebug(logTag, "fetchDiscoverBanner failed " + throwable);
                }
            });
        } else {
            // Blank cells are handled first and return early, so the background rules and resource
            // lookups below never run for their zero ids.
            if (functions[i - 1].type == HomeBeanType.HomeEmpty) {
                holder.itemLayout.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.d5_rectangletoptransparent_square));
                holder.titleText.setText("");
                holder.iconView.setVisibility(View.GONE);
                // A no-op listener replaces any handler left by a recycled holder, so tapping a
                // blank cell does nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return;
            }

            // Restores the icon in case this holder last showed a blank cell with the icon gone.
            holder.iconView.setVisibility(View.VISIBLE);
            // The first matching rule picks the background for k = i - 1. k 0 and k 2 get their
            // own drawables. The last item gets the transparent piece if it is in the third column
            // (k % 3 == 2). A first-column item among the last three gets the down piece. Any
            // other cell is solid d5_black. With 15 items, k 14 matches the third rule and k 12
            // the fourth.
            if (i - 1 == 0) {
                holder.itemLayout.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.d5_rectangletop_square));
            } else if (i - 1 == 2) {
                holder.itemLayout.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.d5_rectangletoptrans_square));
            } else if (i - 1 == functions.length - 1 && (i - 1) % 3 == 2) {
                holder.itemLayout.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.d5_rectangletoptransparent_square));
            } else if (i - 1 >= functions.length - 3 && (i - 1) % 3 == 0) {
                holder.itemLayout.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.mipmap.d5_rectagledown_square));
            } else {
                holder.itemLayout.setBackgroundColor(GlobalApplication.getInstance().getResources().getColor(R.color.d5_black));
            }

            holder.titleText.setText(ResourceUtils.getStringRes(functions[i - 1].titleRes));
            // Whether the cell counts as usable; it decides both the look and the click route.
            boolean complete = false;
            if (showEnabledState) { //如果显示不可以用状态
                // unlockAll overrides availableInMini and makes every cell usable while
                // showEnabledState is true.
                if (unlockAll || functions[i - 1].availableInMini) { //如果这个功能在mini中打开
                    holder.iconView.setImageDrawable(
                            GlobalApplication.getInstance().getResources()
                                    .getDrawable(functions[i - 1].iconOn));
                    holder.titleText.setTextColor(ResourceUtils.getColor2(R.color.main_fg_color));
                    complete = true;
                } else {
                    holder.iconView.setImageDrawable(
                            GlobalApplication.getInstance().getResources()
                                    .getDrawable(functions[i - 1].iconOff));
                    holder.titleText.setTextColor(ResourceUtils.getColor2(R.color.dormetec_text_hint));
                }
            } else { //不显示不可以用状态
                // With the enabled state hidden, only availableByDefault decides and unlockAll has
                // no effect.
                if (functions[i - 1].availableByDefault) { //如果功能默认打开
                    holder.iconView.setImageDrawable(
                            GlobalApplication.getInstance().getResources()
                                    .getDrawable(functions[i - 1].iconOn));
                    holder.titleText.setTextColor(ResourceUtils.getColor2(R.color.main_fg_color));
                    complete = true;
                } else { //如果功能默认关闭
                    holder.iconView.setImageDrawable(
                            GlobalApplication.getInstance().getResources()
                                    .getDrawable(functions[i - 1].iconOff));
                    holder.titleText.setTextColor(ResourceUtils.getColor2(R.color.dormetec_text_hint));
                }
            }

            // Copied into an effectively final local so the anonymous listener can capture it.
            boolean availableFinal = complete;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are read at tap time, so they must be set by then. A usable
                    // cell sends its function type; any other cell sends a bare unavailable
                    // signal.
                    if (availableFinal) { //如果功能可用
                        functionListener.onFunctionClick(functions[i - 1].type);
                    } else {
                        unavailableListener.onUnavailableClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The banner is the only type 0; every function cell, blank ones included, shares type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // i is the view type from getItemViewType, not a position.
        if (i == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_banner, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_discover_function, viewGroup, false);
        }

        // The type is passed on so the holder looks up only the views its layout contains.
        return new DiscoverViewHolder(view, i);
    }

    /**
     * Replaces both flags, rebuilds the array from the current mode and rebinds every position,
     * including the banner, which then fetches its data again.
     */
    public void updateFlags(boolean showEnabledState, boolean unlockAll) {
        this.showEnabledState = showEnabledState;
        this.unlockAll = unlockAll;

        initFunctions();

        notifyDataSetChanged();
    }

    /**
     * One grid cell: the function it opens, its usable and unusable icons, its two availability
     * flags and its title string id.
     */
    public static class FunctionItem {
        public HomeBeanType type;
        public int iconOn; //可用状态图标
        public int iconOff; //不可用状态图标
        public boolean availableByDefault; //功能的可用状态
        public boolean availableInMini; //功能的在mini中可用的状态
        public int titleRes; //标题字符串的id

        public FunctionItem(HomeBeanType type, int iconOn, int iconOff, boolean availableByDefault, boolean availableInMini, int titleRes) {
            this.type = type;
            this.iconOn = iconOn;
            this.iconOff = iconOff;
            this.availableByDefault = availableByDefault;
            this.availableInMini = availableInMini;
            this.titleRes = titleRes;
        }
    }

    /**
     * Holds views for either layout. The other layout's fields stay null, so bind code touches
     * banner fields only at position 0 and function fields only at later positions.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout bannerContainer;
        public Banner banner;

        public TextView titleText;
        public ImageView iconView;
        public ConstraintLayout itemLayout;
        public DiscoverViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                banner = (Banner) itemView.findViewById(R.id.item_discover_banner);
                bannerContainer = (FrameLayout) itemView.findViewById(R.id.discover_banner_container);
            } else {
                titleText = itemView.findViewById(R.id.item_function_name);
                iconView = itemView.findViewById(R.id.item_function_icon);
                itemLayout = itemView.findViewById(R.id.item_view);
            }
        }
    }

    /**
     * Image loader for the banner library. Each page view is a CustomRoundAngleImageView built
     * with the value 8, and displayImage receives the URL strings passed to setImages.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new CustomRoundAngleImageView(context, 8);
        }

        @Override
        public void displayImage(Context context, Object iconId, ImageView imageView) {
            //加载图片
            LogUtils.logDebug(logTag, "displayImage " + iconId);
            // Glide loads the URL into the page view asynchronously.
            Glide.with(context).load(iconId).into(imageView);
        }
    }

    /*
    OnClick Interface
     */

    public interface OnBannerLinkListener {
        /**
         * Called with the linkUrl of the tapped banner entry, exactly as the response gave it.
         */
        void onLinkClick(String linkUrl);
    }
    /**
     * 可用功能项被点击
     */
    public interface OnFunctionClickListener {
        /**
         * Receives the type of a cell that was judged usable when it was bound.
         */
        void onFunctionClick(HomeBeanType type);
    }

    /**
     * 不可用功能项被点击
     */
    public interface OnUnavailableClickListener {
        void onUnavailableClick();
    }

    /**
     * The setters only store the reference; the click code reads these fields when a tap happens.
     */
    public void setBannerLinkListener(OnBannerLinkListener l) {
        this.bannerListener = l;
    }

    public void setUnavailableListener(OnUnavailableClickListener l) {
        this.unavailableListener = l;
    }

    public void setFunctionClickListener(OnFunctionClickListener l) {
        this.functionListener = l;
    }

    /**
     * 应对banner占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        //通过RecyclerView获得GridLayoutManager实例
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        // The layout manager must already be on the RecyclerView when the adapter is attached.
        // Without one, or with a non-grid manager, no span lookup is installed.
        if (manager instanceof GridLayoutManager ) {
            //在GridLayoutManager里面有一个SpanSizeLookup 对象，
            //这个对象可以根据滑动的 position 来决定每一个 item 占据的个数 (getSpanSize)。
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //判断是否为占满一行的类型来
                    return getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
