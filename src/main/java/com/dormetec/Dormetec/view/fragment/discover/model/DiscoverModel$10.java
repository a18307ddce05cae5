package com.dormetec.Dormetec.view.fragment.discover.model;

import com.dormetec.Dormetec.view.fragment.discover.DiscoverMainFragment;

import io.reactivex.functions.Consumer;

/**
 * Error handler for the forum URL request; any failure reaches the fragment as
 * onGetForumUrl(null).
 */
class DiscoverModel$10 implements Consumer {
  DiscoverMainFragment fragment;

  public void onError(Throwable th) {
    fragment.onGetForumUrl(null);
  }

  @Override
  public void accept(Object o) {
    onError((Throwable) o);
  }
}
