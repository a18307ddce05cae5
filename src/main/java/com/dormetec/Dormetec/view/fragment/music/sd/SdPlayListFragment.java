/*
 * Shows the SD track list held by SdModel and plays a track when the user picks one. A selection
 * calls nextMode before playItem, so the model's polling skips a tick after the command, and the
 * play index comes from the last status snapshot. Device-offline and SD-unavailable events raise
 * dialogs only while MusicMainFragment is the current fragment.
 */
package com.dormetec.Dormetec.view.fragment.music.sd;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;

import com.dormetec.Dormetec.event.MusicPlayEvent;
import com.dormetec.Dormetec.event.MusicStopEvent;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseItem;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBasePlayListFragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SdPlayListFragment extends MusicBasePlayListFragment {
    private final String tag=getClass().getName();

    @Override
    public MusicBaseItem[] getItems() {
        // Returns the model's live array: slots can be null until their item arrives, and the
        // array is replaced when the list is reloaded or SD is disabled.
        return SdModel.getInstance().getItemList();
     }

    @Override
    public int getPlayIndex() {
        return SdModel.getInstance().getInfo().playIndex;
     }

    @Override
    public String getTitle() {
        return getString(R.string.radio_play_list_title);
    }

    @Override
    public void onItemSelected(int position) {
        playItem(position);
    }

    public void playItem(int index){
        // Bumps the skip count first, so the next poll tick does not request playback right after
        // the play command; SdModel.playItem ignores positions past the array and unfilled slots.
        SdModel.getInstance().nextMode();
         SdModel.getInstance().playItem(index);
        LogUtils.logDebug(tag,"playIndex "+index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
     }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicStopEvent event) {
        // This handler checks isVisible, while the MusicPlayEvent handler below checks isHidden.
        if (!event.available &&
                isVisible() &&
                FragmentUtils.getCurrentFragment().getClass().getName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getActivity())
                    .builder()
                    .setMsg(getString(R.string.sd_no_connect_title))
                    .setPositiveButton(getString(R.string.setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void standardLoad(){
        super.standardLoad();
        // Sets the title on itb after the base load has run.
        itb.setTitle(getString(R.string.radio_play_list_title));
     }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicPlayEvent event) {
        if (!event.connected &&
                !isHidden() &&
                FragmentUtils.getCurrentFragment().getClass().getName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getContext())
                    .builder()
                    .setMsg(getString(R.string.iot_device_offline_tips))
                    .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    })
                    .show();
        }
    }
}
