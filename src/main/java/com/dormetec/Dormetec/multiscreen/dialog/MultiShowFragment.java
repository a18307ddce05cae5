/*
 * Drives a multi-screen display settings page with two radio groups: one picks a layout
 * (horizontal, vertical or multi) and one picks a source (image or big screen). Each change
 * updates a preview picture, sends a command through SppService, and records the mode, the enabled
 * flag and a screen mask in the static MultiModel, which every path here reads and writes.
 * standardLoad restores the radio state from MultiModel before it attaches the group listeners,
 * then points the title-bar plus button at an options list. Dialogs either open MultiScreenDialog
 * to sync screens or reset to one screen. A SizedHolder event delivered through EventBus then
 * shows a confirmation that switches to big screen with a layout suited to the screen count, or
 * shows a warning instead.
 */
package com.dormetec.Dormetec.multiscreen.dialog;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.sized.SizedHolder;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout0c.fragment_multi_show)
public class MultiShowFragment extends BaseFragment {
    /**
     * Each of the six layout and source pairs has its own drawable, e.g. horizontal with image
     * uses _5 and horizontal with big screen uses _2.
     */
    @org.xutils.view.annotation.ViewInject(R.id.previewImage)
    ImageView previewImage;
    /**
     * The listener attached in standardLoad handles the horizontalButton, verticalButton and
     * multiButton ids, sending the show command and storing the mode.
     */
    @org.xutils.view.annotation.ViewInject(R.id.layoutGroup)
    RadioGroup layoutGroup;
    /**
     * The listener attached in standardLoad handles imageButton and bigScreenButton; the checked
     * one sets MultiModel's enabled flag.
     */
    @org.xutils.view.annotation.ViewInject(R.id.sourceGroup)
    RadioGroup sourceGroup;
    @org.xutils.view.annotation.ViewInject(R.id.horizontalButton)
    RadioButton horizontalButton;
    @org.xutils.view.annotation.ViewInject(R.id.verticalButton)
    RadioButton verticalButton;
    @org.xutils.view.annotation.ViewInject(R.id.multiButton)
    RadioButton multiButton;
    @org.xutils.view.annotation.ViewInject(R.id.imageButton)
    RadioButton imageButton;
    @org.xutils.view.annotation.ViewInject(R.id.bigScreenButton)
    RadioButton bigScreenButton;

    /**
     * Set to true each time one of the dialogs here opens MultiScreenDialog.
     */
    private boolean confirmed;

    /**
     * Builds a non-cancelable dialog whose only button commits a big-screen layout, with the
     * message picked from the stored screen count.
     */
    private void showMultiConfirmDialog() {
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getContext()).builder();
        timeBoxDialog.setCancelable(false).setCanceledOnTouchOutside(false);
        // Counts outside 1 to 4 match no case, so the dialog keeps whatever message the builder
        // started with.
        switch (MultiModel.getScreenCount()) {
            case 1:
                timeBoxDialog.setMsg(ResourceUtils.getStringRes(R.string10.multi_show_fragment_msg_3));
                break;
            case 2:
                timeBoxDialog.setMsg(ResourceUtils.getStringRes(R.string10.multi_show_fragment_msg_4));
                break;
            case 3:
                timeBoxDialog.setMsg(ResourceUtils.getStringRes(R.string10.multi_show_fragment_msg_5));
                break;
            case 4:
                timeBoxDialog.setMsg(ResourceUtils.getStringRes(R.string10.multi_show_fragment_msg_6));
                break;
        }
        timeBoxDialog.setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Three or four screens switch to the multi layout, fewer switch to horizontal;
                // onMessage calls this only when the count is above 1, so the horizontal path
                // reached from there runs with 2 screens and applies {0, 1}.
                if (MultiModel.getScreenCount() >= 3) {
                    // Each setChecked fires the group listener from standardLoad when the button
                    // was not already checked, so commands and masks may already be written; the
                    // lines below write the final state again either way. E.g. 4 screens with
                    // image source: the layout listener stores mask {0}, the source listener then
                    // sees mode Multi and stores {0, 1, 4, 5}, and applyMask below stores {0, 1,
                    // 4, 5} again.
                    multiButton.setChecked(true);
                    bigScreenButton.setChecked(true);
                    imageButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color_2));
                    bigScreenButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color));
                    // Issued after the radio updates, so it follows any show command those
                    // listeners issued.
                    SppService.getInstance().writeAsync(CmdManager.getMultiShowCommand(CmdManager.MultiShowEnum.Multi));
                    MultiModel.setMode(MultiModel.multishowmode.Multi);
                    previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource);
                    // For four screens the multi mask is {0, 1, 4, 5} rather than four consecutive
                    // indices; the layoutGroup and sourceGroup listeners use the same sets, so a
                    // change to one set must be made in all three places.
                    if (MultiModel.getScreenCount() == 4) {
                        MultiModel.applyMask(new int[]{0, 1, 4, 5});
                    } else if (MultiModel.getScreenCount() == 3) {
                        MultiModel.applyMask(new int[]{0, 1, 2});
                    } else if (MultiModel.getScreenCount() == 2) {
                        MultiModel.applyMask(new int[]{0, 1});
                    }
                } else {
                    // Same sequence as the multi branch, but with the horizontal button, command,
                    // mode, preview and consecutive masks.
                    horizontalButton.setChecked(true);
                    bigScreenButton.setChecked(true);
                    imageButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color_2));
                    bigScreenButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color));
                    SppService.getInstance().writeAsync(CmdManager.getMultiShowCommand(CmdManager.MultiShowEnum.Horizontal));
                    MultiModel.setMode(MultiModel.multishowmode.Horizontal);
                    previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_2);
                    if (MultiModel.getScreenCount() == 2) {
                        MultiModel.applyMask(new int[]{0, 1});
                    } else if (MultiModel.getScreenCount() == 3) {
                        MultiModel.applyMask(new int[]{0, 1, 2});
                    } else if (MultiModel.getScreenCount() == 4) {
                        MultiModel.applyMask(new int[]{0, 1, 2, 3});
                    }
                }
            }
        }).show();
    }


    /**
     * Opened from the plus button; the position handed back is the index in this list, so
     * reordering the two add calls swaps which branch runs.
     */
    private void showAddOptionsDialog() {
        final List<String> list = new ArrayList<>();
        list.add(ResourceUtils.getStringRes(R.string10.multi_show_fragment_value_2));
        list.add(ResourceUtils.getStringRes(R.string10.multi_show_fragment_value));
        showItemList(list, new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    // Same three steps as the positive buttons of showEnableDialog and
                    // showWarningDialog.
                    MultiScreenDialog screenDialog = new MultiScreenDialog();
                    screenDialog.show(getFragmentManager(), "");
                    MultiModel.setSyncing(true);
                    confirmed = true;
                } else if (position == 1) {
                    // Devices are cleared before the buttons are reset, so the listeners fired by
                    // setChecked run after the clear. reset runs afterwards, so the stored
                    // state ends reset whatever those listeners wrote.
                    MultiModel.setScreenCount(1);
                    horizontalButton.setChecked(true);
                    imageButton.setChecked(true);
                    // Sent explicitly because the horizontalButton listener only fires, and only
                    // then sends its own command, when that button was not already checked.
                    SppService.getInstance().writeAsync(CmdManager.getMultiShowCommand(CmdManager.MultiShowEnum.Horizontal));
                    previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_5);
                    MultiModel.reset();
                    // Back is re-enabled only on this reset choice; the sync choice at position 0
                    // leaves it as it was.
                    FragmentUtils.setBackEnabled(true);
                }
            }
        });
    }

    /**
     * Shown by standardLoad when multi is off; confirming starts a sync, while declining leaves
     * the radio buttons at their layout defaults, because standardLoad restores none of them on
     * that path.
     */
    private void showEnableDialog() {
        new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setMsg(ResourceUtils.getStringRes(R.string10.multi_show_fragment_msg_2))
                .setPositiveButton(getString(R.string10.update_controller_positive_button), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MultiScreenDialog screenDialog = new MultiScreenDialog();
                        screenDialog.show(getFragmentManager(), "");
                        MultiModel.setSyncing(true);
                        confirmed = true;
                    }
                })
                .setNegativeButton(getString(R.string10.update_controller_negative_button), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Declining leaves MultiModel untouched.
                        FragmentUtils.setBackEnabled(true);
                    }
                }).show();

    }

    /**
     * xUtils binds this to clicks on the start view; the id check matches that binding, so each
     * such click re-enables back.
     */
    @Event(R.id.start)
    private void onClick(View view) {
        if (view.getId() == R.id.start) {
            FragmentUtils.setBackEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so SizedHolder events reach onMessage for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so delivery stops before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it builds dialogs. More than one screen with multi enabled
     * asks to confirm a big-screen layout; otherwise the warning shows. E.g. count 2 and enabled
     * gives the confirm dialog, count 3 and disabled gives the warning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SizedHolder sizedHolder) {
        if (MultiModel.getScreenCount() > 1 && MultiModel.isMultiEnabled()) {
            showMultiConfirmDialog();
        } else {
            showWarningDialog();
        }
    }


    /**
     * Left empty; the setup for this page is done in standardLoad and returnLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Non-cancelable, so the user must pick one of the two buttons.
     */
    private void showWarningDialog() {
        new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .setMsg(ResourceUtils.getStringRes(R.string10.multi_show_fragment_msg))
                .setNegativeButton(ResourceUtils.getStringRes(R.string10.multi_show_fragment_negative_button), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With the count back at 1, a later SizedHolder event leads to this
                        // warning again instead of the confirm dialog.
                        MultiModel.setScreenCount(1);
                        FragmentUtils.setBackEnabled(true);
                    }
                })
                .setPositiveButton(ResourceUtils.getStringRes(R.string10.multi_show_fragment_positive_button), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Starts another sync in the same way as showEnableDialog's positive
                        // button.
                        MultiScreenDialog screenDialog = new MultiScreenDialog();
                        screenDialog.show(getFragmentManager(), "");
                        MultiModel.setSyncing(true);
                        confirmed = true;
                    }
                }).show();
    }

    /**
     * 弹出选择列表
     *
     * @param options      列表选项
     * @param listener     点击监听
     */
    private void showItemList(final List<String> options, TimeBoxDialog.OnItemClickListener listener) {
        // Two rows of height 60 match the height of 120 passed to setLayout, which fits the two
        // options from showAddOptionsDialog.
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                .setItemHeight(60)
                .setItemTextSize(20);
        dialog.setCancelable(false)
                .setCanceledOnTouchOutside(true);
        dialog.setLayout(300, 120);
        int size = options.size();
        for (int i = 0; i < size; i++) {
            // Every row shares the one listener and is told apart only by the position it
            // receives, which follows the order of options.
            dialog.addItem(options.get(i), "000000", listener);
        }
        dialog.show();
    }

    /**
     * The buttons are checked before the group listeners below are attached, so on the first run
     * restoring state sends no commands and writes nothing back to MultiModel.
     */
    @Override
    protected void standardLoad() {
        itb.setTitle(ResourceUtils.getStringRes(R.string10.multi_show_fragment_title));
        // When multi is off, only the enable dialog appears and the buttons and preview stay as
        // the layout defines them; with multi on, the stored mode picks the layout button
        // alongside bigScreenButton, e.g. Vertical gives verticalButton with drawable _3.
        if (!MultiModel.isMultiEnabled()) {
            showEnableDialog();
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Horizontal && (!MultiModel.isMultiEnabled())) {
            horizontalButton.setChecked(true);
            imageButton.setChecked(true);
            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_5);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Horizontal && (MultiModel.isMultiEnabled())) {
            horizontalButton.setChecked(true);
            bigScreenButton.setChecked(true);
            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_2);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Vertical && (!MultiModel.isMultiEnabled())) {
            verticalButton.setChecked(true);
            imageButton.setChecked(true);
            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_6);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Vertical && (MultiModel.isMultiEnabled())) {
            verticalButton.setChecked(true);
            bigScreenButton.setChecked(true);
            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_3);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Multi && (!MultiModel.isMultiEnabled())) {
            multiButton.setChecked(true);
            imageButton.setChecked(true);
            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_4);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Multi && (MultiModel.isMultiEnabled())) {
            multiButton.setChecked(true);
            bigScreenButton.setChecked(true);
            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource);
        }
        // The plus button opens showAddOptionsDialog; returnLoad repeats this icon and listener
        // setup.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_set_w3x));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddOptionsDialog();
            }
        });

        // On a layout change, the source button decides the enabled flag and the preview, and then
        // the show command is sent and the mode stored. When multi is disabled the mask is {0};
        // when enabled it follows the screen count, and a count outside 2 to 4 leaves the mask as
        // it was.
        layoutGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.horizontalButton:
                        // If neither source button is checked, the enabled flag and preview stay
                        // unchanged and only the command, mode and mask are updated.
                        if (sourceGroup.getCheckedRadioButtonId() == R.id.imageButton) {
                            MultiModel.setMultiEnabled(false);
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_5);
                        } else if (sourceGroup.getCheckedRadioButtonId() == R.id.bigScreenButton) {
                            MultiModel.setMultiEnabled(true);
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_2);
                        }
                        SppService.getInstance().writeAsync(CmdManager.getMultiShowCommand(CmdManager.MultiShowEnum.Horizontal));
                        MultiModel.setMode(MultiModel.multishowmode.Horizontal);
                        if (MultiModel.getScreenCount() == 2 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 1});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 1, 2});
                        } else if (MultiModel.getScreenCount() == 4 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 1, 2, 3});
                        } else if (!MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0});
                        }
                        break;
                    case R.id.verticalButton:
                        if (sourceGroup.getCheckedRadioButtonId() ==
                                R.id.imageButton) {
                            MultiModel.setMultiEnabled(false);
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_6);
                        } else if (sourceGroup.getCheckedRadioButtonId() == R.id.bigScreenButton) {
                            MultiModel.setMultiEnabled(true);
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_3);
                        }
                        SppService.getInstance().writeAsync(CmdManager.getMultiShowCommand(CmdManager.MultiShowEnum.Vertical));
                        MultiModel.setMode(MultiModel.multishowmode.Vertical);
                        // Vertical masks step by 4: two screens give {0, 4}, three give {0, 4, 8}
                        // and four give {0, 4, 8, 12}, whereas horizontal uses consecutive
                        // indices.
                        if (MultiModel.getScreenCount() == 2 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 4});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 4, 8});
                        } else if (MultiModel.getScreenCount() == 4 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 4, 8, 12});
                        } else if (!MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0});
                        }
                        break;
                    case R.id.multiButton:
                        if (sourceGroup.getCheckedRadioButtonId() == R.id.imageButton) {
                            MultiModel.setMultiEnabled(false);
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_4);
                        } else if (sourceGroup.getCheckedRadioButtonId() == R.id.bigScreenButton) {
                            MultiModel.setMultiEnabled(true);
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource);
                        }
                        SppService.getInstance().writeAsync(CmdManager.getMultiShowCommand(CmdManager.MultiShowEnum.Multi));
                        MultiModel.setMode(MultiModel.multishowmode.Multi);
                        // Multi with four screens uses {0, 1, 4, 5}; with two or three screens it
                        // uses the same consecutive indices as horizontal.
                        if (MultiModel.getScreenCount() == 4 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 1, 4, 5});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 1, 2});
                        } else if (MultiModel.getScreenCount() == 2 && MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0, 1});
                        } else if (!MultiModel.isMultiEnabled()) {
                            MultiModel.applyMask(new int[]{0});
                        }
                        break;
                }
            }
        });

        // This listener sends the mode command rather than the show command, and it chooses a mask
        // from the stored mode instead of the checked layout button.
        sourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.imageButton:
                        if (layoutGroup.getCheckedRadioButtonId() == R.id.horizontalButton) {
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_5);
                        } else if (layoutGroup.getCheckedRadioButtonId() == R.id.verticalButton) {
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_6);
                        } else if (layoutGroup.getCheckedRadioButtonId() == R.id.multiButton) {
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_4);
                        }
                        // The image source turns multi off, and the mask below is set to the
                        // single index {0} whatever the layout or count.
                        MultiModel.setMultiEnabled(false);
                        SppService.getInstance().writeAsync(CmdManager.getMultiModeCommand(CmdManager.MultiModeEnum.Image));
                        // The chosen source button gets color R.color.multi_show_fragment_text_color and the other gets
                        // 2131100135. The same pair is swapped for the big-screen case and in the
                        // confirm dialog.
                        bigScreenButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color_2));
                        imageButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color));
                        MultiModel.applyMask(new int[]{0});
                        break;
                    case R.id.bigScreenButton:
                        if (layoutGroup.getCheckedRadioButtonId() == R.id.horizontalButton) {
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_2);
                        } else if (layoutGroup.getCheckedRadioButtonId() == R.id.verticalButton) {
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource_3);
                        } else if (layoutGroup.getCheckedRadioButtonId() == R.id.multiButton) {
                            previewImage.setImageResource(R.drawable.multi_show_fragment_image_resource);
                        }
                        // Set before the command and the mask, so a later layout change reads the
                        // enabled flag already updated.
                        MultiModel.setMultiEnabled(true);
                        SppService.getInstance().writeAsync(CmdManager.getMultiModeCommand(CmdManager.MultiModeEnum.BigScreen));
                        imageButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color_2));
                        bigScreenButton.setTextColor(getResources().getColor(R.color.multi_show_fragment_text_color));
                        // The mask comes from the stored count and mode, e.g. count 3 with
                        // Vertical gives {0, 4, 8} and count 4 with Multi gives {0, 1, 4, 5}. A
                        // count of 1, or one above 4, matches no branch, so the mask keeps its
                        // previous value while multi is set on.
                        if (MultiModel.getScreenCount() == 4 && MultiModel.getMode() == MultiModel.multishowmode.Horizontal) {
                            MultiModel.applyMask(new int[]{0, 1, 2, 3});
                        } else if (MultiModel.getScreenCount() == 4 && MultiModel.getMode() == MultiModel.multishowmode.Vertical) {
                            MultiModel.applyMask(new int[]{0, 4, 8, 12});
                        } else if (MultiModel.getScreenCount() == 4 && MultiModel.getMode() == MultiModel.multishowmode.Multi) {
                            MultiModel.applyMask(new int[]{0, 1, 4, 5});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.getMode() == MultiModel.multishowmode.Horizontal) {
                            MultiModel.applyMask(new int[]{0, 1, 2});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.getMode() == MultiModel.multishowmode.Vertical) {
                            MultiModel.applyMask(new int[]{0, 4, 8});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.getMode() == MultiModel.multishowmode.Horizontal) {
                            MultiModel.applyMask(new int[]{0, 1, 2});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.getMode() == MultiModel.multishowmode.Vertical) {
                            MultiModel.applyMask(new int[]{0, 4, 8});
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.getMode() == MultiModel.multishowmode.Multi) {
                            MultiModel.applyMask(new int[]{0, 1, 2});
                        } else if (MultiModel.getScreenCount() == 2 && MultiModel.getMode() == MultiModel.multishowmode.Horizontal) {
                            MultiModel.applyMask(new int[]{0, 1});
                        } else if (MultiModel.getScreenCount() == 2 && MultiModel.getMode() == MultiModel.multishowmode.Vertical) {
                            MultiModel.applyMask(new int[]{0, 4});
                        } else if (MultiModel.getScreenCount() == 2 && MultiModel.getMode() == MultiModel.multishowmode.Multi) {
                            MultiModel.applyMask(new int[]{0, 1});
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only re-installs the plus button's icon, visibility and listener; the radio state, the
     * preview and the group listeners from standardLoad stay as they are, and the show flag is not
     * read.
     */
    @Override
    protected void returnLoad(boolean show) {
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.icon_set_w3x));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddOptionsDialog();
            }
        });
    }
}
