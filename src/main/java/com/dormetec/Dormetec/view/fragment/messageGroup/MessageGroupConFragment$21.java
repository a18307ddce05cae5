package com.dormetec.Dormetec.view.fragment.messageGroup;

import com.dormetec.Dormetec.utils.LogUtils;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dormetec.Dormetec.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class MessageGroupConFragment$21 extends CustomTarget {
  MessageGroupConFragment fragment;

  /**
   * Writes a bitmap drawable as PNG to one fixed temp file, replacing the previous one. The
   * quality argument has no effect on lossless PNG. GIF drawables are not saved.
   */
  public void saveDrawable(Drawable drawable, Transition animation) {
    if (drawable instanceof BitmapDrawable) {
      OutputStream outStream;
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      String outFile = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/MessageGroup.png";
      File file = new File(outFile);
      file.delete();
      try {
        outStream = new FileOutputStream(outFile);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        outStream.close();
        LogUtils.logDebug(MessageGroupConFragment.getLogTag(fragment), "保存成功");
      } catch (Exception e) {
        LogUtils.logError(MessageGroupConFragment.getLogTag(fragment), "", e);
      }
    } else if (drawable instanceof GifDrawable) {
    }
  }

  @Override
  public void onResourceReady(Object resource, Transition animation) {
    saveDrawable((Drawable) resource, animation);
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
  }
}
