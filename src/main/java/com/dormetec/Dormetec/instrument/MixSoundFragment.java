/*
 * Hosts an eight-row mixer in a two-column grid, with one instrument per row. In each row, six
 * check boxes start or stop a looping sample and six text views prepare the same samples. One
 * item-child listener handles every tap: it maps the row to an instrument name and appends the
 * button's digit, 0 to 5. It then resolves that name to a raw resource id through MixSoundModel
 * and reports the change with CmdManager.sendMixSoundCmd. A (0, 0) command is sent with true when
 * the mixer is built and with false on destroy, and rows are reported as position+1.
 */
package com.dormetec.Dormetec.instrument;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.mix.view.MixSoundAdapter;
import com.dormetec.Dormetec.bean.mixrecord.MixSoundbean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.audio.mix.LineDecoration;
import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mix)
public class MixSoundFragment extends BaseFragment {
  @ViewInject(R.id.recyclerView)
  RecyclerView recyclerView;

  /**
   * Requests RECORD_AUDIO through checkPermission with a callback that does nothing when granted.
   */
  @Override protected void lazyLoad() {
    checkPermission(new PermissionCallback() {
      @Override public void superPermission() {
      }
    }, new String[] { "android.permission.RECORD_AUDIO" });
  }

  /**
   * Requires API level 21 or higher. Shows the title bar and sends the opening (0, 0, true)
   * command. It then builds eight beans, with positions 0 to 5 of type 1 and positions 6 and 7 of
   * type 2, laid out two per row.
   */
  @Override @RequiresApi(api = 21) protected void standardLoad() {
    itb.setTitleBarVisibility(View.VISIBLE);
    CmdManager.sendMixSoundCmd(0, 0, true);
    List<MixSoundbean> mixSoundbeans = new ArrayList<>();
    for (int i = 0; i < 8; i++) {
      if (i < 6) {
        mixSoundbeans.add(new MixSoundbean(1));
      } else {
        mixSoundbeans.add(new MixSoundbean(2));
      }
    }
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new LineDecoration());
    final MixSoundAdapter soundAdapter = new MixSoundAdapter(mixSoundbeans);
    // bindToRecyclerView attaches the adapter to the list, and setAdapter then sets the same
    // adapter on it.
    soundAdapter.bindToRecyclerView(recyclerView);
    recyclerView.setAdapter(soundAdapter);
    soundAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Check box ids start or stop the loop for this row. For example, ticking iv_drum_c at
        // position 2 looks up "bass2" in R.raw and loops it in slot 2, and unticking it stops slot
        // 2. isChecked already reflects the tap.
        switch (view.getId()) {
          case R.id.iv_drum_a:
            if (((CheckBox) view).isChecked()) {
              MixSoundModel.getInstance().startLoop(
                  MixSoundModel.getInstance()
                      .getResId(getInstrumentName(position) + "0", R.raw.class), position);
            } else {
              MixSoundModel.getInstance().stopLoop(position);
            }
            break;
          case R.id.iv_drum_b:
            if (((CheckBox) view).isChecked()) {
              MixSoundModel.getInstance().startLoop(
                  MixSoundModel.getInstance()
                      .getResId(getInstrumentName(position) + "1", R.raw.class), position);
            } else {
              MixSoundModel.getInstance().stopLoop(position);
            }
            break;
          case R.id.iv_drum_c:
            if (((CheckBox) view).isChecked()) {
              MixSoundModel.getInstance().startLoop(
                  MixSoundModel.getInstance()
                      .getResId(getInstrumentName(position) + "2", R.raw.class), position);
            } else {
              MixSoundModel.getInstance().stopLoop(position);
            }
            break;
          case R.id.iv_drum_d:
            if (((CheckBox) view).isChecked()) {
              MixSoundModel.getInstance().startLoop(
                  MixSoundModel.getInstance()
                      .getResId(getInstrumentName(position) + "3", R.raw.class), position);
            } else {
              MixSoundModel.getInstance().stopLoop(position);
            }
            break;
          case R.id.iv_drum_e:
            if (((CheckBox) view).isChecked()) {
              MixSoundModel.getInstance().startLoop(
                  MixSoundModel.getInstance()
                      .getResId(getInstrumentName(position) + "4", R.raw.class), position);
            } else {
              MixSoundModel.getInstance().stopLoop(position);
            }
            break;
          case R.id.iv_drum_f:
            if (((CheckBox) view).isChecked()) {
              MixSoundModel.getInstance().startLoop(
                  MixSoundModel.getInstance()
                      .getResId(getInstrumentName(position) + "5", R.raw.class), position);
            } else {
              MixSoundModel.getInstance().stopLoop(position);
            }
            break;
          // Text view ids only prepare the matching sample in the row's slot, without starting a
          // loop.
          case R.id.tv_drum_a:
            MixSoundModel.getInstance()
                .prepareSound(MixSoundModel.getInstance()
                    .getResId(getInstrumentName(position) + "0", R.raw.class), position);
            break;
          case R.id.tv_drum_b:
            MixSoundModel.getInstance()
                .prepareSound(MixSoundModel.getInstance()
                    .getResId(getInstrumentName(position) + "1", R.raw.class), position);
            break;
          case R.id.tv_drum_c:
            MixSoundModel.getInstance()
                .prepareSound(MixSoundModel.getInstance()
                    .getResId(getInstrumentName(position) + "2", R.raw.class), position);
            break;
          case R.id.tv_drum_d:
            MixSoundModel.getInstance()
                .prepareSound(MixSoundModel.getInstance()
                    .getResId(getInstrumentName(position) + "3", R.raw.class), position);
            break;
          case R.id.tv_drum_e:
            MixSoundModel.getInstance()
                .prepareSound(MixSoundModel.getInstance()
                    .getResId(getInstrumentName(position) + "4", R.raw.class), position);
            break;
          case R.id.tv_drum_f:
            MixSoundModel.getInstance()
                .prepareSound(MixSoundModel.getInstance()
                    .getResId(getInstrumentName(position) + "5", R.raw.class), position);
            break;
          default:
            break;
        }

        // CheckBox is a TextView subclass, so it must be tested first. After a check box change,
        // the adapter is asked to uncheck the other boxes for this id and position. The device
        // then receives row position+1 (1 to 8), the box's index from MultiModel and its checked
        // state. A text view tap always sends true.
        if (view instanceof CheckBox) {
          soundAdapter.uncheckOthers(view.getId(), position);
          CmdManager.sendMixSoundCmd(position+1, MultiModel.checkBoxIdToIndex(view.getId()), ((CheckBox) view).isChecked());
        } else if (view instanceof TextView) {
          CmdManager.sendMixSoundCmd(position+1, MultiModel.textViewIdToIndex(view.getId()), true);
        }
      }
    });
  }

  /**
   * Sends the closing (0, 0, false) command and releases MixSoundModel before the base class
   * teardown.
   */
  @Override public void onDestroy() {
    CmdManager.sendMixSoundCmd(0, 0, false);
    MixSoundModel.getInstance().release();
    super.onDestroy();
  }

  /**
   * On a network error, only the title changes, to the error string.
   */
  @Override protected void returnLoad(boolean isNetError) {
    itb.setTitle(getString(R.string.tip_network_error));
  }

  /**
   * Maps rows 0 to 7 to the name prefixes of the raw sample files; any other position returns
   * null.
   */
  public String getInstrumentName(int position) {
    try {
      switch (position) {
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
    } catch (Exception e) {
      return "";
    }
  }
}
