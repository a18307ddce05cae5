/*
 * Shows pixel art as a frame layout of three full-size layers (image, grid overlay, plain
 * background view), and can swap them for a planet view that plays byte frames. Content loaders
 * such as setImageResource, setImageWithPixelBean and the BitmapDecoder-backed setters first call
 * setNormalView, which stops any planet timer and restores the three layers. startPlayPlanet hides
 * those layers, adds the planet view and either steps through a frame list on a main-thread timer
 * or shows one frame. Every timer subscription is also kept in a static list shared by all
 * instances, so stopAllPlayPlanet can cancel every instance's playback at once.
 */
package com.dormetec.Dormetec.view.custom;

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
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.CloudAnimationBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.LogUtil2;
import com.dormetec.Dormetec.utils.image.BitmapDecoder;
import com.dormetec.Dormetec.view.custom.Pixel.PixelGridView;
import com.dormetec.Dormetec.view.custom.Pixel.PixelImageView;
import com.dormetec.Dormetec.view.custom.Pixel.PixelPlanetView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StrokeImageView extends FrameLayout {
    private String TAG=StrokeImageView.class.getName();
    private PixelGridView gridView;
    private PixelImageView imageView;
    private PixelPlanetView planetView;
    private View backGroundView;
    private String name="";
    /**
     * Count of instances built minus instances finalized, shared by all instances and used only in
     * log lines.
     */
    private static int cnt;
    /**
     * Position of the next planet frame to show; startPlayPlanet resets it to 0 and wraps it at
     * the frame list size.
     */
    private int index=0;
    /**
     * This view's running planet timer, or null when none runs; while set it is also held in
     * disposableList.
     */
    private  Disposable disposable=null;
    private static List<Disposable> disposableList=new ArrayList<>();
    /**
     * Disposes each entry still live and then empties the list, so entries already disposed are
     * just dropped.
     */
    public static synchronized void stopAllPlayPlanet(){
        for(Disposable item :disposableList){
            if(item!=null&&!item.isDisposed()){
                item.dispose();
            }
        }
        disposableList.clear();
    }
    @Override
    protected void finalize() throws Throwable {
        // Runs when the garbage collector reclaims the view, balancing the increment in initView.
        cnt--;
        LogUtil2.info(TAG,"finalize cnt "+cnt);
        super.finalize();
    }

    public StrokeImageView(Context context) {
        super(context);
        initView(context,null);
    }

    public StrokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public StrokeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    /**
     * Cancels only the timer; the planet view stays attached until setNormalView removes it.
     */
    public void stopPlayPlanet(){
        if(disposable!=null){
            disposable.dispose();
            disposableList.remove(disposable);
            disposable=null;
        }
    }
    @SuppressLint("CheckResult")
    public synchronized  void startPlayPlanet(PixelBean pixelBean){

        // The previous timer is cancelled first, so this view never runs two timers writing to the
        // same planet view.
        if(disposable!=null){
            disposable.dispose();
            disposableList.remove(disposable);
            disposable=null;
        }
        index=0;
        // The planet view is created with getMeasuredWidth(), which is 0 if this view has not been
        // measured yet.
        setPlanetView(GlobalApplication.getInstance());
        // Only type 8 plays frames on a timer; any other type shows frame 0 once, and an empty
        // frame list makes get(0) throw.
        if(pixelBean.getType()==8){
            // The interval first fires after one period, e.g. speed 100 gives frames at 100 ms,
            // 200 ms and so on; results are moved to the main thread because setPlanetViewData
            // changes a view.
            disposable=Observable.interval(pixelBean.getSpeed(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            {                       LogUtil2.info(TAG,"dis "+pixelBean.getName());

                                setPlanetViewData(pixelBean.getListDatas().get(index) );
                                index++;
                                // With three frames the indices shown run 0, 1, 2, 0, 1, and so
                                // on.
                                if(index>=pixelBean.getListDatas().size()){
                                    index=0;
                                }
                            }
                        }
                    });
            disposableList.add(disposable);
        }else{
            setPlanetViewData(pixelBean.getListDatas().get(0) );

        }
    }
    private void initView(Context context, AttributeSet attrs) {
        cnt++;
        LogUtil2.info(TAG,"add cnt "+cnt);
        // Starting tag is 0; setBitmapS compares its tag argument with this value as an Integer.
        this.setTag(0);
        imageView=new PixelImageView(context);
        addView(imageView);
        // addView has already given each child default frame layout params, so getLayoutParams is
        // not null here; -1 is MATCH_PARENT, so every layer fills this view.
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.width=-1;
        layoutParams.height=-1;
        imageView.setLayoutParams(layoutParams);
        gridView=new PixelGridView(context);
        addView(gridView);
        ViewGroup.LayoutParams layoutParams1=gridView.getLayoutParams();
        layoutParams1.width=-1;
        layoutParams1.height=-1;
        gridView.setLayoutParams(layoutParams1);
        backGroundView=new View(context);
        addView(backGroundView);
        ViewGroup.LayoutParams layoutParams2=backGroundView.getLayoutParams();
        layoutParams2.width=-1;
        layoutParams2.height=-1;
        backGroundView.setLayoutParams(layoutParams2);
        // Index 0 is the first attribute of the StrokeImageView styleable; -1 marks it as absent,
        // so no image is set.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.StrokeImageView);
        int res=typedArray.getResourceId(0,-1);
        if(res!=-1){
            imageView.setImageResource(res);
        }
        typedArray.recycle();

    }

    public void pauseAnimator(){
        imageView.pauseAnimator();
    }
    /**
     * The position argument is only logged.
     */
    public void resumeAnimator(int position) {
        LogUtil2.info(TAG,"resume "+position+" view "+planetView);
        imageView.resumeAnimatore();
    }
    public Drawable getDrawable() {
        return imageView.getDrawable();
    }
    public int getImageLevel() {
        return imageView.getImageLevel();
    }
    public void setImageLevel(int level) {
    imageView.setImageLevel(level);
    }

    /**
     * line and count go to the grid overlay, while the returned animator is the image layer's.
     */
    public ObjectAnimator setAnimator( LevelListDrawable frameAnimation,  int duration,int line, int count,  int...interpolator) {
        gridView.setLine(line,count);
       return imageView.setAnimator(frameAnimation,duration,interpolator);
    }

    public void setBackGroundDrawable(Drawable background) {
        backGroundView.setBackgroundDrawable(background);
    }

    public void setBitmapS(List<BitmapDrawable> drawables, int duration, int tag, int zoomLevel, String name){
            if(drawables==null||drawables.size()==0) {
                return;
            }
            // A tag argument that no longer matches this view's tag is logged and the drawables
            // are discarded.
            if(tag!=(Integer)getTag()){
                LogUtil2.error(TAG,"!!!!!!!!!!!!!!!!!!!!!!!!!!\u4e0d\u76f8\u7b49\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                return;
            }
            setNormalView();
            gridView.setName(name);
            // A single drawable is shown as a still bitmap at the given zoom, with no animator.
            if(drawables.size()==1){
                setImageBitmap(drawables.get(0).getBitmap(),zoomLevel);
                return;
            }
            // Level i maps to drawable i, so the animator can step the level from 0 through size
            // to change frames.
            LevelListDrawable levelListDrawable=new LevelListDrawable();
            for(int i=0;i<drawables.size();i++) {
                levelListDrawable.addLevel(i, i, drawables.get(i));
            }
            // Duration is per frame, e.g. 50 ms with 4 frames gives a 200 ms cycle.
            int totalDuration=duration*drawables.size();
            Bitmap firstBitmap=drawables.get(0).getBitmap();
            gridView.setImageZoom(zoomLevel);
            // The grid is sized from the first frame's pixel width and height and used for every
            // frame.
            gridView.setLine(firstBitmap.getWidth(),firstBitmap.getHeight());
            imageView.setAnimator(levelListDrawable,totalDuration,0,drawables.size());
    }
    public void setDrawLine(boolean drawLine){
        gridView.setDrawLine(drawLine);
    }
    public void setDrawLineOnlyFlag(boolean drawLine){
        gridView.setDrawLine(drawLine);
    }

    public void setImageBitmap(Bitmap bitmap, int zoomLevel) {
        gridView.setImageZoom(zoomLevel);
      setImageBitmap(bitmap);
    }
    /**
     * Unlike the other setImageBitmap overloads, this one also stores the name.
     */
    public void setImageBitmap(Bitmap bm, String name) {
        this.name=name;
        if(bm!=null) {
            gridView.setLine(bm.getWidth(),bm.getHeight());
        }
        imageView.setImageBitmap(bm);
    }

    public void setImageBitmap(Bitmap bm) {
        if(bm!=null) {
            gridView.setLine(bm.getWidth(),bm.getHeight());
        }
        imageView.setImageBitmap(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        setNormalView();
        imageView.setImageResource(resId);
    }
    public void setImageURI(@Nullable Uri uri) {
        imageView.setImageURI(uri);
    }

    @SuppressLint("CheckResult")
    public void setImageWithPixelBean(PixelBean pixelBean){
        // The normal layers are restored before BitmapDecoder is given this view to fill.
        setNormalView();
        BitmapDecoder.loadFromPixelBean(pixelBean,this);

    }

    public void setImageWithAniBean(CloudAnimationBean cloudAnimationBean){
        setNormalView();
        BitmapDecoder.loadFromAniBean(cloudAnimationBean,this);
    }
    @SuppressLint("CheckResult")
    public void setImageViewWithFileId(String fileId){
        setNormalView();
        BitmapDecoder.loadFromFileId(fileId,this,null);
    }

    /**
     * Removing the planet view makes the next startPlayPlanet build a new one sized to the current
     * measured width.
     */
    public void setNormalView(){
        stopPlayPlanet();
        gridView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        backGroundView.setVisibility(View.VISIBLE);
        if(planetView!=null){
            removeView(planetView);
            planetView=null;
        }
    }
    /**
     * The planet view is built only once and reused while attached; added last, it sits above the
     * other layers, which are hidden with GONE.
     */
    public void setPlanetView(Context context){
        if(planetView==null){
            planetView=new PixelPlanetView(context,getMeasuredWidth());
            addView(planetView);
            ViewGroup.LayoutParams layoutParams2=planetView.getLayoutParams();
            layoutParams2.width=-1;
            layoutParams2.height=-1;
            planetView.setLayoutParams(layoutParams2);
        }
        gridView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        backGroundView.setVisibility(View.GONE);
    }
    public void setPlanetViewData(byte[] data){
        // planetView is null until setPlanetView has run.
        planetView.setByteData(data);
    }

    public void setSize(int i) {
        // This view needs layout params here, i.e. it must already be in a parent or have params
        // set.
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        layoutParams.height=i;
        layoutParams.width=i;
        setLayoutParams(layoutParams);
        invalidate();
    }

    public void setStopAni(boolean stopAni){
        imageView.setStopAni(stopAni);

    }
    public void stopAni(){
        // Stops both the image animation and the planet timer, but leaves whichever layers are
        // showing.
        imageView.stopAni();
        stopPlayPlanet();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
