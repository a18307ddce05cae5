/*
 * Builds the long-press menus for a cloud gallery pixel and runs the chosen action. showMenu opens
 * the manager menu when the user has the manager flag and manager mode is stored in AppPrefs;
 * otherwise it opens the normal options dialog. Each manager item is a MultiDialog entry whose
 * info encodes an EditEnum, plus a category id for move and hot-add items. ItemClickHandler
 * decodes that info and calls back into the package-private methods here. Each server action calls
 * setTitle("") on the progress host, hides loading in its callbacks and reports an EditEnum to the
 * edit listener on success. So the activity, progress host and listener must be set through the
 * chained setters before showMenu.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.cloudV2.UploadResponseJson;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.MultiDialog;
import com.dormetec.Dormetec.view.custom.Pixel.SelectPixelDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.photoFrame.CloudPhotoFrameFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Holds the dialog dependencies supplied through the setters below. The menus and action methods
 * read them when they run, not when the object is built.
 */
public class CloudLongOnClickModel {
    /**
     * Action kinds for the menus and edit callbacks. Menus store ordinal() as item info, and
     * value() is used only for the hot-add offset.
     */
    public enum EditEnum {
        EditEnum(0), SaveLocalEnum(1), SavePhoneEnum(2), UploadEnum(3), ShareEnum(4), DeleteEnum(5), AddNewEnum(6), RemoveNewEnum(7), AddRecommendEnum(8), RemoveRecommendEnum(9),
        AddGood3Enum(10), RemoveGoodEnum(11),
        PassPhotoEnum(12), NoPassPhotoEnum(13),
        PassPiracyEnum(14), NoPassPiracyEnum(15), AllPassGalleryEnum(16), NoAllPassGalleryEnum(17),
        HideEnum(18), ChangePositionEnum(19), NormalModel(20),
        /**
         * From DeleteAfterEnum on, value() and ordinal() differ. DeleteAfterEnum is ordinal 24
         * with value 23, and HotAddEnum is ordinal 31 with value 100. MoveHead and DeleteAfterEnum
         * share value 23, so value() cannot identify a constant.
         */
        Hot16Upload(21), Hot32Upload(22), MoveHead(23), DeleteAfterEnum(23),ShowHotSize(24),
        /**
         * ChangeClassify and HotAddEnum must stay last. ItemClickHandler treats every info at or
         * above ChangeClassify's ordinal (30) or HotAddEnum's value (100) as one of them with a
         * category id added.
         */
        AddFillGame(25),FillGameSetScore(26),ShowAll(27),Copyright(28),ChangeClassify(30), HotAddEnum(100);

        /**
         * Number given in the constant's declaration; the menus use it only for HotAddEnum's
         * offset of 100.
         */
        private int _value;

        EditEnum(int value) {
            this._value = value;
        }

        public int value() {
            return this._value;
        }
    }

    ;

    /**
     * Package-private because ItemClickHandler reads it to open its confirmation dialogs; it is
     * also the context for every dialog and upload here.
     */
    Activity activity;
    private Fragment fragment;
    /**
     * Host used to show and hide loading, to open the editors through PageNavigator and to push
     * the photo-frame fragment.
     */
    private FragmentHost progressView;
    /**
     * Passed only to shareToSocial by the share item.
     */
    private PermissionRequester shareHelper;
    /**
     * Adds the delete item to the normal options dialog. It is separate from the manager mode
     * stored in AppPrefs, which decides which menu showMenu opens.
     */
    private boolean adminMode = false;
    /**
     * Package-private so ItemClickHandler can forward actions to it. Every success path here calls
     * it without a null check, so it must be set first.
     */
    EditCallback editListener;

    /**
     * Does nothing; all dependencies arrive through the chained setters.
     */
    public CloudLongOnClickModel() {
    }

    @SuppressLint("CheckResult")
    final void hideImage(PixelBean pixel) {
        progressView.setTitle("");
        CloudModel.hideGallery(pixel.getGalleryId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson listBaseResponseJson) throws Exception {
                        ToastUtil.showToast("隐藏图片成功");
                        editListener.onEdit(EditEnum.DeleteEnum);
                        progressView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("隐藏图片失败");
                        progressView.hideLoading();
                    }
                });
    }
    @SuppressLint("CheckResult")
    final void moveToHead(final PixelBean pixel) {
        progressView.setTitle("");
        CloudModel.deleteGallery(pixel.getGalleryId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson listBaseResponseJson) throws Exception {
                        pixel.uploadToServerRxJava(activity,pixel.getName(),pixel.getClassify())
                                .subscribe(new Consumer<UploadResponseJson>() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void accept(UploadResponseJson s) throws Exception {
                                        // Loading is hidden only on the upload's outcome, because
                                        // the delete's success path leads here.
                                        progressView.hideLoading();
                                        editListener.onEdit(CloudLongOnClickModel.EditEnum.MoveHead);
                                        ToastUtil.showToast("移动成功");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        progressView.hideLoading();
                                        ToastUtil.showToast("移动失败");
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed delete only shows a toast; the upload is never attempted.
                        ToastUtil.showToast("移动失败");
                    }
                });
    }
    @SuppressLint("CheckResult")
    final void reviewPixel(final PixelBean pixel, final EditEnum editEnum) {
        progressView.setTitle("");
        // Verdict codes: single approve is 1, single reject is 0, approve-all is 2 and reject-all
        // is 3. Any other enum keeps the default 0 and is sent as a reject.
        int type = 0;
        if (editEnum == CloudLongOnClickModel.EditEnum.PassPiracyEnum || editEnum == CloudLongOnClickModel.EditEnum.PassPhotoEnum) {
            type = 1;
        } else if (editEnum == CloudLongOnClickModel.EditEnum.NoPassPiracyEnum || editEnum == CloudLongOnClickModel.EditEnum.NoPassPhotoEnum) {
            type = 0;
        } else if (editEnum == CloudLongOnClickModel.EditEnum.AllPassGalleryEnum) {
            type = 2;
        } else if (editEnum == CloudLongOnClickModel.EditEnum.NoAllPassGalleryEnum) {
            type = 3;
        }
        CloudModel.passGallery(pixel, type,pixel.getClassify())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson objectBaseResponseJson) throws Exception {
                        if (editEnum == CloudLongOnClickModel.EditEnum.PassPiracyEnum || editEnum == CloudLongOnClickModel.EditEnum.PassPhotoEnum) {
                            ToastUtil.showToast("通过");
                        } else if (editEnum == CloudLongOnClickModel.EditEnum.NoPassPiracyEnum || editEnum == CloudLongOnClickModel.EditEnum.NoPassPhotoEnum) {
                            ToastUtil.showToast("不通过");
                        } else if (editEnum == CloudLongOnClickModel.EditEnum.AllPassGalleryEnum) {
                            ToastUtil.showToast("全部通过");
                        } else if (editEnum == CloudLongOnClickModel.EditEnum.NoAllPassGalleryEnum) {
                            ToastUtil.showToast("全部都 不 通过");
                        }
                        // The listener gets the exact enum passed in, so it can tell a single-item
                        // verdict from an approve-all or reject-all verdict.
                        editListener.onEdit(editEnum);
                        progressView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("审核失败");
                        progressView.hideLoading();
                    }
                });

    }

    /**
     * Opens the normal options dialog. Items are added in display order: edit (conditional), save,
     * save to phone, save to device (conditional), share, delete (admin mode only) and the
     * manager-mode switch (manager users only). A null pixel opens nothing.
     */
    final void showOptions(final PixelBean pixel) {
        if (pixel == null)
            return;
        TimeBoxDialog dialog = new TimeBoxDialog(activity);
        dialog.builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setEdit(false);
        // Edit is offered for every non-LED pixel. LED pixels get it only when the UI architecture
        // is not PlanetArch.
        if (!pixel.isLedType() ||
                (DeviceFunction.UiArchEnum.getMode() != DeviceFunction.UiArchEnum.PlanetArch)) {
            dialog.addItem(ResourceUtils.getStringRes(R.string.op_edit), "", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (pixel.isLedType()) {
                                // The device playback is subscribed with no handlers, so its
                                // result and errors are ignored while the LED editor opens.
                                pixel.playToDevice().subscribe();
                                PageNavigator navigator = PageNavigator.create();
                                navigator.withLedType(LedEnum.FROM_GALLERY);
                                navigator.openLed(progressView);
                                editListener.onEdit(EditEnum.EditEnum);
                            } else if (CloudModel.canDownload(pixel.getRowCnt(), pixel.getColumnCnt())) {
                                if (pixel.isAllAniType()) {
                                    // A sticky post keeps the wrapper in EventBus, so the editor
                                    // opened next can receive the pixel after it subscribes. The
                                    // post must come before navigation.
                                    EventBus.getDefault().postSticky(new PixelWrapper(pixel));
                                    PageNavigator navigator = PageNavigator.create();
                                    navigator.withAnimationType(AnimationEnum.FROM_GALLERY_EDIT_ANI);
                                    navigator.openAnimation(progressView, null);
                                } else {
                                    EventBus.getDefault().postSticky(new PixelWrapper(pixel));
                                    PageNavigator navigator = PageNavigator.create();
                                    navigator.withDesignFrom(DesignFromEnum.FROM_GALLERY_EDIT);
                                    navigator.openDesign(progressView);
                                }
                                editListener.onEdit(EditEnum.EditEnum);
                            }
                        }
                    }
            );
        }
        // Opens the rename dialog and reports SaveLocalEnum immediately. The report does not wait
        // for the user to confirm the save.
        dialog.addItem(ResourceUtils.getStringRes(R.string.op_save), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        showSaveLocalDialog(pixel);
                        editListener.onEdit(CloudLongOnClickModel.EditEnum.SaveLocalEnum);
                    }
                }
        );
        // Opens the photo-frame page in LOCAL mode for this pixel as a new fragment on the
        // progress host.
        dialog.addItem(ResourceUtils.getStringRes(R.string.op_save_phone), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        CloudPhotoFrameFragment photoFrameFragment =
                                BaseFragment.newInstance(progressView, CloudPhotoFrameFragment.class);
                        photoFrameFragment.setPixelBean(pixel);
                        photoFrameFragment.setPhotoType(CloudPhotoFrameFragment.PhotoType.LOCAL);
                        progressView.addFragment(photoFrameFragment);
                        editListener.onEdit(CloudLongOnClickModel.EditEnum.SavePhoneEnum);
                    }
                }
        );
        // Only pixels that say they can be saved to the device get this item. Choosing it reports
        // UploadEnum.
        if (pixel.canSaveToDevice()) {
            dialog.addItem(ResourceUtils.getStringRes(R.string.op_save_3910), "", new TimeBoxDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            pixel.saveToDevice(true);
                            editListener.onEdit(CloudLongOnClickModel.EditEnum.UploadEnum);

                        }
                    }
            );
        }
        dialog.addItem(ResourceUtils.getStringRes(R.string.op_share_menu), "", new TimeBoxDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Casts the stored activity to BaseActivity, so the share item needs a
                        // BaseActivity to have been set.
                        pixel.shareToSocial((BaseActivity) activity, fragment, shareHelper);
                        editListener.onEdit(CloudLongOnClickModel.EditEnum.ShareEnum);
                    }
                }
        );
        // Only in admin mode. The delete here reports DeleteEnum only when the response code is 0,
        // and it hides loading on both outcomes.
        if (adminMode) {
            dialog.addItem(ResourceUtils.getStringRes(R.string.op_delete), "", new TimeBoxDialog.OnItemClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onClick(int which) {
                            progressView.setTitle("");
                            CloudModel.deleteGallery(pixel.getGalleryId()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<BaseResponseJson>() {
                                        @Override
                                        public void accept(BaseResponseJson listBaseResponseJson) throws Exception {
                                            if (listBaseResponseJson.getReturnCode() == 0) {
                                                editListener.onEdit(CloudLongOnClickModel.EditEnum.DeleteEnum);
                                            }
                                            progressView.hideLoading();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            progressView.hideLoading();
                                        }
                                    });

                        }
                    }
            );
        }
        // Shown to users with the manager flag. Tapping it stores manager mode, so later showMenu
        // calls go straight to the manager menu, and opens that menu now.
        if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()) {
            dialog.addItem("管理员模式", "ff0000", new TimeBoxDialog.OnItemClickListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onClick(int which) {
                            AppPrefs.setManagerMode(true);
                            showAdminMenu(pixel);
                        }
                    }
            );
        }

        dialog.show();
    }
    /**
     * Asks for a file name, prefilled with the pixel's name, and saves the pixel locally under the
     * confirmed text. Names longer than 30 characters are cut both in the prefill and in the
     * confirmed text.
     */
    private void showSaveLocalDialog(final PixelBean pixel) {
        String name = pixel.getName();
        // Example: a 40-character name is prefilled with its first 30 characters. An empty or null
        // name skips the cut.
        if (!TextUtils.isEmpty(name) && name.length() > 30) {
            name = name.substring(0, 30);
        }
        TimeBoxDialog dialog = new TimeBoxDialog(activity).builder();
        dialog.setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setEdit(true)
                .setMsg(ResourceUtils.getStringRes(R.string.op_save_msg))
                .setEditText(name);
        dialog.setPositiveButton(ResourceUtils.getStringRes(R.string.op_ok), new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // The user may type past the limit, so the confirmed text is cut to 30 characters
                // again before saving.
                String editName = dialog.getEditText();
                if (editName.length() > 30) {
                    editName = editName.substring(0, 30);
                }
                pixel.saveToLocal(activity, editName);
                // After the local save is started, records a download for the gallery id.
                CloudModel.addDownloads(pixel.getGalleryId());
            }
        }).setNegativeButton(ResourceUtils.getStringRes(R.string.op_cancel), null).show();
    }

    /**
     * Every setter returns this so the model can be configured in one chain before showMenu.
     */
    public CloudLongOnClickModel setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CloudLongOnClickModel setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
        return this;
    }

    public CloudLongOnClickModel setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public CloudLongOnClickModel setProgressView(FragmentHost progressView) {
        this.progressView = progressView;
        return this;
    }

    public CloudLongOnClickModel setShareHelper(PermissionRequester shareHelper) {
        this.shareHelper = shareHelper;
        return this;
    }

    public CloudLongOnClickModel setEditListener(EditCallback editListener) {
        this.editListener = editListener;
        return this;
    }

    public interface EditCallback {
        void onEdit(CloudLongOnClickModel.EditEnum type);
    }

    /** Edit listener that also gets a value (the new flag of ShowAll and Copyright, else 0). */
    public interface IDialogFinish {
        void onEdit(CloudLongOnClickModel.EditEnum type, int value);

        void onResult(int value);
    }

    /**
     * Adapts an IDialogFinish into the EditCallback slot. Each edit is forwarded with value 0, and
     * onResult is never called from this class.
     */
    public CloudLongOnClickModel setDialogFinish(final IDialogFinish dialogFinish) {
        return setEditListener(type -> dialogFinish.onEdit(type, 0));
    }
    @SuppressLint("CheckResult")
    final void showFillGameScoreDialog(final PixelBean pixel,final EditCallback callback){
        progressView.setTitle("");
        TimeBoxDialog dialog = new TimeBoxDialog(activity).builder();
        dialog.setEdit(true).setEditText(pixel.getFillGameScore() + "")
                .setMsg("设置像素填色游戏获取分值")
                .setPositiveButton(ResourceUtils.getStringRes(R.string.op_ok),new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        String editName = dialog.getEditText();

                        try {
                            // Text that is not an integer, such as "abc" or an empty field, throws
                            // here. The catch then only hides loading, and no request is sent.
                            final int score = Integer.valueOf(editName);
                            CloudModel.setFillGameScore(pixel.getGalleryId(), score)
                                    .subscribe(new Consumer<BaseResponseJson>() {
                                        @Override
                                        public void accept(BaseResponseJson objectBaseResponseJson) throws Exception {
                                            progressView.hideLoading();
                                            // The local score changes only in the success
                                            // callback, so a failed request leaves the pixel
                                            // unchanged.
                                            pixel.setFillGameScore(score);
                                            callback.onEdit(EditEnum.FillGameSetScore);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            progressView.hideLoading();
                                        }
                                    });
                        }catch (Exception e){
                            progressView.hideLoading();
                        }


                    }
                }).setNegativeButton(ResourceUtils.getStringRes(R.string.op_cancel), null).show();
    }
    /**
     * Uploads the pixel into the feed category as a new fill-game entry, then sets the new entry's
     * score from the pixel's number of distinct colors.
     */
    private void uploadPixelFillGame(final PixelBean pixel){
        progressView.setTitle("");
        // The color count is computed from the pixel data before the upload starts and is captured
        // by the success callback.
        final int colorCnt = PixelBitmapFactory.countDistinctColors(ColorUtils.bytesToPixels(pixel.getData()));
        pixel.uploadToServerRxJava(activity,pixel.getName(), CloudModel.feed.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadResponseJson>() {
                    @Override
                    public void accept(UploadResponseJson uploadResponseJson) throws Exception {
                        // Score bands: fewer than 15 colors gives 5, 15 to 29 gives 10 and 30 or
                        // more gives 15. For example, 20 colors gives 10.
                        int n = 0;
                        if(colorCnt<30){
                            if(colorCnt<15){
                                n=5;
                            }else {
                                n=10;
                            }
                        }else {
                            n=15;
                        }
                        // The score request is subscribed without handlers, so the success toast
                        // and the hidden loading do not wait for it or depend on its outcome.
                        CloudModel.setFillGameScore(uploadResponseJson.getGalleryId(),n).subscribe();
                        ToastUtil.showToast("上传像素填色成功，分值为:"+n);
                        progressView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        progressView.hideLoading();
                    }
                });
    }
    @SuppressLint("CheckResult")
    final void selectAndUploadFillGame(final PixelBean pixel) {
        // Clears the original gallery id and the photo flag on the pixel object itself before
        // uploading.
        pixel.setOriginalGalleryId(0);
        pixel.setPhotoFlag(0);
        // With more than one valid frame the user picks one in SelectPixelDialog, and only that
        // frame is uploaded. Otherwise the pixel goes up as is.
        if (pixel.getValidCnt() > 1) {
            //选择单帧
            SelectPixelDialog.showDialog((AppCompatActivity) activity, pixel, new SelectPixelDialog.ISelectCallBack() {
                @Override
                public void selectCallBack(PixelBean cur) {
                    uploadPixelFillGame(cur);
                }
            });
        }else {
            uploadPixelFillGame(pixel);
        }
    }
    @SuppressLint("CheckResult")
    final void confirmUpload(final EditCallback callback,final EditEnum editEnum){
        new TimeBoxDialog(activity).builder()
                .setMsg("在上传分类的所有Hot之前，请先重新刷新这个页面!!!\n" +
                        "并且确保所有图片都已经获取完毕!!!" +
                        "没有黑图或者显示不全之类的!!!\n" +
                        "是否确定上传")
                .setPositiveButton(ResourceUtils.getStringRes(R.string.op_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onEdit(editEnum);
                    }
                }).setNegativeButton(ResourceUtils.getStringRes(R.string.op_cancel), null).show();
    }
    @SuppressLint("CheckResult")
    final void setGoodLevel(final PixelBean pixel,final int goodLevel) {
        progressView.setTitle("");
        CloudModel.addManagerGood(pixel, goodLevel).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson isAddResponseJsonBaseResponseJson) throws Exception {
                        // ItemClickHandler passes 3 or 0, so the toast depends only on whether the
                        // level is above 0.
                        if (goodLevel>0) {
                            ToastUtil.showToast("好图");
                        } else {
                            ToastUtil.showToast("不好");
                        }
                        pixel.setGoodLevel(goodLevel);
                        editListener.onEdit(EditEnum.AddNewEnum);
                        progressView.hideLoading();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("提交失败");
                        progressView.hideLoading();
                    }
                });

    }
    @SuppressLint("CheckResult")
    final void uploadHotWithCheck(final PixelBean pixel, final int classify){
        // Size level 1 accepts only pixels whose isAniType() or isPicType() is true.
        if((CloudModel.getCategoryById(classify).sizeLevel == 1)&&
                !pixel.isAniType()&&!pixel.isPicType()){
            ToastUtil.showToast("16X16的hot只能用16X16的图片动画");
            return;
        }else if(((CloudModel.getCategoryById(classify).sizeLevel == 2)&&
                (pixel.getRowCnt()>2 || pixel.getColumnCnt()>2
                        ||!pixel.isNormalDeviceType()||pixel.isScrollType()))
                ||pixel.isAllPlanetType()){
            ToastUtil.showToast("32X32的hot只能用16X16 或者32X32的图片动画");
            return;
        }
        // Uses uploadToServer, not the RxJava variant, so no loading or callback is handled here.
        pixel.uploadToServer(activity, pixel.getName(), classify);
    }

    /**
     * Adds one toggle item for the featured list (index 0) or the recommended list (index 1).
     * isFeatured true means the item adds the pixel to the list, and false means it removes it.
     */
    private void addFeatureItem(ArrayList<MultiDialog.MultiSelectInfo> items, boolean isFeatured, int index) {
        final String[] featureTitle = {"精选", "推荐"};
        String itemStr = "";
        CloudLongOnClickModel.EditEnum editEnum = CloudLongOnClickModel.EditEnum.AddNewEnum;
        // Mapping: not featured at index 0 gives RemoveNewEnum, featured at index 0 keeps
        // AddNewEnum, and index 1 gives RemoveRecommendEnum or AddRecommendEnum. Any other index
        // adds an item with an empty label and AddNewEnum.
        if (!isFeatured && index == 0) {
            editEnum = CloudLongOnClickModel.EditEnum.RemoveNewEnum;
            itemStr = "取消" + featureTitle[index];
        } else if (isFeatured && index == 0) {
            itemStr = "添加" + featureTitle[index];
        } else if (!isFeatured && index == 1) {
            editEnum = CloudLongOnClickModel.EditEnum.RemoveRecommendEnum;
            itemStr = "取消" + featureTitle[index];
        } else if (isFeatured && index == 1) {
            editEnum = CloudLongOnClickModel.EditEnum.AddRecommendEnum;
            itemStr = "添加" + featureTitle[index];
        }

        // The enum's ordinal becomes the item info, which ItemClickHandler maps back through
        // values().
        items.add(new MultiDialog.MultiSelectInfo(0, itemStr, false).setInfo(editEnum.ordinal()));
    }
    @SuppressLint("CheckResult")
    final void setFeatured(final PixelBean pixel, final boolean isFeatured, final int index) {
        CloudModel.setRecommend(pixel, isFeatured, index).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson isAddResponseJsonBaseResponseJson) throws Exception {
                        if (isAddResponseJsonBaseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            if (isFeatured && index == 0) {
                                ToastUtil.showToast("添加精选成功");
                                pixel.setAddNew(true);
                            } else if (isFeatured && index == 1) {
                                ToastUtil.showToast("添加推荐成功");
                                pixel.setAddRecommend(true);
                            }else if (!isFeatured && index == 0) {
                                ToastUtil.showToast("取消精选成功");
                                pixel.setAddNew(false);
                            } else if (!isFeatured && index == 1) {
                                ToastUtil.showToast("取消推荐成功");
                                pixel.setAddRecommend(false);
                            }
                            // All four cases report AddNewEnum, so the listener cannot tell them
                            // apart by the enum.
                            editListener.onEdit(EditEnum.AddNewEnum);
                        } else {
                            ToastUtil.showToast("操作失败");
                        }
                        progressView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("操作 失败");
                        progressView.hideLoading();
                    }
                });
    }
    @SuppressLint("CheckResult")
    final void changeClassify(final PixelBean pixel,final int classify) {
        progressView.setTitle("");
        CloudModel.changeClassify(pixel, classify).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson objectBaseResponseJson) throws Exception {
                        progressView.hideLoading();
                        // Loading is hidden before the return code is checked, so it clears on
                        // both success and failure responses.
                        if (objectBaseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            ToastUtil.showToast(ResourceUtils.getStringRes(R.string.op_gallery_change_category_to_where_ok));
                            editListener.onEdit(EditEnum.ChangeClassify);
                        } else {
                            ToastUtil.showToast("失败" + objectBaseResponseJson.getReturnMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        progressView.hideLoading();
                    }
                });
    }
    @SuppressLint("CheckResult")
    final void deleteImage(final PixelBean pixel) {
        progressView.setTitle("");
        CloudModel.deleteGallery(pixel.getGalleryId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson listBaseResponseJson) throws Exception {
                        ToastUtil.showToast("删除图片成功");
                        editListener.onEdit(EditEnum.DeleteEnum);
                        progressView.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast("删除图片失败");
                        progressView.hideLoading();
                    }
                });
    }
    /**
     * Builds the manager menu, three items per row. Its content depends on the item's category:
     * feed, photo review, stolen review, ordinary categories (no category or sizeLevel <= 0) and
     * hot categories. Each item's info is the EditEnum ordinal, with a category id added for move
     * items and to HotAddEnum's value for hot-add items, and ItemClickHandler decodes it.
     */
    private void showAdminMenu(final PixelBean pixel) {
        // Three items per row, in a dialog 95% of the activity width.
        int itemWidth = 3;
        MultiDialog.Builder builder = new MultiDialog.Builder(activity)
                .setOneLineItemCnt(itemWidth).setItemHeight(60)
                .setDialogWidthFlag(0.95d)
                .setMessage(null);
        ArrayList<MultiDialog.MultiSelectInfo> items = new ArrayList<>();
        // May be null for a category id CloudModel does not know. The ordinary branch below checks
        // for null before reading sizeLevel.
        CloudModel.Category2 category = CloudModel.getCategoryById(pixel.getClassify());

        // The feed category offers only score editing, delete and a switch back to normal mode.
        if(pixel.getClassify() == CloudModel.feed.id){
            items.add(new MultiDialog.MultiSelectInfo(0, "修改分值", false)
                    .setInfo(EditEnum.FillGameSetScore.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "删除", false)
                    .setInfo(EditEnum.DeleteEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "普通模式", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NormalModel.ordinal()));
        }else if (pixel.getClassify() == CloudModel.reviewPhoto.id) {
            items.add(new MultiDialog.MultiSelectInfo(0, "删除", false)
                    .setInfo(EditEnum.DeleteEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.PassPhotoEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "不通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NoPassPhotoEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "全部都通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.AllPassGalleryEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "全部不通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NoAllPassGalleryEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "普通模式", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NormalModel.ordinal()));
        } else if(pixel.getClassify() == CloudModel.reviewStolen.id)
        {
            // Only the stolen-review menu sets a title; it otherwise matches the photo-review menu
            // except that it uses the piracy verdicts.
            builder.setTitle(R.string.op_dialog_tip);
            items.add(new MultiDialog.MultiSelectInfo(0, "删除", false)
                    .setInfo(EditEnum.DeleteEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.PassPiracyEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "不通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NoPassPiracyEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "全部都通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.AllPassGalleryEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "全部不通过", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NoAllPassGalleryEnum.ordinal()));
            items.add(new MultiDialog.MultiSelectInfo(0, "普通模式", false)
                    .setInfo(CloudLongOnClickModel.EditEnum.NormalModel.ordinal()));
        }  else {
            // A category with sizeLevel 1 or more counts as hot and gets the hot menu in the else
            // branch.
            if (category == null || category.sizeLevel <= 0) {
                // The flags are negated because addFeatureItem's true means add. A pixel already
                // in the featured list gets a remove item.
                addFeatureItem(items, !pixel.isAddNew(), 0);
                addFeatureItem(items, !pixel.isAddRecommend(), 1);
                if (pixel.getGoodLevel() > 0) {
                    items.add(new MultiDialog.MultiSelectInfo(0, "不好", false)
                            .setInfo(EditEnum.RemoveGoodEnum.ordinal()));
                } else {
                    items.add(new MultiDialog.MultiSelectInfo(0, "好图", false)
                            .setInfo(EditEnum.AddGood3Enum.ordinal()));
                }
                items.add(new MultiDialog.MultiSelectInfo(0, "更改位置", false)
                        .setInfo(EditEnum.ChangePositionEnum.ordinal()));
                items.add(new MultiDialog.MultiSelectInfo(0, "隐藏图片", false)
                        .setInfo(EditEnum.HideEnum.ordinal()));
                items.add(new MultiDialog.MultiSelectInfo(0, "删除", false)
                        .setInfo(EditEnum.DeleteEnum.ordinal()));
                items.add(new MultiDialog.MultiSelectInfo(0, "普通模式", false)
                        .setInfo(CloudLongOnClickModel.EditEnum.NormalModel.ordinal()));
                // Adds one move item for every known category except the pixel's current one.
                // Example: category id 4 is coded as 4 + 30 = 34.
                for (int i = 0; i < CloudModel.allCategories.length; i++) {
                    CloudModel.Category2 cur = CloudModel.allCategories[i];
                    if (pixel.getClassify() != cur.id) {
                        items.add(new MultiDialog.MultiSelectInfo(0, cur.label, false)
                                .setInfo(cur.id+CloudLongOnClickModel.EditEnum.ChangeClassify.ordinal()));
                    }
                }
                // Hot targets are every hot tab, coded as the id plus the HotAddEnum value.
                // uploadHotWithCheck decides on tap whether the pixel fits.
                for(int i=0;i<CloudModel.hotTabs.length;i++){
                    CloudModel.Category2 cur = CloudModel.hotTabs[i];
                    items.add(new MultiDialog.MultiSelectInfo(0, cur.label, false)
                            .setInfo(cur.id+CloudLongOnClickModel.EditEnum.HotAddEnum.value()));
                }
            } else {
                items.add(new MultiDialog.MultiSelectInfo(0, "删除", false)
                        .setInfo(EditEnum.DeleteEnum.ordinal()));
                items.add(new MultiDialog.MultiSelectInfo(0, "删除这张和后面的所有", false)
                        .setInfo(EditEnum.DeleteAfterEnum.ordinal()));
                items.add(new MultiDialog.MultiSelectInfo(0, "挪到最前面", false)
                        .setInfo(CloudLongOnClickModel.EditEnum.MoveHead.ordinal()));
                items.add(new MultiDialog.MultiSelectInfo(0, "显示大小", false)
                        .setInfo(EditEnum.ShowHotSize.ordinal()));
                // Size level 1 gets the 16x16 upload-all and every other hot level gets the 32x32
                // one. Either choice is confirmed through confirmUpload.
                if (category.sizeLevel == 1) {
                    items.add(new MultiDialog.MultiSelectInfo(0, "上传所有", false)
                            .setInfo(EditEnum.Hot16Upload.ordinal()));
                } else {
                    items.add(new MultiDialog.MultiSelectInfo(0, "上传所有", false)
                            .setInfo(EditEnum.Hot32Upload.ordinal()));
                }
                items.add(new MultiDialog.MultiSelectInfo(0, "普通模式", false)
                        .setInfo(CloudLongOnClickModel.EditEnum.NormalModel.ordinal()));
            }
        }
        // Each item gets its own ItemClickHandler bound to this model, its info and the pixel.
        for (MultiDialog.MultiSelectInfo info : items) {
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str,
                    info.color, new ItemClickHandler(this, info, pixel)));
        }
        MultiDialog.Builder mdlg = builder.build();
        mdlg.show();
    }

    /**
     * Opens the manager menu only when the user has the manager flag and manager mode is stored;
     * otherwise it opens the normal options. Returns this for chaining.
     */
    public CloudLongOnClickModel showMenu(PixelBean bean){
        if (GlobalApplication.getInstance().getUserInfo().getManagerFlag()&&
                AppPrefs.isManagerMode()) {
            showAdminMenu(bean);
        }else {
            showOptions(bean);
        }
        return this;
    }
}
