/*
 * Adds saving, sending and frame stepping on top of the editor base. buildPixelBean packs the
 * board bytes into a 16 by 16 pixel bean, which is then played on the device, uploaded or handed
 * to the save dialog. SaveClickListener and SaveResultCallback carry the dialog's choice onward
 * and write back dialogText and the board's modified flag. Animation frames live in frameHistory,
 * whose speed field is used as the current frame index.
 */
package com.dormetec.Dormetec.design.edit;

import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;

import android.annotation.SuppressLint;

public abstract class PlanetSaveEditor extends PlanetEditorBase {
    /**
     * Text prefilled in the save dialog. SaveResultCallback sets it to the last name saved
     * locally, so reopening the dialog shows that name.
     */
    String dialogText = "";
    TimeBoxDialog saveDialog;

    @SuppressLint("CheckResult")
    final void uploadPixel(PixelBean pixel, String title, int galleryIndex) {
        pixel.uploadToServer(getActivity(), title, galleryIndex);
    }

    /**
     * The time is seconds since the epoch cut to an int: 5_432 ms gives 5. Type 7, with the planet
     * value in scroll mode, is what applyPixelBean checks before restoring the frame.
     */
    protected PixelBean buildPixelBean() {
        PixelBean bean = new PixelBean();
        bean.setTag(0);
        bean.setWidth(16);
        bean.setHeight(16);
        bean.setRowCnt(1);
        bean.setColumnCnt(1);
        bean.setTime((int) (System.currentTimeMillis() / 1000));
        bean.setType(7);
        bean.setData(this.planetBoard.getByteData());
        bean.setScrollMode(getPlanetValue());
        LogUtils.logDebug(this.classTag, "mode" + getPlanetValue());
        return bean;
    }

    protected void loadFrame(PixelAnimation frameHistory2) {
        this.planetBoard.setByteData(frameHistory2.frames.get(frameHistory2.speed));
    }

    protected void showSaveDialog() {
        // When getTestAccountEnabled() returns false, the login dialog is shown and nothing is
        // saved.
        if (!GlobalApplication.getInstance().getTestAccountEnabled()) {
            CloudViewHelper.showLoginDialog(getActivity(), this.itb);
            return;
        }
        // The bean is built once here, before the dialog opens, and is passed to SaveClickListener
        // for whichever save path the dialog's tag selects.
        PixelBean pixelBean = buildPixelBean();
        this.itb.setTitle("");
        boolean bluetoothConnected = GlobalApplication.getInstance().isBluetoothConnected();
        this.saveDialog = new TimeBoxDialog(getActivity());
        this.saveDialog.builder().setCancelable(true).setCanceledOnTouchOutside(false).setEdit(true).setEditTextHint(getString(R.string.cloud_title)).setEditText(this.dialogText).setMsg(getString(R.string.cloud_save)).setSaveLayoutVisibility(View.VISIBLE).setOnCheckedChangeListener();
        this.saveDialog.setUploadDevice(bluetoothConnected);
        // SaveClickListener calls dismiss itself only for accepted input.
        this.saveDialog.setPositiveButtonHandDismiss(getString(R.string.cloud_ok), new SaveClickListener(this, pixelBean)).setNegativeButton(getString(R.string.cloud_cancle), null).show();
    }

    protected void playOnDevice(boolean force) {
        // force sends from any source; without it only gallery edits are mirrored to the device,
        // and the result of the send is not observed.
        if (force || this.fromSource == DesignFromEnum.FROM_GALLERY_EDIT) {
            buildPixelBean().playToDevice().subscribe();
        }
    }

    protected byte[] stepFrame(boolean next) {
        // The board is written back into the current slot before moving, so edits are kept. next
        // lowers the index, the other direction raises it, and stepping past the last slot appends
        // an empty frame. In a looping animation, an empty target at index 1 or more is seeded
        // with a copy of the previous frame and marked as modified. Example: with 2 frames at
        // index 1, stepping up gives index 2, appends an empty slot and returns a copy of frame 1.
        this.frameHistory.frames.set(this.frameHistory.speed, this.planetBoard.getByteData());
        if (next) {
            this.frameHistory.speed--;
        } else {
            this.frameHistory.speed++;
        }
        if (this.frameHistory.frames.size() <= this.frameHistory.speed) {
            this.frameHistory.frames.add(new byte[0]);
        }
        byte[] byteData = this.frameHistory.frames.get(this.frameHistory.speed);
        if ((byteData == null || byteData.length == 0) && this.frameHistory.looping && this.frameHistory.speed >= 1) {
            byte[] byteData2 = this.frameHistory.frames.get(this.frameHistory.speed - 1);
            if (byteData2 != null && byteData2.length > 0) {
                byteData = byteData2.clone();
                this.planetBoard.setModify(true);
            }
        }
        return byteData;
    }


    /**
     * Used when the item already has a local id. Confirming saves the bean, now carrying that id,
     * through the same call that new items use.
     */
    public void showSaveConfirm(final PixelBean context) {
        TimeBoxDialog builder = new TimeBoxDialog(getActivity()).builder();
        builder.setCancelable(true).setCanceledOnTouchOutside(false).setEdit(false).setMsg(getString(R.string.cloud_save_tip)).setPositiveButton(getString(R.string.cloud_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DesignModel.saveDataToDb(context, true);
            }
        }).setNegativeButton(getString(R.string.cloud_cancle), null).show();
    }
}
