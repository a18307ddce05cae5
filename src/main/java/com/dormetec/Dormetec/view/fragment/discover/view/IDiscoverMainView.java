/*
 * Declares the callbacks a view implements to receive data for the main discovery screen. Albums,
 * banners, clock info, hot experts, screen on-off state, radios, stores and theme each come back
 * as one typed response per method. onGetListData takes a raw list instead. hideLoading lets the
 * caller end a loading state separately from any single result.
 */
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

public interface IDiscoverMainView
{
  void onGetAlbumList(DiscoverGetAlbumListResponse response);

  void onGetBannerList(DiscoverBannerResponse response);

  void onGetClockInfo(WifiChannelGetClockInfoResponse response);

  void onGetHotExpert(CloudGetHotExpertResponse response);

  void onGetListData(List list);

  void onGetOnOffScreen(WifiChannelGetOnOffScreenResponse response);

  void onGetRadioList(DiscoverGetRadioListResponse response);

  void onGetStoreList(DiscoverGetStoreListResponse response);

  void onGetTheme(DiscoverGetThemeResponse response);

  void hideLoading();
}
