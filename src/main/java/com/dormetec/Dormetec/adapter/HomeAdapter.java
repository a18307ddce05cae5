/*
 * Feeds a RecyclerView home screen whose position 0 is a full-width banner and whose other
 * positions are feature cells taken from an items array. initItems picks that array from the
 * device's UI architecture and feature modes, and the constructor or refreshItems runs it before
 * any binding. Binding the banner requests banner data and fills the banner with images loaded
 * through Glide. Binding a cell chooses its background by index, and its icon, text color and
 * enabled state from the selectable and compact modes and the item's flags. Cell clicks go to the
 * item or unsupported listener, and banner taps go to the link listener.
 */
package com.dormetec.Dormetec.adapter;

import com.dormetec.Dormetec.R;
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
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.activity.DiscoverBannerRequester;
import com.dormetec.Dormetec.view.custom.CustomRoundAngleImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    /**
     * Grid entries in display order. Adapter position p shows items[p - 1] because position 0 is
     * the banner. initItems rebuilds the array on construction and on every refreshItems call.
     */
    private HomeItem[] items;

    private int itemWidth = 0;
    private String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Together these two flags pick which HomeItem flag decides a cell's enabled state in
     * onBindViewHolder. PlanetArch forces both to true.
     */
    private boolean selectableMode = false;
    private boolean compactMode = false;

    /**
     * Under PlanetArch the arguments are ignored and both modes become true. initItems has to run
     * here, because getItemCount and binding both read items.
     */
    public HomeAdapter(boolean selectableMode, boolean compactMode) {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            this.selectableMode = true;
            this.compactMode = true;
        } else {
            this.selectableMode = selectableMode;
            this.compactMode = compactMode;
        }
        initItems();
        Rect rect = new Rect();
        GlobalApplication.getInstance().getTopActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int showAreaHeight = WindowUtil.getScreenWidth()
            - DensityUtil2.dp2px(GlobalApplication.getInstance(), 18);

        // Screen width less 18dp, split into three. For a 1080px-wide screen at density 3 this is
        // (1080 - 54) / 3 = 342.
        itemWidth = showAreaHeight / 3;
        LogUtil2.debug(TAG, "winHeight " + WindowUtil.getScreenHeight());
        LogUtil2.debug(TAG, "status " + WindowUtil.getStatusBarHeight(GlobalApplication.getInstance()));
    }

    /**
     * Adds one position for the banner header, so the three-entry WifiPixooArch list gives 4
     * positions.
     */
    @Override public int getItemCount() {
        return items.length + 1;
    }

    /**
     * Only a GridLayoutManager is changed. The lookup gives view type 0 (the banner) the full span
     * count so it fills a whole row, and gives each grid cell one column.
     */
    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Builds every possible entry, then keeps the subset that the current UI architecture and
     * feature modes allow. The two booleans are alwaysEnabled, then enabledInPlanet. The HomeEmpty
     * entry has zero resources, which binding never reads because it returns first.
     */
    private void initItems() {
        HomeItem mixer =
            new HomeItem(HomeBeanType.HomeMixer, R.drawable.flag_singapore, R.drawable.flag_singapore,
                true, true, R.string10.home_adapter_value_6);
        HomeItem voice =
            new HomeItem(HomeBeanType.HomeVoice, R.drawable.flag_swaziland, R.drawable.flag_swaziland, true,
                true, R.string10.game_fragment_value_45);
        HomeItem chat = new HomeItem(HomeBeanType.HomeChat, R.drawable.flag_sao_tome_and_principe, R.drawable.flag_sao_tome_and_principe,
            true, true, R.string10.home_adapter_value);
        HomeItem alarm = new HomeItem(HomeBeanType.HomeAlarm, R.drawable.flag_saint_vicent_and_the_grenadines,
            R.drawable.flag_saint_pierre, false, true, R.string10.home_adapter_value_10);
        HomeItem sleep =
            new HomeItem(HomeBeanType.HomeSleep, R.drawable.flag_soviet_union, R.drawable.flag_south_sudan, false,
                false, R.string10.home_adapter_value_3);
        HomeItem timePlanner = new HomeItem(HomeBeanType.HomeTimePlanner, R.drawable.flag_south_africa,
            R.drawable.flag_somalia, false, true, R.string10.home_adapter_value_9);
        HomeItem game =
            new HomeItem(HomeBeanType.HomeGame, R.drawable.flag_sierra_leone, R.drawable.flag_seychelles, false, false,
                R.string10.home_adapter_value_5);
        HomeItem stopWatch = new HomeItem(HomeBeanType.HomeStopWatch, R.drawable.flag_sri_lanka,
            R.drawable.flag_spain, false, true, R.string10.home_adapter_value_14);
        HomeItem celebrations =
            new HomeItem(HomeBeanType.HomeCelebrations, R.drawable.flag_san_marino, R.drawable.flag_samoa,
                false, true, R.string10.home_adapter_value_2);
        HomeItem countDown = new HomeItem(HomeBeanType.HomeCountDown, R.drawable.flag_senegal,
            R.drawable.flag_saudi_arabia, false, true, R.string10.home_adapter_value_12);
        HomeItem noise =
            new HomeItem(HomeBeanType.HomeNoise, R.drawable.flag_slovakia, R.drawable.flag_sint_maarten, false, true,
                R.string10.home_adapter_value_8);
        HomeItem scoreBoard =
            new HomeItem(HomeBeanType.HomeScoreBoard, R.drawable.flag_south_korea, R.drawable.flag_south_georgia,
                false, true, R.string10.home_adapter_value_13);
        HomeItem notification =
            new HomeItem(HomeBeanType.HomeNotification, R.drawable.flag_soloman_islands, R.drawable.flag_slovenia,
                false, false, R.string10.home_adapter_value_7);
        HomeItem fmRadio =
            new HomeItem(HomeBeanType.HomeFmRadio, R.drawable.flag_serbia_and_montenegro, R.drawable.flag_serbia,
                false, false, R.string10.home_adapter_value_4);
        HomeItem weather = new HomeItem(HomeBeanType.HomeWeather, R.drawable.flag_sweden,
            R.drawable.flag_sweden, true, true, R.string10.home_adapter_value_15);
        HomeItem empty = new HomeItem(HomeBeanType.HomeEmpty, 0, 0, true, true, 0);

        HomeItem powerOnOff = new HomeItem(HomeBeanType.HomePowerOnOff, R.drawable.flag_suriname,
            R.drawable.flag_sudan, false, false, R.string10.home_adapter_value_11);
        // MiniUiArch yields 12 entries either way. With FM support, fmRadio fills the last slot;
        // without it, a HomeEmpty entry does.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            if (DeviceFunction.FmModeEnum.getMode() == DeviceFunction.FmModeEnum.SupportFm) {
                items = new HomeItem[] { voice, chat,
                    alarm, sleep, timePlanner, game, stopWatch, celebrations, scoreBoard, notification, fmRadio,
                    weather };
            } else {
                items = new HomeItem[] { voice, chat,
                    alarm, sleep, timePlanner,
                    game, stopWatch, celebrations,
                    scoreBoard, notification,
                    weather, empty };
            }
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.TiViUiArch) {
            items = new HomeItem[] { mixer, voice, chat,
                alarm, sleep, timePlanner,
                game, stopWatch, celebrations, countDown, noise,
                scoreBoard, notification,
                weather, empty };
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PixooArch) {
            // Pixoo without a timer drops alarm, sleep, timePlanner, celebrations and noise,
            // leaving 9 entries. With a timer but no mic, only noise is dropped and two HomeEmpty
            // entries end the 15-entry list.
            if (DeviceFunction.TimerEnum.getMode() == DeviceFunction.TimerEnum.NoTimer) {
                items = new HomeItem[] { mixer, voice, chat,
                    game, stopWatch,
                    countDown,
                    scoreBoard, notification,
                    weather };
            } else {
                if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic) {
                    items = new HomeItem[] { mixer, voice, chat,
                        alarm, sleep, timePlanner,
                        game, stopWatch, celebrations, countDown,
                        scoreBoard, notification,
                        weather, empty, empty };
                } else {
                    items = new HomeItem[] { mixer, voice, chat,
                        alarm, sleep, timePlanner,
                        game, stopWatch, celebrations, countDown, noise,
                        scoreBoard, notification,
                        weather, empty };
                }
            }
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch) {
            items = new HomeItem[] { mixer, voice, chat };
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            // PlanetArch shows six entries. In this mode every entry binds as enabled, because the
            // constructor forces compactMode to true.
            items = new HomeItem[] { mixer, alarm, sleep, powerOnOff, notification, noise };
        }
    }

    /**
     * viewType 0 inflates the banner layout and any other type inflates the grid cell. The holder
     * looks up only the views of its own layout.
     */
    @Override public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout0c.item_home, parent, false);
            return new HomeViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout0c.item_home_2, parent, false);
            return new HomeViewHolder(view, viewType);
        }
    }

    /**
     * Applies the same PlanetArch override as the constructor, rebuilds items from the current
     * device modes, and rebinds every position. Rebinding position 0 also sends a fresh banner
     * request.
     */
    public void refreshItems(boolean selectableMode, boolean compactMode) {
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch) {
            this.selectableMode = true;
            this.compactMode = true;
        } else {
            this.selectableMode = selectableMode;
            this.compactMode = compactMode;
        }
        initItems();
        notifyDataSetChanged();
    }

    @SuppressLint("CheckResult") @Override public void onBindViewHolder(final HomeViewHolder holder, int i) {
        holder.itemView.setTag(i);
        // Position 0 is the banner header; the grid items follow it.
        if (i == 0) {
            // Width is the screen width less 16dp, and height keeps a 360:200 ratio. A 1080px
            // screen at density 3 gives a width of 1032 and a height of 1032 * 200 / 360 = 573
            // after integer division.
            ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
            params.width = WindowUtil.getScreenWidth()
                - DensityUtil2.dp2px(GlobalApplication.getInstance(), 16);
            params.height = params.width * 200 / 360;
            holder.banner.setLayoutParams(params);
            holder.banner.setDelayTime(6000);
            // Every bind of position 0 sends a new request. A nonzero return code leaves the
            // banner as it was.
            DiscoverBannerRequester.getInstance().requestBanners(new Consumer<DiscoverBannerResponse>() {
                @Override public void accept(final DiscoverBannerResponse response) throws Exception {
                    if (response.getReturnCode() != 0) {
                        return;
                    }
                    ArrayList<String> images = new ArrayList<>();
                    // URLs are built in the same order as the banner list, so a click position
                    // indexes straight back into response.getBannerList() for its link.
                    for (DiscoverBannerResponse.BannerListBean b : response.getBannerList()) {
                        String url = GlobalApplication.getInstance().getFileServerUrl() + "/" + b.getImageId();
                        images.add(url);
                    }
                    holder.banner.setOnBannerListener(new OnBannerListener() {
                        @Override public void OnBannerClick(int position) {
                            String linkUrl = response.getBannerList().get(position).getLinkUrl();
                            bannerLinkListener.onLinkClick(linkUrl);
                        }
                    });
                    holder.banner.setImageLoader(new GlideImageLoader());
                    holder.banner.setImages(images);
                    holder.banner.start();
                }
            });
        } else {
            boolean enable = true;
            final int index = i - 1;
            // Blank cells hide the icon and get a do-nothing click listener, which replaces any
            // listener left on the recycled holder. Binding then stops before titleRes or any icon
            // is read.
            if (items[index].type == HomeBeanType.HomeEmpty) {
                holder.container.setBackground(
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.flag_austria));
                holder.titleView.setText("");
                holder.iconView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                    }
                });
                return;
            }
            // Restored here because a holder recycled from a blank cell still has its icon hidden.
            holder.iconView.setVisibility(View.VISIBLE);
            // Background follows the index. Indexes 0 and 2 get their own drawables. The last
            // index gets a third drawable when index % 3 == 2, and an index among the last three
            // gets a fourth when index % 3 == 0. All others get a plain color. With the three
            // WifiPixooArch entries, indexes 0 and 2 take the first two cases and index 1 gets the
            // color. With 15 entries, index 12 matches the fourth case. Lists ending in HomeEmpty
            // still give their last cell the third drawable, through the blank branch.
            if (index == 0) {
                holder.container.setBackground(
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.flag_australia));
            } else if (index == 2) {
                holder.container.setBackground(
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.flag_azerbaijan));
            } else if (index == items.length - 1 && index % 3 == 2) {
                holder.container.setBackground(
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.flag_austria));
            } else if (index >= items.length - 3 && index % 3 == 0) {
                holder.container.setBackground(
                    GlobalApplication.getInstance().getResources().getDrawable(R.drawable.flag_aruba));
            } else {
                holder.container.setBackgroundColor(GlobalApplication.getInstance().getResources().getColor(R.color.home_adapter_background_color));
            }
            holder.titleView.setText(ResourceUtils.getStringRes(items[index].titleRes));
            // In selectable mode, compactMode enables every item; otherwise enabledInPlanet
            // decides. For example, with selectableMode true and compactMode false, sleep binds
            // its disabled icon and its clicks go to the unsupported listener.
            if (selectableMode) {
                if (compactMode || items[index].enabledInPlanet) {
                    holder.iconView.setImageDrawable(
                        GlobalApplication.getInstance().getResources().getDrawable(items[index].iconRes));
                    holder.titleView.setTextColor(ResourceUtils.getColor2(R.color.home_adapter_text_color_2));
                } else {
                    holder.iconView.setImageDrawable(
                        GlobalApplication.getInstance().getResources().getDrawable(items[index].disabledIconRes));
                    holder.titleView.setTextColor(ResourceUtils.getColor2(R.color.home_adapter_text_color));
                    enable = false;
                }
            } else {
                // Outside selectable mode, only mixer, voice, chat and weather are built with
                // alwaysEnabled true.
                if (items[index].alwaysEnabled) {
                    holder.iconView.setImageDrawable(
                        GlobalApplication.getInstance().getResources().getDrawable(items[index].iconRes));
                    holder.titleView.setTextColor(ResourceUtils.getColor2(R.color.home_adapter_text_color_2));
                } else {
                    holder.iconView.setImageDrawable(
                        GlobalApplication.getInstance().getResources().getDrawable(items[index].disabledIconRes));
                    holder.titleView.setTextColor(ResourceUtils.getColor2(R.color.home_adapter_text_color));
                    enable = false;
                }
            }
            // The click sends the item's type to the item listener, or calls the unsupported
            // listener when the cell is disabled. Both listeners are read at click time, so they
            // need to be set before the user taps.
            final boolean enabledFinal = enable;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (enabledFinal) {
                        itemClickListener.onHomeItemClick(items[index].type);
                    } else {
                        unsupportedClickListener.onUnsupportedClick();
                    }
                }
            });
        }
    }

    /**
     * Set through the setters below and read only inside click handlers.
     */
    private OnHomeItemClickListener itemClickListener = null;
    private OnBannerLinkListener bannerLinkListener = null;
    private OnUnsupportedClickListener unsupportedClickListener = null;

    public interface OnHomeItemClickListener {
        void onHomeItemClick(HomeBeanType type);
    }

    public interface OnUnsupportedClickListener {
        void onUnsupportedClick();
    }

    public interface OnBannerLinkListener {
        void onLinkClick(String linkUrl);
    }

    public void setOnItemClickListener(OnHomeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBannerLinkListener(OnBannerLinkListener listener) {
        this.bannerLinkListener = listener;
    }

    public void setUnsupportedClickListener(OnUnsupportedClickListener listener) {
        this.unsupportedClickListener = listener;
    }

    /**
     * Only position 0 is type 0. This drives both the span lookup and onCreateViewHolder.
     */
    @Override public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Fields for the other view type stay null: banner is set only for type 0, and the other three
     * fields only for type 1.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;
        public ConstraintLayout container;
        public ImageView iconView;
        public TextView titleView;

        public HomeViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                banner = itemView.findViewById(R.id09.banner);
                FrameLayout bannerLayout = itemView.findViewById(R.id09.bannerLayout);
            } else {
                titleView = itemView.findViewById(R.id09.titleView);
                iconView = itemView.findViewById(R.id09.iconView_2);
                container = itemView.findViewById(R.id09.container);
            }
        }
    }

    /**
     * Static description of one grid entry. iconRes is shown when the entry binds as enabled and
     * disabledIconRes otherwise. alwaysEnabled decides in non-selectable mode, and enabledInPlanet
     * decides in selectable, non-compact mode.
     */
    public static class HomeItem {
        public HomeBeanType type;
        public int iconRes;
        public int disabledIconRes;
        public boolean alwaysEnabled;
        public boolean enabledInPlanet;
        public int titleRes;

        public HomeItem(HomeBeanType type, int iconRes, int disabledIconRes, boolean alwaysEnabled,
            boolean enabledInPlanet, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.disabledIconRes = disabledIconRes;
            this.alwaysEnabled = alwaysEnabled;
            this.enabledInPlanet = enabledInPlanet;
            this.titleRes = titleRes;
        }
    }

    /**
     * Each banner page is a CustomRoundAngleImageView built with 8. The path it receives is a
     * file-server URL string, which is loaded with Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override public ImageView createImageView(Context context) {
            return new CustomRoundAngleImageView(context, 8);
        }

        @Override public void displayImage(Context context, Object path, ImageView imageView) {
            LogUtil2.debug(TAG, "displayImage " + path);
            Glide.with(context).load(path).into(imageView);
        }
    }
}
