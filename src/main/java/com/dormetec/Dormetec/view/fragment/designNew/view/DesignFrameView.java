/*
 * Hosts a DesignFrameAdapter in a horizontal list and owns every change to its frames and
 * selection. After each edit it keeps the selected index in range, then notifies the adapter. The
 * host gets its callbacks through the adapter's frameInterface: clicks and long presses come from
 * the cells, onFrameRemoved from removeFrame, and onScrollEnd when a scroll settles with the strip
 * at its right end.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of frame thumbnails under a drawing or animation board: it shows, selects, adds,
 * removes and moves frames and reports clicks, long presses and the add cell to its host.
 */
public class DesignFrameView extends RecyclerView {

  /** What the host does on the strip's gestures; a host overrides the ones it handles. */
  public interface IFrameInterface {
    void onFrameClick(int position);

    default void onFrameLongClick(int position) {
    }

    default void onAddFrame() {
    }

    default void onFrameRemoved(int position) {
    }

    default void onScrollEnd() {
    }
  }

  private final DesignFrameAdapter adapter = new DesignFrameAdapter();

  public DesignFrameView(Context context) {
    this(context, null);
  }

  public DesignFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    setAdapter(adapter);
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // This fires only when scrolling stops and the list cannot scroll any further to the
        // right.
        if (newState == SCROLL_STATE_IDLE && !canScrollHorizontally(1) && adapter.frameInterface != null) {
          adapter.frameInterface.onScrollEnd();
        }
      }
    });
  }

  public void setFrameInterface(IFrameInterface frameInterface) {
    adapter.frameInterface = frameInterface;
  }

  /** Replaces every frame; showAdd puts the add cell after them. */
  public void setFrames(List<DesignFrameAdapter.FrameData> frames, boolean showAdd) {
    adapter.frames.clear();
    if (frames != null) {
      adapter.frames.addAll(frames);
    }
    adapter.showAdd = showAdd;
    // Clamps the old selection into the new list: with 3 frames, a selection of 5 becomes 2. With
    // no frames, min gives -1 and max turns it into 0.
    adapter.selected = Math.max(0, Math.min(adapter.selected, adapter.frames.size() - 1));
    adapter.notifyDataSetChanged();
  }

  public void setMaxCnt(int maxCnt) {
    adapter.maxCnt = maxCnt;
    adapter.notifyDataSetChanged();
  }

  public void setTouchable(boolean touchable) {
    adapter.touchable = touchable;
  }

  /**
   * Returns a new list, so changing it leaves the strip alone, but the Bitmap objects are the ones
   * the strip displays.
   */
  public List<Bitmap> getBitmapS() {
    List<Bitmap> bitmaps = new ArrayList<>();
    for (DesignFrameAdapter.FrameData frame : adapter.frames) {
      bitmaps.add(frame.bitmap);
    }
    return bitmaps;
  }

  public void selectFrame(int index) {
    // Out-of-range indexes are ignored and leave the selection unchanged.
    if (index < 0 || index >= adapter.frames.size()) {
      return;
    }
    adapter.selected = index;
    adapter.notifyDataSetChanged();
    scrollToPosition(index);
  }

  public void addFrame(DesignFrameAdapter.FrameData frame, int index) {
    // The index is clamped to 0..size, so a too-large index appends, and the new frame becomes the
    // selected one.
    index = Math.max(0, Math.min(index, adapter.frames.size()));
    adapter.frames.add(index, frame);
    adapter.selected = index;
    adapter.notifyDataSetChanged();
    scrollToPosition(index);
  }

  public void updateFrameThumb(DesignFrameAdapter.FrameData frame, int index) {
    // An out-of-range index is ignored, and a valid one redraws only that cell without touching
    // the selection.
    if (index >= 0 && index < adapter.frames.size()) {
      adapter.frames.set(index, frame);
      adapter.notifyItemChanged(index);
    }
  }

  public void removeFrame(int index) {
    if (index < 0 || index >= adapter.frames.size()) {
      return;
    }
    adapter.frames.remove(index);
    // Removing a frame before the selection shifts the selection left so the same frame stays
    // selected. Removing the selected frame keeps its index, which then selects the next frame; if
    // it was the last frame, the clamp below picks the new last one (4 frames, selected 3, remove
    // 3 gives 2).
    if (index < adapter.selected) {
      adapter.selected--;
    }
    if (adapter.selected >= adapter.frames.size()) {
      adapter.selected = Math.max(0, adapter.frames.size() - 1);
    }
    adapter.notifyDataSetChanged();
    // Called after the adapter is notified, with the index the removed frame had.
    if (adapter.frameInterface != null) {
      adapter.frameInterface.onFrameRemoved(index);
    }
  }

  /** Moves the frame at from to to, and the selection with it; refresh redraws the strip now. */
  public void move(int from, int to, boolean refresh) {
    if (from < 0 || to < 0 || from >= adapter.frames.size() || to >= adapter.frames.size()) {
      return;
    }
    // The frame is removed first, so to is its final index. With frames moved from 1 to 3, the
    // frame at selection 2 shifts down and the selection becomes 1; moving 3 to 1 with selection 2
    // makes it 3.
    adapter.frames.add(to, adapter.frames.remove(from));
    if (adapter.selected == from) {
      adapter.selected = to;
    } else if (from < adapter.selected && adapter.selected <= to) {
      adapter.selected--;
    } else if (to <= adapter.selected && adapter.selected < from) {
      adapter.selected++;
    }
    // Without refresh only the move is animated and no cell is rebound; because the selection
    // follows the moved frame, the existing backgrounds still mark the right cell.
    if (refresh) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyItemMoved(from, to);
    }
  }

  public void refreshThumbs(boolean scrollToSelected) {
    // Rebinds every cell, for example after bitmaps were redrawn in place.
    adapter.notifyDataSetChanged();
    if (scrollToSelected) {
      scrollToPosition(adapter.selected);
    }
  }
}
