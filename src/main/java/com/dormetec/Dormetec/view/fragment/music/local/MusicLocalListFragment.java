/*
 * Lists the tracks of the local player and highlights the one that is playing; tapping a row moves
 * playback to that index. standardLoad first attaches an adapter with no items, then reads the
 * player data from MusicModel. If that data is a List, buildItems turns each Track into a name and
 * path pair. Finally, on the main thread, it sets the highlighted row and hands the items to the
 * adapter, which redraws the list.
 */
package com.dormetec.Dormetec.view.fragment.music.local;

import com.dormetec.Dormetec.receiver.MusicRetriever;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseItem;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_music_local_list)
public class MusicLocalListFragment extends BaseFragment {

    @ViewInject(R.id.music_list)
    RecyclerView musicList;

    /**
     * Stays null until buildItems runs, so the adapter first shows an empty list.
     */
    private MusicBaseItem[] items;
    private List playList = null;
    private PlayListAdapter adapter = null;
    private String tag = getClass().getSimpleName();

    private void buildItems() {
        // With no list data from MusicModel the adapter keeps its empty state and no current-row
        // lookup is scheduled.
        if (playList == null) {
            return;
        }
        items = new MusicBaseItem[playList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MusicBaseItem();
            // Every element is cast to MusicRetriever.Track, so the player data list must hold
            // only Tracks, or a ClassCastException is thrown.
            items[i].name = ((MusicRetriever.Track) playList.get(i)).getTitle();
            items[i].path = ((MusicRetriever.Track) playList.get(i)).getUri().toString();
        }
        //获取当前播放的歌曲
        CommonUtil.subscribeOnMainThread(new Consumer<Integer>() {
            @Override
            public void accept(Integer pos) {
                // The Integer passed in is replaced by the value from getBufferProgress, which is
                // used as the index of the row to highlight.
                pos = MusicModel.getInstance().getBufferProgress(ePlayerType.LocalPlayerType);
                LogUtils.logDebug(tag, "pos " + pos);
                // The play index is set before setItems, so the notifyDataSetChanged inside
                // setItems draws the highlight in the same pass.
                adapter.setPlayIndex(pos);
                adapter.setItems(items);
            }
        });
    }

    @Override
    protected void standardLoad() {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.title_music));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusEnabled(true);
        itb.setPlusText(getString(R.string.ok));
        itb.setPlusOkClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        // The click handler reads the row position stored in the view tag by onBindViewHolder and
        // asks MusicModel to play that index.
        adapter = new PlayListAdapter(items, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                MusicModel.getInstance().seekToPosition(getContext(), pos, ePlayerType.LocalPlayerType);
            }
        });
        musicList.setLayoutManager(new LinearLayoutManager(getActivity()));
        musicList.setAdapter(adapter);
        Object data = MusicModel.getInstance().getPlayerData(ePlayerType.LocalPlayerType);
        if (data instanceof List) {
            playList = (List) data;
        }
        buildItems();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean isBackBtn) {

    }

    /**
     * Holds the views of one listitemview row: the playing icon, the 1-based number, the title and
     * the clickable container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        RelativeLayout container;
        ImageButton playingIcon;
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            playingIcon = view.findViewById(R.id.iv);
            indexView = view.findViewById(R.id.index);
            titleView = view.findViewById(R.id.media_title);
            container = view.findViewById(R.id.media_click_container);
        }
    }

    private class PlayListAdapter extends RecyclerView.Adapter<ViewHolder> {
        MusicBaseItem[] items;
        private View.OnClickListener itemClickListener;
        private PlayListAdapter boundAdapter;
        private int playIndex;

        public PlayListAdapter(MusicBaseItem[] items, View.OnClickListener mItemClickListener) {
            this.items = items;
            this.itemClickListener = mItemClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitemview, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            // boundAdapter is only used by row clicks to redraw the whole list.
            this.boundAdapter = this;
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // The tag is set before the bounds check, so even a skipped row carries its position
            // for the click handlers.
            viewHolder.itemView.setTag(position);
            LogUtils.logDebug(tag, "onBindViewHolder " + position);
            if (position >= items.length || items[position] == null) {
                return;
            }
            MusicBaseItem item = items[position];
            // The playing row gets the brand color and the playing icon in place of its number;
            // other rows show a 1-based number, so position 0 shows "1".
            if (playIndex == position) {
                LogUtils.logDebug(tag, "mPlayIndex " + playIndex);
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.lb_default_brand_color));
                viewHolder.playingIcon.setImageResource(R.drawable.btm_icon_musiceq_anim_open);
                viewHolder.playingIcon.setVisibility(View.VISIBLE);
                viewHolder.indexView.setVisibility(View.GONE);
            } else {
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.textColorSecondary));
                viewHolder.playingIcon.setVisibility(View.GONE);
                viewHolder.indexView.setVisibility(View.VISIBLE);
                viewHolder.indexView.setText((position + 1) + "");
            }
            viewHolder.titleView.setText(item.name);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves to the tapped row and the list redraws before the
                    // fragment's listener starts playback of that index.
                    playIndex = (int) v.getTag();
                    boundAdapter.notifyDataSetChanged();
                    itemClickListener.onClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array counts as empty, which covers the time before buildItems has run.
            if (items != null) {
                return items.length;
            } else {
                return 0;
            }
        }

        public void setItems(MusicBaseItem[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setPlayIndex(int index) {
            // Does not refresh the list on its own; a redraw happens only on the next
            // notifyDataSetChanged.
            this.playIndex = index;
        }
    }
}
