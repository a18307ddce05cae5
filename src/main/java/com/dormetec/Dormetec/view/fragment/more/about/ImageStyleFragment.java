/*
 * Lets the user pick one image and recolour it, either toward a target RGB colour or with hue,
 * saturation and value sliders. standardLoad sets up the sliders and the mode radio group, creates
 * the picker builder and registers on the event bus. The select button configures the shared
 * picker settings, asks for permissions and opens the picker. The result comes back as an
 * ImagePickEvent, is decoded and kept as sourceBitmap. The apply button reads the sliders on the
 * main thread, runs the per-pixel filter chosen by adjustMode on the io scheduler, and shows a
 * copy of the output.
 */
package com.dormetec.Dormetec.view.fragment.more.about;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.view.base.BaseFragment;

import com.dormetec.Dormetec.event.ImagePickEvent;

import io.reactivex.Observable;
import io.reactivex.Single;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

/**
 * The ViewInject fields are filled from this layout by xUtils injection, so no method here may
 * touch them before that injection has run.
 */
@ContentView(R.layout.lifebox_fragment_image_style)
public class ImageStyleFragment extends BaseFragment {

    /**
     * Chooses the filter applyColorStyle runs: RGB uses applyRgbColorFilter and HSV uses
     * applyHsvColorFilter; only the radio group listener changes it.
     */
    private enum AdjustMode {
        RGB,
        HSV
    }

    // RGB模式下的滚动条
    @ViewInject(R.id.redSeekBar)
    private SeekBar redSeekBar;
    @ViewInject(R.id.greenSeekBar)
    private SeekBar greenSeekBar;
    @ViewInject(R.id.blueSeekBar)
    private SeekBar blueSeekBar;

    // HSV模式下的滚动条
    @ViewInject(R.id.hueSeekBar)
    private SeekBar hueSeekBar;
    @ViewInject(R.id.saturationSeekBar)
    private SeekBar saturationSeekBar;
    @ViewInject(R.id.valueSeekBar)
    private SeekBar valueSeekBar;

    @ViewInject(R.id.redValue)
    private TextView redValue;

    @ViewInject(R.id.greenValue)
    private TextView greenValue;

    @ViewInject(R.id.blueValue)
    private TextView blueValue;

    @ViewInject(R.id.hueValue)
    private TextView hueValue;

    @ViewInject(R.id.saturationValue)
    private TextView saturationValue;

    @ViewInject(R.id.valueValue)
    private TextView valueValue;

    @ViewInject(R.id.noImageText)
    private TextView noImageText;

    @ViewInject(R.id.applyStyleBtn)
    private Button applyStyleBtn;

    @ViewInject(R.id.modeGroup)
    private RadioGroup modeGroup;

    @ViewInject(R.id.rgbMode)
    private RadioButton rgbMode;

    @ViewInject(R.id.hsvMode)
    private RadioButton hsvMode;

    @ViewInject(R.id.rgbLayout)
    private View rgbLayout;

    @ViewInject(R.id.hsvLayout)
    private View hsvLayout;

    @ViewInject(R.id.imageView)
    private ImageView imageView;

    @ViewInject(R.id.selectImageBtn)
    private Button selectImageBtn;

    /**
     * A software ARGB_8888 copy of the picked image. Every apply starts from this bitmap rather
     * than from resultBitmap, so pressing Apply repeatedly replaces the effect instead of stacking
     * it.
     */
    private Bitmap sourceBitmap;
    /**
     * The bitmap on screen: the same object as sourceBitmap right after a pick, and a fresh copy
     * of the filtered output after each apply.
     */
    private Bitmap resultBitmap;
    /**
     * Starts as RGB to match the radio button that setupModeSelection checks by default.
     */
    private AdjustMode adjustMode = AdjustMode.RGB;
    /**
     * Used both to open the picker and to decode its result in onMessage, so it must be created
     * before either button can be used.
     */
    private ImagePickerBuilder imagePickerBuilder;

    @Override
    protected void standardLoad() {
        // Views are configured before registering, so an event delivered to onMessage finds
        // imageView and noImageText ready.
        initView();
        imagePickerBuilder = new ImagePickerBuilder();
        // Registration lets onMessage receive the picker's result; onDestroy undoes it.
        EventBusUtils.registerIfNeeded(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isReturn) {

    }

    private void initView() {
        setupSeekBars();
        setupModeSelection();
    }

    /**
     * Both default settings describe pure red: RGB (255,0,0) and HSV (0°, 100%, 100%). Slider
     * changes only refresh the number labels; the image changes only when Apply is pressed.
     */
    private void setupSeekBars() {
        // 设置RGB滚动条最大值
        redSeekBar.setMax(255);
        greenSeekBar.setMax(255);
        blueSeekBar.setMax(255);

        // 设置默认值为纯红色 (255,0,0)
        redSeekBar.setProgress(255);
        greenSeekBar.setProgress(0);
        blueSeekBar.setProgress(0);

        // 设置HSV滚动条最大值
        hueSeekBar.setMax(360);  // 色相范围 0-360
        saturationSeekBar.setMax(100);  // 饱和度范围 0-100%
        valueSeekBar.setMax(100);  // 明度范围 0-100%

        // 设置HSV默认值为纯红色 (0°, 100%, 100%)
        hueSeekBar.setProgress(0);
        saturationSeekBar.setProgress(100);
        valueSeekBar.setProgress(100);

        // 初始化显示默认颜色值
        updateValueLabels();

        // Any progress change, from the user or from code, rewrites all six labels, not just the
        // one for the moved slider.
        SeekBar.OnSeekBarChangeListener rgbListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateValueLabels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        SeekBar.OnSeekBarChangeListener hsvListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateValueLabels();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        // Attached after the defaults are set, so setting the defaults does not trigger label
        // updates a second time.
        redSeekBar.setOnSeekBarChangeListener(rgbListener);
        greenSeekBar.setOnSeekBarChangeListener(rgbListener);
        blueSeekBar.setOnSeekBarChangeListener(rgbListener);
        hueSeekBar.setOnSeekBarChangeListener(hsvListener);
        saturationSeekBar.setOnSeekBarChangeListener(hsvListener);
        valueSeekBar.setOnSeekBarChangeListener(hsvListener);
    }

    /**
     * Shows raw slider progress; saturation and value appear as 0 to 100 here, while
     * applyColorStyle divides them by 100 before filtering.
     */
    private void updateValueLabels() {
        // 更新RGB模式的值
        int r = redSeekBar.getProgress();
        int g = greenSeekBar.getProgress();
        int b = blueSeekBar.getProgress();
        redValue.setText(String.valueOf(r));
        greenValue.setText(String.valueOf(g));
        blueValue.setText(String.valueOf(b));
        
        // 更新HSV模式的值
        int h = hueSeekBar.getProgress();
        int s = saturationSeekBar.getProgress();
        int v = valueSeekBar.getProgress();
        hueValue.setText(String.valueOf(h));
        saturationValue.setText(String.valueOf(s));
        valueValue.setText(String.valueOf(v));
    }

    private void setupModeSelection() {
        // The listener is set before rgbMode is checked, so the default check runs the RGB branch
        // and hides the HSV layout from the start.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rgbMode is treated as HSV.
                if (checkedId == R.id.rgbMode) {
                    adjustMode = AdjustMode.RGB;
                    rgbLayout.setVisibility(View.VISIBLE);
                    hsvLayout.setVisibility(View.GONE);
                } else {
                    adjustMode = AdjustMode.HSV;
                    rgbLayout.setVisibility(View.GONE);
                    hsvLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 默认选择RGB模式
        rgbMode.setChecked(true);
    }

    /**
     * xUtils routes clicks from both buttons to this one method and switches on the view id.
     */
    @Event(value = {R.id.selectImageBtn, R.id.applyStyleBtn})
    private void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.selectImageBtn:
                requestImagePermissions();
                break;
            case R.id.applyStyleBtn:
                applyColorStyle();
                break;
        }
    }

    /**
     * Configuration happens before the request, so the picker settings are in place whenever the
     * permission callback opens the picker.
     */
    private void requestImagePermissions() {
        // 配置图片选择器
        configureImagePicker();

        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                // The picker opens only from this callback; if it is never invoked, nothing
                // further happens.
                openImagePicker();
            }
        }, this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    private void configureImagePicker() {
        // The configuration object is a shared instance, so these settings replace whatever
        // another screen set before: one image, no camera, folder view, no crop and a 1000 by 1000
        // output size.
        ImagePickerConfig pickerConfig = ImagePickerConfig.getInstance();
        pickerConfig.setMultiMode(false);
        pickerConfig.setShowCamera(false);
        pickerConfig.setShowFolder(true);
        pickerConfig.setSelectLimit(1);
        pickerConfig.setOutputHeight(1000);
        pickerConfig.setOutputWidth(1000);
        pickerConfig.setCrop(false);
    }

    private void openImagePicker() {
        // The tag string passed here is what onMessage looks for in the returned event to tell
        // this screen's picks from others.
        imagePickerBuilder.openPicker(itb, "ImageStyleFragment", 1, 25, 1, 1, ImagePickerLoadEnum.IMAGE);
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImagePickEvent imagePickEvent) {
        // A substring match: any event whose tag contains this name is handled here.
        if (imagePickEvent.tag.contains("ImageStyleFragment")) {
            Single<Bitmap> bitmapObservable = imagePickerBuilder.loadBitmap(imagePickEvent, 0, 0, false);
            // When loadBitmap returns null the event is dropped with no message to the user.
            if (bitmapObservable != null) {
                bitmapObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // Android forbids reading pixels from hardware bitmaps, and the filters
                        // call getPixel on every pixel, so the decoded image is first redrawn into
                        // a software ARGB_8888 bitmap.
                        Bitmap newBitmap = copyBitmap(bitmap);
                        sourceBitmap = newBitmap;
                        resultBitmap = newBitmap;
                        imageView.setImageBitmap(resultBitmap);
                        noImageText.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.logError("ImageStyleFragment", "onMessage: " + throwable.getMessage());
                    }
                });
            }
        }
    }

    /**
     * 复制Bitmap
     * 确保返回的Bitmap不是硬件位图
     */
    private Bitmap copyBitmap(Bitmap original) {
        // A null input returns null. The copy has the original's exact size and is drawn at (0,0),
        // so no scaling takes place.
        if (original == null) {
            return null;
        }
        
        // 创建一个新的ARGB_8888位图
        Bitmap newBitmap = Bitmap.createBitmap(
                original.getWidth(),
                original.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        
        // 将原始位图绘制到新位图上
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(original, 0, 0, paint);
        
        return newBitmap;
    }

    /**
     * Without a picked image only a toast is shown. Slider values are read here on the main
     * thread, so the background work never touches views.
     */
    private void applyColorStyle() {
        if (sourceBitmap == null) {
            ToastUtil.showToast("请先选择图片");
            return;
        }

        Observable<Bitmap> observable;
        
        if (adjustMode == AdjustMode.RGB) {
            // RGB模式处理
            int r = redSeekBar.getProgress();
            int g = greenSeekBar.getProgress();
            int b = blueSeekBar.getProgress();
            
            observable = Observable.just(sourceBitmap)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<Bitmap, Bitmap>() {
                        @Override
                        public Bitmap apply(Bitmap bitmap) {
                            return applyRgbColorFilter(bitmap, r, g, b);
                        }
                    });
        } else {
            // HSV模式处理
            int h = hueSeekBar.getProgress();
            // Saturation and value become fractions, e.g. progress 75 gives 0.75; hue stays in
            // degrees from 0 to 360.
            float s = saturationSeekBar.getProgress() / 100f;
            float v = valueSeekBar.getProgress() / 100f;
            
            observable = Observable.just(sourceBitmap)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<Bitmap, Bitmap>() {
                        @Override
                        public Bitmap apply(Bitmap bitmap) {
                            return applyHsvColorFilter(bitmap, h, s, v);
                        }
                    });
        }
        
        // The filtered bitmap is delivered on the main thread, copied again and shown; a failure
        // is only logged and the previous image stays on screen.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        Bitmap newBitmap = copyBitmap(bitmap);
                        resultBitmap = newBitmap;
                        imageView.setImageBitmap(resultBitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.logError("ImageStyleFragment", "applyColorStyle: " + throwable.getMessage());
                    }
                });
    }

    /**
     * 使用RGB参数应用颜色滤镜
     * 将RGB颜色转换为HSV，用其色相替换每个像素的色相
     */
    private Bitmap applyRgbColorFilter(Bitmap original, int r, int g, int b) {
        // Example with target (255,0,0), which gives hue 0 and saturation 1: a pixel with
        // saturation 0.5 and value 0.5 becomes hue 0, saturation 0.5*0.7+1*0.3=0.65, value 0.5. A
        // pixel with saturation 0.1 gets 0.05. A pixel with value 0.9 gets value 0.99 and
        // saturation 0.65-0.2=0.45.
        if (original == null) {
            return null;
        }
        
        int width = original.getWidth();
        int height = original.getHeight();
        
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        
        // 创建新的Bitmap
        Bitmap result = Bitmap.createBitmap(width, height, config);
        
        // 通过Canvas把处理结果绘制到新的Bitmap上
        Canvas canvas = new Canvas(result);
        
        // 创建一个临时Bitmap用于处理
        Bitmap tempBitmap = Bitmap.createBitmap(width, height, config);
        
        // One array is reused for every pixel, since colorToHSV overwrites all three entries each
        // time.
        float[] hsv = new float[3];
        
        // 获取RGB颜色的HSV表示
        float[] targetHsv = new float[3];
        // Only the target's hue and saturation are used, so (128,0,0) gives the same output as
        // (255,0,0).
        Color.RGBToHSV(r, g, b, targetHsv);
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = original.getPixel(x, y);
                
                // 转换为HSV颜色空间
                Color.colorToHSV(pixel, hsv);
                
                // 获取原始亮度
                float originalValue = hsv[2];
                float originalSaturation = hsv[1];
                
                // 使用RGB目标颜色的色相
                float hue = targetHsv[0];
                
                // 饱和度处理：结合原始饱和度和目标颜色的饱和度
                float saturation = originalSaturation * 0.7f + targetHsv[1] * 0.3f;
                
                // 如果原始饱和度很低，进一步降低饱和度
                if (originalSaturation < 0.2f) {
                    // This replaces the weighted mix, so near-grey pixels stay near grey, e.g. 0.1
                    // becomes 0.05, whatever the target saturation.
                    saturation = originalSaturation * 0.5f;
                }
                
                // 明度处理：保留原始亮度，但对高光和阴影进行调整
                float value = originalValue;
                if (originalValue > 0.8f) {
                    // 高光部分提高明度并降低饱和度
                    value = Math.min(1.0f, originalValue * 1.1f);
                    // The result stays between 0 and 1: the mix above is a weighted average of two
                    // values in that range, and this floor stops the subtraction from going
                    // negative.
                    saturation = Math.max(0.0f, saturation - 0.2f);
                } else if (originalValue < 0.2f) {
                    // 阴影部分降低明度
                    value = originalValue * 0.9f;
                }
                
                hsv[0] = hue;
                hsv[1] = saturation;
                hsv[2] = value;
                
                // 转换回RGB并设置新像素
                tempBitmap.setPixel(x, y, Color.HSVToColor(Color.alpha(pixel), hsv));
            }
            
            // 每处理50行记录一次进度
            if (y % 50 == 0) {
                LogUtils.logDebug("ImageStyleFragment", "applyRgbColorFilter: " + y + "/" + height);
            }
        }
        
        // 使用Canvas绘制到结果Bitmap
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The returned bitmap is result; tempBitmap is drawn into it and then released.
        canvas.drawBitmap(tempBitmap, 0, 0, paint);
        
        // 回收临时Bitmap
        tempBitmap.recycle();
        
        return result;
    }

    /**
     * 使用HSV参数应用颜色滤镜
     * 直接修改图片的HSV值，而不是将RGB转换为HSV
     */
    private Bitmap applyHsvColorFilter(Bitmap original, int h, float s, float v) {
        // Example with h=200, s=0.8, v=0.5: a pixel with saturation 0.6 and value 0.9 gets
        // saturation 0.6*0.3+0.8*0.7=0.74 and value 0.45; since its original value exceeds 0.8,
        // value becomes 0.495 and saturation 0.64. A dark pixel with saturation 0.1 and value 0.1
        // gets saturation 0.45 and value 0.045.
        if (original == null) {
            return null;
        }
        
        int width = original.getWidth();
        int height = original.getHeight();
        
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        
        // 创建新的Bitmap
        Bitmap result = Bitmap.createBitmap(width, height, config);
        
        // 通过Canvas把处理结果绘制到新的Bitmap上
        Canvas canvas = new Canvas(result);
        
        // 创建一个临时Bitmap用于处理
        Bitmap tempBitmap = Bitmap.createBitmap(width, height, config);
        
        float[] hsv = new float[3];
        
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = original.getPixel(x, y);
                
                // 转换为HSV颜色空间
                Color.colorToHSV(pixel, hsv);
                
                // 获取原始HSV值
                float originalHue = hsv[0];
                float originalSaturation = hsv[1];
                float originalValue = hsv[2];
                
                // 色相处理：使用参数中的色相值
                // 计算原始色相与目标色相的相似度 (0-1)
                float hueSimilarity = 1.0f - Math.min(1.0f, Math.abs(originalHue - h) / 180.0f);
                
                // 直接使用目标色相
                float hue = h;
                
                // 饱和度处理：结合原始饱和度和目标饱和度
                float originalSatWeight = 0.3f;
                float targetSatWeight = 0.7f;
                
                // 如果原始饱和度很低，降低目标饱和度的权重
                if (originalSaturation < 0.2f) {
                    originalSatWeight = 0.5f;
                    targetSatWeight = 0.5f;
                }
                
                float saturation = originalSaturation * originalSatWeight + s * targetSatWeight;
                
                // 明度处理：原始明度乘以目标明度
                float value = originalValue * v;
                
                // 如果原始图像有高光区域，保持一定的高光特性
                if (originalValue > 0.8f) {
                    value = Math.min(1.0f, value * 1.1f);
                    // 对高光区域降低饱和度
                    saturation = Math.max(0.0f, saturation - 0.1f);
                }
                
                // 如果原始图像有阴影区域，保持一定的阴影特性
                if (originalValue < 0.2f) {
                    value = value * 0.9f;
                }
                
                // 确保所有值都在合法范围内
                saturation = Math.min(1.0f, Math.max(0.0f, saturation));
                value = Math.min(1.0f, Math.max(0.0f, value));
                
                hsv[0] = hue;
                hsv[1] = saturation;
                hsv[2] = value;
                
                // 转换回RGB并设置新像素
                tempBitmap.setPixel(x, y, Color.HSVToColor(Color.alpha(pixel), hsv));
            }
            
            // 每处理50行记录一次进度
            if (y % 50 == 0) {
                // Logs at rows 0, 50, 100 and so on.
                LogUtils.logDebug("ImageStyleFragment", "applyHsvColorFilter: " + y + "/" + height);
            }
        }
        
        // 使用Canvas绘制到结果Bitmap
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The returned bitmap is result; tempBitmap is drawn into it and then released.
        canvas.drawBitmap(tempBitmap, 0, 0, paint);
        
        // 回收临时Bitmap
        tempBitmap.recycle();
        
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in standardLoad, so onMessage receives no events after the
        // fragment is destroyed.
        EventBusUtils.unregister(this);
    }
}
