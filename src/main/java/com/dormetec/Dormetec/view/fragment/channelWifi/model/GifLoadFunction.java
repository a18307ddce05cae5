/*
 * RxJava mapping step that gathers the picked images into one list of frames scaled to 128 by 128.
 * Each item's path becomes a Uri, and the model's isGifFile chooses the branch: GIFs are split
 * into frames by GifDecoder, other images are decoded and scaled one by one. The frames and a
 * timing value are wrapped in a GifImageInfo, which GifEncodeFunction then encodes.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;

import decoder.GifDecoder;

import com.dormetec.Dormetec.utils.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;

class GifLoadFunction implements Function {
    List items;
    WifiChannelLcdModel model;
    boolean useFileUri;

    @Override
    public Object apply(Object obj) throws FileNotFoundException {
        return loadGifImages((Boolean) obj);
    }

    /**
     * The Boolean input is not read; only the items, model and useFileUri fields shape the result,
     * so all three must be set before the stream runs.
     */
    public GifImageInfo loadGifImages(Boolean bool) throws FileNotFoundException {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Stays 50 when no item is a GIF; otherwise the count of the last GIF decoded replaces it.
        // Example: items [gif A, jpg, gif B] end with B's count.
        int delay = 50;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ImageItem item = (ImageItem) it.next();
            // useFileUri true treats item.path as a file system path; false parses it as a URI
            // string.
            Uri uri = useFileUri ? Uri.fromFile(new File(item.path)) : Uri.parse(item.path);
            if (model.isGifFile(uri)) {
                GifImageInfo gifInfo = GifDecoder.decode(uri, 128, 128);
                bitmaps.addAll(gifInfo.getFrames());
                delay = gifInfo.getCount();
            } else {
                // A missing source throws FileNotFoundException, which apply declares and RxJava
                // passes downstream as an error, ending the whole load.
                InputStream in = GlobalApplication.getInstance().getContentResolver().openInputStream(uri);
                try {
                    bitmaps.add(BitmapUtil.scale(BitmapFactory.decodeStream(in), 128, 128));
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return new GifImageInfo(delay, bitmaps);
    }
}
