/*
 * A fragment that turns touches on a touch area into notes. Each of eight slot icons plays note
 * slots 0 to 7 of instrument mode 1. On down and move events the touch listener hit-tests every
 * pointer and marks the icons under a finger as selected. A note plays only when an icon changes
 * from unselected to selected, so holding or sliding within one icon does not repeat it. Lifting
 * the last finger clears every selection, and lifting a secondary finger clears the icon under it.
 * A state list gives each icon a normal and a selected drawable.
 */
package com.dormetec.Dormetec.instrument;

import android.graphics.drawable.StateListDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_touch_select_page_second_test)
public class TouchSelectPage2 extends BaseFragment {
    @ViewInject(R.id.touch_area)
    ConstraintLayout touchArea;
    @ViewInject(R.id.slot_icon_1)
    ImageView slotIcon1;
    @ViewInject(R.id.slot_icon_2)
    ImageView slotIcon2;
    @ViewInject(R.id.slot_icon_3)
    ImageView slotIcon3;
    @ViewInject(R.id.slot_icon_4)
    ImageView slotIcon4;
    @ViewInject(R.id.slot_icon_5)
    ImageView slotIcon5;
    @ViewInject(R.id.slot_icon_6)
    ImageView slotIcon6;
    @ViewInject(R.id.slot_icon_7)
    ImageView slotIcon7;
    @ViewInject(R.id.slot_icon_8)
    ImageView slotIcon8;

    /**
     * modeName maps 1 to the "xylo" prefix, so slot 0 plays xylo1.
     */
    private int mode = 1;

    /**
     * The index of an icon in this list matches the slot passed to playNote.
     */
    private List<ImageView> slotIcons;
    /**
     * Holds the icons under some pointer at the last down or move event. selectTouched rebuilds it
     * each time.
     */
    private List<View> selectedViews;

    @Override
    protected void standardLoad() {
        slotIcons = new ArrayList<>();
        selectedViews = new ArrayList<>();
        // Must run before any touch arrives, because selectTouched and deselectAt walk this list.
        collectSlotIcons();
        setStateIcon(slotIcon1, R.drawable.piano_ic_normal, R.drawable.piano_ic_selected);
        setStateIcon(slotIcon2, R.drawable.bells_ic_normal, R.drawable.bells_ic_selected);
        setStateIcon(slotIcon3, R.drawable.xylo_ic_normal, R.drawable.xylo_ic_selected);
        setStateIcon(slotIcon4, R.drawable.drum_ic_normal, R.drawable.drum_ic_selected);
        setStateIcon(slotIcon5, R.drawable.string_ic_normal, R.drawable.string_ic_selected);
        setStateIcon(slotIcon6, R.drawable.perc_ic_normal, R.drawable.perc_ic_selected);
        setStateIcon(slotIcon7, R.drawable.brass_ic_normal, R.drawable.brass_ic_selected);
        setStateIcon(slotIcon8, R.drawable.ahh_ic_normal, R.drawable.ahh_ic_selected);
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    selectTouched(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // ACTION_UP means the last pointer has left, so every icon is deselected.
                    for (View view : slotIcons) {
                        view.setSelected(false);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // Only the finger that went up is tested, found by its action index.
                    // ACTION_POINTER_DOWN is not handled, so a new finger's icon is selected on
                    // the next move event.
                    deselectAt((int) event.getX(event.getActionIndex()), (int) event.getY(event.getActionIndex()));
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    selectTouched(event);
                }
                // Returning true keeps the move and up events of this gesture coming to the
                // listener.
                return true;
            }
        });
    }

    @Override
    protected void returnLoad(boolean isViewInit) {

    }

    @Override
    protected void lazyLoad() {

    }

    private void collectSlotIcons() {
        slotIcons.add(slotIcon1);
        slotIcons.add(slotIcon2);
        slotIcons.add(slotIcon3);
        slotIcons.add(slotIcon4);
        slotIcons.add(slotIcon5);
        slotIcons.add(slotIcon6);
        slotIcons.add(slotIcon7);
        slotIcons.add(slotIcon8);
    }

    /**
     * Pointer coordinates come from the touch area's events and are compared with each icon's
     * bounds in its parent. Edges are inclusive, and the break means one pointer selects at most
     * one icon.
     */
    private void selectTouched(MotionEvent event) {
        selectedViews.clear();
        int c = event.getPointerCount();
        for (int i = 0; i < c; i++) {
            for (int j = 0; j < slotIcons.size(); j++) {
                View view = slotIcons.get(j);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int ltX = view.getLeft();
                int ltY = view.getTop();
                int rbX = view.getRight();
                int rbY = view.getBottom();
                int pX = (int) event.getX(i);
                int pY = (int) event.getY(i);
                if (pY >= ltY && pY <= rbY) {
                    if (pX >= ltX && pX <= rbX) {
                        selectedViews.add(view);
                        break;
                    }
                }
            }
        }
        // Only icons newly under a finger play. For example, a finger resting on the third icon
        // across many move events plays slot 2 once. Icons no longer under any finger are
        // deselected, so they can play again later.
        for (View view : slotIcons) {
            if (selectedViews.indexOf(view) != -1) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                    switch (view.getId()) {
                        case R.id.slot_icon_1:
                            MixPlayer.getInstance().playNote(mode, 0);
                            break;
                        case R.id.slot_icon_2:
                            MixPlayer.getInstance().playNote(mode, 1);
                            break;
                        case R.id.slot_icon_3:
                            MixPlayer.getInstance().playNote(mode, 2);
                            break;
                        case R.id.slot_icon_4:
                            MixPlayer.getInstance().playNote(mode, 3);
                            break;
                        case R.id.slot_icon_5:
                            MixPlayer.getInstance().playNote(mode, 4);
                            break;
                        case R.id.slot_icon_6:
                            MixPlayer.getInstance().playNote(mode, 5);
                            break;
                        case R.id.slot_icon_7:
                            MixPlayer.getInstance().playNote(mode, 6);
                            break;
                        case R.id.slot_icon_8:
                            MixPlayer.getInstance().playNote(mode, 7);
                            break;
                    }
                }
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Gives the view an icon that switches between the normal and the selected drawable.
     */
    private void setStateIcon(ImageView iconView, int normalIconId, int selectedIconId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The negated attribute in the second entry makes it match whenever the view is not
        // selected.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                getResources().getDrawable(selectedIconId));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
                getResources().getDrawable(normalIconId));
        iconView.setImageDrawable(stateListDrawable);
    }

    /**
     * Clears only the first icon whose bounds contain the point, edges included. If another finger
     * is still on that icon, the next move event selects it again and plays it again.
     */
    public void deselectAt(int x, int y) {
        for (int j = 0; j < slotIcons.size(); j++) {
            View view = slotIcons.get(j);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int ltX = view.getLeft();
            int ltY = view.getTop();
            int rbX = view.getRight();
            int rbY = view.getBottom();
            if (y < ltY || y > rbY || x < ltX || x > rbX) {
                continue;
            } else {
                view.setSelected(false);
                selectedViews.remove(view);
                break;
            }
        }
    }
}
