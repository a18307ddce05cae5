package com.dormetec.Dormetec.imagepicker;

import com.dormetec.Dormetec.imagepicker.bean.CropConfig;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.imagepicker.bean.CropInfo;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.imagepicker.ui.ImageGridFragment;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;
import com.dormetec.Dormetec.utils.photoPixel.PhotosHandle;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;

/**
 * Opens the picker for a screen and turns what was picked (the ImagePickEvent the picker posts)
 * into a bitmap, device pixel data or a uri. Keep one instance from openPicker to the load.
 */
public class ImagePickerBuilder {

    /** Device pixels per side of one picture tile. */
    private static final int TILE = 16;

    private int width = 1;
    private int height = 1;
    private final PhotosHandle photosHandle = new PhotosHandle();

    /**
     * Opens the picture grid. cropSize above 1 asks for the crop page; count is how many pictures
     * may be picked; width and height are the wanted output (device pixels, or 1:1 for an aspect
     * ratio); the result event carries tag back.
     */
    public void openPicker(FragmentHost host, String tag, int cropSize, int count, int width, int height, ImagePickerLoadEnum loadType) {
        openPicker(host, tag, cropSize, count, width, height, loadType, null);
    }

    /** As above; cropConfig (when given) sets the crop page's frame and start picture. */
    public void openPicker(FragmentHost host, String tag, int cropSize, int count, int width, int height, ImagePickerLoadEnum loadType, CropConfig cropConfig) {
        this.width = width;
        this.height = height;
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.reset();
        config.setPictureTypes(new ArrayList<>(Collections.singletonList(tag)));
        config.setSelectLimit(count);
        config.setMultiMode(count > 1);
        config.setCrop(cropSize > 1);
        config.setCropWidth(width);
        config.setCropHeight(height);
        config.setOutputWidth(Math.max(width, cropSize));
        config.setOutputHeight(Math.max(height, cropSize));
        config.setLoadType(loadType);
        ImageGridFragment grid = BaseFragment.newInstance(host, ImageGridFragment.class);
        if (cropConfig != null) {
            grid.setCropConfig(cropConfig);
        }
        host.addFragment(grid);
    }

    /** The first picked picture, decoded and scaled to width x height. */
    public Single<Bitmap> loadBitmap(ImagePickEvent event, int width, int height, boolean keepRatio) {
        final String path = firstPath(event);
        if (path == null) {
            return null;
        }
        return Single.fromCallable(() -> {
            Bitmap bitmap = BitmapUtil.decodeUri(Uri.parse(path), GlobalApplication.getInstance());
            if (keepRatio) {
                bitmap = BitmapUtil.cropToRatio(bitmap, width, height, false);
            }
            return BitmapUtil.scale(bitmap, width, height);
        });
    }

    /** The picked pictures as device pixel data, at the size the picker was opened with. */
    public Single<CameraPictureInfo> loadPixelPicture(ImagePickEvent event, boolean showProgress) {
        List<String> paths = paths(event);
        if (paths.isEmpty()) {
            return null;
        }
        ArrayList<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(MimeTypeUtil.getFilePath(GlobalApplication.getInstance(), Uri.parse(path))));
        }
        return photosHandle.loadPhotos(files, Math.max(1, width / TILE), Math.max(1, height / TILE))
                .map(bytes -> new CameraPictureInfo(bytes, false, false));
    }

    /**
     * Whether the picked picture may go through the AI conversion. No AI conversion service is
     * part of this build, so the answer is no and the classic conversion runs.
     */
    public Single<Boolean> checkAiPicture(ImagePickEvent event) {
        return Single.just(false);
    }

    /** The picked pictures as the AI conversion would give them; here the classic conversion. */
    public Single<CameraPictureInfo> loadAiPicture(ImagePickEvent event) {
        return loadPixelPicture(event, true);
    }

    public Single<Uri> resolveUri(ImagePickEvent event) {
        String path = firstPath(event);
        return path == null ? null : Single.just(Uri.parse(path));
    }

    private static String firstPath(ImagePickEvent event) {
        List<String> paths = paths(event);
        return paths.isEmpty() ? null : paths.get(0);
    }

    /** The paths of the picked items, or of the crop infos when the crop page answered. */
    private static List<String> paths(ImagePickEvent event) {
        List<String> paths = new ArrayList<>();
        List items = event.getImages() != null ? event.getImages() : event.cropInfos;
        if (items != null) {
            for (Object item : items) {
                if (item instanceof ImageItem) {
                    paths.add(((ImageItem) item).path);
                } else if (item instanceof CropInfo) {
                    paths.add(((CropInfo) item).getPath());
                }
            }
        }
        return paths;
    }
}
