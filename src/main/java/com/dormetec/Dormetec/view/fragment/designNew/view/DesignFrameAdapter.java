/*
 * Turns the frames list into 48 dp square cells, with an image cell per frame and a trailing "+"
 * cell when one is allowed. The selected frame gets a white background and the others black. Its
 * fields are package-visible state that DesignFrameView writes directly before it issues the
 * change notifications itself. Clicks and long presses on the cells go to frameInterface, and none
 * go out while touchable is false.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame thumbnails of a drawing, one square cell each, the selected one framed, and an add cell at
 * the end while adding is allowed and the frame count is under the maximum.
 */
public class DesignFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /** One frame of the strip: its thumbnail. */
  public static class FrameData {
    public Bitmap bitmap;

    public FrameData(Bitmap bitmap) {
      this.bitmap = bitmap;
    }
  }

  private static final int TYPE_FRAME = 0;
  private static final int TYPE_ADD = 1;

  final List<FrameData> frames = new ArrayList<>();
  int selected = 0;
  boolean showAdd = false;
  int maxCnt = Integer.MAX_VALUE;
  boolean touchable = true;
  DesignFrameView.IFrameInterface frameInterface;

  /**
   * The add cell shows only while showAdd is set and there are fewer than maxCnt frames; for
   * example, maxCnt 4 with 4 frames gives 4 cells and no add cell.
   */
  boolean hasAddCell() {
    return showAdd && frames.size() < maxCnt;
  }

  @Override
  public int getItemCount() {
    return frames.size() + (hasAddCell() ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    // Any position at or past the frame count is the add cell, and getItemCount allows at most
    // one, at the last index.
    return position < frames.size() ? TYPE_FRAME : TYPE_ADD;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    int size = DensityUtil2.dp2px(parent.getContext(), 48);
    View view;
    if (viewType == TYPE_FRAME) {
      ImageView image = new ImageView(parent.getContext());
      image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      int pad = DensityUtil2.dp2px(parent.getContext(), 3);
      image.setPadding(pad, pad, pad, pad);
      view = image;
    } else {
      TextView add = new TextView(parent.getContext());
      add.setText("+");
      add.setTextSize(24);
      add.setTextColor(Color.WHITE);
      add.setBackgroundColor(Color.DKGRAY);
      add.setGravity(Gravity.CENTER);
      view = add;
    }
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
    // The margins are raw pixels, unlike the size and padding, which are converted from dp.
    params.setMargins(4, 4, 4, 4);
    view.setLayoutParams(params);
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == TYPE_FRAME) {
      ImageView image = (ImageView) holder.itemView;
      image.setImageBitmap(frames.get(position).bitmap);
      // The background shows through the 3 dp padding, so it draws a frame around the selected
      // thumbnail.
      image.setBackgroundColor(position == selected ? Color.WHITE : Color.BLACK);
    }
    // The listener reads the holder's position at click time rather than the bound position, so it
    // still reports the right index after a move that did not rebind. NO_POSITION means the holder
    // is being removed.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        if (!touchable || frameInterface == null || pos == RecyclerView.NO_POSITION) {
          return;
        }
        if (pos < frames.size()) {
          frameInterface.onFrameClick(pos);
        } else {
          frameInterface.onAddFrame();
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        // Long presses on the add cell are not consumed and return false.
        if (!touchable || frameInterface == null || pos == RecyclerView.NO_POSITION || pos >= frames.size()) {
          return false;
        }
        frameInterface.onFrameLongClick(pos);
        return true;
      }
    });
  }
}
