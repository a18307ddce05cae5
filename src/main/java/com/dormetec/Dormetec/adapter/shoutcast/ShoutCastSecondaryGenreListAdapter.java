/*
 * Binds a two-level genre list where each row shows a genre name. A genre with children gets its
 * sub-genres built at bind time as clickable text views, separated by thin dividers, inside a
 * content area that starts hidden. Tapping a genre with no children, or any sub-genre, posts a
 * TextEvent with the genre name and calls FragmentUtils.setBackEnabled(false). Tapping a genre
 * that has children instead toggles its row's selected state and shows or hides the sub-genre
 * area.
 */
package com.dormetec.Dormetec.adapter.shoutcast;

import android.content.Context;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.Genre;
import com.dormetec.Dormetec.event.music.TextEvent;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import java.util.List;

public class ShoutCastSecondaryGenreListAdapter extends BaseQuickAdapter<Genre, BaseViewHolder> {

  private Context context;

  public ShoutCastSecondaryGenreListAdapter(@Nullable List<Genre> data, int layoutResId, Context context) {
    super(layoutResId, data);
    this.context = context;
  }

  @Override protected void convert(BaseViewHolder helper, final Genre item) {
    // Child views are added to content_layout on every bind and earlier ones are never removed. A
    // reused holder would therefore stack the sub-genres of several items, so holders are kept out
    // of recycling.
    helper.setIsRecyclable(false);
    TextView nameTV = helper.itemView.findViewById(R.id.name);
    nameTV.setText(item.getName());
    final View genLayout = helper.itemView.findViewById(R.id.gen_layout);
    genLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Only leaf genres post a selection. A genre with children acts as an expand/collapse
        // header and posts nothing.
        if (!item.getHaschildren()) {
          EventBusUtils.post(new TextEvent(item.getName()));
          FragmentUtils.setBackEnabled(false);
        } else {
          // The row's selected state doubles as the expanded flag: selected means the sub-genre
          // area is visible.
          if (genLayout.isSelected()) {
            genLayout.setSelected(false);
            View contentLayout = helper.itemView.findViewById(R.id.content_layout);
            contentLayout.setVisibility(View.GONE);
          } else {
            genLayout.setSelected(true);
            View contentLayout = helper.itemView.findViewById(R.id.content_layout);
            contentLayout.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    // A genre whose child list, or its genre list, is null gets no sub-rows, and content_layout is
    // left untouched.
    if (item.getGenrelist() != null && item.getGenrelist().getGenre() != null) {
      for (int i = 0; i < item.getGenrelist().getGenre().size(); i++) {
        final Genre temp = item.getGenrelist().getGenre().get(i);
        TextView childGenTV = new TextView(context);
        childGenTV.setText(temp.getName());
        childGenTV.setTextSize(14);
        childGenTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        childGenTV.setTextColor(
            GlobalApplication.getInstance().getResources().getColor(R.color.palette_color_fragment_stroke));
        childGenTV.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            EventBusUtils.post(new TextEvent(temp.getName()));
            FragmentUtils.setBackEnabled(false);
          }
        });
        LinearLayout contentLayout = helper.itemView.findViewById(R.id.content_layout);
        contentLayout.addView(childGenTV);
        // addView has already given the new view default LinearLayout params, which extend
        // MarginLayoutParams, so this cast succeeds. Before addView the params of a fresh view are
        // null.
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) childGenTV.getLayoutParams();
        margin.width = ViewGroup.LayoutParams.MATCH_PARENT;
        margin.height = DensityUtil2.dp2px(context, 45.0f);
        margin.leftMargin = DensityUtil2.dp2px(context, 20.0f);
        margin.rightMargin = DensityUtil2.dp2px(context, 20.0f);
        margin.topMargin = DensityUtil2.dp2px(context, 8.0f);
        margin.bottomMargin = DensityUtil2.dp2px(context, 8.0f);
        childGenTV.setLayoutParams(margin);
        // Dividers go only between sub-genres. With three children, dividers follow indexes 0 and
        // 1, giving two.
        if (i != item.getGenrelist().getGenre().size()-1) {
          // divider line between child genres
          TextView lineTV = new TextView(context);
          lineTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 1.0f)));
          lineTV.setGravity(Gravity.CENTER);
          lineTV.setBackgroundColor(
              GlobalApplication.getInstance().getResources().getColor(R.color.shout_cast_secondary_genre_list_adapter_value));
          LinearLayout layout = helper.itemView.findViewById(R.id.content_layout);
          layout.addView(lineTV);
        }
        // This runs once per child, but the outcome is the same: the area stays collapsed until
        // the header is tapped.
        contentLayout.setVisibility(View.GONE);
      }
    }
  }
}
