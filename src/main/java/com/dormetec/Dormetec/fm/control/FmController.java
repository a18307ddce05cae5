/*
 * Static helpers for the FM screen that do three jobs: keep a single FmCache row, check frequency
 * steps against the selected band, and send FM, volume and mode commands through SppService.
 * saveCache writes on the io scheduler, while loadCache reads the same row with _id 1 on the
 * caller's thread. Each send method queues exactly one command with writeAsync, except
 * sendInitialState, which queues four.
 */
package com.dormetec.Dormetec.fm.control;

import com.dormetec.Dormetec.view.fragment.fm.model.FmModel;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormetec.Dormetec.bean.fm.FMChannel;
import com.dormetec.Dormetec.bean.fm.FmCache;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.DbUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FmController {
    public static void saveCache(final FmCache fmCache) {
        // The emitted 1 is only a trigger. subscribeOn(io) runs the lookup and the write off the
        // calling thread, and the returned value is discarded.
        Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                // The cache is keyed on _id 1. The first call finds no row and saves fmCache;
                // later calls update it.
                List findWhere = DbUtils.findWhere("dibot_db", 20, FmCache.class, "_id", 1);
                if (findWhere == null || findWhere.size() == 0) {
                    DbUtils.saveRecord("dibot_db", 20, fmCache);
                } else {
                    DbUtils.updateRecord("dibot_db", 20, fmCache);
                }
                return integer;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    public static FmCache loadCache() {
        // Unlike saveCache, this read blocks the caller's thread. It returns null when no row with
        // _id 1 exists.
        List findWhere = DbUtils.findWhere("dibot_db", 20, FmCache.class, "_id", 1);
        if (findWhere == null || findWhere.size() == 0) {
            return null;
        }
        return (FmCache) findWhere.get(0);
    }

    /**
     * Whether one 0.1 step up (direction 1) or down (2) from freqText stays in the band the radios
     * pick, by the device's band codes: 1 with MHz checked, else 0.
     */
    public static boolean isFrequencyValid(int direction, TextView freqText, RadioButton mhzRadio, RadioButton khzRadio) {
        return FmModel.checkFmValue(mhzRadio.isChecked() ? 1 : 0, freqText, direction == 1);
    }

    public static void sendFrequency(double frequency) {
        // The double is narrowed to float because the command builder takes a float.
        SppService.getInstance().writeAsync(CmdManager.getFmFrequencyCmd((float) frequency));
    }

    /**
     * Asks the device for FM state, channel list, volume and work mode, queued in that order.
     */
    public static void sendInitialState() {
        SppService.getInstance().writeAsync(CmdManager.getFmStateCmd());
        SppService.getInstance().writeAsync(CmdManager.getFmChannelListCmd());
        SppService.getInstance().writeAsync(CmdManager.getVolumeStateCmd());
        SppService.getInstance().writeAsync(CmdManager.getModeStateCmd());
    }

    public static void sendPlayState(boolean enabled) {
        SppService.getInstance().writeAsync(CmdManager.getFmPlayCmd(enabled));
    }

    public static void sendScan() {
        SppService.getInstance().writeAsync(CmdManager.getFmScanCmd());
    }

    public static void sendStereo(boolean enabled) {
        SppService.getInstance().writeAsync(CmdManager.getFmStereoCmd(enabled));
    }

    public static void sendStop() {
        SppService.getInstance().writeAsync(CmdManager.getFmStopCmd());
    }

    public static void sendVolume(int volume) {
        // The cast keeps only the low 8 bits, so volumes above 127 wrap: 200 is sent as -56.
        SppService.getInstance().writeAsync(CmdManager.getVolumeCmd((byte) volume));
    }

    public static void switchToBt() {
        SppService.getInstance().writeAsync(CmdManager.getSwitchModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_BT));
    }

    public static void switchToFm() {
        SppService.getInstance().writeAsync(CmdManager.getSwitchModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_FM));
    }

    public static void sendChannel(FMChannel fMChannel) {
        SppService.getInstance().writeAsync(CmdManager.getFmChannelCmd(fMChannel.number, fMChannel.fav));
    }

    /**
     * Checks whether the number in textView lies strictly inside the band picked by the radio
     * buttons: 76 to 91 when radioButton is checked, 87 to 108 when only radioButton2 is. With
     * neither checked it returns false.
     */
    public static boolean isValidFrequency(int i, TextView textView, RadioButton radioButton, RadioButton radioButton2) {
        String charSequence = textView.getText().toString();
        if (TextUtils.isEmpty(charSequence)) {
            return false;
        }
        // Only empty text is screened out. Any other non-numeric text makes parseDouble throw
        // NumberFormatException.
        double parseDouble = Double.parseDouble(charSequence);
        if (radioButton.isChecked()) {
            // A value exactly on a band edge is nudged 0.1 inward when i points back into the
            // band, so the strict check passes. For example, 91.0 with i 2 becomes 90.9 and
            // returns true, while 91.0 with i 1 stays put and returns false.
            if (i == 2 && parseDouble == 91.0d) {
                parseDouble -= 0.1d;
            }
            if (i == 1 && parseDouble == 76.0d) {
                parseDouble += 0.1d;
            }
            if (parseDouble <= 76.0d || parseDouble >= 91.0d) {
                return false;
            }
            return true;
        } else if (!radioButton2.isChecked()) {
            return false;
        } else {
            if (i == 2 && parseDouble == 108.0d) {
                parseDouble -= 0.1d;
            }
            if (i == 1 && parseDouble == 87.0d) {
                parseDouble += 0.1d;
            }
            // The bounds are exclusive, so 87.0 and 108.0 fail unless nudged above.
            if (parseDouble <= 87.0d || parseDouble >= 108.0d) {
                return false;
            }
            return true;
        }
    }
}
