/*
 * Shows eight sound rows in a two-column grid and turns taps on their child views into sound
 * playback plus a report to the device. standardLoad starts the mixer through MixDeviceCmd, builds
 * the rows and attaches one child-click listener. That listener builds a raw resource name from
 * getSoundName(position) and a digit 0–5 taken from the tapped view, then plays it through the
 * MixSoundModel singleton. A checkbox starts or stops a loop keyed by the row position, while a
 * play-once view schedules a single play. onDestroy undoes the setup by stopping the mixer and
 * releasing the model.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixSoundbean;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mix.model.MixDeviceCmd;
import com.dormetec.Dormetec.view.fragment.mix.model.MixItemDecoration;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.view.fragment.mix.view.MixSoundAdapter;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import com.dormetec.Dormetec.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.view_mix_sound)
public class MixSoundFragment extends BaseFragment {
    @ViewInject(R.id.sound_list)
    androidx.recyclerview.widget.RecyclerView sound_list;

    @Override
    public void returnLoad(boolean isTimeOut) {
        // A failed or timed-out load only shows the network error toast; nothing is retried here.
        this.itb.showToast(getString(R.string.network_error));
    }

    @Override
    protected void standardLoad() {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        // The mixer is started before any row can be tapped and is stopped again in onDestroy, so
        // the two calls must stay paired.
        MixDeviceCmd.startMixer();
        List<MixSoundbean> sounds =new ArrayList<>();
        // Eight rows are built, matching the eight names in getSoundName (0–7): positions 0–5 get
        // type 1 and positions 6 and 7 get type 2.
        for (int i=0;i<8;i++){
            if(i<6){
                sounds.add(new MixSoundbean(1));
            }else {
                sounds.add(new MixSoundbean(2));
            }
        }
        // Two columns, so the eight rows fill four grid lines.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        sound_list.setLayoutManager(layoutManager);
        MixItemDecoration  decoration = new MixItemDecoration();
        sound_list.addItemDecoration(decoration);
        MixSoundAdapter  mixSoundAdapter = new MixSoundAdapter(sounds);
        mixSoundAdapter.bindToRecyclerView(sound_list);
        sound_list.setAdapter(mixSoundAdapter);
        // The same listener handles every row; position selects the sound family and the view id
        // selects the variant digit.
        mixSoundAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Each loop checkbox maps to one digit, for example row 2 with mix_sound1_3
                    // looks up "bass2" in R.raw. Checking starts that loop under the row position,
                    // and unchecking stops whatever loop that position holds.
                    case R.id.mix_sound1_1:
                        if(((CheckBox)view).isChecked()) {
                            int rawId = MixSoundModel.getInstance().getResId(getSoundName(position)+"0", R.raw.class);
                            MixSoundModel.getInstance().startLoop(rawId,position);
                        }
                        else {
                            MixSoundModel.getInstance().stopLoop(position);
                        }
                        break;
                    case R.id.mix_sound1_2:
                        if(((CheckBox)view).isChecked()) {
                            int rawId = MixSoundModel.getInstance().getResId(getSoundName(position)+"1", R.raw.class);
                            MixSoundModel.getInstance().startLoop(rawId,position);
                        }
                        else {
                            MixSoundModel.getInstance().stopLoop(position);
                        }
                        break;
                    case R.id.mix_sound1_3:
                        if(((CheckBox)view).isChecked()) {
                            int rawId = MixSoundModel.getInstance().getResId(getSoundName(position)+"2", R.raw.class);
                            MixSoundModel.getInstance().startLoop(rawId,position);
                        }
                        else {
                            MixSoundModel.getInstance().stopLoop(position);
                        }
                        break;
                    case R.id.mix_sound1_4:
                        if(((CheckBox)view).isChecked()) {
                            int rawId = MixSoundModel.getInstance().getResId(getSoundName(position)+"3", R.raw.class);
                            MixSoundModel.getInstance().startLoop(rawId,position);
                        }
                        else {
                            MixSoundModel.getInstance().stopLoop(position);
                        }
                        break;
                    case R.id.mix_sound1_5:
                        if(((CheckBox)view).isChecked()) {
                            int rawId = MixSoundModel.getInstance().getResId(getSoundName(position)+"4", R.raw.class);
                            MixSoundModel.getInstance().startLoop(rawId,position);
                        }
                        else {
                            MixSoundModel.getInstance().stopLoop(position);
                        }
                        break;
                    case R.id.mix_sound1_6:
                        if(((CheckBox)view).isChecked()) {
                            int rawId = MixSoundModel.getInstance().getResId(getSoundName(position)+"5", R.raw.class);
                            MixSoundModel.getInstance().startLoop(rawId,position);
                        }
                        else {
                            MixSoundModel.getInstance().stopLoop(position);
                        }
                        break;
                    // The play-once ids reuse the same names as the loop checkboxes (playone_1
                    // uses digit 0, and so on) but call schedulePlay, so no checked state is
                    // involved.
                    case R.id.mix_sound_playone_1:
                        int rawId  =   MixSoundModel.getInstance().getResId(getSoundName(position)+"0", R.raw.class);
                        MixSoundModel.getInstance().schedulePlay(rawId,position);
                        break;
                    case R.id.mix_sound_playone_2:
                        int rawId2  =   MixSoundModel.getInstance().getResId(getSoundName(position)+"1", R.raw.class);
                        MixSoundModel.getInstance().schedulePlay(rawId2,position);
                        break;
                    case R.id.mix_sound_playone_3:
                        int rawId3  =   MixSoundModel.getInstance().getResId(getSoundName(position)+"2", R.raw.class);
                        MixSoundModel.getInstance().schedulePlay(rawId3,position);
                        break;
                    case R.id.mix_sound_playone_4:
                        int rawId4  =   MixSoundModel.getInstance().getResId(getSoundName(position)+"3", R.raw.class);
                        MixSoundModel.getInstance().schedulePlay(rawId4,position);
                        break;
                    case R.id.mix_sound_playone_5:
                        int rawId5  =   MixSoundModel.getInstance().getResId(getSoundName(position)+"4", R.raw.class);
                        MixSoundModel.getInstance().schedulePlay(rawId5,position);
                        break;
                    case R.id.mix_sound_playone_6:
                        int rawId6  =   MixSoundModel.getInstance().getResId(getSoundName(position)+"5", R.raw.class);
                        MixSoundModel.getInstance().schedulePlay(rawId6  ,position);
                        break;
                }
                // CheckBox is itself a TextView, so it must be tested first or every checkbox
                // would fall into the play-once branch below. The adapter first unchecks the row's
                // other boxes, then the device is told the new state with a 1-based row number
                // (position 2 is sent as 3).
                if(view instanceof  CheckBox){
                    mixSoundAdapter.uncheckOthers(view.getId(),position);
                    MixDeviceCmd.sendItemState(position+1, MultiModel.getLoopIndex( view.getId()), ((CheckBox)view).isChecked());
                }else {
                     // A play-once tap has no off state, so it is always reported as true, using
                     // the play-once index for that view id.
                     if(view instanceof TextView){
                         MixDeviceCmd.sendItemState(position+1, MultiModel.getPlayOnceIndex( view.getId()), true);
                     }
                }
            }
        });
    }
    /**
     * Only indices 0–7 have a name, matching the eight rows built in standardLoad. Any other index
     * returns null.
     */
    public String getSoundName(int index){
        switch (index){
            case 0:
                return "drum";
            case 1:
                return "percission";
            case 2:
                return "bass";
            case 3:
                return "melodic";
            case 4:
                return "loop";
            case 5:
                return "lead";
            case 6:
                return "synth";
            case 7:
                return "vocal";
            default:
                return null;
        }

    }
    @Override
    protected void lazyLoad() {
        // Asks for microphone access when the fragment is first lazily loaded; the grant callback
        // does nothing further.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {

            }
        }, this, new String[]{"android.permission.RECORD_AUDIO"});
    }
    @Override
    public void onDestroy() {
        // The mixer is stopped before the sound model is released, so no device command is left
        // pending against released players.
        super.onDestroy();
        MixDeviceCmd.stopMixer();
        MixSoundModel.getInstance().release();
    }
}
