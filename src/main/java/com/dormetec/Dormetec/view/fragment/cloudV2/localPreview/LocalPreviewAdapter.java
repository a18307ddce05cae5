/*
 * Shows locally stored works in a list, drawing each in a StrokeImageView and routing its buttons
 * to the adapter's child click and long-click listeners. The adapter subscribes to EventBus when
 * built. For the selected row, each LedDataEvent pixel array becomes a bitmap on an IO thread and
 * is set on that row's image view on the main thread. Bound image views are kept in a weak set so
 * releaseAll can release them, and releaseAll is also where the subscription ends.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.localPreview;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.LedDataEvent;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.Observable;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class LocalPreviewAdapter extends BaseQuickAdapter<CloudLocalModel.LocalBeanItem, BaseViewHolder> {
    private String tag = getClass().getSimpleName();
    private CloudLocalModel model = new CloudLocalModel();

    /**
     * Weak-keyed, so garbage-collected image views drop out by themselves, and a recycled view
     * bound again is stored once.
     */
    private Set activeViews = Collections.newSetFromMap(new WeakHashMap<>());

    public LocalPreviewAdapter(List<CloudLocalModel.LocalBeanItem> data) {
        super(R.layout.item_local_preview, data);
        // Pairs with the unregister in releaseAll; until that runs the adapter keeps receiving
        // events.
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * Returns the image view of the on-screen row at selectedPosition, or null when the layout
     * manager has no view there, for example when it is scrolled off screen.
     */
    private StrokeImageView findSelectedImageView(int index) {
        View view = getRecyclerView().getLayoutManager().findViewByPosition(selectedPosition);
        if(null != view) {
            return view.findViewById(R.id.localImageView);
        }
        return null;
    }

    /**
     * Registers child view ids so taps and long presses reach the adapter's item child listeners,
     * shows the name, and hides the preview button when the device reports no preview support.
     */
    private void bindItem(BaseViewHolder helper, CloudLocalModel.LocalBeanItem item) {
        helper.addOnLongClickListener(R.id.localImageView);

        helper.addOnClickListener(R.id.cloud_works_details_list_fragment_tip_2);
        helper.addOnClickListener(R.id.localImageView);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener_6);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener_2);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener_4);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener_7);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener_5);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener);
        helper.addOnClickListener(R.id.local_preview_adapter_on_click_listener_3);
        helper.addOnClickListener(R.id.cover_iv, R.id.design_iv, R.id.design_tv, R.id.help_tv, R.id.delete_iv, R.id.info_iv, R.id.photo_frame_iv,
                R.id.photo_frame_tv, R.id.publish_iv, R.id.share_iv, R.id.share_tv, R.id.play_iv, R.id.play_tv, R.id.avatar_iv);
        TextView textView = helper.getView(R.id.textView_2);
        textView.setText(item.name);
        if (!DeviceFunction.getInstance().previewButtonSupported) {
            helper.getView(R.id.local_preview_adapter_on_click_listener_5).setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudLocalModel.LocalBeanItem item) {
        StrokeImageView localImageView = helper.getView(R.id.localImageView);
        localImageView.setDynamicShowAll(true);
        localImageView.setImageViewWithLocalBean(item);
        activeViews.add(localImageView);

        bindItem(helper, item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Edits the stored item in place, then notifyItemChanged rebinds the row so convert shows the
     * new name. Position must be a valid index into getData().
     */
    public void updateItemName(String name, int position) {
        CloudLocalModel.LocalBeanItem localBeanItem = getData().get(position);
        localBeanItem.name = name;
        notifyItemChanged(position);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    public void releaseAll() {
        // Unregistering comes before the early return so events stop even when the adapter was
        // never attached to a RecyclerView.
        EventBusUtils.unregister(this);
        if (getRecyclerView() == null) {
            return;
        }
        LogUtils.logDebug(tag, "stopAllAni - active views count: " + activeViews.size());

        for (Object v : activeViews) {
            StrokeImageView imageView = (StrokeImageView)v;
            if(null != imageView) {
                imageView.release();
                LogUtils.logDebug(tag, "release StrokeImageView: " + imageView.hashCode());
            }
        }

        activeViews.clear();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Row that live LED frames are drawn into. It starts at 0 and changes only through
     * setSelectedPosition.
     */
    int selectedPosition = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void onMessageEvent(LedDataEvent event) {
        StrokeImageView siv_my_creation = findSelectedImageView(selectedPosition);

        // Stops when there is no item at the selected position. Only items of type 1 go on to show
        // live frames.
        if(null == getItem(selectedPosition)) {
            return;
        }
        int type = getItem(selectedPosition).type;
        if (type != 1) {
            return;
        }
        int[] pixels = event.pixels;
        // Each 16x16 block holds 256 pixels; four blocks make a 32x32 frame
        int blockNumber = pixels.length / 256;
        // Picks the bitmap side. 256 pixels give one block, so scale 1 and 16x16. 1024 pixels give
        // four blocks, so scale 2 and 32x32. Any other count keeps scale 1.
        int scale = 1;
        if (blockNumber != 1) {
            if (blockNumber == 4) {
                scale = 2;
            }
        }
        if (siv_my_creation != null) {
            // Copied into an effectively final local so the anonymous Function can capture it. The
            // bitmap is built off the main thread, then set on the main thread, where views must
            // be touched.
            int finalScale = scale;
            Observable.just(pixels).observeOn(Schedulers.io()).map(new Function<int[], Bitmap>() {
                @Override
                public Bitmap apply(int[] colors) {
                    return Bitmap.createBitmap(colors, finalScale * 16, finalScale * 16, Bitmap.Config.ARGB_8888);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) {
                    siv_my_creation.setImageBitmap(bitmap);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Failures are only logged, and the image view keeps its previous picture.
                    LogUtils.logError(tag, throwable.getMessage() + "");
                }
            });
        }
    }
}
