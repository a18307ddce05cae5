/*
 * Keeps a list of animation frame slots for a RecyclerView grid and renders each slot as one cell.
 * A slot is an empty placeholder, an add placeholder, or holds raw pixel bytes. Frames come in
 * through setFrameData, fillFirstEmpty or the RxJava loaders, which either overlay a PixelBean's
 * frames onto the current slots or rebuild the list from it. Every cell's taps and long presses
 * come back to this adapter, and the current edit model decides whether they select, move, copy or
 * delete. Click edits first push a deep-copied snapshot that undo reconciles back into the list.
 * In Gallery16 mode, loads and deletes re-append an add slot while the list is below maxFrames.
 */
package com.dormetec.Dormetec.adapter.cloudOld;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.event.gallery.FrameListChangedEvent;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.ConfirmCallback;
import com.dormetec.Dormetec.view.base.ScrollCallback;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AnimationNewAdapter extends RecyclerView.Adapter<AnimationNewAdapter.FrameViewHolder>
        implements ScrollCallback, View.OnClickListener, View.OnLongClickListener {

    /**
     * Slot states. Only AniData slots count as content: isEmpty, getAnimationData and the plain
     * branch of getFrameDataList ignore the bytes of any other mark.
     */
    public enum AnimationMark {
        AniEmpty,
        AniAdd,
        AniData,
    }

    /**
     * Chooses how onClick and onLongClick treat a tap on a non-add cell.
     */
    public enum AniEditModel {
        AniEditNormal, AniEditMove, AniEditCopy, AniEditDelete
    }

    private String tag = AnimationNewAdapter.class.getSimpleName();
    public AniEditModel editModel = AniEditModel.AniEditNormal;
    private DeviceFunction.GalleryModeEnum galleryMode;
    private DeviceFunction.UiArchEnum uiArch;
    /**
     * Byte length that mergeFrameData pads or cuts incoming data to. It is set in setCanvasSize
     * and stays 0 until then. frameDataLength is always 84, 768 or 363, all multiples of 3, so
     * this is too, and the 3-byte loop in mergeFrameData ends exactly on the buffer's end.
     */
    private int bufferSize = 0;

    /**
     * One grid slot. Data is only meaningful when mark is AniData; other marks may keep stale
     * bytes from an earlier state.
     */
    public class AnimationFrame {
        public AnimationMark mark;
        public byte[] data;

        /**
         * Copies the byte array so the clone can be edited without touching this frame; undo
         * snapshots depend on that.
         */
        @Override
        public AnimationFrame clone() {
            AnimationFrame animationFrame = new AnimationFrame();
            if (data != null) {
                animationFrame.data = data.clone();
            }

            animationFrame.mark = mark;
            return animationFrame;
        }
    }

    /**
     * Slot list that backs the grid; the position in it is the cell position. Replaced wholesale
     * by initFrames and replaceFramesFromBean, and edited in place elsewhere.
     */
    List<AnimationFrame> frames = new ArrayList<>();
    /**
     * Deep-copied lists of earlier frame states. It grows with every pushUndoSnapshot and is
     * emptied only by clearUndoStack.
     */
    Stack<List<AnimationFrame>> undoStack = new Stack<>();

    private int layoutResId;

    private int pixelWidth = 1;
    private int pixelHeight = 1;

    /**
     * Upper bound on slots used by the add, copy, fill and delete logic; set once in the
     * constructor from the UI arch and gallery mode.
     */
    final int maxFrames;
    private int frameDataLength;

    /**
     * -1 means nothing is selected; onBindViewHolder draws the highlight border on the cell whose
     * position equals this value.
     */
    public int selectedPosition = -1;//用于记录选中的position
    private int cellSize;
    /**
     * The default 88 is always overwritten by the constructor's screen-width calculation.
     */
    private int itemSize = 88;

    /**
     * galleryMode must be set before initFrames, because initFrames reads it to choose the 12th
     * slot's mark. maxFrames and frameDataLength must be set before setCanvasSize, which
     * multiplies frameDataLength into bufferSize.
     */
    public AnimationNewAdapter(int layoutResId, int width, int height, DeviceFunction.GalleryModeEnum mode, DeviceFunction.UiArchEnum arch) {
        this.galleryMode = mode;
        this.uiArch = arch;
        initFrames();
        this.layoutResId = layoutResId;
        // Four cells per row with three 2dp gaps: on a 1080px-wide screen where 2dp is 6px, (1080
        // - 18) / 4 = 265 px per cell.
        itemSize = (WindowUtil.getScreenWidth() - (DensityUtil2.dp2px(GlobalApplication.getInstance(), 2.0F) * 3)) / 4;
        cellSize = itemSize;
        // PlanetArch wins over gallery mode: it gives 120 slots of 84 bytes per pixel unit.
        // Gallery16 gives 60 slots of 768, and anything else gives 12 slots of 363.
        if (uiArch == DeviceFunction.UiArchEnum.PlanetArch) {
            maxFrames = 120;
            frameDataLength = 84;
        } else if (mode == DeviceFunction.GalleryModeEnum.Gallery16) {
            maxFrames = 60;
            frameDataLength = 768;
        } else {
            maxFrames = 12;
            frameDataLength = 363;
        }
        setCanvasSize(width, height);
    }

    /**
     * Deep-copies every frame, so in-place edits to the live frames afterwards cannot change the
     * saved state.
     */
    private void pushUndoSnapshot() {
        List<AnimationFrame> copy = new ArrayList<>();
        for (AnimationFrame item :
                frames) {
            copy.add(item.clone());
        }
        undoStack.push(copy);
    }

    /**
     * Overlays addData onto oldData in groups of 3 bytes. A group that is all zero in the new data
     * keeps the old bytes. For example, old [10,20,30, 40,50,60] with add [0,0,0, 1,2,3] gives
     * [10,20,30, 1,2,3]. When oldData has content, it is written in place and returned, not
     * copied.
     */
    private byte[] mergeFrameData(byte[] oldData, byte[] addData) {
        byte[] result;

        // A missing or empty old frame starts as bufferSize zero bytes, so the merge result is
        // just the new data.
        if (oldData == null || oldData.length == 0) {
            result = new byte[bufferSize];
        } else {
            result = oldData;
        }

        // addData is copied into a bufferSize array, cut if longer and zero-padded if shorter, so
        // the loop below never reads past its end.
        byte[] newData = new byte[bufferSize];
        System.arraycopy(addData, 0, newData, 0, Math.min(bufferSize, addData.length));

        for (int b = 0; b < bufferSize; b += 3) {
            if (newData[b] == 0 && newData[b + 1] == 0 && newData[b + 2] == 0) {
                continue;
            }
            result[b] = newData[b];
            result[b + 1] = newData[b + 1];
            result[b + 2] = newData[b + 2];
        }

        return result;
    }

    /**
     * Stores a copy of datas[i] into slot i, marks it AniData, and appends slots when the list is
     * too short. Unlike the bean loaders it does not push an undo snapshot.
     */
    public void setFrameData(List<byte[]> datas) {
        for (int i = 0; i < datas.size(); i++) {
            byte[] data = datas.get(i);
            // A null or empty entry leaves the slot at that index as it was.
            if (data == null || data.length <= 0) {
                continue;
            }
            if (frames.size() <= i) {
                frames.add(new AnimationFrame());
            }
            frames.get(i).data = data.clone();
            frames.get(i).mark = AnimationMark.AniData;
        }
        // If data landed on the trailing add slot, that slot became AniData, so a new add slot is
        // appended unless the list is already at maxFrames.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16 && frames.size() != maxFrames) {
            if (frames.get(frames.size() - 1).mark != AnimationMark.AniAdd) {
                AnimationFrame animationFrame = new AnimationFrame();
                animationFrame.mark = AnimationMark.AniAdd;
                frames.add(animationFrame);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Moves the frame at start to position end after a drag, without pushing an undo snapshot, and
     * drops any selection.
     */
    @Override
    public void onScrolled(int start, int end) {
        int step = start - end;
        if (Math.abs(step) == 1) {
            AnimationMark startMark;
            AnimationMark endMark;
            if (Math.abs(step) == 1) {
                if (frames.get(start).mark == AnimationMark.AniEmpty) {
                    endMark = frames.get(end).mark;
                    startMark = AnimationMark.AniEmpty;
                }
            }
        }
        // Removing and then inserting at end shifts the frames in between by one. For start 2 and
        // end 5, frame 2 ends at index 5 and frames 3 to 5 move to 2 to 4.
        AnimationFrame tmpAnimationFrame = frames.get(start);
        frames.remove(start);
        frames.add(end, tmpAnimationFrame);

        EventBusUtils.post(new FrameListChangedEvent());
        this.notifyItemMoved(start, end);
        this.notifyItemChanged(selectedPosition);
        selectedPosition = -1;
        Log.i(tag, "移动之后select=" + selectedPosition);
    }

    /**
     * Puts data into the first empty or add slot, scanning from index 0. If there is no such slot,
     * nothing changes.
     */
    public void fillFirstEmpty(byte[] data) {
        for (int i = 0; i < frames.size(); i++) {
            AnimationFrame item = frames.get(i);
            if (item.mark == AnimationMark.AniAdd || item.mark == AnimationMark.AniEmpty) {
                // The caller's array is stored as is, not cloned, so later changes to that array
                // show in this frame.
                item.data = data;
                // Filling the add slot uses up the placeholder, so a new add slot is appended at
                // the end while the list is below maxFrames.
                if (item.mark == AnimationMark.AniAdd) {
                    if (frames.size() < maxFrames) {
                        AnimationFrame animationFrame = new AnimationFrame();
                        animationFrame.mark = AnimationMark.AniAdd;
                        frames.add(animationFrame);
                        this.notifyItemChanged(i + 1);
                    }
                }
                item.mark = AnimationMark.AniData;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Drops every saved snapshot, so undo does nothing until the next edit pushes one.
     */
    public void clearUndoStack() {
        this.undoStack.clear();
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Requests a rebind of the old selected row; the rebind runs after selectedPosition is reset,
     * so the row draws without its highlight border.
     */
    public void clearSelection() {
        if (selectedPosition != -1) {
            this.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    /**
     * Merges the bean's frames into the current slots by overlay, not replacement. The list is
     * changed in the first stage and the adapter is notified in the stage after the second
     * observeOn.
     */
    public io.reactivex.Observable<Integer> loadFramesFromBean(PixelBean pixelBean) {
        // The Observable is cold: frames change only when the caller subscribes, and both steps
        // run on the Android main thread.
        return io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // Reuses existing slots by index and appends slots when the bean has more
                        // frames. For a 12-slot list and validCnt 3, slots 0 to 2 become AniData
                        // with merged pixels and slots 3 to 11 keep their state.
                        for (int k = 0; k < pixelBean.getValidCnt(); k++) {
                            AnimationFrame savedFrame;
                            if (k < frames.size()) {
                                savedFrame = frames.get(k);

                            } else {
                                savedFrame = new AnimationFrame();
                                frames.add(savedFrame);
                            }
                            savedFrame.mark = AnimationMark.AniData;
                            savedFrame.data = mergeFrameData(savedFrame.data, pixelBean.getListDatas().get(k));
                        }

                        // If the loop overwrote the add slot, it is replaced by a new one at the
                        // end while there is room.
                        if (frames.size() < maxFrames) {
                            if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
                                if (frames.get(frames.size() - 1).mark != AnimationMark.AniAdd) {
                                    AnimationFrame animationFrame = new AnimationFrame();
                                    animationFrame.mark = AnimationMark.AniAdd;
                                    frames.add(animationFrame);
                                }
                            }
                        }

                        return 1;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        notifyDataSetChanged();
                        return integer;
                    }
                });
    }

    /**
     * True when no slot holds data. A fresh initFrames list, made only of empty and add slots,
     * returns true.
     */
    public boolean isEmpty() {
        for (AnimationFrame frame :
                frames) {
            if (frame.mark == AnimationMark.AniData) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the slot list from the bean, dropping earlier frames instead of merging. It runs on
     * the main thread when subscribed and pushes no undo snapshot.
     */
    public io.reactivex.Observable<Integer> replaceFramesFromBean(PixelBean pixelBean) {
        return io.reactivex.Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        // A new list replaces the old one, so snapshots already on the undo stack
                        // describe the previous layout.
                        frames = new ArrayList<>();
                        for (int k = 0; k < pixelBean.getValidCnt(); k++) {

                            AnimationFrame savedFrame = new AnimationFrame();
                            savedFrame.mark = AnimationMark.AniData;
                            savedFrame.data = pixelBean.getListDatas().get(k).clone();
                            frames.add(savedFrame);
                        }

                        // Pads with empty slots so the grid keeps 12 cells, the 12th being the add
                        // slot in Gallery16. For example, Gallery16 with validCnt 4 gives 4 data
                        // slots, empty slots 4 to 10 and an add slot at 11. If validCnt is at
                        // least the bound, no padding is added.
                        int bufMax = DeviceFunction.GalleryModeEnum.Gallery16 == galleryMode ? 11 : 12;
                        for (int k = pixelBean.getValidCnt(); k < bufMax; k++) {
                            AnimationFrame savedFrame = new AnimationFrame();
                            savedFrame.mark = AnimationMark.AniEmpty;
                            frames.add(savedFrame);
                        }

                        // The add slot is appended only in Gallery16 mode, and only while the bean
                        // holds fewer than maxFrames frames.
                        if (pixelBean.getValidCnt() < maxFrames) {
                            if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
                                AnimationFrame savedFrame = new AnimationFrame();
                                savedFrame.mark = AnimationMark.AniAdd;

                                frames.add(savedFrame);
                            }
                        }

                        return 1;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        notifyDataSetChanged();
                        return integer;
                    }
                });

    }

    /**
     * Deletes the frame at position after pushing an undo snapshot, then keeps a trailing add slot
     * in Gallery16 and posts FrameListChangedEvent.
     */
    public void deleteItem(int position) {
        pushUndoSnapshot();
        AnimationFrame itemFrame = frames.get(position);
        // At the last allowed index in Gallery16 the list is full and has no add slot, so the
        // deleted slot turns into the add placeholder.
        if (position == maxFrames - 1 && galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
            itemFrame.mark = AnimationMark.AniAdd;
            this.notifyItemChanged(position);
        } else {
            // The first 12 cells keep their place and only become empty; their bytes stay on the
            // frame but marked AniEmpty. For example, deleting 5 leaves the count unchanged.
            if (position < 12) {
                itemFrame.mark = AnimationMark.AniEmpty;
                this.notifyItemChanged(position);
            } else {
                // Slots past the first 12 are removed outright, and the following cells are
                // rebound because their positions shifted.
                frames.remove(position);
                this.notifyItemRemoved(position);
                if (frames.size() - position > 0) {
                    this.notifyItemRangeChanged(position, frames.size() - position);
                }
            }
        }
        // For example, Gallery16 with slots 0 to 13 holding data and an add slot at 14: deleting
        // 13 leaves the add slot last, so nothing is appended here.
        if (frames.size() < maxFrames) {
            if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
                if (frames.get(frames.size() - 1).mark != AnimationMark.AniAdd) {
                    AnimationFrame animationFrame = new AnimationFrame();
                    animationFrame.mark = AnimationMark.AniAdd;
                    frames.add(animationFrame);
                    this.notifyItemChanged(maxFrames - 1);

                }
            }

        }
        EventBusUtils.post(new FrameListChangedEvent());
    }

    /**
     * Restores the latest snapshot by editing the live list in place instead of swapping it, so
     * only the rows that differ get rebound.
     */
    public void undo() {
        if (!undoStack.empty()) {
            List<Integer> changedRanges = new ArrayList<Integer>();

            List<AnimationFrame> poped = undoStack.pop();
            int minimum = Math.min(poped.size(), frames.size());
            int i = 0;
            // Example: snapshot [A, empty, add] against current [B, C, D, add]. Index 0 takes A's
            // bytes, index 1 becomes empty, index 2 becomes add, and the extra last slot is
            // removed below.
            for (; i < minimum; ++i) {
                AnimationFrame oldItem = poped.get(i);
                AnimationFrame current = frames.get(i);
                // For two data slots, the bytes are copied back only when they differ, so
                // identical rows are not rebound.
                if (oldItem.mark == AnimationMark.AniData && oldItem.mark == current.mark) {
                    if (!CommonUtil.bytesEqual(oldItem.data, current.data)) {
                        changedRanges.add(i);
                        current.data = oldItem.data.clone();
                    }
                } else if (oldItem.mark != current.mark) {
                    changedRanges.add(i);
                    current.mark = oldItem.mark;
                    if (current.mark == AnimationMark.AniData) {
                        current.data = oldItem.data.clone();
                    }
                }
            }

            // Slots the current list lacks are appended as clones, so the snapshot stays
            // independent of the live list.
            if (frames.size() < poped.size()) {
                i = frames.size();
                for (; i < poped.size(); ++i) {
                    frames.add(poped.get(i).clone());
                    changedRanges.add(i);
                }
            } else if (frames.size() > poped.size()) {
                int delta = frames.size() - poped.size();
                for (i = 0; i < delta; ++i) {
                    int last = frames.size() - 1;
                    frames.remove(last);
                    this.notifyItemRemoved(last);
                }
            }
            LogUtils.logDebug(tag, "dataList size " + frames.size());
            // Indices logged before a shrink may now be past the end, so they are skipped.
            for (int index :
                    changedRanges) {
                if (index < frames.size()) {
                    LogUtils.logDebug(tag, "index " + index);

                    this.notifyItemChanged(index);
                }
            }

            clearSelection();
        }
    }

    /**
     * Returns one entry per slot, in order. Slots that are not AniData give a zero-length array,
     * so positions stay aligned with the grid. Data entries are copies.
     */
    public ArrayList<byte[]> getFrameDataList(boolean replaceStartWithPreviousFrame, int startIndex) {
        ArrayList<byte[]> framesData = new ArrayList<>();
        for (int i = 0; i < frames.size(); ++i) {
            AnimationFrame frame = frames.get(i);
            // For example, startIndex 3 whose bytes are all zero while slot 2 holds data: entry 3
            // becomes a copy of slot 2's bytes. It becomes a zero-length array if slot 2 is not
            // data. Index 0 never uses this branch.
            if (replaceStartWithPreviousFrame && startIndex == i && startIndex > 0
                    && frame.mark != AnimationMark.AniAdd && CommonUtil.isAllZero(frame.data)) {
                AnimationFrame previous = frames.get(i - 1);
                if (previous.mark == AnimationMark.AniData) {
                    framesData.add(previous.data.clone());
                } else {
                    framesData.add(new byte[0]);
                }
            } else if (frame.mark == AnimationMark.AniData) {
                framesData.add(frame.data.clone());
            } else {
                framesData.add(new byte[0]);
            }
        }
        return framesData;
    }

    /**
     * Returns the stored frame itself, so changes made through it skip undo snapshots and adapter
     * notifications.
     */
    public AnimationFrame getFrame(int idx) {
        return frames.get(idx);
    }

    /**
     * Each cell's tag holds its position from the last bind; every item tap lands here because
     * onCreateViewHolder registers this adapter.
     */
    @Override
    public void onClick(View view) {
        int p = (int) view.getTag();
        LogUtils.logDebug(tag, "onclick " + p);

        // A tag from an earlier bind can point past a list that has since shrunk.
        if (p >= frames.size()) {
            return;
        }
        AnimationFrame animationFrame = frames.get(p);
        // Tapping the add slot turns it into an empty cell and appends a new add slot while below
        // maxFrames. For example, in Gallery16 with 12 slots, tapping 11 gives an empty slot at 11
        // and an add slot at 12. Tapping the add slot at index 59 of 60 only empties it.
        if (animationFrame.mark == AnimationMark.AniAdd) {
            pushUndoSnapshot();
            if (frames.size() <= maxFrames) {
                animationFrame.mark = AnimationMark.AniEmpty;
                this.notifyItemChanged(p);
            }
            if (frames.size() < maxFrames) {
                AnimationFrame newAdd = new AnimationFrame();
                newAdd.mark = AnimationMark.AniAdd;
                frames.add(newAdd);
                this.notifyItemChanged(p + 1);
            }
            return;
        }

        // Add slots return above, so in every mode below they cannot be selected, moved onto or
        // copied onto.
        switch (editModel) {
            case AniEditNormal:
                Log.i(tag, "当前默认");
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (Integer) view.getTag());
                }
                break;
            // The first tap selects, tapping the same cell again deselects, and tapping another
            // cell moves a copy of the selected frame there.
            case AniEditMove:
                if (selectedPosition == -1) {
                    setSelectPosition(p);
                } else if (selectedPosition == p) {
                    clearSelection();
                } else {
                    pushUndoSnapshot();
                    AnimationFrame selectFrame = frames.get(selectedPosition);
                    AnimationFrame targetFrame = frames.get(p);
                    AnimationFrame addAnimationFrame = new AnimationFrame();
                    addAnimationFrame.mark = selectFrame.mark;
                    if (selectFrame.data != null) {
                        addAnimationFrame.data = selectFrame.data.clone();
                    }
                    // Moving backwards removes the original by identity (AnimationFrame keeps
                    // Object equality) and inserts the copy at p, shifting frames p to selected-1
                    // one to the right.
                    if (selectedPosition > p) {
                        frames.remove(selectFrame);
                        frames.add(p, addAnimationFrame);
                        this.notifyItemRangeChanged(p, (selectedPosition + 1) - p);
                        this.notifyItemChanged(selectedPosition);
                        selectedPosition = -1;
                    } else {
                        frames.add(p + 1, addAnimationFrame);
                        frames.remove(selectFrame);

                        this.notifyItemRangeChanged(selectedPosition, p - selectedPosition + 1);
                        this.notifyItemChanged(selectedPosition);
                        selectedPosition = -1;
                    }
                    Log.i(tag, "当前移动");
                    EventBusUtils.post(new FrameListChangedEvent());
                }
                break;
            // Same select, deselect and target tap flow as move, but the original stays where it
            // is.
            case AniEditCopy:
                if (selectedPosition == -1) {
                    setSelectPosition(p);
                } else if (selectedPosition == p) {
                    clearSelection();
                } else {
                    pushUndoSnapshot();
                    AnimationFrame selectFrame = frames.get(selectedPosition);
                    AnimationFrame addAnimationFrame = new AnimationFrame();
                    AnimationFrame targetFrame = frames.get(p);
                    addAnimationFrame.mark = selectFrame.mark;
                    if (selectFrame.data != null) {
                        addAnimationFrame.data = selectFrame.data.clone();
                    }

                    // An empty target is overwritten in place; any other target gets the copy
                    // inserted before it, which grows the list.
                    if (targetFrame.mark == AnimationMark.AniEmpty) {
                        frames.set(p, addAnimationFrame);
                        this.notifyItemChanged(p);
                        this.notifyItemChanged(selectedPosition);
                        selectedPosition = -1;
                    } else {
                        // Inserting is refused at maxFrames so the slot limit holds; the user sees
                        // a toast instead.
                        if (frames.size() >= maxFrames) {
                            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.gallery_maxframe));
                        } else {
                            frames.add(p, addAnimationFrame);
                            this.notifyItemChanged(p);
                            this.notifyItemChanged(selectedPosition);
                            selectedPosition = -1;
                            this.notifyItemRangeChanged(p, frames.size() - p + 1);
                        }
                    }
                    EventBusUtils.post(new FrameListChangedEvent());
                }
                break;
            // Delete mode acts on a single tap with no selection step.
            case AniEditDelete:
                Log.i(tag, "当前删除");
                deleteItem(p);
                break;
        }
    }

    /**
     * Always returns true, which consumes the long press so Android does not also deliver a click.
     */
    @Override
    public boolean onLongClick(View view) {
        int p = (int) view.getTag();
        LogUtils.logDebug(tag, "onLongClick " + p);
        AnimationFrame animationFrame = getFrame(p);
        if ((editModel == AniEditModel.AniEditCopy || editModel == AniEditModel.AniEditMove)
                && animationFrame.mark != AnimationMark.AniAdd) {
            //长按记录位置
            Log.i(tag, "长按选中position=" + p);
            // Selecting by long press in move mode also pushes an undo snapshot, before any move
            // is made.
            if (selectedPosition == -1) {
                setSelectPosition(p);
                if (editModel == AniEditModel.AniEditMove) {
                    pushUndoSnapshot();
                }
            } else if (selectedPosition != p) {
                clearSelection();
                setSelectPosition(p);
            }

        } else {
            if (itemLongClickListener != null && (animationFrame.mark == AnimationMark.AniData
                    || animationFrame.mark == AnimationMark.AniEmpty)) {
                itemLongClickListener.onItemClick(view, p);
            }
        }
        return true;
    }

    /**
     * Concatenates the bytes of data slots in list order, so empty and add slots leave no gap. Two
     * 768-byte frames give 1536 bytes. The first pass sums lengths so the array is sized once.
     */
    public byte[] getAnimationData() {
        int bytesNum = 0;
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                bytesNum += frame.data.length;
            }
        }

        byte[] animationData = new byte[bytesNum];
        int offset = 0;
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                System.arraycopy(frame.data, 0, animationData, offset, frame.data.length);
                offset += frame.data.length;
            }
        }

        return animationData;
    }

    /**
     * Equal to the cell width computed from the screen in the constructor.
     */
    public int getCellSize() {
        return cellSize;
    }

    public StrokeImageView findImageView(@NonNull FrameViewHolder holder,
                                         @IdRes int id) {
        return (StrokeImageView) holder.rootView.findViewById(id);
    }

    public TextView findTextView(@NonNull FrameViewHolder holder, @IdRes int id) {
        return (TextView) holder.rootView.findViewById(id);
    }

    /**
     * Used both for tap and for long-press callbacks; position is the tapped cell's index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener = null;
    private OnItemClickListener itemLongClickListener = null;

    /**
     * The rows are redrawn from frames.get(position), and selection is shown by comparing the
     * position with selectedPosition.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final FrameViewHolder holder, int position) {
        // Stores the position that onClick and onLongClick read back from the view.
        holder.itemView.setTag(position);
        StrokeImageView iv = findImageView(holder, R.id.iv);
        TextView smallImage = findTextView(holder, R.id.smallImage);

        AnimationFrame itemFrame = frames.get(position);
        holder.frame = itemFrame;
        // The add slot shows only the add icon and hides the number label.
        if (itemFrame.mark == AnimationMark.AniAdd) {
            iv.setVisibility(View.VISIBLE);
            iv.setSize(itemSize);
            iv.setDrawLine(false);
            iv.setImageResource(R.drawable.addiconforgallery_add_blue);
            smallImage.setVisibility(View.GONE);
        } else {
            holder.rootView.findViewById(R.id.imageMask).setVisibility(View.GONE);

            iv.setVisibility(View.VISIBLE);
            iv.setSize(itemSize);

            // Empty slots show a placeholder image and no grid lines.
            if (itemFrame.mark == AnimationMark.AniEmpty) {
                iv.setDrawLine(false);
                // Cell 0 has its own image with no number; other cells show a 1-based number, so
                // position 4 shows 5.
                if (position == 0) {
                    iv.setImageResource(R.drawable.addanimationzero);
                    smallImage.setVisibility(View.GONE);
                } else {
                    iv.setImageResource(R.drawable.addanimationempty);
                    smallImage.setVisibility(View.VISIBLE);
                    smallImage.setText(position + 1 + "");
                }
            } else {
                PixelBean pixelBean;
                // Planet arch decodes the bytes as planet color data; otherwise they are decoded
                // with the current canvas size and, if set, the text settings.
                if (uiArch == DeviceFunction.UiArchEnum.PlanetArch) {
                    pixelBean = PixelBean.initWithPlanetData(itemFrame.data, PlanetType.PlanetColorType, 0, false);
                } else {
                    pixelBean = PixelBean.initWithMultiPixelData(itemFrame.data, pixelWidth, pixelHeight, 0, false);
                    if (textJson != null) {
                        pixelBean.setTextJson(textJson);
                    }
                }
                iv.setImageWithPixelBean(pixelBean);
                smallImage.setVisibility(View.GONE);
            }
        }

        // The tag was set above to position, so this compares the cell's position with the
        // selection and adds a 2dp stroke on top of the same fill.
        if ((Integer) holder.itemView.getTag() == selectedPosition) { //设置底色
            Log.i(tag, "绘制底色" + "selectPosition=" + selectedPosition + ";" + "position=" + position);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2.0F),
                    GlobalApplication.getInstance().getResources().getColor(R.color.c2_8cc8fa));
            gradientDrawable.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.c4_ecf5fe));

            final StrokeImageView strokeImageView = holder.itemView.findViewById(R.id.iv);
            strokeImageView.setBackGroundDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.c4_ecf5fe));
            final StrokeImageView strokeImageView = holder.itemView.findViewById(R.id.iv);
            strokeImageView.setBackGroundDrawable(gradientDrawable);
        }
    }

    /**
     * Inflates the configured layout and makes this adapter the click and long-click listener of
     * every cell.
     */
    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        FrameViewHolder viewHolder = new FrameViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return viewHolder;
    }

    /**
     * Holds the cell view and the frame it was last bound to; the confirm and cancel callbacks do
     * nothing.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder implements ConfirmCallback {

        public AnimationFrame frame;
        View rootView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    }

    public void setItemClick(OnItemClickListener itemClick) {
        itemClickListener = itemClick;
    }

    public void setOnItemLongClickListener(OnItemClickListener longItemClickListener) {
        this.itemLongClickListener = longItemClickListener;
    }

    /**
     * Applied to non-planet data cells on their next bind; setting it does not refresh the grid.
     */
    private PixelTextJson textJson;

    /**
     * The replace flag picks a full rebuild of the list; otherwise the bean's frames are overlaid
     * onto the current slots.
     */
    @SuppressLint("CheckResult")
    public io.reactivex.Observable<Integer> loadFrames(PixelBean pixelBean, boolean replace) {
        if (replace) {
            return replaceFramesFromBean(pixelBean);
        }
        return loadFramesFromBean(pixelBean);
    }

    /**
     * Clears the old selection first so that row rebinds without a border, then highlights p. The
     * log shows the previous value.
     */
    public void setSelectPosition(int p) {
        LogUtils.logDebug(tag, "当前选中的位置是=" + selectedPosition);
        clearSelection();
        selectedPosition = p;
        this.notifyItemChanged(selectedPosition);
    }

    /**
     * Builds 12 slots, all empty except the 12th, which is the add slot in Gallery16 mode. It
     * neither notifies the adapter nor clears the undo stack.
     */
    public void initFrames() {
        frames = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            AnimationFrame frame = new AnimationFrame();
            if (i == 11 && galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
                frame.mark = AnimationMark.AniAdd;
            } else {
                frame.mark = AnimationMark.AniEmpty;
            }

            frames.add(frame);
        }
    }

    /**
     * Drops the selection so a cell picked in one mode is not reused as the source in another.
     */
    public void setEditModel(AniEditModel editModel) {
        this.editModel = editModel;
        clearSelection();
    }

    public void setTextJson(PixelTextJson textJson) {
        this.textJson = textJson;
    }

    /**
     * The product of frameDataLength and both sizes gives the merge buffer length. For example,
     * Gallery16 at 2 by 1 gives 768 * 2 = 1536 bytes. frameDataLength must be set before this is
     * called.
     */
    public void setCanvasSize(int height, int width) {
        this.pixelHeight = height;
        this.pixelWidth = width;
        this.bufferSize = frameDataLength * width * height;
    }
}
