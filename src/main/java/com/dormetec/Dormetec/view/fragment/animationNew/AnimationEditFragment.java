/*
 * Adds the editor screen's interaction on top of AnimationEditBase. Toolbar clicks bound through
 * xUtils @Event are dispatched to recording, multi-screen, canvas-size, reset, undo, source, save
 * and play/stop actions. Edit mode is tracked by the selected state of editButton, and
 * showEditMode and hideEditMode swap the bars, full-screen state and adapter edit settings.
 * Several actions end in confirmSave, which asks before discarding frames and then calls
 * resetAnimation to wipe frames, text, music and name. Source selection goes either to the gallery
 * editor or, after permission checks, to the camera picker.
 */
package com.dormetec.Dormetec.view.fragment.animationNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.AnimationNewAdapter;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.event.cloud.CloudEmptyEvent;
import com.dormetec.Dormetec.cloud.pixel.CloudVariationDialog;
import com.dormetec.Dormetec.event.pixel.PixelStub;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.multiscreen.dialog.MultiShowFragment;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.GuideDialog;
import com.dormetec.Dormetec.view.custom.MultiDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;

/**
 * Still abstract; its subclasses supply the remaining player hooks.
 */
public abstract class AnimationEditFragment extends AnimationEditBase {

    @Event({
            R.id.ani_designer_back, R.id.ani_tool_music, R.id.ani_multi, R.id.ani_source,
            R.id.ani_edit_button, R.id.ani_play, R.id.rb_undo2,
            R.id.ani_option, R.id.ani_clear, R.id.ani_wipe
    })
    private void mEvent(View v) {
        switch (v.getId()) {
            case R.id.ani_tool_music:
                // Playback is stopped here only when a play task exists; the dialog itself opens
                // only after RECORD_AUDIO is granted, through superPermission.
                if (playTask != null) {
                    stopPlayback();
                }
                fragmentPermission.requestPermissions(new PermissionCallback() {
                    @Override
                    public void superPermission() {
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        CloudVariationDialog dialog = new CloudVariationDialog();
                        dialog.show(activity.getSupportFragmentManager(), null);
                    }
                }, this, new String[]{"android.permission.RECORD_AUDIO"});
                break;
            case R.id.ani_multi:
                // Playback is always stopped before the multi-screen fragment is pushed.
                stopPlayback();
                itb.addFragment(BaseFragment.newInstance(itb, MultiShowFragment.class));
                break;
            case R.id.ani_option:
                showMultiSelectDialog();
                break;
            case R.id.ani_clear:
                confirmSave();
                break;
            case R.id.ani_designer_back:
                // Undoes the last adapter step, then refreshes with playAnimation(false).
                adapter.undo();
                playAnimation(false);
                break;
            case R.id.ani_edit_button:
                toggleEditMode();
                break;
            case R.id.ani_source:
                showSourceDialog();
                break;
            case R.id.ani_play:
                // Saving requires the test-account flag; otherwise the login dialog is shown. Hot
                // animations go to the design handoff instead of the save dialog.
                if (GlobalApplication.getInstance().getTestAccountEnabled()) {
                    if (animationType == AnimationEnum.FROM_HOT_ANI) {
                        confirmDesignEdit();
                    } else {
                        showSaveDialog();
                    }
                } else {
                    CloudViewHelper.showLoginDialog(getActivity(), itb);
                }
                break;
            case R.id.rb_undo2:
                showOptions();
                break;
            case R.id.ani_wipe:
                // Works as a toggle: playing stops, and stopped restarts both the frames and the
                // music. Any other status does nothing.
                if (playStatus == PlayImageStatus.PlayStatus) {
                    stopPlayback();
                } else if (playStatus == PlayImageStatus.StopStatus) {
                    playAnimation(true);
                    resetMusic();
                }
                break;
        }
    }

    /**
     * A long press on the music tool asks before clearing everything and dropping the frame data.
     * Returning true consumes the press, so the normal click does not also fire.
     */
    @Event(value = {R.id.ani_tool_music}, type = View.OnLongClickListener.class)
    private boolean onLongClick(View v) {
        if (v.getId() == R.id.ani_tool_music) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.clear_ani_tips)).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearAll();
                    setFrameData(null);
                }
            }).setNegativeButton(getString(R.string.cancal), null).show();
        }
        return true;
    }


    /**
     * Clearing the undo stack keeps undo from crossing into an earlier edit session.
     */
    private void showEditMode() {
        adapter.clearUndoStack();
        editButton.setSelected(true);
        editButton.setText(ResourceUtils.getStringRes(R.string.edit_complete));
        normalBar.setVisibility(View.GONE);
        editBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lpNormal = normalBar.getLayoutParams();
        ViewGroup.LayoutParams lpEdit = editBar.getLayoutParams();
        // The screen goes full screen, so the edit bar also covers the status bar; for example, a
        // 56 px bar plus a 24 px status bar gives 80 px.
        lpEdit.height = lpNormal.height + WindowUtil.getStatusBarHeight(getContext());
        editBar.setLayoutParams(lpEdit);
        // The brush tool is preselected only when none of the three options is checked, so an
        // earlier choice is kept.
        if (!optionOne.isChecked() && !optionTwo.isChecked() && !optionThree.isChecked()) {
            radioGroup.check(R.id.rb_tool_brush);
        }
        WindowUtil.setFullScreen(getActivity(), true);
    }

    /**
     * Reverses showEditMode and also resets the adapter: selection and undo stack are cleared and
     * the normal edit model is restored.
     */
    private void hideEditMode() {
        editButton.setSelected(false);
        editButton.setText(ResourceUtils.getStringRes(R.string.edit));
        bottomBar.setVisibility(View.INVISIBLE);
        normalBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        radioGroup.clearCheck();
        adapter.clearSelection();
        adapter.clearUndoStack();
        adapter.setEditModel(AnimationNewAdapter.AniEditModel.AniEditNormal);
        // The drag helper is detached from the list and dropped, so it no longer handles touches
        // after editing ends.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        WindowUtil.setFullScreen(getActivity(), false);
    }

    /**
     * Opens the gallery in edit-animation mode; the Planet UI also posts CloudEmptyEvent.
     */
    private void openGalleryEdit() {
        PageNavigator pageNavigator = PageNavigator.create();
        pageNavigator.withGalleryType(GalleryEnum.EDIT_ANI);
        pageNavigator.openGallery(itb);
        if (uiArch == DeviceFunction.UiArchEnum.PlanetArch) {
            EventBusUtils.post(new CloudEmptyEvent());
        }
    }

    /**
     * Gallery11 skips the chooser and opens the gallery directly; other modes offer gallery or
     * camera.
     */
    private void showSourceDialog() {
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
            openGalleryEdit();
        } else {
            final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                    .setItemHeight(60).setItemTextSize(20);
            dialog.setCancelable(false).setCanceledOnTouchOutside(true);
            dialog.addItem(getString(R.string.gallery_source), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    openGalleryEdit();
                }
            });
            dialog.addItem(getString(R.string.take_photo_source), "", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    checkCameraPermission();
                }
            });
            dialog.show();
        }

    }

    /**
     * The picker opens only once checkPermission reports the camera and both storage permissions
     * as granted.
     */
    private void checkCameraPermission() {
        checkPermission(new PermissionCallback() {
            @Override
            public void superPermission() {
                openCameraPage();
            }
        }, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"});
    }

    /**
     * Offers three sizes, each selected according to canvasWidth; the first is selected whenever
     * the width is neither 2 nor 4. Sizes 2 and 4 are refused with a toast when the device lacks
     * that draw mode. A pick passes the same value for columns and rows, for example
     * setAnimationMode(4, 4) for the third item, then goes through confirmSave.
     */
    private void showMultiSelectDialog() {
        MultiDialog.MultiSelectInfo img1 = new MultiDialog.MultiSelectInfo(0, getString(R.string.cloud_animation_gallery_size), canvasWidth != 2 && canvasWidth != 4).setInfo(1);
        MultiDialog.MultiSelectInfo img2 = new MultiDialog.MultiSelectInfo(0, getString(R.string.cloud_animation_gallery_16_16), canvasWidth == 2).setInfo(2);
        MultiDialog.MultiSelectInfo img3 = new MultiDialog.MultiSelectInfo(0, getString(R.string.xiao32), canvasWidth == 4).setInfo(4);
        MultiDialog.MultiSelectInfo[] imgs = {img1, img2, img3};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.ani_size_choose).setMessage(new int[]{R.string.ani_extra_tip});
        for (final MultiDialog.MultiSelectInfo selected : imgs) {
            builder.addItem(new MultiDialog.Builder.Item(selected.icon, selected.str, selected.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    if (selected.info == 4 && !GlobalApplication.getInstance().supportsDrawMode4()) {
                        ToastUtil.showToast(getString(R.string.ani_extra_tip));
                        return;
                    }
                    if (selected.info == 2 && !GlobalApplication.getInstance().supportsDrawMode2()) {
                        ToastUtil.showToast(getString(R.string.ani_gallery_tip));
                        return;
                    }
                    setAnimationMode(selected.info, selected.info);
                    confirmSave();
                }
            }));
        }
        builder.build().show();
    }

    private void openCameraPage() {
        cameraHelper.openImagePicker(getContext(), AnimationEditFragment.this);
    }

    /**
     * When frames exist, the reset waits for confirmation and cancelling changes nothing; an empty
     * adapter is reset at once.
     */
    private void confirmSave() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        if (!adapter.isEmpty()) {
            dialog.setMsg(getString(R.string.ani_not_save)).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetAnimation();
                }
            }).setNegativeButton(getString(R.string.cancal), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).setCanceledOnTouchOutside(false).show();
        } else {
            resetAnimation();
        }
    }

    /**
     * The frames are re-created and sized to the current canvas before notifyDataSetChanged, so
     * the list redraws at the new size. The screen also leaves edit mode if it is active.
     */
    private void resetAnimation() {
        modified = false;
        setTextJson(null);
        adapter.initFrames();
        adapter.setCanvasSize(canvasWidth, canvasHeight);
        adapter.notifyDataSetChanged();
        playAnimation(false);
        setFrameData(null);
        name = null;
        if (editButton.isSelected()) {
            hideEditMode();
        }
    }

    /**
     * Once confirmed, hands the current item to the design flow as a PixelStub and disables back
     * navigation.
     */
    private void confirmDesignEdit() {
        new TimeBoxDialog(getContext()).builder().
                setMsg(getString(R.string.ani_design_tip))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new PixelStub(getPixelBean()));
                        FragmentUtils.setBackEnabled(false);
                    }
                }).setNegativeButton(getString(R.string.cancal), null).show();
    }

    /**
     * The guide is shown once: its flag is cleared before it appears. Edit mode toggles whether or
     * not the guide was shown.
     */
    protected void toggleEditMode() {
        if (DevicePrefs.isAniTipsEdit()) {
            DevicePrefs.clearAniTipsEdit();
            GuideDialog.Builder guideDialog = new GuideDialog.Builder(getContext())
                    .setTitle(R.string.edit)
                    .setDescribe(R.string.clear_all)
                    .setBitmap(R.drawable.tips_ani)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).build();
            guideDialog.show();
        }
        if (editButton.isSelected()) {
            hideEditMode();
        } else {
            showEditMode();
        }
    }

}
