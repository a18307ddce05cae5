/*
 * Renders the wifi clock channel settings as a multi-type list and writes every edit back into the
 * shown SettingListItem objects. setNewData keeps a private copy of the full list in items, and
 * refreshData hands the base adapter only the rows that isItemVisible accepts. That filter depends
 * on filterMode, on rows that have config panels, and on the comma-separated controller ids each
 * row may carry. convert binds each row by its item type. The listeners it attaches change the
 * item in place, report through notifyFragment, and then rebind one row, the whole list, or a
 * recomputed visible subset. Two small helper classes at the end read cached image bytes and show
 * them, falling back to a file on disk.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.DateFormatUtil;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.custom.ColorBar;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.config.ConfigCollectionHelper;
import com.dormetec.Dormetec.view.fragment.channelWifi.panel.SettingConfigPanelFactory;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHSVFragment;
import com.dormetec.Dormetec.view.fragment.planetDesign.view.ColorButtonView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import com.dormetec.Dormetec.utils.FacebookLoginHelper;
import com.dormetec.Dormetec.utils.GoogleSignInHelper;

import org.xutils.common.util.LogUtil;
import io.reactivex.functions.Consumer;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import io.reactivex.functions.Function;

public class WifiChannelClockSettingAdapter extends BaseMultiItemQuickAdapter<SettingListItem, BaseViewHolder> {
    /**
     * Host screen. notifyFragment reports each edit to it, and it supplies the activity for
     * dialogs, sign-in and the color picker.
     */
    private WifiChannelClockSettingFragment fragment;
    /**
     * Starts false. While false, isItemVisible skips all four filter-mode checks and applies only
     * the controller-value rule.
     */
    private boolean filterMode;
    /**
     * Full list, hidden rows included. The base adapter's own data holds only the visible subset,
     * so a holder position indexes that subset and not this list.
     */
    private List<SettingListItem> items = new ArrayList();

    /**
     * Rebuilds the displayed rows from the full list. setNewData, setFilterMode, refresh and a
     * controlling switch all end here.
     */
    private void refreshData() {
        super.setNewData(getVisibleItems());
    }
    /**
     * Subtracts header rows so the result indexes the adapter data. A null holder gives -1, and a
     * holder with no layout position also comes out negative, which callers treat as skip.
     */
    private int layoutPositionOf(BaseViewHolder baseViewHolder) {
        return baseViewHolder == null ? -1 : baseViewHolder.getLayoutPosition() - getHeaderLayoutCount();
    }
    /**
     * Keeps the order of items and builds a fresh list on each call, so the displayed list is
     * never the same object as items.
     */
    private List<SettingListItem> getVisibleItems() {
        List<SettingListItem> list = new ArrayList<>();
        for (SettingListItem next : this.items) {
            if (isItemVisible(next)) {
                list.add(next);
            }
        }
        return list;
    }

    /**
     * Passing null starts the adapter empty. Each addItemType call ties an item type value to the
     * layout inflated for it, and many types share the generic list row.
     */
    public WifiChannelClockSettingAdapter(WifiChannelClockSettingFragment wifiChannelClockSettingFragment) {
        super(null);

        addItemType(WifiChannelClockSettingEnum.TEXT.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.NUMBER.get_value(), R.layout.item_channel_clock_setting_list);

        addItemType(WifiChannelClockSettingEnum.SWITCH.get_value(), R.layout.item_channel_clock_setting_switch);
        addItemType(WifiChannelClockSettingEnum.SINGLE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.MULTIPLE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.ANI.get_value(), R.layout.item_wifi_clock_channel_ani);
        addItemType(WifiChannelClockSettingEnum.CLOUDANI.get_value(), R.layout.item_wifi_clock_channel_ani);
        addItemType(WifiChannelClockSettingEnum.Pixel_160_128.get_value(), R.layout.item_wifi_clock_channel_ani);
        addItemType(WifiChannelClockSettingEnum.Ani64_32_16.get_value(), R.layout.item_wifi_clock_channel_ani);
        addItemType(WifiChannelClockSettingEnum.Ani128_64_32_16.get_value(), R.layout.item_wifi_clock_channel_ani);
        addItemType(WifiChannelClockSettingEnum.Photo_custom_wh.get_value(), R.layout.item_wifi_clock_channel_ani);

        addItemType(WifiChannelClockSettingEnum.DESCRIBLE.get_value(), R.layout.item_channel_clock_setting_list_describe);
        addItemType(WifiChannelClockSettingEnum.LIST.get_value(), R.layout.item_channel_clock_setting_list);

        addItemType(WifiChannelClockSettingEnum.SEARCH.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.SLIDE.get_value(), R.layout.item_channel_clock_setting_list_slide);
        addItemType(WifiChannelClockSettingEnum.SOUND.get_value(), R.layout.item_channel_clock_setting_list);


        addItemType(WifiChannelClockSettingEnum.DOUYIN.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.WEIBO.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.DOUYIN.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.TWITTER.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.FACEBOOK.get_value(), R.layout.item_clock_setting_facebook);
        addItemType(WifiChannelClockSettingEnum.TWITCH.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.SPOTIFY.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.AUTHOR.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.CLOUDCHANNEL.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.SHOUTCAST.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.RESET.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.ADD.get_value(), R.layout.item_wifi_clock_channel_add);
        addItemType(WifiChannelClockSettingEnum.COUNTDOWN.get_value(), R.layout.item_wifi_clock_channel_countdown);
        addItemType(WifiChannelClockSettingEnum.TIME.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.RADIO.get_value(), R.layout.item_wifi_clock_channel_alarm);
        addItemType(WifiChannelClockSettingEnum.DATESELECTAFTER.get_value(), R.layout.item_wifi_clock_channel_date);

        addItemType(WifiChannelClockSettingEnum.ANI16.get_value(), R.layout.item_wifi_clock_channel_ani_16);
        addItemType(WifiChannelClockSettingEnum.ANI32.get_value(), R.layout.item_wifi_clock_channel_ani_16);
        addItemType(WifiChannelClockSettingEnum.FACEBOOK_VIDEO.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.FACEBOOK_PHOTO.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.FACEBOOK_INFO.get_value(), R.layout.item_channel_clock_setting_list);

        addItemType(WifiChannelClockSettingEnum.INPUT_ALL.get_value(), R.layout.item_channel_clock_setting_edit);
        addItemType(WifiChannelClockSettingEnum.INPUT_ENGLISH_NUMBER.get_value(), R.layout.item_channel_clock_setting_edit);
        addItemType(WifiChannelClockSettingEnum.COLOR.get_value(), R.layout.item_wifi_clock_channel_color);
        addItemType(WifiChannelClockSettingEnum.RESET_SETTING.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.FITBIT.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.GOOGLE.get_value(), R.layout.item_wifi_clock_google);
        addItemType(WifiChannelClockSettingEnum.TIKTOK.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.SHOWTIME.get_value(), R.layout.item_wifi_clock_channel_sort);
        addItemType(WifiChannelClockSettingEnum.WEEK.get_value(), R.layout.item_wifi_clock_week);
        addItemType(WifiChannelClockSettingEnum.AREA.get_value(), R.layout.item_wifi_clock_area);
        addItemType(WifiChannelClockSettingEnum.FORMAT.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.TIMEZONE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.TEMPERATURE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.SUBCLOCK.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.WEATHER.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.COLCKSTYLE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.LCDSUBCLOCK.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.FONT.get_value(), R.layout.item_wifi_clock_channel_ani);
        addItemType(WifiChannelClockSettingEnum.HUAWEI.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.HOMECONNECT.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.NETAMO.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.SONOS.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.WITHINGS.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.NOTIFYSWITCH.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.REDDIT.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.PINTEREST.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.TUMBLR.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.HUAWEI_SYNC_DATA.get_value(), R.layout.item_channel_clock_setting_list);



        addItemType(WifiChannelClockSettingEnum.DATESELECTFRONT.get_value(), R.layout.item_wifi_clock_channel_date);//前置日期
        addItemType(WifiChannelClockSettingEnum.DATEELEMENTSTYLE.get_value(), R.layout.item_channel_clock_setting_list);//日期样式
        addItemType(WifiChannelClockSettingEnum.TIMEELEMENTSTYLE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.CIRCULARELEMENTSTYLE.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.VIDEO_IMAGE.get_value(), R.layout.item_wifi_clock_big_image);

         addItemType(WifiChannelClockSettingEnum.Picture_1_1.get_value(), R.layout.item_clock_setting_facebook_douyin);
        addItemType(WifiChannelClockSettingEnum.Picture_16_9.get_value(), R.layout.item_clock_setting_facebook_picture_16_9);
        addItemType(WifiChannelClockSettingEnum.Picture_5_8.get_value(), R.layout.item_clock_setting_facebook_picture_16_9);

        addItemType(WifiChannelClockSettingEnum.Cloud_Picture_16_9.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.Cloud_Picture_5_8.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.Cloud_Picture_1_1.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.Cloud_Picture_manage.get_value(), R.layout.item_channel_clock_setting_list);

        addItemType(WifiChannelClockSettingEnum.Date.get_value(), R.layout.item_wifi_clock_channel_date);
        addItemType(WifiChannelClockSettingEnum.Square_No_Video.get_value(), R.layout.item_clock_setting_facebook_picture_16_9);
        addItemType(WifiChannelClockSettingEnum.Picture_16_9_No_Video.get_value(), R.layout.item_clock_setting_facebook_picture_16_9);
        addItemType(WifiChannelClockSettingEnum.Share_Config.get_value(), R.layout.item_channel_clock_setting_list);

        addItemType(WifiChannelClockSettingEnum.DISPLAY_LIST.get_value(), R.layout.item_channel_clock_setting_list);
        addItemType(WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST.get_value(), R.layout.layout_editable_display_list_row);
        addItemType(WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST_MANAGE.get_value(), R.layout.layout_editable_display_list_footer);


        // The bound is inclusive, so every value from SUB_CLOCK_1000 through SUB_CLOCK_1200 gets
        // the picture row layout.
        for (int i = WifiChannelClockSettingEnum.SUB_CLOCK_1000.get_value(); i <= WifiChannelClockSettingEnum.SUB_CLOCK_1200.get_value(); i++) {
            addItemType(i, R.layout.item_clock_setting_facebook_picture_16_9);
        }
        // Comparing against END + 1 makes COMMONLOGINEND itself part of the range, so the whole
        // span uses the generic row.
        for (int i = WifiChannelClockSettingEnum.COMMONLOGINSTART.get_value(); i < WifiChannelClockSettingEnum.COMMONLOGINEND.get_value() + 1; i++) {
            addItemType(i, R.layout.item_channel_clock_setting_list);
        }



        // The host is stored only after the type table is built. The constructor calls nothing on
        // it.
        this.fragment = wifiChannelClockSettingFragment;
    }



    @Override
    protected View getItemView(int i, ViewGroup viewGroup) {

        System.out.println("getItemView   " + i);

        if (i == WifiChannelClockSettingEnum.DEFAULT.get_value()) {
            return super.getItemView(R.layout.item_channel_clock_setting_list, viewGroup);
        }
        return super.getItemView(i, viewGroup);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SettingListItem item) {
        View line = baseViewHolder.getView(R.id.view);
        // Description rows and the editable-list footer keep whatever divider color their layout
        // defines. Every other layout that has a divider gets the shared line color.
        if (line != null && item.getItemType() != WifiChannelClockSettingEnum.DESCRIBLE.get_value()
            && item.getItemType() != WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST_MANAGE.get_value()
        ) {
            line.setBackgroundColor(GlobalApplication.getInstance().getResources().getColor(R.color.channel_clock_setting_line));
        }
        // Looked up with findViewById and null-checked because only some layouts contain this
        // toggle.
        View subClockToggle = baseViewHolder.itemView.findViewById(R.id.iv_subclock_toggle);
        if (subClockToggle != null) {
            subClockToggle.setVisibility(isSubClockToggleVisible(item) ? View.VISIBLE : View.GONE);
        }
        TextView tvText = baseViewHolder.getView(R.id.tv_text);
        // Not every layout has tv_text. The RESET, date, ANI16/ANI32 and cloud picture branches
        // below call tvText directly, so they rely on their layouts containing it.
        if (tvText != null) {
            tvText.setText(item.getItemName());
        }
        if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.TEXT.get_value()|| baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.NUMBER.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValue());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.ANI.get_value()) {
            StrokeImageView imageView = baseViewHolder.getView(R.id.stroke_iv);
            imageView.setImageViewWithFileId(item.getItemValue());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SINGLE.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.LIST.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SOUND.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.CLOUDCHANNEL.get_value()) {
            // When selectionId is null, tv_other is left with whatever text it already had.
            if (item.getSelectionId() != null) {
                int index = item.getSelectionId().indexOf(item.getItemValue());
                if (index != -1) {
                    baseViewHolder.setText(R.id.tv_other, item.getSelectionName().get(index));
                } else {
                    baseViewHolder.setText(R.id.tv_other, "");
                }
            }
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SWITCH.get_value()) {
            // view2 is hidden only when this row sits at layout position 1 and its value parses to
            // 1. For example, value "1" at position 1 hides it, and value "0" at position 1 shows
            // it.
            baseViewHolder.setVisible(R.id.view2, baseViewHolder.getLayoutPosition() != 1 || ResourceUtils.parseInt(item.getItemValue()) != 1);
            bindSwitch(baseViewHolder, item);

        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SEARCH.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SLIDE.get_value()) {
            bindSlider(baseViewHolder, item);

        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.MULTIPLE.get_value()) {
            baseViewHolder.setText(R.id.tv_other, getSelectedNames(item));
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.AUTHOR.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SHOUTCAST.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValue());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.CLOUDANI.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Pixel_160_128.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Ani64_32_16.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Photo_custom_wh.get_value()|| baseViewHolder.getItemViewType() ==  WifiChannelClockSettingEnum.Ani128_64_32_16.get_value()) {
            StrokeImageView imageView = baseViewHolder.getView(R.id.stroke_iv);
            if (TextUtils.isEmpty(item.getItemValueName())) {
                imageView.release();//清空资源
            } else {
                imageView.setImageViewWithFileId(item.getItemValueName());
            }
        } else if (baseViewHolder.getItemViewType() >=  WifiChannelClockSettingEnum.DOUYIN.get_value() && baseViewHolder.getItemViewType() <  WifiChannelClockSettingEnum.FACEBOOK_VIDEO.get_value()) {
            if(baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.FACEBOOK.get_value()){
                LoginButton facebookBt = baseViewHolder.getView(R.id.facebook_bt);
                // The login button asks for these four permission scopes, including access to the
                // user's videos and photos.
                facebookBt.setPermissions(Arrays.asList("email", "public_profile", "user_videos", "user_photos"));
                // A new CallbackManager is created on every bind. On success a toast is shown and
                // the login result goes to FacebookLoginHelper. Cancel and error do nothing.
                facebookBt.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.tool_box_get_video));
                        new FacebookLoginHelper().handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });
                // Facebook rows return here, so they skip the connected/disconnected subtitle
                // below.
                return;
            }else if(baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.GOOGLE.get_value()){
                ConstraintLayout googleLayout = baseViewHolder.getView(R.id.google_layout);
                    if(googleLayout != null) {
                        googleLayout.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Pressing down highlights the row in blue and starts sign-in
                                // straight away, before the finger lifts. Lifting restores white.
                                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                    googleLayout.setBackgroundColor(Color.parseColor("#4285F4"));
                                    GoogleSignInHelper.getInstance().signIn(fragment.getActivity());
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                    googleLayout.setBackgroundColor(Color.WHITE);
                                }
                                // Returning true consumes every touch event, so the layout never
                                // sees a normal click on this row.
                                return true;
                            }
                        });
                    }
            }
            TextView subTitle = baseViewHolder.getView(R.id.tv_other);
            // Huawei rows have three states: value 0 shows disconnected, value 1 shows connected,
            // and anything else shows the login prompt.
            if(baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.HUAWEI.get_value()){
                if(subTitle!= null) {
                    if (ResourceUtils.parseInt(item.getItemValue()) == 0) {
                        subTitle.setText(ResourceUtils.getStringRes(R.string.add_device_disconnect));
                    } else if (ResourceUtils.parseInt(item.getItemValue()) == 1) {
                        subTitle.setText(ResourceUtils.getStringRes(R.string.connected));
                    } else {
                        subTitle.setText(ResourceUtils.getStringRes(R.string.http_login));
                    }

                }
            }else{

                if(subTitle!= null) {
                    // An empty value or one that parses to 0 reads as disconnected. Any other
                    // value, for example "1" or "5", reads as connected.
                    if(TextUtils.isEmpty(item.getItemValue()) || (!TextUtils.isEmpty(item.getItemValue()) && ResourceUtils.parseInt(item.getItemValue()) == 0)) {
                        subTitle.setText(ResourceUtils.getStringRes(R.string.add_device_disconnect));
                    }else{
                        subTitle.setText(ResourceUtils.getStringRes(R.string.connected));
                    }
                }
            }
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.ADD.get_value()) {
            // Registers these child views for child-click events, so taps reach the adapter's
            // child-click listener instead of being handled here.
            baseViewHolder.addOnClickListener(R.id.iv_add);
            baseViewHolder.addOnClickListener(R.id.iv_minus);
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.COUNTDOWN.get_value()) {
            baseViewHolder.addOnClickListener(R.id.digit1);
            baseViewHolder.addOnClickListener(R.id.digit2);
            baseViewHolder.addOnClickListener(R.id.digit3);
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.RADIO.get_value()) {
            baseViewHolder.addOnClickListener(R.id.digit1);
            baseViewHolder.addOnClickListener(R.id.radio_first);
            baseViewHolder.addOnClickListener(R.id.radio_second);
            baseViewHolder.addOnClickListener(R.id.digit3);
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.TIME.get_value()) {
            // The value is a count of minutes. For example, 90 gives hour = 1 and a remainder of
            // 30, shown as "1:30". A non-numeric value makes Long.parseLong throw.
            if (!TextUtils.isEmpty(item.getItemValue())) {
                long hour = Long.parseLong(item.getItemValue());
                baseViewHolder.setText(R.id.tv_other, hour / 60 + ":" + String.format("%02d", hour % 60));
            }
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.RESET.get_value()) {
            // The reset row always shows the fixed reset label, whatever name the item carries.
            tvText.setText(ResourceUtils.getStringRes(R.string.clock_device_reset));
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.DATESELECTAFTER.get_value()) {
            tvText.setText(item.getItemName());
            // The value is parsed as a long and passed to DateFormatUtil for display.
            baseViewHolder.setText(R.id.tv_other, DateFormatUtil.formatDate(ResourceUtils.parseLong(item.getItemValue()), false));
        }else if(baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.ANI16.get_value()){
            tvText.setText(item.getItemName());
            // ANI16 and ANI32 share one layout, and number_tv tells them apart with a size label.
            baseViewHolder.setText(R.id.number_tv, ResourceUtils.getStringRes(R.string.squared_16));
            StrokeImageView imageView = baseViewHolder.getView(R.id.stroke_iv);
            imageView.setImageViewWithFileId(item.getItemValue());

        }else if(baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.ANI32.get_value()){
            tvText.setText(item.getItemName());
            baseViewHolder.setText(R.id.number_tv, ResourceUtils.getStringRes(R.string.squared_32));
            StrokeImageView imageView = baseViewHolder.getView(R.id.stroke_iv);
            imageView.setImageViewWithFileId(item.getItemValue());

        }else if(baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.INPUT_ENGLISH_NUMBER.get_value()){
            EditText viewById = baseViewHolder.getView(R.id.edit_input);
            // Removes the watcher left from this view's previous binding before setText. Otherwise
            // the text change would write this item's value into the item that used the view
            // before.
            detachTextWatcher(viewById);
            viewById.setText(item.getItemValue());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f));
            drawable.setColor(Color.parseColor("#25262C"));
            viewById.setBackground(drawable);
            // printable ASCII plus newline and space
            char lst[] = new char[96];
            // Fills indices 0 to 93 with the characters whose codes run from 33 to 126, logging
            // each one.
            for(int i = 33 ; i <127 ;++i){
                lst[i-33] = (char)i;
                LogUtil.e(i + " ======== " + lst[i-33]);
            }
            // The last two slots of the 96-entry array add newline and space, which finishes the
            // set the key listener accepts.
            lst[94] = '\n';
            lst[95] = ' ';

            // The key listener drops any typed character that is not in lst.
            viewById.setKeyListener(new DigitsKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return lst;

                }
                @Override
                public int getInputType () {
                    return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }

            });
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every change is copied into the item. The host is told only while the field
                    // has focus, so the programmatic setText during binding does not report a
                    // change.
                    item.setItemValue(charSequence.toString());
                    if (viewById.hasFocus()) {
                        notifyFragment();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            viewById.addTextChangedListener(textWatcher);
            // The watcher is saved on the view under the edit_input id so that detachTextWatcher
            // can find and remove it at the next bind.
            viewById.setTag(R.id.edit_input, textWatcher);


            // Tapping anywhere on the row opens the soft keyboard for the field.
            baseViewHolder.getView(R.id.view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WindowUtil.showSoftInput(viewById, viewById.getContext());
                }
            });
            View clear1 = baseViewHolder.getView(R.id.clear);
            if(clear1 != null) {
                clear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks before clearing. The clear itself happens in the dialog's positive
                        // button.
                        showClearDialog(viewById, item);
                    }
                });
            }
        }else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.INPUT_ALL.get_value()){
            // Same binding as the English/number input but with no key filter and a larger corner
            // radius.
            baseViewHolder.setText(R.id.title, item.getItemName());

            EditText viewById = baseViewHolder.getView(R.id.edit_input);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 12.0f));
            drawable.setColor(Color.parseColor("#25262C"));
            viewById.setBackground(drawable);
            // The old watcher is removed before the text is set, for the same reason as in the
            // branch above.
            detachTextWatcher(viewById);
            viewById.setText(item.getItemValue());


            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    item.setItemValue(charSequence.toString());
                    if (viewById.hasFocus()) {
                        notifyFragment();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            viewById.addTextChangedListener(textWatcher);
            viewById.setTag(R.id.edit_input, textWatcher);

            baseViewHolder.getView(R.id.view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WindowUtil.showSoftInput(viewById, viewById.getContext());
                }
            });
            View clear1 = baseViewHolder.getView(R.id.clear);
            if(clear1 != null) {
                clear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showClearDialog(viewById, item);
                    }
                });
            }

        }else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.COLOR.get_value()){
            baseViewHolder.setText(R.id.title, item.getItemName());
            ColorBar colorSelectBar = baseViewHolder.getView(R.id.colorbar);
            ColorButtonView color_cb = baseViewHolder.getView(R.id.color_cb);

            // The value is a color string. The swatch shows it and the bar moves to the position
            // matchingColor computes for it.
            if(!TextUtils.isEmpty(item.getItemValue())) {
                try {
                    color_cb.setColor(Color.parseColor(item.getItemValue()));
                    colorSelectBar.setProgress((int) colorSelectBar.matchingColor(Color.parseColor(item.getItemValue())));
                } catch (Exception e) {
                    color_cb.setColor(Color.WHITE);
                }
            }else{
                color_cb.setColor(Color.WHITE);
            }

            color_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the current state first. The host then records this row's position,
                    // so the color picked in the HSV picker can be routed back to this row.
                    notifyFragment();
                    fragment.setSourceMode(layoutPositionOf(baseViewHolder));
                    ColorPickerHSVFragment instance = BaseFragment.newInstance(fragment.itb, ColorPickerHSVFragment.class);
                    instance.withInitialColor(color_cb.getCurColor());
                    fragment.itb.addFragment(instance);
                }
            });

            colorSelectBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the position where the drag stops is saved. It is stored as a hex
                    // string and mirrored to the swatch.
                    String s = ColorUtils.toHexString(colorSelectBar.getColor());
                    item.setItemValue(s);
                    color_cb.setColor(colorSelectBar.getColor());
                    notifyFragment();
                }
            });

        }else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SHOWTIME.get_value()){
            // Needs exactly two values, start and end. Otherwise the row is left as it was.
            if(item.getItemValueS() == null || item.getItemValueS().size() != 2){
                return;
            }
            List<String> times = item.getItemValueS();

            // Both calls get the same tv_am and tv_pm views. Index 0 writes its label into tv_am
            // and index 1 into tv_pm, so each slot labels its own time.
            bindTimeView(times, 0, baseViewHolder.getView(R.id.time1),  baseViewHolder.getView(R.id.tv_am),  baseViewHolder.getView(R.id.tv_pm));

            bindTimeView(times, 1, baseViewHolder.getView(R.id.time2),  baseViewHolder.getView(R.id.tv_am),  baseViewHolder.getView(R.id.tv_pm));
        }else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.WEEK.get_value()){
            RecyclerView item_channel_week = baseViewHolder.getView(R.id.item_channel_week);
            if(item_channel_week != null){
                // Hands the live weekday list to a nested grid, so toggles in it change the item's
                // values directly.
                initWeekView(baseViewHolder.itemView.getContext(), item_channel_week, item.getItemValueS());
            }
        }else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.SUBCLOCK.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.WEATHER.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValue());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.COLCKSTYLE.get_value()){
            baseViewHolder.setText(R.id.tv_other, item.getItemValue());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.LCDSUBCLOCK.get_value()) {
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.FONT.get_value()) {
            StrokeImageView imageView = baseViewHolder.getView(R.id.stroke_iv);
            imageView.setImageViewWithFileId(item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.DATESELECTFRONT.get_value()) {//日期格式
            tvText.setText(item.getItemName());
            baseViewHolder.setText(R.id.tv_other, DateFormatUtil.formatDate(ResourceUtils.parseLong(item.getItemValue()), false));
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.DATEELEMENTSTYLE.get_value() ||
                baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.TIMEELEMENTSTYLE.get_value() ||
                baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.CIRCULARELEMENTSTYLE.get_value()
        ) {//日期选择样式
            tvText.setText(item.getItemName());
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.VIDEO_IMAGE.get_value()) {//图片
        // The value name is a file name under the app's files directory, and Glide loads the image
        // from there.
        if(!TextUtils.isEmpty(item.getItemValueName())) {
                String filePath = GlobalApplication.getInstance().getFilesPath() + "/" + item.getItemValueName();
                ImageView imageView = baseViewHolder.getView(R.id.image_iv);
                GlideApp.with(imageView.getContext()).load(filePath).into(imageView);
            }
        } else if (WifiChannelClockSettingEnum.isSubClockOrAlbumItemType(baseViewHolder.getItemViewType())) {
            StrokeImageView imageView = baseViewHolder.getView(R.id.music_iv1);
            imageView.setImageViewWithFileId(item.getItemName());
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Picture_1_1.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Picture_16_9.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Square_No_Video.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Picture_16_9_No_Video.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Picture_5_8.get_value()) {
            StrokeImageView imageView = baseViewHolder.getView(R.id.music_iv1);
            imageView.setImageViewWithFileId(item.getItemName());
            baseViewHolder.setText(R.id.tv_other, item.getItemValueName());
        }else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Date.get_value()) {
            tvText.setText(item.getItemName());
            baseViewHolder.setText(R.id.tv_other, DateFormatUtil.formatDate(ResourceUtils.parseLong(item.getItemValue()), false));
        } else if (baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Cloud_Picture_16_9.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Cloud_Picture_5_8.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Cloud_Picture_1_1.get_value() || baseViewHolder.getItemViewType() == WifiChannelClockSettingEnum.Cloud_Picture_manage.get_value()) {
            // Cloud picture rows show only their name.
            tvText.setText(item.getItemName());
        }
    }

    /**
     * Shows one stored slot, given in seconds since midnight, in either 24-hour or 12-hour form,
     * and makes the time open the picker for that slot.
     */
    private void bindTimeView(List<String> times, int index, TextView timeTv, TextView amTv, TextView pmTv){
        long time1 = Long.parseLong(times.get(index));
        // For example, 52200 gives hour 14 and minute 30. In 24-hour mode that is "14:30" with
        // both AM/PM labels hidden.
        long hour = time1 / 3600;
        long minute = time1 % 3600 / 60;
        if(DateFormat.is24HourFormat(GlobalApplication.getInstance())){
            amTv.setVisibility(View.GONE);
            pmTv.setVisibility(View.GONE);
            timeTv.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute));
        }else{
            // In 12-hour mode the PM or AM marker goes into amTv for the start slot and into pmTv
            // for the end slot. The hour is converted by hour24To12, and both labels are made
            // visible.
            if (hour >= 12) {
                if (index == 0) {
                    amTv.setText("PM");
                } else {
                    pmTv.setText("PM");
                }
                pmTv.setVisibility(View.VISIBLE);
                amTv.setVisibility(View.VISIBLE);
                timeTv.setText(BluePlannerModel.hour24To12((int) hour) + ":" + String.format("%02d", minute));
            } else {
                timeTv.setText(BluePlannerModel.hour24To12((int) hour) + ":" + String.format("%02d", minute));
                if (index == 0) {
                    amTv.setText("AM");
                } else {
                    pmTv.setText("AM");
                }
                pmTv.setVisibility(View.VISIBLE);
                amTv.setVisibility(View.VISIBLE);
            }
        }
        // index 0 means the start slot, so the picker edits times[0]. Any other index edits
        // times[1].
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(times, index == 0);
            }
        });

    }

    /**
     * Returns false for a null item or when the device flag is off. Editable display rows always
     * show the toggle. A sub-clock row shows it only if it belongs to some slot and is not the row
     * its manager displays.
     */
    private boolean isSubClockToggleVisible(SettingListItem item) {
        if (item == null || !DeviceFunction.getInstance().subClockToggleEnabled) {
            return false;
        }
        if (item.getItemType() == WifiChannelClockSettingEnum.EDITABLE_DISPLAY_LIST.get_value()) {
            return true;
        }
        return item.getItemType() == WifiChannelClockSettingEnum.SUBCLOCK.get_value()
                && ConfigCollectionHelper.isInAnySlot(items, item)
                && !isSubClockShownByManager(item);
    }


    /**
     * An empty value starts the bar at 0. Otherwise the value is parsed as the progress.
     */
    private void bindSlider(final BaseViewHolder baseViewHolder, final SettingListItem item) {
        final AppCompatSeekBar seekBar = baseViewHolder.getView(R.id.seekBar);
        if (TextUtils.isEmpty(item.getItemValue())) {
            seekBar.setProgress(0);
        } else {
            seekBar.setProgress(ResourceUtils.parseInt(item.getItemValue()));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is stored only when the drag ends, as a decimal string. For example,
                // stopping at 40 stores "40" and then notifies the host.
                LogUtil.e("seekBar =================  " + String.valueOf(seekBar.getProgress()));
                item.setItemValue(String.valueOf(seekBar.getProgress()));
                notifyFragment();
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        int adapterPosition = layoutPositionOf(baseViewHolder);
                        if (adapterPosition >= 0) {
                            setData(adapterPosition, item);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a cancelable confirm dialog. Confirming empties both the field and the item value and
     * then reports the change.
     */
    private void showClearDialog(EditText viewById, SettingListItem item){
        new TimeBoxDialog(this.fragment.getActivity()).builder().setCanceledOnTouchOutside(true).setCancelable(true).setMsg(this.fragment.getActivity().getString(R.string.clear_tip)).setPositiveButton(this.fragment.getActivity().getString(R.string.box_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewById.setText("");
                item.setItemValue("");
                notifyFragment();
            }
        }).setNegativeButton("", (View.OnClickListener) null).show();
    }

    /**
     * Does nothing when no watcher is stored on the view, as on its first binding.
     */
    private void detachTextWatcher(EditText editText) {
        Object old = editText.getTag(R.id.edit_input);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }

    /**
     * The switch value is "1" for on and "0" for off. An empty or any other value binds as off.
     */
    private void bindSwitch(final BaseViewHolder baseViewHolder, final SettingListItem item) {
        final UISwitchButton checkBox = baseViewHolder.getView(R.id.cb);
        checkBox.setClick(false);
        // The listener is removed before setChecked. Otherwise, setting the bound state on a
        // recycled view would fire the previous item's listener.
        checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);

        if (!TextUtils.isEmpty(item.getItemValue())) {
            checkBox.setChecked(ResourceUtils.parseInt(item.getItemValue()) == 1);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setItemValue(String.valueOf(b ? 1 : 0));
                notifyFragment();
                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If this switch decides whether other rows are shown, the visible list is
                        // recomputed. Otherwise only this row is rebound.
                        if (item.getControlOtherItemShow() != null && item.getControlOtherItemShow().size() > 0) {
                            refresh();
                        } else {
                            int adapterPosition = layoutPositionOf(baseViewHolder);
                            if (adapterPosition >= 0) {
                                setData(adapterPosition, item);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a new 7-column week grid on each bind, and it works on the caller's list itself.
     */
    private void initWeekView(Context context, RecyclerView recyclerView, List<String> stringList){
        System.out.println("initWeekView ======  " + stringList);
        WifiChannelClockWeekAdapter wifiChannelClockWeekAdapter = new WifiChannelClockWeekAdapter(stringList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        recyclerView.setAdapter(wifiChannelClockWeekAdapter);
        wifiChannelClockWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Flips the tapped day: "1" becomes "0", and any other value becomes "1".
                stringList.set(position, "1".equals(stringList.get(position)) ? "0" : "1");
                System.out.println("onItemClick ======  " + stringList);
                notifyFragment();
                // Rebinds the whole outer list, which rebuilds the week grid from the updated
                // values.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Used only in filter mode. A row is hidden when any of its comma-separated controller ids
     * resolves to an item that has a config panel. Ids that do not resolve are ignored.
     */
    private boolean isControlledByOther(SettingListItem settingListItem) {
        if (!this.filterMode) {
            return false;
        }
        if (TextUtils.isEmpty(settingListItem.getShowByOtherItemId())) {
            return false;
        }
        for (String findItemById : settingListItem.getShowByOtherItemId().split(",")) {
            SettingListItem findItemById2 = findItemById(findItemById);
            if (findItemById2 != null && hasConfigPanel(findItemById2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each distinct manager that this row matches, finds the first SUBCLOCK row in items that
     * matches the same manager. The answer is whether that first row is this item.
     */
    private boolean isSubClockShownByManager(SettingListItem settingListItem) {
        for (ConfigCollectionHelper.ManagerInfo next : (List<ConfigCollectionHelper.ManagerInfo>) ConfigCollectionHelper.distinctManagers(this.items)) {
            if (ConfigCollectionHelper.matchesManager(settingListItem, next)) {
                for (SettingListItem next2 : this.items) {
                    if (next2 != null
                            && next2.getItemType() == WifiChannelClockSettingEnum.SUBCLOCK.get_value()
                            && ConfigCollectionHelper.matchesManager(next2, next)) {
                        // Compares by identity, so an equal but separate item does not count.
                        return next2 == settingListItem;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Whether a row counts as panel-backed depends only on its item type.
     */
    private boolean hasConfigPanel(SettingListItem settingListItem) {
        return SettingConfigPanelFactory.canCreatePanel(settingListItem.getItemType());
    }

    /**
     * Returns the first item with the given id, or null for an empty id or no match.
     */
    private SettingListItem findItemById(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        for (SettingListItem next : this.items) {
            if (str.equals(next.getItemId())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Each selected value is mapped to its name through the parallel lists. Values missing from
     * selectionId are skipped. Values [b, a] with ids [a, b] and names [X, Y] give "Y X ", with a
     * trailing space.
     */
    private String getSelectedNames(SettingListItem settingListItem) {
        List<String> selectionName = settingListItem.getSelectionName();
        List<String> selectionId = settingListItem.getSelectionId();
        String str = "";
        for (String next : settingListItem.getItemValueS()) {
            int index = selectionId.indexOf(next);
            if (index != -1) {
                str = str + selectionName.get(index) + " ";
            }
        }
        return str;
    }

    /**
     * In filter mode, hides sub-clock and album rows, rows with config panels, rows controlled by
     * panel rows, and description rows that hasAlbumAfter flags. Then every mode applies the
     * controller-value check.
     */
    private boolean isItemVisible(SettingListItem settingListItem) {
        if (this.filterMode && isSubClockOrAlbum(settingListItem)) {
            return false;
        }
        if (this.filterMode && hasConfigPanel(settingListItem)) {
            return false;
        }
        if (this.filterMode && isControlledByOther(settingListItem)) {
            return false;
        }
        if (this.filterMode && isDescribe(settingListItem)) {
            if (hasAlbumAfter(settingListItem)) {
                return false;
            }
        }
        // A row with no controller ids is always visible once past the filter checks.
        if (TextUtils.isEmpty(settingListItem.getShowByOtherItemId())) {
            return true;
        }
        // Controller values are stored at the position of their id in the id list, then paired by
        // position with the expected values. With ids
        // "a,b" and values "1,0", the row shows only while a is "1" and b is "0".
        List<String> values = new ArrayList<>();
        String[] ids = settingListItem.getShowByOtherItemId().split(",");
        String[] expected = settingListItem.getShowByOtherItemValue().split(",");
        for (String id : ids) {
            values.add(null);
        }
        for (SettingListItem next : this.items) {
            int length = ids.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (next.getItemId().equals(ids[i])) {
                    values.set(i, next.getItemValue());
                    break;
                } else {
                    i++;
                }
            }
        }
        for (int pos = 0; pos < ids.length; pos++) {
            // A controller that was never found leaves null and is not compared. Ids beyond the
            // length of the expected-value list are not checked either, so such rows stay visible.
            if (pos < values.size() && pos < expected.length && values.get(pos) != null && !values.get(pos).equals(expected[pos])) {
                return false;
            }
        }
        return true;
    }

    private boolean isSubClockOrAlbum(SettingListItem settingListItem) {
        return WifiChannelClockSettingEnum.isSubClockOrAlbumItemType(settingListItem.getItemType());
    }

    /**
     * Returns false when the item is missing or last. Returns true when the next row is a
     * sub-clock or album row. Otherwise scans forward and returns true if a panel row comes before
     * any sub-clock or album row. For example, [describe, panel, album] gives true, and [describe,
     * text, album] gives false.
     */
    private boolean hasAlbumAfter(SettingListItem settingListItem) {
        int indexOf = this.items.indexOf(settingListItem);
        if (indexOf < 0 || indexOf >= this.items.size() - 1) {
            return false;
        }
        if (isSubClockOrAlbum(this.items.get(indexOf + 1))) {
            return true;
        }
        for (int i = indexOf + 1; i < this.items.size(); i++) {
            SettingListItem settingListItem2 = this.items.get(i);
            if (hasConfigPanel(settingListItem2)) {
                return true;
            }
            if (isSubClockOrAlbum(settingListItem2)) {
                return false;
            }
        }
        return false;
    }

    private boolean isDescribe(SettingListItem settingListItem) {
        return settingListItem.getItemType() == WifiChannelClockSettingEnum.DESCRIBLE.get_value();
    }

    /**
     * Every edit path reports through here. Nothing is reported when no host is set.
     */
    private void notifyFragment() {
        WifiChannelClockSettingFragment wifiChannelClockSettingFragment = this.fragment;
        if (wifiChannelClockSettingFragment != null) {
            wifiChannelClockSettingFragment.onSettingChanged(this);
        }
    }

    /**
     * Returns the full list itself, hidden rows included. Changes made through it show only after
     * refresh.
     */
    public List<SettingListItem> getItems() {
        return this.items;
    }

    /**
     * Setting the same mode again does nothing. A change rebuilds the visible rows.
     */
    public void setFilterMode(boolean filterMode) {
        if (this.filterMode == filterMode) {
            return;
        }
        this.filterMode = filterMode;
        refreshData();
    }

    @Override
    public void setNewData(List<SettingListItem> list) {
        List<SettingListItem> copy;
        if (list != null) {
            copy = new ArrayList<>(list);
        } else {
            copy = new ArrayList<>();
        }
        this.items = copy;
        refreshData();
    }

    /**
     * isStart picks the slot: true edits the start at index 0, false the end at index 1. The picker
     * opens at the stored hour and minute, for example 52200 opens at 14:30.
     */
    public void showTimePicker(final List<String> times, final boolean isStart) {
        // The slot stores seconds. Integer.parseInt throws on a non-numeric value.
        int seconds = Integer.parseInt(times.get(isStart ? 0 : 1));
        int hourOfDay = seconds / 3600;
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.fragment.getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Rejects a pick equal to the other slot with a toast and leaves both values
                // unchanged.
                if (isSameTime(times, isStart, hour, minute)) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.look_forward_endtime));
                } else {
                    if (isStart) {
                        // Stored back as seconds. For example, 9:15 becomes 9 * 3600 + 15 * 60 =
                        // 33300.
                        times.set(0, "" + (hour * 3600 + minute * 60));
                    } else {
                        times.set(1, "" + (hour * 3600 + minute * 60));
                    }
                    notifyFragment();
                    notifyDataSetChanged();
                }
            }
        }, hourOfDay, (seconds % 3600) / 60, DateFormat.is24HourFormat(GlobalApplication.getInstance()));
        timePickerDialog.show();
    }

    /**
     * Checks the picked time against the opposite slot: the end when editing the start, and the
     * start when editing the end.
     */
    private boolean isSameTime(List<String> times, boolean isStart, int hourOfDay, int minute) {
        return Integer.parseInt(times.get(isStart ? 1 : 0)) == (hourOfDay * 3600) + (minute * 60);
    }

    /**
     * Public entry point that recomputes the visible rows after outside changes to items or
     * controller values.
     */
    public void refresh() {
        refreshData();
    }

/**
 * Shows an image from cached bytes, or from a file when none were found. Both fields must be set
 * before accept runs, because showImage reads them on every path.
 */
class WifiChannelClockSettingAdapter$13 implements Consumer {
    ImageView imageView;
    String fileId;

    public void showImage(byte[] bytes) {
        // A null or empty array counts as a cache miss. The image is then loaded from fileId under
        // the app's files directory.
        if (bytes == null || bytes.length <= 0) {
            String filePath = GlobalApplication.getInstance().getFilesPath() + "/" + fileId;
            GlideApp.with(imageView.getContext()).load(filePath).into(imageView);
            return;
        }
        System.out.println("找到缓存");
        GlideApp.with(imageView.getContext()).load(bytes).into(imageView);
    }

    @Override
    public void accept(Object o) {
        showImage((byte[]) o);
    }
}

/**
 * Maps a file id to its cached bytes. Its empty-array result is what the consumer above treats as
 * a miss.
 */
class WifiChannelClockSettingAdapter$14 implements Function {
    public byte[] readCache(String fileId) {
        // Reads the "cache_dir" disk cache under the file id. Any result that is not a byte array
        // becomes an empty array.
        Object cached = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "cache_dir", fileId);
        if (cached != null && cached instanceof byte[]) {
            return (byte[]) cached;
        }
        return new byte[0];
    }

    @Override
    public Object apply(Object o) {
        return readCache((String) o);
    }
}
}
