/*
 * Binds medal list entries: the name and subtitle text, plus an image loaded with Glide from the
 * file server URL joined by a slash to an image id. Earned medals, where getIsValid returns 1, use
 * the valid image and white text. All other medals use the invalid image, darkened by
 * GrayscaleTransformation, and gray text.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.view;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;

import java.security.MessageDigest;

public class CloudMedalAdapter extends BaseQuickAdapter<MedalListResponse.MedalListBean, BaseViewHolder> {
    public CloudMedalAdapter() {
        super(R.layout.item_medal_layout);
    }

    /**
     * Here valid means "apply the darkening transformation"; convert passes true only for medals
     * that have not been earned.
     */
    private void loadMedalImage(String medalUrl,ImageView imageView,boolean valid){
        if(valid){
            GlideApp.with(imageView).
                    load(GlobalApplication.getInstance().getFileServerUrl() + "/" + medalUrl).transform(new GrayscaleTransformation())
                    .into(imageView);
        }else{
            GlideApp.with(imageView).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + medalUrl).into(imageView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalListResponse.MedalListBean item) {
        helper.setText(R.id.tv_medalName,item.getName());
        helper.setText(R.id.tv_medalType,item.getSubTitle());
        // Any value other than 1 is treated as not earned.
        if(item.getIsValid()==1){
            //获取过
            loadMedalImage(item.getValidImageId(),helper.getView(R.id.iv_medal),false);
            helper.setTextColor(R.id.tv_medalName,Color.WHITE);
            helper.setTextColor(R.id.tv_medalType,Color.WHITE);
        }else{
            loadMedalImage(item.getInValidImageId(),helper.getView(R.id.iv_medal),true);
            helper.setTextColor(R.id.tv_medalName,Color.parseColor("#5F6062"));
            helper.setTextColor(R.id.tv_medalType,Color.parseColor("#5F6062"));
        }
    }

    /**
     * Does not remove color: red, green and blue are each multiplied by 0.7 and alpha is kept, so
     * a pixel of 200, 100, 50 becomes 140, 70, 35.
     */
    class GrayscaleTransformation extends BitmapTransformation {

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // A constant key shared by all instances, so Glide's disk cache keeps darkened results
            // apart from plain ones while treating every instance as the same transformation.
            messageDigest.update(".GrayscaleTransformation.1".getBytes(Key.CHARSET));
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The result keeps the source size; outWidth and outHeight are not used.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Uses ARGB_8888 when the source reports no config, since pool.get needs one.
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap resultBitmap = pool.get(width, height, config);

            Canvas canvas = new Canvas(resultBitmap);
            ColorMatrix colorMatrix = new ColorMatrix();

            // 设置灰度值
            float grayValue = (float) 0.7;
            float[] matrixValues = new float[]{
                    grayValue, 0, 0, 0, 0,
                    0, grayValue, 0, 0, 0,
                    0, 0, grayValue, 0, 0,
                    0, 0, 0, 1, 0
            };
            colorMatrix.set(matrixValues);

            Paint paint = new Paint();
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorFilter);

            // 绘制变暗后的图像
            canvas.drawBitmap(toTransform, 0, 0, paint);
            return resultBitmap;
        }

        @Override
        public boolean equals(Object o) {
            // All instances compare equal, which matches the fixed hashCode and cache key that
            // Glide uses to reuse cached results.
            return o instanceof GrayscaleTransformation;
        }

        @Override
        public String toString() {
            return "GrayscaleTransformation()";
        }

        @Override
        public int hashCode() {
            return -1195367195;
        }
    }
}
