/*
 * Runs a landscape game screen that sends button presses to a connected device through
 * BluetoothManager3 and shows per-game help dialogs. standardLoad makes the activity full screen
 * and landscape, registers for EventBus events and fills a horizontal list of game types whose
 * length depends on the device's game type mode. lazyLoad builds four parallel lists of help
 * images and texts, indexed by the same list positions. Touches on the control buttons become
 * key-down and key-up commands, selecting a list item enters game position + 1, and onDestroy
 * restores window mode and orientation and exits the game.
 */
package com.dormetec.Dormetec.view.fragment.game.horizontal;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.game.model.GameModel;
import com.dormetec.Dormetec.view.fragment.game.view.GameHorizontalTypeAdapter;
import com.dormetec.Dormetec.view.fragment.game.view.GameTypeItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_horizontal_main)
public class GameHorizontalMainFragment extends BaseFragment {
    /**
     * Prefix for per-game preference flags; the game's list position is appended, so position 3
     * reads and writes "GAME_STATE_KEY3".
     */
    private final String gameStateKey = "GAME_STATE_KEY";

    /**
     * The image, top, middle and bottom lists are parallel: index i in each holds the help content
     * for list position i, and lazyLoad fills all four with 15 entries each.
     */
    private List imageResIds;

    private List topTextResIds;

    private List middleTextResIds;

    private List bottomTextResIds;

    private GameHorizontalTypeAdapter typeAdapter;

    @ViewInject(R.id.iv_go_home)
    ImageView iv_go_home;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Builds the game-type items from the current GameTypeEnum mode: GameTypeV6 yields 8 items,
     * GameTypeV5 yields 15, and any other mode returns an empty list with no game entered. In both
     * filled cases enterGame(1) is sent, matching position 0, since the item click handler maps a
     * position to game position + 1. The first 8 items are the same in both modes, so positions 0
     * to 7 mean the same game either way and index the help lists alike.
     */
    private List v6ItemList() {
        ArrayList arrayList = new ArrayList();
        if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV6) {
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_5_y, R.drawable.icon_mixer_xylo_6_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_6_y, R.drawable.icon_mixer_xylo_7_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_7_y, R.drawable.icon_mixer_xylo_8_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_8_y, R.drawable.icon_mixer_xylo_9_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylophone_n, R.drawable.icon_mixer_xylophone_y));
            arrayList.add(new GameTypeItem(R.drawable.icon_moment, R.drawable.icon_multi_fit_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_multi_fit_y, R.drawable.icon_multi_h_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_multi_h_y, R.drawable.icon_multi_mirror_n));
            GameModel.enterGame(1).subscribe();
            return arrayList;
        }
        if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV5) {
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_5_y, R.drawable.icon_mixer_xylo_6_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_6_y, R.drawable.icon_mixer_xylo_7_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_7_y, R.drawable.icon_mixer_xylo_8_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_8_y, R.drawable.icon_mixer_xylo_9_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylophone_n, R.drawable.icon_mixer_xylophone_y));
            arrayList.add(new GameTypeItem(R.drawable.icon_moment, R.drawable.icon_multi_fit_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_multi_fit_y, R.drawable.icon_multi_h_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_multi_h_y, R.drawable.icon_multi_mirror_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_vocal_w, R.drawable.icon_mixer_wind_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_wind_y, R.drawable.icon_mixer_xy_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xy_y, R.drawable.icon_mixer_xylo_1_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_1_y, R.drawable.icon_mixer_xylo_2_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_2_y, R.drawable.icon_mixer_xylo_3_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_3_y, R.drawable.icon_mixer_xylo_4_n));
            arrayList.add(new GameTypeItem(R.drawable.icon_mixer_xylo_4_y, R.drawable.icon_mixer_xylo_5_n));
            GameModel.enterGame(1).subscribe();
        }
        return arrayList;
    }

    /**
     * Each button sends a key-down command on press and a matching key-up command on release, both
     * with the same key number and both through the shared BluetoothManager3 instance.
     */
    private void sendGameCommand(int key, boolean isDown) {
        if (isDown) {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getGameKeyDownCmd(key));
        } else {
            BluetoothManager3.getInstance().sendCommand(CmdManager.getGameKeyUpCmd(key));
        }
    }

    // Shows the game's help dialog while its stored flag is set, then clears the flag.
    private void showGameDialog(int position) {
        if (PreferenceUtil.getBoolean(this.gameStateKey + position)) {
            GameDialogFragment gameDialogFragment = new GameDialogFragment();
            // position must be below 15, the size of the four help lists, and lazyLoad must
            // already have filled those lists for these get() calls to succeed.
            gameDialogFragment.setImageResId(((Integer) this.imageResIds.get(position)).intValue());
            gameDialogFragment.setBottomText(getString(((Integer) this.bottomTextResIds.get(position)).intValue()));
            gameDialogFragment.setTopText(getString(((Integer) this.topTextResIds.get(position)).intValue()));
            gameDialogFragment.setMiddleText(getString(((Integer) this.middleTextResIds.get(position)).intValue()));
            gameDialogFragment.show(getChildFragmentManager(), "");
            // The flag is cleared right after showing, so this path shows each game's help at most
            // once until something sets the flag to true again.
            PreferenceUtil.putBoolean(this.gameStateKey + position, false);
        }
    }

    /**
     * Gives an 80 ms pulse as touch feedback; devices without a vibrator are skipped.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(80L);
        }
    }

    @Event({R.id.game_horizontal_main_fragment_vibrate, R.id.iv_go_home})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_home:
                // The home icon only calls FragmentUtils.setBackEnabled(false); no navigation
                // happens in this method.
                FragmentUtils.setBackEnabled(false);
                return;
            case R.id.game_horizontal_main_fragment_vibrate:
                // The vibrate button gives feedback and then calls playGame, the same call the
                // start button makes on press.
                vibrate();
                GameModel.playGame().subscribe();
                return;
            default:
                return;
        }
    }

    // Only press, release and cancel events are forwarded to the device; a cancel
    // counts as a release.
    @Event(type = View.OnTouchListener.class, value = {R.id.game_horizontal_main_fragment_send_game_command_2, R.id.game_horizontal_main_fragment_send_game_command_4, R.id.game_horizontal_main_fragment_send_game_command, R.id.game_horizontal_main_fragment_send_game_command_3, R.id.iv_switch, R.id.iv_start})
    private boolean onTouch(View view, MotionEvent motionEvent) {
        // Move and other actions fall through to the final return true, so they are consumed with
        // no command or state change. Returning true on ACTION_DOWN lets the view keep receiving
        // the later UP or CANCEL of the same gesture, which is what sends the key-up.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            boolean selected = true;
            // Each control maps to a fixed key number: the command button 4, iv_switch 5, command
            // 3 key 2, command 4 key 3, command 2 key 1. For example, pressing iv_switch sends
            // key-down 5, marks it selected and vibrates; lifting sends key-up 5 and clears the
            // selection.
            switch (view.getId()) {
                case R.id.game_horizontal_main_fragment_send_game_command:
                    sendGameCommand(4, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.iv_switch:
                    sendGameCommand(5, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.game_horizontal_main_fragment_send_game_command_3:
                    sendGameCommand(2, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.game_horizontal_main_fragment_send_game_command_4:
                    sendGameCommand(3, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                    break;
                case R.id.iv_start:
                    // The start button fires playGame only on press and sends no key-up, but still
                    // shows the selected state and vibrates like the other controls.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        GameModel.playGame().subscribe();
                    }
                    break;
                case R.id.game_horizontal_main_fragment_send_game_command_2:
                    sendGameCommand(1, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                    break;
            }
            // The selected state follows the finger: it is set on press and cleared on release or
            // cancel.
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                selected = false;
            }
            view.setSelected(selected);
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                vibrate();
            }
            return true;
        }
        return true;
    }

    @Override
    protected void lazyLoad() {
        // Fresh lists replace any earlier ones each time this runs, so repeated calls never append
        // entries twice.
        this.imageResIds = new ArrayList();
        this.topTextResIds = new ArrayList();
        this.middleTextResIds = new ArrayList();
        this.bottomTextResIds = new ArrayList();
        // The order of these adds decides which help content each list position gets; reordering
        // one list without the other three mismatches a game's image and texts.
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_14));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_10));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_8));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_9));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_11));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_15));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_12));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_13));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_2));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_3));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_4));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_5));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_6));
        this.imageResIds.add(Integer.valueOf(R.drawable.game_horizontal_main_fragment_value_7));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_45));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_39));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_15));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_12));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_27));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_24));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_3));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_21));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_33));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_6));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_42));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_36));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_18));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_9));
        this.topTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_30));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_44));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_38));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_14));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_11));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_26));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_23));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_2));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_20));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_32));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_5));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_41));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_35));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_17));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_8));
        this.middleTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_29));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_43));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_37));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_13));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_10));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_25));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_22));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_19));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_31));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_4));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_40));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_34));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_16));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_7));
        this.bottomTextResIds.add(Integer.valueOf(R.string.game_horizontal_main_fragment_value_28));
        // Offers the help for position 0 once the lists are ready, matching the enterGame(1) sent
        // when the item list is built; it shows only if that game's flag is set.
        showGameDialog(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        WindowUtil.setFullScreen(getActivity(), false);
        // Tablets get orientation 2 (user choice) and phones 1 (portrait), replacing the landscape
        // value 11 set in standardLoad.
        if (CommonUtil.isTablet(getContext())) {
            getActivity().setRequestedOrientation(2);
        } else {
            getActivity().setRequestedOrientation(1);
        }
        GameModel.exitGame().subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BlueArchModeEvent blueArchModeEvent) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.blue_eq64_fragment_ok_msg), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameHorizontalMainFragment.this.itb.goBack();
                }
            });
        }
    }

    @Override
    public void returnLoad(boolean z) {
        // The flag is ignored; the title bar is hidden on every call.
        this.itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        // Registration lets onMessage receive BlueArchModeEvent; the matching unregister is in
        // onDestroy.
        EventBusUtils.registerIfNeeded(this);
        WindowUtil.setFullScreen(getActivity(), true);
        // Orientation 11 is ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE; onDestroy switches it
        // back.
        getActivity().setRequestedOrientation(11);
        // Building the list also sends enterGame(1) in the V5 and V6 modes, so this call has a
        // device-side effect.
        List v6ItemList = v6ItemList();
        this.typeAdapter = new GameHorizontalTypeAdapter(v6ItemList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.rv_list.setLayoutManager(linearLayoutManager);
        this.rv_list.setAdapter(this.typeAdapter);
        // Each item gets a 20 dp left gap and half that above and below; if dp2px gives 40 px,
        // left is 40 px and top and bottom are 20 px each.
        this.rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                rect.left = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
                rect.top = rect.left / 2;
                rect.bottom = rect.top;
            }
        });
        this.typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping the already selected item always reopens its help, ignoring the stored
                // flag. Tapping another item selects it, enters game position + 1 and shows help
                // only if that game's flag is set; for example position 4 enters game 5 and checks
                // "GAME_STATE_KEY4".
                if (GameHorizontalMainFragment.this.typeAdapter.getSelectedPosition() == position) {
                    GameDialogFragment gameDialogFragment = new GameDialogFragment();
                    gameDialogFragment.setImageResId(((Integer) GameHorizontalMainFragment.this.imageResIds.get(position)).intValue());
                    gameDialogFragment.setBottomText(GameHorizontalMainFragment.this.getString(((Integer) GameHorizontalMainFragment.this.bottomTextResIds.get(position)).intValue()));
                    gameDialogFragment.setTopText(GameHorizontalMainFragment.this.getString(((Integer) GameHorizontalMainFragment.this.topTextResIds.get(position)).intValue()));
                    gameDialogFragment.setMiddleText(GameHorizontalMainFragment.this.getString(((Integer) GameHorizontalMainFragment.this.middleTextResIds.get(position)).intValue()));
                    gameDialogFragment.show(GameHorizontalMainFragment.this.getChildFragmentManager(), "");
                    return;
                }
                // Selection is updated before entering the game, so a second tap on the same item
                // takes the help branch above.
                GameHorizontalMainFragment.this.typeAdapter.setSelectedPosition(position);
                GameModel.enterGame(position + 1).subscribe();
                GameHorizontalMainFragment.this.showGameDialog(position);
            }
        });
    }
}
