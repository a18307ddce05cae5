/*
 * An ItemTouchHelper callback for the frame list that leaves the dragged item in place and paints
 * a floating copy of it over the list instead. onChildDraw passes zero offsets to the base class,
 * so the real view never moves. onChildDrawOver draws a black-filled, outlined rectangle at the
 * drag offset with a scaled snapshot of the frame image on top. The snapshot is built on the first
 * active draw of a drag and reused until release. At release, releaseRect receives the final
 * rectangle and the cache is dropped. onMove accepts every move, and ConfirmCallback holders are
 * cancelled when selected and confirmed when cleared.
 */
package com.dormetec.Dormetec.view.fragment.animationNew.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.AnimationNewAdapter;
import com.dormetec.Dormetec.view.base.ConfirmCallback;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.io.IOException;
import java.io.InputStream;

public abstract class DrawingTouchCallback extends ItemTouchHelper.Callback {
    /**
     * The snapshot drawn under the finger, scaled to the image view's width and height. It is
     * built lazily and set back to null on release.
     */
    private Bitmap cachedBitmap;
    /**
     * True from the first active draw of a non-AniAdd frame until its release is reported.
     */
    private boolean isDrawing = false;

    public DrawingTouchCallback() {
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
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof ConfirmCallback){
            ((ConfirmCallback) viewHolder).onConfirm();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float x, float y, int actionState, boolean isCurrentlyActive) {
        // Zero offsets keep the real item view in place. The moving copy is painted in
        // onChildDrawOver.
        super.onChildDraw(canvas, recyclerView, viewHolder, 0, 0, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (isCurrentlyActive) {
            if(viewHolder instanceof AnimationNewAdapter.FrameViewHolder){
                AnimationNewAdapter.FrameViewHolder frame = (AnimationNewAdapter.FrameViewHolder) viewHolder;
                AnimationNewAdapter.AnimationMark mark = frame.frame.mark;
                // AniAdd frames get no floating copy and never raise isDrawing, so releasing them
                // reports nothing.
                if (mark != AnimationNewAdapter.AnimationMark.AniAdd) {
                    if (!isDrawing) {
                        isDrawing = true;
                    }

                    // A fresh Paint is made each frame. It fills the shifted rectangle black, is
                    // then reused as a 2-pixel stroke for the outline, and is finally used for the
                    // bitmap draw.
                    Paint p = new Paint();
                    p.setColor(0xFF000000);
                    p.setStyle(Paint.Style.FILL);

                    c.drawRect(viewHolder.itemView.getLeft() + dX, viewHolder.itemView.getTop() + dY, viewHolder.itemView.getRight() + dX, viewHolder.itemView.getBottom() + dY, p);

                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(2);
                    p.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.multi_show_fragment_text_color));

                    c.drawRect(viewHolder.itemView.getLeft() + dX, viewHolder.itemView.getTop() + dY, viewHolder.itemView.getRight() + dX, viewHolder.itemView.getBottom() + dY, p);

                    StrokeImageView imageView = frame.itemView.findViewById(R.id.image_view);
                    // An AniEmpty frame shows the stock picture icon instead of the image view's
                    // drawable.
                    if (mark == AnimationNewAdapter.AnimationMark.AniEmpty) {
                        if (cachedBitmap == null) {
                            InputStream inputStream = GlobalApplication.getInstance().getResources().openRawResource(R.drawable.icon_picture3x);
                            // Constructing the BitmapDrawable from the stream decodes the image
                            // right away, so the stream can be closed immediately. A failed close
                            // is ignored because the bitmap has already been read.
                            BitmapDrawable drawable = new BitmapDrawable(inputStream);
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                            cachedBitmap = drawable.getBitmap();
                            int newWidth = imageView.getWidth();
                            int newHeight = imageView.getHeight();

                            // Scaling to the image view's current size makes the copy match the
                            // item it stands for.
                            cachedBitmap = Bitmap.createScaledBitmap(cachedBitmap, newWidth, newHeight, true);
                        }
                        c.drawBitmap(cachedBitmap, viewHolder.itemView.getLeft() + dX, viewHolder.itemView.getTop() + dY, p);
                    } else {
                        if (cachedBitmap == null) {
                            // The cast requires the image view's current drawable to be a
                            // BitmapDrawable.
                            BitmapDrawable loadedDrawable = (BitmapDrawable) imageView.getDrawable();
                            imageView.setDrawingCacheEnabled(true);
                            cachedBitmap = loadedDrawable.getBitmap();
                            int newWidth = imageView.getWidth();
                            int newHeight = imageView.getHeight();

                            cachedBitmap = Bitmap.createScaledBitmap(cachedBitmap, newWidth, newHeight, true);
                            imageView.setDrawingCacheEnabled(false);
                        }
                        // The bitmap is drawn with its top-left corner at the shifted item's
                        // top-left, inside the outline.
                        c.drawBitmap(cachedBitmap, viewHolder.itemView.getLeft() + dX, viewHolder.itemView.getTop() + dY, p);
                    }
                }
            }

        } else {
            // Only the first inactive draw after a tracked drag reports the rectangle. Later
            // inactive draws see isDrawing false and do nothing.
            if (isDrawing) {
                releaseRect(viewHolder.itemView.getLeft() + dX, viewHolder.itemView.getTop() + dY,
                        viewHolder.itemView.getRight() + dX, viewHolder.itemView.getBottom() + dY);
                isDrawing = false;
                // Dropping the cache makes the next drag build a new snapshot, which matters
                // because the next drag may be a different frame.
                cachedBitmap = null;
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
        // cancelled first.
        if (actionState != 0 && viewHolder instanceof ConfirmCallback) {
            ((ConfirmCallback) viewHolder).onCancel();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
