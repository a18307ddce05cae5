/*
 * Turns a 17-key keyboard layout into a multi-touch instrument for mix type 3. standardLoad
 * collects the key views into keyViews and installs one touch listener on the content layout. On
 * each down and move event, updateTouchedKeys hit-tests every pointer against the keys, rebuilds
 * selectedKeys, plays only keys that have just become selected and deselects the rest. Lifting one
 * finger of several releases the key under it through releaseKeyAt, and lifting the last finger
 * deselects every key. A key view's selected flag marks it as held, so a held key does not
 * retrigger.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.mix.model.MixRecordModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.dormetec.Dormetec.utils.LogUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer_piano)
public class MixerPianoFragment extends BaseFragment
{
    @ViewInject(R.id.iv_piano_full_1)
    ImageView iv_piano_full_1;
    @ViewInject(R.id.iv_piano_full_2)
    ImageView iv_piano_full_2;
    @ViewInject(R.id.iv_piano_full_3)
    ImageView iv_piano_full_3;
    @ViewInject(R.id.iv_piano_full_4)
    ImageView iv_piano_full_4;
    @ViewInject(R.id.iv_piano_full_5)
    ImageView iv_piano_full_5;
    @ViewInject(R.id.iv_piano_full_6)
    ImageView iv_piano_full_6;
    @ViewInject(R.id.iv_piano_full_7)
    ImageView iv_piano_full_7;
    @ViewInject(R.id.iv_piano_full_8)
    ImageView iv_piano_full_8;
    @ViewInject(R.id.iv_piano_full_9)
    ImageView iv_piano_full_9;
    @ViewInject(R.id.iv_piano_full_10)
    ImageView iv_piano_full_10;
    @ViewInject(R.id.iv_piano_semitone_1)
    ImageView iv_piano_semitone_1;
    @ViewInject(R.id.iv_piano_semitone_2)
    ImageView iv_piano_semitone_2;
    @ViewInject(R.id.iv_piano_semitone_3)
    ImageView iv_piano_semitone_3;
    @ViewInject(R.id.iv_piano_semitone_4)
    ImageView iv_piano_semitone_4;
    @ViewInject(R.id.iv_piano_semitone_5)
    ImageView iv_piano_semitone_5;
    @ViewInject(R.id.iv_piano_semitone_6)
    ImageView iv_piano_semitone_6;
    @ViewInject(R.id.iv_piano_semitone_7)
    ImageView iv_piano_semitone_7;

    @ViewInject(R.id.cl_content_layout)
    ConstraintLayout cl_content_layout;

    private String tag = this.getClass().getSimpleName();

    /**
     * Hit-test order, built by collectKeys with the seven semitone keys ahead of the ten full
     * keys; these are raw lists, so entries are cast back to View when read.
     */
    private List keyViews;
    /**
     * Keys under some pointer on the latest down or move event; cleared at the start of each
     * updateTouchedKeys pass.
     */
    private List selectedKeys;

    /**
     * First argument of every playModeItem call in this fragment.
     */
    private int mixType = 3;

    /**
     * Must run after view injection and after keyViews is created, as standardLoad does. Semitones
     * go first, so where a semitone and a full key overlap, the semitone is hit, because the hit
     * test stops at the first match.
     */
    private void collectKeys()
    {
        keyViews.add(iv_piano_semitone_1);
        keyViews.add(iv_piano_semitone_2);
        keyViews.add(iv_piano_semitone_3);
        keyViews.add(iv_piano_semitone_4);
        keyViews.add(iv_piano_semitone_5);
        keyViews.add(iv_piano_semitone_6);
        keyViews.add(iv_piano_semitone_7);
        keyViews.add(iv_piano_full_1);
        keyViews.add(iv_piano_full_2);
        keyViews.add(iv_piano_full_3);
        keyViews.add(iv_piano_full_4);
        keyViews.add(iv_piano_full_5);
        keyViews.add(iv_piano_full_6);
        keyViews.add(iv_piano_full_7);
        keyViews.add(iv_piano_full_8);
        keyViews.add(iv_piano_full_9);
        keyViews.add(iv_piano_full_10);
    }

    /**
     * Works in two passes: first each pointer is mapped to at most one key, then each key's
     * selected flag is reconciled with that set. A key plays only on the change from unselected to
     * selected, so holding or sliding within one key stays silent, and sliding onto a neighbour
     * plays the neighbour once. Two fingers on one key add it twice to selectedKeys, which only
     * indexOf reads.
     */
    private void updateTouchedKeys(MotionEvent event){
        selectedKeys.clear();
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++){
            for (int j = 0; j < keyViews.size(); j++) {
                View view = (View) keyViews.get(j);
                int[] viewCoords = new int[2];
                view.getLocationOnScreen(viewCoords);
                // Pointer positions are relative to cl_content_layout, while these bounds are
                // relative to each key's own parent; the two agree when the key sits directly in
                // that layout. Edges are inclusive, so a point on the border shared by two keys
                // goes to the one earlier in keyViews.
                int x = view.getLeft();
                int y = view.getTop();
                int right = view.getRight();
                int bottom = view.getBottom();
                int pointerX = (int) event.getX(i);
                int pointerY = (int) event.getY(i);
                if (pointerY >= y && pointerY <= bottom && pointerX >= x && pointerX <= right) {
                    selectedKeys.add(view);
                    // Stop at the first hit so one pointer selects at most one key.
                    break;
                }
            }
        }

        Iterator iterator = keyViews.iterator();
        // The outer loop body runs once: the inner loop exhausts the iterator and the method then
        // returns.
        while (true) {
            while(iterator.hasNext()) {
                View key = (View) iterator.next();
                if (selectedKeys.indexOf(key) != -1) {
                    if (!key.isSelected()) {
                        key.setSelected(true);
                        // Full keys map to items 0, 2, 4, 5, 7, 9, 11, 12, 14 and 16, and
                        // semitones to 1, 3, 6, 8, 10, 13 and 15, so the seventeen keys use 0 to
                        // 16 once each, with semitones filling the gaps. Example: full 4 plays 5,
                        // full 5 plays 7, and semitone 3 takes the 6 between them.
                        switch (key.getId()) {
                            case R.id.iv_piano_full_1:
                                MixRecordModel.getInstance().playModeItem(mixType, 0);
                                LogUtils.logDebug(tag, "full 1");
                                break;
                            case R.id.iv_piano_full_2:
                                LogUtils.logDebug(tag, "full 2");
                                MixRecordModel.getInstance().playModeItem(mixType, 2);
                                break;
                            case R.id.iv_piano_full_3:
                                MixRecordModel.getInstance().playModeItem(mixType, 4);
                                break;
                            case R.id.iv_piano_full_4:
                                MixRecordModel.getInstance().playModeItem(mixType, 5);
                                break;
                            case R.id.iv_piano_full_5:
                                MixRecordModel.getInstance().playModeItem(mixType, 7);
                                break;
                            case R.id.iv_piano_full_6:
                                MixRecordModel.getInstance().playModeItem(mixType, 9);
                                break;
                            case R.id.iv_piano_full_7:
                                MixRecordModel.getInstance().playModeItem(mixType, 11);
                                break;
                            case R.id.iv_piano_full_8:
                                MixRecordModel.getInstance().playModeItem(mixType, 12);
                                break;
                            case R.id.iv_piano_full_9:
                                MixRecordModel.getInstance().playModeItem(mixType, 14);
                                break;
                            case R.id.iv_piano_full_10:
                                MixRecordModel.getInstance().playModeItem(mixType, 16);
                                break;
                            case R.id.iv_piano_semitone_1:
                                MixRecordModel.getInstance().playModeItem(mixType, 1);
                                break;
                            case R.id.iv_piano_semitone_2:
                                MixRecordModel.getInstance().playModeItem(mixType, 3);
                                break;
                            case R.id.iv_piano_semitone_3:
                                MixRecordModel.getInstance().playModeItem(mixType, 6);
                                break;
                            case R.id.iv_piano_semitone_4:
                                MixRecordModel.getInstance().playModeItem(mixType, 8);
                                break;
                            case R.id.iv_piano_semitone_5:
                                MixRecordModel.getInstance().playModeItem(mixType, 10);
                                break;
                            case R.id.iv_piano_semitone_6:
                                MixRecordModel.getInstance().playModeItem(mixType, 13);
                                break;
                            case R.id.iv_piano_semitone_7:
                                MixRecordModel.getInstance().playModeItem(mixType, 15);
                        }
                    }
                } else {
                    // Keys that no pointer covers are cleared on every pass, which re-arms them to
                    // play again when next touched.
                    key.setSelected(false);
                }
            }

            return;
        }
    }

    /**
     * Called for ACTION_POINTER_UP with the lifted pointer's position. It deselects the first key
     * whose bounds contain that point, using the same inclusive test as updateTouchedKeys, and
     * drops that key from selectedKeys; a point outside every key changes nothing.
     */
    public void releaseKeyAt(int upX,int upY){
        for (int j = 0; j < keyViews.size(); j++) {
            View view = (View) keyViews.get(j);
            int[] viewCoords = new int[2];
            view.getLocationOnScreen(viewCoords);
            int x = view.getLeft();
            int y = view.getTop();
            int right = view.getRight();
            int bottom = view.getBottom();
            if (upY >= y && upY <= bottom && upX >= x && upX <= right) {
                view.setSelected(false);
                selectedKeys.remove(view);
                break;
            }
        }
    }

    @Override
    public void returnLoad(boolean isReturn)
    {

    }

    @Override
    protected void standardLoad()
    {
        // Both lists must exist before collectKeys fills keyViews and before the first touch event
        // arrives.
        keyViews = new ArrayList();
        selectedKeys = new ArrayList();
        collectKeys();
        // Returning true claims the whole gesture, so later move and pointer events keep reaching
        // this layout.
        cl_content_layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                final int action = event.getActionMasked();
                int actionIndex = event.getActionIndex();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        updateTouchedKeys(event);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        updateTouchedKeys(event);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // The last pointer has left the screen, so every key is deselected;
                        // selectedKeys keeps its entries until the next down event rebuilds it.
                        Iterator iterator = keyViews.iterator();
                        while (iterator.hasNext()) {
                            View key = (View) iterator.next();
                            key.setSelected(false);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        // The lifted pointer is still present in this event at the action index,
                        // so its position is read from there.
                        int x = (int) event.getX(event.getActionIndex());
                        int y = (int) event.getY(event.getActionIndex());
                        releaseKeyAt(x, y);
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void lazyLoad()
    {

    }


}
