/*
 * Binds a list of genres where each row either selects a genre directly or expands to show its
 * sub-genres. Tapping a genre without children, or any sub-genre, posts a RadioReturnEvent
 * carrying the genre name and the playOnSelect flag, then calls
 * FragmentUtils.setBackEnabled(false). Tapping a genre with children toggles its sub-genre
 * container, using the drawer view's selected state as the open flag. Sub-genre rows and 1dp
 * separators are built in code on each bind.
 */
package com.dormetec.Dormetec.view.fragment.music.radio.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.event.RadioReturnEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.Genre;

import java.util.List;

public class ShoutCastSecondaryGenreListAdapter extends BaseQuickAdapter<Genre, BaseViewHolder> {
    private Context context;
    public boolean playOnSelect = false;

    public ShoutCastSecondaryGenreListAdapter(List<Genre> datas, int itemlayoutRes, Context context) {
        super(itemlayoutRes, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Genre genre) {
        // Keeping the holder out of the recycle pool keeps the sub-genre views appended to
        // list_genre below from being reused for another genre's row.
        holder.setIsRecyclable(false);
        TextView txt_name = holder.itemView.findViewById(R.id.txt_genre_parent);
        txt_name.setText(genre.getName());

        View drawer = holder.itemView.findViewById(R.id.drawer);
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaf genres have nothing to expand, so the tap is treated as a choice and the
                // handler returns before the toggle.
                if (!genre.getHaschildren()) {
                    EventBusUtils.post(new RadioReturnEvent(genre.getName(), playOnSelect));
                    FragmentUtils.setBackEnabled(false);
                    return;
                }
                // The selected flag doubles as the expanded state: selected means list_genre is
                // visible.
                if (drawer.isSelected()) {
                    drawer.setSelected(false);
                    holder.itemView.findViewById(R.id.list_genre).setVisibility(View.GONE);
                } else {
                    drawer.setSelected(true);
                    holder.itemView.findViewById(R.id.list_genre).setVisibility(View.VISIBLE);
                }
            }
        });

        if (genre.getGenrelist() != null && genre.getGenrelist().getGenre() != null) {
            for (int i = 0; i < genre.getGenrelist().getGenre().size(); i++) {
                Genre subGenre = genre.getGenrelist().getGenre().get(i);
                TextView txt = new TextView(context);
                txt.setText(subGenre.getName());
                txt.setTextSize(14);
                txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                txt.setTextColor(GlobalApplication.getInstance().getResources().getColor(R.color.white));

                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // subGenre is captured per iteration, so each text view reports its own
                        // name.
                        EventBusUtils.post(new RadioReturnEvent(subGenre.getName(), playOnSelect));
                        FragmentUtils.setBackEnabled(false);
                    }
                });

                ((LinearLayout) holder.itemView.findViewById(R.id.list_genre)).addView(txt);
                // The cast works only after addView, because LinearLayout.addView gives the child
                // default LinearLayout.LayoutParams, which are MarginLayoutParams; before that
                // getLayoutParams returns null.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txt.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityUtil2.dp2px(context, 45);
                layoutParams.leftMargin = DensityUtil2.dp2px(context, 20);
                layoutParams.rightMargin = DensityUtil2.dp2px(context, 20);
                layoutParams.topMargin = DensityUtil2.dp2px(context, 8);
                layoutParams.bottomMargin = DensityUtil2.dp2px(context, 8);
                txt.setLayoutParams(layoutParams);

                // A separator follows every sub-genre except the last, so three sub-genres give
                // text, line, text, line, text.
                if (i != genre.getGenrelist().getGenre().size() - 1) {
                    TextView line = new TextView(context);
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 1)));
                    line.setGravity(Gravity.CENTER);
                    line.setBackgroundColor(GlobalApplication.getInstance().getResources().getColor(R.color.white_20p));
                    ((LinearLayout) holder.itemView.findViewById(R.id.list_genre)).addView(line);
                }

                // Collapses the container on each bind that has sub-genres; genres without a child
                // list leave it as it was.
                holder.itemView.findViewById(R.id.list_genre).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows already bound read this field when clicked, so they also pick up the new value in their
     * RadioReturnEvent.
     */
    public void setPlayOnSelect(boolean playOnSelect) {
        this.playOnSelect = playOnSelect;
    }
}
