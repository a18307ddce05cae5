/*
 * An abstract editor screen for pixel designs. It reacts to its buttons, switches drawing tools,
 * opens settings dialogs for scroll, grid size and text, and moves between normal, scroll and sand
 * drawing. It steps through animation frames and sends the board to the device, the cloud or the
 * animation page. Every click enters through mClick, which first pauses a playing sand animation
 * when the id is in toolIds and then hands off to one helper per id. The helpers share inherited
 * state: pixelMainView for the board, dataHelper.frames with dataHelper.speed as the current frame
 * index, the draw mode, the tool type and columnCount/rowCount. Several actions first show a guide
 * dialog, once for each DevicePrefs flag, before or while they run.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.pixel.PixelTemplate;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.palette.PaletteColorFragment;
import com.dormetec.Dormetec.tool.ui.ToolListFragment;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.GuideDialog;
import com.dormetec.Dormetec.view.custom.normal.LongTouch;
import com.dormetec.Dormetec.view.custom.MultiDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;

/**
 * Subclasses supply the state that is used here but not declared in this class, such as
 * pixelMainView, itb, dataHelper, designFrom, textButton and the line and rect buttons. The
 * DesignContentBase methods setupNormalMode, setupSandMode, buildPixelBean and sendToDevice2 do
 * the board setup and the device output, and this class decides when to call them.
 */
public abstract class DesignEditFragment extends DesignContentBase {

    // Clicking one of these views pauses a running sand animation
    private int[] toolIds = {
            R.id09.design_edit_fragment_fragment, R.id09.design_edit_fragment_confirm_dialog, R.id09.design_edit_fragment_post_design_event, R.id09.layout, R.id09.design_edit_fragment_confirm_clear, R.id09.design_edit_fragment_choose_gallery_2, R.id09.design_edit_fragment_send_with_guide, R.id09.design_edit_fragment_scroll_mode_dialog,
            R.id09.design_edit_fragment_toggle_sand_with_guide, R.id09.design_edit_fragment_sand_toast, R.id09.design_edit_fragment_draw_mode_dialog, R.id09.design_edit_fragment_select_tool_with_guide_2, R.id09.design_edit_fragment_select_tool_with_guide_4, R.id09.design_edit_fragment_select_tool_with_guide_5, R.id09.design_edit_fragment_select_tool_with_guide_3, R.id09.design_edit_fragment_confirm_move_tool,
            R.id09.design_edit_fragment_select_tool_with_guide, R.id09.design_edit_fragment_pixel_tool
    };

    /**
     * Clears the board only after a yes. The positive button calls resetDesign(true), which clears
     * to 0 rather than resetting the frames. The negative listener is empty, so that button just
     * closes the dialog. Touches outside the dialog do not close it.
     */
    private void confirmClear() {
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder()
                .setMsg(getString(R.string10.design_edit_fragment_msg_4))
                .setPositiveButton(getString(R.string10.update_controller_positive_button),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetDesign(true);
                            }
                        })
                .setNegativeButton(getString(R.string10.update_controller_negative_button),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).setCanceledOnTouchOutside(false).show();
    }

    private void toggleSandWithGuide() {
        // The guide cannot be cancelled, so its button is the only way on. The flag is cleared
        // only when that button is pressed, and then the same confirmToggleSand path runs as when
        // no guide is due.
        if (DevicePrefs.isDesignToolsRec()) {
            new GuideDialog.Builder(getContext())
                    .setTitle(R.string10.design_edit_fragment_title_7)
                    .setDescribe(R.string10.design_edit_fragment_describe_2)
                    .setBitmap(R.drawable.design_edit_fragment_bitmap_2)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DevicePrefs.clearDesignToolsRec();
                            confirmToggleSand();
                        }
                    }).build().show();
        } else {
            confirmToggleSand();
        }
    }

    private void showScrollModeDialog() {
        // Each entry is highlighted and given the _y icon when it matches the current scrollMode.
        // Its info tag (0, 1, 2) picks the action in the listener below.
        MultiDialog.MultiSelectInfo[] infos = {
                new MultiDialog.MultiSelectInfo((scrollMode == ScrollModeEnum.ONE_ONE ? R.drawable.icon_tab_1_y : R.drawable.icon_tab_1_n), getString(R.string10.design_edit_fragment_multi_select_info_4), (scrollMode == ScrollModeEnum.ONE_ONE)).setInfo(0),
                new MultiDialog.MultiSelectInfo((scrollMode == ScrollModeEnum.ONE_FOUR ? R.drawable.icon_tab_2_y : R.drawable.icon_tab_2_n), getString(R.string10.design_edit_fragment_multi_select_info_3), (scrollMode == ScrollModeEnum.ONE_FOUR)).setInfo(1),
                new MultiDialog.MultiSelectInfo((scrollMode == ScrollModeEnum.FOUR_ONE ? R.drawable.icon_tab_3_y : R.drawable.icon_tab_3_n), getString(R.string10.design_edit_fragment_multi_select_info_2), (scrollMode == ScrollModeEnum.FOUR_ONE)).setInfo(2),
        };
        int[] strings = new int[]{R.string10.design_edit_fragment_strings_7};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(R.string10.design_edit_fragment_title_8)
                .setMessage(strings);
        // The bound 3 must match the length of infos. The listener captures the info of its own
        // iteration.
        for (int i = 0; i < 3; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    if (info.info == 0) {
                                        // Option 0 leaves scrolling and sets up normal mode on a
                                        // 1x1 grid. It does not call setupScrollMode.
                                        setupNormalMode(1, 1, null, true);
                                    }
                                    if (info.info == 1) {
                                        setupScrollMode(ScrollModeEnum.ONE_FOUR);
                                    }
                                    if (info.info == 2) {
                                        setupScrollMode(ScrollModeEnum.FOUR_ONE);
                                    }
                                }
                            })
            );
        }
        builder.build().show();
    }

    private void showTextPicEffectDialog() {
        // Eleven label ids. The position of a label is also the effect code that is sent, so the
        // order here must match the codes the device expects.
        int[] strings = new int[]{R.string10.design_edit_fragment_strings_3, R.string10.design_edit_fragment_strings, R.string10.design_edit_fragment_strings_5, R.string10.design_edit_fragment_strings_2, R.string10.design_edit_fragment_strings_4, R.string10.design_edit_fragment_strings_6,
                R.string10.design_edit_fragment_value_16, R.string10.design_edit_fragment_value_13, R.string10.design_edit_fragment_value_15, R.string10.design_edit_fragment_value_17, R.string10.design_edit_fragment_value_14};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(R.string10.design_edit_fragment_title_5);
        int textPicEffect = pixelMainView.getTextPicEffect();
        // The loop bound 11 must equal strings.length. The entry whose index equals the current
        // getTextPicEffect() is highlighted.
        for (int i = 0; i < 11; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, getString(strings[i]), i == textPicEffect).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    // The effect is stored on the board view and sent to the
                                    // device with its own command. The board is not redrawn here,
                                    // unlike in the text effect dialog.
                                    pixelMainView.setTextPicEffect(info.info);
                                    CmdManager.sendTextPicEffect(info.info);
                                }
                            })
            );
        }
        builder.build().show();
    }

    private void toggleTextTool() {
        // selectTool returns true only when it has just switched to the text tool, and then a new
        // text frame is started. A second tap returns the tool to the pen, and the text button is
        // cleared and full screen is left.
        if (selectTool(getTextToolView(), BaseGridView.PixelToolType.PixelToolTypeText)) {
            selectTextTool(true);
        } else {
            unselectTextTool();
        }
    }

    private void chooseGallery() {
        // The move and text tools keep a selection on the board, so the selection is dropped and
        // the pen restored before an image is brought in.
        if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove || getToolType() == BaseGridView.PixelToolType.PixelToolTypeText) {
            resetSelection(null);
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        }
        // Only in Gallery16 mode does a three-entry sheet appear: photo pick (with a permission
        // request), the in-app gallery, or a cancel entry with an empty listener. Other gallery
        // modes open the gallery straight away.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
            new TimeBoxDialog(getActivity()).builder()
                    .setItemHeight(60)
                    .setItemTextSize(20)
                    .addItem(ResourceUtils.getStringRes(R.string10.home_adapter_value_2), "000000",
                            new TimeBoxDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    pickImageWithPermission();
                                }
                            })
                    .addItem(ResourceUtils.getStringRes(R.string10.design_edit_fragment_item), "000000",
                            new TimeBoxDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    openGallery();
                                }
                            })
                    .addItem(ResourceUtils.getStringRes(R.string10.update_controller_negative_button), "000000",
                            new TimeBoxDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                }
                            })
                    .show();
        } else {
            openGallery();
        }
    }

    private void sendWithGuide() {
        // Unlike toggleSandWithGuide, this clears the flag before the guide is shown. Its button
        // then goes on to the same confirmation that runs when no guide is due.
        if (DevicePrefs.isDesignToolsAnimation()) {
            DevicePrefs.clearDesignToolsAnimation();
            new GuideDialog.Builder(getContext())
                    .setTitle(R.string10.design_edit_fragment_title_2)
                    .setDescribe(R.string10.design_edit_fragment_describe)
                    .setBitmap(R.drawable.design_edit_fragment_bitmap)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmSendToDevice();
                        }
                    }).build().show();
        } else {
            confirmSendToDevice();
        }
    }

    /**
     * Linear scan of toolIds, used by mClick to decide whether a click pauses the sand animation.
     */
    private boolean isToolViewId(int id) {
        for (int toolId : toolIds) {
            if (toolId == id) return true;
        }
        return false;
    }

    private void confirmToggleSand() {
        // Switching mode rebuilds the board through setupNormalMode or setupSandMode, so the user
        // confirms first when the board has changes. Without changes the switch is immediate, and
        // the negative button just closes the dialog.
        if (pixelMainView.isModify()) {
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(R.string10.design_edit_fragment_msg_2))
                    .setCanceledOnTouchOutside(false).setCancelable(false)
                    .setPositiveButton(getString(R.string10.update_controller_positive_button),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleSandMode();
                                }
                            })
                    .setNegativeButton(getString(R.string10.update_controller_negative_button), null)
                    .show();
        } else {
            toggleSandMode();
        }
    }

    private void toggleSandMode() {
        // Sand to normal: the mode is set, normal mode is set up on the current grid, and then
        // clearSandBoard pauses playback and starts the sand data afresh.
        if (getDrawMode() == DrawModeEnum.DrawSand) {
            setDrawMode(DrawModeEnum.DrawNormal);
            setupNormalMode(columnCount, rowCount, null, true);
            clearSandBoard();
        } else {
            // Coming from scroll mode, the scroll grid size is not kept. Both columnCount and
            // rowCount take DevicePixelModelEnum.getValue(), so sand starts on a square grid. From
            // normal mode the current grid is kept.
            if (getDrawMode() == DrawModeEnum.DrawScroll) {
                columnCount = DeviceFunction.DevicePixelModelEnum.getValue();
                rowCount = DeviceFunction.DevicePixelModelEnum.getValue();
            }
            setDrawMode(DrawModeEnum.DrawSand);
            setupSandMode(columnCount, rowCount);
        }
    }

    /**
     * synchronized keeps two step requests, for example from held buttons, from subscribing at the
     * same moment. The Rx subscription result is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private synchronized void applyStep(final int step, final boolean loop) {
        // stepFrames emits the new step index. In normal and sand mode each emission is also
        // pushed to the device. In scroll mode only the counter moves.
        pixelMainView.stepFrames(step, loop).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (getDrawMode() == DrawModeEnum.DrawNormal || getDrawMode() == DrawModeEnum.DrawSand)
                    sendToDevice2();
                setFrameIndex(integer);
            }
        });
    }

    public void onFrameTouch(boolean plus, boolean loop) {
        // Stepping is ignored while the move tool is active. plus carries the longTouch flag from
        // the LongTouch handlers below.
        if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove) return;
        if (plus) {
            // A plus step while sand plays pauses it first, so single steps are not overrun by the
            // running animation.
            if (getDrawMode() == DrawModeEnum.DrawSand) {
                SandModel.getInstance().pauseSand();
                setSandPlaying(false);
            }
            applyStep(1, loop);
        } else {
            // The step size grows with the total: getStepSize() 400 gives 400/50 = 8 steps, while
            // 100 gives 2, which is raised to the minimum of 3.
            int frameSize = pixelMainView.getStepSize();
            applyStep(Math.max(frameSize / 50, 3), loop);
        }
    }

    private void confirmSendToDevice() {
        // Confirms before the design leaves for the animation page. The negative button passes a
        // null listener and just closes the dialog.
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string10.design_edit_base_msg))
                .setPositiveButton(getString(R.string10.update_controller_positive_button),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendToDevice();
                            }
                        })
                .setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
    }

    private void sendToDevice() {
        // The bean is posted on the event bus before the animation page is opened, so it is
        // already on the bus when the page comes up.
        PixelBean pixelBean = buildPixelBean(false);
        EventBusUtils.post(new PixelWrapper(pixelBean));
        PageNavigator navigator = PageNavigator.create();
        navigator.withAnimationType(AnimationEnum.FROM_DESIGN_ENUM);
        navigator.openAnimation(itb, this);
    }

    private void pickImageWithPermission() {
        // Asks for camera and storage permissions. Only in the granted callback does the picker
        // open, with this fragment as the receiver of its result.
        checkPermission(new PermissionCallback() {
            @Override
            public void superPermission() {
                photoPixelHelper.openImagePicker(getContext(), DesignEditFragment.this);
            }
        }, new String[]{"android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"});
    }

    private void toggleMoveTool() {
        // On selection both move option radio buttons are set checked and the window goes full
        // screen. Tapping the move button again returns to the pen and leaves full screen.
        if (selectToolWithGuide(moveButton, BaseGridView.PixelToolType.PixelToolTypeMove,
                R.string10.design_edit_fragment_value_11, R.string10.design_edit_fragment_value_6, R.drawable.design_edit_fragment_value_4)) {
            moveAreaCheckBox.setChecked(true);
            moveCopyCheckBox.setChecked(true);
            WindowUtil.setFullScreen(getActivity(),true);
        } else {
            WindowUtil.setFullScreen(getActivity(),false);
        }
    }

    // region Move

    private void confirmMoveTool() {
        // Only turning the move tool on during sand mode needs a confirmation. Turning it off, or
        // any use in another mode, goes straight to toggleMoveTool.
        if (getDrawMode() == DrawModeEnum.DrawSand && !moveButton.isSelected()) {
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(R.string10.design_edit_fragment_msg))
                    .setPositiveButton(getString(R.string10.update_controller_positive_button),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleMoveTool();
                                }
                            })
                    .setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
        } else {
            toggleMoveTool();
        }
    }

    // endregion

    private void showDrawModeDialog() {
        // The info tag is the grid size itself (1, 2 or 4). The first entry is highlighted for any
        // columnCount other than 2 or 4.
        MultiDialog.MultiSelectInfo[] infos = {
                new MultiDialog.MultiSelectInfo(0, getString(R.string10.design_edit_fragment_multi_select_info_4), (this.columnCount != 2 && this.columnCount != 4)).setInfo(1),
                new MultiDialog.MultiSelectInfo(0, getString(R.string10.design_edit_fragment_multi_select_info_5), (this.columnCount == 2)).setInfo(2),
                new MultiDialog.MultiSelectInfo(0, getString(R.string10.design_edit_fragment_multi_select_info), (this.columnCount == 4)).setInfo(4)
        };
        int[] strings = new int[]{R.string10.cloud_model_toast_2};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(R.string10.design_edit_fragment_title)
                .setMessage(strings);
        for (int i = 0; i < 3; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    // Grid sizes 4 and 2 depend on capability checks in
                                    // GlobalApplication. When a size is unsupported, a toast is
                                    // shown and the current mode stays as it is.
                                    if (info.info == 4 && !GlobalApplication.getInstance().supportsDrawMode4()) {
                                        ToastUtil.showToast(getString(R.string10.cloud_model_toast_2));
                                        return;
                                    }
                                    if (info.info == 2 && !GlobalApplication.getInstance().supportsDrawMode2()) {
                                        ToastUtil.showToast(getString(R.string10.cloud_model_toast));
                                        return;
                                    }
                                    // The grid is always square here: the same size goes in for
                                    // columns and rows.
                                    setupNormalMode(info.info, info.info, null, true);
                                }
                            })
            );
        }
        builder.build().show();
    }

    /**
     * xUtils binds clicks on every listed id to mClick. Ids with no case in the switch reach
     * default, so such a click only gets the sand pause when its id is also in toolIds.
     */
    @Event({R.id09.design_edit_fragment_value_2, R.id09.design_edit_fragment_value, R.id09.wifi_photo_vision_lab_fragment_new_instance_2, R.id09.design_edit_fragment_fragment, R.id09.design_edit_fragment_confirm_dialog, R.id09.design_edit_fragment_post_design_event, R.id09.design_edit_fragment_play_design_2, R.id09.layout, R.id09.design_edit_fragment_confirm_clear,
            R.id09.design_edit_fragment_choose_gallery_2, R.id09.design_edit_fragment_send_with_guide, R.id09.design_edit_fragment_scroll_mode_dialog, R.id09.design_edit_fragment_choose_gallery_2, R.id09.design_edit_fragment_toggle_sand_with_guide_2, R.id09.design_edit_fragment_choose_gallery, R.id09.design_edit_fragment_play_design, R.id09.design_edit_fragment_toggle_sand_with_guide, R.id09.design_edit_fragment_sand_toast,
            R.id09.design_edit_fragment_draw_mode_dialog, R.id09.design_edit_fragment_select_tool_with_guide_2, R.id09.design_edit_fragment_select_tool_with_guide_4, R.id09.design_edit_fragment_select_tool_with_guide_5, R.id09.design_edit_fragment_select_tool_with_guide_3, R.id09.design_edit_fragment_confirm_move_tool, R.id09.design_edit_fragment_select_tool_with_guide, R.id09.design_edit_fragment_pixel_tool, R.id09.design_edit_fragment_toggle_text_tool_2,
            R.id09.design_edit_fragment_toggle_text_tool, R.id09.design_edit_fragment_unselect_text_tool, R.id09.design_edit_fragment_text_size_dialog, R.id09.design_edit_fragment_text_font_dialog, R.id09.design_edit_fragment_new_instance, R.id09.design_edit_fragment_text_speed_dialog, R.id09.design_edit_fragment_text_effect_dialog, R.id09.design_edit_fragment_share_to_social, R.id09.design_edit_fragment_time_box_dialog,
            R.id09.design_edit_fragment_text_pic_effect_dialog})
    @SuppressLint("CheckResult")
    private void mClick(View rView) {
        // The pause runs before the switch, so a tool action or dialog starts while the sand board
        // is not playing.
        if (isToolViewId(rView.getId())) {
            if (getDrawMode() == DrawModeEnum.DrawSand && SandModel.getInstance().isSandPlay()) {
                SandModel.getInstance().pauseSand();
                setSandPlaying(false);
            }
        }
        switch (rView.getId()) {
            case R.id09.layout: {
                PaletteColorFragment paletteColorFragment = BaseFragment.newInstance(itb, PaletteColorFragment.class);
                // The same palette screen serves pen and text colour. The pick index tells it
                // which one is being set.
                paletteColorFragment.setPickIndex(ColorPicketType.PenType.value());
                itb.addFragment(paletteColorFragment);
                break;
            }
            case R.id09.design_edit_fragment_pixel_tool:
                // Picking the pen also clears the move button and leaves full screen, both of
                // which toggleMoveTool may have set.
                setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
                moveButton.setSelected(false);
                WindowUtil.setFullScreen(getActivity(), false);
                break;
            case R.id09.design_edit_fragment_fragment:
                itb.addFragment(BaseFragment.newInstance(itb, ToolListFragment.class));
                break;
            // Both play buttons share one path. playDesign then branches on the draw mode.
            case R.id09.design_edit_fragment_play_design_2:
            case R.id09.design_edit_fragment_play_design:
                playDesign(buildPixelBean(false));
                break;
            case R.id09.wifi_photo_vision_lab_fragment_new_instance_2:
                selectToolWithGuide(suctionButton, BaseGridView.PixelToolType.PixelToolTypeSuction,
                        R.string10.design_edit_fragment_value_18, R.string10.design_edit_fragment_value_7, R.drawable.design_edit_fragment_value_7);
                break;
            case R.id09.design_edit_fragment_sand_toast:
                showSandToast();
                break;
            case R.id09.design_edit_fragment_post_design_event:
                postDesignEvent();
                break;
            case R.id09.design_edit_fragment_confirm_dialog:
                // Designs opened from FROM_HOT show a confirmation dialog instead of being
                // uploaded directly.
                if (designFrom == DesignFromEnum.FROM_HOT) {
                    showConfirmDialog();
                    break;
                }
                uploadToCloud();
                break;
            case R.id09.design_edit_fragment_draw_mode_dialog:
                showDrawModeDialog();
                break;
            case R.id09.design_edit_fragment_toggle_sand_with_guide_2:
                toggleSandWithGuide();
                break;
            case R.id09.design_edit_fragment_choose_gallery:
                chooseGallery();
                break;
            case R.id09.design_edit_fragment_toggle_text_tool:
                toggleTextTool();
                break;
            case R.id09.design_edit_fragment_new_instance: {
                PaletteColorFragment paletteColorFragment = BaseFragment.newInstance(itb, PaletteColorFragment.class);
                paletteColorFragment.setPickIndex(ColorPicketType.TextType.value());
                itb.addFragment(paletteColorFragment);
                break;
            }
            case R.id09.design_edit_fragment_text_effect_dialog:
                showTextEffectDialog();
                break;
            case R.id09.design_edit_fragment_text_font_dialog:
                showTextFontDialog();
                break;
            case R.id09.design_edit_fragment_unselect_text_tool:
                unselectTextTool();
                break;
            case R.id09.design_edit_fragment_text_size_dialog:
                showTextSizeDialog();
                break;
            case R.id09.design_edit_fragment_text_speed_dialog:
                // The text speed dialog only opens in normal draw mode and when the app reports
                // speed support. Otherwise the click returns silently.
                if (getDrawMode() != DrawModeEnum.DrawNormal || !GlobalApplication.getInstance().supportsTextSpeed())
                    return;
                showTextSpeedDialog();
                break;
            case R.id09.design_edit_fragment_time_box_dialog:
                // After a yes, confirmExit is set, the kept pixelBean is shown again on the board,
                // and the temporary fill game data is saved, in that order.
                new TimeBoxDialog(getActivity()).builder()
                        .setMsg(getString(R.string10.design_edit_fragment_msg_3))
                        .setPositiveButton(getString(R.string10.update_controller_positive_button),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmExit = true;
                                        showPixelBean(pixelBean, true);
                                        saveFillGameTempData();
                                    }
                                })
                        .setNegativeButton(getString(R.string10.update_controller_negative_button), null).show();
                break;
            case R.id09.design_edit_fragment_share_to_social:
                // Sharing needs a loaded pixelBean. Without one the click does nothing.
                if (pixelBean != null) {
                    pixelBean.shareToSocial((BaseActivity) getActivity(), this, fragmentPermission);
                }
                break;
            case R.id09.design_edit_fragment_choose_gallery_2:
                chooseGallery();
                break;
            case R.id09.design_edit_fragment_send_with_guide:
                sendWithGuide();
                break;
            case R.id09.design_edit_fragment_confirm_clear:
                confirmClear();
                break;
            case R.id09.design_edit_fragment_select_tool_with_guide:
                selectToolWithGuide(fillButton, BaseGridView.PixelToolType.PixelToolTypeFill,
                        R.string10.design_edit_fragment_value_9, R.string10.design_edit_fragment_value_3, R.drawable.design_edit_fragment_value);
                break;
            case R.id09.design_edit_fragment_select_tool_with_guide_2:
                selectToolWithGuide(lineButton, BaseGridView.PixelToolType.PixelToolTypeLine,
                        R.string10.design_edit_fragment_value_10, R.string10.design_edit_fragment_value_4, R.drawable.design_edit_fragment_value_2);
                break;
            case R.id09.design_edit_fragment_select_tool_with_guide_3:
                selectToolWithGuide(mirrorButton, BaseGridView.PixelToolType.PixelToolTypeMirror,
                        R.string10.design_edit_fragment_value_12, R.string10.design_edit_fragment_value_5, R.drawable.design_edit_fragment_value_3);
                break;
            case R.id09.design_edit_fragment_confirm_move_tool:
                confirmMoveTool();
                break;
            case R.id09.design_edit_fragment_select_tool_with_guide_4:
                selectToolWithGuide(rectButton, BaseGridView.PixelToolType.PixelToolTypeRect,
                        R.string10.design_edit_fragment_value_19, R.string10.design_edit_fragment_value_8, R.drawable.design_edit_fragment_value_5);
                break;
            case R.id09.design_edit_fragment_select_tool_with_guide_5:
                selectToolWithGuide(circleButton, BaseGridView.PixelToolType.PixelToolTypeCir,
                        R.string10.design_edit_fragment_value, R.string10.design_edit_fragment_value_2, R.drawable.design_edit_fragment_value_6);
                break;
            case R.id09.design_edit_fragment_toggle_sand_with_guide:
                toggleSandWithGuide();
                break;
            case R.id09.design_edit_fragment_scroll_mode_dialog:
                showScrollModeDialog();
                break;
            case R.id09.design_edit_fragment_toggle_text_tool_2:
                toggleTextTool();
                break;
            case R.id09.design_edit_fragment_text_pic_effect_dialog:
                showTextPicEffectDialog();
                break;
            default:
                return;
        }
    }

    private void postDesignEvent() {
        // Back navigation is disabled before the event is posted.
        FragmentUtils.setBackEnabled(false);
        // When editing an animation, the frame on screen is first written back into frames at
        // index speed. Without this, the posted frame list would miss the latest edits.
        if (designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            dataHelper.frames.set(dataHelper.speed, pixelMainView.getCurrentPixels());
            EventBus.getDefault().post(new PixelTemplate(dataHelper.frames, buildTextJson(), photoFlag, originalGalleryId));
        } else {
            EventBus.getDefault().post(new PixelTemplate(buildPixelBean(false)));
        }
    }

    //<editor-fold desc="Tool helpers">
    private boolean selectTool(ImageView button, BaseGridView.PixelToolType type) {
        // Toggle rule: the method returns true when type has just become the active tool, and
        // false when it was already active, in which case the pen is restored and the button is
        // cleared.
        resetSelection(button);
        if (getToolType() == type) {
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            button.setSelected(false);
            return false;
        }
        setToolType(type);
        button.setSelected(true);
        return true;
    }

    /**
     * Same toggle as selectTool, plus a guide shown once for each tool type. The flag is disabled
     * before the guide is shown. The guide does not block the switch, because the tool is selected
     * right away and the guide's button does nothing.
     */
    private boolean selectToolWithGuide(ImageView button, BaseGridView.PixelToolType type, int title, int describe, int drawable) {
        if (DevicePrefs.isPixelToolEnabled(type)) {
            DevicePrefs.disablePixelTool(type);
            new GuideDialog.Builder(getContext())
                    .setTitle(title)
                    .setDescribe(describe)
                    .setBitmap(drawable)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).build().show();
        }
        resetSelection(button);
        if (getToolType() == type) {
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            button.setSelected(false);
            return false;
        }
        setToolType(type);
        button.setSelected(true);
        return true;
    }

    /**
     * How play works depends on the draw mode. Normal mode sends the design (300 is passed as the
     * first argument) and opens the speed dialog only when the bean has non-empty text. Scroll
     * mode toggles the full-screen bar. Sand mode plays the sand picture on the board.
     */
    @SuppressLint("CheckResult")
    private void playDesign(PixelBean pixelBean) {
        if (getDrawMode() == DrawModeEnum.DrawNormal) {
            pixelBean.playToDeviceShowLoading(300, getActivity());
            if (pixelBean.getTextJson() == null || TextUtils.isEmpty(pixelBean.getTextJson().text)) {
                return;
            }
            showTextSpeedDialog();
        } else if (getDrawMode() == DrawModeEnum.DrawScroll) {
            // In scroll mode the play button is a toggle. When it is selected, a tap restores the
            // top bar and leaves full screen without sending anything. When it is not selected, a
            // tap sends the design and swaps in the bottom bar.
            if (scrollToggleView.isSelected()) {
                scrollTopView.setVisibility(View.VISIBLE);
                scrollBottomView.setVisibility(View.GONE);
                WindowUtil.setFullScreen(getActivity(),false);
                scrollToggleView.setSelected(false);
            } else {
                pixelBean.playToDeviceShowLoading(300, getActivity());
                scrollTopView.setVisibility(View.GONE);
                scrollBottomView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams sll = scrollTopView.getLayoutParams();
                ViewGroup.LayoutParams sbl = scrollBottomView.getLayoutParams();
                // The bottom bar is made as tall as the top bar plus the status bar, to cover the
                // space full screen frees, e.g. 120 + 24 = 144 px.
                sbl.height = sll.height + WindowUtil.getStatusBarHeight(getContext());
                scrollBottomView.setLayoutParams(sbl);
                WindowUtil.setFullScreen(getActivity(), true);
                scrollToggleView.setSelected(true);
            }
        } else {
            // Sand cannot play while a move selection is active, so the move tool falls back to
            // the pen first. setSandPlaying receives playSand's result.
            if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove) {
                moveButton.setSelected(false);
                setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            }
            setSandPlaying(pixelMainView.sandModel.playSand(pixelBean, itb));
        }
    }

    /**
     * prev true moves one frame back and false one frame forward. Callers keep speed within 0 to
     * duration-1, and the guide appears only on forward moves.
     */
    private void moveFrame(boolean prev) {
        if (!prev) {
            if (DevicePrefs.isDesignToolsNextFrame()) {
                DevicePrefs.clearDesignToolsNextFrame();
                new GuideDialog.Builder(getContext())
                        .setTitle(R.string10.design_edit_base_title)
                        .setDescribe(R.string10.design_edit_base_describe)
                        .setBitmap(R.drawable.design_edit_base_bitmap)
                        .setCancelable(false)
                        .setCanceledOnTouch(false)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).build().show();
            }
        }
        // The board is saved into the current slot before the index changes, otherwise edits to
        // the frame being left would be lost.
        dataHelper.frames.set(dataHelper.speed, pixelMainView.getCurrentPixels());
        if (prev) {
            dataHelper.speed--;
        } else {
            dataHelper.speed++;
        }
        // Moving one past the end appends an empty slot. For example, with 3 frames and speed 2, a
        // forward move makes speed 3 and size 4.
        if (dataHelper.frames.size() <= dataHelper.speed) {
            dataHelper.frames.add(new byte[0]);
        }
        byte[] data = dataHelper.frames.get(dataHelper.speed);
        // An empty frame starts as a copy of the previous one
        if (data == null || data.length == 0) {
            // Copying happens only in looping mode and never for index 0. The clone keeps later
            // edits from changing the previous frame, and setModify marks the board as changed.
            if (dataHelper.looping && dataHelper.speed >= 1) {
                byte[] previous = dataHelper.frames.get(dataHelper.speed - 1);
                if (previous != null && previous.length > 0) {
                    data = previous.clone();
                    pixelMainView.setModify(true);
                }
            }
        }
        // The anonymous consumer needs an effectively final reference, and data is reassigned
        // above.
        final byte[] frameData = data;
        // The UI update is scheduled on the main thread. It stops device playback, resets the
        // board (which also drops photoFlag and originalGalleryId), shows the frame, and writes
        // the 1-based number, e.g. speed 3 shows "4".
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                CmdManager.stopPlayback();
                resetDesign(false);
                pixelMainView.showFrame(frameData, false, true);
                frameCountText.setText(dataHelper.speed + 1 + "");
            }
        });
    }
    //</editor-fold>

    protected void resetDesign(boolean showConfirm) {
        // The photo origin is dropped, the selection and tool go back to the pen, and the counter
        // goes to 0. showConfirm true (from confirmClear) clears the board to 0. false (from
        // moveFrame) resets the frames. Either way the result is then sent to the device.
        photoFlag = false;
        originalGalleryId = 0;
        resetSelection(null);
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        setFrameIndex(0);
        if (showConfirm) {
            pixelMainView.clearTo(0);
        } else {
            pixelMainView.resetFrames();
        }
        sendToDevice2();
    }

    //<editor-fold desc="Text">

    void showTextEffectDialog() {
        // Four text effects. As in the other text dialogs, the list position is the code stored
        // and sent, and the current one is highlighted.
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(R.string10.design_edit_fragment_title_4);
        int textEffect = pixelMainView.getTextEffect();
        int[] string = new int[]{R.string10.design_edit_fragment_string_3, R.string10.design_edit_fragment_string_4, R.string10.design_edit_fragment_string_5, R.string10.design_edit_fragment_string_2};
        for (int i = 0; i < 4; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, getString(string[i]), textEffect == i).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    // The effect is applied to the view and the board is redrawn
                                    // before the command goes to the device, so screen and device
                                    // match.
                                    pixelMainView.setTextEffect(info.info);
                                    pixelMainView.refreshBoard();
                                    CmdManager.sendTextEffect(info.info);
                                }
                            })
            );
        }
        builder.build().show();
    }

    void showTextFontDialog() {
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(R.string10.design_edit_fragment_title_3);
        int textFont = pixelMainView.getTextFont();
        String string = getString(R.string10.design_edit_fragment_string);
        List<String> stringArrayList = new ArrayList<>();
        // Labels are the base string followed by 1 to 8, while the codes run from 0 to 7: the
        // entry labelled with 3 sets font 2.
        for (int i = 1; i <= 8; i++) {
            stringArrayList.add(string + i);
        }
        for (int i = 0; i < stringArrayList.size(); i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, stringArrayList.get(i), textFont == i).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    pixelMainView.setTextFont(info.info);
                                    pixelMainView.refreshBoard();
                                    // A font change resends the whole text description from
                                    // buildTextJson rather than a single setting command.
                                    sendTextToDevice(buildTextJson());
                                }
                            })
            );
        }
        builder.build().show();
    }

    void showTextSizeDialog() {
        int textSize = pixelMainView.getTextSize();
        // The info tag is the pixel size itself (16, 24, 32). If the current size is none of
        // these, no entry is highlighted.
        MultiDialog.MultiSelectInfo[] infos = {
                new MultiDialog.MultiSelectInfo(0, "16x16", textSize == 16).setInfo(16),
                new MultiDialog.MultiSelectInfo(0, "24x24", textSize == 24).setInfo(24),
                new MultiDialog.MultiSelectInfo(0, "32x32", textSize == 32).setInfo(32)
        };
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(R.string10.design_edit_fragment_title_6);
        for (int i = 0; i < 3; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    // setTextFrameView(true) runs after the size is set and before
                                    // the redraw, and the size then goes to the device with its
                                    // own command.
                                    pixelMainView.setTextSize(info.info);
                                    pixelMainView.setTextFrameView(true);
                                    pixelMainView.refreshBoard();
                                    CmdManager.sendTextSize(info.info);
                                }
                            })
            );
        }
        builder.build().show();
    }

    void showTextSpeedDialog() {
        // The dialog gets a freshly built bean, and the host activity must be an AppCompatActivity
        // for the cast. The chosen seconds are stored only on the board view. No device command is
        // sent here.
        new SpeedDialogFragment().showSpeedDialog((AppCompatActivity) getActivity(),
                buildPixelBean(false),
                new SpeedDialogFragment.OnSpeedSelectedListener() {
                    @Override
                    public void onSpeedSelected(int selectedSeconds) {
                        pixelMainView.setTextSpeed(selectedSeconds);
                    }
                });
    }

    protected void cancelTextTool() {
        // Drops the text cells from the board and returns to the pen. Unlike unselectTextTool,
        // this sets full screen to true.
        pixelMainView.clearCells();
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        getTextToolView().setSelected(false);
        WindowUtil.setFullScreen(getActivity(),true);
    }

    protected void selectTextTool(boolean isNew) {
        // isNew true starts a fresh text frame on the board. false keeps whatever text frame the
        // view already holds.
        setToolType(BaseGridView.PixelToolType.PixelToolTypeText);

        if (isNew) {
            pixelMainView.initTextFrame();
        }
        getTextToolView().setSelected(true);
        WindowUtil.setFullScreen(getActivity(),true);
    }

    protected void unselectTextTool() {
        // Returns to the pen, clears the text button and leaves full screen.
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        getTextToolView().setSelected(false);
        WindowUtil.setFullScreen(getActivity(),false);
    }
    //</editor-fold>

    //region long touch for buttons

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongTouch() {
        // The views must be injected before this runs. Two views share each step handler, so both
        // behave the same, and the LongTouch objects are not stored here.
        new LongTouch(repeatStepTouch, lock);
        new LongTouch(repeatStepTouch, repeatStepButton);
        new LongTouch(repeatStepAltTouch, repeatStepView);
        new LongTouch(repeatStepAltTouch, repeatStepAltView);
        new LongTouch(prevFrameTouch, prevFrameView);
        new LongTouch(nextFrameTouch, nextFrameView);
    }

    /**
     * Step handler in loop mode. The long or short touch flag becomes onFrameTouch's plus
     * argument.
     */
    LongTouch.ILongTouch repeatStepTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            onFrameTouch(longTouch, true);
        }
    };
    /**
     * Same as repeatStepTouch but without looping.
     */
    LongTouch.ILongTouch repeatStepAltTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            onFrameTouch(longTouch, false);
        }
    };

    LongTouch.ILongTouch prevFrameTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            // Frame 0 is the first frame, so there is nothing earlier to move to.
            if (dataHelper.speed <= 0)
                return;
            moveFrame(true);
        }
    };

    LongTouch.ILongTouch nextFrameTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            // The last index is duration-1: with duration 8, forward moves stop at index 7.
            if (dataHelper.speed >= dataHelper.duration - 1)
                return;
            moveFrame(false);
        }
    };

    //endregion


    protected void openGallery() {
        // Designs opened from FROM_CHAT use the DESIGN_GALLERY type. Every other origin uses
        // EDIT_DESIGN.
        if (designFrom == DesignFromEnum.FROM_CHAT) {
            PageNavigator navigator = PageNavigator.create();
            navigator.withGalleryType(GalleryEnum.DESIGN_GALLERY);
            navigator.openGallery(itb);
        } else {
            PageNavigator navigator = PageNavigator.create();
            navigator.withGalleryType(GalleryEnum.EDIT_DESIGN);
            navigator.openGallery(itb);
        }
    }

    // Tool buttons of this editor (ids as the click handler names them)
    @ViewInject(R.id09.design_edit_fragment_select_tool_with_guide)
    ImageView fillButton;
    @ViewInject(R.id09.design_edit_fragment_select_tool_with_guide_3)
    ImageView mirrorButton;
    @ViewInject(R.id09.design_edit_fragment_select_tool_with_guide_5)
    ImageView circleButton;
    @ViewInject(R.id09.wifi_photo_vision_lab_fragment_new_instance_2)
    ImageView suctionButton;
    @ViewInject(R.id09.design_edit_fragment_confirm_move_tool)
    ImageView moveButton;
    /**
     * Both move option buttons are set checked each time the move tool is switched on.
     */
    @ViewInject(R.id.move_all_view)
    RadioButton moveAreaCheckBox;
    @ViewInject(R.id.move_move_view)
    RadioButton moveCopyCheckBox;
    // Scroll mode: the play button swaps the top bar for the full-screen bar
    @ViewInject(R.id09.design_edit_fragment_play_design)
    View scrollToggleView;
    @ViewInject(R.id.topPanel)
    View scrollTopView;
    @ViewInject(R.id.fullscreenPanel)
    View scrollBottomView;
    /**
     * moveFrame writes the 1-based frame number here directly. setFrameIndex goes through
     * setCounterText.
     */
    @ViewInject(R.id.counterText)
    TextView frameCountText;
    // Step buttons: held down, they keep stepping the sand preview or the frames
    @ViewInject(R.id.lock)
    View lock;
    @ViewInject(R.id.repeatStepButton)
    View repeatStepButton;
    @ViewInject(R.id.repeatStepView)
    View repeatStepView;
    @ViewInject(R.id.repeatStepAltView)
    View repeatStepAltView;
    @ViewInject(R.id.prevFrameButton)
    View prevFrameView;
    @ViewInject(R.id.nextFrameButton)
    View nextFrameView;

    /**
     * Overridable so a subclass can point the text tool at another button.
     */
    protected ImageView getTextToolView() {
        return textButton;
    }

    /** Drops the sand history: the sand board starts empty. */
    protected void clearSandBoard() {
        // Playback is paused and the sand playing state cleared before the sand data is rebuilt,
        // so the running animation does not go on over the new board.
        SandModel.getInstance().pauseSand();
        setSandPlaying(false);
        pixelMainView.initSandJson2();
    }

    /** The counter shows the step (or frame) the board shows. */
    protected void setFrameIndex(int index) {
        // Called from applyStep with each stepped index and from resetDesign with 0.
        setCounterText(index);
    }

    protected void showSandToast() {
        // Reuses the text of the sand guide dialog as the toast.
        ToastUtil.showToast(getString(R.string10.design_edit_fragment_describe_2));
    }

    protected void updatePenColor(int color) {
        // The pen colour only updates the preview colour here.
        setPreviewColor(color);
    }

    protected void setShapeTool(ImageView tool) {
        // Clears the other selections and marks the given view selected. The tool type itself is
        // not changed.
        resetSelection(tool);
        selectView(tool);
    }

    protected void setEffectTool(ImageView tool) {
        resetSelection(tool);
        selectView(tool);
    }

    /**
     * Unlike the private selectTool(ImageView, type), this sets the type without touching any
     * button and without toggling back to the pen.
     */
    protected void selectTool(BaseGridView.PixelToolType type) {
        setToolType(type);
    }

    protected void resetTools() {
        // The same tool reset that resetDesign starts with, but without touching the board or the
        // device.
        resetSelection(null);
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
    }

    /** Plays the sand picture on the device; fromPlayToDevice as buildPixelBean takes it. */
    protected void playSand(boolean fromPlayToDevice) {
        // setSandPlaying receives whatever playSand returns.
        setSandPlaying(pixelMainView.sandModel.playSand(buildPixelBean(fromPlayToDevice), itb));
    }

    /** The step of the sand picture now playing. */
    protected void showEditType(int step) {
        setCounterText(step);
    }

    /** Back on this screen, the device shows the drawing again. */
    protected void reloadBoard() {
        // The tool layout is refreshed before the board is sent again.
        refreshToolLayout();
        sendToDevice2();
    }
}
