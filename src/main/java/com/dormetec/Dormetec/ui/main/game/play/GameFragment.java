/*
 * Runs a landscape game screen that sends controller commands to a device over the Bluetooth
 * serial link. standardLoad makes the window fullscreen and landscape, builds the game-type strip
 * for the device's game mode and wires selection to GameControl.enterGame. The game list, and each
 * game's tip dialog, share position numbers with four parallel resource lists built in lazyLoad.
 * Touch handlers turn button presses into key-down and key-up commands through SppService.
 * onDestroy undoes the window changes and tells the device to leave the game.
 */
package com.dormetec.Dormetec.ui.main.game.play;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.game.GameControl;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.game.view.GameHorizontalTypeAdapter;
import com.dormetec.Dormetec.view.fragment.game.view.GameTypeItem;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.fragment_game)
public class GameFragment extends BaseFragment {
    /**
     * actionTextIds, iconIds, subtitleIds and titleIds are parallel lists of 16 entries, indexed
     * by the same position as the game-type strip.
     */
    private List<Integer> actionTextIds;
    private List<Integer> iconIds;
    @ViewInject(R.id09.recyclerView_3)
    RecyclerView recyclerView;
    private final String stateKey = "GAME_STATE_KEY";
    private List<Integer> subtitleIds;
    private List<Integer> titleIds;
    private GameHorizontalTypeAdapter typeAdapter;

    /**
     * Builds the strip items for the device's game mode: 9 items for GameTypeV3 and 16 for
     * GameTypeV5, the first 9 identical in both. Any other mode yields an empty list and sends no
     * enterGame command.
     */
    private List<GameTypeItem> buildTypeList() {
        ArrayList arrayList = new ArrayList();
        if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV3) {
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item, R.drawable.game_fragment_game_type_item_16));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_17, R.drawable.game_fragment_game_type_item_18));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_19, R.drawable.game_fragment_game_type_item_20));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_21, R.drawable.game_fragment_game_type_item_22));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_23, R.drawable.game_fragment_game_type_item_24));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_25, R.drawable.game_fragment_game_type_item_26));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_27, R.drawable.game_fragment_game_type_item_28));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_29, R.drawable.game_fragment_game_type_item_30));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_31, R.drawable.game_fragment_game_type_item_32));
            // Entering game 0 here lines the device up with the first strip item when the screen
            // opens.
            GameControl.enterGame(0).subscribe();
        } else if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV5) {
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item, R.drawable.game_fragment_game_type_item_16));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_17, R.drawable.game_fragment_game_type_item_18));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_19, R.drawable.game_fragment_game_type_item_20));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_21, R.drawable.game_fragment_game_type_item_22));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_23, R.drawable.game_fragment_game_type_item_24));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_25, R.drawable.game_fragment_game_type_item_26));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_27, R.drawable.game_fragment_game_type_item_28));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_29, R.drawable.game_fragment_game_type_item_30));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_31, R.drawable.game_fragment_game_type_item_32));
            // The extra seven V5 items take positions 9 to 15, matching the last seven entries of
            // each tip list.
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_2, R.drawable.game_fragment_game_type_item_3));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_4, R.drawable.game_fragment_game_type_item_5));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_6, R.drawable.game_fragment_game_type_item_7));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_8, R.drawable.game_fragment_game_type_item_9));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_10, R.drawable.game_fragment_game_type_item_11));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_12, R.drawable.game_fragment_game_type_item_13));
            arrayList.add(new GameTypeItem(R.drawable.game_fragment_game_type_item_14, R.drawable.game_fragment_game_type_item_15));
            GameControl.enterGame(0).subscribe();
        }
        return arrayList;
    }

    /**
     * true sends the key-down command for the key, false sends the key-up. Both writes are
     * asynchronous.
     */
    private void sendControlCmd(int key, boolean isDown) {
        if (isDown) {
            SppService.getInstance().writeAsync(CmdManager.getGameKeyDownCmd(key));
        } else {
            SppService.getInstance().writeAsync(CmdManager.getGameKeyUpCmd(key));
        }
    }

    /**
     * Shows a game's tip at most once per stored flag: the preference key is the prefix plus the
     * position, so position 3 uses "GAME_STATE_KEY3". The flag is cleared after showing, so later
     * selections of that game stay silent.
     */
    private void showTip(final int position) {
        // The four lists must already be filled by lazyLoad, and position must be below 16.
        if (AppPrefs.isFlagSet("GAME_STATE_KEY" + position)) {
            TipDialogFragment tipDialogFragment = new TipDialogFragment();
            tipDialogFragment.setIconRes(this.iconIds.get(position).intValue());
            tipDialogFragment.setSubtitle(getString(this.subtitleIds.get(position).intValue()));
            tipDialogFragment.setTitle(getString(this.titleIds.get(position).intValue()));
            tipDialogFragment.setActionText(getString(this.actionTextIds.get(position).intValue()));
            tipDialogFragment.show(getChildFragmentManager(), "");
            AppPrefs.setFlag("GAME_STATE_KEY" + position, false);
        }
    }

    /**
     * Short 80 ms haptic pulse for button feedback; devices without a vibrator are skipped.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(80);
        }
    }

    @Event({R.id09.game_fragment_value, R.id09.game_fragment_value_2})
    private void onClick(View view) {
        int id = view.getId();
        // This button vibrates and sends playGame once per click; the other button only turns off
        // back navigation through FragmentUtils.
        if (id == R.id09.game_fragment_value) {
            vibrate();
            GameControl.playGame().subscribe();
        } else if (id == R.id09.game_fragment_value_2) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    /**
     * Hold-style buttons: only ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3) are acted on,
     * cancel being handled as a release, and every other action is consumed and ignored.
     * Returning true keeps all touches away from click handling.
     */
    @Event(type = View.OnTouchListener.class, value = {R.id09.game_fragment_send_control_cmd_2, R.id09.game_fragment_send_control_cmd_5, R.id09.game_fragment_send_control_cmd, R.id09.game_fragment_send_control_cmd_3, R.id09.game_fragment_send_control_cmd_4, R.id09.game_fragment_play_game})
    private boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN && motionEvent.getAction() != MotionEvent.ACTION_UP && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        // Button-to-key mapping does not follow the view id suffixes: cmd_2 sends key 1, cmd_3 key
        // 2, cmd_5 key 3, plain cmd key 4 and cmd_4 key 5.
        switch (view.getId()) {
            case R.id09.game_fragment_send_control_cmd_2:
                sendControlCmd(1, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id09.game_fragment_send_control_cmd_3:
                sendControlCmd(2, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id09.game_fragment_send_control_cmd_5:
                sendControlCmd(3, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id09.game_fragment_send_control_cmd:
                sendControlCmd(4, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                break;
            case R.id09.game_fragment_send_control_cmd_4:
                sendControlCmd(5, motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                break;
            // Play sends a single playGame command on press only, and releasing it sends nothing.
            case R.id09.game_fragment_play_game:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    GameControl.playGame().subscribe();
                }
                break;
        }
        // Selected while held and cleared on release or cancel, which gives pressed feedback.
        view.setSelected(motionEvent.getAction() == MotionEvent.ACTION_DOWN);
        // Vibration fires on press only, so a hold and release gives one pulse.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            vibrate();
        }
        return true;
    }

    /**
     * Fills the four tip lists in strip order; entry n describes the game at strip position n, so
     * reordering one list without the others mismatches icons and texts.
     */
    @Override
    protected void lazyLoad() {
        this.iconIds = new ArrayList();
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_16));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_14));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_10));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_8));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_9));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_11));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_15));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_12));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_13));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_2));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_3));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_4));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_5));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_6));
        this.iconIds.add(Integer.valueOf(R.drawable.game_fragment_value_7));
        this.titleIds = new ArrayList();
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_24));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_48));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_42));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_15));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_12));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_30));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_27));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_3));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_21));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_36));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_6));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_45));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_39));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_18));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_9));
        this.titleIds.add(Integer.valueOf(R.string10.game_fragment_value_33));
        this.actionTextIds = new ArrayList();
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_23));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_47));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_41));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_14));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_11));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_29));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_26));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_2));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_20));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_35));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_5));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_44));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_38));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_17));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_8));
        this.actionTextIds.add(Integer.valueOf(R.string10.game_fragment_value_32));
        this.subtitleIds = new ArrayList();
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_22));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_46));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_40));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_13));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_10));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_28));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_25));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_19));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_34));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_4));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_43));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_37));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_16));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_7));
        this.subtitleIds.add(Integer.valueOf(R.string10.game_fragment_value_31));
        // Offers the first game's tip, matching game 0 entered by buildTypeList.
        showTip(0);
    }

    /**
     * Reverses what standardLoad set up and sends exitGame so the device leaves game mode.
     */
    @Override
    public void onDestroy() {
        // 1024 is the window fullscreen flag set in standardLoad; clearing it and requesting
        // orientation 1 (portrait) restores the normal window.
        getActivity().getWindow().clearFlags(1024);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        getActivity().setRequestedOrientation(1);
        GameControl.exitGame().subscribe();
        super.onDestroy();
    }

    /**
     * The game screen runs without the host title bar, so it is hidden each time this load hook
     * runs.
     */
    @Override
    protected void returnLoad(boolean z) {
        this.itb.setTitleBarVisibility(View.GONE);
    }

    /**
     * Prepares the game screen: fullscreen and landscape first, then the horizontal game-type
     * strip and its selection handling.
     */
    @Override
    protected void standardLoad() {
        // Value 1024 is the window fullscreen flag, and orientation 0 requests landscape;
        // onDestroy reverts both.
        getActivity().getWindow().setFlags(1024, 1024);
        // INVISIBLE has the value 4, which in setSystemUiVisibility is the bit that hides the
        // status bar.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        getActivity().setRequestedOrientation(0);
        // buildTypeList also sends enterGame(0) when the mode has games, so the device enters a
        // game as the strip is built.
        List<GameTypeItem> buildTypeList = buildTypeList();
        GameHorizontalTypeAdapter gameHorizontalTypeAdapter = new GameHorizontalTypeAdapter(buildTypeList);
        this.typeAdapter = gameHorizontalTypeAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.typeAdapter);
        // Each strip item gets a 20 dp left gap and half that above and below; if dp2px returns 45
        // px, left is 45 and top and bottom are 22 each, since the halving is integer division.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                int dpToPixels = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
                rect.left = dpToPixels;
                int i = dpToPixels / 2;
                rect.bottom = i;
                rect.top = i;
            }
        });
        this.typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping the already selected game always reopens its tip, ignoring the one-time
                // flag that showTip checks.
                if (GameFragment.this.typeAdapter.getSelectedPosition() == position) {
                    TipDialogFragment tipDialogFragment = new TipDialogFragment();
                    tipDialogFragment.setIconRes(GameFragment.this.iconIds.get(position).intValue());
                    tipDialogFragment.setSubtitle(GameFragment.this.getString(GameFragment.this.subtitleIds.get(position).intValue()));
                    tipDialogFragment.setTitle(GameFragment.this.getString(GameFragment.this.titleIds.get(position).intValue()));
                    tipDialogFragment.setActionText(GameFragment.this.getString(GameFragment.this.actionTextIds.get(position).intValue()));
                    tipDialogFragment.show(GameFragment.this.getChildFragmentManager(), "");
                    return;
                }
                // A new selection is marked in the adapter, sent to the device with the strip
                // position as the game index, and then offered its one-time tip.
                GameFragment.this.typeAdapter.setSelectedPosition(position);
                GameControl.enterGame(position).subscribe();
                GameFragment.this.showTip(position);
            }
        });
    }
}
