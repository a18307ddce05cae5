/*
 * Feeds a home-screen RecyclerView: position 0 is a banner header filled from a remote banner
 * list, and every later position is a feature tile taken from an array chosen by device mode. The
 * constructor and updateModes both rebuild that array through initItems, and updateModes also
 * refreshes the list. onBindViewHolder shifts each position back by one to index the tiles, picks
 * a background by grid corner, and sends a tap either to the item-click or to the empty-click
 * listener, depending on the style flags. The click listeners are called directly, so each must be
 * set before the matching tap can happen.
 */
package com.dormetec.Dormetec.adapter.home;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.activity.StartupTasks;
import com.dormetec.Dormetec.view.custom.CustomRoundAngleImageView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    /**
     * Image loader handed to the banner: each slide view is a CustomRoundAngleImageView built with
     * 8 as its second argument, and Glide loads the slide's path (a URL string here) into it.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            LogUtils.logDebug(TAG, "displayImage " + path);
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new CustomRoundAngleImageView(context, 8);
        }
    }

    /**
     * One tile. iconRes is shown when the tile counts as colored and selectedIconRes when it does
     * not; tinted decides that in the default style and keepColor decides it in the alternate
     * style; type is what the item-click listener receives.
     */
    public static class HomeItem {
        public HomeBeanType type;
        public int iconRes;
        public int selectedIconRes;
        public boolean tinted;
        public boolean keepColor;
        public int titleRes;

        public HomeItem(HomeBeanType type, int iconRes, int selectedIconRes, boolean tinted, boolean keepColor, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            this.tinted = tinted;
            this.keepColor = keepColor;
            this.titleRes = titleRes;
        }
    }

    /**
     * Tile list, rebuilt by initItems; adapter position p shows items[p - 1]. If the device mode
     * matches no branch in initItems, the array is left as it was, which is null on the first
     * build.
     */
    private HomeItem[] items;

    /**
     * Worked example: a 1080 px wide screen at density 3 gives 18 dp = 54 px, so (1080 - 54) / 3 =
     * 342 px per column.
     */
    private int itemWidth = 0;
    private String TAG = HomeAdapter.class.getSimpleName();
    /**
     * When true, keepColor decides whether a tile is colored; when false, tinted decides.
     */
    private boolean useAltStyle = false;
    /**
     * Only read in the alternate style, where it makes every tile colored.
     */
    private boolean forceSelected = false;

    private OnItemClickListener itemClickListener = null;
    private OnLinkClickListener linkClickListener = null;
    private OnEmptyClickListener emptyClickListener = null;

    public HomeAdapter(boolean useAltStyle, boolean forceSelected) {
        this.useAltStyle = useAltStyle;
        this.forceSelected = forceSelected;
        // Runs first, so items exists before the RecyclerView asks for the item count.
        initItems();

        Rect rect = new Rect();
        // Relies on GlobalApplication having a top activity with a window at construction time.
        GlobalApplication.getInstance().getTopActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        itemWidth = (WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 18.0F)) / 3;
        LogUtils.logDebug(TAG, "winHeight " + WindowUtil.getScreenHeight());
        LogUtils.logDebug(TAG, "status " + WindowUtil.getStatusBarHeight(GlobalApplication.getInstance()));
    }

    /**
     * Builds every candidate tile on each call, then assigns one array per UI mode. Several arrays
     * end with emptyItem entries so the length reaches a multiple of three; for example, Mini
     * without FM has 13 real tiles plus 2 empty ones, 15 in all.
     */
    private void initItems() {
        HomeItem designItem = new HomeAdapter.HomeItem(HomeBeanType.HomeDesign, R.drawable.home_design_icon, R.drawable.home_design_icon, true, true, R.string.design);
        HomeItem animationItem = new HomeAdapter.HomeItem(HomeBeanType.HomeAni, R.drawable.home_ani_icon, R.drawable.home_ani_icon, true, true, R.string.ani);
        HomeItem ledItem = new HomeAdapter.HomeItem(HomeBeanType.HomeLed, R.drawable.home_led_icon, R.drawable.home_led_icon, true, true, R.string.led);
        HomeItem fillGameItem = new HomeAdapter.HomeItem(HomeBeanType.HomeFillGame, R.drawable.home_fill_game_icon, R.drawable.home_design_icon, true, true, R.string.music);
        HomeItem reactiveItem = new HomeAdapter.HomeItem(HomeBeanType.HomeMixer, R.drawable.home_mixer_icon, R.drawable.home_mixer_icon, true, true, R.string.mixer);
        HomeItem voiceItem = new HomeAdapter.HomeItem(HomeBeanType.HomeVoice, R.drawable.home_voice_icon, R.drawable.home_voice_icon, true, true, R.string.voice);
        HomeItem chatItem = new HomeAdapter.HomeItem(HomeBeanType.HomeChat, R.drawable.home_broadcast_icon, R.drawable.home_broadcast_icon, true, true, R.string.broadcast);
        HomeItem alarmItem = new HomeAdapter.HomeItem(HomeBeanType.HomeAlarm, R.drawable.home_alarm_icon, R.drawable.home_alarm_icon_disable, false, true, R.string.alarm);
        HomeItem sleepModeItem = new HomeAdapter.HomeItem(HomeBeanType.HomeSleep, R.drawable.home_sleep_mode_icon, R.drawable.home_sleep_mode_icon_disable, false, false, R.string.sleep_mode);
        HomeItem timePlannerItem = new HomeAdapter.HomeItem(HomeBeanType.HomeTimePlanner, R.drawable.home_time_planner_icon, R.drawable.home_time_planner_icon_disable, false, true, R.string.button_time_planner);
        HomeItem gameItem = new HomeAdapter.HomeItem(HomeBeanType.HomeGame, R.drawable.home_game_icon, R.drawable.home_game_icon_disable, false, false, R.string.game);
        HomeItem stopWatchItem = new HomeAdapter.HomeItem(HomeBeanType.HomeStopWatch, R.drawable.home_stopwatch_icon, R.drawable.home_stopwatch_icon_disable, false, true, R.string.stopwatch);
        HomeItem celebrationsItem = new HomeAdapter.HomeItem(HomeBeanType.HomeCelebrations, R.drawable.home_celebrations_icon, R.drawable.home_celebrations_icon_disable, false, true, R.string.celebrations);
        HomeItem countDownItem = new HomeAdapter.HomeItem(HomeBeanType.HomeCountDown, R.drawable.home_countdown_icon, R.drawable.home_countdown_icon_disable, false, true, R.string.countdown);
        HomeItem noiseMeterItem = new HomeAdapter.HomeItem(HomeBeanType.HomeNoise, R.drawable.home_noise_meter_icon, R.drawable.home_noise_meter_icon_disable, false, true, R.string.noise_meter);
        HomeItem scoreBoardItem = new HomeAdapter.HomeItem(HomeBeanType.HomeScoreBoard, R.drawable.home_scoreboard_icon, R.drawable.home_scoreboard_icon_disable, false, true, R.string.scoreBoard);
        HomeItem notificationItem = new HomeAdapter.HomeItem(HomeBeanType.HomeNotification, R.drawable.home_noti_icon, R.drawable.home_noti_icon_disable, false, false, R.string.notification);
        HomeItem fmradioItem = new HomeAdapter.HomeItem(HomeBeanType.HomeFmRadio, R.drawable.home_fmradio_icon, R.drawable.home_fmradio_icon_disable, false, false, R.string.fm_mode);
        HomeItem weatherItem = new HomeAdapter.HomeItem(HomeBeanType.HomeWeather, R.drawable.pop_weather_select, R.drawable.pop_weather_select, true, true, R.string.weather);
        // Its zero resource ids are never loaded, because onBindViewHolder returns early for
        // HomeEmpty before any getDrawable or title lookup.
        HomeItem emptyItem = new HomeAdapter.HomeItem(HomeBeanType.HomeEmpty, 0, 0, true, true, 0);
        HomeItem powerOnAndOffItem = new HomeAdapter.HomeItem(HomeBeanType.HomePowerOnOff, R.drawable.home_poweronoff_icon, R.drawable.home_poweronoff_icon_disable, false, false, R.string.power_on_and_off);
        // Only one UiArch branch assigns items. Inside the Pixoo branch, NoAlarm is checked before
        // mic support, so a device without an alarm takes the 15-tile list whatever its mic mode.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.SupportFm) {
                // 14 tiles with no padding, so the last row holds two tiles.
                items = new HomeItem[]{designItem, animationItem, voiceItem, chatItem, alarmItem, sleepModeItem, timePlannerItem, gameItem
                        , stopWatchItem, celebrationsItem, scoreBoardItem, notificationItem, fmradioItem, weatherItem};
            } else {
                items = new HomeItem[]{designItem, animationItem, voiceItem, chatItem, alarmItem, sleepModeItem, timePlannerItem, gameItem
                        , stopWatchItem, celebrationsItem, scoreBoardItem, notificationItem, weatherItem, emptyItem, emptyItem};
            }
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch) {
            items = new HomeItem[]{designItem, animationItem, ledItem, fillGameItem, reactiveItem
                    , voiceItem, chatItem, alarmItem, sleepModeItem, timePlannerItem, gameItem
                    , stopWatchItem, celebrationsItem, countDownItem, noiseMeterItem, scoreBoardItem
                    , notificationItem, weatherItem};
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch) {
            if (DeviceFunction.AlarmEnum.getMode() == DeviceFunction.AlarmEnum.NoAlarm) {
                // 13 real tiles plus 2 empty ones, giving five full rows of three.
                items = new HomeItem[]{designItem, animationItem, ledItem, fillGameItem, reactiveItem
                        , voiceItem, chatItem, gameItem, stopWatchItem, countDownItem
                        , scoreBoardItem, notificationItem, weatherItem, emptyItem, emptyItem};
            } else {
                if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic) {
                    // Without a mic the noise meter is dropped, and one empty tile keeps the count
                    // at 18.
                    items = new HomeItem[]{designItem, animationItem, ledItem, fillGameItem, reactiveItem
                            , voiceItem, chatItem, alarmItem, sleepModeItem, timePlannerItem
                            , gameItem, stopWatchItem, celebrationsItem, countDownItem
                            , scoreBoardItem, notificationItem, weatherItem, emptyItem};
                } else {
                    items = new HomeItem[]{designItem, animationItem, ledItem, fillGameItem, reactiveItem
                            , voiceItem, chatItem, alarmItem, sleepModeItem, timePlannerItem
                            , gameItem, stopWatchItem, celebrationsItem, countDownItem, noiseMeterItem
                            , scoreBoardItem, notificationItem, weatherItem};
                }
            }
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch) {
            // 7 tiles with no padding.
            items = new HomeItem[]{designItem, animationItem, ledItem, fillGameItem, reactiveItem
                    , voiceItem, chatItem};
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            // 8 real tiles plus 1 empty one, giving 9.
            items = new HomeItem[]{designItem, animationItem, reactiveItem, alarmItem, sleepModeItem, powerOnAndOffItem, notificationItem, noiseMeterItem, emptyItem};
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, parent, false);
            return new HomeViewHolder(view, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_fra, parent, false);
        return new HomeViewHolder(view, viewType);
    }

    /**
     * Which fields get set depends on viewType: a header holder has only banner, and a tile holder
     * has only title, icon and container. onBindViewHolder therefore branches on position 0,
     * mirroring getItemViewType, so it never touches a null field.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {

        public Banner banner;
        public TextView title;
        public ImageView icon;
        public ConstraintLayout container;


        public HomeViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                banner = itemView.findViewById(R.id.banner);
                FrameLayout frameLayout = itemView.findViewById(R.id.view_maker);
            } else {
                title = itemView.findViewById(R.id.tv_title);
                icon = itemView.findViewById(R.id.img_icon);
                container = itemView.findViewById(R.id.item_container);
            }
        }
    }

    /**
     * Rebuilds items, whose length can change, then notifyDataSetChanged rebinds every row so tile
     * colors and click routes follow the new flags.
     */
    public void updateModes(boolean useAltStyle, boolean forceSelected) {
        this.useAltStyle = useAltStyle;
        this.forceSelected = forceSelected;
        initItems();
        notifyDataSetChanged();
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.linkClickListener = onLinkClickListener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        holder.itemView.setTag(position);
        if (position == 0) { //banner
            ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
            // Worked example: at 1080 px and density 3, 16 dp is 48 px, so the width is 1032 and
            // the height is 1032 * 200 / 360 = 573 after integer division.
            params.width = WindowUtil.getScreenWidth() - DensityUtil2.dp2px(GlobalApplication.getInstance(), 16.0F);
            params.height = params.width * 200 / 360;
            holder.banner.setLayoutParams(params);
            // Each banner slide stays on screen for 6000 ms.
            holder.banner.setDelayTime(6000);
            // A new request is made each time the header is bound, and its subscription is not
            // kept. A nonzero return code leaves the banner as it was, and errors are only logged.
            StartupTasks.fetchDiscoverBanner().subscribe(response -> {
                if (response.getReturnCode() != 0) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (DiscoverBannerResponse.BannerListBean s : response.getBannerList()) {
                    // Each image URL is the file server URL, a slash and the banner's image id,
                    // added in list order.
                    list.add(GlobalApplication.getInstance().getFileServerUrl() + "/" + s.getImageId());
                }
                // The slide index i matches the order in which the URLs were built, so it picks
                // the link of the banner that was clicked.
                holder.banner.setOnBannerListener(i -> {
                    String linkUrl = response.getBannerList().get(i).getLinkUrl();
                    linkClickListener.onLinkClick(linkUrl);
                });
                //设置图片加载器
                holder.banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                holder.banner.setImages(list);
                //banner设置方法全部调用完毕时最后调用
                holder.banner.start();
            }, throwable -> LogUtils.logDebug(TAG, "fetchDiscoverBanner failed " + throwable));
        } else {
            // Position 0 is the header, so tile index = position - 1.
            if (items[position - 1].type == HomeBeanType.HomeEmpty) {
                holder.container.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_gray_br4));
                holder.title.setText("");
                holder.icon.setVisibility(View.GONE);
                // A no-op listener replaces any click handler left on a recycled holder, so an
                // empty tile ignores taps.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return;
            }
            // Restores an icon that may have been hidden when this holder last showed an empty
            // tile.
            holder.icon.setVisibility(View.VISIBLE);
            // Cells on the outer edges of the grid get rounded-corner backgrounds
            if (position - 1 == 0) {
                holder.container.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.home_item_left_div));
            } else if (position - 1 == 2) {
                holder.container.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.home_item_right_div));
            } else if (position - 1 == items.length - 1 && (position - 1) % 3 == 2) {
                holder.container.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_gray_br4));
            } else if (position - 1 >= items.length - 3 && (position - 1) % 3 == 0) {
                holder.container.setBackground(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.bg_gray_br4_bl4));
            } else {
                // Recycled holders also need a background set here, or they would keep a corner
                // drawable from an earlier position.
                holder.container.setBackgroundColor(GlobalApplication.getInstance().getResources().getColor(R.color.common_white));
            }
            holder.title.setText(ResourceUtils.getStringRes(items[position - 1].titleRes));

            // Decides the icon, the text color and where a tap goes. For example, sleep mode in
            // the alternate style without forceSelected has keepColor false, so it shows
            // selectedIconRes in gray and a tap goes to emptyClickListener.
            boolean coloredFinal;
            if (useAltStyle) {
                if (forceSelected || items[position - 1].keepColor) {
                    holder.icon.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(items[position - 1].iconRes));
                    holder.title.setTextColor(ResourceUtils.getColor2(R.color.common_text_black));
                    coloredFinal = true;
                } else {
                    holder.icon.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(items[position - 1].selectedIconRes));
                    holder.title.setTextColor(ResourceUtils.getColor2(R.color.common_text_gray));
                    coloredFinal = false;
                }
            } else {
                if (items[position - 1].tinted) {
                    holder.icon.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(items[position - 1].iconRes));
                    holder.title.setTextColor(ResourceUtils.getColor2(R.color.common_text_black));
                    coloredFinal = true;
                } else {
                    holder.icon.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(items[position - 1].selectedIconRes));
                    holder.title.setTextColor(ResourceUtils.getColor2(R.color.common_text_gray));
                    coloredFinal = false;
                }
            }

            // Captured as a copy because the lambda needs an effectively final value; it fixes the
            // tile index at bind time.
            int finalPosition = position - 1;
            holder.itemView.setOnClickListener((v) -> {
                if (coloredFinal) {
                    itemClickListener.onItemClick(items[finalPosition].type);
                } else {
                    emptyClickListener.onEmptyClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the banner header, so items must already be set when this is called.
        return items.length + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(HomeBeanType type);
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set on the RecyclerView when the adapter is attached
        // gets the lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // The header takes the whole row and each tile takes one span. With a span
                    // count of 3, tiles fall into rows of three, which matches the column checks
                    // in onBindViewHolder.
                    return (type == 0) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header type 0; all tiles share type 1.
        return position == 0 ? 0 : 1;
    }
}
