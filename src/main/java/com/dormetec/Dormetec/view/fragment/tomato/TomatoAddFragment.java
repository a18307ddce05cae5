/*
 * Builds the screen that creates or edits one work/rest timer item (a
 * TomatoGetListResponse.TomatoItem). It shows the item's work, short-rest and long-rest minutes,
 * estimated duration, target date, repeat type, sound and picture, and it writes every edit
 * straight back into that same item object. Callers must call setTomatoItem and setEditMode before
 * the fragment loads. standardLoad styles the views and then calls populateFields, which either
 * builds a default item or adjusts and displays the given one. Edits arrive from dialogs, a date
 * picker, the public setters and a sticky gallery event. Saving goes through TomatoModel, and
 * onSaved closes the screen and posts a refresh event.
 */
package com.dormetec.Dormetec.view.fragment.tomato;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DateFormatUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetListResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.tomato.model.TomatoModel;
import com.dormetec.Dormetec.view.fragment.tomato.view.ITomatoAddView;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.RefreshEvent2;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

@ContentView(R.layout.fragment_tomato_add)
public class TomatoAddFragment extends BaseFragment implements ITomatoAddView {

    @ViewInject(R.id.cl_working_layout)
    ConstraintLayout cl_working_layout;

    @ViewInject(R.id.cl_title_layout)
    ConstraintLayout cl_title_layout;

    @ViewInject(R.id.cl_estimated_duration_layout)
    ConstraintLayout cl_estimated_duration_layout;

    @ViewInject(R.id.cl_target_layout)
    ConstraintLayout cl_target_layout;

    @ViewInject(R.id.cl_sound_layout)
    ConstraintLayout cl_sound_layout;

    @ViewInject(R.id.cl_all_records_layout)
    ConstraintLayout cl_all_records_layout;


    @ViewInject(R.id.et_name)
    AppCompatEditText et_name;

    @ViewInject(R.id.et_tips)
    AppCompatEditText et_tips;

    @ViewInject(R.id.tv_working_time_value)
    TextView tv_working_time_value;

    @ViewInject(R.id.tv_long_rest_value)
    TextView tv_long_rest_value;

    @ViewInject(R.id.tv_short_rest_value)
    TextView tv_short_rest_value;

    @ViewInject(R.id.tv_estimated_duration_value)
    TextView tv_estimated_duration_value;

    @ViewInject(R.id.tv_target_date_value)
    TextView tv_target_date_value;


    @ViewInject(R.id.tv_repeat_value)
    TextView tv_repeat_value;

    @ViewInject(R.id.tv_select_sound_value)
    TextView tv_select_sound_value;

    @ViewInject(R.id.ub_sound)
    UISwitchButton ub_sound;

    @ViewInject(R.id.iv_target_date_arrow)
    ImageView iv_target_date_arrow;

    @ViewInject(R.id.iv_estimated_duration_arrow)
    ImageView iv_estimated_duration_arrow;

    @ViewInject(R.id.sv_ani)
    StrokeImageView sv_ani;

    @ViewInject(R.id.tv_ok)
    TextView tv_ok;

    /**
     * The single item every control reads from and writes to. It is null until setTomatoItem is
     * called or populateFields creates a default, so anything touching it before standardLoad
     * assumes the caller supplied one.
     */
    private TomatoGetListResponse.TomatoItem tomatoItem;

    /**
     * Set by setEditMode before loading. It picks the confirm-button text and the save dialog
     * message, and tells TomatoModel.updateTomato whether this is an edit. While it is true the
     * title-bar plus button is hidden.
     */
    private boolean isEditMode;
    /**
     * True only when populateFields had to build a fresh item. onSaved forwards it in
     * RefreshEvent2 so listeners can tell a create from an update.
     */
    private boolean isNewTomato;

    /**
     * String resource ids indexed by the item's soundSystem value. Every lookup is bounds-checked
     * against its length, so an index past the end leaves the sound label unchanged.
     */
    private int[] soundNames;

    /**
     * Raw sound bytes last handed to setSoundInfo. Only the plus-button save path sends them,
     * through saveTomatoWithPicture; updateTomato receives just the item.
     */
    private byte[] soundFileData;

    @Override
    protected void standardLoad() {
        // Registering here means a sticky NetworkPixelBeanEvent posted while this screen was away
        // is delivered to onMessage again once the screen reloads.
        EventBusUtils.registerIfNeeded(this);
        if (DeviceFunction.getInstance().useAlarmSound) {
            soundNames=new int[]{


            };
        }else{
            soundNames=new int[]{

            };
        }

        // Rounded-rectangle backgrounds: input fields and row groups get a 10dp radius, and the
        // confirm button gets 24dp, which gives it its pill shape.
        setRoundBackground(et_tips,10,"#3C3E44");
        setRoundBackground(et_name,10,"#3C3E44");
        setRoundBackground(cl_working_layout,10,"#2F3135");
        setRoundBackground(cl_title_layout,10,"#2F3135");
        setRoundBackground(cl_sound_layout,10,"#2F3135");
        setRoundBackground(cl_target_layout,10,"#2F3135");
        setRoundBackground(cl_estimated_duration_layout,10,"#2F3135");
        setRoundBackground(tv_ok,24,"#FFCB00");
        ub_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This listener fires only when the checked state changes. The setChecked call in
                // populateFields runs after tomatoItem has been assigned, so the listener then has
                // an item to write to.
                tomatoItem.setSoundOnOff(isChecked?1:0);
            }
        });
        if (isEditMode) {
            tv_ok.setText(getString(R.string.tomato_add_fragment_text_2));
        }
        populateFields();
    }



    /**
     * Prepares tomatoItem and mirrors it into every view. Each field goes through setDurationValue
     * or setRepeatType, which write the value back into the item, so the displayed and stored
     * values stay identical.
     */
    private void populateFields() {
        if (tomatoItem == null) {
            // Estimate and target date are left at 0 in the defaults. Everywhere else, 0 means
            // unset: the field shows its placeholder text and the arrow shows its unset icon.
            isNewTomato = true;
            tomatoItem = new TomatoGetListResponse.TomatoItem();
            tomatoItem.setWorkTime(25);
            tomatoItem.setShortRestTime(5);
            tomatoItem.setLongRestTime(15);
            tomatoItem.setTimeCyclerType(4);
            tomatoItem.setSoundOnOff(1);
            tomatoItem.setSoundType(0);
            tomatoItem.setSoundSystem(0);
            tomatoItem.setSoundVolume(50);
        } else {
            // With alarm sounds enabled, an existing built-in sound index of 12 or more is reset
            // to 0. For example, a stored soundSystem of 14 becomes 0 before the label lookup
            // below.
            if (DeviceFunction.getInstance().useAlarmSound && tomatoItem.getSoundType() == 0 && tomatoItem.getSoundSystem() >= 12) {
                tomatoItem.setSoundSystem(0);
            }
        }

        setDurationValue(1, tomatoItem.getWorkTime());
        setDurationValue(2, tomatoItem.getShortRestTime());
        setDurationValue(3, tomatoItem.getLongRestTime());
        setDurationValue(4, tomatoItem.getEstimateTime());
        tv_target_date_value.setText(tomatoItem.getTargetDate() == 0 ? getString(R.string.tomato_add_fragment_text_3) : DateFormatUtil.formatDate(tomatoItem.getTargetDate(), false));
        updateTargetDateArrow();
        updateEstimatedArrow();
        setRepeatType(tomatoItem.getTimeCyclerType());
        ub_sound.setChecked(tomatoItem.getSoundOnOff() == 1);
        if (!TextUtils.isEmpty(tomatoItem.getTomatoName())) {
            et_name.setText(tomatoItem.getTomatoName());
        }
        if (!TextUtils.isEmpty(tomatoItem.getTomatoExplain())) {
            et_tips.setText(tomatoItem.getTomatoExplain());
        }
        if (!TextUtils.isEmpty(tomatoItem.getImageFileId())) {
            sv_ani.setImageViewWithFileId(tomatoItem.getImageFileId());
        }
        // A soundType of 1 shows one fixed label. Any other type uses soundSystem as an index into
        // soundNames.
        if (tomatoItem.getSoundType() == 1) {
            tv_select_sound_value.setText(getString(R.string.tomato_add_fragment_text));
        } else {
            if (tomatoItem.getSoundSystem()<soundNames.length){
                tv_select_sound_value.setText(soundNames[tomatoItem.getSoundSystem()]);
            }
        }
        // An id of 0 marks an item that has never been saved. Such items have no confirm button
        // and no records row, so they can only be saved with the title-bar plus button.
        tv_ok.setVisibility(tomatoItem.getTomatoId() == 0 ? View.GONE : View.VISIBLE);
        if(tomatoItem.getTomatoId() == 0){
            cl_all_records_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a view a solid rounded background. xDp is converted to pixels for the current density,
     * and xColor must be a #RRGGBB-style string, because Color.parseColor throws
     * IllegalArgumentException on anything it cannot parse.
     */
    private void setRoundBackground(View view, int xDp,String xColor) {
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(),xDp));
        gradientDrawable.setColor(Color.parseColor(xColor));
        view.setBackground(gradientDrawable);
    }


    /**
     * The arrow shows one icon while no target date is set (0) and another once a date exists.
     * mOnClick uses the same 0/non-zero test to choose between clearing the date and opening the
     * picker.
     */
    private void updateTargetDateArrow() {
        if (tomatoItem.getTargetDate() == 0) {
            iv_target_date_arrow.setImageResource(R.drawable.u1f60a);
        } else {
            iv_target_date_arrow.setImageResource(R.drawable.u1f615);

        }
    }

    /**
     * Same icon switch as updateTargetDateArrow, keyed on whether the estimated duration is 0.
     */
    private void updateEstimatedArrow() {
        if (tomatoItem.getEstimateTime() == 0) {
            iv_estimated_duration_arrow.setImageResource(R.drawable.u1f60a);
        } else {
            iv_estimated_duration_arrow.setImageResource(R.drawable.u1f615);

        }
    }


    /**
     * kind selects the field: 1 is work time, 2 is short rest, 3 is long rest and 4 is estimated
     * duration. Each branch updates both the label and the item, and any other kind does nothing.
     * For example, kind 2 with value 5 shows "5min" and stores a short rest of 5. For kind 4, a
     * value of 0 shows the unset text instead of a number and also refreshes the arrow icon.
     */
    private void setDurationValue(int kind, int value) {
        if (kind == 1) {
            tv_working_time_value.setText(value + "min");
            tomatoItem.setWorkTime(value);
        } else if (kind == 2) {
            tv_short_rest_value.setText(value + "min");
            tomatoItem.setShortRestTime(value);
        } else if (kind == 3) {
            tv_long_rest_value.setText(value + "min");
            tomatoItem.setLongRestTime(value);
        } else if (kind == 4) {
            tomatoItem.setEstimateTime(value);
            tv_estimated_duration_value.setText(value == 0 ? getString(R.string.tomato_add_fragment_text_5) : value + getString(R.string.tomato_add_fragment_text_4));
            updateEstimatedArrow();
        }
    }

    /**
     * Confirmation path for already-saved items, opened by tv_ok. The positive button validates
     * the input, copies the two text fields into the item and hands it to updateTomato with the
     * edit flag. The negative button only dismisses the dialog.
     */
    private void showSaveDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setMsg(isEditMode ? getString(R.string.tomato_add_fragment_text_2) : getString(R.string.wifi_channel_subscribe_fragment_positive_button) + "?");
        dialog.setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkError()) {
                    return;
                }
                tomatoItem.setTomatoName(et_name.getText().toString());
                tomatoItem.setTomatoExplain(et_tips.getText().toString());
                TomatoModel.getInstance().updateTomato(TomatoAddFragment.this, tomatoItem, isEditMode);
            }
        }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    /**
     * Asks for a whole number of minutes and clamps it into the range 1..maxTime. The input type
     * also allows sign and decimal characters, so negative or zero entries must be caught by the
     * clamp below. For example, with maxTime 99, "0" becomes 1 and "150" becomes 99. Kind 4 titles
     * its range with the localized unit string instead of "min".
     */
    private void showInputDialog(final int kind, String title, final int maxTime) {
        final TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (kind == 4) {
            dialog.setTitle(title + "(1-" + maxTime + getString(R.string.tomato_add_fragment_text_4) + ")");
        } else {
            dialog.setTitle(title + "(1-" + maxTime + "min)");
        }
        dialog.setEdit(true).setPositiveButton(getString(R.string.wifi_channel_subscribe_fragment_positive_button), new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                int time = ResourceUtils.parseInt(dialog.getEditText());
                if (time <= 0) {
                    time = 1;
                }
                if (time > maxTime) {
                    time = maxTime;
                }
                setDurationValue(kind, time);
            }
        }).setNegativeButton(getString(R.string.voice_message_wifi_setting_fragment_negative_button), null);
        dialog.show();
    }


    /**
     * Static helper that shows a one-button message dialog for a string resource id. checkError
     * uses it to report the first missing field.
     */
    public static void showErrorDialog(Context context, int error) {
        new TimeBoxDialog(context).builder().setMsg(ResourceUtils.getStringRes(error)).setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), null).show();
    }


    /**
     * Type 0 shows a text label with no icon, and types 1 through 4 clear the text and show an
     * icon. Any other value leaves the view as it was but is still stored in the item. It is
     * public so a screen holding this fragment can write back the chosen repeat type.
     */
    public void setRepeatType(int type) {
        if (type == 0) {
            tv_repeat_value.setText(getString(R.string.tomato_add_fragment_text_6));
            tv_repeat_value.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (type == 4) {
            tv_repeat_value.setText("");
            tv_repeat_value.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.u1f613), null, null, null);
        } else if (type == 3) {
            tv_repeat_value.setText("");
            tv_repeat_value.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.u1f613), null, null, null);
        } else if (type == 2) {
            tv_repeat_value.setText("");
            tv_repeat_value.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.u1f613), null, null, null);
        } else if (type == 1) {
            tv_repeat_value.setText("");
            tv_repeat_value.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.u1f613), null, null, null);
        }
        tomatoItem.setTimeCyclerType(type);
    }

    /**
     * Stores a sound choice in the item and keeps the raw bytes for the plus-button save. The
     * label is then refreshed with the same soundType/soundNames rule that populateFields uses.
     */
    public void setSoundInfo(int soundFlag, int soundIndex, int volume, byte[] soundData) {
        soundFileData = soundData;
        tomatoItem.setSoundType(soundFlag);
        tomatoItem.setSoundSystem(soundIndex);
        tomatoItem.setSoundVolume(volume);
        if (tomatoItem.getSoundType() == 1) {
            tv_select_sound_value.setText(getString(R.string.tomato_add_fragment_text));
        } else {
            if (tomatoItem.getSoundSystem()<soundNames.length){
                tv_select_sound_value.setText(soundNames[tomatoItem.getSoundSystem()]);
            }
        }
    }

    /**
     * Must be called before the fragment loads, because standardLoad and returnLoad read the flag
     * when they run.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Must be called before the fragment loads. Passing null makes populateFields build a default
     * new item.
     */
    public void setTomatoItem(TomatoGetListResponse.TomatoItem tomatoItem) {
        this.tomatoItem = tomatoItem;
    }

    /**
     * Returns true and shows a dialog for the first problem only: an empty name is reported before
     * a missing picture. Both save paths stop when it returns true.
     */
    public boolean checkError(){
        if (TextUtils.isEmpty(et_name.getText())){
            showErrorDialog(getActivity(),R.string.tomato_add_fragment_error_dialog_2);
            return true;
        }
        if (TextUtils.isEmpty(tomatoItem.getImageFileId())){
            showErrorDialog(getActivity(),R.string.tomato_add_fragment_error_dialog);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters here, matching the registration in standardLoad, so no further sticky pixel
        // events are delivered to this destroyed fragment.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Receives the picked picture, records its file id on the item and shows it. The sticky event
     * is removed after use, so it is not delivered again the next time standardLoad registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(NetworkPixelBeanEvent pixelBeanEvent) {
        tomatoItem.setImageFileId(pixelBeanEvent.pixelBean.getFileID());
        sv_ani.setImageViewWithFileId(pixelBeanEvent.pixelBean.getFileID());
        EventBusUtils.removeStickyEvent(pixelBeanEvent);
    }

    /**
     * Sets up the shared title bar each time the screen is shown. The title depends on whether the
     * item already has an id. The plus button, shown only outside edit mode, saves new items
     * together with any sound bytes.
     */
    @Override
    public void returnLoad(boolean xReturn) {
        if (tomatoItem != null && (tomatoItem.getTomatoId() != 0)) {
            itb.setTitle(getString(R.string.tomato_add_fragment_title));
        } else {
            itb.setTitle(getString(R.string.tomato_add_fragment_title_2));
        }
        itb.setBackVisibility(View.VISIBLE);
        itb.setPlusVisibility(!isEditMode?View.VISIBLE:View.GONE);
        itb.setMenuVisibility(View.GONE);
        WindowUtil.setStatusBarColor(getActivity(), R.color.tomato_add_fragment_status_bar_color);
        itb.setTitleBarColor(R.color.tomato_add_fragment_status_bar_color);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.wifi_channel_eq_make_fragment_plus_image));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkError()){
                    return;
                }
                // The loading indicator is shown before the asynchronous save starts. onSaved then
                // leaves the screen.
                itb.showLoading("");
                tomatoItem.setTomatoName(et_name.getText().toString());
                tomatoItem.setTomatoExplain(et_tips.getText().toString());
                System.out.println(""+tomatoItem.getSoundVolume());
                TomatoModel.getInstance().saveTomatoWithPicture(TomatoAddFragment.this, tomatoItem, soundFileData);
            }
        });
    }

    @Override
    public void onSaved() {
        // After a successful save the screen goes back, and the refresh event carries isNewTomato
        // so listeners know whether an item was added or updated.
        itb.goBack();
        EventBusUtils.post(new RefreshEvent2(isNewTomato));
        FragmentUtils.setBackEnabled(false);
    }


    @Override
    protected void lazyLoad() {

    }


    // The raw ids are the rows for work time, short rest, long rest, repeat, target date and sound
    @Event({R.id.tomato_add_fragment_input_dialog_3, R.id.tomato_add_fragment_input_dialog_2, R.id.tomato_add_fragment_input_dialog, R.id.sv_ani, R.id.tomato_add_fragment_new_instance, R.id.tomato_add_fragment_date_picker, R.id.cl_estimated_duration_layout, R.id.tv_ok, R.id.tomato_add_fragment_new_instance_2, R.id.iv_target_date_arrow, R.id.iv_estimated_duration_arrow, R.id.cl_all_records_layout})
    private void mOnClick(View v) {
        // The three duration rows share showInputDialog with a 99-minute cap, while the estimated
        // duration uses 1000. The repeat and sound rows open child screens seeded with the item's
        // current values and given this fragment.
        switch (v.getId()) {

            case R.id.tomato_add_fragment_input_dialog_3:
                showInputDialog(1, getString(R.string.tomato_add_fragment_input_dialog_4), 99);
                break;

            case R.id.tomato_add_fragment_input_dialog:
                showInputDialog(3, getString(R.string.tomato_add_fragment_input_dialog_2), 99);
                break;
            case R.id.tomato_add_fragment_input_dialog_2:
                showInputDialog(2, getString(R.string.tomato_add_fragment_input_dialog_3), 99);
                break;
            case R.id.sv_ani:
                // Opens the network gallery. A picked picture is applied in onMessage when a
                // NetworkPixelBeanEvent arrives.
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
                break;
            case R.id.tomato_add_fragment_new_instance:
                TomatoRepeatTypeFragment repeatTypeFragment = BaseFragment.newInstance(itb, TomatoRepeatTypeFragment.class);
                repeatTypeFragment.setSelectedType(tomatoItem.getTimeCyclerType());
                repeatTypeFragment.setAddFragment(this);
                itb.addFragment(repeatTypeFragment);
                break;
            case R.id.tomato_add_fragment_new_instance_2:
                // The sound screen depends on the device feature flag. The alarm-sound screen
                // receives the index, type and volume. The other screen additionally learns
                // whether a recorded voice file id exists.
                if (DeviceFunction.getInstance().useAlarmSound) {
                    TomatoAlarmSoundFragment jlAlarmSoundFragment = BaseFragment.newInstance(itb, TomatoAlarmSoundFragment.class);
                    jlAlarmSoundFragment.setAddFragment(this);
                    jlAlarmSoundFragment.setLastSelectFlag(tomatoItem.getSoundSystem());
                    jlAlarmSoundFragment.setSelectFlag(tomatoItem.getSoundType());
                    jlAlarmSoundFragment.setSavedVolume(tomatoItem.getSoundVolume());
                    itb.addFragment(jlAlarmSoundFragment);
                } else {
                    TomatoSoundFragment soundFragment = BaseFragment.newInstance(itb, TomatoSoundFragment.class);
                    soundFragment.setHasRecord(!TextUtils.isEmpty(tomatoItem.getSoundVoiceFileId()));
                    soundFragment.setAddFragment(this);
                    soundFragment.setMusicIndex(tomatoItem.getSoundSystem());
                    soundFragment.setSourceType(tomatoItem.getSoundType());
                    soundFragment.setVolume(tomatoItem.getSoundVolume());
                    itb.addFragment(soundFragment);
                }


                break;
            case R.id.tomato_add_fragment_date_picker:
                showDatePicker();
                break;
            case R.id.iv_target_date_arrow:
                // The arrow works as a toggle: when a date is set it clears it back to 0 and shows
                // the unset text, and otherwise it opens the picker.
                if (tomatoItem.getTargetDate() != 0) {
                    tomatoItem.setTargetDate(0);
                    tv_target_date_value.setText(getString(R.string.tomato_add_fragment_text_3));
                    updateTargetDateArrow();
                } else {
                    showDatePicker();
                }
                break;

            case R.id.cl_estimated_duration_layout:
                showInputDialog(4, getString(R.string.tomato_add_fragment_input_dialog), 1000);
                break;
            case R.id.iv_estimated_duration_arrow:
                // Same toggle as the target-date arrow, but for the estimated duration: a set
                // value is cleared to 0, and an unset value opens the input dialog.
                if (tomatoItem.getEstimateTime() != 0) {
                    tomatoItem.setEstimateTime(0);
                    tv_estimated_duration_value.setText(getString(R.string.tomato_add_fragment_text_5));
                    updateEstimatedArrow();
                } else
                    showInputDialog(4, getString(R.string.tomato_add_fragment_input_dialog), 1000);
                break;
            case R.id.tv_ok:
                showSaveDialog();
                break;
            case R.id.cl_all_records_layout:
                // Reached only for saved items, since populateFields hides this row when the id is
                // 0. The records screen is keyed by the item's id.
                TomatoFocusMainFragment tomatoStatisticsFragment = BaseFragment.newInstance(itb, TomatoFocusMainFragment.class);
                tomatoStatisticsFragment.setListType(tomatoItem.getTomatoId());
                itb.addFragment(tomatoStatisticsFragment);
                break;
        }
    }

    /**
     * The target date is stored in seconds and compared in milliseconds. The 1000L literal keeps
     * the multiplication in long arithmetic. The picker starts on the stored date only if that
     * date is still in the future; otherwise it starts on today.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (tomatoItem.getTargetDate() * 1000L > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(tomatoItem.getTargetDate() * 1000L);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based and is passed through unchanged. Dividing by
                // 1000 turns milliseconds back into the seconds the item stores, for example
                // 86,400,000 ms becomes 86,400 s.
                long date = DateFormatUtil.getTimeMillis(year, month, dayOfMonth);
                tomatoItem.setTargetDate(date / 1000);
                tv_target_date_value.setText(DateFormatUtil.formatDate(tomatoItem.getTargetDate(), false));
                updateTargetDateArrow();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be chosen, so a newly picked target date is never in the past.
        datePickerDialog.getDatePicker().setMinDate(DateFormatUtil.getTodayMillis());
        datePickerDialog.show();
    }


}
