/*
 * Holds the multi-screen settings as static state shared by every caller: layout mode, whether
 * multi-screen is on, screen count, a syncing flag and the fit flag. It also turns requests into
 * Bluetooth commands built by CmdManager and written through SppService. getDisplayCount and
 * getPreviewCount derive how many items to show from screenCount and mode, and applyLayout picks
 * an index array from the same pair. An instance registered on EventBus receives MultiResetEvent
 * and clears the state, so getInstance (or a constructor call) must run before resets can arrive.
 * It also maps mixer and radio view ids to indices.
 */
package com.dormetec.Dormetec.view.fragment.multiscreen.model;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.draw.IntConfig;
import com.dormetec.Dormetec.event.state.MultiResetEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiModel {
    private static MultiModel instance;
    /**
     * Starts at Horizontal; setMode, setModeByIndex and reset change it.
     */
    private static multishowmode mode = multishowmode.Horizontal;
    private static boolean multiEnabled = false;
    /**
     * Starts at 1, but reset sets it to 0; both count methods return 1 for 0 or for any value
     * above 4.
     */
    private static int screenCount = 1;
    private static boolean syncing;
    /** One picture spread over the screens (fit) rather than the same picture on each (mirror). */
    private static boolean fit;
    /**
     * Registers on the default EventBus so onMessage receives MultiResetEvent; every new instance
     * registers separately.
     */
    public MultiModel(){
        EventBus.getDefault().register(this);
    }

    public static void sendStatusQuery() {
        byte[] sendData = CmdManager.getStatusQueryCmd();
        SppService.getInstance().writeAsync(sendData);
    }

    /**
     * Complements getPreviewCount: for 2-4 screens Vertical gives one entry per screen here and
     * one preview, while Horizontal gives one here and one preview per screen. Multi behaves like
     * Horizontal for 2 or 3 screens and splits four screens 2 and 2.
     */
    public static int getDisplayCount() {
        if (screenCount == 1) {
            return 1;
        }
        if (screenCount == 2) {
            if (getMode() == multishowmode.Vertical) {
                return 2;
            }
            return 1;
        }
        if (screenCount == 3) {
            if (getMode() == multishowmode.Vertical) {
                return 3;
            }
            return 1;
        }
        if (screenCount == 4) {
            if (getMode() == multishowmode.Vertical) {
                return 4;
            }
            if (getMode() == multishowmode.Horizontal) {
                return 1;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Created lazily on the first call; creating it is what subscribes the model to reset events.
     */
    public static MultiModel getInstance() {
        if (instance == null) {
            instance = new MultiModel();
        }
        return instance;
    }

    public static void sendModeQuery() {
        byte[] sendData = CmdManager.getModeQueryCmd();
        SppService.getInstance().writeAsync(sendData);
    }

    public static int getScreenCount() {
        return screenCount;
    }

    /**
     * Unlike the other send methods, this one goes through SppService.queueWrite instead of
     * writeAsync.
     */
    public static void sendDataToChannel(int index, byte[] payload) {
        byte[] sendData = CmdManager.getChannelDataCmd(index, payload);
        SppService.getInstance().queueWrite(sendData);
    }

    public static multishowmode getMode() {
        return mode;
    }

    public static int getPreviewCount() {
        if (screenCount == 1) {
            return 1;
        }
        if (screenCount == 2) {
            if (getMode() == multishowmode.Vertical) {
                return 1;
            }
            return 2;
        }
        if (screenCount == 3) {
            if (getMode() == multishowmode.Vertical) {
                return 1;
            }
            return 3;
        }
        if (screenCount == 4) {
            if (getMode() == multishowmode.Vertical) {
                return 1;
            }
            if (getMode() == multishowmode.Horizontal) {
                return 4;
            }
            return 2;
        }
        return 1;
    }

    public static boolean isMultiEnabled() {
        return multiEnabled;
    }

    public static boolean isFit() {
        return fit;
    }

    public static void setFit(boolean value) {
        fit = value;
    }

    public static boolean isSyncing() {
        return syncing;
    }

    /**
     * Clears syncing and multi mode, sets mode back to Horizontal and screenCount to 0, which
     * differs from the initial 1; fit keeps its value.
     */
    public static void reset() {
        syncing = false;
        multiEnabled = false;
        screenCount = 0;
        mode = multishowmode.Horizontal;
    }


    /**
     * Chooses an index array by mode and screenCount: Horizontal passes consecutive indices,
     * Vertical steps by 4 ({0, 4, 8, 12} for four screens), and Multi uses consecutive indices
     * except {0, 1, 4, 5} for four. With multi-screen off it passes {0}, and an enabled count
     * outside 1-4 passes nothing.
     */
    public static void applyLayout() {
        if (mode == multishowmode.Horizontal && isMultiEnabled()) {
            switch (screenCount) {
                case 1:
                    applyMask(new int[]{0});
                    break;
                case 2:
                    applyMask(new int[]{0, 1});
                    break;
                case 3:
                    applyMask(new int[]{0, 1, 2});
                    break;
                case 4:
                    applyMask(new int[]{0, 1, 2, 3});
                    break;
            }
        } else if (mode == multishowmode.Vertical && isMultiEnabled()) {
            switch (screenCount) {
                case 1:
                    applyMask(new int[]{0});
                    break;
                case 2:
                    applyMask(new int[]{0, 4});
                    break;
                case 3:
                    applyMask(new int[]{0, 4, 8});
                    break;
                case 4:
                    applyMask(new int[]{0, 4, 8, 12});
                    break;
            }
        } else if (mode == multishowmode.Multi && isMultiEnabled()) {
            switch (screenCount) {
                case 1:
                    applyMask(new int[]{0});
                    break;
                case 2:
                    applyMask(new int[]{0, 1});
                    break;
                case 3:
                    applyMask(new int[]{0, 1, 2});
                    break;
                case 4:
                    applyMask(new int[]{0, 1, 4, 5});
                    break;
            }
        } else if (!isMultiEnabled()) {
            applyMask(new int[]{0});
        }
    }

    public static void applyMask(int[] ints) {
    }

    public static void setMultiEnabled(boolean enabled) {
        multiEnabled = enabled;
    }

    public static void setSyncing(boolean value) {
        syncing = value;
    }

    public static void setScreenCount(int count) {
        screenCount = count;
    }

    public static void sendDrawData(int deviceSlot, IntConfig encoded) {
        byte[] sendData = CmdManager.getDrawDataCmd(deviceSlot, encoded);
        SppService.getInstance().writeAsync(sendData);
    }

    /** The mixer row's column (0-5) of a loop check box id, -1 for another id. */
    public static int getLoopIndex(int viewId) {
        return indexOf(viewId, R.id.mix_sound1_1, R.id.mix_sound1_2, R.id.mix_sound1_3, R.id.mix_sound1_4, R.id.mix_sound1_5, R.id.mix_sound1_6);
    }

    /** The mixer row's column (0-5) of a play-once view id, -1 for another id. */
    public static int getPlayOnceIndex(int viewId) {
        return indexOf(viewId, R.id.mix_sound_playone_1, R.id.mix_sound_playone_2, R.id.mix_sound_playone_3, R.id.mix_sound_playone_4, R.id.mix_sound_playone_5, R.id.mix_sound_playone_6);
    }

    /**
     * Linear search returning the first position of viewId among ids, so a duplicated id yields
     * its earliest index; returns -1 when absent.
     */
    private static int indexOf(int viewId, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == viewId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps 0, 1, 2 to Horizontal, Vertical, Multi; any other index leaves the current mode
     * unchanged.
     */
    public static void setModeByIndex(int index) {
        if (index == 0) {
            setMode(multishowmode.Horizontal);
        } else if (index == 1) {
            setMode(multishowmode.Vertical);
        } else if (index == 2) {
            setMode(multishowmode.Multi);
        }
    }

    public static void setMode(multishowmode newMode) {
        mode = newMode;
    }

    public static void noop(boolean enabled) {
    }

    public static void sendQuery() {
        byte[] sendData = CmdManager.getQueryCmd();
        SppService.getInstance().writeAsync(sendData);
    }

    /**
     * The radio ids map to 1-5 in the order listed; any other id maps to 0, so 0 also stands for
     * an unknown id.
     */
    public static int resIdToModeIndex(int id) {
        switch (id) {
            case R.id.radio_drag_mode:
                return 1;
            case R.id.radio_adjust_mode:
                return 2;
            case R.id.radio_quote_mode:
                return 3;
            case R.id.radio_history_mode:
                return 4;
            case R.id.radio_beans_mode:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Same pattern for the R.id09 text ids: tvEdit2-tvEdit6 give 1-5 and every other id gives 0.
     */
    public static int resIdToItemIndex(int id) {
        switch (id) {
            case R.id09.tvEdit2:
                return 1;
            case R.id09.tvEdit3:
                return 2;
            case R.id09.tvEdit4:
                return 3;
            case R.id09.tvEdit5:
                return 4;
            case R.id09.tvEdit6:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * MAIN runs reset() on the main thread, where the UI reads this state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MultiResetEvent event) {
        reset();
    }

    public enum multishowmode {
        Horizontal,
        Vertical,
        Multi
    }
}
