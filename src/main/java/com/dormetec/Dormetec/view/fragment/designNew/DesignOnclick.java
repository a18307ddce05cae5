/*
 * Handles the drawing editor's taps, long presses and bus events. Each one becomes a change to the
 * board held in grid_view, followed by a refresh of the views that mirror it. One dispatcher
 * serves the tool buttons: it switches the active tool, opens menus and dialogs, or starts frame
 * and layer operations. Frame operations run asynchronously on grid_view and share one busy flag,
 * so only one runs at a time. After the board changes, the refresh helpers follow in a fixed order
 * (colour panels, layer row, frame thumbnail, counters, then the preview), and leaving goes
 * through onSaveClick, releaseEditor and closeEditor, which may first wait for an autosave.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignAlphaView;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignControlEditView;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignGradientView;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignHSLView;
import org.xutils.view.annotation.ViewInject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dormetec.Dormetec.event.design.ConfigNoOp;
import com.dormetec.Dormetec.event.design.EndPreviewEvent;
import com.dormetec.Dormetec.event.design.RefreshLayerEvent;
import com.dormetec.Dormetec.event.design.TextEditEvent;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.MultiDialog;
import com.dormetec.Dormetec.view.custom.dialog.RuleDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.aiPixel.AiPixelFragment;
import com.dormetec.Dormetec.view.fragment.animation.AnimationEditFragment;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHSVFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView.PixelToolType;
import com.dormetec.Dormetec.view.fragment.designNew.model.DesignModel;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameAdapter;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignFrameView;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignGradientHint;
import com.dormetec.Dormetec.view.fragment.designNew.view.DesignLayerButtonView;
import com.dormetec.Dormetec.view.custom.GuideDialog;
import com.dormetec.Dormetec.view.fragment.ledMatrix.LedMainFragment;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.imagepicker.bean.CropConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.utils.CommonUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.xutils.view.annotation.Event;

import com.dormetec.Dormetec.event.ActionDoneEvent;
import com.dormetec.Dormetec.event.AniClickEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract because subclasses supply importFromLocal. The view fields such as grid_view, the tool
 * and draw mode accessors and the device senders used here are not declared in this class, so they
 * come from DesignGallery and the classes above it.
 */
public abstract class DesignOnclick extends DesignGallery {
    /**
     * selectFrame, addFrame, duplicateFrame, deleteFrame and moveFrame set this before they start
     * work on grid_view, and clear it in both their success and error callbacks. While it is true
     * those calls return at once, so a second tap cannot start a frame change before the first has
     * finished updating the strip.
     */
    private boolean busy = false;

    /**
     * One handler serves every tool button, and each id maps to a single action. Several pairs of
     * ids share one action, such as the two forward-scroll ids and the two save-related text ids.
     * Ids with no case of their own reach the empty default branch and do nothing.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.design_onclick_value_34, R.id.design_onclick_value_32, R.id.design_onclick_value_28, R.id.design_onclick_value_26, R.id.design_onclick_value_10,
            R.id.design_onclick_value_11, R.id.design_onclick_value_20, R.id.design_onclick_value_17, R.id.design_onclick_value_20, R.id.design_onclick_value_6, R.id.design_onclick_value_7, R.id.design_onclick_value_9, R.id.design_onclick_value_23, R.id.design_onclick_value_33,
            R.id.design_onclick_value_21, R.id.design_onclick_value_22, R.id.design_onclick_value_16, R.id.design_onclick_value_35, R.id.design_onclick_value_8, R.id.design_onclick_value_18, R.id.design_onclick_value_39, R.id.design_onclick_value_40, R.id.design_onclick_value_38,
            R.id.design_onclick_value_36, R.id.design_onclick_value_41, R.id.design_onclick_value_37, R.id.design_onclick_value_27, R.id.design_onclick_ok_cancel_msg, R.id.design_onclick_value_19, R.id.design_onclick_value_14, R.id.design_onclick_value_15, R.id.design_onclick_value,
            R.id.design_onclick_value_2, R.id.design_onclick_value_29, R.id.design_onclick_value_24, R.id.design_onclick_value_12, R.id.design_onclick_value_25, R.id.design_onclick_value_30, R.id.design_onclick_value_13, R.id.design_onclick_value_31, R.id.design_onclick_value_3,
            R.id.design_onclick_value_4, R.id.design_onclick_value_5, R.id.design_onclick_value_42})
    @SuppressLint("CheckResult")
    private void onToolClick(View view) {
        switch (view.getId()) {
            // Both ids in each of these two cases pan the canvas by one 16-pixel step. The first
            // pair moves forward and the second moves back; scrollCanvas shows how the step is
            // worked out.
            case R.id.design_onclick_value, R.id.design_onclick_value_29 -> scrollCanvas(true);
            case R.id.design_onclick_value_2, R.id.design_onclick_value_24 -> scrollCanvas(false);
            case R.id.design_onclick_value_3 -> {
                // Login comes first: when goToLoginIfNeeded returns true, the user is sent to log
                // in and nothing else happens for this tap.
                if (LoginModel.goToLoginIfNeeded(itb)) {
                    return;
                }
                // In Gallery11 mode, or on a BlueArchVer15 device, only a message appears;
                // otherwise the AI pixel screen is added on top of the editor.
                if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11 || DeviceFunction.getInstance().isBlueArchVer15()) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.cloud_works_details_list_fragment_ok_msg), null);
                } else {
                    AiPixelFragment aiPictureFragment = BaseFragment.newInstance(itb, AiPixelFragment.class);
                    itb.addFragment(aiPictureFragment);
                }
            }
            case R.id.design_onclick_value_4, R.id.design_onclick_value_5 -> showAiHelp();
            case R.id.design_onclick_value_6, R.id.design_onclick_value_20 -> showImportMenu();
            case R.id.design_onclick_value_7, R.id.design_onclick_value_28 -> sendMusicToDevice();
            case R.id.design_onclick_value_8, R.id.design_onclick_value_35 -> onTextClick();
            case R.id.design_onclick_value_9 -> onSaveClick();
            case R.id.design_onclick_value_10 -> {
                // The guide shows only the first time this tool is chosen, and the tool switches
                // either way. A tap while the eraser is active returns to the pen; any other tap
                // makes the eraser active.
                toggleToolWithGuide(PixelToolType.PixelToolTypeClear, R.string.design_onclick_toggle_tool_with_guide_7, R.string.design_onclick_toggle_tool_with_guide, R.drawable.design_onclick_toggle_tool_with_guide);
                if (getToolType() == PixelToolType.PixelToolTypeClear) {
                    setToolType(PixelToolType.PixelToolTypePen);
                } else {
                    setToolType(PixelToolType.PixelToolTypeClear);
                }
            }
            case R.id.design_onclick_value_11 -> stepHistory(true);
            // This always selects the control edit tool, with no toggle back to the pen.
            // onSaveClick checks for this tool first and then only stores the control data.
            case R.id.design_onclick_value_12 -> setToolType(PixelToolType.PixelToolTypeControlEdit);
            case R.id.design_onclick_value_13 -> {
                // Dithering toggles against the pen and has no first-use guide.
                if (getToolType() == PixelToolType.PixelToolTypeDithering) {
                    setToolType(PixelToolType.PixelToolTypePen);
                } else {
                    setToolType(PixelToolType.PixelToolTypeDithering);
                }
            }
            // Both ids open the settings dialog of whichever tool is active, through
            // onToolLongClick; tools without settings ignore the tap.
            case R.id.design_onclick_value_14, R.id.design_onclick_value_15 -> onToolLongClick();
            case R.id.design_onclick_value_16 -> toggleFillTool();
            case R.id.design_onclick_value_17 -> openAnimationEdit();
            case R.id.design_onclick_value_18 -> toggleGradientTool();
            // Flips the layer row and the layer counter between shown and hidden, and keeps
            // layerShown in step.
            case R.id.design_onclick_value_19 -> setLayerShown(!layerShown);
            case R.id.design_onclick_ok_cancel_msg -> {
                // Voice recording is not offered in Gallery11 mode; a message appears instead and
                // the permission is never requested.
                if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.cloud_works_details_list_fragment_ok_msg), null);
                    return;
                }
                // The voice dialog opens only from the RECORD_AUDIO permission callback. The
                // activity is cast to AppCompatActivity to reach its support fragment manager.
                PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                        CloudVoiceFragment fragment = new CloudVoiceFragment();
                        fragment.show(appCompatActivity.getSupportFragmentManager(), null);
                    }
                }, DesignOnclick.this, new String[]{"android.permission.RECORD_AUDIO"});
            }
            case R.id.design_onclick_value_21 -> {
                // The mirror tool type is read from DesignModel, so it is whichever mirror variant
                // was last picked in showMirrorDialog. Tapping while that variant is active
                // returns to the pen.
                toggleToolWithGuide(DesignModel.getInstance().getMirrorMode(), R.string.design_onclick_toggle_tool_with_guide_11, R.string.design_onclick_toggle_tool_with_guide_9, R.drawable.design_onclick_toggle_tool_with_guide_9);
                if (getToolType() == DesignModel.getInstance().getMirrorMode()) {
                    setToolType(PixelToolType.PixelToolTypePen);
                } else {
                    setToolType(DesignModel.getInstance().getMirrorMode());
                }
            }
            case R.id.design_onclick_value_22 -> toggleMoveTool();
            case R.id.design_onclick_value_23 -> showCanvasSizeDialog();
            case R.id.design_onclick_value_25 -> {
                // Frame stepping is off in scroll draw mode, and the tap returns before any guide.
                if (getDrawMode() == DrawModeEnum.DrawScroll) {
                    return;
                }
                toggleToolWithGuide(PixelToolType.PixelToolTypeNextFrame, R.string.design_onclick_toggle_tool_with_guide_14, R.string.design_onclick_toggle_tool_with_guide_15, R.drawable.design_onclick_toggle_tool_with_guide_3);
                // Worked example: at curFrame 2 of 5 frames, AniClickEvent(3) is posted and the
                // next existing frame is shown. On the last frame a new one may be added only when
                // the add-frame preference is on. With a maximum of 5, curFrame 4 gives 4 >= 4, so
                // only the limit notice shows.
                if (grid_view.curFrame < grid_view.getFrameCnt() - 1) {
                    EventBusUtils.post(new AniClickEvent(grid_view.curFrame + 1));
                } else if (PreferenceUtil.isAddFrameEnabled()) {
                    if (grid_view.curFrame >= grid_view.getMaxFrameCnt() - 1) {
                        ToastUtil.showToast(getString(R.string.design_onclick_notice_3));
                    } else if (!tryAddFrame()) {
                        ToastUtil.showToast(getString(R.string.design_onclick_notice));
                    }
                }
            }
            case R.id.design_onclick_value_26 -> stepHistory(false);
            case R.id.design_onclick_value_27 -> {
                // Choosing the pen is not a toggle: the pen becomes active and its button is
                // marked selected.
                toggleToolWithGuide(PixelToolType.PixelToolTypePen, R.string.design_onclick_toggle_tool_with_guide_12, R.string.design_onclick_toggle_tool_with_guide_2, R.drawable.design_onclick_toggle_tool_with_guide_6);
                setToolType(PixelToolType.PixelToolTypePen);
                design_pen.setSelected(true);
            }
            case R.id.design_onclick_value_30 -> {
                if (getDrawMode() == DrawModeEnum.DrawScroll) {
                    return;
                }
                toggleToolWithGuide(PixelToolType.PixelToolTypePrevFrame, R.string.design_onclick_toggle_tool_with_guide_16, R.string.design_onclick_toggle_tool_with_guide_17, R.drawable.design_onclick_toggle_tool_with_guide_4);
                // On the first frame there is no earlier one, so the tap does nothing beyond the
                // guide.
                if (grid_view.curFrame > 0) {
                    EventBusUtils.post(new AniClickEvent(grid_view.curFrame - 1));
                }
            }
            case R.id.design_onclick_value_31 -> {
                // Push toggles against the pen and has no first-use guide.
                if (getToolType() == PixelToolType.PixelToolTypePush) {
                    setToolType(PixelToolType.PixelToolTypePen);
                } else {
                    setToolType(PixelToolType.PixelToolTypePush);
                }
            }
            case R.id.design_onclick_value_32 -> {
                if (LoginModel.goToLoginIfNeeded(itb)) {
                    return;
                }
                // In Gallery11 mode the image picker opens straight away; otherwise the add menu
                // offers the picker among its other choices.
                if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
                    requestImagePick();
                } else {
                    showAddMenu();
                }
            }
            case R.id.design_onclick_value_33 -> {
                // As with the mirror case, the shape tool type is the variant last chosen in
                // showShapeDialog.
                toggleToolWithGuide(DesignModel.getInstance().getShapeMode(), R.string.design_onclick_toggle_tool_with_guide_18, R.string.design_onclick_toggle_tool_with_guide_3, R.drawable.design_onclick_toggle_tool_with_guide_7);
                if (getToolType() == DesignModel.getInstance().getShapeMode()) {
                    setToolType(PixelToolType.PixelToolTypePen);
                } else {
                    setToolType(DesignModel.getInstance().getShapeMode());
                }
            }
            case R.id.design_onclick_value_34 -> {
                toggleToolWithGuide(PixelToolType.PixelToolTypeSuction, R.string.design_onclick_toggle_tool_with_guide_13, R.string.design_onclick_toggle_tool_with_guide_6, R.drawable.design_onclick_toggle_tool_with_guide_8);
                if (getToolType() == PixelToolType.PixelToolTypeSuction) {
                    setToolType(PixelToolType.PixelToolTypePen);
                } else {
                    setToolType(PixelToolType.PixelToolTypeSuction);
                }
            }
            case R.id.design_onclick_value_36 -> {
                // The board prepares its text colour before the login check. The colour picker
                // then opens with the text palette index and the board's current text colour as
                // its starting value.
                grid_view.prepareTextColor();
                if (!LoginModel.goToLoginIfNeeded(itb)) {
                    ColorPickerHSVFragment hsvFragment = BaseFragment.newInstance(itb,
                            ColorPickerHSVFragment.class)
                            .withPaletteIndex(DesignBase.ColorPicketType.TextType.value())
                            .withInitialColor(grid_view.getTextColor());
                    itb.addFragment(hsvFragment);
                }
            }
            case R.id.design_onclick_value_37 -> showTextEffectDialog();
            case R.id.design_onclick_value_38 -> showTextFontDialog();
            case R.id.design_onclick_value_39 -> disableTextTool();
            case R.id.design_onclick_value_40 -> showTextSizeDialog();
            case R.id.design_onclick_value_41 -> {
                // The text speed dialog opens only in normal draw mode; in scroll mode the tap
                // does nothing. The bean it receives is built from the current board.
                if (getDrawMode() == DrawModeEnum.DrawNormal) {
                    showSpeedSettings(buildPixelBean(false), true);
                }
            }
            case R.id.design_onclick_value_42 -> toggleTurnTool();
            default -> {
            }
        }
    }

    /**
     * A long press on the voice button asks for confirmation, then clears the voice data by
     * passing null through setVoiceData to setMusicData. Returning true consumes the long press,
     * so Android does not also deliver a click when the finger lifts.
     */
    @Event(type = View.OnLongClickListener.class, value = R.id.design_onclick_ok_cancel_msg)
    private boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.design_onclick_ok_cancel_msg:
                TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.design_onclick_ok_cancel_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVoiceData(null);
                    }
                }, null);
        }
        return true;
    }


    private void toggleTurnTool() {
        // Turning the turn tool on also refreshes the board's turn state; turning it off only
        // returns to the pen.
        if (getToolType() == PixelToolType.PixelToolTypeTurn) {
            setToolType(PixelToolType.PixelToolTypePen);
        } else {
            setToolType(PixelToolType.PixelToolTypeTurn);
            grid_view.updateTurnState();
        }
    }

    private void toggleMoveTool() {
        // The guide shows on first use, then move and pen alternate. Entering move mode refreshes
        // the board's move state so it matches the current frame and layer.
        toggleToolWithGuide(PixelToolType.PixelToolTypeMove, R.string.design_onclick_toggle_tool_with_guide_10, R.string.design_onclick_toggle_tool_with_guide_5, R.drawable.design_onclick_toggle_tool_with_guide_5);
        if (getToolType() == PixelToolType.PixelToolTypeMove) {
            setToolType(PixelToolType.PixelToolTypePen);
        } else {
            setToolType(PixelToolType.PixelToolTypeMove);
            grid_view.updateMoveState();
        }
    }

    private void toggleFillTool() {
        // Same pattern as the eraser: guide on first use, then fill and pen alternate.
        toggleToolWithGuide(PixelToolType.PixelToolTypeFill, R.string.design_onclick_toggle_tool_with_guide_8, R.string.design_onclick_toggle_tool_with_guide_4, R.drawable.design_onclick_toggle_tool_with_guide_2);
        if (getToolType() == PixelToolType.PixelToolTypeFill) {
            setToolType(PixelToolType.PixelToolTypePen);
        } else {
            setToolType(PixelToolType.PixelToolTypeFill);
        }
    }

    private void toggleGradientTool() {
        // After the switch, refreshGradient shows or hides the gradient panel to match the new
        // tool and copies its colours to the board. The gradient hint is then shown on every tap.
        toggleToolWithGuide(PixelToolType.PixelToolTypeGradient, R.string.design_onclick_toggle_tool_with_guide_8, R.string.design_onclick_toggle_tool_with_guide_4, R.drawable.design_onclick_toggle_tool_with_guide_2);
        if (getToolType() == PixelToolType.PixelToolTypeGradient) {
            setToolType(PixelToolType.PixelToolTypePen);
        } else {
            setToolType(PixelToolType.PixelToolTypeGradient);
        }
        refreshGradient();
        DesignGradientHint.showHint((AppCompatActivity) getActivity(), false);
    }

    // Shows the tool's guide once; returns true if it was shown
    private boolean toggleToolWithGuide(PixelToolType toolType, int title, int des, int resID) {
        // needsGuide is asked for this tool type, and markGuideShown runs before the dialog opens,
        // so the guide never appears a second time for that type. Back and outside touches cannot
        // close the dialog. Its button listener is empty, so dismissal is left to GuideDialog
        // itself.
        if (PreferenceUtil.needsGuide(toolType)) {
            PreferenceUtil.markGuideShown(toolType);
            GuideDialog.Builder dialog = new GuideDialog.Builder(getContext())
                    .setTitle(title)
                    .setDescribe(des)
                    .setBitmap(resID)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .build();
            dialog.show();
            return true;
        }
        return false;
    }

    private boolean toggleTool(ImageView imageView, PixelToolType toolType) {
        // Returns true when the tool was just switched to toolType, and false when it was already
        // active and the pen took over. onTextClick uses this result to decide whether to start or
        // end text mode.
        if (getToolType() != toolType) {
            setToolType(toolType);
            return true;
        }
        setToolType(PixelToolType.PixelToolTypePen);
        return false;
    }

    /******************************
     * 点击事件
     * 保存
     ***********************************/
    protected void onSaveClick() {
        // In control edit mode, save stores only the control data and the editor stays open.
        if (getToolType() == PixelToolType.PixelToolTypeControlEdit) {
            designControlEditView.saveData();
            return;
        }
        // Only a Gallery16 design opened for editing is saved through saveGallery, and only after
        // the user confirms. An unmodified board, and every other mode, goes straight to
        // releaseEditor.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16 && isEditGallery) {
            if (!grid_view.isModified()) {
                releaseEditor();
                return;
            }
            // Without an activity the dialog cannot be built, so the editor is released without
            // saving.
            if (getActivity() != null) {
                TimeBoxDialog editDialog = new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.design_onclick_msg_5)).setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onClick(View v) {
                                // The loading indicator lasts up to 40000 ms. The editor is closed
                                // and hasChanges cleared only when the save succeeds.
                                itb.showLoading("", 40000);
                                // On success the loading indicator hides, hasChanges is cleared
                                // and the editor is released. On error the indicator hides and the
                                // message is logged and shown, but the editor stays open with
                                // hasChanges untouched, so the save can be tried again.
                                saveGallery().subscribe(integer -> {
                                    itb.hideLoading();
                                    hasChanges = false;
                                    releaseEditor();
                                }, e -> {
                                    itb.hideLoading();
                                    LogUtils.logError(TAG, "saveGallery Error " + e.getMessage());
                                    ToastUtil.showToast(String.valueOf(e.getMessage()));
                                });
                            }
                        }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                // Neither a back press nor an outside touch closes this dialog. Its negative
                // button does nothing, which leaves the editor open and unsaved.
                editDialog.show();
            } else {
                releaseEditor();
            }
        } else {
            releaseEditor();
        }
    }

    /** A drawing changed since the editor opened is kept once more, after any autosave running, before the editor closes, saved or not. */
    private void releaseEditor() {
        // With no autosave triggered, the editor closes at once. Otherwise the loading indicator
        // shows and waitForAutoSaveThenSave runs first. The editor then closes on the main thread
        // whether that save succeeds or fails, so an error never keeps the user in the editor.
        if (!autoSaveTriggered) {
            closeEditor();
            return;
        }
        itb.showLoading("", 40000);
        waitForAutoSaveThenSave().observeOn(AndroidSchedulers.mainThread()).subscribe(i -> closeEditor(), e -> closeEditor());
    }

    private void closeEditor() {
        // Any exception from releasing the board or going back is swallowed. This lets the next
        // two steps always run, so editBean is cleared and the loading indicator is hidden even
        // when the release fails.
        try {
            grid_view.release();
            itb.goBack();
        } catch (Exception e) {
        }
        editBean = null;
        itb.hideLoading();
    }

    /******************************
     * 点击事件
     * 文字
     ***********************************/
    private void onTextClick() {
        // Text is not offered in Gallery11 mode; a message appears instead.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.cloud_works_details_list_fragment_ok_msg), null);
            return;
        }
        // On a planet UI device in Bluetooth mode, text goes through the LED screen. The confirm
        // button replaces this fragment with LedMainFragment, marked as opened from home; the
        // cancel button only closes the dialog.
        if (isLedTextDevice() && DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.design_onclick_msg_6)).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LedMainFragment ledMainFragment = BaseFragment.newInstance(itb,
                            LedMainFragment.class);
                    ledMainFragment.setSource(LedEnum.FROM_HOME);
                    itb.replaceFragment(ledMainFragment, DesignOnclick.this);
                }
            }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null);
            timeBoxDialog.show();
        } else {
            // toggleTool returns true when it has just switched to the text tool, and
            // enableTextTool(true) then starts a text frame on the board. Otherwise toggleTool has
            // already restored the pen, and disableTextTool clears the text button's selection.
            if (toggleTool(design_text, PixelToolType.PixelToolTypeText)) {
                enableTextTool(true);
            } else {
                disableTextTool();
            }
        }
    }

    private void showImportMenu() {
        // Text mode is left first, so the text tool does not stay active while an import runs.
        if (getToolType() == PixelToolType.PixelToolTypeText) {
            setToolType(PixelToolType.PixelToolTypePen);
        }
        // In Gallery16 mode a menu offers the gallery import, the image picker and a cancel item
        // that does nothing. In every other mode the gallery import opens straight away.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
            TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setItemHeight(60).setItemTextSize(20);
            dialog.addItem(ResourceUtils.getStringRes(R.string.design_onclick_item_11), "000000", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    openGalleryEdit();
                }
            });
            dialog.addItem(ResourceUtils.getStringRes(R.string.design_onclick_item), "000000", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                    requestImagePick();
                }
            }).addItem(ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button), "000000", new TimeBoxDialog.OnItemClickListener() {
                @Override
                public void onClick(int which) {
                }
            }).show();
            return;
        }
        openGalleryEdit();
    }

    protected void exitTextMode() {
        // finishText runs while the text tool is still active, so the text is committed before the
        // switch to the pen. The button is then deselected and the activity returns to full
        // screen.
        grid_view.finishText();
        setToolType(PixelToolType.PixelToolTypePen);
        design_text.setSelected(false);
        WindowUtil.setFullScreen(getActivity(), true);
    }

    /** Each edit of the text goes to the device, as a font change does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigNoOp configNoOp) {
        updateText(getTextJson(false), grid_view.frameData);
    }

    /** The text frame's corner button finishes the text: it is drawn into the board. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextEditEvent textEditEvent) {
        exitTextMode();
    }

    protected void enableTextTool(boolean update) {
        setToolType(PixelToolType.PixelToolTypeText);
        // With update false only the tool and the button change; the board's text frame is not
        // restarted, so text already being edited stays as it is.
        if (update) grid_view.startText();
        design_text.setSelected(true);
    }

    protected boolean tryAddFrame() {
        // When the copy-on-add preference is on, the current frame is copied into the next slot
        // and true is returned whatever duplicateFrame reports. Otherwise a blank frame is
        // inserted and false is returned. The next-frame button uses that false to show its
        // notice.
        if (PreferenceUtil.isCopyOnAddFrame()) {
            duplicateFrame(grid_view.curFrame, grid_view.curFrame + 1);
            ToastUtil.showToast(getString(R.string.design_onclick_notice_2));
            return true;
        } else {
            addFrame();
            return false;
        }
    }

    protected void disableTextTool() {
        setToolType(PixelToolType.PixelToolTypePen);
        design_text.setSelected(false);
    }

    /******************************
     * 帧 长按事件
     ***********************************/
    private void onFrameLongClick(int cur) {
        // The frame menu is refused, with a notice, while the gradient, move, turn, dithering or
        // push tool is active or while the alpha or HSL panel is visible.
        PixelToolType pixelType = grid_view.getCurToolType();
        if (pixelType == PixelToolType.PixelToolTypeGradient
                || pixelType == PixelToolType.PixelToolTypeMove
                || pixelType == PixelToolType.PixelToolTypeTurn
                || pixelType == PixelToolType.PixelToolTypeDithering|| pixelType == PixelToolType.PixelToolTypePush
                || designHSLView.getVisibility() == View.VISIBLE
                || designAlphaView.getVisibility() == View.VISIBLE) {
            ToastUtil.showToast(getString(R.string.design_onclick_message));
            return;
        }
        // selectFrame runs asynchronously, so the menu is built from counts read now. Its items
        // act on grid_view.curFrame at the moment they are tapped, not on cur.
        selectFrame(cur);
        LogUtils.logDebug(TAG, "frameLongMethod");

        int cnt = grid_view.getFrameCnt();
        boolean multiFrame = cnt > 1;
        TimeBoxDialog editDialog = new TimeBoxDialog(getActivity()).builder();
        // Worked example: 3 frames with a maximum of 3, long press on frame 0. There are no add or
        // duplicate items, since 3 is not below 3. Delete appears (3 > 1), move left does not (cur
        // is 0), and move right does (0 < 2). A lone frame below the maximum gets only the add and
        // duplicate items.
        if (cnt < grid_view.getMaxFrameCnt()) {
            addNewFrameItem(editDialog, cur);
            addDuplicateRightItem(editDialog, cur);
        }
        if (multiFrame) {
            addDeleteFrameItem(editDialog, cur);
        }
        if (multiFrame && cur > 0) {
            addMoveLeftItem(editDialog, cur);
        }
        if (multiFrame && cur < cnt - 1) {
            addMoveRightItem(editDialog, cur);
        }
        editDialog.show();
    }

    private void addNewFrameItem(TimeBoxDialog dialog, int cur) {
        // addFrame inserts a blank frame after the current one, and its busy check applies, so a
        // tap during another frame operation is ignored.
        dialog.addItem(getString(R.string.design_onclick_notice), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                addFrame();
            }
        });
    }

    public boolean selectFrame(int new_n) {
        // Returns false without doing anything while another frame operation runs. A true result
        // means the selection has started, not that it has finished.
        if (busy) return false;
        busy = true;
        LogUtils.logDebug(TAG, "selectFrameMethod " + new_n);
        // The views update only after grid_view has switched frames, in this order: strip
        // selection, current thumbnail, colour panels, layer row, move and turn state, then the
        // counter. ActionDoneEvent is posted on both success and failure, so anything waiting on
        // it is released either way.
        grid_view.selectFrame(new_n).subscribe(
                aInteger -> {
                    design_frame_view.selectFrame(new_n);
                    refreshFrameView();
                    refreshColorViews();
                    refreshLayers();
                    grid_view.updateMoveState();
                    grid_view.updateTurnState();
                    refreshFrameIndex();
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                }, throwable -> {
                    LogUtils.logError(TAG, "selectFrameMethod Error " + throwable.getMessage());
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                });
        return true;
    }

    private void addFrame() {
        if (busy) return;
        busy = true;
        // The new frame goes right after the current one. The thumbnail and its strip position are
        // taken from grid_view.curFrame after the insert has finished. They therefore follow
        // whichever frame grid_view treats as current at that point.
        grid_view.insertFrame(grid_view.curFrame + 1).subscribe(
                integer -> {
                    design_frame_view.addFrame(new DesignFrameAdapter.FrameData(getFrameBitmap(grid_view.curFrame)), grid_view.curFrame);
                    refreshColorViews();
                    refreshLayers();
                    grid_view.updateMoveState();
                    grid_view.updateTurnState();
                    refreshFrameIndex();
                    updatePreview(false);
                    busy = false;
                }, throwable -> {
                    LogUtils.logError(TAG, "addFrame Error " + throwable.getMessage());
                    busy = false;
                });
    }

    protected boolean duplicateFrame(int src, int dest) {
        if (busy) return false;
        busy = true;
        // The strip gets the thumbnail of dest, read after the copy has finished, inserted at
        // position dest.
        grid_view.copyFrame(src, dest).subscribe(
                aInteger -> {
                    design_frame_view.addFrame(new DesignFrameAdapter.FrameData(getFrameBitmap(dest)), dest);
                    refreshColorViews();
                    refreshLayers();
                    refreshFrameIndex();
                    updatePreview(false);
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                }, throwable -> {
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                });
        return true;
    }

    protected void deleteFrame(int d_n) {
        if (busy) return;
        busy = true;
        // The removal runs on the board first, then the strip drops the same index. clearIfEmpty
        // runs after the preview refresh, as the last step before busy clears.
        grid_view.deleteFrame(d_n).subscribe(
                aInteger -> {
                    design_frame_view.removeFrame(d_n);
                    refreshColorViews();
                    refreshLayers();
                    refreshFrameIndex();
                    refreshFrameView();
                    updatePreview(false);
                    clearIfEmpty();
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                }, throwable -> {
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                });
    }

    protected void moveFrame(int src, int dest, boolean ignore) {
        if (busy) return;
        busy = true;
        // With ignore true, only the board and the strip item move, and thumbnails, counter and
        // preview are left as they are. With ignore false, all thumbnails are redrawn, then the
        // counter and the preview.
        grid_view.moveFrame(src, dest, ignore).subscribe(
                aInteger -> {
                    design_frame_view.move(src, dest, ignore);
                    if (!ignore) {
                        design_frame_view.refreshThumbs(false);
                        refreshFrameIndex();
                        updatePreview(false);
                    }
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                }, throwable -> {
                    busy = false;
                    EventBusUtils.post(new ActionDoneEvent());
                });
    }

    private void refreshColorViews() {
        // The alpha and HSL panels are loaded from the current frame and layer. They then show the
        // values of whichever layer is selected after a frame or layer change.
        int cur = grid_view.curFrame, layer = grid_view.curLayer;
        designAlphaView.setAlphaFromDraw(grid_view.getAlpha(cur, layer));
        designHSLView.setHsl(grid_view.getHue(cur, layer), grid_view.getSaturation(cur, layer), grid_view.getLightness(cur, layer));
    }

    /******************************
     * 帧 长按菜单
     ***********************************/
    private void addDeleteFrameItem(TimeBoxDialog dialog, int cur) {
        // Deletion needs a second confirmation, and it deletes grid_view.curFrame as it stands
        // when the confirm button is tapped.
        dialog.addItem(getString(R.string.wifi_channel_subscribe_fragment_value), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.planet_design_view_s_msg)).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFrame(grid_view.curFrame);
                    }
                }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
            }
        });
    }

    private void addDuplicateRightItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.planet_design_view_s_item), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Copies the current frame into the slot after it, through the same busy-guarded
                // duplicateFrame as the copy preference.
                duplicateFrame(grid_view.curFrame, grid_view.curFrame + 1);
            }
        });
    }

    private void addMoveLeftItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.planet_design_view_s_item_3), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Moves the current frame one place left; onFrameLongClick adds this item only
                // when the frame has a left neighbour.
                moveFrame(grid_view.curFrame, grid_view.curFrame - 1, false);
            }
        });
    }

    private void addMoveRightItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.planet_design_view_s_item_2), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Moves the current frame one place right; this item is only added when a frame
                // exists after it.
                moveFrame(grid_view.curFrame, grid_view.curFrame + 1, false);
            }
        });
    }

    /******************************
     * 图层 长按菜单
     ***********************************/
    private void addResetFrameItem(TimeBoxDialog dialog, int cur) {
        // After confirmation this item deletes layer cur from the board. It then refreshes the
        // layer buttons, layer row, frame thumbnail, preview and counter, with clearIfEmpty last.
        // onLayerLongClick adds it only when more than one layer exists.
        dialog.addItem(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_value), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.planet_design_view_s_msg)).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grid_view.deleteLayer(cur);
                        refreshLayerButtons();
                        refreshLayers();
                        refreshFrameView();
                        updatePreview(false);
                        refreshLayerIndex();
                        clearIfEmpty();
                    }
                }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
            }
        });
    }

    private void addPasteLeftItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.design_onclick_item_6), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // mergeWithNext(cur) runs on the board, then the layer views, thumbnail, preview
                // and counter refresh. The item is offered only when a layer exists after cur.
                grid_view.mergeWithNext(cur);
                refreshLayers();
                refreshLayerButtons();
                refreshFrameView();
                updatePreview(false);
                refreshLayerIndex();
            }
        });
    }

    private void addPasteRightItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.design_onclick_item_7), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // mergeWithPrevious(cur) runs on the board; the item is offered only when cur > 0.
                grid_view.mergeWithPrevious(cur);
                refreshLayers();
                refreshLayerButtons();
                refreshFrameView();
                updatePreview(false);
                refreshLayerIndex();
            }
        });
    }

    private void addAlphaItem(TimeBoxDialog dialog, int cur) {
        // The percentage uses integer arithmetic over 0 to 255. Alpha 128 gives 12800 / 255 = 50,
        // so the label reads 50%, and 255 gives 100%. The raw alpha read now, not the percentage,
        // is handed to the panel when the item is tapped.
        int alpha = grid_view.getAlpha(grid_view.curFrame, cur);
        int alpha_percent = alpha * 100 / 255;
        dialog.addItem(ResourceUtils.getStringRes(R.string.design_onclick_item_12) + alpha_percent + '%', "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                showPanel(designAlphaView, true);
                designAlphaView.setAlphaFromDraw(alpha);
            }
        });
    }

    private void addHslItem(TimeBoxDialog dialog, int cur) {
        // The HSL values are read when the item is tapped, from the current frame and layer cur,
        // after the panel is made visible.
        dialog.addItem(ResourceUtils.getStringRes(R.string.design_onclick_item_5), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                showPanel(designHSLView, true);
                designHSLView.setHsl(grid_view.getHue(grid_view.curFrame, cur), grid_view.getSaturation(grid_view.curFrame, cur), grid_view.getLightness(grid_view.curFrame, cur));
            }
        });
    }

    private void addClearItem(TimeBoxDialog dialog, int cur) {
        // After a confirmation whose message is the item label plus a question mark, the board
        // clears its current layer. The views then refresh and clearIfEmpty runs last.
        dialog.addItem(getString(R.string.design_onclick_item_2), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.design_onclick_item_2) + "?").setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        grid_view.clearLayer();
                        refreshLayers();
                        refreshFrameView();
                        refreshLayerButtons();
                        clearIfEmpty();
                    }
                }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null).show();
            }
        });
    }


    private void addRemoveLayerItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.design_onclick_item_3), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Copies the board's current layer, which selectLayer has just set to cur, and
                // shows a notice.
                grid_view.copyLayer(grid_view.curLayer);
                ToastUtil.showToast(getString(R.string.design_onclick_message_2));
            }
        });
    }
    /******************************
     * 图层 长按事件
     ***********************************/
    private void onLayerLongClick(int cur) {
        // The same guard as onFrameLongClick: these tools and panels block the layer menu.
        PixelToolType pixelType = grid_view.getCurToolType();
        if (pixelType == PixelToolType.PixelToolTypeGradient
                || pixelType == PixelToolType.PixelToolTypeMove
                || pixelType == PixelToolType.PixelToolTypeTurn
                || pixelType == PixelToolType.PixelToolTypeDithering|| pixelType == PixelToolType.PixelToolTypePush
                || designHSLView.getVisibility() == View.VISIBLE
                || designAlphaView.getVisibility() == View.VISIBLE) {
            ToastUtil.showToast(getString(R.string.design_onclick_message));
            return;
        }
        // selectLayer(cur, false) makes cur current before the menu is built. Items that act on
        // grid_view.curLayer and items that act on cur then refer to the same layer.
        selectLayer(cur, false);
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setItemHeight(50);
        addAlphaItem(dialog, cur);
        addHslItem(dialog, cur);
        addRemoveLayerItem(dialog, cur);
        // Worked example: 3 layers, long press on layer 2. The menu shows alpha, HSL, copy, paste
        // (3 < 10), clear, visibility, delete, swap with layer 1 and mergeWithPrevious. Swap right
        // and mergeWithNext are left out because 2 is the last index. With a single layer, only
        // alpha, HSL, copy, paste and clear appear.
        int layerCount = grid_view.layers.size();
        if (layerCount < 10) {
            addPasteItem(dialog, cur);
        }
        addClearItem(dialog, cur);

        if (layerCount > 1) { //不能删完，至少得有一层
            // The argument is the opposite of the layer's current visibility, so the item offers
            // the change: a visible layer gets the item that hides it.
            addLayerVisibilityItem(dialog, cur, !grid_view.layerVisibility.get(cur));
            addResetFrameItem(dialog, cur);
        }
        if (layerCount > 1 && cur > 0) {
            addInsertLeftItem(dialog, cur);
        }
        if (layerCount > 1 && cur < layerCount - 1) {
            addInsertRightItem(dialog, cur);
        }

        if (layerCount > 1 && cur > 0) {
            addPasteRightItem(dialog, cur);
        }
        if (layerCount > 1 && cur < layerCount - 1) {
            addPasteLeftItem(dialog, cur);
        }

        dialog.show();
    }

    private void addInsertLeftItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.design_onclick_item_9), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Swaps layer cur with the one before it, then refreshes the row, thumbnail,
                // buttons, preview and counter.
                grid_view.swapLayer(cur, cur - 1);
                refreshLayers();
                refreshFrameView();
                refreshLayerButtons();
                updatePreview(false);
                refreshLayerIndex();
            }
        });
    }

    private void addInsertRightItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.design_onclick_item_8), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // Swaps layer cur with the one after it and refreshes the same views as the left
                // swap.
                grid_view.swapLayer(cur, cur + 1);
                refreshLayers();
                refreshFrameView();
                refreshLayerButtons();
                updatePreview(false);
                refreshLayerIndex();
            }
        });
    }

    private void addLayerVisibilityItem(TimeBoxDialog dialog, int cur, boolean visible) {
        // visible picks the label, and the same value is written to both the board and the layer
        // row for layer cur.
        dialog.addItem(getString(visible ? R.string.design_onclick_item_4 : R.string.design_onclick_item_13), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                grid_view.setLayerVisible(visible, cur);
                layerButtonView.setLayerVisible(visible, cur);
                refreshFrameView();
                refreshLayerButtons();
            }
        });
    }

    private void sendMusicToDevice() {
        // The pixel data is built on the io scheduler, and its music data is removed before
        // playToDevice is started. Each value playToDevice emits adds one to
        // PreferenceUtil.playCount. Back on the main thread the loading indicator hides and the
        // frame speed dialog opens for the same bean.
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Integer, PixelBean>() {
            @Override
            public PixelBean apply(Integer integer) {
                PixelBean png = buildPixelBean(false);
                // 音乐不处理
                png.setMusicData(null);
                png.playToDevice().subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        PreferenceUtil.playCount++;
                    }
                });
                return png;
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PixelBean>() {
            @Override
            public void accept(PixelBean png) {
                onPlayDone();
                showSpeedSettings(png, false);
            }
        });
    }

    private void showSpeedSettings(PixelBean png, boolean text) {
        int speed, minspeed, maxspeed;
        // Text speed has a fixed range of 10 to 200 and starts from the board's text speed. Frame
        // speed uses minSpeed and maxSpeed and starts from frameSpeed.
        if (text) {
            int t_speed = grid_view.getTextSpeed();
            minspeed = 10;
            maxspeed = 200;
            speed = t_speed;
        } else {
            minspeed = minSpeed;
            maxspeed = maxSpeed;
            speed = frameSpeed;
        }
        new SpeedDialog().showSpeedDialog((AppCompatActivity) getActivity(), png, minspeed, maxspeed, speed, editBean, text, speed1 -> {
            // A picked text speed goes to the device as the whole text in WiFi mode, or otherwise
            // as a single speed command. A picked frame speed is stored in frameSpeed and applied
            // through applySpeed.
            if (text) {
                grid_view.setTextSpeed(speed1);
                if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                    sendTextByWifi();
                } else {
                    CmdManager.sendTextSpeed(speed1);
                }
            } else {
                frameSpeed = speed1;
                applySpeed();
            }
        });
    }

    private void showAiHelp() {
        // The help text joins six strings with a blank line between each pair. The AiPictureHelp
        // preference is then set to true.
        RuleDialog aiHelpDialog = new RuleDialog();
        aiHelpDialog.title = getString(R.string.design_onclick_title);
        aiHelpDialog.msg = getString(R.string.design_onclick_msg) + "\n\n" + getString(R.string.design_onclick_msg_2) + "\n\n" + getString(R.string.design_onclick_msg_3) + "\n\n"
                + getString(R.string.design_onclick_value) + "\n\n" + getString(R.string.design_onclick_value_2) + "\n\n" + getString(R.string.design_onclick_value_3);
        aiHelpDialog.show(getActivity().getSupportFragmentManager(), "AiPictureFragment");
        PreferenceUtil.putBoolean("AiPictureHelp", true);
    }


    private void selectLayer(int cur, boolean longMethod) {
        // The layer row and the board switch first, so the refreshes after them read the new
        // current layer. The counter comes last.
        layerButtonView.selectLayer(cur, longMethod);
        grid_view.selectLayer(cur, longMethod);
        refreshColorViews();
        refreshLayerButtons();
        refreshFrameView();
        grid_view.updateMoveState();
        grid_view.updateTurnState();
        refreshLayerIndex();
    }

    void showTextEffectDialog() {
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_3);
        int effect = grid_view.getTextEffect();
        // Item i carries the value i, so the four labels in speed map to effects 0 to 3 in array
        // order. The one equal to the board's current effect is marked. A pick redraws the text
        // and sends it over WiFi as the whole text, or otherwise as a single effect command.
        int[] speed = new int[]{R.string.design_onclick_speed_2, R.string.design_onclick_speed_3, R.string.design_onclick_speed_4, R.string.design_onclick_speed};
        for (int i = 0; i < speed.length; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, getString(speed[i]), effect == i).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    grid_view.setTextEffect(info.info);
                    grid_view.redrawText();
                    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                        sendTextByWifi();
                    } else {
                        CmdManager.sendTextEffect(info.info);
                    }
                }
            }));
        }
        builder.build().show();
    }

    void showTextSizeDialog() {
        int size = grid_view.getTextSize();
        // The three choices carry 16, 24 and 32, which go unchanged to setTextSize and to
        // sendTextSize. The text frame view is turned on before the redraw.
        MultiDialog.MultiSelectInfo info1 = new MultiDialog.MultiSelectInfo(0, "16x16", size == 16).setInfo(16);
        MultiDialog.MultiSelectInfo info2 = new MultiDialog.MultiSelectInfo(0, "24x24", size == 24).setInfo(24);
        MultiDialog.MultiSelectInfo info3 = new MultiDialog.MultiSelectInfo(0, "32x32", size == 32).setInfo(32);
        MultiDialog.MultiSelectInfo infos[] = new MultiDialog.MultiSelectInfo[]{info1, info2, info3};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_4);
        for (int i = 0; i < infos.length; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    grid_view.setTextSize(info.info);
                    grid_view.setTextFrameView(true);
                    grid_view.redrawText();
                    if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
                        sendTextByWifi();
                    } else {
                        CmdManager.sendTextSize(info.info);
                    }
                }
            }));
        }
        builder.build().show();
    }

    private void showTextFontDialog() {
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_2);
        int font = grid_view.getTextFont();
        String fontStr = getString(R.string.design_onclick_font_str);
        ArrayList<String> speed = new ArrayList<>();
        // Eight labels, the font string followed by 1 to 8, carry font values 0 to 7, so the label
        // ending in 1 is font 0. A pick redraws the text and sends it through updateText.
        for (int i = 1; i <= 8; i++) {
            speed.add(fontStr + i);
        }
        for (int i = 0; i < speed.size(); i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, speed.get(i), font == i).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    grid_view.setTextFont(info.info);
                    grid_view.redrawText();
                    updateText(getTextJson(false), grid_view.frameData);
                }
            }));
        }
        builder.build().show();
    }

    private void showGradientGuide() {
        // The gradient guide shows whenever needsGradientGuide says so. Unlike
        // toggleToolWithGuide, nothing is marked here.
        if (PreferenceUtil.needsGradientGuide()) {
            GuideDialog.Builder dialog = new GuideDialog.Builder(getContext())
                    .setTitle(R.string.design_onclick_title_6)
                    .setDescribe(R.string.design_onclick_content)
                    .setBitmap(R.drawable.flag_central_african_republic)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    // 画布大小更改菜单
    private void showCanvasSizeDialog() {
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.cloud_works_details_list_fragment_ok_msg), null);
            return;
        }
        // Each item's info value, 0 to 7, selects a size in the switch below. No item starts
        // marked as selected.
        MultiDialog.MultiSelectInfo info_1 = new MultiDialog.MultiSelectInfo(0, getString(R.string.design_onclick_multi_select_info_5), false).setInfo(0);
        MultiDialog.MultiSelectInfo info_2 = new MultiDialog.MultiSelectInfo(0, getString(R.string.design_onclick_multi_select_info_6), false).setInfo(1);
        MultiDialog.MultiSelectInfo info_3 = new MultiDialog.MultiSelectInfo(0, getString(R.string.design_onclick_multi_select_info_4), false).setInfo(2);
        MultiDialog.MultiSelectInfo info_4 = new MultiDialog.MultiSelectInfo(0, getString(R.string.design_onclick_multi_select_info_3), false).setInfo(3);
        MultiDialog.MultiSelectInfo info_5 = new MultiDialog.MultiSelectInfo(0, "256 x 256", false).setInfo(4);
        MultiDialog.MultiSelectInfo info_6 = new MultiDialog.MultiSelectInfo(0, "16X64 " + getString(R.string.design_onclick_multi_select_info), false).setInfo(5);
        MultiDialog.MultiSelectInfo info_7 = new MultiDialog.MultiSelectInfo(0, "64X16 " + getString(R.string.design_onclick_multi_select_info), false).setInfo(6);
        MultiDialog.MultiSelectInfo info_8 = new MultiDialog.MultiSelectInfo(0, getString(R.string.design_onclick_multi_select_info_2), false).setInfo(7);

        MultiDialog.MultiSelectInfo infos[] = new MultiDialog.MultiSelectInfo[]{info_1, info_2, info_3, info_4, info_5, info_6, info_7, info_8};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_5);
        for (int i = 0; i < infos.length; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    // Worked example: info 5 asks for 4 x 1 in ONE_FOUR mode, info 6 for 1 x 4 in
                    // FOUR_ONE mode, and info 7 for 16 x 16 with high colour. The pan position is
                    // reset right after the confirmation dialog opens, before the user answers, so
                    // it is reset even if the change is declined.
                    switch (info.info) {
                        case 0:
                            confirmScrollMode(1, 1, ScrollModeEnum.ONE_ONE, false);
                            break;
                        case 1:
                            confirmScrollMode(2, 2, ScrollModeEnum.ONE_ONE, false);
                            break;
                        case 2:
                            confirmScrollMode(4, 4, ScrollModeEnum.ONE_ONE, false);
                            break;
                        case 3:
                            confirmScrollMode(8, 8, ScrollModeEnum.ONE_ONE, false);
                            break;
                        case 4:
                            confirmScrollMode(16, 16, ScrollModeEnum.ONE_ONE, false);
                            break;
                        case 5:
                            confirmScrollMode(4, 1, ScrollModeEnum.ONE_FOUR, false);
                            break;
                        case 6:
                            confirmScrollMode(1, 4, ScrollModeEnum.FOUR_ONE, false);
                            break;
                        case 7:
                            confirmScrollMode(16, 16, ScrollModeEnum.ONE_ONE, true);
                            break;
                    }
                    posX = 0;
                    posY = 0;
                    posChanged = false;
                }
            }));
        }
        builder.build().show();
    }

    private void confirmScrollMode(int sizeX, int sizeY, ScrollModeEnum mode, boolean highColor) {
        // Nothing changes until the positive button is tapped; the negative button only closes the
        // dialog.
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.design_onclick_msg_4)).setPositiveButton(getString(R.string.wifi_config_fragment_2_positive_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyScrollMode(sizeX, sizeY, mode, highColor);
                    }
                }).setNegativeButton(getString(R.string.wifi_config_fragment_2_negative_button), null);
        timeBoxDialog.show();
    }

    private void applyScrollMode(int sizeX, int sizeY, ScrollModeEnum mode, boolean highColor) {
        // Any mode other than ONE_ONE switches the board to scroll drawing and shows a
        // mode-specific message; ONE_ONE returns to normal drawing. The resize runs before
        // resetDesign and reloadCanvas. isEditGallery is also cleared, so a later save goes to
        // releaseEditor without the Gallery16 edit dialog.
        scrollMode = mode;
        if (mode != ScrollModeEnum.ONE_ONE) {
            setDrawMode(DrawModeEnum.DrawScroll);
            if (mode == ScrollModeEnum.ONE_FOUR) {
                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.design_onclick_ok_msg_3), null);
            } else if (mode == ScrollModeEnum.FOUR_ONE) {
                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.design_onclick_ok_msg_4), null);
            }
        } else {
            setDrawMode(DrawModeEnum.DrawNormal);
        }
        refreshAfterResize(sizeX, sizeY, true, highColor);
        isEditGallery = false;
        resetDesign();
        reloadCanvas();
    }

    protected void showAddMenu() {
        if (LoginModel.goToLoginIfNeeded(itb)) {
            return;
        }
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext());
        // icons and Str must stay in the same order, since item i shows Str[i] with icons[i]. The
        // tap handler picks the action by comparing icons[info.info] with each drawable id, not by
        // position.
        int[] icons = new int[]{R.drawable.icon_joimt, R.drawable.design_onclick_icons_3, R.drawable.design_onclick_icons_2, R.drawable.design_onclick_icons_4, R.drawable.design_onclick_icons};
        String[] Str = new String[]{getString(R.string.design_onclick_str_3), getString(R.string.design_onclick_title_5), getString(R.string.design_onclick_str_4), getString(R.string.design_onclick_str_2), getString(R.string.design_onclick_str)};
        for (int i = 0; i < icons.length; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(icons[i], Str[i], false);
            info.info = i;
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    int icon = icons[info.info];
                    if (icon == R.drawable.icon_joimt) {
                        importFromLocal();
                    } else if (icon == R.drawable.design_onclick_icons_3) {
                        showCanvasSizeDialog();
                    } else if (icon == R.drawable.design_onclick_icons_2) {
                        requestImagePick();
                    } else if (icon == R.drawable.design_onclick_icons_4) {
                        openGalleryEdit();
                    } else if (icon == R.drawable.design_onclick_icons) {
                        onSaveClick();
                    }
                }
            }));
        }
        builder.build().show();
    }

    private void addPasteItem(TimeBoxDialog dialog, int cur) {
        dialog.addItem(getString(R.string.design_onclick_item_10), "000000", new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int which) {
                // pasteLayer returning -1 or -2 each shows its own message and leaves the views
                // alone. Any other result refreshes the layer row, buttons, colour panels, preview
                // and counter.
                int p = grid_view.pasteLayer(grid_view.curLayer);
                if (p == -1) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.design_onclick_ok_msg), null);
                } else if (p == -2) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.design_onclick_ok_msg_2), null);
                } else {
                    refreshLayers();
                    refreshLayerButtons();
                    refreshColorViews();
                    updatePreview(false);
                    refreshLayerIndex();
                }
            }
        });
    }

    private void onToolLongClick() {
        // Only the pen, the eraser, the five shape types and the two mirror types have a settings
        // dialog. Any other active tool ignores the request.
        switch (getToolType()) {
            case PixelToolTypePen:
                showPenSizeDialog();
                break;
            case PixelToolTypeClear:
                showCleanSizeDialog();
                break;
            case PixelToolTypeLine:
            case PixelToolTypeCir:
            case PixelToolTypeRect:
            case PixelToolTypeCirSolid:
            case PixelToolTypeRectSolid:
                showShapeDialog();
                break;
            case PixelToolTypeHor:
            case PixelToolTypeVer:
                showMirrorDialog();
                break;
        }
    }

    private void showPenSizeDialog() {
        // The sizes offered are 1 to 4, and the one equal to the board's pen size is marked. A
        // pick also makes the pen the active tool.
        int speed[] = new int[]{1, 2, 3, 4};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_9);
        int pSize = grid_view.getPenSize();
        for (int i = 0; i < speed.length; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, speed[i] + "", speed[i] == pSize).setInfo(speed[i]);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    setToolType(PixelToolType.PixelToolTypePen);
                    grid_view.setPenSize(info.info);
                }
            }));
        }
        builder.build().show();
    }

    //橡皮
    private void showCleanSizeDialog() {
        // The eraser sizes offered are 1, 2, 3, 4 and 8, and the current one is marked. A pick
        // makes the eraser active.
        int speed[] = new int[]{1, 2, 3, 4, 8};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_7);
        int cleanSize = grid_view.getCleanSize();
        for (int i = 0; i < speed.length; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, speed[i] + "", speed[i] == cleanSize).setInfo(speed[i]);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    setToolType(PixelToolType.PixelToolTypeClear);
                    grid_view.setCleanSize(info.info);
                }
            }));
        }
        builder.build().show();
    }

    // 形状
    private void showShapeDialog() {
        // Shape modes 0 to 3 each swap one icon for its selected variant, and any other mode swaps
        // the fifth icon. The item whose index equals the mode is flagged. A pick stores the mode
        // in DesignModel and makes that shape tool active.
        int shapMode = DesignModel.getInstance().getShapeModeValue();
        int[] shapes = new int[5];
        if (shapMode == 0) {
            shapes[0] = R.drawable.icon_light_ef_5;
            shapes[1] = R.drawable.icon_light_ef_3;
            shapes[2] = R.drawable.game_fragment_game_type_item_21;
            shapes[3] = R.drawable.game_fragment_game_type_item_24;
            shapes[4] = R.drawable.design_onclick_value;
        } else if (shapMode == 1) {
            shapes[0] = R.drawable.icon_light_ef_2;
            shapes[1] = R.drawable.icon_light_ef_4;
            shapes[2] = R.drawable.game_fragment_game_type_item_21;
            shapes[3] = R.drawable.game_fragment_game_type_item_24;
            shapes[4] = R.drawable.design_onclick_value;
        } else if (shapMode == 2) {
            shapes[0] = R.drawable.icon_light_ef_2;
            shapes[1] = R.drawable.icon_light_ef_3;
            shapes[2] = R.drawable.game_fragment_game_type_item_28;
            shapes[3] = R.drawable.game_fragment_game_type_item_24;
            shapes[4] = R.drawable.design_onclick_value;
        } else if (shapMode == 3) {
            shapes[0] = R.drawable.icon_light_ef_2;
            shapes[1] = R.drawable.icon_light_ef_3;
            shapes[2] = R.drawable.game_fragment_game_type_item_21;
            shapes[3] = R.drawable.game_fragment_game_type_item_26;
            shapes[4] = R.drawable.design_onclick_value;
        } else {
            shapes[0] = R.drawable.icon_light_ef_2;
            shapes[1] = R.drawable.icon_light_ef_3;
            shapes[2] = R.drawable.game_fragment_game_type_item_21;
            shapes[3] = R.drawable.game_fragment_game_type_item_24;
            shapes[4] = R.drawable.design_onclick_value_2;
        }
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_10);
        for (int i = 0; i < shapes.length; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(shapes[i], "", i == shapMode).setInfo(i);
            info.setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    DesignModel.getInstance().setShapeMode(info.info);
                    setToolType(DesignModel.getInstance().getShapeMode());
                }
            }));
        }
        builder.build().show();
    }

    // 镜像
    private void showMirrorDialog() {
        // For mirror modes 0 to 2, the icon at the mode's index is replaced by its selected
        // variant. A pick stores the mode in DesignModel and activates that mirror tool.
        int mirrorMode = DesignModel.getInstance().getMirrorModeValue();
        int[] mirrorIds = new int[3];
        if (mirrorMode == 0) {
            mirrorIds[0] = R.drawable.design_onclick_value_5;
            mirrorIds[1] = R.drawable.icon_speed_fast_b3x;
            mirrorIds[2] = R.drawable.icon_speed_100_n;
        } else if (mirrorMode == 1) {
            mirrorIds[0] = R.drawable.icon_speed_fast_y3x;
            mirrorIds[1] = R.drawable.design_onclick_value_4;
            mirrorIds[2] = R.drawable.icon_speed_100_n;
        } else if (mirrorMode == 2) {
            mirrorIds[0] = R.drawable.icon_speed_fast_y3x;
            mirrorIds[1] = R.drawable.icon_speed_fast_b3x;
            mirrorIds[2] = R.drawable.design_onclick_value_3;
        }
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext()).setTitle(R.string.design_onclick_title_8);
        for (int i = 0; i < mirrorIds.length; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(mirrorIds[i], "", i == mirrorMode).setInfo(i);
            info.setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                @Override
                public void onClick() {
                    DesignModel.getInstance().setMirrorMode(info.info);
                    setToolType(DesignModel.getInstance().getMirrorMode());
                }
            }));
        }
        builder.build().show();
    }

    protected void setupLongClicks() {
        // Each listener returns false, which leaves the long press unconsumed, so Android also
        // delivers a click to the same view when the finger lifts.
        design_pen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPenSizeDialog();
                return false;
            }
        });
        design_clear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCleanSizeDialog();
                return false;
            }
        });

        design_shape.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShapeDialog();
                return false;
            }
        });
        design_mirror.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMirrorDialog();
                return false;
            }
        });
    }

    private void openAnimationEdit() {
        // The animation editor receives the strip's thumbnails, the board's frameData, the speed
        // range and current frame speed, the current frame and the frame limit.
        AnimationEditFragment animationEditFragment = BaseFragment.newInstance(itb, AnimationEditFragment.class);
        List<Bitmap> bitmapS = design_frame_view.getBitmapS();
        animationEditFragment.setFrameData(bitmapS, grid_view.frameData, minSpeed, maxSpeed, frameSpeed, grid_view.curFrame, grid_view.getMaxFrameCnt());
        itb.addFragment(animationEditFragment);
    }

    protected void setupFrameInterface() {
        // 画面点击事件
        design_frame_view.setFrameInterface(new DesignFrameView.IFrameInterface() {
            // A tap on a frame selects it and a long press opens the frame menu. The strip's add
            // button goes through tryAddFrame, so the copy-on-add preference applies there as
            // well.
            @Override
            public void onFrameLongClick(int cur) {
                DesignOnclick.this.onFrameLongClick(cur);
            }

            @Override
            public void onFrameClick(int cur) {
                selectFrame(cur);
            }

            @Override
            public void onAddFrame() {
                tryAddFrame();
            }
        });
    }

    protected void setupLayerInterface() {
        //界面不支持 图层功能
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery11) {
            // In Gallery11 mode the layer row and counter are hidden, but the listeners below are
            // still attached.
            layerButtonView.setVisibility(View.GONE);
            design_layer_index_layout.setVisibility(View.GONE);
        }
        // 图层点击事件
        layerButtonView.setLayerInterface(new DesignLayerButtonView.ILayerInterface() {
            @Override
            public void onAdd() {
                //增加图层
                grid_view.addLayer(grid_view.curLayer + 1);
                // The new layer is added after the current one. curLayer is read again once
                // addLayer returns, so the row gets a button at whatever index the board now
                // treats as current, with that layer's thumbnail.
                layerButtonView.addLayer(grid_view.curLayer, grid_view.getLayerThumb(grid_view.curLayer));
                refreshColorViews();
                showGradientGuide();
                grid_view.updateMoveState();
                grid_view.updateTurnState();
                updatePreview(false);
                refreshLayerIndex();
            }

            @Override
            public void onLongPress(int cur) {
                LogUtils.logDebug(TAG, "longLayer " + cur);
                onLayerLongClick(cur);
            }

            @Override
            public void onSelect(int cur) {
                selectLayer(cur, true);
            }
        });
        // 图层透明度: the bar sets the current layer's alpha, the frame is drawn again
        designAlphaView.setInterface(new DesignAlphaView.IDesignAlpha() {
            @Override
            public void onAlphaChanged(int alpha, boolean isFinished) {
                // Each change writes straight into the current frame's alpha list at the current
                // layer, then redraws the thumbnail and preview. Only a finished change marks the
                // board modified, so dragging redraws without flagging every step.
                grid_view.layerAlphaLists.get(grid_view.curFrame).set(grid_view.curLayer, alpha);
                if (isFinished) grid_view.setModify(true);
                refreshFrameView();
                updatePreview(false);
            }

            @Override
            public void onConfirm() {
                showPanel(designAlphaView, false);
            }
        });
        // 图层色相/饱和度/亮度: the bars set the current layer's shifts, the frame is drawn again
        designHSLView.setInterface(new DesignHSLView.IDesignHSL() {
            @Override
            public void onHslChanged(int hue, int saturation, int lightness, boolean isFinished) {
                // Hue, saturation and lightness go into three parallel per-frame lists at the
                // current layer. As with alpha, only a finished change marks the board modified.
                grid_view.layerHueLists.get(grid_view.curFrame).set(grid_view.curLayer, hue);
                grid_view.layerSaturationLists.get(grid_view.curFrame).set(grid_view.curLayer, saturation);
                grid_view.layerLightLists.get(grid_view.curFrame).set(grid_view.curLayer, lightness);
                if (isFinished) grid_view.setModify(true);
                refreshFrameView();
                updatePreview(false);
            }

            @Override
            public void onConfirm() {
                showPanel(designHSLView, false);
            }
        });
    }

    protected void setupImagePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        // The picker is set to a single pick, with camera and cropping at a kept ratio. For the
        // select limit, scroll draw mode gives 1, a 64 x 64 board gives 92 and a 32 x 32 board
        // gives 60. For output size, a 1 x 4 canvas gives 250 x 1000, 4 x 1 gives 1000 x 250, and
        // any other canvas 1000 x 1000.
        config.setMultiMode(false);
        config.setShowCamera(true);
        config.setCrop(true);
        config.setKeepRatio(true);
        config.setSelectLimit(getDrawMode() == DrawModeEnum.DrawScroll ? 1 : getPixelHeight() >= 64 && getPixelWidth() >= 64 ? 92 : 60);
        if (canvasSizeX == 1 && canvasSizeY == 4) {
            config.setOutputWidth(250);
            config.setOutputHeight(1000);
        } else if (canvasSizeX == 4 && canvasSizeY == 1) {
            config.setOutputWidth(1000);
            config.setOutputHeight(250);
        } else {
            config.setOutputWidth(1000);
            config.setOutputHeight(1000);
        }
    }

    private void requestImagePick() {
        // The picker is configured before the permission request, so the configuration is already
        // in place when the permission callback opens the picker.
        setupImagePicker();
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                openImagePicker();
            }
        }, DesignOnclick.this, new String[]{"android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"}
        );
    }

    private void openImagePicker() {
        // func repeats the select limit rule from setupImagePicker, and the two must give the same
        // value. ALL items are offered only when both board sides are at least 64; smaller boards
        // get images only.
        int func = getDrawMode() == DrawModeEnum.DrawScroll ? 1 : getPixelHeight() >= 64 && getPixelWidth() >= 64 ? 92 : 60;
        ImagePickerLoadEnum loadEnum = getPixelWidth() >= 64 && getPixelHeight() >= 64 ? ImagePickerLoadEnum.ALL : ImagePickerLoadEnum.IMAGE;
        CropConfig cropConfig = new CropConfig();
        cropConfig.setSource(grid_view.getCropSource());
        cameraModel.openPicker(itb, "DesignFragment", func, Constant.PICKER_OPTION, canvasSizeX, canvasSizeY, loadEnum, cropConfig);
    }

    protected void openGalleryEdit() {
        // Opens the import gallery in EDIT_DESIGN mode through JumpControl.
        JumpControl.create().setGalleryEnum(GalleryEnum.EDIT_DESIGN).openImportGallery(itb);
    }

    // Tool buttons and panels of the drawing editor
    @ViewInject(R.id.design_text)
    ImageView design_text;
    /**
     * xUtils fills these fields from the layout ids when the fragment's view is injected.
     * setupLongClicks attaches the pen, eraser, shape and mirror long presses to them.
     */
    @ViewInject(R.id.design_pen)
    ImageView design_pen;
    @ViewInject(R.id.design_clear)
    ImageView design_clear;
    @ViewInject(R.id.design_shape)
    ImageView design_shape;
    @ViewInject(R.id.design_mirror)
    ImageView design_mirror;
    /**
     * A TextView despite its name; it shows the current and total layer counter and is hidden
     * together with the layer row.
     */
    @ViewInject(R.id.design_layer_index_layout)
    TextView design_layer_index_layout;
    @ViewInject(R.id.layerButtonView)
    DesignLayerButtonView layerButtonView;
    @ViewInject(R.id.designAlphaView)
    DesignAlphaView designAlphaView;
    @ViewInject(R.id.designHSLView)
    DesignHSLView designHSLView;
    @ViewInject(R.id.designControlEditView)
    DesignControlEditView designControlEditView;
    @ViewInject(R.id.designGradientView)
    DesignGradientView designGradientView;
    /**
     * layerShown starts true and follows setLayerShown. hasChanges is cleared after a successful
     * save, and isEditGallery is cleared by applyScrollMode. posChanged is set by scrollCanvas and
     * cleared when a canvas size is picked.
     */
    protected boolean layerShown = true, hasChanges, isEditGallery, posChanged;
    /**
     * frameSpeed and minSpeed start at Constant.defaultSpeed, and the canvas starts at 1 x 1,
     * which scrollCanvas pans horizontally and setupImagePicker crops square. posX and posY count
     * scroll steps from the start and can go negative.
     */
    protected int frameSpeed = Constant.defaultSpeed, minSpeed = Constant.defaultSpeed, canvasSizeX = 1, canvasSizeY = 1, posX, posY;

    /** The layer row shows every layer of the current frame. */
    protected void refreshLayers() {
        List<Bitmap> thumbs = new ArrayList<>();
        // One thumbnail is built for each layer of the board. The hide flags come from the current
        // frame's list, and the current layer is passed so the row marks it.
        for (int i = 0; i < grid_view.layers.size(); i++) {
            thumbs.add(grid_view.getLayerThumb(i));
        }
        layerButtonView.setLayers(thumbs, grid_view.layerHideLists.get(grid_view.curFrame), grid_view.curLayer);
    }

    /** The current layer's button follows the drawing. */
    protected void refreshLayerButtons() {
        layerButtonView.updateThumb(grid_view.curLayer, grid_view.getLayerThumb(grid_view.curLayer));
        layerButtonView.selectLayer(grid_view.curLayer, true);
    }

    protected void refreshLayerIndex() {
        // The counter is 1-based: curLayer 1 of 3 layers reads "2/3".
        design_layer_index_layout.setText((grid_view.curLayer + 1) + "/" + grid_view.layers.size());
    }

    /** The current frame's thumbnail follows the drawing. */
    protected void refreshFrameView() {
        design_frame_view.updateFrameThumb(new DesignFrameAdapter.FrameData(getFrameBitmap(grid_view.curFrame)), grid_view.curFrame);
    }

    protected void refreshFrameIndex() {
        // The frame counter is 1-based, so curFrame 0 shows 1.
        setCounterText(grid_view.curFrame + 1);
    }

    protected void setLayerShown(boolean shown) {
        layerShown = shown;
        layerButtonView.setVisibility(shown ? View.VISIBLE : View.GONE);
        design_layer_index_layout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    protected int getPixelWidth() {
        return grid_view.boardColumns;
    }

    protected int getPixelHeight() {
        return grid_view.boardRows;
    }

    /** The frame speed picked in the speed dialog goes to the device with the drawing. */
    protected void applySpeed() {
        // speed is also the value saveGallery stores with the design, so it takes the new frame
        // speed before the progress bar and the device are updated.
        speed = frameSpeed;
        updateSpeedProgress(frameSpeed);
        sendToDevice2();
    }

    protected void onPlayDone() {
        itb.hideLoading();
    }

    protected void sendTextByWifi() {
        sendTextToDevice(buildTextJson());
    }

    protected void setVoiceData(byte[] voiceData) {
        setMusicData(voiceData);
    }

    /**
     * One picker builder serves the fragment's whole life; openImagePicker opens every picker
     * through it.
     */
    protected final ImagePickerBuilder cameraModel = new ImagePickerBuilder();

    /** The gradient panel shows while the gradient tool is on; the board fills with its colours. */
    protected void refreshGradient() {
        showPanel(designGradientView, getToolType() == PixelToolType.PixelToolTypeGradient);
        // The start and end colours are copied to the board even when the gradient tool is being
        // turned off.
        grid_view.startColor = designGradientView.getStartColor();
        grid_view.endColor = designGradientView.getEndColor();
    }

    protected void showPanel(View panel, boolean show) {
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A new canvas: the frame strip, the layer row and the counters start over. */
    protected void reloadCanvas() {
        refreshFrameList();
        refreshLayers();
        refreshLayerIndex();
        refreshFrameIndex();
        updatePreview(false);
    }

    /** The undo and redo buttons look usable once a stroke gives a step to take. */
    protected void updateUndoState(boolean enabled) {
        // A disabled look is 40% opacity. Both buttons always share one state.
        undoButton.setAlpha(enabled ? 1f : 0.4f);
        redoButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /** true steps back (undo), false forward (redo). */
    protected void stepHistory(boolean back) {
        // The board steps first. The current layer button, frame thumbnail and preview then follow
        // the restored drawing.
        grid_view.stepHistory(back);
        refreshLayerButtons();
        refreshFrameView();
        updatePreview(false);
    }

    /** After each stroke the board posts one of these: the step is kept for undo, the thumbnails and the device follow. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLayerEvent refreshLayerEvent) {
        // The step is stored before the views refresh, and the undo and redo buttons are made to
        // look usable.
        grid_view.recordHistory();
        updateUndoState(true);
        refreshLayerButtons();
        refreshFrameView();
        updatePreview(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EndPreviewEvent endPreviewEvent) {
        // The end of a preview runs through the same path as a finished stroke, so it also records
        // a history step.
        onMessageEvent(new RefreshLayerEvent());
    }

    /** One tile along a long scroll canvas (1 x 4 or 4 x 1): forward to the next, back to the previous. */
    protected void scrollCanvas(boolean forward) {
        // Worked example: with getOnePixelLen() at 10, a forward step pans by 10 * 16 * -1 = -160
        // along x on a 4 x 1 canvas, and posX rises by 1. On a 1 x 4 canvas the same pan runs
        // along y and changes posY. A square canvas counts as horizontal because the test is >=.
        float step = grid_view.getOnePixelLen() * 16 * (forward ? -1 : 1);
        if (canvasSizeX >= canvasSizeY) {
            posX += forward ? 1 : -1;
            zoomLayout.panBy(step, 0, true);
        } else {
            posY += forward ? 1 : -1;
            zoomLayout.panBy(0, step, true);
        }
        posChanged = true;
    }

    /** Stores the drawing, every frame, among the designs kept on the phone; emits when done. */
    protected Observable<Integer> saveGallery() {
        // prepareData runs first, and its count is passed on unchanged. All frame data is joined
        // into one PixelBean with the board's column and row counts and the stored speed. The bean
        // is then named designName and written to the database.
        return grid_view.prepareData().map(count -> {
            PixelBean bean = PixelBean.initWithMultiPixelData(CommonUtil.concatAll(grid_view.frameDataList), columnCount, rowCount, speed, false);
            bean.setName(designName);
            DesignModel.saveDataToDb(bean, true);
            return count;
        });
    }

    /** Planet devices show text through their own LED screen (as the gallery's LED items do). */
    protected boolean isLedTextDevice() {
        return DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.PlanetArch;
    }

    /** The text with its new font goes to the device. */
    protected void updateText(PixelTextJson textJson, int boardSize) {
        sendTextToDevice(textJson);
    }

    /** Opens the designs kept on the phone; the one picked is loaded. */
    protected abstract void importFromLocal();
}
