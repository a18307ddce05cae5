package com.dormetec.Dormetec.view.fragment.discover.model;

import com.dormetec.Dormetec.http.response.cloudV2.GetForumUrlResponse;
import com.dormetec.Dormetec.view.fragment.discover.DiscoverMainFragment;

import io.reactivex.functions.Consumer;

/**
 * Success handler for the forum URL request; $10 handles the failure case.
 */
class DiscoverModel$9 implements Consumer {
   DiscoverMainFragment fragment;

   public void onForumUrl(GetForumUrlResponse response) {
      fragment.onGetForumUrl(response);
   }

   @Override
   public void accept(Object o) {
      onForumUrl((GetForumUrlResponse) o);
   }
}
