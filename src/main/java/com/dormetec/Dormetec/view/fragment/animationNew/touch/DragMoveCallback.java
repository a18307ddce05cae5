/*
 * An ItemTouchHelper callback that lets frames in the animation list be reordered by drag but
 * never swiped. Grid layouts may drag in all four directions, and any other layout only up and
 * down. Moves that involve an AniAdd frame are refused, and accepted moves are reported to the
 * adapter when it implements ScrollCallback. onChildDraw tracks whether a real frame is being
 * dragged and, after release, passes the item's final bounds to the subclass through releaseRect.
 * Holders that implement ConfirmCallback get onCancel when they are selected for dragging and
 * onConfirm when the drag is cleared.
 */
package com.dormetec.Dormetec.view.fragment.animationNew.touch;

import android.graphics.Canvas;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dormetec.Dormetec.adapter.cloudOld.AnimationNewAdapter;
import com.dormetec.Dormetec.view.base.ConfirmCallback;
import com.dormetec.Dormetec.view.base.ScrollCallback;

public abstract class DragMoveCallback extends ItemTouchHelper.Callback {
    /**
     * Set while a non-AniAdd frame is actively dragged. It lets releaseRect fire once per drag, on
     * the first inactive draw after release.
     */
    private boolean isDragging = false;

    public DragMoveCallback() {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        final int dragFlags = (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager)
                ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) :
                ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Both holders must be FrameViewHolder for these casts to succeed. Returning false keeps
        // the AniAdd slot fixed: it cannot be dragged, and nothing can be dropped onto it.
        if (((AnimationNewAdapter.FrameViewHolder) viewHolder).frame.mark == AnimationNewAdapter.AnimationMark.AniAdd || ((AnimationNewAdapter.FrameViewHolder) target).frame.mark == AnimationNewAdapter.AnimationMark.AniAdd) {
            return false;
        }

        // The move is passed as adapter positions. For example, dragging item 2 over item 5 calls
        // onScrolled(2, 5).
        if (recyclerView.getAdapter() instanceof ScrollCallback) {
            ((ScrollCallback) recyclerView.getAdapter()).onScrolled(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // onConfirm runs before the base class resets the item view.
        if(viewHolder instanceof ConfirmCallback){
            ((ConfirmCallback) viewHolder).onConfirm();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // The flag is raised while the finger is down. Once the framework draws the holder as
        // inactive after release, the rectangle is reported and the flag is cleared.
        if (isCurrentlyActive) {
            if (viewHolder instanceof AnimationNewAdapter.FrameViewHolder) {
                AnimationNewAdapter.FrameViewHolder frame = (AnimationNewAdapter.FrameViewHolder) viewHolder;
                AnimationNewAdapter.AnimationMark mark = frame.frame.mark;
                if (mark != AnimationNewAdapter.AnimationMark.AniAdd && !isDragging) {
                    isDragging = true;
                }
            }
        } else {
            if (isDragging) {
                // The item's layout bounds are shifted by the current drag offset. For example,
                // left 100 with dX 40 gives x1 140.
                releaseRect(viewHolder.itemView.getLeft() + dX, viewHolder.itemView.getTop() + dY,
                        viewHolder.itemView.getRight() + dX, viewHolder.itemView.getBottom() + dY);
                isDragging = false;
            }
        }
    }

    /**
     * Receives the released item's rectangle relative to the RecyclerView, as left, top, right and
     * bottom.
     */
    public abstract void releaseRect(float x1, float y1, float x2, float y2);

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-zero actionState means a holder was just selected, so any pending confirmation is
        // cancelled before the base class handles the selection.
        if (actionState != 0 && viewHolder instanceof ConfirmCallback) {
            ((ConfirmCallback) viewHolder).onCancel();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
