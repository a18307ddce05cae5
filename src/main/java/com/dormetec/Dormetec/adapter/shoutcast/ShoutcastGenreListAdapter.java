/*
 * Fills each genre row by writing the Genre's name into its R.id.name TextView; taps on rows do
 * nothing.
 */
package com.dormetec.Dormetec.adapter.shoutcast;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.radio.Genre;
import com.dormetec.Dormetec.R;

public class ShoutcastGenreListAdapter extends ShoutcastBaseListAdapter<Genre> {
  protected ShoutcastGenreListAdapter() {
    // Starts with no data, layout id 0 and a null context; rows appear only after updateItems
    // supplies a list.
    super(null, 0, null);
  }

  @Override protected void convert(BaseViewHolder helper, Genre item) {
    ((TextView) helper.itemView.findViewById(R.id.name)).setText(item.getName());
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
  }
}
