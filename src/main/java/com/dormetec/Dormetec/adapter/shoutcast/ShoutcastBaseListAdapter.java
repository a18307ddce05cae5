/*
 * Base for BaseQuickAdapter lists holding one item type and a Context, where subclasses bind rows
 * in convert and react to taps in onItemClick. Passing a list to updateItems makes the adapter its
 * own click listener.
 */
package com.dormetec.Dormetec.adapter.shoutcast;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class ShoutcastBaseListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder>
    implements BaseQuickAdapter.OnItemClickListener {
  public Context context;

  public ShoutcastBaseListAdapter(@Nullable List<T> data, int layoutResId, Context context) {
    super(layoutResId, data);
    this.context = context;
  }

  public void updateItems(List<T> itemList) {
    // A null list is ignored, so the current rows and listener setup stay as they were.
    if (itemList != null) {
      setNewData(itemList);
      this.setEnableLoadMore(true);
      this.setOnItemClickListener(this);
    }
  }

  @Override protected void convert(BaseViewHolder helper, T item) {

  }
}
