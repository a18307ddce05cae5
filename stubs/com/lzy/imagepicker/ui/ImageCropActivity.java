// Stand-in for lzy imagepicker's ImageCropActivity: crops the first picked image to the centre at the width:height of
// extra_crop_type (the picker's output size when absent), saves it to the cache and returns it as extra_result_items.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        int[] ratio = getIntent().getIntArrayExtra(ImagePicker.EXTRA_CROP_TYPE);
        int ratioX = ratio != null && ratio.length == 2 ? ratio[0] : picker.getOutPutX();
        int ratioY = ratio != null && ratio.length == 2 ? ratio[1] : picker.getOutPutY();
        ArrayList<ImageItem> picks = picker.getSelectedImages();
        Bitmap source = picks.isEmpty() ? null : BitmapFactory.decodeFile(picks.get(0).path);
        if (source == null || ratioX <= 0 || ratioY <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // No crop screen is shown: the stub takes the largest centred area at the ratio, ignores
        // the circle style and keeps the source's pixels, unlike the library, whose screen lets
        // the user move the frame and saves at outPutX by outPutY.
        Matrix rotation = new Matrix();
        rotation.postRotate(BitmapUtil.getBitmapDegree(picks.get(0).path));
        source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true);
        int width = source.getWidth();
        int height = width * ratioY / ratioX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * ratioX / ratioY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                Math.max(1, width), Math.max(1, height));
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageItem item = new ImageItem();
        item.path = out.getAbsolutePath();
        item.name = out.getName();
        item.width = cropped.getWidth();
        item.height = cropped.getHeight();
        item.mimeType = "image/png";
        picks.clear();
        picks.add(item);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(picks));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}
