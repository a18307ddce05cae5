/*
 * Lets the user reorder the edit adapter's items by dragging them in any direction, with swiping
 * turned off. onMove reorders the adapter's data list in place as the drag passes over items. When
 * the drag ends, clearView selects the item at its dropped position.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import com.dormetec.Dormetec.utils.LogUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * 拖拽回调
 */
public class ControlItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * This is the owning view's adapter, and its data list is what gets reordered.
     */
    private DesignControlEditView.DesignControlEditAdapter adapter;
    private String logTag = getClass().getSimpleName();
    public ControlItemTouchCallback(DesignControlEditView.DesignControlEditAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        LogUtils.logDebug(logTag,"clearView");
        if(viewHolder != null){
            int position = viewHolder.getLayoutPosition();
            // Highlights the dragged item where it landed; selectPosition ignores a position that
            // is unchanged or out of range.
            adapter.selectPosition(position);
        }
    }

    /**
     * 设置拖动方向
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The swipe flags are zero, so swiping is disabled and onSwiped has no work to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0);
    }

    /**
     * 拖动item
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        int sourcePosition = source.getLayoutPosition();
        int targetPosition = target.getLayoutPosition();
        LogUtils.logDebug(logTag,"onMove "+sourcePosition+" "+targetPosition);
        // Adjacent swaps move the item one step at a time. Dragging from 1 to 3 swaps (1,2) and
        // then (2,3), so the item lands at 3 and the items that were at 2 and 3 each move back by
        // one.
        if(sourcePosition < targetPosition)
        {
            //排序
            for(int i = sourcePosition; i < targetPosition; i++)
            {
                Collections.swap(adapter.getData(), i, i+1);
            }
        }else
        {
            for(int i = sourcePosition; i > targetPosition; i--)
            {
                Collections.swap(adapter.getData(), i, i-1);
            }
        }
        // Returning true tells the helper the move took place, so the drag continues from the new
        // position.
        adapter.notifyItemMoved(sourcePosition, targetPosition);
        return true;
    }

    /**
     * 侧滑item
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
