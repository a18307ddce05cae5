/*
 * One shared loader reads image and video rows from the external MediaStore files table, newest
 * first. loadFolders and loadImages both run query on an io thread and deliver to an
 * ImageLoadCallback on the main thread; a failure is only logged and the callback is not called.
 * Videos join the query unless the load type is IMAGE, and GIFs are skipped when they are switched
 * off. loadImages reads again from the first row up to the requested page each time, asking for
 * one extra row to learn whether more exist, and withHeaders adds the camera tile and a date
 * header before each day.
 */
package com.dormetec.Dormetec.imagepicker.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;
import com.dormetec.Dormetec.imagepicker.bean.ImageFolder;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.imagepicker.bean.ImagePageResult;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.media.MimeTypeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's pictures (and videos, when the pick allows them) from the media store, off
 * the main thread: the folders first, then the pictures of one folder page by page.
 */
public class ImageFileLoader {

    private static final String TAG = "ImageFileLoader";
    private static final ImageFileLoader INSTANCE = new ImageFileLoader();

    /**
     * query reads the columns by index, 0 to 10 in this order, so adding or reordering a column
     * means changing those indexes.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
    };

    public static ImageFileLoader getInstance() {
        return INSTANCE;
    }

    /** All folders that hold pictures, led by one for all pictures; the folders hold no items yet. */
    public void loadFolders(Context context, ImageLoadCallback callback) {
        // The application context, so the background work holds no reference to the screen.
        Context app = context.getApplicationContext();
        Observable.fromCallable(() -> {
            List<ImageFolder> folders = new ArrayList<>();
            ImageFolder all = new ImageFolder();
            all.bucketName = app.getString(R.string.all);
            all.images = new ArrayList<>();
            folders.add(all);
            Map<String, ImageFolder> byBucket = new LinkedHashMap<>();
            // MAX_VALUE reads every matching row; rows come newest first, so each bucket is found
            // at its newest item, its cover is that item, and the map keeps buckets in order of
            // their newest picture.
            for (ImageItem item : query(app, null, Integer.MAX_VALUE, byBucket)) {
                if (all.coverPath == null) {
                    all.coverPath = item.path;
                }
                all.size++;
            }
            // The all folder stays first; its bucketId is never set, and loadImages reads a null
            // bucketId as every folder.
            folders.addAll(byBucket.values());
            return folders;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onImagesLoaded, e -> LogUtils.logError(TAG, "loadFolders", e));
    }

    /**
     * Pages 1 to page of the folder's pictures (a null bucketId means all), newest first, each day
     * led by a date header and the whole led by the camera tile when the pick shows one.
     */
    public void loadImages(ImageLoadCallback callback, Context context, List folders, int page, int pageSize, String bucketId) {
        Context app = context.getApplicationContext();
        // Computed as a long so page times pageSize cannot overflow; a page below 1 counts as 1,
        // so page 3 of 20 gives 60.
        long limit = (long) Math.max(1, page) * pageSize;
        Observable.fromCallable(() -> {
            // Asks for one row more than needed: with a limit of 60, 61 rows mean more exist and
            // the list is cut back to 60, while 60 or fewer mark the last page.
            List<ImageItem> items = query(app, bucketId, (int) Math.min(Integer.MAX_VALUE, limit + 1), null);
            boolean lastPage = items.size() <= limit;
            if (!lastPage) {
                items = items.subList(0, (int) limit);
            }
            // Two values travel through one Observable in an array and are unpacked in the
            // subscriber.
            return new Object[]{new ImagePageResult(withHeaders(items)), lastPage};
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> callback.onFolderItemsLoaded((ImagePageResult) r[0], (Boolean) r[1]),
                        e -> LogUtils.logError(TAG, "loadImages", e));
    }

    private List<ImageItem> withHeaders(List<ImageItem> items) {
        List<ImageItem> rows = new ArrayList<>();
        // The camera tile has type 0 and no path.
        if (ImagePickerConfig.getInstance().isShowCamera()) {
            ImageItem camera = new ImageItem();
            camera.itemType = 0;
            rows.add(camera);
        }
        // The day key uses the device's default time zone; DATE_ADDED is in seconds, hence the
        // times 1000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String lastGroup = null;
        for (ImageItem item : items) {
            String group = format.format(new Date(item.addTime * 1000L));
            // Rows are newest first, so a day's pictures are adjacent and a header is added
            // whenever the day changes.
            if (!group.equals(lastGroup)) {
                ImageItem header = new ImageItem();
                header.itemType = 2;
                header.dateGroup = group;
                header.dateDisplay = group;
                rows.add(header);
                lastGroup = group;
            }
            rows.add(item);
        }
        return rows;
    }

    /** Up to limit media rows, newest first; byBucket, when given, collects the folders. */
    private List<ImageItem> query(Context context, String bucketId, int limit, Map<String, ImageFolder> byBucket) {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        // Any load type other than IMAGE includes videos, a null type too.
        boolean withVideo = config.getLoadType() != ImagePickerLoadEnum.IMAGE;
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + (withVideo ? " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : "") + ")";
        String[] args = null;
        if (bucketId != null) {
            // The bucket id is bound as an argument, not joined into the SQL text.
            selection += " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
            args = new String[]{bucketId};
        }
        List<ImageItem> items = new ArrayList<>();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(filesUri, PROJECTION, selection, args,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            // The limit counts kept rows only, since skipped GIFs never reach the list.
            while (cursor != null && cursor.moveToNext() && items.size() < limit) {
                ImageItem item = new ImageItem();
                long id = cursor.getLong(0);
                item.name = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.mimeType = cursor.getString(3);
                item.addTime = cursor.getLong(4);
                boolean video = cursor.getInt(5) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                item.width = cursor.getInt(6);
                item.height = cursor.getInt(7);
                item.duration = video ? cursor.getLong(8) : 0L;
                Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The path is a content uri in the video or image table, chosen by media type;
                // ImageItem equality compares this string.
                item.path = ContentUris.withAppendedId(base, id).toString();
                // Skipped before folder grouping, so folder counts and covers also leave out
                // hidden GIFs.
                if (MimeTypeUtil.isGif(item.mimeType) && !config.isShowGif()) {
                    continue;
                }
                items.add(item);
                if (byBucket != null) {
                    String bucket = cursor.getString(9);
                    ImageFolder folder = byBucket.get(bucket);
                    if (folder == null) {
                        folder = new ImageFolder();
                        folder.bucketId = bucket;
                        folder.bucketName = cursor.getString(10);
                        folder.coverPath = item.path;
                        folder.images = new ArrayList<>();
                        byBucket.put(bucket, folder);
                    }
                    folder.size++;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the rows read so far are returned.
            LogUtils.logError(TAG, "query", e);
        }
        return items;
    }
}
