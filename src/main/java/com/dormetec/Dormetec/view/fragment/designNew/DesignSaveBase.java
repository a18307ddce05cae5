/*
 * Adds saving to the design editor: uploadToCloud builds a PixelBean off the main thread, then
 * opens a save dialog whose tag picks saving locally, uploading with a category, or saving to the
 * device. Fill game progress is stored, read and removed in AppPrefs under the MD5 of pixelBean,
 * and only when designFrom is the fill game. The dialog field stays set after a save so progress
 * events can update and close it. A PixelUploadedEvent triggers the rating prompt.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import android.annotation.SuppressLint;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.config.PixelUploadedEvent;
import com.dormetec.Dormetec.event.pixel.PixelStub;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.view.fragment.rating.RatingDialogFragment;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

abstract public class DesignSaveBase extends DesignBase {
    /**
     * Holds the last save dialog created by uploadToCloud; each call replaces it, and progress
     * handlers read it.
     */
    TimeBoxDialog dialog;
    private String tag = getClass().getSimpleName();

    @SuppressLint({"CheckResult"})
    private void uploadPixelBean(final PixelBean pixelBean, final String savePlace, final int type) {
        // Passes the entered name and a category id straight to the bean's upload.
        pixelBean.uploadToServer(this.getContext(), savePlace, type);
    }

    protected void clearFillGameTempData() {
        // Progress is removed only for a selected fill game with a known pixelBean; otherwise the
        // stored data is kept.
        if (designFrom == DesignFromEnum.FROM_FILL_GAME) {
            if (fillGameState != null && fillGameState.selected && null != pixelBean) {
                LogUtils.logDebug(tag, "clearFillGameTempData");
                AppPrefs.removeFillGameTempData(pixelBean.getMD5());
            }
        }
    }

    protected byte[] loadFillGameTempData() {
        // Returns null outside the fill game or without pixelBean; otherwise it returns what
        // AppPrefs holds for the bean's MD5.
        if (designFrom == DesignFromEnum.FROM_FILL_GAME) {
            if (null != pixelBean) {
                return AppPrefs.getFillGameTempData(pixelBean.getMD5());
            }
        }

        return null;

    }


    @SuppressLint({"CheckResult"})
    public void uploadToCloud() {
        // Without an enabled test account, the login dialog is shown and nothing is built.
        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            CloudViewHelper.showLoginDialog(this.getActivity(), itb);
            return;
        }
        final String[] categoryNames = CloudModel.getCategoryNames();
        this.itb.showLoading("");
        // observeOn(io) moves the map, and so buildPixelBean, onto an io thread; the result comes
        // back to the main thread to build the dialog. A failure hides the loading indicator and
        // shows the error's localized message, or the throwable itself when that message is null.
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<Integer, PixelBean>() {
            @Override
            public PixelBean apply(final Integer n) throws Exception {
                return DesignSaveBase.this.buildPixelBean(false);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<PixelBean>() {
            @Override
            public void accept(final PixelBean pixelBean) throws Exception {
                DesignSaveBase.this.itb.hideLoading();
                (DesignSaveBase.this.dialog = new TimeBoxDialog(DesignSaveBase.this.getActivity())).builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true).setEditText(DesignSaveBase.this.textContent).setEditTextHint(DesignSaveBase.this.getString(R.string.save_input_name)).setMsg(DesignSaveBase.this.getString(R.string.action_save_save)).setSaveLayoutVisibility(View.VISIBLE).setOnCheckedChangeListener();
                // Categories are offered only when the bean has no fixed category; the device
                // option follows canSaveToDevice.
                if (!pixelBean.isUploadFixClassify()) {
                    DesignSaveBase.this.dialog.setUploadItems(categoryNames);
                }
                DesignSaveBase.this.dialog.setUploadDevice(pixelBean.canSaveToDevice());
                // This button does not close the dialog by itself: each branch dismisses it
                // explicitly, so a failed check keeps the dialog open for another try.
                DesignSaveBase.this.dialog.setPositiveButtonHandDismiss(DesignSaveBase.this.getString(R.string.tip_ok), new View.OnClickListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onClick(final View view) {
                        // 0: save locally, 1: upload to the cloud, 2: save to the device
                        switch (DesignSaveBase.this.dialog.getTag()) {
                            case 0: {
                                final String editText = DesignSaveBase.this.dialog.getEditText();
                                // Only a successful local save closes the dialog, keeps the name
                                // in textContent to prefill the next dialog and clears the
                                // modified flag.
                                if (pixelBean.saveToLocal(DesignSaveBase.this.getActivity(), editText)) {
                                    DesignSaveBase.this.dialog.dismiss();
                                    DesignSaveBase.this.textContent = editText;
                                    DesignSaveBase.this.pixelMainView.setModify(false);
                                    break;
                                }
                                break;
                            }
                            case 1: {
                                final String editText2 = DesignSaveBase.this.dialog.getEditText();
                                // The tag text is copied before validation. A name must be
                                // non-blank and at most 30 characters, so 31 is rejected, and a
                                // category must be picked unless the bean has a fixed one.
                                pixelBean.setTagName(DesignSaveBase.this.dialog.getEditTagText());
                                if (ResourceUtils.isBlank(editText2)) {
                                    ToastUtil.showToastText(DesignSaveBase.this.getString(R.string.tip_input_name));
                                    break;
                                } else if (editText2.length() > 30) {
                                    ToastUtil.showToastText(DesignSaveBase.this.getString(R.string.save_input_name_too_long));
                                    break;
                                } else if (DesignSaveBase.this.dialog.getLastUploadSelect() == -1 && !pixelBean.isUploadFixClassify()) {
                                    ToastUtil.showToastText(DesignSaveBase.this.getString(R.string.tip_choose_type));
                                    break;
                                } else {
                                    DesignSaveBase.this.dialog.dismiss();
                                    // A fixed category takes priority. Otherwise the picked index
                                    // maps into CloudModel.getCategoryIds(), and an index at or
                                    // past its end, such as 3 with three ids, uploads with
                                    // category 1.
                                    if (pixelBean.isUploadFixClassify()) {
                                        DesignSaveBase.this.uploadPixelBean(pixelBean, editText2, pixelBean.getFixClassify());
                                    } else if (DesignSaveBase.this.dialog.getLastUploadSelect() < CloudModel.getCategoryIds().length) {
                                        DesignSaveBase.this.uploadPixelBean(pixelBean, editText2, CloudModel.getCategoryIds()[DesignSaveBase.this.dialog.getLastUploadSelect()]);
                                    } else {
                                        DesignSaveBase.this.uploadPixelBean(pixelBean, editText2, 1);
                                    }
                                    DesignSaveBase.this.pixelMainView.setModify(false);
                                    break;
                                }
                            }
                            case 2: {
                                // The progress bar replaces the message text. Sand-type designs
                                // keep the dialog open so progress events can fill the bar and
                                // dismiss it on completion; other types close it right away. The
                                // modified flag is cleared in both cases without waiting for the
                                // result.
                                DesignSaveBase.this.dialog.setPBCustomerVisibility(View.VISIBLE);
                                DesignSaveBase.this.dialog.setCustomerTextVisibility(View.GONE);
                                pixelBean.saveToDevice(true);
                                if (!pixelBean.isSandType()) {
                                    DesignSaveBase.this.dialog.dismiss();
                                }
                                DesignSaveBase.this.pixelMainView.setModify(false);
                                break;
                            }
                        }
                    }
                }).setNegativeButton(DesignSaveBase.this.getString(R.string.tip_cancle), null).show();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(final Throwable throwable) throws Exception {
                DesignSaveBase.this.itb.hideLoading();
                LogUtils.logDebug(tag, "uploadToCloud buildPixelBean failed: " + throwable);
                ToastUtil.showToastText(String.valueOf(throwable.getLocalizedMessage() != null ? throwable.getLocalizedMessage() : throwable));
            }
        });
    }

    protected void saveFillGameTempData() {
        if (designFrom==DesignFromEnum.FROM_FILL_GAME) {
            // Board bytes are saved as progress only while confirmExit is true and pixelBean is
            // set, under the same MD5 key that loadFillGameTempData reads.
            if (confirmExit && null != pixelBean) {
                LogUtils.logDebug(tag,"saveFillGameTempData");
                byte[] data = pixelMainView.toBytes();
                AppPrefs.setFillGameTempData(pixelBean.getMD5(),data);
            }
        }
    }

    protected void showConfirmDialog() {
        new TimeBoxDialog(this.getContext()).builder().setMsg(this.getString(R.string.edit_continue_tip))
                .setPositiveButton(this.getString(R.string.tip_ok), view -> {
                    final PixelStub pixelStub = new PixelStub(DesignSaveBase.this.buildPixelBean(false));
                    org.greenrobot.eventbus.EventBus.getDefault().post(pixelStub);
                    FragmentUtils.setBackEnabled(false);
                }).setNegativeButton(this.getString(R.string.tip_cancle), null).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final PixelUploadedEvent configEmpty) {
        // showIfDue decides whether the rating dialog appears, using this fragment's child
        // fragment manager.
        RatingDialogFragment.showIfDue(getChildFragmentManager());
    }

}
