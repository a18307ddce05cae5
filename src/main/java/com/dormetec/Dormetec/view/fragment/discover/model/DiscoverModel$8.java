package com.dormetec.Dormetec.view.fragment.discover.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.cloudV2.CloudGetHotExpertResponse;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the hot expert list. It logs the response as JSON and passes it to the view
 * unchanged.
 */
class DiscoverModel$8 implements Consumer {
   IDiscoverMainView view;

   public void onHotExpert(CloudGetHotExpertResponse response) {
      LogUtil.e("getHotExpert  ===   " + JSON.toJSONString(response));
      view.onGetHotExpert(response);
   }

   @Override
   public void accept(Object o) {
      onHotExpert((CloudGetHotExpertResponse) o);
   }
}
