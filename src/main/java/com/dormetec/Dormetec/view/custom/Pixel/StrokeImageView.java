/*
 * Stacks several layers in a FrameLayout to show pixel artwork: a PixelImageView for the picture,
 * a PixelGridView that draws grid lines over it, and a background view. A planet view and a
 * scrolling-text view are added on demand. Content can come from resources, bitmaps, frame lists,
 * file ids, URLs, PixelBeans or local gallery items, and most of these paths call setNormalView
 * first to restore the three base layers and drop the planet view. Planet and text playback share
 * one static Disposable across all instances, so tryToDynamicPlay on any view stops the playback
 * that any other view started.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.http.GlideApp;
import com.bumptech.glide.signature.ObjectKey;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.pixel.PixelImageSetter;
import com.dormetec.Dormetec.view.fragment.cloudV2.me.model.CloudLocalModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StrokeImageView extends FrameLayout {
    private String TAG=StrokeImageView.class.getName();
    private PixelImageView imageView;
    private PixelGridView gridView;
    private View backGroundView;
    private String name = "";
    private PixelPlanetView planetView;
    private PixelTextImageView textView;
    private PixelImageSetter setImage=new PixelImageSetter();
    /**
     * Static, so at most one planet or text playback runs for the whole class at a time.
     */
    private static Disposable dynamicDisp;
    public boolean dynamicShowText=false;
    /** A frame delay in milliseconds that overrides the work's own; 0 keeps the work's. */
    public int forceSpeed = 0;

    public StrokeImageView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Static count of views created, used only in the debug log.
     */
    private static int cnt;
    /**
     * Children are added in drawing order, so the background view, added last, is drawn over the
     * image and grid; the tag is set to 0 for each new view.
     */
    private void initView(Context context, AttributeSet attrs) {
        LogUtils.logDebug(TAG,"add cnt "+ (++cnt));
        setTag(0);
        imageView = new PixelImageView(context);
        addView(imageView);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);
        gridView = new PixelGridView(context);
        addView(gridView);
        ViewGroup.LayoutParams params1 = gridView.getLayoutParams();
        params1.width = LayoutParams.MATCH_PARENT;
        params1.height = LayoutParams.MATCH_PARENT;
        gridView.setLayoutParams(params1);
        backGroundView = new View(context);
        addView(backGroundView);
        ViewGroup.LayoutParams params2 = backGroundView.getLayoutParams();
        params2.width = LayoutParams.MATCH_PARENT;
        params2.height = LayoutParams.MATCH_PARENT;
        backGroundView.setLayoutParams(params2);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.StrokeImageView);
        // first attribute of StrokeImageView: the source image
        int src = arr.getResourceId(R.styleable.StrokeImageView_strokeSrc, -1);
        // With attrs null, as from the one-argument constructor, no attribute is found and src
        // stays -1.
        if (src != -1) {
            imageView.setImageResource(src);
        }
        arr.recycle();
    }

    public Drawable getDrawable() {
        return imageView.getDrawable();
    }

    public int getImageLevel() {
        return imageView.getImageLevel();
    }


    /**
     * The text view is created once and reused. Its width is this view's current width, which is 0
     * before layout, and its height is the bean's column count times its width.
     */
    public void initImageMultiText(Context context,PixelBean pixelBean){
        if (textView==null){
            textView=new PixelTextImageView(context);
            addView(textView);
        }
        int width=this.getWidth();
        int height=pixelBean.getColumnCnt()*pixelBean.getWidth();
        textView.setInfo(width,height,pixelBean.getTextJson());
        setImage.initMultiText(pixelBean);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void pauseAnimator() {
        imageView.pauseAnimator();
    }
    public void removeImageMultiText(){
        if (textView!=null){
            removeView(textView);
            textView=null;
        }
    }

    /**
     * circleCount is ignored; the image view just resumes its animator.
     */
    public void resumeAnimator(int circleCount) {
        imageView.resumeAnimatore();
    }

    /**
     * The grid lines are set from pixelMultiple and pixelLine before the animator is built on the
     * image view.
     */
    public ObjectAnimator setAnimator(LevelListDrawable levelListDrawable, int durationMills, int pixelMultiple, int pixelLine, int... values) {
        gridView.setLine(pixelMultiple, pixelLine);
        return imageView.setAnimator(levelListDrawable, durationMills, values);
    }

    public void setBackGroundDrawable(Drawable background) {
        backGroundView.setBackgroundDrawable(background);
    }

    /**
     * forceSpeed, when positive, replaces mills. A null or empty list changes nothing, not even
     * the layers. A single bitmap is shown still; several become levels 0..n-1 of a
     * LevelListDrawable played over mills*n, so four frames at 100 ms give a 400 ms cycle over
     * values 0 to 4. The grid size comes from the first frame.
     */
    public void setBitmapS(List<BitmapDrawable> bitmaps, int mills, int showBigBit, int imageMultiple, String name) {
        if (forceSpeed > 0) {
            mills = forceSpeed;
        }
        if (bitmaps != null && bitmaps.size() != 0) {
            setNormalView();
            gridView.setName(name);
            if (bitmaps.size() == 1) {
                setImageBitmap(bitmaps.get(0).getBitmap(), imageMultiple);
            } else {
                LevelListDrawable levelListDrawable = new LevelListDrawable();
                for (int i = 0; i < bitmaps.size(); i++) {
                    levelListDrawable.addLevel(i, i, bitmaps.get(i));
                }
                int durationMills = mills * bitmaps.size();
                Bitmap bitmap = bitmaps.get(0).getBitmap();
                gridView.setImageZoom(imageMultiple);
                gridView.setLine(bitmap.getWidth(), bitmap.getHeight());
                imageView.setAnimator(levelListDrawable, durationMills, 0, bitmaps.size());
            }
        }
    }

    public void setDrawLine(boolean drawLine) {
        gridView.setDrawLine(drawLine);
    }

    public void setDrawLineOnlyFlag(boolean onlyFlag) {
        gridView.setDrawLineOnlyFlag(onlyFlag);
    }

    public void setDynamicShowText(boolean show){
        this.dynamicShowText=show;
    }

    /**
     * The zoom is set before the bitmap so the grid lines drawn for the new size use it.
     */
    public void setImageBitmap(Bitmap bitmap, int imageMultiple) {
        gridView.setImageZoom(imageMultiple);
        setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageLevel(int imageLevel) {
        imageView.setImageLevel(imageLevel);
    }

    /**
     * Reset to 0 when text playback starts, then advanced once per tick.
     */
    private int multiTextIndex=0;
    public void setImageMultiText(int index){
        setImage.setMultiText(textView,index);
    }

    /**
     * Unlike the other setters, this one also removes the scrolling-text overlay.
     */
    public void setImageResource(int resId) {
        setNormalView();
        removeImageMultiText();
        imageView.setImageResource(resId);
    }

    public void setImageURI(@Nullable Uri uri) {
        imageView.setImageURI(uri);
    }


    /** Marks a view that shows one layer of a clock being edited, as PixelBitmapView's flag does. */
    protected boolean transferFlag = false;

    public void setTransferFlag(boolean value) {
        this.transferFlag = value;
    }

    @SuppressLint("CheckResult")
    public void setImageViewWithFileId(String id) {
        setNormalView();
        setImage.loadFileId(this,id);
    }


    /**
     * Shows the picture at url, fetched again once repeatTime seconds have passed; the drawable
     * defaultViewId stands until it loads or when it fails.
     */
    public void setImageViewWithUrl(String url, int repeatTime, int defaultViewId) {
        setNormalView();
        // The signature key changes each time repeatTime seconds pass, so Glide's cached copy
        // stops matching and the picture is fetched again. With 60, the key changes at each whole
        // minute. Math.max keeps a repeatTime of 0 or less from dividing by zero.
        GlideApp.with(getContext()).load(url).placeholder(defaultViewId).error(defaultViewId)
                .signature(new ObjectKey(System.currentTimeMillis() / 1000 / Math.max(1, repeatTime)))
                .into(imageView);
    }

    /** Clock type of the cover shown, or -1. */
    private int coverType = -1;

    /** Shows a clock's cover, the picture file fileId; with no file the cover is cleared. */
    public void setClockCoverImage(int clockType, int clockId, String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            release();
            return;
        }
        // Recorded so that clearAlbumCoverCache can tell whether the cover belongs to a given
        // clock type.
        coverType = clockType;
        setImageViewWithFileId(fileId);
    }

    /** As above; fill crops the cover to fill the view instead of fitting it. */
    public void setClockCoverImage(int clockType, int clockId, String fileId, boolean fill) {
        // The scale type is set before loading, so the cover is drawn with it.
        setScaleType(fill ? android.widget.ImageView.ScaleType.CENTER_CROP : android.widget.ImageView.ScaleType.FIT_CENTER);
        setClockCoverImage(clockType, clockId, fileId);
    }

    /** Clears the cover if it is one of a clock of this type, so the next one is loaded afresh. */
    public void clearAlbumCoverCache(int clockType) {
        if (coverType == clockType) {
            release();
        }
    }

    public void setScaleType(android.widget.ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    /** Drops the picture shown. */
    public void release() {
        coverType = -1;
        imageView.setImageDrawable(null);
    }

    @SuppressLint("CheckResult")
    public void setImageWithPixelBean(PixelBean pixelBean) {
         // Kept so that updateBitmapSpeed and updateTextSpeed can replay the bean.
         shownBean = pixelBean;
         setNormalView();
         setImage.loadPixelBean(this,pixelBean);
    }

    /** The bean last shown through setImageWithPixelBean, replayed when a speed changes. */
    private PixelBean shownBean;

    /** Replays the shown bean with a new frame delay in milliseconds. */
    public void updateBitmapSpeed(int speed) {
        if (shownBean != null) {
            // Sets the speed on the stored bean itself, so the caller's PixelBean object changes
            // too.
            shownBean.setSpeed(speed);
            setImageWithPixelBean(shownBean);
        }
    }

    /** Replays the shown bean with a new delay of its scrolling text, in milliseconds. */
    public void updateTextSpeed(int speed) {
        if (shownBean != null && shownBean.getTextJson() != null) {
            shownBean.getTextJson().setSpeed(speed);
            setImageWithPixelBean(shownBean);
        }
    }

    /**
     * Restores the three base layers and removes the planet view; the text overlay is left as it
     * is.
     */
    public void setNormalView() {
        gridView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        backGroundView.setVisibility(View.VISIBLE);
        if (planetView != null) {
            removeView(planetView);
            planetView = null;
        }
    }

    /**
     * The planet view is sized from the measured width when it is created, 0 if this view has not
     * been measured yet. It hides the base layers and removes the text overlay.
     */
    public void setPlanetView(Context context) {
        if (planetView == null) {
            planetView = new PixelPlanetView(context,this.getMeasuredWidth());
            addView(planetView);
            ViewGroup.LayoutParams params = planetView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            planetView.setLayoutParams(params);
        }
        gridView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        backGroundView.setVisibility(View.GONE);
        if (textView!=null){
            removeView(textView);
            textView=null;
        }
    }


    /**
     * Needs setPlanetView to have run first; planetView is null otherwise.
     */
    public void setPlanetViewData(byte[] data) {
        planetView.setByteData(data);
    }


    /**
     * Needs existing layout params, meaning the view is already in a parent or has been given
     * params.
     */
    public void setSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = size;
        params.width = size;
        setLayoutParams(params);
        invalidate();
    }

    public void setStopAni(boolean stopAni) {
        imageView.setStopAni(stopAni);
    }

    public void stopAni() {
        imageView.stopAni();
    }

    /**
     * Frame cursor for planet playback.
     */
    private int index=0;

    private void setPlanetDynamicPlay(final PixelBean pixelBean){
        // interval first emits after one speed period; ticks are observed on the main thread
        // because they update the planet view.
        dynamicDisp= Observable.interval(pixelBean.getSpeed(),TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Each tick shows the next frame and wraps to 0 after the last, e.g. with 3
                // frames: 0, 1, 2, 0, ... Once setNormalView has dropped the planet view, the
                // playback stops.
                if (planetView == null) {
                    stopDynamicPlay();
                    return;
                }
                setPlanetViewData((byte[]) pixelBean.getListDatas().get(index));
                index++;
                if (index>=pixelBean.getListDatas().size()){
                    index=0;
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void startPlayPlanet(PixelBean pixelBean){
        // Starts every planet playback from the first frame; a non-animated planet shows only
        // frame 0.
        index=0;
        setPlanetView(GlobalApplication.getInstance());
        if (pixelBean.getType()== PixelBean.TYPE_PLANET_ANI){
            setPlanetDynamicPlay(pixelBean);
        }else{
            setPlanetViewData((byte[]) pixelBean.getListDatas().get(0));
        }
    }


    private void startTryMultiTextView(Context context,PixelBean pixelBean){
        multiTextIndex=0;
        // Text scrolls only for multi-picture or multi-animation types with non-empty text; every
        // other case removes the overlay.
        if (!pixelBean.isMultiPicType() && !pixelBean.isMultiAniType()){
            removeImageMultiText();
        }else {
            if (pixelBean.getTextJson() != null && !TextUtils.isEmpty(pixelBean.getTextJson().text)) {
                PixelTextJson textJson = pixelBean.getTextJson();
                initImageMultiText(context,pixelBean);
                // Ticks are delivered on the io scheduler, not the main thread, and each one
                // advances multiTextIndex by one.
                dynamicDisp= Observable.interval(textJson.getSpeed(),TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        setImageMultiText(multiTextIndex++);
                    }
                });
            }else{
                removeImageMultiText();
            }
        }
    }


    /**
     * Static, so it stops the playback any instance started. With nothing running, it only clears
     * the field.
     */
    public static void stopDynamicPlay(){
        if (dynamicDisp!=null && !dynamicDisp.isDisposed()) {
            dynamicDisp.dispose();
        }
        dynamicDisp=null;
    }


    public void tryToDynamicPlay(Context context,PixelBean pixelBean) {
        // Stopping first keeps a single subscription alive before a new planet or text playback is
        // stored in dynamicDisp.
        stopDynamicPlay();
        if (pixelBean.isAllPlanetType()) {
               startPlayPlanet(pixelBean);
        } else {
            // A multi bean with text JSON goes on to the text check; all others lose the overlay.
            if (pixelBean.getIsMulti() == 1 && pixelBean.getTextJson()!=null){
                    startTryMultiTextView(context, pixelBean);
            }else{
                removeImageMultiText();
            }
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the picture but leaves the grid lines at their previous size.
        if (bitmap!=null) {
            gridView.setLine(bitmap.getWidth(), bitmap.getHeight());
        }
        imageView.setImageBitmap(bitmap);
    }

    public void setImageBitmap(Bitmap bitmap, String name) {
        this.name = name;
        if (bitmap!=null) {
            gridView.setLine(bitmap.getWidth(), bitmap.getHeight());
        }
        imageView.setImageBitmap(bitmap);
    }

    public StrokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StrokeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /** Whether all frames of a work play, or only its first shows. */
    private boolean dynamicShowAll = true;

    public void setDynamicShowAll(boolean dynamicShowAll) {
        this.dynamicShowAll = dynamicShowAll;
    }

    public boolean isDynamicShowAll() {
        return dynamicShowAll;
    }

    /** A local gallery item: its stored cloud encoding, or its row, shown as a work. */
    @SuppressLint("CheckResult")
    public void setImageViewWithLocalBean(CloudLocalModel.LocalBeanItem item) {
        // Loading happens through CloudLocalModel, and the result is delivered on the main thread,
        // where initWithCloudData decodes it. Errors are only printed.
        new CloudLocalModel().loadPixelBeanByLocalItem(item).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            setImageWithPixelBean(PixelBean.initWithCloudData((byte[]) data));
        }, error -> ((Throwable) error).printStackTrace());
    }

    public void setImageViewWithFileId(String id, String name) {
        // The name is stored before the file is loaded.
        this.name = name;
        setImageViewWithFileId(id);
    }
}
