/*
 * Binds PixelBean items into rows, each holding a StrokeImageView preview plus either a compact
 * name block or a full block with counters, date, size and the author's info. The adapter
 * registers itself with EventBus when it is built. SandEvent and DrawPixelsEvent then redraw only
 * the preview of the row at currentPosition, which the caller keeps updated through
 * setCurrentPosition. Animations follow the row lifecycle: attaching resumes them, detaching
 * pauses them, and playDynamic stops the static playback before starting one row.
 * stopAllAnimations is the teardown call: it unregisters from the bus and stops the animations of
 * every laid-out row. Author info loads asynchronously for each row, guarded by a position tag.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.preview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.draw.DrawPixelsEvent;
import com.dormetec.Dormetec.event.sand.SandEvent;
import com.dormetec.Dormetec.http.response.cloudV2.GetSomeoneInfoResponseV2;
import com.dormetec.Dormetec.utils.CountryFlagUtils;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModelV2;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CloudPreviewAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
    /**
     * The simple class name, used as the log tag.
     */
    private String tag = this.getClass().getSimpleName();
    /**
     * The row index that incoming draw and sand events are rendered into. It starts at 0, so
     * events go to the first item until the caller sets it.
     */
    int currentPosition = 0;
    /**
     * Read only while binding; setCompact does not refresh rows, so rows already bound keep their
     * layout until they are rebound.
     */
    private boolean compact;

    public String formatDate(long date) {
        return DateFormatUtil.formatDate(date);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public CloudPreviewAdapter(List<PixelBean> list) {
        super(R.layout0c.item_mix_sound_2, list);
        // Registration happens on construction; stopAllAnimations is the only place here that
        // unregisters.
        EventBusUtils.registerIfNeeded(this);
    }

    /**
     * findViewByPosition returns a view only for rows currently laid out, so off-screen rows give
     * null and every caller must check. This requires the adapter to be attached to a RecyclerView
     * that has a layout manager.
     */
    private StrokeImageView findPreviewView(int index) {
        View view = getRecyclerView().getLayoutManager().findViewByPosition(index);
        StrokeImageView preViewView = null;
        if (view != null) {
            preViewView = ((StrokeImageView) view.findViewById(R.id09.spi_preview));
        }
        return preViewView;
    }

    @SuppressLint("CheckResult")
    public void loadUserInfo(final BaseViewHolder helper, int id) {
        // A user id of 0 sends no request, so the row's author views stay as they were last bound.
        if (id == 0) {
            return;
        }
            // No scheduler is chosen here, so the thread the reply arrives on is decided by
            // getSomeoneInfo.
            CloudModelV2.getInstance().getSomeoneInfo(id, false).subscribe(new Consumer<GetSomeoneInfoResponseV2>() {
                @Override
                public void accept(GetSomeoneInfoResponseV2 response) throws Exception {
                    // The reply can arrive after this holder was rebound to another row. Avatar,
                    // name, level and flag are written only while the tag set in bindItemExtras
                    // still equals this holder's position.
                    if ((Integer) helper.getView(R.id09.cloud_preview_adapter_view_11).getTag() == helper.getLayoutPosition()) {
                        ((StrokeImageView) helper.getView(R.id09.preViewHead)).setImageViewWithFileId(response.getHeadId());
                        ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_11)).setText(response.getNickName());
                        ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_7)).setText("Lv." + response.getLevel());
                        // The flag is chosen from both the ISO country code and the region id.
                        CountryFlagUtils.setCountryFlag((ImageView) helper.getView(R.id09.cloud_preview_adapter_view_2), response.getCountryISOCode(), response.getRegionId());
                    }
                }
            }, new Consumer<Throwable>() {
                // A failed request is ignored, which leaves the row's author views unchanged.
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
    }

    public boolean isCompact() {
        return compact;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        StrokeImageView spi_preview = holder.getView(R.id09.spi_preview);
        int position=holder.getLayoutPosition();
        // The range check skips holders whose layout position is -1 or beyond the data, such as
        // rows that were just removed.
        if(spi_preview !=null && position>=0 && position<getData().size() ){
            spi_preview.pauseAnimator();
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void stopAllAnimations() {
        // Unregistering first stops further events from redrawing previews while the rows are
        // being stopped.
        EventBusUtils.unregister(this);
        stopDynamicPlay();
        RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();

        // The loop runs over the whole data size, but only rows that are laid out return a view;
        // both the preview and the avatar are stopped in each of them.
        for (int j = 0; j < getData().size(); j++) {
            View view = layoutManager.findViewByPosition(j);
            if (view != null) {
                StrokeImageView preViewView = (StrokeImageView) view.findViewById(R.id09.spi_preview);
                if (preViewView != null) {
                    preViewView.stopAni();
                    LogUtils.logDebug(tag, "StopAni " + j);
                }
                StrokeImageView preViewHead = (StrokeImageView) view.findViewById(R.id09.preViewHead);
                if (preViewHead != null) {
                    preViewHead.stopAni();
                    LogUtils.logDebug(tag, "StopHead " + j);
                }
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        // Changes only which row receives events; no row is rebound.
        this.currentPosition = currentPosition;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void playDynamic(int position) {
        // The current playback is stopped first so only one item plays at a time. If the requested
        // row is not on screen, nothing plays afterwards.
        stopDynamicPlay();
        PixelBean pixelBean = getItem(position);
        StrokeImageView preViewView = findPreviewView(position);
        if (pixelBean != null && preViewView != null) {
            preViewView.tryToDynamicPlay(mContext, pixelBean);
        }
    }

    public void stopDynamicPlay() {
        // Called on the StrokeImageView class itself rather than on a row view.
        StrokeImageView.stopDynamicPlay();
    }

    /**
     * sand 的事件处理
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onMessageEvent(SandEvent event) {
        // getItem gives null when currentPosition is outside the data, for example when the list
        // is empty, and the event is then dropped.
        PixelBean pixelBean = getItem(currentPosition);
        if (pixelBean == null) {
            return;
        }
        LogUtils.logDebug(tag, "Sand  name " + pixelBean.getName() + " type " + pixelBean.getType());
        StrokeImageView previewView = findPreviewView(currentPosition);
        if (previewView != null) {
            // Only items of an all-sand type take sand frames. The bitmap is built on the
            // computation scheduler and set on the main thread.
            if (pixelBean.isAllSandType()) {
                io.reactivex.Observable.fromCallable(() -> BitmapUtil.fromPixelArray(event.data, event.width, event.height)).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        previewView.setImageBitmap(bitmap, 1);
                    }
                });
            }
        }
    }

    @Subscribe
    @SuppressLint("CheckResult")
    public void onMessageEvent(DrawPixelsEvent event) {//画板的消息接受处理
        PixelBean pixelBean = getItem(currentPosition);
        if (pixelBean == null) {
            return;
        }
        LogUtils.logDebug(tag, "name " + pixelBean.getName() + " type " + pixelBean.getType() + "       " + currentPosition + "        ");
        // Looked up before the type check; a null view means the row is off screen and nothing is
        // drawn.
        StrokeImageView previewView = findPreviewView(currentPosition);
        if (pixelBean.isLedType()) {
            int[] pixels = event.pixels;
            // The frame side is inferred from the pixel count divided by 256 (a 16×16 frame). For
            // example, 256 pixels give 1, so scale 1 and a 16×16 bitmap; 1024 pixels give 4, so
            // scale 2 and a 32×32 bitmap. Any other ratio keeps scale 1.
            int byteSize = pixels.length / 256;
            int finalScale = 1;
            if (byteSize == 1) {
                finalScale = 1;
            } else if (byteSize == 4) {
                finalScale = 2;
            }
            if (previewView != null) {
                final int finalScale1 = finalScale;
                // just() emits on the calling thread, so observeOn is what moves the bitmap
                // creation onto the computation scheduler.
                io.reactivex.Observable.just(pixels).observeOn(io.reactivex.schedulers.Schedulers.computation()).map(new Function<int[], Bitmap>() {
                    @Override
                    public Bitmap apply(int[] ints) throws Exception {
                        // createBitmap throws when the array holds fewer than width × height
                        // colors, for example fewer than 256. That error reaches the error
                        // consumer below and is only logged.
                        return Bitmap.createBitmap(ints, 16 * finalScale1, 16 * finalScale1, Bitmap.Config.ARGB_8888);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                previewView.setImageBitmap(bitmap, 1);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.logError(tag,""+throwable.getMessage());
                            }
                        });

            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final PixelBean item) {
        final StrokeImageView ss = helper.getView(R.id09.spi_preview);
        ss.setDynamicShowText(true);
        // The preview is filled before the extras so the image is in place even when the author
        // request later fails or is skipped.
        ss.setImageWithPixelBean(item);
        bindItemExtras(helper, item);
    }

    private void bindItemExtras(BaseViewHolder helper, PixelBean item) {
        ImageView micImage = helper.getView(R.id09.micImage);
        // These checks only hide the mic image; nothing here sets it visible again.
        if (DeviceFunction.MicEnum.getMode() == DeviceFunction.MicEnum.NotMic) {
            micImage.setVisibility(View.GONE);
        }
        if (!DeviceFunction.getInstance().micEnabled) {
            micImage.setVisibility(View.GONE);
        }
        // In Pixoo64Arch mode two controls are hidden, and micImage's left edge is re-anchored to
        // the parent's left, since 0 is ConstraintSet.PARENT_ID.
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.Pixoo64Arch) {
            helper.getView(R.id09.cloud_preview_adapter_view_5).setVisibility(View.GONE);
            helper.getView(R.id09.cloud_preview_adapter_view_4).setVisibility(View.GONE);
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout layout = helper.getView(R.id09.layout);
            set.clone(layout);
            set.connect(R.id09.micImage, ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
            set.applyTo(layout);
        }
        // This tag is the position that loadUserInfo's guard compares against. It is rewritten on
        // every bind, so the latest binding of a holder wins.
        helper.setTag(R.id09.cloud_preview_adapter_view_11, helper.getLayoutPosition());
        // These ids route taps and long taps to the adapter's item-child listeners set by the
        // host. spi_preview is registered for both click and long click.
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_2);
        helper.addOnLongClickListener(R.id09.spi_preview);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_20);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_22);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_view_7);
        helper.addOnClickListener(R.id09.preViewHead);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_view_5);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_21);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_13);
        helper.addOnClickListener(R.id09.spi_preview);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_18);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_15);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_17);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_19);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_view_4);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_14);
        helper.addOnClickListener(R.id09.cloud_preview_adapter_on_click_listener_16);
        helper.addOnClickListener(R.id09.micImage);
        helper.addOnLongClickListener(R.id09.cloud_preview_adapter_on_long_click_listener);
        // The image is reset and any running animation cleared on every bind, so a recycled row
        // does not carry over the previous item's state.
        helper.setImageResource(R.id09.cloud_preview_adapter_view_5, R.drawable.cloud_preview_adapter_image_resource);
        ImageView btn_pause = helper.getView(R.id09.cloud_preview_adapter_view_5);
        btn_pause.clearAnimation();

        // Compact rows show only the name in the alternate container and request no author info.
        if (compact) {
            helper.getView(R.id09.layout).setVisibility(View.GONE);
            helper.getView(R.id09.cloud_preview_adapter_view).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_9)).setText("" + item.getName());
        } else {//全尺寸
            helper.getView(R.id09.layout).setVisibility(View.VISIBLE);
            helper.getView(R.id09.cloud_preview_adapter_view).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_12)).setText("" + CloudViewMode.formatCount(item.getWatchCnt()));
            ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_8)).setText("" + CloudViewMode.formatCount(item.getLikeCnt()));
            ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_10)).setText("" + CloudViewMode.formatCount(item.getMessageCnt()));
            ((TextView) helper.getView(R.id09.cloud_preview_adapter_view_6)).setText(formatDate(item.getDate()));
            ((TextView) helper.getView(R.id09.cloud_preview_adapter_on_long_click_listener)).setText(item.getName());

            // Only a value of exactly 1 shows the liked image; any other value shows the other
            // one.
            if (item.isLike() == 1) {
                ((ImageView) helper.getView(R.id09.cloud_preview_adapter_view_3)).setImageResource(R.drawable.cloud_preview_adapter_image_resource_3);
            } else {
                ((ImageView) helper.getView(R.id09.cloud_preview_adapter_view_3)).setImageResource(R.drawable.cloud_preview_adapter_image_resource_2);
            }
            // TextUtils.isEmpty treats both null and "" as no music, which hides the indicator.
            if (!TextUtils.isEmpty(item.getMusicFileId())) {
                helper.setVisible(R.id09.cloud_preview_adapter_visible, true);
            } else {
                helper.setVisible(R.id09.cloud_preview_adapter_visible, false);
            }
            // The size label multiplies the counts by 16 before concatenation. For example, rowCnt
            // 2 and columnCnt 2 give "#32X32".
            helper.setText(R.id09.cloud_preview_adapter_text, "#" + item.getRowCnt() * 16 + "X" + item.getColumnCnt() * 16);
            // Called after the tag is set at the top of this method, so the reply's guard sees the
            // current position.
            loadUserInfo(helper, item.getUserId());
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        int position=holder.getLayoutPosition();
        StrokeImageView spi_preview = holder.getView(R.id09.spi_preview);
        // Uses the same range guard as detaching, and passes the position to the preview so it can
        // resume that row's animation.
        if(spi_preview!=null && position>=0 && position<getData().size() ){
            spi_preview.resumeAnimator(position);
        }
        super.onViewAttachedToWindow(holder);
    }
}
