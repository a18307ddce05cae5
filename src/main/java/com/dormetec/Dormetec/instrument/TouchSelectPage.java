/*
 * Turns 17 image cells into a multi-touch keyboard: every touch on touchLayout is hit-tested
 * against the cells, and a cell plays its note with mode 3 when it becomes newly selected. The
 * view's selected state records which cells are held. Down and move events rebuild the selection
 * from all pointers, a lifted secondary pointer releases only the cell under it, and the final up
 * clears every cell. cells and selectedViews are created in standardLoad before the touch listener
 * is attached, and all three handlers rely on them.
 */
package com.dormetec.Dormetec.instrument;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.audio.mix.MixPlayer;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_mix_his_layout)
public class TouchSelectPage extends BaseFragment {
    @ViewInject(R.id.cell_1)
    ImageView cell1;
    @ViewInject(R.id.cell_2)
    ImageView cell2;
    @ViewInject(R.id.cell_3)
    ImageView cell3;
    @ViewInject(R.id.cell_4)
    ImageView cell4;
    @ViewInject(R.id.cell_5)
    ImageView cell5;
    @ViewInject(R.id.cell_6)
    ImageView cell6;
    @ViewInject(R.id.cell_7)
    ImageView cell7;
    @ViewInject(R.id.cell_8)
    ImageView cell8;
    @ViewInject(R.id.cell_9)
    ImageView cell9;
    @ViewInject(R.id.cell_10)
    ImageView cell10;
    @ViewInject(R.id.cell_11)
    ImageView cell11;
    @ViewInject(R.id.cell_12)
    ImageView cell12;
    @ViewInject(R.id.cell_13)
    ImageView cell13;
    @ViewInject(R.id.cell_14)
    ImageView cell14;
    @ViewInject(R.id.cell_15)
    ImageView cell15;
    @ViewInject(R.id.cell_16)
    ImageView cell16;
    @ViewInject(R.id.cell_17)
    ImageView cell17;
    @ViewInject(R.id.touch_layout)
    ConstraintLayout touchLayout;
    private List<ImageView> cells;
    /**
     * Cells under some pointer in the current event; cleared at the start of each updateSelection.
     */
    private List<View> selectedViews;
    private String tag = TouchSelectPage.class.getSimpleName();
    private int mode = 3;

    /**
     * The order sets which cell wins when a point lies on the shared edge of two cells: cells 11
     * to 17 come before 1 to 10.
     */
    private void collectCells() {
        cells.add(cell11);
        cells.add(cell12);
        cells.add(cell13);
        cells.add(cell14);
        cells.add(cell15);
        cells.add(cell16);
        cells.add(cell17);
        cells.add(cell1);
        cells.add(cell2);
        cells.add(cell3);
        cells.add(cell4);
        cells.add(cell5);
        cells.add(cell6);
        cells.add(cell7);
        cells.add(cell8);
        cells.add(cell9);
        cells.add(cell10);
    }

    // Selects the cells under each pointer and plays a note for newly touched ones
    private void updateSelection(MotionEvent event) {
        selectedViews.clear();
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            // Each pointer selects at most one cell, the first in list order that contains it. Two
            // fingers on one cell add it twice, which indexOf below treats the same as once.
            for (int j = 0; j < cells.size(); j++) {
                View view = cells.get(j);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // These bounds are in the coordinates of the cell's parent and are compared with
                // pointer coordinates relative to touchLayout, the view receiving the events.
                int left = view.getLeft();
                int top = view.getTop();
                int right = view.getRight();
                int bottom = view.getBottom();

                final int touchX = (int) event.getX(i);
                final int touchY = (int) event.getY(i);

                // Edges are inclusive on all four sides.
                if (touchY >= top
                        && touchY <= bottom
                        && touchX >= left
                        && touchX <= right) {
                    selectedViews.add(view);
                    break;
                }
            }
        }
        // Only a newly covered cell plays a note, so a finger resting or moving within one cell
        // does not retrigger it, and a cell no longer under any pointer is deselected. Example:
        // sliding from cell_1 to cell_2 plays 0 on the first event over cell_1, then plays 2 on
        // the first event over cell_2 and clears cell_1 at that point.
        for (View view : cells) {
            if (selectedViews.indexOf(view) != -1) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                    // Cells 1 to 10 play 0, 2, 4, 5, 7, 9, 11, 12, 14 and 16, and cells 11 to 17
                    // play 1, 3, 6, 8, 10, 13 and 15, so together they cover note indices 0 to 16
                    // once each.
                    switch (view.getId()) {
                        case R.id.cell_1:
                            MixPlayer.getInstance().playNote(mode, 0);
                            LogUtils.logDebug(tag, "full 1");
                            break;
                        case R.id.cell_2:
                            LogUtils.logDebug(tag, "full 2");
                            MixPlayer.getInstance().playNote(mode, 2);
                            break;
                        case R.id.cell_3:
                            MixPlayer.getInstance().playNote(mode, 4);
                            break;
                        case R.id.cell_4:
                            MixPlayer.getInstance().playNote(mode, 5);
                            break;
                        case R.id.cell_5:
                            MixPlayer.getInstance().playNote(mode, 7);
                            break;
                        case R.id.cell_6:
                            MixPlayer.getInstance().playNote(mode, 9);
                            break;
                        case R.id.cell_7:
                            MixPlayer.getInstance().playNote(mode, 11);
                            break;
                        case R.id.cell_8:
                            MixPlayer.getInstance().playNote(mode, 12);
                            break;
                        case R.id.cell_9:
                            MixPlayer.getInstance().playNote(mode, 14);
                            break;
                        case R.id.cell_10:
                            MixPlayer.getInstance().playNote(mode, 16);
                            break;
                        case R.id.cell_11:
                            MixPlayer.getInstance().playNote(mode, 1);
                            break;
                        case R.id.cell_12:
                            MixPlayer.getInstance().playNote(mode, 3);
                            break;
                        case R.id.cell_13:
                            MixPlayer.getInstance().playNote(mode, 6);
                            break;
                        case R.id.cell_14:
                            MixPlayer.getInstance().playNote(mode, 8);
                            break;
                        case R.id.cell_15:
                            MixPlayer.getInstance().playNote(mode, 10);
                            break;
                        case R.id.cell_16:
                            MixPlayer.getInstance().playNote(mode, 13);
                            break;
                        case R.id.cell_17:
                            MixPlayer.getInstance().playNote(mode, 15);
                            break;
                    }

                }
            } else view.setSelected(false);
        }
    }

    /**
     * Clears the first cell whose inclusive bounds contain (x, y), in the same coordinates
     * updateSelection uses, so that cell can sound again on its next touch; other held cells stay
     * selected.
     */
    public void deselectAt(int x, int y) {
        for (int j = 0; j < cells.size(); j++) {
            View view = cells.get(j);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = view.getLeft();
            int top = view.getTop();
            int right = view.getRight();
            int bottom = view.getBottom();

            final int touchX = x;
            final int touchY = y;

            if (touchY >= top
                    && touchY <= bottom
                    && touchX >= left
                    && touchX <= right) {
                view.setSelected(false);
                selectedViews.remove(view);
                break;
            }
        }
    }

    @Override
    protected void standardLoad() {
        cells = new ArrayList<>();
        selectedViews = new ArrayList<>();
        collectCells();
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getActionMasked();
                final int actionIdx = event.getActionIndex();
                switch (action) {
                    // A non-final pointer was lifted: only the cell under that pointer is
                    // released, found through the index of the pointer that went up.
                    case MotionEvent.ACTION_POINTER_UP:
                        deselectAt((int) event.getX(event.getActionIndex()),
                                (int) event.getY(event.getActionIndex()));
                        break;
                    // The last pointer was lifted, so every cell is deselected; selectedViews
                    // itself is emptied on the next down.
                    case MotionEvent.ACTION_UP:
                        for (View view1 : cells) {
                            view1.setSelected(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                    // A down and every move rebuild the selection from all pointers still on
                    // screen.
                    case MotionEvent.ACTION_DOWN:
                        updateSelection(event);
                        break;

                }
                // Returning true consumes the gesture, so the layout keeps receiving its move and
                // up events.
                return true;
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void returnLoad(boolean visible) {

    }

}
