/*
 * Lists the device's SD-card tracks held by MusicPlayerManager and plays the one the user picks.
 * getSongs hands over the manager's live array, so slots may still be null while titles arrive,
 * and getPlayIndex reports the musicId from the last status frame. A pick raises the poll skip
 * count before the play command is sent. Like the player page, it shows notice dialogs on a
 * disabled ToggleEvent or hidden VisibilityEvent while the music main page is on top, and OK turns
 * back navigation off.
 */
package com.dormetec.Dormetec.view.fragment.music.player2;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.music.ToggleEvent;
import com.dormetec.Dormetec.event.music.VisibilityEvent;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBasePlayListFragment;
import com.dormetec.Dormetec.view.fragment.music.base.SongInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SdTrackListFragment extends MusicBasePlayListFragment {
    private final String tag = SdTrackListFragment.class.getName();


    @Override
    public SongInfo[] getSongs() {
        return MusicPlayerManager.getInstance().getTracks();
    }

    @Override
    public int getPlayIndex() {
        // Zero-based id from the last status frame; 0 before any frame.
        return MusicPlayerManager.getInstance().getSdInfo().musicId;
    }

    @Override
    public void onSongSelected(int songIndex) {
        playTrack(songIndex);
    }

    public void playTrack(int index) {
        // Skips the next poll tick so a query does not follow the selection at once.
        MusicPlayerManager.getInstance().incrementSkip();
        // The manager sends the songId stored at this index and does nothing for an empty or
        // out-of-range slot.
        MusicPlayerManager.getInstance().playTrack(index);
        LogUtils.logDebug(tag, "playIndex " + index);

    }

    @Override
    public String getTitle() {
        return getString(R.string.play_song_list);
    }

    @Override
    protected void standardLoad() {
        super.standardLoad();
        itb.setTitle(getString(R.string.play_song_list));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ToggleEvent event) {
        // Unlike the player page, this check has no user-visible-hint test and uses isHidden.
        if (!event.enabled && !isHidden() &&
                FragmentUtils.getTopClassName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.music_sync)).
                    setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    }).show();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VisibilityEvent event) {
        // Uses isVisible here, where the player page uses isHidden.
        if (!event.visible && isVisible() &&
                FragmentUtils.getTopClassName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.music_sync_ip)).
                    setPositiveButton(getString(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    }).show();
        }
    }

}
