package com.dormetec.Dormetec.view.fragment.discover.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetThemeResponse;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the theme list. It logs the response as JSON and passes it to the view
 * unchanged.
 */
class DiscoverModel$13 implements Consumer {
   IDiscoverMainView view;

   public void onThemeList(DiscoverGetThemeResponse response) {
      LogUtil.e("getThemeList  ===   " + JSON.toJSONString(response));
      view.onGetTheme(response);
   }

   @Override
   public void accept(Object o) {
      onThemeList((DiscoverGetThemeResponse) o);
   }
}
