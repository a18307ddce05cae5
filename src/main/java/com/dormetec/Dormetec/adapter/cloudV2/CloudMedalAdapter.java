/*
 * Binds medal rows with a name, a subtitle and a medal image loaded through Glide from the file
 * server. Earned medals use their valid image and white text. Others use their invalid image,
 * darkened by the nested transformation, with grey text.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.MedalListResponse;

import java.security.MessageDigest;

public class CloudMedalAdapter extends BaseQuickAdapter<MedalListResponse.MedalListBean, BaseViewHolder> {
  public CloudMedalAdapter() {
    super(R.layout.item_medal);
  }

  /**
   * Both branches build the same URL, the file server base plus a slash plus the file id; only the
   * grayscale case adds the transformation.
   */
  private void loadMedalImage(String fileid, ImageView imageView, boolean grayscale) {
    if (grayscale) {
      Glide.with(imageView)
           .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + fileid)
           .transform(new GrayscaleTransformation())
           .into(imageView);
    } else {
      Glide.with(imageView)
           .load(GlobalApplication.getInstance().getFileServerUrl() + "/" + fileid)
           .into(imageView);
    }
  }

  @Override protected void convert(BaseViewHolder helper, MedalListResponse.MedalListBean item) {
    helper.setText(R.id.tv_name, item.getName());
    helper.setText(R.id.tv_read, item.getSubTitle());
    // Any value other than 1 counts as not earned.
    if (item.getIsValid() == 1) {
      loadMedalImage(item.getValidImageId(), helper.getView(R.id.img_bg), false);
      helper.setTextColor(R.id.tv_name, Color.WHITE);
      helper.setTextColor(R.id.tv_read, Color.WHITE);
    } else {
      loadMedalImage(item.getInValidImageId(), helper.getView(R.id.img_bg), true);
      helper.setTextColor(R.id.tv_name,Color.parseColor("#5F6062"));
      helper.setTextColor(R.id.tv_read,Color.parseColor("#5F6062"));
    }
  }

  // Dims the colour channels to 70% and keeps alpha
  class GrayscaleTransformation extends BitmapTransformation {
    /**
     * A fixed key, so Glide stores transformed images apart from untransformed ones in its disk
     * cache.
     */
    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
      messageDigest.update(".GrayscaleTransformation.1".getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform,
                               int width, int height) {
      // The output has the source's own size, not the requested width and height; a source without
      // a config is drawn into ARGB_8888.
      Bitmap bitmap =
          bitmapPool.get(toTransform.getWidth(), toTransform.getHeight(),
              toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      ColorMatrix saturation = new ColorMatrix();
      // Example: a pixel with red 200 comes out with red 140, while alpha 255 stays 255.
      float mData[] = {
          0.7f, 0, 0, 0, 0,
          0, 0.7f, 0, 0, 0,
          0, 0, 0.7f, 0, 0,
          0, 0, 0, 1, 0
      };
      saturation.set(mData);
      Paint paint = new Paint();
      paint.setColorFilter(new ColorMatrixColorFilter(saturation));
      canvas.drawBitmap(toTransform, 0, 0, paint);
      return bitmap;
    }

    /**
     * Every instance is equal to every other, so Glide treats the transformations from different
     * binds as the same cache key.
     */
    @Override public boolean equals(Object obj) {
      return obj instanceof GrayscaleTransformation;
    }

    // All instances are equal, so they share one fixed hash
    @Override public int hashCode() {
      return -1195367195;
    }

    @Override public String toString() {
      return "GrayscaleTransformation()";
    }
  }
}
