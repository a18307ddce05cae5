/*
 * Draws a preview of clock elements, turning each ClockEditInfo with a non-empty fileId into a
 * StrokeImageView placed at its x and y. Calling setDataList replaces the list and rebuilds the
 * container. Each PixelBean is built from its fileId on an io thread, then sized and positioned on
 * the main thread. Coordinates are on a 128-unit canvas and scaled onto a 200 dp preview.
 */
package com.dormetec.Dormetec.view.fragment.clockEdit.view;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.response.clockEdit.ClockClassifyItemListResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ClockEditImageView extends FrameLayout {
    private Context context;
    /**
     * Preview edge length in dp that the whole canvas maps onto.
     */
    private float displaySize = 200.0f;
    List dataList = new ArrayList();
    /**
     * Edge length of the source canvas, in the same units as ClockEditInfo x and y and the
     * PixelBean sizes.
     */
    private int canvasSize = 128;
    private String logTag = getClass().getSimpleName();
    /**
     * Holds the pending loads of the current list so a rebuild can drop the earlier ones.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    private void initView(Context context) {
        this.context = context;
        LogUtils.logDebug(this.logTag, "initView");
    }

    private void refreshView() {
        LogUtils.logDebug(this.logTag, "refreshView");
        FrameLayout flContainer = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.view_clock_edit_image_fl_container, this).findViewById(R.id.fl_container);
        // Pending loads are cancelled before the views are cleared, so a late result from the old
        // list cannot add a view to the new layout.
        loadDisposables.clear();
        flContainer.removeAllViews();
        for (ClockEditInfo info : (List<ClockEditInfo>) this.dataList) {
            final StrokeImageView view = new StrokeImageView(this.context);
            view.setTransferFlag(true);
            // Entries whose fileId is null or empty get no view at all.
            if (!TextUtils.isEmpty(info.fileId)) {
                // The single emitted value only starts the chain, so that PixelBean.initWithFileId
                // runs on an io thread.
                loadDisposables.add(Observable.just(Integer.valueOf(1)).subscribeOn(Schedulers.io()).map(new Function() {
                    public PixelBean parse(Integer integer) {
                        return PixelBean.initWithFileId(info.fileId);
                    }

                    public Object apply(Object obj) {
                        return parse((Integer) obj);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
                    public void display(PixelBean input) {
                        view.setImageWithPixelBean(input);
                        view.setBackgroundColor(ClockEditImageView.this.getResources().getColor(R.color.danmaku_color_dialog_color_drawable));
                        // scale the canvas coordinates to the preview size
                        Context viewContext = ClockEditImageView.this.context;
                        // Pixel width is cell width times column count, and the height below uses
                        // cell height times row count in the same way.
                        int width = input.getWidth() * input.getColumnCnt();
                        float displaySize = ClockEditImageView.this.displaySize;
                        // Each size is scaled by displaySize over canvasSize; for example a width
                        // of 64 gives 64 × 200 / 128 = 100 dp, which dp2px then turns into pixels.
                        LayoutParams lp = new LayoutParams(DensityUtil2.dp2px(viewContext, (float) ((width * displaySize) / ((float) ClockEditImageView.this.canvasSize))), DensityUtil2.dp2px(ClockEditImageView.this.context, (float) ((input.getHeight() * input.getRowCnt() * displaySize) / ((float) ClockEditImageView.this.canvasSize))));
                        // Margins use the same factor, so an x of 32 gives 32 × 200 / 128 = 50 dp
                        // from the left edge.
                        lp.leftMargin = DensityUtil2.dp2px(ClockEditImageView.this.context, (info.x * displaySize) / ((float) ClockEditImageView.this.canvasSize));
                        lp.topMargin = DensityUtil2.dp2px(ClockEditImageView.this.context, (info.y * displaySize) / ((float) ClockEditImageView.this.canvasSize));
                        // Views are added in the order their loads finish, so overlapping elements
                        // may stack in an order that differs from the list.
                        flContainer.addView(view, lp);
                    }

                    public void accept(PixelBean input) {
                        display(input);
                    }
                }));
            }
        }
    }

    /**
     * Keeps the caller's list and rebuilds the preview straight away.
     */
    public void setDataList(List<ClockEditInfo> dataList) {
        this.dataList = dataList;
        refreshView();
    }

    public ClockEditImageView(Context context) {
        super(context);
        initView(context);
    }

    public ClockEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClockEditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * One clock element: its position on the 128-unit canvas, its image fileId and the catalog
     * item it came from, where a null item marks an empty slot in ClockEditItemAdapter.
     */
    public static class ClockEditInfo {
        public int x;
        public int y;
        public int width;
        public int height;
        public int type;
        public String fileId;
        public ClockClassifyItemListResponse.ClassifyListJson.ItemListJson item;
    }
}
