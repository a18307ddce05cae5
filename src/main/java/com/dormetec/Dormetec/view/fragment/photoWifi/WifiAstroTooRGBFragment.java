/*
 * A settings screen with two brightness sliders, a four-column grid of eight effect icons and
 * swipe-to-refresh. Loaded values arrive through the view callbacks, either directly from
 * DiscoverModel and WifiChannelLcdModel or as EventBus events that are routed to the same
 * callbacks. User changes flow out by two routes. The screen slider goes to WifiChannelModel; the
 * keyboard slider and effect taps edit the held ambientLight object and send it whole through
 * DiscoverModel. standardLoad must run before any callback, because it creates the adapter and
 * ambientLight that the callbacks use.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetAmbientLightResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetRGBInfoResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.channelWifi.adapter.WifiChannelFiveLcdRGBEffectAdapter;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelModel;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;
import com.dormetec.Dormetec.view.fragment.discover.model.DiscoverModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoAlbumRGBView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields are filled by view
 * injection rather than assigned anywhere in this class.
 */
@ContentView(R.layout.f_astrotoo_atmosphere)
public class WifiAstroTooRGBFragment extends BaseFragment implements IWifiPhotoAlbumRGBView,
    IWifiChannelFiveLcdRGBView, SwipeRefreshLayout.OnRefreshListener {
  @ViewInject(R.id.cl_root_layout)
  ConstraintLayout cl_root_layout;
  @ViewInject(R.id.rv_effect_list)
  RecyclerView rv_effect_list;
  @ViewInject(R.id.ss_screen_brightness)
  AppCompatSeekBar ss_screen_brightness;
  @ViewInject(R.id.ss_keyboard_brightness)
  AppCompatSeekBar ss_keyboard_brightness;
  @ViewInject(R.id.sl_refresh_layout)
  SwipeRefreshLayout sl_refresh_layout;
  @ViewInject(R.id.cl_brightness_layout)
  ConstraintLayout cl_brightness_layout;
  @ViewInject(R.id.cl_effect_layout)
  ConstraintLayout cl_effect_layout;
  /**
   * Created in standardLoad; onAmbientLightLoaded uses it without a null check, so standardLoad
   * must have run first.
   */
  private WifiChannelFiveLcdRGBEffectAdapter adapter;
  /**
   * Starts as an empty response in standardLoad and is replaced by each non-null loaded response;
   * effect taps and the keyboard slider mutate it and then resend the whole object.
   */
  private WifiChannelGetAmbientLightResponse ambientLight;
  /**
   * Kept so the previous decoration can be removed before a new one is added; without that,
   * offsets would add up on every rotation.
   */
  private RecyclerView.ItemDecoration itemDecoration;

  /**
   * List order is the effect index: position 3 shows the bar icon and is stored as selectEffect 3.
   */
  private List getEffectIconIds() {
    List iconIds = new ArrayList<>();
    iconIds.add(R.mipmap.t_channel_fivelcd_00_lightlamp);
    iconIds.add(R.mipmap.t_channel_fivelcd_01_whitenoise);
    iconIds.add(R.mipmap.t_channel_fivelcd_02_conversation);
    iconIds.add(R.mipmap.t_channel_fivelcd_03_bar);
    iconIds.add(R.mipmap.t_channel_fivelcd_04_nature);
    iconIds.add(R.mipmap.t_channel_fivelcd_05_ocean);
    iconIds.add(R.mipmap.t_channel_fivelcd_06_monthofnight);
    iconIds.add(R.mipmap.t_channel_fivelcd_07_sleeping);
    return iconIds;
  }

  private void refreshItemDecoration() {
    if (itemDecoration != null) {
      rv_effect_list.removeItemDecoration(itemDecoration);
    }
    itemDecoration = new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view,
          RecyclerView parent, RecyclerView.State state) {
        // Offsets are computed in pixels for each item: at density 2, 15dp gives 30px on the left
        // and 10dp gives 20px below.
        outRect.left = DensityUtil2.dp2px(getContext(), 15f);
        outRect.bottom = DensityUtil2.dp2px(getContext(), 10f);
      }
    };
    rv_effect_list.addItemDecoration(itemDecoration);
  }

  private void setRoundedBackground(ConstraintLayout layout, int radiusDp, int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    // The radius is converted from dp, so 12dp becomes 24px at density 2.
    drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), radiusDp));
    layout.setBackground(drawable);
  }

  // Only tablets resize the root layout to the orientation-specific width.
  private void applyRootWidth(boolean isLandscape) {
    if (!CommonUtil.isTablet(getContext())) {
      return;
    }
    // The existing params object is edited and then set back, so that the new width is applied to
    // the layout.
    ViewGroup.LayoutParams layoutParams = cl_root_layout.getLayoutParams();
    if (isLandscape) {
      layoutParams.width = WindowUtil.getLandscapeWidth();
    } else {
      layoutParams.width = WindowUtil.getPortraitWidth();
    }
    cl_root_layout.setLayoutParams(layoutParams);
  }

  private void initView() {
    // Both panels share the same dark fill; the brightness panel gets rounder corners (12dp vs
    // 8dp).
    setRoundedBackground(cl_brightness_layout, 12, Color.parseColor("#1C1D24"));
    setRoundedBackground(cl_effect_layout, 8, Color.parseColor("#1C1D24"));
  }

  @Override public void setRgbState(int power, boolean isRhythm) {

  }

  @Override public void onRgbInfoLoaded(WifiChannelGetRGBInfoResponse response) {

  }

  @Override public void onRgbClockInfoLoaded(WifiChannelGetClockInfoResponse response) {
    if (response != null) {
      // Setting progress from code sends nothing back, because the slider listeners act only in
      // onStopTrackingTouch.
      ss_screen_brightness.setProgress(response.getBrightness());
    }
  }

  @Override public void onAmbientLightLoaded(
      WifiChannelGetAmbientLightResponse wifiChannelGetAmbientLightResponse) {
    // A null response keeps the previous values, but the spinner below is still stopped, so a
    // failed load ends the refresh as well.
    if (wifiChannelGetAmbientLightResponse != null) {
      this.ambientLight = wifiChannelGetAmbientLightResponse;
      ss_keyboard_brightness.setProgress(wifiChannelGetAmbientLightResponse.getBrightness());
      // The stored selectEffect is used directly as the grid position to highlight.
      adapter.setSelectedPosition(wifiChannelGetAmbientLightResponse.getSelectEffect());
    }
    sl_refresh_layout.setRefreshing(false);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    // Only tablets react: width, item spacing and item rebinding follow the new orientation; other
    // devices go straight to the superclass.
    if (CommonUtil.isTablet(getContext())) {
      applyRootWidth(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
      refreshItemDecoration();
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override public void returnLoad(boolean isRefresh) {
    itb.setBackVisibility(View.VISIBLE);
    itb.setTitle(getString(R.string.str_setting_about_us));
    itb.setPlusVisibility(View.GONE);
  }

  @Override protected void standardLoad() {
    EventBusUtils.registerIfNeeded(this);
    initView();
    applyRootWidth(WindowUtil.isLandscape());
    // Must exist before the listeners below can fire, since they write into it.
    ambientLight = new WifiChannelGetAmbientLightResponse();
    refreshItemDecoration();
    sl_refresh_layout.setColorSchemeResources(R.color.text_blue, R.color.text_green,
        R.color.text_purple);
    adapter = new WifiChannelFiveLcdRGBEffectAdapter();
    adapter.setGradientEnabled(true);
    adapter.setNewData(getEffectIconIds());
    // Four columns put the eight icons in two rows.
    rv_effect_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click parameter shadows the field, so the outer adapter is named explicitly.
        WifiAstroTooRGBFragment.this.adapter.setSelectedPosition(position);
        WifiAstroTooRGBFragment.this.ambientLight.setSelectEffect(position);
        DiscoverModel.getInstance().setAmbientLight(WifiAstroTooRGBFragment.this.ambientLight);
      }
    });
    rv_effect_list.setAdapter(adapter);
    ss_screen_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      // Brightness is sent only when the finger is released, not on every step of a drag.
      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        WifiChannelModel.getInstance().setBrightness(seekBar.getProgress());
      }
    });
    ss_keyboard_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        ambientLight.setBrightness(seekBar.getProgress());
        DiscoverModel.getInstance().setAmbientLight(ambientLight);
      }
    });
    sl_refresh_layout.setOnRefreshListener(this);
    // The spinner shows until onAmbientLightLoaded clears it.
    sl_refresh_layout.setRefreshing(true);
    DiscoverModel.getInstance().loadAmbientLight(this);
  }

  /**
   * EventBus delivers on the main thread, so view updates are allowed; handling matches the direct
   * callback.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(
      WifiChannelGetAmbientLightResponse response) {
    onAmbientLightLoaded(response);
  }

  @Override public void onDestroy() {
    // Unregistering before super stops further event callbacks from touching this fragment's
    // views.
    EventBusUtils.unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(
      WifiChannelGetClockInfoResponse response) {
    onRgbClockInfoLoaded(response);
  }

  /**
   * Both sources are reloaded, but only the ambient light callback stops the spinner; clock info
   * only updates the screen slider.
   */
  @Override public void onRefresh() {
    DiscoverModel.getInstance().loadAmbientLight(this);
    WifiChannelLcdModel.getInstance().getClockInfo(this);
  }

  @Override protected void lazyLoad() {

  }

  @Override public void onResume() {
    // Clock info is fetched again on every resume, so the screen slider reflects the current
    // brightness when the screen comes back.
    WifiChannelLcdModel.getInstance().getClockInfo(this);
    super.onResume();
  }
}
