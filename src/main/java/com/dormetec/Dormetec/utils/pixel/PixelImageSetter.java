package com.dormetec.Dormetec.utils.pixel;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;
import com.dormetec.Dormetec.utils.render.BaseRenderer;
import com.dormetec.Dormetec.utils.render.PlanetRenderer;
import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.SandRenderer;
import com.dormetec.Dormetec.utils.render.ScrollRenderer;
import com.dormetec.Dormetec.utils.render.TextRenderer;
import com.dormetec.Dormetec.view.custom.Pixel.PixelTextImageView;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Draws works into a StrokeImageView: the frames through the renderer of the work's kind, off the
 * main thread, then handed to the view to play; the scrolling text's dots one step at a time.
 */
public class PixelImageSetter {
    private Disposable loading;
    private TextRenderer textRenderer;
    /** Set by views that show works as they go to a device (the clock editor). */
    private boolean transferFlag;

    public void setTransferFlag(boolean transferFlag) {
        this.transferFlag = transferFlag;
    }

    private static RenderParams paramsOf(PixelBean bean) {
        RenderParams params = new RenderParams();
        params.bean = bean;
        return params;
    }

    /** Renders the work's frames (only the first unless the view shows all) and plays them in the view. */
    @SuppressLint("CheckResult")
    public void loadPixelBean(final StrokeImageView view, final PixelBean bean) {
        if (loading != null) {
            loading.dispose();
        }
        if (bean == null) {
            return;
        }
        loading = Observable.fromCallable(() -> {
            List<Bitmap> frames;
            int delay = bean.getSpeed();
            if (bean.isAllPlanetType()) {
                frames = new PlanetRenderer().renderBeans(bean);
            } else {
                BaseRenderer renderer;
                if (bean.isAllSandType()) {
                    renderer = new SandRenderer();
                } else if (bean.isScrollType()) {
                    renderer = new ScrollRenderer();
                } else {
                    renderer = new TextRenderer();
                    // text the view plays itself is left out of the frames
                    renderer.setSkipText(view.dynamicShowText);
                }
                renderer.applyParams(paramsOf(bean));
                frames = renderer.renderFrames();
                delay = renderer.getDelay();
            }
            List<BitmapDrawable> drawables = new ArrayList<>();
            int count = view.isDynamicShowAll() ? frames.size() : Math.min(1, frames.size());
            for (int i = 0; i < count; i++) {
                drawables.add(new BitmapDrawable(GlobalApplication.getInstance().getResources(), frames.get(i)));
            }
            return new Object[]{drawables, delay};
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            view.setBitmapS((List<BitmapDrawable>) result[0], (Integer) result[1], 0, 1, bean.getName());
        }, Throwable::printStackTrace);
    }

    /** A cloud work by its file id, from the memory cache or downloaded, then drawn as loadPixelBean. */
    @SuppressLint("CheckResult")
    public void loadFileId(final StrokeImageView view, final String fileId) {
        if (loading != null) {
            loading.dispose();
        }
        loading = Observable.fromCallable(() -> {
            byte[] data = PixelMemoryCache.getInstance().getCacheData(fileId);
            if (data == null) {
                try {
                    data = BaseParams.downloadFileSync(fileId);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
                PixelMemoryCache.getInstance().putPixelData(fileId, data);
            }
            return PixelBean.initWithCloudData(data);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> loadPixelBean(view, bean), Throwable::printStackTrace);
    }

    /** Prepares the work's scrolling text for setMultiText. */
    public void initMultiText(PixelBean bean) {
        textRenderer = new TextRenderer();
        textRenderer.applyParams(paramsOf(bean));
        textRenderer.prepareText();
    }

    /** Shows step index of the scrolling text: its dots are worked out off the main thread. */
    @SuppressLint("CheckResult")
    public void setMultiText(final PixelTextImageView textView, final int index) {
        final TextRenderer renderer = textRenderer;
        if (textView == null || renderer == null) {
            return;
        }
        Observable.fromCallable(() -> renderer.getTextPixels(index))
                .subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(textView::setDotPosList, Throwable::printStackTrace);
    }
}
