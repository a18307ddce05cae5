/*
 * Shows the subclass's song list and highlights the song that is playing. standardLoad builds the
 * adapter with no songs, sets up the list and configures itb. onResume then loads getSongs into
 * the adapter and syncs the highlight, so it needs standardLoad to have run first.
 * refreshPlayIndex pushes the index into the adapter when getPlayIndex changes; it runs on first
 * load, on resume and on each ClearEvent received while resumed. Tapping a row highlights it at
 * once and passes its position on to onSongSelected.
 */
package com.dormetec.Dormetec.view.fragment.music.base;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.music.ClearEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_playlist)
public abstract class MusicBasePlayListFragment extends BaseFragment {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    private PlayListAdapter adapter;
    /**
     * Last play index pushed to the adapter. It starts at 0, matching the adapter's own default,
     * so index 0 needs no push.
     */
    private int playIndex = 0;
    private String logTag = "MusicBasePlayListFragment";

    public abstract void onSongSelected(int index);
    public abstract int getPlayIndex();
    public abstract SongInfo[] getSongs();
    public abstract String getTitle();

    @Override
    protected void lazyLoad() {
        // Asks CommonUtil to scroll the list so the playing song is in view.
        CommonUtil.scrollToItem(layoutManager, recyclerView, getPlayIndex());
    }

    @Override
    protected void standardLoad() {
        // Starts with a null song array, which getItemCount treats as empty until onResume sets
        // the songs. This listener passes the clicked view's tag to onSongSelected.
        adapter = new PlayListAdapter(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSongSelected((Integer) v.getTag());
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        itb.setBackVisibility(View.VISIBLE);
        itb.setTitle(getTitle());
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(true);
            }
        });
        itb.setBottomBarVisibility(View.VISIBLE);

        refreshPlayIndex();
    }

    /**
     * Redraws the whole list only when the playing song changed. Example: cached 0 and source 3
     * give one redraw with row 3 highlighted; a second call with 3 does nothing.
     */
    private void refreshPlayIndex() {
        if (playIndex != getPlayIndex()) {
            playIndex = getPlayIndex();
            adapter.setPlayIndex(getPlayIndex());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void returnLoad(boolean isFullReturn) {
        // A full return repeats the itb setup from standardLoad; otherwise nothing is reset.
        if (isFullReturn) {
            itb.setBackVisibility(View.VISIBLE);
            itb.setTitle(getTitle());
            itb.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtils.setBackEnabled(true);
                }
            });
            itb.setBottomBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps its own playIndex, which a tap changes before the fragment hears of it, so the
     * highlight moves at once. refreshPlayIndex later replaces it with the source's index.
     */
    private class PlayListAdapter extends RecyclerView.Adapter<PlayListViewHolder> {

        SongInfo songs[];
        /**
         * Set to this adapter in onCreateViewHolder, which runs before any bind, so row clicks can
         * call notifyDataSetChanged.
         */
        private PlayListAdapter selfAdapter;
        private View.OnClickListener itemClickListener = null;
        private int playIndex;

        public PlayListAdapter(SongInfo[] infos, View.OnClickListener clickListener) {
            songs = infos;
            itemClickListener = clickListener;
        }

        public void onBindViewHolder(PlayListViewHolder vh, final int position) {
            // The position is tagged before any early return, so a click can read which row it
            // came from.
            vh.itemView.setTag(position);
            LogUtils.logDebug(logTag, "onBindViewHolder " + position);
            // Rows past the end of the current array are left unchanged.
            if (position >= songs.length) {
                return;
            }
            SongInfo info = songs[position];
            // A null entry clears the recycled row so it shows nothing it last held.
            if (info == null) {
                vh.titleText.setText("");
                vh.titleText.setTextColor(getResources().getColor((R.color.text_black)));
                vh.playingIcon.setVisibility(View.GONE);
                vh.indexText.setVisibility(View.VISIBLE);
                vh.indexText.setText(position + 1 + "");
                return;
            }

            // The playing row shows the playing icon and a green title instead of its number.
            // Other rows show a 1-based number, so position 0 reads 1.
            if (playIndex == position) {
                LogUtils.logDebug(logTag, "mPlayIndex " + playIndex);
                vh.titleText.setTextColor(getResources().getColor((R.color.text_green)));
                vh.playingIcon.setImageResource(R.drawable.a802);
                vh.playingIcon.setVisibility(View.VISIBLE);
                vh.indexText.setVisibility(View.GONE);
            } else {
                vh.titleText.setTextColor(getResources().getColor((R.color.text_black)));
                vh.playingIcon.setVisibility(View.GONE);
                vh.indexText.setVisibility(View.VISIBLE);
                vh.indexText.setText(position + 1 + "");
            }

            vh.titleText.setText(info.title);
            // Highlights the tapped row and redraws all rows, then hands the view to the
            // fragment's listener and so to onSongSelected.
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playIndex = (Integer) v.getTag();
                    PlayListAdapter.this.selfAdapter.notifyDataSetChanged();
                    itemClickListener.onClick(v);
                }
            });
        }

        public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_playlist, parent, false);

            PlayListViewHolder vh = new PlayListViewHolder(v);
            selfAdapter = this;
            return vh;
        }

        public int getItemCount() {
            // A null song array counts as an empty list.
            if (songs != null) {
                return songs.length;
            } else {
                return 0;
            }
        }

        public void setSongs(SongInfo[] infos) {
            songs = infos;
        }

        public void setPlayIndex(int index) {
            playIndex = index;
        }

    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {

        ImageButton playingIcon;
        TextView indexText;
        TextView titleText;
        RelativeLayout itemLayout;

        public PlayListViewHolder(View itemView) {
            super(itemView);

            playingIcon = (ImageButton) itemView.findViewById(R.id.img_playlist_item_play);
            indexText = (TextView) itemView.findViewById(R.id.txt_playlist_item_index);
            titleText = (TextView) itemView.findViewById(R.id.txt_playlist_item_title);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_playlist_item);
        }
    }

    /**
     * Delivered on the main thread because the redraw touches the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearEvent clearEvent) {
        refreshPlayIndex();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked first because EventBus throws if the subscriber is already registered. Songs are
        // re-read on every resume, so changes made while paused appear.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter.setSongs(getSongs());
        adapter.notifyDataSetChanged();
        refreshPlayIndex();
    }
}
