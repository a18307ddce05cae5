/*
 * Shows a two-column grid of twelve alarm sounds and a volume seek bar, and sends each choice back
 * to the owning TomatoAddFragment through setSoundInfo. The caller sets the add fragment, the
 * selection flags and the saved volume with the setters before standardLoad runs, which then fixes
 * an invalid selection and restores the bar. A tapped sound or a released seek bar is passed to
 * TomatoModel and reported back at once. The grid position of a sound is its index in
 * getMusicList, and that index is the value kept in lastSelectFlag.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.normal.SpacesItemDecoration;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicAdapter;
import com.dormetec.Dormetec.view.fragment.alarm.view.AlarmMusicItem;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tomato_alarm_sound)
public class TomatoAlarmSoundFragment extends BaseFragment {
    /**
     * Created in standardLoad, so it is null before that step has run.
     */
    private AlarmMusicAdapter alarmMusicAdapter;
    /**
     * May be null; every report back checks it first and is skipped when it is missing.
     */
    private TomatoAddFragment addFragment;
    /**
     * Index of the chosen sound in getMusicList, valid from 0 to 11.
     */
    private int lastSelectFlag;
    private int savedVolume;
    /**
     * A value of 1 asks standardLoad to reset to the first sound; the code stores only 0 after a
     * tap or a load.
     */
    private int selectFlag;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    @ViewInject(R.id.sb_voice)
    SeekBar sb_voice;

    public void setAddFragment(TomatoAddFragment fragment) {
        this.addFragment = fragment;
    }

    public void setSelectFlag(int selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setLastSelectFlag(int lastSelectFlag) {
        this.lastSelectFlag = lastSelectFlag;
    }

    public void setSavedVolume(int savedVolume) {
        this.savedVolume = savedVolume;
    }

    @Override
    public void onDestroy() {
        // Passes zeros before super.onDestroy, while a tap passes the chosen position and 1 as the
        // last argument.
        TomatoModel.getInstance().startListen(0, 0, 0);
        super.onDestroy();
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // The isReturn argument is not read; the same title bar setup runs every time this
        // fragment is shown.
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.tomato_alarm_sound));
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setMenuVisibility(View.GONE);
        this.itb.setBackDrawable(getResources().getDrawable(R.drawable.ico_return));
    }

    @Override
    protected void standardLoad() {
        AlarmMusicAdapter alarmMusicAdapter = new AlarmMusicAdapter(getMusicList());
        this.alarmMusicAdapter = alarmMusicAdapter;
        this.rv_list.setAdapter(alarmMusicAdapter);
        // Two columns over twelve items gives six rows.
        this.rv_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.rv_list.addItemDecoration(new SpacesItemDecoration(new int[]{0, 5, 5, 5}, new int[]{1, 2, 3, 4}));
        this.alarmMusicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                TomatoAlarmSoundFragment.this.alarmMusicAdapter.setSelectedPosition(position);
                TomatoAlarmSoundFragment.this.selectFlag = 0;
                // The position is stored before the calls below, so startListen and setSoundInfo
                // both receive the new index.
                TomatoAlarmSoundFragment.this.lastSelectFlag = position;
                TomatoModel.getInstance().startListen(TomatoAlarmSoundFragment.this.lastSelectFlag, TomatoAlarmSoundFragment.this.sb_voice.getProgress(), 1);
                if (TomatoAlarmSoundFragment.this.addFragment != null) {
                    TomatoAlarmSoundFragment.this.addFragment.setSoundInfo(TomatoAlarmSoundFragment.this.selectFlag, TomatoAlarmSoundFragment.this.lastSelectFlag, TomatoAlarmSoundFragment.this.sb_voice.getProgress(), null);
                }
            }
        });
        this.sb_voice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Volume is pushed only when the finger lifts, since onProgressChanged is empty, so a
            // drag sends one update, not one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TomatoModel.getInstance().setListenVolume(seekBar.getProgress());
                if (TomatoAlarmSoundFragment.this.addFragment != null) {
                    TomatoAlarmSoundFragment.this.addFragment.setSoundInfo(TomatoAlarmSoundFragment.this.selectFlag, TomatoAlarmSoundFragment.this.lastSelectFlag, TomatoAlarmSoundFragment.this.sb_voice.getProgress(), null);
                }
            }
        });
        // A reset request or an out-of-range sound falls back to the first sound and reports it back
        boolean reportBack = false;
        if (this.selectFlag == 1) {
            this.selectFlag = 0;
            this.lastSelectFlag = 0;
            reportBack = true;
        }
        int i = this.lastSelectFlag;
        // The bound of 12 matches the number of items built by getMusicList; for example, a stored
        // 12 or -1 becomes 0 and is reported back as sound 0.
        if (i < 0 || i >= 12) {
            this.lastSelectFlag = 0;
            reportBack = true;
        }
        // The bar is restored before reporting, so setSoundInfo gets the bar's progress; SeekBar
        // clamps values outside its range.
        this.sb_voice.setProgress(this.savedVolume);
        this.alarmMusicAdapter.setSelectedPosition(this.lastSelectFlag);
        // Whatever path was taken above, selectFlag ends at 0, so a later tap or seek report sends
        // 0.
        this.selectFlag = 0;
        if (reportBack) {
            TomatoAddFragment fragment = this.addFragment;
            if (fragment != null) {
                fragment.setSoundInfo(this.selectFlag, this.lastSelectFlag, this.sb_voice.getProgress(), null);
            }
        }
    }

    /**
     * Order matters: an item's index here is the stored sound index, and the count must stay in
     * step with the range check in standardLoad.
     */
    private List getMusicList() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_happy, R.string.alarm_happy));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_creative, R.string.common_text_creative));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_amusing, R.string.common_text_amusing));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_sweet, R.string.alarm_sweet));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_romantic, R.string.alarm_romantic));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_gentle, R.string.common_text_gentle));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_relaxing, R.string.alarm_relaxing));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_soothing, R.string.alarm_soothing));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_peaceful, R.string.alarm_peaceful));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_quiet, R.string.alarm_quiet));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_peace, R.string.alarm_peace));
        arrayList.add(new AlarmMusicItem(R.drawable.icon_alarm_music_steady, R.string.alarm_steady));
        return arrayList;
    }

    @Override
    protected void lazyLoad() {
    }
}
