/*
 * Drives picture input for a device grid of widthDevCnt by heightDevCnt tiles of 16 pixels. It
 * launches the image picker, the system camera and a crop screen, then turns the returned picture
 * into device bytes. The hosting fragment forwards each activity result to handleActivityResult,
 * which routes on request codes 4404 (picker), 4403 (camera) and 1002 (crop). A camera shot is
 * saved to imageFile, which the crop step reads later, so the camera result must reach this same
 * instance. Cropped pictures that hold a QR code are encoded again as a clean code, and other
 * pictures go through PhotosHandle, which works off the main thread.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.design.CameraInfoS;
import com.dormetec.Dormetec.bean.design.CameraPictureInfo;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.QrCodeUtils;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.google.zxing.Result;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageCropActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CameraPhotoHelper {

    /**
     * Path of the last camera shot. It is set when the camera is launched and read by
     * openCropActivity when the 4403 result comes back.
     */
    protected File imageFile;
    private String tag = CameraPhotoHelper.class.getSimpleName();

    /**
     * Lets the caller show progress before a conversion of several pictures or of a GIF starts.
     */
    public interface CropCallback {
        void onStart();
    }

    PhotosHandle photosHandle;

    public CameraPhotoHelper() {
        photosHandle = new PhotosHandle();
    }

    /**
     * 打开裁剪
     */
    private void openCropActivity(CameraInfoS cameraInfoS) {
        // Clears the picker's shared selection so the crop screen works on the camera shot alone,
        // placed at index 0.
        com.lzy.imagepicker.ImagePicker.getInstance().clearSelectedImages();
        ImageItem imageItem = new ImageItem();
        imageItem.path = imageFile.getAbsolutePath();
        com.lzy.imagepicker.ImagePicker.getInstance().getSelectedImages().add(0, imageItem);
        Intent intent = new Intent(cameraInfoS.fragment.getContext(), ImageCropActivity.class);
        // The crop screen receives the grid's tile counts as its crop type, for example {2, 2}.
        intent.putExtra("extra_crop_type", new int[]{cameraInfoS.widthDevCnt, cameraInfoS.heightDevCnt});
        // Its result comes back under request code 1002 and is handled by handleCropResult.
        cameraInfoS.fragment.startActivityForResult(intent, 1002);
    }

    /**
     * Reports whether re-encoded QR pixels are too dense for the grid, by decoding them again with
     * an edge of widthSize*16 pixels (width 2 gives 32 by 32). A failed decode counts as
     * oversized. Otherwise width 2 is oversized above 440 bits and width 4 above 1856 bits, and
     * any other width is never oversized once decoding succeeds.
     */
    private boolean isOversized(int[] deviceRGBPixel, int widthSize) {
        int edgePixel = widthSize * 16;
        Result qrReault = QrCodeUtils.decodeQrPixels(deviceRGBPixel, edgePixel, edgePixel);
        if (qrReault == null) {
            return true;
        }
        return (widthSize == 2 && qrReault.getNumBits() > 440) || (widthSize == 4 && qrReault.getNumBits() > 1856);
    }


    /**
     * 创建调用系统照相机之后图片保存路径
     *
     * @return 图片文件
     */
    private File createImageFile(String fileName) throws IOException {

        // The path is an "images" folder in the app-specific external Pictures directory; only the
        // folder is created here, not the file itself.
        File imagePath = GlobalApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);//描述在sd卡的图片文件中
        File image = new File(imagePath.getAbsolutePath() + File.separator + "images", fileName);
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }
        return image;
    }

    /**
     * Turns the crop screen's result into device data, using only the first returned item. With no
     * readable QR code, PhotosHandle scales the picture and the result is flagged as not a code.
     * With one, the decoded text is encoded again to grid size and flagged as a code, and the
     * second flag is set when isOversized says it does not fit. Returns null when the intent or
     * its extras are missing.
     */
    private Single<CameraPictureInfo> handleCropResult(CameraInfoS cameraInfoS) {
        if (cameraInfoS.intent != null && cameraInfoS.intent.getExtras() != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) cameraInfoS.intent.getSerializableExtra("extra_result_items");
            File f = new File(images.get(0).path);
            ArrayList<File> files = new ArrayList<>();
            files.add(f);
            Result reault = QrCodeUtils.decodeQrFile(images.get(0).path);
            if (reault == null || reault.getText() == null) {
                return this.photosHandle.loadPhotos(files, cameraInfoS.widthDevCnt, cameraInfoS.heightDevCnt).flatMap(new io.reactivex.functions.Function<byte[], SingleSource<CameraPictureInfo>>() {
                    @Override
                    public SingleSource<CameraPictureInfo> apply(byte[] bytes) throws Exception {
                        CameraPictureInfo cameraPictureInfo = new CameraPictureInfo(bytes, false, false);
                        return Single.just(cameraPictureInfo);
                    }
                });
            } else {
                int[] deviceRGBPixel = QrCodeUtils.encodeQrPixels(reault.getText(), cameraInfoS.widthDevCnt, cameraInfoS.heightDevCnt);
                if (this.isOversized(deviceRGBPixel, cameraInfoS.widthDevCnt)) {
                    CameraPictureInfo cameraPictureInfo = new CameraPictureInfo(this.toBytes(deviceRGBPixel, cameraInfoS.widthDevCnt),
                            true, true);
                    return Single.just(cameraPictureInfo);
                } else {
                    CameraPictureInfo cameraPictureInfo = new CameraPictureInfo(this.toBytes(deviceRGBPixel, cameraInfoS.widthDevCnt),
                            true, false);
                    return Single.just(cameraPictureInfo);
                }
            }
        }
        return null;
    }

    @SuppressLint("CheckResult")
    private Single<byte[]> handleMultiSelect(CameraInfoS cameraInfoS, CropCallback cropCallback) {
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) cameraInfoS.intent.getSerializableExtra("extra_result_items");

        if (images.size() == 1 && !this.photosHandle.isGifFile(new File(images.get(0).path))) {
            Intent intent = new Intent(cameraInfoS.fragment.getContext(), ImageCropActivity.class);
            intent.putExtra("extra_crop_type", new int[]{cameraInfoS.widthDevCnt, cameraInfoS.heightDevCnt});
            cameraInfoS.fragment.startActivityForResult(intent, 1002);
        } else if (images.size() > 1 || images.size() == 1 && this.photosHandle.isGifFile(new File(images.get(0).path))) {
            cropCallback.onStart();
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                files.add(new File(images.get(i).path));
            }
            return this.photosHandle.loadPhotos(files, cameraInfoS.widthDevCnt, cameraInfoS.heightDevCnt);
        }
        return null;
    }

    /**
     * Reorders row-major pixels into tile order with strX tiles per edge, then packs each pixel as
     * RGB bytes.
     */
    public byte[] toBytes(int[] pixels, int strX) {
        int[] rearrangeData = ColorUtils.arrangeTiles(pixels, strX);
        return ColorUtils.pixelsToRgbBytes(rearrangeData);
    }


    /**
     * 从照相机获得图片后的回调
     *
     * @param cameraInfoS
     * @param cropCallback
     */
    public Single<CameraPictureInfo> handleActivityResult(CameraInfoS cameraInfoS, CropCallback cropCallback) {
        // Picker result 4402 launches the camera and replaces imageFile. This check is not chained
        // to the ones below, so that call still falls through and returns null after starting the
        // camera.
        if (cameraInfoS.requestCode == 4404 && cameraInfoS.resultCode == 4402) { //调用系统摄像机 拍照 结果
            LogUtils.logDebug(tag, "调用相机");
            imageFile = openSystemCamera(cameraInfoS.fragment, "test.jpg");
        }
        // The camera step and the single-crop hand-off return null. Only the crop result and a
        // selection of several pictures or a GIF return a Single.
        if (cameraInfoS.requestCode == 4403 && cameraInfoS.resultCode == Activity.RESULT_OK) { //系统摄像机拍照后 结果
            LogUtils.logDebug(tag, "剪裁");
            openCropActivity(cameraInfoS);
        } else if (cameraInfoS.requestCode == 1002) {//裁剪图片的结果
            LogUtils.logDebug(tag, "单张剪裁好了");
            return handleCropResult(cameraInfoS);
        } else if (cameraInfoS.requestCode == 4404 && cameraInfoS.resultCode == 1004 && cameraInfoS.intent != null) {//相册多选和单选好了
            LogUtils.logDebug(tag, "选择多张");
            Single<byte[]> photosObservable = handleMultiSelect(cameraInfoS, cropCallback);
            // a single non-gif picture went to the crop screen, nothing to convert yet
            if (photosObservable == null) {
                return null;
            }
            return photosObservable.flatMap(new io.reactivex.functions.Function<byte[], SingleSource<CameraPictureInfo>>() {
                @Override
                public SingleSource<CameraPictureInfo> apply(byte[] bytes) throws Exception {
                    CameraPictureInfo cameraPictureInfo = new CameraPictureInfo(bytes, false, false);
                    return Single.just(cameraPictureInfo);
                }
            });
        }
        return null;
    }

    /**
     * 调用系统照相机
     *
     * @param fragment
     * @param fileName
     */
    public File openSystemCamera(Fragment fragment, String fileName) {
        // Starts the system camera, writing its output to fileName in the images folder, and
        // returns that file. The result arrives with request code 4403.
        System.out.println("openSysCamera==================================  " + fileName);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File file = null;
        try {
            file = createImageFile(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //下面这句指定调用相机拍照后的照片存储的路径
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(GlobalApplication.getInstance(), "com.dormetec.Dormetec.FileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            System.out.println("照片输出目录   " + uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        fragment.startActivityForResult(intent, 4403);
        return file;
    }

    /**
     * 打开相册选择模式
     */
    public void openImagePicker(Context context, Fragment fragment) {
        // The picker's result comes back with request code 4404; handleActivityResult treats
        // result code 1004 as a finished selection.
        Intent intent = new Intent(context, ImageGridActivity.class);
        fragment.startActivityForResult(intent, 4404);
    }

    /**
     * Chooses between grid scaling and planet sampling for later conversions made through this
     * helper.
     */
    public void setConverterType(PhotosHandle.eBitMapToDataType eBitMapToDataType) {
        this.photosHandle.setConverterType(eBitMapToDataType);
    }

}
