package com.dormetec.Dormetec.ui.main.game.play;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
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

/**
 * Full-screen landscape game controller. A horizontal list picks the game, and the buttons send
 * key-down and key-up commands to the device.
 */
@ContentView(2131493088)
public class GameFragment extends BaseFragment {
    private List<Integer> actionTextIds;
    private List<Integer> iconIds;
    @ViewInject(2131298055)
    RecyclerView recyclerView;
    private final String stateKey = "GAME_STATE_KEY";
    private List<Integer> subtitleIds;
    private List<Integer> titleIds;
    private GameHorizontalTypeAdapter typeAdapter;

    /**
     * V3 offers the first 9 games and V5 all 16; any other mode gets an empty list and no game is
     * entered. Position i in this list is also the index into the tip lists built in lazyLoad.
     */
    private List<GameTypeItem> buildTypeList() {
        ArrayList arrayList = new ArrayList();
        if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV3) {
            arrayList.add(new GameTypeItem(2131231837, 2131231852));
            arrayList.add(new GameTypeItem(2131231853, 2131231854));
            arrayList.add(new GameTypeItem(2131231855, 2131231856));
            arrayList.add(new GameTypeItem(2131231857, 2131231858));
            arrayList.add(new GameTypeItem(2131231859, 2131231860));
            arrayList.add(new GameTypeItem(2131231861, 2131231862));
            arrayList.add(new GameTypeItem(2131231863, 2131231864));
            arrayList.add(new GameTypeItem(2131231865, 2131231866));
            arrayList.add(new GameTypeItem(2131231867, 2131231868));
            // Tells the device to enter game 0, the first entry in the list.
            GameControl.enterGame(0).subscribe();
        } else if (DeviceFunction.GameTypeEnum.getMode() == DeviceFunction.GameTypeEnum.GameTypeV5) {
            arrayList.add(new GameTypeItem(2131231837, 2131231852));
            arrayList.add(new GameTypeItem(2131231853, 2131231854));
            arrayList.add(new GameTypeItem(2131231855, 2131231856));
            arrayList.add(new GameTypeItem(2131231857, 2131231858));
            arrayList.add(new GameTypeItem(2131231859, 2131231860));
            arrayList.add(new GameTypeItem(2131231861, 2131231862));
            arrayList.add(new GameTypeItem(2131231863, 2131231864));
            arrayList.add(new GameTypeItem(2131231865, 2131231866));
            arrayList.add(new GameTypeItem(2131231867, 2131231868));
            arrayList.add(new GameTypeItem(2131231838, 2131231839));
            arrayList.add(new GameTypeItem(2131231840, 2131231841));
            arrayList.add(new GameTypeItem(2131231842, 2131231843));
            arrayList.add(new GameTypeItem(2131231844, 2131231845));
            arrayList.add(new GameTypeItem(2131231846, 2131231847));
            arrayList.add(new GameTypeItem(2131231848, 2131231849));
            arrayList.add(new GameTypeItem(2131231850, 2131231851));
            GameControl.enterGame(0).subscribe();
        }
        return arrayList;
    }

    /**
     * true sends the key-down command for key i, false sends the key-up. Both writes are
     * asynchronous.
     */
    private void sendControlCmd(int i, boolean z) {
        if (z) {
            SppService.getInstance().writeAsync(CmdManager.getGameKeyDownCmd(i));
        } else {
            SppService.getInstance().writeAsync(CmdManager.getGameKeyUpCmd(i));
        }
    }

    /**
     * Shows game i's tip only while its own flag is set, then clears that flag, so each tip
     * appears once. i must stay below 16, the size of the tip lists.
     */
    private void showTip(final int i) {
        if (AppPrefs.isFlagSet("GAME_STATE_KEY" + i)) {
            TipDialogFragment tipDialogFragment = new TipDialogFragment();
            tipDialogFragment.setIconRes(this.iconIds.get(i).intValue());
            tipDialogFragment.setSubtitle(getString(this.subtitleIds.get(i).intValue()));
            tipDialogFragment.setTitle(getString(this.titleIds.get(i).intValue()));
            tipDialogFragment.setActionText(getString(this.actionTextIds.get(i).intValue()));
            tipDialogFragment.show(getChildFragmentManager(), "");
            AppPrefs.setFlag("GAME_STATE_KEY" + i, false);
        }
    }

    /**
     * 80 ms pulse, skipped on hardware without a vibrator.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService("vibrator");
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(80);
        }
    }

    @Event({2131297124, 2131297125})
    private void onClick(View view) {
        int id = view.getId();
        if (id == 2131297124) {
            vibrate();
            GameControl.playGame().subscribe();
        } else if (id == 2131297125) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    /**
     * Hold-style buttons: only ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3) are acted on,
     * cancel being handled as a release, and every other action is consumed and ignored.
     * Returning true keeps all touches away from click handling.
     */
    @Event(type = View.OnTouchListener.class, value = {2131297135, 2131297221, 2131297110, 2131297198, 2131297214, 2131297210})
    private boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != 0 && motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
            return true;
        }
        switch (view.getId()) {
            // Each of these five views sends its own key code, 1 to 5: pressing sends down and
            // releasing sends up.
            case 2131297135:
                sendControlCmd(1, motionEvent.getAction() == 0);
                break;
            case 2131297198:
                sendControlCmd(2, motionEvent.getAction() == 0);
                break;
            case 2131297221:
                sendControlCmd(3, motionEvent.getAction() == 0);
                break;
            case 2131297110:
                sendControlCmd(4, motionEvent.getAction() == 0);
                break;
            case 2131297214:
                sendControlCmd(5, motionEvent.getAction() == 0);
                break;
            case 2131297210:
                if (motionEvent.getAction() == 0) {
                    GameControl.playGame().subscribe();
                }
                break;
        }
        // Selected while held and cleared on release or cancel, which gives pressed feedback.
        view.setSelected(motionEvent.getAction() == 0);
        if (motionEvent.getAction() == 0) {
            vibrate();
        }
        return true;
    }

    @Override
    protected void lazyLoad() {
        // Four parallel lists of 16 resource ids. Index i in each belongs to game i of
        // buildTypeList, so entries must be added or reordered in all four together.
        ArrayList arrayList = new ArrayList();
        this.iconIds = arrayList;
        arrayList.add(Integer.valueOf(2131232620));
        this.iconIds.add(Integer.valueOf(2131232617));
        this.iconIds.add(Integer.valueOf(2131232611));
        this.iconIds.add(Integer.valueOf(2131232607));
        this.iconIds.add(Integer.valueOf(2131232609));
        this.iconIds.add(Integer.valueOf(2131232613));
        this.iconIds.add(Integer.valueOf(2131232619));
        this.iconIds.add(Integer.valueOf(2131232615));
        this.iconIds.add(Integer.valueOf(2131232616));
        this.iconIds.add(Integer.valueOf(2131232600));
        this.iconIds.add(Integer.valueOf(2131232601));
        this.iconIds.add(Integer.valueOf(2131232602));
        this.iconIds.add(Integer.valueOf(2131232603));
        this.iconIds.add(Integer.valueOf(2131232604));
        this.iconIds.add(Integer.valueOf(2131232605));
        this.iconIds.add(Integer.valueOf(2131232606));
        ArrayList arrayList2 = new ArrayList();
        this.titleIds = arrayList2;
        arrayList2.add(Integer.valueOf(2131755695));
        this.titleIds.add(Integer.valueOf(2131755719));
        this.titleIds.add(Integer.valueOf(2131755713));
        this.titleIds.add(Integer.valueOf(2131755686));
        this.titleIds.add(Integer.valueOf(2131755683));
        this.titleIds.add(Integer.valueOf(2131755701));
        this.titleIds.add(Integer.valueOf(2131755698));
        this.titleIds.add(Integer.valueOf(2131755674));
        this.titleIds.add(Integer.valueOf(2131755692));
        this.titleIds.add(Integer.valueOf(2131755707));
        this.titleIds.add(Integer.valueOf(2131755677));
        this.titleIds.add(Integer.valueOf(2131755716));
        this.titleIds.add(Integer.valueOf(2131755710));
        this.titleIds.add(Integer.valueOf(2131755689));
        this.titleIds.add(Integer.valueOf(2131755680));
        this.titleIds.add(Integer.valueOf(2131755704));
        ArrayList arrayList3 = new ArrayList();
        this.actionTextIds = arrayList3;
        arrayList3.add(Integer.valueOf(2131755694));
        this.actionTextIds.add(Integer.valueOf(2131755718));
        this.actionTextIds.add(Integer.valueOf(2131755712));
        this.actionTextIds.add(Integer.valueOf(2131755685));
        this.actionTextIds.add(Integer.valueOf(2131755682));
        this.actionTextIds.add(Integer.valueOf(2131755700));
        this.actionTextIds.add(Integer.valueOf(2131755697));
        this.actionTextIds.add(Integer.valueOf(2131755673));
        this.actionTextIds.add(Integer.valueOf(2131755691));
        this.actionTextIds.add(Integer.valueOf(2131755706));
        this.actionTextIds.add(Integer.valueOf(2131755676));
        this.actionTextIds.add(Integer.valueOf(2131755715));
        this.actionTextIds.add(Integer.valueOf(2131755709));
        this.actionTextIds.add(Integer.valueOf(2131755688));
        this.actionTextIds.add(Integer.valueOf(2131755679));
        this.actionTextIds.add(Integer.valueOf(2131755703));
        ArrayList arrayList4 = new ArrayList();
        this.subtitleIds = arrayList4;
        arrayList4.add(Integer.valueOf(2131755693));
        this.subtitleIds.add(Integer.valueOf(2131755717));
        this.subtitleIds.add(Integer.valueOf(2131755711));
        this.subtitleIds.add(Integer.valueOf(2131755684));
        this.subtitleIds.add(Integer.valueOf(2131755681));
        this.subtitleIds.add(Integer.valueOf(2131755699));
        this.subtitleIds.add(Integer.valueOf(2131755696));
        this.subtitleIds.add(Integer.valueOf(2131755672));
        this.subtitleIds.add(Integer.valueOf(2131755690));
        this.subtitleIds.add(Integer.valueOf(2131755705));
        this.subtitleIds.add(Integer.valueOf(2131755675));
        this.subtitleIds.add(Integer.valueOf(2131755714));
        this.subtitleIds.add(Integer.valueOf(2131755708));
        this.subtitleIds.add(Integer.valueOf(2131755687));
        this.subtitleIds.add(Integer.valueOf(2131755678));
        this.subtitleIds.add(Integer.valueOf(2131755702));
        // Tip for the first game, if it has not been seen yet.
        showTip(0);
    }

    @Override
    public void onDestroy() {
        // Undoes standardLoad: clears FLAG_FULLSCREEN (1024), resets system UI visibility and
        // returns to portrait (1). It then tells the device to leave the game.
        getActivity().getWindow().clearFlags(1024);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        getActivity().setRequestedOrientation(1);
        GameControl.exitGame().subscribe();
        super.onDestroy();
    }

    @Override
    protected void returnLoad(boolean z) {
        this.itb.setTitleBarVisibility(8);
    }

    @Override
    protected void standardLoad() {
        // Full screen (FLAG_FULLSCREEN plus SYSTEM_UI_FLAG_FULLSCREEN) and landscape (0) for the
        // controller layout. onDestroy reverses all three.
        getActivity().getWindow().setFlags(1024, 1024);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(4);
        getActivity().setRequestedOrientation(0);
        List<GameTypeItem> buildTypeList = buildTypeList();
        GameHorizontalTypeAdapter gameHorizontalTypeAdapter = new GameHorizontalTypeAdapter(buildTypeList);
        this.typeAdapter = gameHorizontalTypeAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 0 is the horizontal orientation.
        linearLayoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.typeAdapter);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // 20dp before each item and half of that above and below it. At density 2.0 this
                // is 40px on the left and 20px top and bottom.
                int dpToPixels = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20.0f);
                rect.left = dpToPixels;
                int i = dpToPixels / 2;
                rect.bottom = i;
                rect.top = i;
            }
        });
        this.typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping the game that is already selected reopens its tip regardless of the seen
                // flag. Tapping another game selects it, enters it by position, and shows its tip
                // only the first time.
                if (GameFragment.this.typeAdapter.getSelectedPosition() == i) {
                    TipDialogFragment tipDialogFragment = new TipDialogFragment();
                    tipDialogFragment.setIconRes(((Integer) GameFragment.this.iconIds.get(i)).intValue());
                    tipDialogFragment.setSubtitle(GameFragment.this.getString(((Integer) GameFragment.this.subtitleIds.get(i)).intValue()));
                    tipDialogFragment.setTitle(GameFragment.this.getString(((Integer) GameFragment.this.titleIds.get(i)).intValue()));
                    tipDialogFragment.setActionText(GameFragment.this.getString(((Integer) GameFragment.this.actionTextIds.get(i)).intValue()));
                    tipDialogFragment.show(GameFragment.this.getChildFragmentManager(), "");
                    return;
                }
                GameFragment.this.typeAdapter.setSelectedPosition(i);
                GameControl.enterGame(i).subscribe();
                GameFragment.this.showTip(i);
            }
        });
    }
}
