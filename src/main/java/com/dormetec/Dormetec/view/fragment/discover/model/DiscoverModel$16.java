package com.dormetec.Dormetec.view.fragment.discover.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetAlbumListResponse;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

/**
 * Success handler for the album list. It logs the response as JSON and passes it to the view
 * unchanged.
 */
class DiscoverModel$16 implements Consumer {
   IDiscoverMainView view;

   public void onAlbumList(DiscoverGetAlbumListResponse response) {
      LogUtil.e("getAlbumList  ===   " + JSON.toJSONString(response));
      view.onGetAlbumList(response);
   }

   @Override
   public void accept(Object o) {
      onAlbumList((DiscoverGetAlbumListResponse) o);
   }
}
