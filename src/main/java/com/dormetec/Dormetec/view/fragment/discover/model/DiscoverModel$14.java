package com.dormetec.Dormetec.view.fragment.discover.model;

import com.dormetec.Dormetec.http.response.discover.DiscoverGetStoreListResponse;
import com.dormetec.Dormetec.view.fragment.discover.view.IDiscoverMainView;

import io.reactivex.functions.Consumer;

/**
 * Success handler for the store list. It passes the response to the view unchanged and, unlike the
 * other handlers, does not log it.
 */
class DiscoverModel$14 implements Consumer {
   IDiscoverMainView view;

   public void onStoreList(DiscoverGetStoreListResponse response) {
      view.onGetStoreList(response);
   }

   @Override
   public void accept(Object o) {
      onStoreList((DiscoverGetStoreListResponse) o);
   }
}
