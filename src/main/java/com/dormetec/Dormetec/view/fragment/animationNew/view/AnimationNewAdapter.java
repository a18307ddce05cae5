/*
 * Backs a grid of animation frame thumbnails in a RecyclerView and edits the frame list in place.
 * Each AnimationFrame carries a mark saying whether its slot is empty, is the tap-to-add slot, or
 * holds pixel bytes and layer data. Binding, click handling, loading and the export getters all
 * branch on that mark. Taps and long presses reach onClick and onLongClick through the position
 * stored as each item view's tag, and the current edit mode decides whether a tap opens, copies,
 * moves or deletes a frame. Copy, move, delete and add-slot taps push a deep copy of all frames
 * onto an undo stack first; undo compares the popped copy with the live list and redraws only the
 * rows that differ.
 */
package com.dormetec.Dormetec.view.fragment.animationNew.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.LayerDataBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.event.Animation.AnimationFrameChangedEvent;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AnimationNewAdapter extends RecyclerView.Adapter<AnimationNewAdapter.FrameViewHolder> implements ItemTouchHelperAdapter, View.OnClickListener, View.OnLongClickListener {
    private String logTag=AnimationNewAdapter.class.getSimpleName();
    /**
     * Width in pixels of one thumbnail, computed once in the constructor and returned by
     * getCellSize.
     */
    private int cellSize;
    private int itemLayoutRes;

    /**
     * Current edit mode; onClick and onLongClick branch on it. Change it through setEditModel so
     * that any selection is cleared.
     */
    public AniEditModel editModel=AniEditModel.AniEditNormal;
    /**
     * Number of slots built by initFrames. deleteFrame never removes a slot below this index; it
     * only clears it.
     */
    final int defaultFrameCount = 12;
    /**
     * Bytes in one full frame, cellBytes times the cell count. mergeFrameData pads or truncates
     * incoming frames to this length.
     */
    private int frameDataSize = 0;
    /**
     * Bytes per grid cell for the current device type, set by setGridSize.
     */
    private int cellBytes;
    /**
     * Live list the adapter displays, one entry per item. replaceWithBean and initFrames swap in a
     * new list instead of clearing this one.
     */
    List<AnimationFrame> frames = new ArrayList<AnimationFrame>();
    /**
     * Deep copies of the frame list taken before an edit. undo pops the latest; only clearUndo
     * empties the stack.
     */
    Stack<List<AnimationFrame>> undoStack = new Stack<>();
    /**
     * Grid dimensions used to decode frame bytes for thumbnails and to size the data that
     * fillEmptyFrame writes.
     */
    private int rowCount = 1;
    private int columnCount = 1;

    /**
     * Upper bound on the list length, counting the add slot; set by setGridSize.
     */
    private int maxFrameCount;
    /**
     * Optional text overlay applied to every non-planet thumbnail when set.
     */
    private PixelTextJson textJson;

    /**
     * Normal forwards taps to the item listener. Copy and Move use a select-then-target tap
     * sequence. Delete clears or removes the tapped frame.
     */
    public enum AniEditModel{
        AniEditNormal,
        AniEditMove,
        AniEditCopy,
        AniEditDelete
    }
    /**
     * Index of the highlighted frame in Copy or Move mode, or -1 when nothing is selected.
     */
    public int selectPosition=-1;
    private DeviceFunction.UiArchEnum uiArch;
    /**
     * Thumbnail edge passed to StrokeImageView.setSize; the constructor overwrites it with the
     * same value as cellSize.
     */
    private int itemSize=88;
    private DeviceFunction.GalleryModeEnum galleryMode;
    /**
     * AniEmpty is a placeholder slot, AniAdd is the slot that adds a new one when tapped, and
     * AniData holds real pixel bytes.
     */
    public static enum AnimationMark{
        AniEmpty,
        AniAdd,
        AniData
    }
    /**
     * One slot in the grid: flattened pixel bytes plus their layer set. Both stay null in slots
     * created empty.
     */
    public class AnimationFrame {
        public byte[] data;
        public LayerDataBean layerData;
        public AnimationMark mark;

        //需要深拷贝
        @Override
        public AnimationFrame clone() {
            // The byte array is copied and the layer data cloned, so a snapshot on the undo stack
            // does not hold the live frame's pixel array, which later edits change in place.
            AnimationFrame obj = new AnimationFrame();
            if (data != null) {
                obj.data = data.clone();
            }
            if (layerData != null) {
                obj.layerData = layerData.clone();
            }

            obj.mark = mark;
            return obj;
        }
    }

    /**
     * galleryMode and uiArch are assigned first because initFrames reads galleryMode and
     * setGridSize reads both.
     */
    public AnimationNewAdapter(int itemLayoutRes, int rowCount, int columnCount, DeviceFunction.GalleryModeEnum mode, DeviceFunction.UiArchEnum ui) {
        this.editModel= AnimationNewAdapter.AniEditModel.AniEditNormal;
        this.galleryMode=mode;
        this.uiArch=ui;
        initFrames();
        this.itemLayoutRes=itemLayoutRes;
        // Splits the screen width into four columns separated by three 2dp gaps. For example, a
        // 1080px screen at 3x density gives (1080 - 3*6) / 4 = 265px per cell.
        this.cellSize = itemSize = (WindowUtil.getScreenWidth()-3*(DensityUtil2.dp2px(GlobalApplication.getInstance(),2f)))/4;
        this.setGridSize(rowCount,columnCount);
    }

    /**
     * Deep-copies every frame so that later in-place edits cannot alter the saved state.
     */
    private void saveSnapshot() {
        List<AnimationFrame> newStack = new ArrayList<>();
        for (AnimationFrame frame : frames) {
            AnimationFrame obj = frame.clone();
            newStack.add(obj);
        }
        undoStack.push(newStack);
    }

    /**
     * Overlays src onto dst pixel by pixel, treating a pure black RGB triple in src as
     * transparent, and returns dst. The result is a new array only when dst was null or empty; a
     * non-empty dst is changed in place and must hold at least frameDataSize bytes. A src pixel
     * (0,0,0) leaves dst's pixel unchanged, while (12,0,0) replaces it.
     */
    private byte[] mergeFrameData(byte[] dstData, byte[] srcData) {
        if (dstData == null || dstData.length == 0) {
            //空帧，生成数组
            dstData = new byte[frameDataSize];
        }
        // src is first copied into a frameDataSize buffer, so a shorter src is padded with black
        // and a longer one is truncated. The loop steps by three, which fits because 84, 363 and
        // 768 are all multiples of three.
        byte[] finalSrc = new byte[frameDataSize];
        System.arraycopy(srcData, 0, finalSrc, 0, Math.min(frameDataSize, srcData.length));
        for (int index = 0; index < frameDataSize; index += 3) {
            byte r = finalSrc[index];
            byte g = finalSrc[index + 1];
            byte b = finalSrc[index + 2];
            if (!(r == 0 && g == 0 && b == 0)) {
                dstData[index] = finalSrc[index];
                dstData[index + 1] = finalSrc[index + 1];
                dstData[index + 2] = finalSrc[index + 2];
            }
        }
        return dstData;
    }


    /**
     * Wraps one frame's bytes as a single visible layer at full alpha with no hue, saturation or
     * lightness shift. The bytes are copied. Null or empty data yields a bean with an empty data
     * list whose layer count still reads one.
     */
    private LayerDataBean createLayerData(byte[] data) {
        LayerDataBean layerBean = new LayerDataBean();
        List<byte[]> dataList = new ArrayList<byte[]>();
        layerBean.setDataList(dataList);
        if (data != null && data.length > 0) {
            dataList.add(data.clone());
        }
        List<Boolean> hiddenList = new ArrayList<Boolean>();
        hiddenList.add(false);
        layerBean.setHideList(hiddenList);
        List<Integer> alphaList = new ArrayList<Integer>();
        alphaList.add(255);
        layerBean.setAlphaList(alphaList);
        List<Integer> hueList = new ArrayList<Integer>();
        hueList.add(0);
        layerBean.setHueList(hueList);
        List<Integer> saturationList = new ArrayList<Integer>();
        saturationList.add(0);
        layerBean.setSaturationList(saturationList);
        List<Integer> lightList = new ArrayList<Integer>();
        lightList.add(0);
        layerBean.setLightList(lightList);
        layerBean.setLayerCnt(1);
        return layerBean;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder( FrameViewHolder holder,  int position) {
        // onClick and onLongClick read this tag back to find the frame, so it must be set on every
        // bind.
        holder.itemView.setTag(position);
        StrokeImageView imageView = findStrokeImageView(holder, R.id.item_animation_image);
        TextView textView = findTextView(holder, R.id.item_animation_index);
        AnimationFrame frameInfo =new AnimationFrame();
        if (position<frames.size()){
            frameInfo=frames.get(position);
        }
        holder.frame = frameInfo;
        // The add slot shows only the plus icon, with no index label.
        if (frameInfo.mark==AnimationMark.AniAdd) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setSize(itemSize);
            imageView.setDrawLine(false);
            imageView.setImageResource(R.drawable.pub_icon_anim_add);
            textView.setVisibility(View.GONE);
        } else {
            holder.view.findViewById(R.id.item_animation_subtLayout).setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setSize(itemSize);
            if (frameInfo.mark==AnimationMark.AniEmpty) {
                imageView.setDrawLine(false);
                // The first empty slot shows the no-cover image without a number. Later empty
                // slots show their 1-based index, so position 4 reads 5.
                if (position == 0) {
                    imageView.setImageResource(R.drawable.pub_cover_no);
                    textView.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(R.drawable.pub_cover_empty);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(position + 1 + "");
                }
            } else {
                // Planet devices decode the bytes as planet colour data. Other devices decode them
                // as a rowCount by columnCount grid, with the text overlay applied when one is
                // set.
                if (uiArch==DeviceFunction.UiArchEnum.PlanetArch){
                    imageView.setImageWithPixelBean(PixelBean.initWithPlanetData(frameInfo.data,PlanetType.PlanetColorType,0,false));
                }else {
                    PixelBean pixelBean = PixelBean.initWithMultiPixelData(frameInfo.data, rowCount, columnCount, 0, false);
                    if (this.textJson!=null){
                        pixelBean.setTextJson(this.textJson);
                    }
                    imageView.setImageWithPixelBean(pixelBean);
                }

                textView.setVisibility(View.GONE);
            }
        }
        // Both branches set a fresh background, so a recycled view never keeps the selection
        // stroke from the row it showed before. The selected row gets a 2dp main-colour border on
        // white.
        if (((int) holder.itemView.getTag()) == selectPosition) {
            Log.i(logTag,"绘制底色selectPosition="+selectPosition+";position="+position);
            GradientDrawable releaseBackground = new GradientDrawable();
            releaseBackground.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2f), GlobalApplication.getInstance().getResources().getColor(R.color.main_color));
            releaseBackground.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.white));

            ((StrokeImageView)holder.itemView.findViewById(R.id.item_animation_image)).setBackGroundDrawable(releaseBackground);
        }
        else{
            GradientDrawable releaseBackground = new GradientDrawable();
            releaseBackground.setColor(GlobalApplication.getInstance().getResources().getColor(R.color.white));
            ((StrokeImageView)holder.itemView.findViewById(R.id.item_animation_image)).setBackGroundDrawable(releaseBackground);
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        FrameViewHolder holder = new FrameViewHolder(view);
        // The adapter itself listens for clicks and long clicks on every item and tells items
        // apart by the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }
    /**
     * Callback used both for plain taps in normal mode and for long presses; it receives the item
     * view and its position.
     */
    public static interface ItemClickListener {
        /**
         * Called when the view is clicked.
         *
         * @param view view that is clicked.
         * @param position of the clicked item.
         */
        void onItemClick(View view, int position);
    }
    private ItemClickListener itemClickListener = null;
    private ItemClickListener itemLongClickListener = null;

    /**
     * Returns the merge or the replace pipeline. Neither changes any frame until the caller
     * subscribes.
     */
    @SuppressLint("CheckResult")
    public Observable<Integer> loadBean(PixelBean pixelBean, boolean merge) {
        if (merge) {
            return mergeBean(pixelBean);
        } else {
            return replaceWithBean(pixelBean);
        }
    }

    /**
     * Clearing the selection keeps a frame picked in Copy or Move mode from carrying over into
     * another mode.
     */
    public void setEditModel(AniEditModel model){
        this.editModel=model;
        this.clearSelection();
    }
    public void setTextJson(PixelTextJson textJson){
        this.textJson=textJson;
    }
    /**
     * Picks bytes per cell and the frame cap by device type. Planet devices use 84 bytes and 120
     * frames. Gallery16 uses 768 bytes, with 92 frames for a 4x4 grid and 60 otherwise. All other
     * devices use 363 bytes and 12 frames. A Gallery16 4x4 grid therefore gives frameDataSize
     * 768*16 = 12288.
     */
    public void setGridSize(int rowCount, int columnCount) {
        if (uiArch==DeviceFunction.UiArchEnum.PlanetArch){
            maxFrameCount=120;
            cellBytes=84;
        }else if (galleryMode==DeviceFunction.GalleryModeEnum.Gallery16) {
            if (rowCount==4&&columnCount==4){
                maxFrameCount=92;
            }else {
                maxFrameCount=60;
            }
            cellBytes = 768;
        } else {
            maxFrameCount=12;
            cellBytes = 363;
        }
        this.columnCount = rowCount;
        this.rowCount = columnCount;
        frameDataSize = cellBytes * rowCount * columnCount;
    }

    /**
     * Writes each non-empty byte array into the frame at the same index and marks it as data. Null
     * or empty entries leave that frame untouched. When layerList is non-null it must hold an
     * entry for every data index; otherwise layers are built from the bytes.
     */
    public void setFrameData(List<byte[]> bytes,  List<LayerDataBean> layerList) {
        for (int index = 0; index < bytes.size(); ++index) {
            byte[] data = bytes.get(index);
            if (data == null || data.length == 0) {
                continue;
            }
            // Only one frame is appended per index, so an empty entry past the current end must
            // not be followed by a non-empty one.
            if (frames.size() <= index) {
                AnimationFrame frameInfo = new AnimationFrame();
                frames.add(frameInfo);
            }
            frames.get(index).data = data.clone();
            if (layerList != null && layerList.get(index) != null) {
                frames.get(index).layerData = layerList.get(index).clone();
            } else {
                frames.get(index).layerData = createLayerData(data);
            }
            frames.get(index).mark = AnimationMark.AniData;
        }
        // An add slot that was overwritten above is now data. A new add slot is appended unless
        // the list is exactly at the cap or already ends with one.
        if (galleryMode==DeviceFunction.GalleryModeEnum.Gallery16){
                if (frames.size() != maxFrameCount) {
                    AnimationMark mark = frames.get(frames.size() - 1).mark;
                    if (mark != AnimationMark.AniAdd) {
                        AnimationFrame frameInfo = new AnimationFrame();
                        frameInfo.mark = AnimationMark.AniAdd;
                        frames.add(frameInfo);
                    }
                }
        }

        notifyDataSetChanged();
    }

    /**
     * Called while an item is dragged; the frames between the two positions shift by one.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (Math.abs(fromPosition-toPosition)==1){
            int temp = fromPosition-toPosition;
            if (Math.abs(fromPosition-toPosition)==1){
                if (frames.get(fromPosition).mark==AnimationMark.AniEmpty){
                    if (frames.get(toPosition).mark==AnimationMark.AniEmpty){
                    }
                }
            }

        }
        // Remove-then-insert matches the shift that notifyItemMoved animates.
        AnimationFrame frame = frames.get(fromPosition);
        frames.remove(fromPosition);
        frames.add(toPosition, frame);
        EventBusUtils.post(new AnimationFrameChangedEvent());
        notifyItemMoved(fromPosition,toPosition);
        // The old highlight is redrawn and the selection dropped, because after the shift the
        // selected index may point at a different frame.
        notifyItemChanged(selectPosition);
        this.selectPosition=-1;
        Log.i(logTag,"移动之后select="+selectPosition);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Fills only the first empty or add slot with the bean's data, sized for rowCount*columnCount
     * cells, then stops. The bean's first layer bean is cloned only when its grid matches this
     * adapter's; otherwise a single layer is built from the bytes.
     */
    public void fillEmptyFrame(PixelBean bean) {
        for (int index = 0; index < frames.size(); ++index) {
            AnimationFrame frame = frames.get(index);
            if (frame.mark == AnimationMark.AniAdd || frame.mark == AnimationMark.AniEmpty) {
                frame.data = bean.getSuitableDataBytes(rowCount * columnCount);
                if (bean.hasLayerData()&&bean.getRowCnt()==rowCount&&bean.getColumnCnt()==columnCount) {
                    frame.layerData = bean.getLayerDataBeans().get(0).clone();
                } else {
                    frame.layerData = createLayerData(frame.data);
                }
                // Filling the add slot uses it up, so a new add slot is appended after it while
                // the list is under maxFrameCount.
                if (frame.mark == AnimationMark.AniAdd) {
                    if (frames.size() < maxFrameCount) {
                        AnimationFrame newFrame = new AnimationFrame();
                        newFrame.mark = AnimationMark.AniAdd;
                        frames.add(newFrame);
                        notifyItemChanged(index + 1);
                    }
                }
                frame.mark = AnimationMark.AniData;
                notifyItemChanged(index);
                break;
            }
        }
    }

    public void clearUndo() {
        undoStack.clear();
    }

    /**
     * Returns true when no frame holds data, which includes an empty list.
     */
    public boolean isEmpty() {
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                return false;
            }
        }
        return true;
    }

    /**
     * The old row is redrawn before the index is reset so that its stroke disappears.
     */
    public void clearSelection() {
        if (selectPosition != -1) {
            notifyItemChanged(selectPosition);
            selectPosition = -1;
        }
    }

    public Observable<Integer> mergeBean(PixelBean bean) {
        // Nothing runs until the returned Observable is subscribed. The merge runs on the main
        // thread, where the adapter is also notified.
        return Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer i) throws Exception {

                        // Bean frame i is overlaid on list frame i, and the list grows for extra
                        // bean frames. Any slot it reaches, empty or add, becomes a data frame.
                        List<byte[]> bytes = bean.getListDataS();

                        for (int index = 0; index < bean.getValidCnt(); ++index) {
                            AnimationFrame frame = null;
                            if (index < frames.size()) {
                                frame = frames.get(index);
                            } else {
                                frame = new AnimationFrame();
                                frames.add(frame);
                            }

                            frame.mark = AnimationMark.AniData;

                            // The bean bytes are merged both into the flattened frame and into the
                            // last entry of the layer data list. A frame without layers gets a
                            // fresh single layer built from the merged bytes.
                            frame.data = mergeFrameData(frame.data, bytes.get(index));
                            if (frame.layerData != null && frame.layerData.getDataList() != null && frame.layerData.getDataList().size() > 0) {
                                List<byte[]> dataList = frame.layerData.getDataList();
                                mergeFrameData(dataList.get(dataList.size() - 1), bytes.get(index));
                            } else {
                                frame.layerData = createLayerData(frame.data);
                            }
                        }
                        // Restores a trailing add slot in Gallery16 mode while the list is under
                        // the cap.
                        if (frames.size() < maxFrameCount && galleryMode==DeviceFunction.GalleryModeEnum.Gallery16) {
                            AnimationMark mark = frames.get(frames.size() - 1).mark;
                            if (mark != AnimationMark.AniAdd) {
                                AnimationFrame frameInfo = new AnimationFrame();
                                frameInfo.mark = AnimationMark.AniAdd;
                                frames.add(frameInfo);
                            }
                        }
                        return 1;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer i) throws Exception {
                        // A single full refresh is sent after the whole list has been updated.
                        notifyDataSetChanged();
                        return i;
                    }
                });
    }

    public Observable<Integer> replaceWithBean(PixelBean bean) {
        return Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply( Integer i) throws Exception {
                        // The list is rebuilt from scratch on the main thread; the adapter is told
                        // only afterwards.
                        frames = new ArrayList<AnimationFrame>();
                        // When the bean has layer data, it must provide an entry for each valid
                        // frame.
                        List<byte[]> listBanner = bean.getListDataS();
                        for (int index = 0; index < bean.getValidCnt(); ++index) {
                            AnimationFrame frame = new AnimationFrame();
                            frame.mark = AnimationMark.AniData;
                            frame.data = listBanner.get(index).clone();
                            if (bean.hasLayerData()) {
                                frame.layerData = bean.getLayerDataBeans().get(index).clone();
                            } else {
                                frame.layerData = createLayerData(frame.data);
                            }
                            frames.add(frame);
                        }

                        // Gallery16 pads to 11 so that the add slot below makes 12 slots. For
                        // example, 5 valid frames give 5 data, 6 empty and 1 add slot. A bean with
                        // at least count frames gets no padding.
                        int count=galleryMode==DeviceFunction.GalleryModeEnum.Gallery16?11:12;
                        for (int index = bean.getValidCnt(); index < count; ++index) {
                            AnimationFrame frame = new AnimationFrame();
                            frame.mark = AnimationMark.AniEmpty;
                            frames.add(frame);
                        }
                        if (bean.getValidCnt() < maxFrameCount&&galleryMode==DeviceFunction.GalleryModeEnum.Gallery16) {
                            AnimationFrame frame = new AnimationFrame();
                            frame.mark = AnimationMark.AniAdd;
                            frames.add(frame);
                        }
                        return 1;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer i) throws Exception {
                            notifyDataSetChanged();
                        return i;
                    }
                });
    }

    /**
     * A snapshot is saved first so that undo can restore the deleted frame.
     */
    public void deleteFrame(int position) {
        saveSnapshot();
        AnimationFrame frame = frames.get(position);
        // In Gallery16 the last allowed slot turns back into the add slot, for example position 59
        // when the cap is 60.
        if (position == maxFrameCount-1&&galleryMode==DeviceFunction.GalleryModeEnum.Gallery16) {
            frame.mark = AnimationMark.AniAdd;
            notifyItemChanged(position);
        } else if (position < defaultFrameCount) {
            frame.mark = AnimationMark.AniEmpty;
            frame.data = null;
            frame.layerData = null;
            notifyItemChanged(position);
        } else {
            // Later frames are removed outright, and every row after the removed one is rebound so
            // its index label shifts.
            frames.remove(position);
            notifyItemRemoved(position);
            int left = frames.size() - position;
            if (left > 0) {
                notifyItemRangeChanged(position,  left);
            }
        }
        // Puts the add slot back at the end when the list is under the cap and no longer ends with
        // one.
        if (frames.size() < maxFrameCount&&galleryMode==DeviceFunction.GalleryModeEnum.Gallery16) {
            AnimationMark mark = frames.get(frames.size() - 1).mark;
            if (mark != AnimationMark.AniAdd) {
                AnimationFrame frameInfo = new AnimationFrame();
                frameInfo.mark = AnimationMark.AniAdd;
                frames.add(frameInfo);
                notifyItemChanged(maxFrameCount-1);
            }
        }
        EventBusUtils.post(new AnimationFrameChangedEvent());
    }

    /**
     * Applies the last snapshot to the live frames in place, index by index, and collects the
     * indices that differ so only those rows are redrawn.
     */
    public void undo() {
        if (!undoStack.empty()) {
            List<Integer> changedIndex = new ArrayList<>();
            List<AnimationFrame> newFrames = undoStack.pop();

            int count = Math.min(newFrames.size(), frames.size());
            for (int index = 0; index < count; ++index) {
                AnimationFrame frame = newFrames.get(index);//缓存的新数据
                AnimationFrame orgFrame = frames.get(index);//当前老数据
                // Two data frames are compared by their bytes; layer data is restored only
                // together with a byte change.
                if (frame.mark == AnimationMark.AniData && frame.mark == orgFrame.mark) {
                    if (!CommonUtil.bytesEqual(frame.data, orgFrame.data)) {
                        changedIndex.add(index);
                        orgFrame.data = frame.data.clone();
                        orgFrame.layerData = frame.layerData.clone();
                    }
                } else if (frame.mark != orgFrame.mark) {
                    changedIndex.add(index);

                    orgFrame.mark = frame.mark;
                    if (orgFrame.mark == AnimationMark.AniData) {
                        orgFrame.data = frame.data.clone();
                        orgFrame.layerData = frame.layerData.clone();
                    }
                }
            }
            // Extra snapshot frames are appended as clones, and surplus live frames are removed
            // from the end one at a time. Example: snapshot [data, data, empty, add] against live
            // [data, empty, empty, empty, add] restores index 1, turns index 3 into the add slot
            // and removes index 4.
            if (frames.size() < newFrames.size()) {
                for (int i = frames.size(); i < newFrames.size(); ++i) {
                    frames.add(newFrames.get(i).clone());
                    changedIndex.add(i);
                }
            } else if (frames.size() > newFrames.size()) {
                int num=frames.size()-newFrames.size();
                for (int i = 0; i < num; i++) {
                    int pos=frames.size()-1;
                    frames.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
                LogUtils.logDebug(logTag, "dataList size " + frames.size());
                for (final int index : changedIndex) {
                    // Indices at or past the new list size are skipped.
                    if (index < frames.size()) {
                        LogUtils.logDebug(logTag, "index " + index);
                        notifyItemChanged(index);
                    }
                }
            // The selection is dropped because the restored list may hold a different frame at
            // that index.
            clearSelection();
        }
    }


    @Override
    public void onClick(View v) {
        // Taps past the list end are ignored.
        int curIndex = ((int) v.getTag());
        LogUtils.logDebug(logTag, "onclick " + curIndex);
        if (curIndex >= frames.size()) {
            return;
        }
        AnimationFrame frame = frames.get(curIndex);
        // Tapping the add slot turns it into an empty slot and appends a new add slot while under
        // the cap. At 60 of 60, the slot becomes empty and none is appended. This runs in every
        // edit mode and returns before the mode switch.
        if (frame.mark == AnimationMark.AniAdd) {
            saveSnapshot();

            if (frames.size() <= maxFrameCount) {
                frame.mark = AnimationMark.AniEmpty;
                notifyItemChanged(curIndex);
            }

            if (frames.size() < maxFrameCount) {
                AnimationFrame frameInfo = new AnimationFrame();
                frameInfo.mark = AnimationMark.AniAdd;
                frames.add(frameInfo);
                notifyItemChanged(curIndex + 1);
            }
            return;
        }
        switch (editModel) {
            case AniEditNormal:
                Log.i(logTag,"当前默认");
                if (this.itemClickListener!=null){
                    itemClickListener.onItemClick(v,((int)v.getTag()));
                }

                break;
            // The first tap selects a source, a second tap on it deselects it, and a tap on
            // another frame copies the source there.
            case AniEditCopy:
                if (this.selectPosition==-1){
                    this.setSelectPosition(curIndex);
                }
                else if (this.selectPosition==curIndex){
                   clearSelection();
                }
                else {
                    saveSnapshot();
                    AnimationFrame selectFrame=frames.get(selectPosition);
                    AnimationFrame newFrame=new AnimationFrame();
                    AnimationFrame lastFrame=frames.get(curIndex);//可能是空帧
                    newFrame.mark=selectFrame.mark;
                    if (selectFrame.data!=null){
                        newFrame.data=selectFrame.data.clone();
                        newFrame.layerData=selectFrame.layerData.clone();
                    }
                    // An empty target is replaced by the copy. Any other target gets the copy
                    // inserted before it, shifting it right, unless the list is at the cap; then
                    // only a toast is shown and the selection stays.
                    if (lastFrame.mark==AnimationMark.AniEmpty){
                        frames.set(curIndex,newFrame);
                        notifyItemChanged(curIndex);
                        notifyItemChanged(selectPosition);
                        selectPosition=-1;
                    }else if (frames.size()>=maxFrameCount){
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.slot_maximum));
                    }else {
                        frames.add(curIndex,newFrame);
                        notifyItemChanged(curIndex);
                        notifyItemChanged(selectPosition);
                        selectPosition=-1;
                        // Rows from the insertion point onward are rebound so their index labels
                        // update.
                        notifyItemRangeChanged(curIndex,frames.size()-curIndex+1);
                    }
                    EventBusUtils.post(new AnimationFrameChangedEvent());
                }
                break;
            // Uses the same select, deselect and target sequence as copy, but the source frame is
            // removed.
            case AniEditMove:
                if (this.selectPosition==-1){
                    setSelectPosition(curIndex);
                }
                else if (this.selectPosition==curIndex){
                    clearSelection();
                }
                else {
                    saveSnapshot();
                    AnimationFrame selectFrame=frames.get(selectPosition);
                    AnimationFrame lastF=frames.get(curIndex);//可能是空帧
                    AnimationFrame newFrame=new AnimationFrame();
                    newFrame.mark=selectFrame.mark;
                    if (selectFrame.data!=null){
                        newFrame.data=selectFrame.data.clone();
                        newFrame.layerData=selectFrame.layerData.clone();
                    }
                    // Moving backward removes the source and inserts at the target; source 5 to
                    // target 2 rebinds rows 2 to 5. Moving forward inserts just after the target
                    // and then removes the source, so source 2 to target 5 inserts at 6 and the
                    // frame ends at 5. remove finds the original rather than the copy because
                    // AnimationFrame keeps Object identity equality.
                    if (selectPosition>curIndex){
                        frames.remove(selectFrame);
                        frames.add(curIndex,newFrame);
                        notifyItemRangeChanged(curIndex,selectPosition+1-curIndex);
                        notifyItemChanged(selectPosition);
                        this.selectPosition=-1;
                    }else {
                        frames.add(curIndex+1,newFrame);
                        frames.remove(selectFrame);
                        notifyItemRangeChanged(selectPosition,curIndex+1-selectPosition);
                        notifyItemChanged(selectPosition);
                        this.selectPosition=-1;

                    }
                    Log.i(logTag,"当前移动");
                    EventBusUtils.post(new AnimationFrameChangedEvent());
                }

                break;
            case AniEditDelete:
                Log.i(logTag,"当前删除");
                deleteFrame(curIndex);
                break;
        }

    }

    /**
     * Always returns true so the press is consumed, even for an index past the list end.
     */
    @Override
    public boolean onLongClick(View view) {
        int curIndex = ((int) view.getTag());
        LogUtils.logDebug(logTag, "onLongClick " + curIndex);
        AnimationFrame fr=getFrame(curIndex);
        if (fr==null){
            return true;
        }
        // In Copy or Move mode a long press selects any non-add frame, replacing an existing
        // selection; in Move mode a first selection also saves a snapshot. In other modes the
        // long-press listener receives data and empty frames.
        if (editModel==AniEditModel.AniEditCopy||editModel==AniEditModel.AniEditMove) {
            if (fr.mark != AnimationMark.AniAdd) {
                Log.i(logTag, "长按选中position=" + curIndex);
                if (this.selectPosition == -1) {
                    this.setSelectPosition(curIndex);
                    if (editModel==AniEditModel.AniEditMove){
                        saveSnapshot();
                    }

                } else if (this.selectPosition != curIndex) {
                    clearSelection();
                    setSelectPosition(curIndex);
                }
            }
        }else if (itemLongClickListener!=null&&(fr.mark==AnimationMark.AniData||fr.mark==AnimationMark.AniEmpty)) {
            itemLongClickListener.onItemClick(view, curIndex);
        }
        return true;
    }

    /**
     * Returns null for an index at or past the list end.
     */
    public AnimationFrame getFrame(int index) {
        if (index < frames.size()) {
            return frames.get(index);
        }
        return null;
    }

    /**
     * Concatenates the bytes of data frames in list order, skipping empty and add slots. The first
     * pass sums the lengths so the array is allocated once; three 12288-byte frames give 36864
     * bytes.
     */
    public byte[] getFrameBytes() {
        int length = 0;
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                length += frame.data.length;
            }
        }
        byte[] allData = new byte[length];
        int index = 0;
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                System.arraycopy(frame.data, 0, allData, index, frame.data.length);
                index += frame.data.length;
            }
        }
        return allData;
    }

    /**
     * Returns one entry per slot so that positions line up: a copy of the bytes for data frames
     * and an empty array otherwise. When empty is set, the slot at emptyIndex (neither the first
     * slot nor the add slot) whose bytes are all zero takes the previous frame's bytes, or an
     * empty array if that frame holds no data.
     */
    public ArrayList<byte[]> getFrameByteList(boolean empty, int emptyIndex) {
        ArrayList<byte[]> dataList = new ArrayList<>();
        for (int index = 0; index < frames.size(); ++index) {
            AnimationFrame frame = frames.get(index);
            if (empty && emptyIndex == index && index > 0 && frame.mark != AnimationMark.AniAdd) {
                //空帧需要放入前一帧的数据
                if (CommonUtil.isAllZero(frame.data)) {
                    AnimationFrame prevFrame = frames.get(index - 1);
                    if (prevFrame.mark == AnimationMark.AniData) {
                        dataList.add(prevFrame.data.clone());
                    } else {
                        dataList.add(new byte[]{});
                    }
                    continue;
                }
            }

            if (frame.mark == AnimationMark.AniData) {
                dataList.add(frame.data.clone());
            } else {
                dataList.add(new byte[]{});
            }
        }

        return dataList;
    }
    public int getCellSize() {
        return cellSize;
    }
    public void setItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnItemLongClickListener(ItemClickListener itemClickListener) {
        this.itemLongClickListener = itemClickListener;
    }
    /**
     * The old highlight is cleared before the new index is set and its row redrawn; the log shows
     * the previous index.
     */
    public void setSelectPosition(int position){
        LogUtils.logDebug(logTag,"当前选中的位置是="+this.selectPosition);
        clearSelection();
        this.selectPosition=position;
        notifyItemChanged(position);
    }

    /**
     * Works like getFrameByteList, with null standing for non-data slots and the same
     * previous-frame substitution for emptyIndex.
     */
    public ArrayList<LayerDataBean> getLayerDataList(boolean empty, int emptyIndex) {
        ArrayList<LayerDataBean> dataList = new ArrayList<>();
        for (int index = 0; index < frames.size(); ++index) {
            AnimationFrame frame = frames.get(index);
            if (empty && emptyIndex == index && index > 0 && frame.mark != AnimationMark.AniAdd) {
                //空帧需要放入前一帧的数据
                if (CommonUtil.isAllZero(frame.data)) {
                    AnimationFrame prevFrame = frames.get(index - 1);
                    if (prevFrame.mark == AnimationMark.AniData) {
                        dataList.add(prevFrame.layerData.clone());
                    } else {
                        dataList.add(null);
                    }
                    continue;
                }
            }

            if (frame.mark == AnimationMark.AniData) {
                dataList.add(frame.layerData.clone());
            } else {
                dataList.add(null);
            }
        }

        return dataList;
    }

    /**
     * Only data frames that have layers contribute, so list indices stop matching grid positions
     * once any slot is empty or has no layers.
     */
    public List<LayerDataBean> getAllLayerData() {
        List<LayerDataBean> list = new ArrayList<LayerDataBean>();
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                if (frame.layerData != null) {
                    list.add(frame.layerData.clone());
                }
            }
        }
        return list;
    }

    public StrokeImageView findStrokeImageView( FrameViewHolder holder, int id){
        return (StrokeImageView) holder.view.findViewById(id);
    }
    public TextView findTextView( FrameViewHolder holder, int id){
        return (TextView) holder.view.findViewById(id);
    }
    /**
     * Empty and add slots are not counted.
     */
    public int getDataFrameCount() {
        int frameCount = 0;
        for (AnimationFrame frame : frames) {
            if (frame.mark == AnimationMark.AniData) {
                ++frameCount;
            }
        }
        return frameCount;
    }

    /**
     * Builds twelve slots, all empty except the last, which becomes the add slot in Gallery16
     * mode. The list reference is replaced without sending any adapter notification.
     */
    public void initFrames() {
        frames = new ArrayList<>();
        for (int i = 0; i < defaultFrameCount; i++) {
            AnimationFrame newItem = new AnimationFrame();
            if (i==defaultFrameCount-1&&galleryMode==DeviceFunction.GalleryModeEnum.Gallery16){
                newItem.mark=AnimationMark.AniAdd;
            }else
            newItem.mark = AnimationMark.AniEmpty;
            frames.add(newItem);
        }
    }
    /**
     * Holds the item root view and the frame it was last bound to; the drag selection callbacks do
     * nothing.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public AnimationFrame frame;
        View view;
        public FrameViewHolder( View itemView) {
            super(itemView);
            view = itemView;
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }

}
