/*
 * Lets the user pick the sound for a tomato entry: one of 22 built-in sounds in a two-column grid
 * or a voice recording, together with a volume seek bar. The host presets musicIndex, sourceType,
 * volume, hasRecord and addFragment, and standardLoad restores them on screen. Grid taps, source
 * row taps and arriving recordings first set sourceType through showSourceCheck. These handlers,
 * and seek bar releases, then push sourceType, musicIndex, the current progress and recordData to
 * TomatoAddFragment.setSoundInfo. TomatoModel.startListen gets the tapped index on grid taps, and
 * zeros on the record and confirm buttons and in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.event.AudioDataEvent;

import com.dormetec.Dormetec.utils.PermissionHelper;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.normal.SpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicAdapter;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicItem;
import com.dormetec.Dormetec.view.fragment.designNew.CloudVoiceFragment;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tomato_sound)
public class TomatoSoundFragment extends BaseFragment {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.iv_record_state)
    ImageView iv_record_state;

    @ViewInject(R.id.iv_record_check)
    ImageView iv_record_check;

    @ViewInject(R.id.iv_sys_music_check)
    ImageView iv_sys_music_check;

    @ViewInject(R.id.sb_voice)
    SeekBar sb_voice;

    private AlarmMusicAdapter musicAdapter;
    /**
     * Position in the getListData list, and so into both parallel arrays. setMusicIndex presets
     * it, and each grid tap replaces it.
     */
    private int musicIndex;

    /**
     * 0 when the grid sound is chosen, 1 when the recording is chosen, as written by
     * showSourceCheck.
     */
    private int sourceType;

    /**
     * Used only to set the seek bar's starting position in standardLoad. Later reads take
     * sb_voice.getProgress() directly, so a drag does not update this field.
     */
    private int volume;

    /**
     * Set by the host. When true, confirm selects the recording even if recordData is still null,
     * and in that case setSoundInfo receives null data.
     */
    private boolean hasRecord;

    /**
     * Written only by onMessageEvent with a non-empty buffer, and stored as the received array
     * reference.
     */
    private byte[] recordData;

    private TomatoAddFragment addFragment;


    private List<AlarmMusicItem> getListData() {

        List<AlarmMusicItem> list = new ArrayList<>();
        // Parallel to strId: entry i of the built list pairs circleBg[i] with strId[i], and that
        // position is the musicIndex handed to TomatoModel and addFragment. Reordering either
        // array changes which sound an index refers to.
        int[] circleBg = new int[]{R.drawable.ts45musie_01, R.drawable.ts45musie_04, R.drawable.ts45musie_05,
                R.drawable.ts45musie_09, R.drawable.ts45musie_11, R.drawable.ts45musie_16,
                R.drawable.ts45musie_17, R.drawable.ts45musie_19,
                R.drawable.ts45musie_06, R.drawable.ts45musie_02, R.drawable.ts45musie_23,
                R.drawable.ts45musie_15, R.drawable.ts45musie_03, R.drawable.ts45musie_12,
                R.drawable.ts45musie_07, R.drawable.ts45musie_14, R.drawable.ts45musie_27,
                R.drawable.ts45musie_13, R.drawable.ts45musie_21, R.drawable.ts45musie_10,
                R.drawable.ts45musie_08, R.drawable.ts45musie_25,};

        int[] strId = new int[]{R.string.alarm_music_8, R.string.alarm_music_11,
                R.string.alarm_music_7, R.string.alarm_music_10,
                R.string.plugin_xin83, R.string.alarm_music_9,
                R.string.alarm_music_12, R.string.plugin_xin84,
                R.string.plugin_xin80, R.string.plugin_xin71,
                R.string.plugin_xin89, R.string.alarm_music_23,
                R.string.plugin_xin74, R.string.alarm_music_14,
                R.string.plugin_xin81, R.string.plugin_xin73,
                R.string.plugin_xin60, R.string.alarm_music_13,
                R.string.plugin_xin58, R.string.plugin_xin61,
                R.string.plugin_xin57, R.string.plugin_xin78

        };

        // The loop is bounded by circleBg, so strId must hold at least as many entries or the
        // lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < circleBg.length; i++) {
            AlarmMusicItem item = new AlarmMusicItem(circleBg[i], strId[i]);
            list.add(item);
        }
        return list;

    }

    @Event({R.id.iv_tomato_sound_confirm, R.id.iv_record_state, R.id.tv_current_time})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tomato_sound_confirm:
                // With neither a preset record nor received data, confirm shows CloudVoiceFragment
                // once RECORD_AUDIO is granted instead of selecting the recording.
                if (!hasRecord && recordData == null) {
                    PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                        @Override
                        public void superPermission() {
                            AppCompatActivity mActivity = (AppCompatActivity) getActivity();
                            CloudVoiceFragment fragment = new CloudVoiceFragment();
                            fragment.show(mActivity.getSupportFragmentManager(), null);
                        }
                    }, this, new String[]{Manifest.permission.RECORD_AUDIO});
                } else {
                    // showSourceCheck must run before setSoundInfo because it is what sets
                    // sourceType to 1; in the reverse order the previous source would be sent.
                    showSourceCheck(1);
                    if (addFragment != null) {
                        addFragment.setSoundInfo(sourceType, musicIndex, sb_voice.getProgress(), recordData);
                    }
                }
                // Runs on both branches, whether or not the permission prompt appeared, with the
                // same zero arguments used by the record button and onDestroy.
                TomatoModel.getInstance().startListen(0, 0, 0);
                break;
            case R.id.iv_record_state:
                PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        AppCompatActivity mActivity = (AppCompatActivity) getActivity();
                        CloudVoiceFragment fragment = new CloudVoiceFragment();
                        // Unlike the dialog opened from confirm, this one gets setTimes(10000L)
                        // before it is shown.
                        fragment.setTimes(10000L);
                        fragment.show(mActivity.getSupportFragmentManager(), null);
                    }
                }, this, new String[]{Manifest.permission.RECORD_AUDIO});
                TomatoModel.getInstance().startListen(0, 0, 0);
                break;
            case R.id.tv_current_time:
                // Switches back to the grid sound without changing musicIndex, so the last
                // selected grid item is the one sent.
                showSourceCheck(0);
                if (addFragment != null) {
                    addFragment.setSoundInfo(sourceType, musicIndex, sb_voice.getProgress(), recordData);
                }
                break;
        }

    }

    public void setAddFragment(TomatoAddFragment addFragment) {
        this.addFragment = addFragment;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
        System.out.println("TomatoSoundFragmentsetRecord         setRecord  " + hasRecord);
    }

    @Override
    protected void lazyLoad() {

    }

    public void setMusicIndex(int musicIndex) {
        this.musicIndex = musicIndex;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Type 1 checks the recording row and 0 checks the grid row. Any other value leaves both
     * images alone but is still stored in sourceType.
     */
    private void showSourceCheck(int type) {
        if (type == 1) {
            iv_record_check.setVisibility(View.VISIBLE);
            iv_sys_music_check.setVisibility(View.INVISIBLE);
        } else {
            if (type == 0) {
                iv_sys_music_check.setVisibility(View.VISIBLE);
                iv_record_check.setVisibility(View.INVISIBLE);
            }
        }
        sourceType = type;
    }


    @Override
    public void onDestroy() {
        // Pairs with registerIfNeeded in standardLoad. startListen then receives the same zero
        // arguments as the button handlers.
        EventBusUtils.unregister(this);
        TomatoModel.getInstance().startListen(0, 0, 0);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AudioDataEvent event) {
        if (event.getData() != null && event.getData().length > 0) {
            recordData = event.getData();
            iv_record_state.setImageResource(R.drawable.record_full);
            showSourceCheck(1);
            if (addFragment != null) {
                addFragment.setSoundInfo(sourceType, musicIndex, sb_voice.getProgress(), recordData);
            }
        }

    }

    @Override
    public void returnLoad(boolean isReLoad) {

        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.tool_text_4));
        itb.setRightButton(View.GONE, null, null);
        itb.setPlusVisibility(View.GONE);
        itb.setBackDrawable(getResources().getDrawable(R.drawable.arrow_back));
    }

    @Override
    protected void standardLoad() {
        // Registered here, after the views used by onMessageEvent exist; onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);

        musicAdapter = new AlarmMusicAdapter(getListData());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rv_list.setLayoutManager(gridLayoutManager);
        int index[] = {1, 2, 3, 4};
        int dis[] = {5, 5, 5, 5};//定义间距
        rv_list.addItemDecoration(new SpacesItemDecoration(dis, index));
        rv_list.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position matches the getListData index, so it is stored directly as musicIndex.
                // The source is switched to 0 before the push so that setSoundInfo sees the grid
                // source.
                musicAdapter.setSelectedPosition(position);
                showSourceCheck(0);
                musicIndex = position;
                // Unlike the button handlers, this call passes the tapped index, the current seek
                // bar progress and 1.
                TomatoModel.getInstance().startListen(musicIndex, sb_voice.getProgress(), 1);
                if (addFragment != null) {
                    addFragment.setSoundInfo(sourceType, musicIndex, sb_voice.getProgress(), recordData);
                }
            }
        });

        // Only releasing the thumb acts. TomatoModel gets the new volume and addFragment gets the
        // full sound info once per drag, not on every progress step, so setProgress(volume) below
        // reports nothing.
        sb_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }

            // 滑动开始
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // 停止滑动的时候
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TomatoModel.getInstance().setListenVolume(seekBar.getProgress());
                if (addFragment != null) {
                    addFragment.setSoundInfo(sourceType, musicIndex, sb_voice.getProgress(), recordData);
                }
            }
        });


        // Restores the host-set state after the listeners are attached: volume, source check,
        // highlighted grid item and, when hasRecord is true, the filled record icon. None of these
        // calls pushes anything to addFragment.
        sb_voice.setProgress(volume);
        showSourceCheck(sourceType);
        musicAdapter.setSelectedPosition(musicIndex);
        if (hasRecord) {
            iv_record_state.setImageResource(R.drawable.record_full);
        }
    }


}
