package com.dormetec.Dormetec.view.fragment.discover.model;

import com.dormetec.Dormetec.http.response.discover.DiscoverGetStoreListResponse;
import com.dormetec.Dormetec.http.response.discover.StoreListItem;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Mapping step that reorders a store list response so that items from its first and second halves
 * alternate.
 */
class DiscoverModel$15 implements Function {

  DiscoverModel model;

  public DiscoverGetStoreListResponse splitStoreList(DiscoverGetStoreListResponse response) {
    List<StoreListItem> storeItems = response.getStoreList();

    // A null list, or one with 0 or 1 items, passes through untouched. Example with A, B, C, D:
    // middle is 2 and the halves are [A,B] and [C,D]. C goes in at 1, giving [A,C,B], then D at 3,
    // giving [A,C,B,D].
    if (storeItems != null && storeItems.size() > 1) {
      int middle = response.getStoreList().size() / 2;
      // Both halves are copied first, so the inserts change only the copy and never the response's
      // list behind the subList views.
      List firstList = DiscoverModel.convertStoreListItems(model, storeItems.subList(0, middle));
      List secondList = DiscoverModel.convertStoreListItems(model, storeItems.subList(middle, storeItems.size()));
      for (int i = 0; i < secondList.size(); i++) {
        firstList.add((i * 2) + 1, secondList.get(i));
      }
      response.setStoreList(firstList);
    }

    return response;
  }

  @Override
  public Object apply(Object o) {
    return splitStoreList((DiscoverGetStoreListResponse) o);
  }
}
