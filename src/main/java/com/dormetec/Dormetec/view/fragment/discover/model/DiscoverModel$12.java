package com.dormetec.Dormetec.view.fragment.discover.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetRadioListResponse;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the radio list. It logs the response as JSON and passes it to the view
 * unchanged.
 */
class DiscoverModel$12 implements Consumer {
  IDiscoverMainView view;

  public void onRadioList(DiscoverGetRadioListResponse response) {
    LogUtil.e("getRadioList  ===   " + JSON.toJSONString(response));
    view.onGetRadioList(response);
  }

  @Override
  public void accept(Object o) {
    onRadioList((DiscoverGetRadioListResponse) o);
  }
}
