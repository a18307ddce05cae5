/*
 * Turns touches on a layout of eight xylophone keys into key presses and sounds. standardLoad
 * builds xylophoneViews in key order, gives each key an image that swaps on its selected state,
 * and sets one touch listener on the container. On each down or move, updateSelection rebuilds
 * selectedViews from every pointer. It plays each key that has just become selected through
 * MixRecordModel.playModeItem, with mixMode and the key's index, and clears the others. A lifting
 * finger releases only its key, and the last finger up or a cancel releases all; both lists exist
 * only after standardLoad has run.
 */
package com.dormetec.Dormetec.view.fragment.mix;

import android.graphics.drawable.StateListDrawable;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mixer_xy)
public class MixerXyFragment extends BaseFragment {


    @ViewInject(R.id.iv_xylophone_1)
    ImageView iv_xylophone_1;
    @ViewInject(R.id.iv_xylophone_2)
    ImageView iv_xylophone_2;
    @ViewInject(R.id.iv_xylophone_3)
    ImageView iv_xylophone_3;
    @ViewInject(R.id.iv_xylophone_4)
    ImageView iv_xylophone_4;
    @ViewInject(R.id.iv_xylophone_5)
    ImageView iv_xylophone_5;
    @ViewInject(R.id.iv_xylophone_6)
    ImageView iv_xylophone_6;
    @ViewInject(R.id.iv_xylophone_7)
    ImageView iv_xylophone_7;
    @ViewInject(R.id.iv_xylophone_8)
    ImageView iv_xylophone_8;
    @ViewInject(R.id.cl_content_layout)
    ConstraintLayout cl_content_layout;

    /**
     * Keys in order 1 to 8; a pointer over overlapping bounds is matched to the earliest key in
     * this order.
     */
    private List xylophoneViews;
    /**
     * Keys under a pointer at the last down or move; a key can appear twice when two fingers rest
     * on it.
     */
    private List selectedViews;
    /**
     * Passed to playModeItem; mode 1 maps to the "xylo" sound prefix, so key 3 (index 2) plays the
     * resource named xylo3.
     */
    private int mixMode = 1;

    private void initXylophoneViews(){
        xylophoneViews.add(iv_xylophone_1);
        xylophoneViews.add(iv_xylophone_2);
        xylophoneViews.add(iv_xylophone_3);
        xylophoneViews.add(iv_xylophone_4);
        xylophoneViews.add(iv_xylophone_5);
        xylophoneViews.add(iv_xylophone_6);
        xylophoneViews.add(iv_xylophone_7);
        xylophoneViews.add(iv_xylophone_8);
    }

    /**
     * Collects the xylophone views under every active pointer, selects and plays
     * the newly touched ones and deselects the rest.
     *
     * @param event      the touch event containing all active pointer positions
     */
    private void updateSelection(MotionEvent event) {
        // Rebuilt from scratch, so a key leaves the set as soon as no pointer covers it.
        selectedViews.clear();
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            for (int j = 0; j < xylophoneViews.size(); j++) {
                View view= (View) xylophoneViews.get(j);
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                int viewLeft=view.getLeft();
                int viewTop=view.getTop();
                int viewRight=view.getRight();
                int viewBottom=view.getBottom();
                // Pointer coordinates are relative to the touched container, while getLeft,
                // getTop, getRight and getBottom are relative to the key's own parent, so the test
                // matches the key under the finger when the keys sit directly in the container.
                int touchX = (int) event.getX(i);
                int touchY = (int) event.getY(i);
                // Bounds are inclusive, so a pointer exactly on an edge shared by two keys goes to
                // the earlier key; the break keeps one pointer from selecting more than one key.
                if (touchY>=viewTop&&touchY<=viewBottom&&touchX>=viewLeft&&touchX<=viewRight){
                    selectedViews.add(view);
                    break;
                }
            }
        }
        for (Iterator it = xylophoneViews.iterator(); it.hasNext();) {
            View view = (View) it.next();
            if (selectedViews.indexOf(view)!=-1){
                // Sound plays only on the change from unselected to selected, so a finger held or
                // sliding within one key does not retrigger it.
                if (!view.isSelected()){
                    view.setSelected(true);
                    // Maps the key's view id to its index 0 to 7, the pos given to playModeItem.
                    switch (view.getId()){
                        case R.id.iv_xylophone_1:
                            MixRecordModel.getInstance().playModeItem(mixMode,0);
                            break;
                        case R.id.iv_xylophone_2:
                            MixRecordModel.getInstance().playModeItem(mixMode,1);
                            break;
                        case R.id.iv_xylophone_3:
                            MixRecordModel.getInstance().playModeItem(mixMode,2);
                            break;
                        case R.id.iv_xylophone_4:
                            MixRecordModel.getInstance().playModeItem(mixMode,3);
                            break;
                        case R.id.iv_xylophone_5:
                            MixRecordModel.getInstance().playModeItem(mixMode,4);
                            break;
                        case R.id.iv_xylophone_6:
                            MixRecordModel.getInstance().playModeItem(mixMode,5);
                            break;
                        case R.id.iv_xylophone_7:
                            MixRecordModel.getInstance().playModeItem(mixMode,6);
                            break;
                        case R.id.iv_xylophone_8:
                            MixRecordModel.getInstance().playModeItem(mixMode,7);
                            break;
                    }
                }
            }else {
                // Sliding a finger from one key to the next clears the first here and selects and
                // plays the second above.
                view.setSelected(false);
            }
        }
    }

    /**
     * Shows the pressed image while the view is selected and the normal one otherwise;
     * StateListDrawable takes the first entry whose state matches, and the two entries cover both
     * cases.
     */
    private void setKeyDrawable(ImageView imageView, int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},getResources().getDrawable(pressed));
        drawable.addState(new int[]{-android.R.attr.state_selected},getResources().getDrawable(normal));
        imageView.setImageDrawable(drawable);
    }



    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // Created here and not at field declaration, so updateSelection and deselectAt need
        // standardLoad to have run first.
        xylophoneViews=new ArrayList<>();
        selectedViews=new ArrayList<>();
        initXylophoneViews();
        setKeyDrawable(iv_xylophone_1,R.drawable.icon_vj_11_y3x,R.drawable.icon_vj_12_n3x);
        setKeyDrawable(iv_xylophone_2,R.drawable.icon_vj_12_y3x,R.drawable.icon_vj_13_n3x);
        setKeyDrawable(iv_xylophone_3,R.drawable.icon_vj_13_y3x,R.drawable.icon_vj_14_n3x);
        setKeyDrawable(iv_xylophone_4,R.drawable.icon_vj_14_y3x,R.drawable.icon_vj_15_n3x);
        setKeyDrawable(iv_xylophone_5,R.drawable.icon_vj_15_y3x,R.drawable.icon_vj_16_n);
        setKeyDrawable(iv_xylophone_6,R.drawable.icon_vj_16_n3x,R.drawable.mixer_xy_fragment_key_drawable);
        setKeyDrawable(iv_xylophone_7,R.drawable.mixer_xy_fragment_key_drawable_2,R.drawable.mixer_xy_fragment_key_drawable_3);
        setKeyDrawable(iv_xylophone_8,R.drawable.mixer_xy_fragment_key_drawable_4,R.drawable.mixer_xy_fragment_key_drawable_5);
        // The listener sits on the container rather than on each key, so a single gesture can
        // cross keys and several fingers are seen in one event.
        cl_content_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A move event carries the positions of all pointers that are down, so each finger
                // is rechecked.
                if (event.getActionMasked()==MotionEvent.ACTION_MOVE){
                    updateSelection(event);
                }else if (event.getActionMasked()==MotionEvent.ACTION_UP
                        ||event.getActionMasked()==MotionEvent.ACTION_CANCEL){
                    // The last finger is up or the gesture was cancelled, so every key is released. selectedViews is left as is
                    // until the next down rebuilds it.
                    for (Iterator it = xylophoneViews.iterator(); it.hasNext();) {
                        View view = (View) it.next();
                        view.setSelected(false);
                    }
                }else if (event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){

                    // A non-last finger has lifted; getActionIndex picks its coordinates, and only
                    // the key under it is released while the other fingers' keys stay selected.
                    deselectAt((int) event.getX(event.getActionIndex()),
                            (int) event.getY(event.getActionIndex()));
                }else if (event.getActionMasked()==MotionEvent.ACTION_DOWN){
                    // Only the first finger goes through here; a later finger's
                    // ACTION_POINTER_DOWN matches no branch, so its key is selected at the next
                    // ACTION_MOVE.
                    updateSelection(event);
                }
                // Returning true for every event, including ACTION_DOWN, keeps the container
                // receiving the rest of the gesture.
                return true;
            }
        });
    }

    /**
     * Deselects the xylophone view containing the given coordinates.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    public void deselectAt(int x, int y) {
        // Uses the same inclusive hit test and list order as updateSelection; a point outside
        // every key changes nothing.
        for (int j = 0; j < xylophoneViews.size(); j++) {
            View view= (View) xylophoneViews.get(j);
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            int viewLeft=view.getLeft();
            int viewTop=view.getTop();
            int viewRight=view.getRight();
            int viewBottom=view.getBottom();
            if (y>=viewTop&&y<=viewBottom&&x>=viewLeft&&x<=viewRight){
                view.setSelected(false);
                // Keeps selectedViews in step with the cleared key; remove drops only one entry
                // when the key was listed twice.
                selectedViews.remove(view);
                break;
            }
        }

    }

    @Override
    public void returnLoad(boolean isRestore) {

    }

}
