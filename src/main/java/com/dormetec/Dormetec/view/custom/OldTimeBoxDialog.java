/*
 * Builds and shows a chainable custom dialog with these parts: title, message, buttons, an edit
 * field, a seek bar, a loading spinner, a tappable item list and a grid for choosing where to save
 * or upload. Callers create an instance, call builder() to inflate the layout and create the
 * Dialog, chain setters, then call show(). Setters touch views directly or raise show* flags, and
 * the private setLayout() turns those flags into visibility when show() runs. Two static fields
 * hold the latest instance and its context, so a new dialog on the same context closes the one
 * still showing, and freeAll() clears them. Loading dialogs also start an RxJava timer that
 * dismisses them after a timeout.
 */
package com.dormetec.Dormetec.view.custom;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class OldTimeBoxDialog {

    /**
     * Shared across all instances: the most recently constructed dialog, checked by the
     * constructor, dialogIsShowing() and freeAll().
     */
    private static OldTimeBoxDialog preDialog;
    /**
     * Context of the most recent instance; compared by reference in the constructor to decide
     * whether to close the previous dialog.
     */
    private static Context preContext;
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private LinearLayout lLayout_content;
    private TextView txt_title;
    private TextView txt_msg;
    private ImageView dialog_color;
    private TextView fix_text;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private MEditText txt_edit;
    private ConstraintLayout txt_edit_layout;
    private LinearLayout loading;
    private TextView txt_loading;
    private TextView txt_loading_cancel;
    private View view_loading_cancel;
    private ImageView img_loading;
    private ImageView thread;
    private ImageView thread2;
    private Display display;
    /**
     * The show* flags are raised by setters and only read by setLayout() during show(), so their
     * effect appears only once the dialog is shown.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showEdit = false;
    private boolean showItem = false;
    private boolean showLoading = false;
    private View.OnClickListener loadingListener = null;
    private boolean showSeekBar = false;
    private SeekBar seekBar;
    private int seekBarValue = 0;
    private RecyclerView uploadItems;
    private DialogUploadAdapter dialogUploadAdapter;
    /**
     * Loading timeout in milliseconds, 15 * 1000 = 15000 by default; startTimeout() treats 0 as no
     * timeout.
     */
    private int loadingTimeoutTime = 15 * 1000;

    /**
     * Pending timer subscription started by startTimeout(); disposed and nulled by dismiss() and
     * replaced on each restart.
     */
    private Disposable loadingTimeout = null;
    private List<ItemClass> itemList;
    private boolean backgroundDark = false;
    /**
     * Log tag equal to the runtime class's simple name.
     */
    private String TAG = getClass().getSimpleName();
    private View view = null;
    private XRadioGroup rg_dialog_save;
    private LinearLayout layout_customer_pb;
    private LinearLayout layout_dialog_save;
    private TextView text_customer_tip;
    private ProgressBar pb_customer;
    private LinearLayout dialog_local_layout;
    private LinearLayout dialog_upload_layout;
    private RadioButton btn_dialog_customer;
    /**
     * Save target picked in the radio group: 0, 1 or 2, as set by the listener in
     * setOnCheckedChangeListener(); starts at 0.
     */
    private int tag = 0;
    /**
     * Item row height in dp, converted with DensityUtil2.dp2px when the rows are built.
     */
    private int itemHeight = 55;
    /**
     * Item text size, passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    private int itemTextSize = 19;
    /**
     * Hint kept with its "#" prefix so the second radio option can restore it after the first
     * option cleared it.
     */
    private String editTextHint;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * A null context is replaced by GlobalApplication.getInstance().getTopActivity(). The earlier dialog is dismissed
     * here, before this instance has built its own dialog. It is dismissed only if it was created
     * with the very same context object (reference comparison) and is still showing.
     */
    public OldTimeBoxDialog(Context context) {
        if (context == null)
            context = GlobalApplication.getInstance().getTopActivity();

        this.context = context;
        // Uses the resolved context, so a null argument has already been swapped for the top
        // activity before the system service is looked up.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Only one dialog per context: close the previous one if it is still showing
        if (preDialog != null && context == preContext)
            if (preDialog.getDialog() != null)
                if (preDialog.getDialog().isShowing())
                    preDialog.dismiss();

        // Records this instance as the latest one even when no earlier dialog was closed.
        preContext = context;
        preDialog = this;
    }

    /**
     * True only when a latest instance exists, its Dialog has been created by builder(), and that
     * Dialog is showing.
     */
    static boolean dialogIsShowing() {
        return preDialog != null && preDialog.getDialog() != null && preDialog.getDialog().isShowing();
    }

    /**
     * Synchronized static teardown: dismisses the latest dialog if it is showing, logs any
     * exception, and always clears both static references afterwards so the next constructor has
     * nothing to close.
     */
    public static synchronized void freeAll() {
        try {
            if (preDialog != null)
                if (preDialog.getDialog() != null)
                    if (preDialog.getDialog().isShowing()) {
                        preDialog.dismiss();
                        if (preDialog.loadingTimeout != null) {
                            preDialog.loadingTimeout.dispose();

                            LogUtils.logDebug("Dialog ", "freeAll");
                        }
                    }
        } catch (final Exception e) {
            LogUtils.logError("Dialog", "freeALL " + e.getMessage());
        }
        preContext = null;
        preDialog = null;
    }

    /**
     * Builds and shows a single-button, non-cancelable message dialog; the work is posted to the
     * Android main thread, so this can be called from any thread, and the subscription is not
     * kept.
     */
    @SuppressLint("CheckResult")
    public static void showOKMsg(final Context context, final String msg, final View.OnClickListener listener) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // A null context is resolved by the constructor; the listener runs before the
                // dialog closes because setPositiveButton dismisses after calling it.
                new OldTimeBoxDialog(context).
                        builder().setMsg(msg)
                        .setPositiveButton(GlobalApplication.getInstance().getString(R.string.ok), listener)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show();

            }
        });
    }

    /**
     * Same as showOKMsg but with OK and Cancel buttons, each running its listener and then
     * dismissing the dialog.
     */
    @SuppressLint("CheckResult")
    public static void showOkCancelMsg(final Context context, final String msg, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                new OldTimeBoxDialog(context).
                        builder().setMsg(msg)
                        .setPositiveButton(GlobalApplication.getInstance().getString(R.string.ok), okListener)
                        .setNegativeButton(GlobalApplication.getInstance().getString(R.string.cancel), cancelListener)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show();

            }
        });
    }

    /**
     * Adds an entry to the tappable list; the rows are only created in setLayout() during show(),
     * so items added after show() do not appear.
     */
    public OldTimeBoxDialog addItem(String name, String color, OnItemClickListener listener) {
        showItem = true;
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // Entries keep insertion order, which is also the position later passed to each listener.
        itemList.add(new ItemClass(name, color, listener));
        return this;
    }

    /**
     * Sets the dark flag before builder() reads it, so the Dialog is created with the dark style.
     */
    public OldTimeBoxDialog builder(boolean backgroundDark) {
        this.backgroundDark = backgroundDark;
        return builder();
    }

    /**
     * Needs builder() to have created the Dialog; it dismisses only a showing dialog and always
     * cancels any pending loading timeout.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                LogUtils.logError("Dilaog", "dimiss IllegalArgumentException ");
            }
        }
        if (loadingTimeout != null) {
            loadingTimeout.dispose();
            loadingTimeout = null;
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String getEditText() {
        return txt_edit.getText().toString();
    }

    /**
     * Returns -1 until a grid cell has been tapped.
     */
    public int getLastUploadSelect() {
        return dialogUploadAdapter.getLastSelect();
    }

    public ProgressBar getPb_customer() {
        return pb_customer;
    }

    public void setPb_customer(ProgressBar pb_customer) {
        this.pb_customer = pb_customer;
    }

    public int getSeekBarValue() {
        return seekBarValue;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Exposes the MEditText as a plain EditText; it exists only after builder().
     */
    public EditText getTxt_edit() {
        return txt_edit;
    }

    /**
     * Reports the visibility of the content background, not whether the dialog window is showing.
     */
    public int getVisibility() {
        return lLayout_bg.getVisibility();
    }

    /**
     * False before builder() has created the Dialog.
     */
    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    /**
     * Only affects the Dialog style if called before builder(), since builder() reads the flag
     * once when it creates the Dialog.
     */
    public OldTimeBoxDialog setBackgroundDark(boolean backgroundDark) {
        this.backgroundDark = backgroundDark;
        return this;
    }

    public OldTimeBoxDialog setBgColor(int id) {
        lLayout_bg.setBackgroundColor(context.getResources().getColor(id));
        return this;
    }

    /**
     * Clears both button listeners and greys their text, so taps on either button no longer run
     * any code and do not dismiss the dialog.
     */
    public OldTimeBoxDialog setButtonIncorrect() {
        btn_neg.setOnClickListener(null);

        btn_pos.setOnClickListener(null);
        btn_pos.setTextColor(context.getResources().getColor(R.color.color_ccc));
        btn_neg.setTextColor(context.getResources().getColor(R.color.color_ccc));
        return this;
    }

    public OldTimeBoxDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public OldTimeBoxDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public OldTimeBoxDialog setCustomerTextVisibility(int visibility) {
        text_customer_tip.setVisibility(visibility);
        return this;
    }

    /**
     * Must be called before setEditText and setEditTextHint, which do nothing unless this flag is
     * already true.
     */
    public OldTimeBoxDialog setEdit(boolean showEdit) {
        this.showEdit = showEdit;
        return this;
    }

    /**
     * Shows the fixed string beside the field and gives the same string to the edit field's
     * setFixStr.
     */
    public OldTimeBoxDialog setEditFixStr(String fixString) {
        fix_text.setText(fixString);
        txt_edit.setFixStr(fixString);
        return this;
    }

    public OldTimeBoxDialog setEditInputType(int inputType) {
        txt_edit.setInputType(inputType);

        return this;
    }

    public OldTimeBoxDialog setEditMaxLength(int length) {
        // setFilters replaces any input filters set earlier on the field with this single length
        // limit.
        txt_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    public OldTimeBoxDialog setEditText(String msg) {

        if (showEdit)
            txt_edit.setText(msg);
        return this;
    }

    /**
     * Prefixes the hint with "#": for "name" the hint becomes "#name", and that prefixed value is
     * kept in editTextHint.
     */
    public OldTimeBoxDialog setEditTextHint(String strHint) {

        if (showEdit) {
            strHint = "#" + strHint;
            editTextHint = strHint;
            txt_edit.setHint(strHint);
        }
        return this;
    }

    /**
     * SRC_IN keeps the image's shape and paints it in the given color; the image is made visible
     * here.
     */
    public OldTimeBoxDialog setImageColor(int color) {
        dialog_color.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        dialog_color.setVisibility(View.VISIBLE);
        return this;
    }

    public OldTimeBoxDialog setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public OldTimeBoxDialog setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        return this;
    }

    /**
     * Width and height are in dp and converted to pixels for the root inflated view, replacing
     * both dimensions of its layout params.
     */
    public OldTimeBoxDialog setLayout(int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DensityUtil2.dp2px(GlobalApplication.getInstance(), height);
        params.width = DensityUtil2.dp2px(GlobalApplication.getInstance(), width);
        view.setLayoutParams(params);

        return this;
    }

    /**
     * Only the width changes; the height in the existing layout params stays as it was.
     */
    public OldTimeBoxDialog setLayout(int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(GlobalApplication.getInstance(), width);
        view.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Loading dialogs are forced non-cancelable both by back press and by touching outside, so
     * only dismiss(), a cancel listener or the timeout closes them.
     */
    public OldTimeBoxDialog setLoading(String loadingText) {
        showLoading = true;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        txt_loading.setText(loadingText);
        return this;
    }

    /**
     * The listener is attached in setLayout(); with none set, show() hides the cancel area and
     * clears its text.
     */
    public OldTimeBoxDialog setLoadingCancelButton(View.OnClickListener listener) {
        loadingListener = listener;
        return this;
    }

    /**
     * A value of 0 stops startTimeout() from scheduling anything; any other value is a delay in
     * milliseconds.
     */
    public OldTimeBoxDialog setLoadingTimeoutTime(int timeoutTime) {
        this.loadingTimeoutTime = timeoutTime;
        return this;
    }

    public OldTimeBoxDialog setMaxBytes(int maxBytes) {
        txt_edit.setMaxBytesLen(maxBytes);
        return this;
    }

    public OldTimeBoxDialog setMaxStrLen(int maxStrLen) {
        txt_edit.setMaxStrLen(maxStrLen);
        return this;
    }

    /**
     * Both branches mark the message as shown, so even an empty message makes the text view
     * visible at show().
     */
    public OldTimeBoxDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
            return this;
        } else {
            txt_msg.setText(msg);
            return this;
        }
    }

    public OldTimeBoxDialog setMsgLeft() {
        txt_msg.setGravity(Gravity.LEFT);
        return this;
    }

    /**
     * An empty string falls back to the localized cancel label; the click runs the listener, if
     * given, and then always dismisses.
     */
    public OldTimeBoxDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text))
            btn_neg.setText(ResourceUtils.getStringRes(R.string.cancel));
        else
            btn_neg.setText(text);

        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                // Calls Dialog.dismiss() directly rather than this class's dismiss(), so no
                // loading timer is disposed on this path.
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Expects children 0 and 1 of the radio group to be LinearLayouts whose first child is a
     * RadioButton, and child 2 to be a RadioButton itself; any other layout makes these casts
     * throw.
     */
    public OldTimeBoxDialog setOnCheckedChangeListener() {
        RadioButton radioButton1 = (RadioButton) ((LinearLayout) rg_dialog_save.getChildAt(0)).getChildAt(0);
        RadioButton radioButton2 = (RadioButton) ((LinearLayout) rg_dialog_save.getChildAt(1)).getChildAt(0);
        RadioButton radioButton3 = (RadioButton) rg_dialog_save.getChildAt(2);

        radioButton1.setEnabled(true);
        // The second option is enabled only when GlobalApplication.getInstance().isLoggedIn() is true. It is still
        // checked at the end of this method either way.
        if (!GlobalApplication.getInstance().isLoggedIn()) {
            radioButton2.setEnabled(false);
        } else {
            radioButton2.setEnabled(true);
        }

        // tag records the chosen save target: 0 = first option, 1 = second option, 2 = third option
        rg_dialog_save.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                RadioButton radioButton1 = (RadioButton) ((LinearLayout) rg_dialog_save.getChildAt(0)).getChildAt(0);
                RadioButton radioButton2 = (RadioButton) ((LinearLayout) rg_dialog_save.getChildAt(1)).getChildAt(0);
                // First option: message and edit field shown, grid, its divider and progress area
                // hidden, and the hint cleared.
                if (radioButton1.isChecked()) {
                    txt_msg.setVisibility(View.VISIBLE);
                    txt_edit_layout.setVisibility(View.VISIBLE);
                    uploadItems.setVisibility(View.GONE);
                    txt_edit.setHint("");
                    thread2.setVisibility(View.GONE);
                    layout_customer_pb.setVisibility(View.GONE);
                    tag = 0;
                } else if (radioButton2.isChecked()) {
                    if (!TextUtils.isEmpty(editTextHint)) {
                        txt_edit.setHint(editTextHint);
                    }
                    txt_msg.setVisibility(View.VISIBLE);
                    txt_edit_layout.setVisibility(View.VISIBLE);
                    if (dialogUploadAdapter.getItemCount() == 0) {
                        uploadItems.setVisibility(View.GONE);
                        thread2.setVisibility(View.GONE);
                    } else {
                        uploadItems.setVisibility(View.VISIBLE);
                        thread2.setVisibility(View.VISIBLE);
                    }
                    layout_customer_pb.setVisibility(View.GONE);
                    tag = 1;

                } else {
                    tag = 2;
                    txt_msg.setVisibility(View.GONE);
                    txt_edit_layout.setVisibility(View.GONE);
                    uploadItems.setVisibility(View.GONE);
                    thread2.setVisibility(View.GONE);
                    layout_customer_pb.setVisibility(View.VISIBLE);
                    text_customer_tip.setVisibility(View.VISIBLE);
                }
            }
        });
        // Checked last, after the listener is attached, whether or not the button was disabled
        // above.
        radioButton2.setChecked(true);
        return this;
    }

    public OldTimeBoxDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The given listener is not forwarded; an empty one is installed
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        return this;
    }

    /**
     * Hides the local-save option and the customer radio button and shows the upload grid with its
     * divider instead of the progress area.
     */
    public OldTimeBoxDialog setOnlyUploadVisibility() {
        dialog_local_layout.setVisibility(View.GONE);
        dialog_upload_layout.setVisibility(View.VISIBLE);
        btn_dialog_customer.setVisibility(View.GONE);
        uploadItems.setVisibility(View.VISIBLE);
        thread2.setVisibility(View.VISIBLE);
        layout_customer_pb.setVisibility(View.GONE);
        return this;
    }

    public OldTimeBoxDialog setPBCustomerVisibility(int visibility) {
        pb_customer.setVisibility(visibility);
        return this;
    }

    public OldTimeBoxDialog setPBVisibility(int visibility) {
        layout_customer_pb.setVisibility(visibility);
        return this;
    }

    /**
     * An empty string falls back to the localized OK label; the click runs the listener, if given,
     * and then dismisses the Dialog.
     */
    public OldTimeBoxDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(ResourceUtils.getStringRes(R.string.ok));
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Like setPositiveButton but the click never dismisses, so the caller must close the dialog,
     * for example by calling dismiss() from the listener.
     */
    public OldTimeBoxDialog setPositiveButtonHandDismiss(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(ResourceUtils.getStringRes(R.string.ok));
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public OldTimeBoxDialog setSaveLayoutVisibility(int visibility) {
        layout_dialog_save.setVisibility(visibility);
        return this;
    }

    public OldTimeBoxDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("");
            return this;
        } else {
            txt_title.setText(title);
            return this;
        }
    }

    /**
     * Enables or disables the third option, the group's direct third child.
     */
    public OldTimeBoxDialog setUploadDevice(boolean enable) {
        RadioButton radioButton3 = (RadioButton) rg_dialog_save.getChildAt(2);
        radioButton3.setEnabled(enable);
        return this;
    }

    /**
     * Hands the strings to the grid adapter and shows the grid and its divider at once, without
     * regard to which radio option is checked.
     */
    public OldTimeBoxDialog setUploadItems(String[] items) {
        dialogUploadAdapter.setStrings(items);
        uploadItems.setVisibility(View.VISIBLE);
        thread2.setVisibility(View.VISIBLE);
        return this;
    }

    public OldTimeBoxDialog setUtf8BytesMode(boolean utf8Mode) {
        txt_edit.setUtf8BytesMode(utf8Mode);
        return this;
    }

    public void setVisibility(int visibility) {
        lLayout_bg.setVisibility(visibility);
    }

    @SuppressLint("CheckResult")
    public OldTimeBoxDialog show() {
        setLayout();
        if (showLoading) {
            // Loading dialogs start fully transparent so the animator below can fade the content
            // in.
            lLayout_bg.setAlpha(0);
            try {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.DialogWindowAnim);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "set load window " + e.getMessage());
            }
        }

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogUtils.logError(TAG, "show BadTokenException");
        } catch (IllegalArgumentException e) {
            LogUtils.logError(TAG, "show IllegalArgumentException");
        } catch (Exception e) {
            LogUtils.logError(TAG, "other error " + e.getMessage());
        }
        // The fade-in and the timeout start even if Dialog.show() failed above; the fade runs from
        // 0 to 1 over 500 ms.
        if (showLoading) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(lLayout_bg, "alpha", 0f, 1f);
            animator.setDuration(500);
            animator.start();
            startTimeout();
        }
        if (showEdit) {
            // The keyboard is requested 100 ms after Dialog.show() has run, on the main thread;
            // the subscription is not kept.
            Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {

                    CommonUtil.showKeyboard(txt_edit);
                }
            });

        }
        return this;
    }

    /**
     * The listener is called on every event without a null check, so it must not be null; value is
     * assumed to lie within 0..max.
     */
    public OldTimeBoxDialog showSeekBar(int max, int value, final SeekBar.OnSeekBarChangeListener listener) {
        showSeekBar = true;
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBarValue = value;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
                // seekBarValue changes only when a drag ends, so progress changes that happen
                // without a drag are not reflected in getSeekBarValue().
                seekBarValue = seekBar.getProgress();
            }
        });
        return this;
    }

    /**
     * Restarts the loading timeout: any live timer is cancelled first, so calling this twice
     * leaves only one pending dismissal.
     */
    public void startTimeout() {
        if (loadingTimeout != null && !loadingTimeout.isDisposed()) {
            loadingTimeout.dispose();
            loadingTimeout = null;
        }

        if (loadingTimeoutTime != 0) {

            // With the default 15000 ms, a loading dialog still showing 15 seconds after show() is
            // dismissed on the main thread.
            loadingTimeout = Observable.timer(loadingTimeoutTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    LogUtils.logDebug("Dialog", " loading Timeout");
                    // The timer clears its own reference only when it actually dismissed a showing
                    // dialog.
                    if (dialog.isShowing()) {
                        LogUtils.logDebug("Dialog", " loading dismiss");
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            LogUtils.logError("Dialog", "dimiss IllegalArgumentException ");

                        } catch (Exception e) {
                            LogUtils.logError("Dialog", "dimiss Exception");

                        }
                        loadingTimeout = null;
                    }
                }
            });
        }
    }

    /**
     * Runs once per show() and turns the show* flags into visibility; builder() starts those views
     * as GONE, so a flag that was never raised keeps its part hidden.
     */
    private void setLayout() {
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (showEdit) {
            txt_edit_layout.setVisibility(View.VISIBLE);
        }
        if (showEdit & !showMsg)
            txt_edit_layout.setVisibility(View.VISIBLE);

        if (showSeekBar)
            seekBar.setVisibility(View.VISIBLE);

        // With both buttons, each gets a side-specific background and the divider between them is
        // shown; with one button, it gets the single full-width background.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);

            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // The loading box is 50 dp square when the loading text is empty and 100 dp square when
        // there is text to fit.
        if (showLoading) {
            lLayout_bg.setBackground(context.getResources().getDrawable(R.drawable.image_loading_bg));
            if (TextUtils.isEmpty(txt_loading.getText())) {
                ViewGroup.LayoutParams layoutParams = lLayout_bg.getLayoutParams();
                layoutParams.width = DensityUtil2.dp2px(context, 50);
                layoutParams.height = DensityUtil2.dp2px(context, 50);
            } else {
                ViewGroup.LayoutParams layoutParams = lLayout_bg.getLayoutParams();
                layoutParams.width = DensityUtil2.dp2px(context, 100);
                layoutParams.height = DensityUtil2.dp2px(context, 100);

            }
            if (loadingListener != null) {
                view_loading_cancel.setVisibility(View.VISIBLE);
                txt_loading_cancel.setOnClickListener(loadingListener);
            } else {
                view_loading_cancel.setVisibility(View.GONE);

                txt_loading_cancel.setText("");

            }

            // The loading view replaces the divider above the buttons, and the spinner image turns
            // with a linear interpolator so its speed stays even.
            thread.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.image_loading_rotation);
            rotation.setInterpolator(new LinearInterpolator());
            img_loading.startAnimation(rotation);
        }

        // Rows are appended to the content layout each time this runs, so showing the same
        // instance twice adds the rows again.
        if (showItem) {
            thread.setVisibility(View.GONE);

            for (int i = 0; i < itemList.size(); i++) {
                final ItemClass item = itemList.get(i);
                TextView textView = new TextView(context);
                textView.setText(item.name);
                textView.setTextSize(itemTextSize);
                textView.setGravity(Gravity.CENTER);
                // Colors are hex without "#": "FF0000" becomes "#FF0000" and an empty string
                // becomes "#000000"; Color.parseColor throws IllegalArgumentException on a string
                // it cannot parse.
                textView.setTextColor(Color.parseColor("#" + (item.color.equals("") ? "000000" : item.color)));
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, itemHeight)));
                // The index is copied to a final local so each row's click passes its own
                // position, then dismisses.
                final int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.itemClickListener.onClick(finalI);

                        dialog.dismiss();
                    }
                });
                lLayout_content.addView(textView);

                // Any item list hides both buttons and the title, even if they were set earlier.
                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);

                // Divider line between items
                if (i != itemList.size() - 1) {
                    TextView view = new TextView(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 1)));
                    view.setGravity(Gravity.CENTER);
                    view.setBackgroundColor(Color.parseColor("#BDBDBD"));
                    lLayout_content.addView(view);
                }
            }
        }
    }

    /**
     * Must run before any setter that touches a view, since it inflates the layout, looks up every
     * view, hides the optional parts and creates the Dialog.
     */
    public OldTimeBoxDialog builder() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        thread = (ImageView) view.findViewById(R.id.thread);
        thread2 = (ImageView) view.findViewById(R.id.thread2);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        dialog_color = (ImageView) view.findViewById(R.id.dialog_color);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        txt_edit = (MEditText) view.findViewById(R.id.txt_edit);
        txt_edit_layout = view.findViewById(R.id.edit_layout);
        txt_edit_layout.setVisibility(View.GONE);
        fix_text = view.findViewById(R.id.fix_text);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        loading = view.findViewById(R.id.progres_loading);
        loading.setVisibility(View.GONE);
        txt_loading = view.findViewById(R.id.txt_loading);
        txt_loading_cancel = view.findViewById(R.id.txt_loding_cancel);
        view_loading_cancel = view.findViewById(R.id.view_loading_cancel);
        img_loading = view.findViewById(R.id.img_loding);
        uploadItems = view.findViewById(R.id.upload_items);
        dialogUploadAdapter = new DialogUploadAdapter();
        // Three columns, so seven upload strings fill three rows, the last holding one cell.
        uploadItems.setLayoutManager(new GridLayoutManager(context, 3));
        uploadItems.setAdapter(dialogUploadAdapter);

        // The Dialog theme is chosen only here, from the backgroundDark flag as it stands when
        // builder() runs.
        if (backgroundDark) {
            dialog = new Dialog(context, R.style.AlertDialogStyleBgDark);
        } else {
            dialog = new Dialog(context, R.style.AlertDialogStyle);
        }

        dialog.setContentView(view);

        // Width is 85% of the pixel value dp2px returns for 360 dp, truncated to int; a return of
        // 1080 gives 918 pixels.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (DensityUtil2.dp2px(context, 360) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        rg_dialog_save = (XRadioGroup) view.findViewById(R.id.dialog_save);
        layout_dialog_save = (LinearLayout) view.findViewById(R.id.layout_dialog_save);
        layout_customer_pb = (LinearLayout) view.findViewById(R.id.layout_customer_pb);
        text_customer_tip = (TextView) view.findViewById(R.id.text_customer_pb);
        pb_customer = (ProgressBar) view.findViewById(R.id.pb_customer);
        dialog_local_layout = (LinearLayout) view.findViewById(R.id.dialog_local_layout);
        dialog_upload_layout = (LinearLayout) view.findViewById(R.id.dialog_upload_layout);
        btn_dialog_customer = (RadioButton) view.findViewById(R.id.btn_dialog_customer);
        return this;
    }

    /**
     * One list entry: its label, its hex color without "#" (empty means black), and the listener
     * called with its position.
     */
    public class ItemClass {
        String name;
        String color;
        OnItemClickListener itemClickListener;

        public ItemClass(String name, String color, OnItemClickListener listener) {
            this.name = name;
            this.color = color;
            itemClickListener = listener;
        }
    }

    /**
     * Grid adapter for the upload strings that remembers the last tapped position and keeps a
     * single highlighted cell.
     */
    public class DialogUploadAdapter extends RecyclerView.Adapter<DialogViewHolder> {
        String[] strings = new String[0];
        /**
         * Holders indexed by adapter position, filled as cells are bound, so the highlight loop
         * can reset cells that are already on screen.
         */
        DialogViewHolder[] viewHolders = new DialogViewHolder[0];
        private int lastSelect = -1;

        @Override
        public int getItemCount() {
            return strings.length;
        }

        public int getLastSelect() {
            return lastSelect;
        }

        /**
         * Replaces the strings and resizes the holder array to match, dropping references to older
         * holders before the grid rebinds.
         */
        public void setStrings(String[] strings) {
            this.strings = strings;
            viewHolders = new DialogViewHolder[strings.length];
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull DialogViewHolder holder, final int position) {
            holder.textView.setText(strings[position]);
            viewHolders[position] = holder;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelect = position;
                    // Highlight the clicked item and reset all others
                    for (int i = 0; i < viewHolders.length; i++) {
                        // The tapped cell is marked selected with white text; each other bound
                        // cell is unselected with black text, and unbound positions are skipped.
                        if (i == position && holder.layout != null && holder.textView != null) {
                            holder.layout.setSelected(true);
                            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
                        } else if (i != position && viewHolders[i] != null && viewHolders[i].layout != null && viewHolders[i].textView != null) {
                            viewHolders[i].layout.setSelected(false);
                            viewHolders[i].textView.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public DialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates each cell with the grid as parent but without attaching it, so the
            // RecyclerView can add it itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_upload_item, parent, false);
            return new DialogViewHolder(v);
        }
    }

    /**
     * Holds the frame that shows the selection state and the label of one grid cell.
     */
    class DialogViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layout;
        TextView textView;

        public DialogViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txt_dialog_upload);
            layout = (FrameLayout) itemView.findViewById(R.id.layout_dialog_upload);
        }
    }
}
