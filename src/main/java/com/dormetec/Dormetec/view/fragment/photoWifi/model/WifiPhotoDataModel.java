/*
 * Supplies the localized option labels for the Wi-Fi photo album setting pickers and extracts
 * evenly spaced video thumbnails off the main thread. The label getters build lists of string
 * resources. The display order and theme lists are rebuilt on every call because their contents
 * depend on the current DeviceFunction.WifiBlueArchEnum mode, while the frame background and video
 * playback lists are built once and reused. Thumbnails are decoded on an RxJava io thread and
 * handed one by one to an IWifiPhotoVideoAdjView on the Android main thread.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.model;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.visionLab.view.IWifiPhotoVideoAdjView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class WifiPhotoDataModel {
    /**
     * Lazily created by getInstance and shared by every caller, so the cached lists live as long
     * as this object.
     */
    private static WifiPhotoDataModel instance;
    private List<String> displayOrderList;
    private List<String> frameBackgroundList;
    private List<String> themeTypeList;
    private List<String> videoPlayBackList;
    private WifiPhotoDataModel (){}
    public static WifiPhotoDataModel getInstance() {
        if (instance == null) {
            instance = new WifiPhotoDataModel();
        }
        return instance;
    }

    /**
     * A new list is built on each call, so the shuffle entry is present only while the mode is
     * WifiArchMode at the moment of the call. That gives three entries instead of two, with
     * palette last either way, so an entry's position depends on the mode.
     */
    public List<String> getDisplayOrderList() {
        displayOrderList=new ArrayList<>();
        displayOrderList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_display_order_sequence));
        if(DeviceFunction.WifiBlueArchEnum.WifiArchMode == DeviceFunction.WifiBlueArchEnum.getMode()) {
            displayOrderList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_display_order_shuffle));
        }
        displayOrderList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_display_order_palette));
        return displayOrderList;
    }

    /**
     * Built on the first call, or again if the cached list was emptied; after that the same list
     * instance goes to every caller, so a change one caller makes is seen by later callers.
     */
    public List<String> getFrameBackgroundList() {
        if (frameBackgroundList == null || frameBackgroundList.size() == 0) {
            frameBackgroundList = new ArrayList<>();
            frameBackgroundList.add(ResourceUtils.getStringRes(R.string.spectrum));
            frameBackgroundList.add(ResourceUtils.getStringRes(R.string.calendar_marked_date_type));
            frameBackgroundList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_frame_background_music_color));
        }
        return frameBackgroundList;
    }

    /**
     * Rebuilt per call: the fifth clock entry exists only in BlueArchMode, which moves mydials
     * from index five to index six.
     */
    public List<String> getThemeTypeList() {
        themeTypeList=new ArrayList<>();
        themeTypeList.add(ResourceUtils.getStringRes(R.string.off));
        themeTypeList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_theme_clock1));
        themeTypeList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_theme_clock2));
        themeTypeList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_theme_clock3));
        themeTypeList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_theme_clock4));
        if(DeviceFunction.WifiBlueArchEnum.BlueArchMode == DeviceFunction.WifiBlueArchEnum.getMode()){
            themeTypeList.add(ResourceUtils.getStringRes(R.string.wifi_photo_album_theme_clock5));
        }
        themeTypeList.add(ResourceUtils.getStringRes(R.string.mydials));
        return themeTypeList;
    }

    /**
     * Uses the same build-once caching as getFrameBackgroundList, with three fixed entries.
     */
    public List<String> getVideoPlayBackList() {
        if (videoPlayBackList == null || videoPlayBackList.size() == 0) {
            videoPlayBackList = new ArrayList<>();
            videoPlayBackList.add(ResourceUtils.getStringRes(R.string.lightning_off));
            videoPlayBackList.add(ResourceUtils.getStringRes(R.string.orange));
            videoPlayBackList.add(ResourceUtils.getStringRes(R.string.font_time_format_12_short));
        }
        return videoPlayBackList;
    }

    /**
     * Positions are in milliseconds. Bitmaps are emitted in time order, up to totalThumbsCount of
     * them. A frame that cannot be read or scaled is skipped without stopping the rest, while a
     * failure to open the source goes to the error consumer and no thumbnails arrive.
     */
    public void shootVideoThumbInBackground(final Context context,
                                            final Uri videoUri,
                                            final int totalThumbsCount,
                                            final long startPosition,
                                            final long endPosition,
                                            final IWifiPhotoVideoAdjView callback) {
        Observable.create(new ObservableOnSubscribe() {
                  @Override
                  public void subscribe(ObservableEmitter emitter) throws Exception {
                      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                      try {
                      mediaMetadataRetriever.setDataSource(context, videoUri);

                      // This is the spacing between frames in whole milliseconds, and integer
                      // division truncates it: with startPosition 0, endPosition 10000 and 4
                      // thumbs the interval is 3333, so frames are taken at 0, 3333, 6666 and 9999
                      // ms.
                      long intervalMs = (endPosition - startPosition) / (totalThumbsCount - 1);
                      for (long i = 0; i < totalThumbsCount; ++i) {
                          long frameTime = startPosition + intervalMs * i;
                          // getFrameAtTime expects microseconds, hence the multiplication.
                          // OPTION_CLOSEST_SYNC returns the sync frame nearest that time, so
                          // neighbouring thumbs can show the same picture.
                          Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(frameTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                          if (bitmap != null) {
                              try {
                                  // Scaled to the fixed VideoTrimmerUtil thumbnail size without
                                  // filtering; an error here drops only this one thumb.
                                  bitmap = Bitmap.createScaledBitmap(bitmap, VideoTrimmerUtil.THUMB_WIDTH, VideoTrimmerUtil.THUMB_HEIGHT, false);
                                  emitter.onNext(bitmap);
                              } catch (Throwable e) {
                                  e.printStackTrace();
                              }
                          }
                      }
                      } finally {
                          // The retriever is released even when reading fails, and before
                          // completion is signalled.
                          mediaMetadataRetriever.release();
                      }
                      emitter.onComplete();
                  }
              }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // observeOn moves delivery to the main thread, so the callback may touch
                        // views.
                        callback.showBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors, including a failed setDataSource, end the stream and are only
                        // printed; the callback receives no signal.
                        throwable.printStackTrace();
                    }
                });
    }
}
