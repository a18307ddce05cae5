package com.dormetec.Dormetec.view.fragment.discover.view;

import com.dormetec.Dormetec.http.response.DiscoverBannerResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockInfoResponse;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetRadioListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetStoreListResponse;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetThemeResponse;
import com.dormetec.Dormetec.http.response.system.WifiChannelGetOnOffScreenResponse;

import java.util.List;

/**
 * Callbacks for the discover main screen, one per response type it shows; each show method gets
 * the whole response object.
 */
public interface IDiscoverMainView
{
  void onGetAlbumList(DiscoverGetAlbumListResponse paramDiscoverGetAlbumListResponse);

  void onGetBannerList(DiscoverBannerResponse paramDiscoverBannerResponse);

  void onGetClockInfo(WifiChannelGetClockInfoResponse paramWifiChannelGetClockInfoResponse);

  void onGetHotExpert(CloudGetHotExpertResponse paramCloudGetHotExpertResponse);

  /**
   * Items arrive as a raw List, so the element type is not checked here.
   */
  void onGetListData(List paramList);

  void onGetOnOffScreen(WifiChannelGetOnOffScreenResponse paramWifiChannelGetOnOffScreenResponse);

  void onGetRadioList(DiscoverGetRadioListResponse paramDiscoverGetRadioListResponse);

  void onGetStoreList(DiscoverGetStoreListResponse paramDiscoverGetStoreListResponse);

  void onGetTheme(DiscoverGetThemeResponse paramDiscoverGetThemeResponse);

  /**
   * Signals that loading has finished, separately from the individual show callbacks.
   */
  void hideLoading();
}
