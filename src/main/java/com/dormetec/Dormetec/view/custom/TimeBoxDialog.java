/*
 * Builds and shows a custom dialog that can hold a title, message, text field, seek bar, one or
 * two buttons, clickable rows, a loading spinner with an auto-dismiss timer, and a save/upload
 * choice backed by a three-column grid. The call order is: the constructor, then builder(), which
 * inflates the layout, hides the optional views and creates the Dialog, then setters that set show
 * flags or configure views, then show(). At show time the private setLayout turns the flags into
 * visibility. The static preDialog and preContext remember the newest instance, so a new dialog on
 * the same context closes a still-showing older one, and freeAll closes it from anywhere. Every
 * setter returns this for chaining, and any setter that touches a view or the Dialog needs
 * builder() to have run first.
 */
package com.dormetec.Dormetec.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeBoxDialog {
    /**
     * Newest instance and the context it was built with, set by each constructor and cleared by
     * freeAll; shared by all instances.
     */
    private static TimeBoxDialog preDialog;
    private static Context preContext;
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private LinearLayout lLayout_content;
    private TextView txt_title;
    private TextView txt_msg;
    private EditText txt_edit;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private LinearLayout loading;
    private TextView txt_loading;
    private TextView txt_loading_cancel;
    private View view_loading_cancel;
    private ImageView img_loading;
    private SeekBar seekBar;

    /*UpLoad*/
    private RadioButton btn_dialog_customer;
    private LinearLayout layout_dialog_save;
    private LinearLayout dialog_local_layout;
    private LinearLayout dialog_upload_layout;
    private LinearLayout layout_customer_pb;
    private TextView text_customer_tip;
    private ProgressBar pb_customer;
    private ImageView thread, thread2;
    private XRadioGroup rg_dialog_save;
    private RecyclerView uploadItems;
    private DialogUploadAdapter dialogUploadAdapter;

    /**
     * Show flags set by the setters and read only by setLayout during show(), so views stay hidden
     * until show() even after their content is set.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showEdit = false;
    private boolean showItem = false;
    private boolean showLoading = false;
    /** Whether the screen behind the dialog is dimmed; set before builder(). */
    private boolean backgroundDark = true;
    /**
     * False means setMaxBytes counts bytes in GBK; true means UTF-8.
     */
    private boolean utf8Bytes = false;
    /**
     * Prefix kept at the start of the edit text by setEditFixStr, excluded from the byte count in
     * setMaxBytes and stripped by getEditText; empty means no prefix.
     */
    private String fixStr = "";
    private View.OnClickListener loadingListener = null;
    private boolean showSeekBar = false;
    private int seekBarValue = 0;
    /**
     * Milliseconds before a loading dialog dismisses itself; 0 turns the timer off.
     */
    private int loadingTimeoutTime = 15000;
    /**
     * Pending timer from show(); it is disposed by dismiss() and set to null when it fires and
     * closes the dialog.
     */
    private Disposable loadingTimeout = null;
    private String TAG = TimeBoxDialog.class.getSimpleName();

    private View view = null;

    /**
     * Rows from addItem in insertion order; an index into this list is the value passed to
     * OnItemClickListener.onClick.
     */
    private List<ItemClass> itemList;

    private Display display;

    private String editTextHint;

    /**
     * 0, 1 or 2 after a change in the save radio group, matching its first, second and third
     * option.
     */
    private int tag = 0;//默认保存到本地

    /**
     * Row height in dp and row text size, used only when setLayout builds item rows.
     */
    private int itemHeight = 45;
    private int itemTextSize = 18;

    /**
     * Closes the remembered dialog whatever its context, logging any exception rather than
     * throwing, and always clears both statics, so a later constructor has no older dialog to
     * close.
     */
    public static synchronized void freeAll() {
        try {
            if (preDialog != null && preDialog.getDialog() != null && preDialog.getDialog().isShowing()) {
                preDialog.dismiss();
                if (preDialog.loadingTimeout != null) {
                    preDialog.loadingTimeout.dispose();
                    LogUtils.logDebug("Dialog ", "freeAll");
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo("Dialog", "freeALL " + e.getMessage());
        }
        preContext = null;
        preDialog = null;
    }

    /**
     * Keeps the default display so builder() and setLayout can size the panel from the screen
     * width.
     */
    public TimeBoxDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // An older dialog is closed only when it was built with the same context and is still
        // showing; dialogs from other contexts stay open but stop being tracked.
        if (preDialog != null && context == preContext && preDialog.getDialog() != null && preDialog.getDialog().isShowing()) {
            preDialog.dismiss();
        }
        preContext = context;
        preDialog = this;
    }

    public TimeBoxDialog setBackgroundDark(boolean backgroundDark) {
        this.backgroundDark = backgroundDark;
        return this;
    }

    /**
     * Each call appends a row and turns on list mode; at show time the rows replace the title and
     * both buttons.
     */
    public TimeBoxDialog addItem(String name, String color, OnItemClickListener onItemClickListener) {
        showItem = true;

        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        itemList.add(new ItemClass(name, color, onItemClickListener));
        return this;
    }

    /** builder() with the screen behind the dialog dimmed or not. */
    public TimeBoxDialog builder(boolean backgroundDark) {
        this.backgroundDark = backgroundDark;
        return builder();
    }

    /**
     * Inflates a fresh layout each call, so views configured before a second builder() call are
     * replaced; setBackgroundDark must come before this to take effect.
     */
    public TimeBoxDialog builder() {
        View v = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);
        view = v;

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) v.findViewById(R.id.lLayout_bg);

        seekBar = (SeekBar) v.findViewById(R.id.sb_customer);
        thread = (ImageView) v.findViewById(R.id.div_thread);
        thread2 = (ImageView) v.findViewById(R.id.div_thread_2);

        txt_title = (TextView) v.findViewById(R.id.txt_title);
        // Each optional view starts GONE and is made visible again only by setLayout according to
        // its show flag.
        txt_title.setVisibility(View.GONE);

        txt_msg = (TextView) v.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);

        btn_neg = (Button) v.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);

        btn_pos = (Button) v.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);

        img_line = (ImageView) v.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        txt_edit = (EditText) v.findViewById(R.id.txt_edit);
        txt_edit.setVisibility(View.GONE);

        lLayout_content = (LinearLayout) v.findViewById(R.id.lLayout_content);
        loading = (LinearLayout) v.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        txt_loading = (TextView) v.findViewById(R.id.txt_loading);
        txt_loading_cancel = (TextView) v.findViewById(R.id.txt_loading_cancel);
        view_loading_cancel = v.findViewById(R.id.view_loading_cancel);
        img_loading = (ImageView) v.findViewById(R.id.img_loading);

        uploadItems = (RecyclerView) v.findViewById(R.id.dialog_upload_item);

        // The upload grid lays out the adapter's strings three per row; its contents come from
        // setUploadItems.
        dialogUploadAdapter = new DialogUploadAdapter();
        uploadItems.setLayoutManager(new GridLayoutManager(context, 3));
        uploadItems.setAdapter(dialogUploadAdapter);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.custom_dialog2);
        dialog.setContentView(v);
        // Turning off the window's dim flag leaves the screen behind the dialog at full
        // brightness.
        if (!backgroundDark && dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Panel width is 85% of the screen width, for example 1080 px gives 918 px; a loading
        // dialog narrows it later in setLayout.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        rg_dialog_save = (XRadioGroup) v.findViewById(R.id.rg_device_or_device);
        layout_dialog_save = (LinearLayout) v.findViewById(R.id.layout_todalog_save);
        layout_customer_pb = (LinearLayout) v.findViewById(R.id.layout_customer_pb);
        text_customer_tip = (TextView) v.findViewById(R.id.text_customer_tip);
        pb_customer = (ProgressBar) v.findViewById(R.id.pb_customer);

        dialog_local_layout = (LinearLayout) v.findViewById(R.id.dialog_local_layout);
        dialog_upload_layout = (LinearLayout) v.findViewById(R.id.dialog_upload_layout);
        btn_dialog_customer = (RadioButton) v.findViewById(R.id.btn_dialog_customer);

        return this;
    }

    public TimeBoxDialog setBgColor(int color) {
        lLayout_bg.setBackgroundColor(context.getResources().getColor(color));
        return this;
    }

    /**
     * Removes both buttons' click handlers and greys their text; their visibility is still decided
     * by the show flags.
     */
    public TimeBoxDialog setButtonIncorrect() {
        btn_neg.setOnClickListener(null);
        btn_pos.setOnClickListener(null);
        btn_pos.setTextColor(context.getResources().getColor(R.color.colore6e6e6));
        btn_neg.setTextColor(context.getResources().getColor(R.color.colore6e6e6));
        return this;
    }

    public TimeBoxDialog setCancelable(boolean bool) {
        dialog.setCancelable(bool);
        return this;
    }

    public TimeBoxDialog setCanceledOnTouchOutside(boolean bool) {
        dialog.setCanceledOnTouchOutside(bool);
        return this;
    }

    public TimeBoxDialog setCustomerTextVisibility(int visibility) {
        text_customer_tip.setVisibility(visibility);
        return this;
    }

    /**
     * Must be called with true before setEditText and setEditTextHint, which ignore their argument
     * while this flag is false.
     */
    public TimeBoxDialog setEdit(boolean bool) {
        showEdit = bool;
        return this;
    }

    public TimeBoxDialog setEditInputType(int inputType) {
        txt_edit.setInputType(inputType);
        return this;
    }

    /**
     * Replaces every input filter on the field, so this and setMaxBytes cancel each other and the
     * one called last wins.
     */
    public TimeBoxDialog setEditMaxLength(int length) {
        txt_edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    /** A one-button message: OK closes it and runs listener (which may be null). */
    public static TimeBoxDialog showOKMsg(Context context, String msg, View.OnClickListener listener) {
        // The OK handler runs listener first and then dismisses, as setPositiveButton does.
        TimeBoxDialog dialog = new TimeBoxDialog(context).builder().setMsg(msg)
                .setPositiveButton(context.getString(R.string.dialog_ok), listener);
        dialog.show();
        return dialog;
    }

    /** A question with OK and Cancel; either listener may be null. */
    public static TimeBoxDialog showOkCancelMsg(Context context, String msg, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        TimeBoxDialog dialog = new TimeBoxDialog(context).builder().setMsg(msg)
                .setPositiveButton(context.getString(R.string.dialog_ok), okListener)
                .setNegativeButton(context.getString(R.string.cancel), cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Same as setEditMaxLength, so it also replaces any setMaxBytes filter.
     */
    public TimeBoxDialog setMaxStrLen(int length) {
        return setEditMaxLength(length);
    }

    /** Starts the edit text with a fixed prefix that typing cannot remove; getEditText leaves it out. */
    public TimeBoxDialog setEditFixStr(final String prefix) {
        // A null prefix becomes empty, and the cursor is placed after the prefix so typing starts
        // behind it.
        fixStr = prefix == null ? "" : prefix;
        txt_edit.setText(fixStr);
        txt_edit.setSelection(fixStr.length());
        txt_edit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Any edit that breaks the prefix resets the whole field to the bare prefix,
                // dropping what was typed after it as well. Each call to this method adds another
                // watcher.
                if (!s.toString().startsWith(fixStr)) {
                    txt_edit.setText(fixStr);
                    txt_edit.setSelection(fixStr.length());
                }
            }
        });
        return this;
    }

    /** Counts the edit text's length in UTF-8 bytes (true) or GBK bytes (false) for setMaxBytes. */
    public TimeBoxDialog setUtf8BytesMode(boolean utf8) {
        this.utf8Bytes = utf8;
        return this;
    }

    /** Refuses input that would make the edit text longer than maxBytes bytes. */
    public TimeBoxDialog setMaxBytes(final int maxBytes) {
        // Replaces all filters on the field, including a length limit from setEditMaxLength or
        // setMaxStrLen.
        txt_edit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would be after the edit: the part before the change, the
                // new input, then the part after the replaced range.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                java.nio.charset.Charset charset = utf8Bytes ? java.nio.charset.StandardCharsets.UTF_8
                        : java.nio.charset.Charset.forName("GBK");
                // Returning "" drops the input and null keeps it. For example, with text "ab", no
                // prefix and "中" typed at the end: UTF-8 gives 5 bytes and GBK gives 4, so with
                // maxBytes 4 only GBK mode accepts it. The prefix's bytes are subtracted, so it
                // never counts against the limit.
                return result.getBytes(charset).length - fixStr.getBytes(charset).length > maxBytes ? "" : null;
            }
        }});
        return this;
    }

    public TimeBoxDialog setTitleClickListener(View.OnClickListener listener) {
        txt_title.setOnClickListener(listener);
        return this;
    }

    public TimeBoxDialog setEditText(String msg) {
        if (showEdit) txt_edit.setText(msg);
        return this;
    }

    /**
     * The hint is stored with a leading "#"; the second save option restores this stored hint, and
     * the first option clears it.
     */
    public TimeBoxDialog setEditTextHint(String hintMsg) {
        if (showEdit) {
            editTextHint = "#" + hintMsg;
            txt_edit.setHint(editTextHint);
        }

        return this;
    }

    public TimeBoxDialog setItemHeight(int height) {
        this.itemHeight = height;
        return this;
    }

    public TimeBoxDialog setItemTextSize(int textSize) {
        this.itemTextSize = textSize;
        return this;
    }

    /**
     * Width and height are in dp and are passed through DensityUtil2.dp2px; view is null until
     * builder() runs.
     */
    public TimeBoxDialog setLayout(int width, int height) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DensityUtil2.dp2px(GlobalApplication.getInstance(), height);
        layoutParams.width = DensityUtil2.dp2px(GlobalApplication.getInstance(), width);
        view.setLayoutParams(layoutParams);

        return this;
    }

    /**
     * The message goes in the loading area, and setting it switches show() to loading mode with
     * its timer.
     */
    public TimeBoxDialog setLoading(String msg) {
        showLoading = true;
        txt_loading.setText(msg);
        return this;
    }

    public TimeBoxDialog setLoadingCancelButton(View.OnClickListener listener) {
        loadingListener = listener;
        return this;
    }

    /**
     * Read by show(), so it must be set before show() to take effect.
     */
    public TimeBoxDialog setLoadingTimeoutTime(int time) {
        loadingTimeoutTime = time;
        return this;
    }

    public TimeBoxDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }

        return this;
    }

    public TimeBoxDialog setMsgLeft() {
        txt_msg.setGravity(Gravity.LEFT);
        return this;
    }

    /**
     * Empty text falls back to the Alarm_clock_Cancel string. A click runs listener, if any, and
     * then always dismisses the dialog.
     */
    public TimeBoxDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText(ResourceUtils.getStringRes(R.string.Alarm_clock_Cancel));
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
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
     * Wires the save radio group by child position: children 0 and 1 are layouts whose first child
     * is a RadioButton, and child 2 is a RadioButton itself. The second option is enabled only
     * when the application reports test accounts as enabled.
     */
    public TimeBoxDialog setOnCheckedChangeListener() {

        final RadioButton btn_customer = (RadioButton) ((LinearLayout)
                rg_dialog_save.getChildAt(0)).getChildAt(0);

        final RadioButton btn_dialog = (RadioButton) ((LinearLayout)
                rg_dialog_save.getChildAt(1)).getChildAt(0);

        final RadioButton btn_upload = (RadioButton) rg_dialog_save.getChildAt(2);

        btn_customer.setEnabled(true);

        if(!GlobalApplication.getInstance().getTestAccountEnabled()){
            btn_dialog.setEnabled(false);
        }else{
            btn_dialog.setEnabled(true);
        }

        rg_dialog_save.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup radioGroup, int checkedId) {
                // The buttons are looked up again inside the handler rather than captured, giving
                // the same positional lookup as above.
                final RadioButton btn_customer = (RadioButton) ((LinearLayout)
                        rg_dialog_save.getChildAt(0)).getChildAt(0);

                final RadioButton btn_dialog = (RadioButton) ((LinearLayout)
                        rg_dialog_save.getChildAt(1)).getChildAt(0);

                // First option: message and field visible, grid and progress hidden, hint cleared;
                // tag becomes 0.
                if(btn_customer.isChecked()){
                    txt_msg.setVisibility(View.VISIBLE);
                    txt_edit.setVisibility(View.VISIBLE);
                    uploadItems.setVisibility(View.GONE);
                    txt_edit.setHint("");
                    thread2.setVisibility(View.GONE);
                    layout_customer_pb.setVisibility(View.GONE);
                    tag = 0;
                }else if(btn_dialog.isChecked()){
                    if (!TextUtils.isEmpty(editTextHint))
                        txt_edit.setHint(editTextHint);
                    txt_msg.setVisibility(View.VISIBLE);
                    txt_edit.setVisibility(View.VISIBLE);
                    if (dialogUploadAdapter.getItemCount() == 0) {
                        uploadItems.setVisibility(View.GONE);
                        thread2.setVisibility(View.GONE);
                    } else {
                        uploadItems.setVisibility(View.VISIBLE);
                        thread2.setVisibility(View.VISIBLE);
                    }
                    layout_customer_pb.setVisibility(View.GONE);
                    tag = 1;
                }else{
                    tag = 2;
                    txt_msg.setVisibility(View.GONE);
                    txt_edit.setVisibility(View.GONE);
                    uploadItems.setVisibility(View.GONE);
                    thread2.setVisibility(View.GONE);
                    layout_customer_pb.setVisibility(View.VISIBLE);
                    text_customer_tip.setVisibility(View.VISIBLE);
                }
            }
        });

        // The second option is checked after the listener above is registered, so the handler sees
        // the starting choice.
        btn_dialog.setChecked(true);

        return this;
    }

    public TimeBoxDialog setOnDismissListener(final DialogInterface.OnDismissListener click) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (click != null) {
                    click.onDismiss(dialogInterface);
                }
            }
        });
        return this;
    }

    /**
     * Hides the local-save layout and the customer radio button and shows only the upload area and
     * grid.
     */
    public TimeBoxDialog setOnlyUploadVisibility() {

        dialog_local_layout.setVisibility(View.GONE);
        dialog_upload_layout.setVisibility(View.VISIBLE);
        btn_dialog_customer.setVisibility(View.GONE);
        uploadItems.setVisibility(View.VISIBLE);
        thread2.setVisibility(View.VISIBLE);
        layout_customer_pb.setVisibility(View.GONE);

        return this;
    }

    public TimeBoxDialog setPBCustomerVisibility(int visibility) {

        pb_customer.setVisibility(visibility);

        return this;
    }

    public TimeBoxDialog setPBVisibility(int visibility) {

        layout_customer_pb.setVisibility(visibility);

        return this;
    }

    public TimeBoxDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(ResourceUtils.getStringRes(R.string.Common_OK));
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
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
     * Unlike setPositiveButton, a click does not dismiss; the caller must call dismiss() itself,
     * for example after validating getEditText().
     */
    public TimeBoxDialog setPositiveButtonHandDismiss(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(ResourceUtils.getStringRes(R.string.Common_OK));
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public TimeBoxDialog setSaveLayoutVisibility(int visibility) {

        layout_dialog_save.setVisibility(visibility);

        return this;
    }

    public TimeBoxDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Enables or disables the third save option, the RadioButton at child position 2 of the group.
     */
    public TimeBoxDialog setUploadDevice(boolean isDevice) {

        RadioButton btn_upload = (RadioButton) rg_dialog_save.getChildAt(2);

        btn_upload.setEnabled(isDevice);

        return this;
    }

    /**
     * Replaces the grid's strings, which also forgets the previous row views, and shows the grid
     * with its divider even if the array is empty.
     */
    public TimeBoxDialog setUploadItems(String[] items) {
        dialogUploadAdapter.setStrings(items);
        uploadItems.setVisibility(View.VISIBLE);
        thread2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Visibility from the flags is applied before the window shows, so nothing flickers in after
     * display.
     */
    public TimeBoxDialog show() {
        setLayout();

        // The load animation style is applied only to loading dialogs, and failures are only
        // logged.
        if (showLoading) {
            try {
                Window window = dialog.getWindow();
                if(window != null)
                    window.setWindowAnimations(R.style.load_animation);
            }catch (Exception ex){
                LogUtils.logInfo(TAG, "set load window " + ex.getMessage());
            }
        }

        // Failures while showing, for example a context whose window is gone, are logged and not
        // rethrown, so show() returns normally even if nothing appeared.
        try {
            dialog.show();
        } catch (android.view.WindowManager.BadTokenException exception1) {
            LogUtils.logInfo(TAG, "show BadTokenException");
        } catch (IllegalArgumentException e) {
            LogUtils.logInfo(TAG, "show IllegalArgumentException");
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "other error " + e.getMessage());
        }
        // The timer is started even if dialog.show() failed above; when it fires on the main
        // thread it closes the dialog only if the dialog is still showing.
        if (showLoading && loadingTimeoutTime != 0) {
            // Dismiss the loading dialog automatically once the timeout has elapsed
            loadingTimeout = Observable.timer(loadingTimeoutTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    LogUtils.logDebug("Dialog", " loading Timeout");
                    if (dialog.isShowing()) {
                        LogUtils.logDebug("Dialog", " loading dismiss");
                        try {
                            dialog.dismiss();

                        } catch (IllegalArgumentException e) {
                            LogUtils.logInfo("Dialog", "dimiss IllegalArgumentException ");
                        } catch (Exception e) {
                            LogUtils.logInfo("Dialog", "dimiss Exception");
                        }
                        loadingTimeout = null;
                    }
                }
            });
        }
        return this;
    }

    /**
     * seekBarValue starts at progress. All three events are forwarded to listener, so listener
     * must be non-null.
     */
    public TimeBoxDialog showSeekBar(int max, int progress, final SeekBar.OnSeekBarChangeListener listener) {
        showSeekBar = true;

        seekBar.setMax(max);
        seekBar.setProgress(progress);

        this.seekBarValue = progress;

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
                // The stored value changes only when a drag ends, so getSeekBarValue does not
                // follow progress changes in mid-drag.
                TimeBoxDialog.this.seekBarValue = seekBar.getProgress();
            }
        });

        return this;
    }

    /**
     * Sets only the width, in dp; the height keeps whatever the layout already had.
     */
    public TimeBoxDialog setLayout(int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DensityUtil2.dp2px(GlobalApplication.getInstance(), width);
        view.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Turns the show flags into visibility and builds any list rows; it runs once per show() call.
     */
    private void setLayout() {
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (showEdit) {
            txt_edit.setVisibility(View.VISIBLE);
        }

        if (showEdit & !showMsg) {
            txt_edit.setVisibility(View.VISIBLE);
        }

        if (showSeekBar) {
            seekBar.setVisibility(View.VISIBLE);
        }

        // Both buttons use separate backgrounds and have a divider line between them; with only
        // one button, it gets the single-button background custom_dialog_selector1.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.custom_dialog_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.custom_dialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.custom_dialog_selector1);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.custom_dialog_selector1);
        }

        // Loading mode gives a transparent panel with a spinning image and an optional cancel
        // link.
        if (showLoading) {

            lLayout_bg.setBackgroundColor(context.getResources().getColor(R.color.transparent));

            // With no cancel listener, the cancel area is hidden and its text cleared.
            if (loadingListener != null) {
                view_loading_cancel.setVisibility(View.VISIBLE);
                txt_loading_cancel.setOnClickListener(loadingListener);
            } else {
                view_loading_cancel.setVisibility(View.GONE);
                txt_loading_cancel.setText("");
            }

            thread.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.div_loading);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
            img_loading.startAnimation(anim);


            ViewGroup.LayoutParams params = lLayout_bg.getLayoutParams();
            // Narrows the panel to half the screen width, for example 540 px on a 1080 px screen,
            // instead of the 85% set in builder().
            params.width = (int) (display.getWidth() * 0.5);
        }

        // Each item becomes a centred TextView row of itemHeight dp, added to the content layout
        // in list order.
        if (showItem) {
            thread.setVisibility(View.GONE);
            for (int i = 0; i < itemList.size(); i++) {
                final int finalI = i;
                final ItemClass item = itemList.get(i);

                TextView textView = new TextView(context);
                textView.setText(item.name);
                textView.setTextSize(itemTextSize);
                textView.setGravity(Gravity.CENTER);

                // The color must be hex digits without "#", such as "FF0000", because "#" is
                // prepended here; an empty color gives black.
                textView.setTextColor(Color.parseColor("#" + (item.color.equals("") ? "000000" : item.color)));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, itemHeight));
                textView.setLayoutParams(layoutParams);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row's position in itemList, then closes the dialog.
                        item.itemClickListener.onClick(finalI);
                        dialog.dismiss();
                    }
                });

                lLayout_content.addView(textView);

                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);
                // A 1 dp grey divider goes between rows but not after the last one; for example, 3
                // items give 3 rows and 2 dividers.
                if (i != itemList.size() - 1) {
                    TextView tv = new TextView(context);
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 1.0F));
                    tv.setLayoutParams(layoutParams);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundColor(Color.parseColor("#BDBDBD"));
                    lLayout_content.addView(tv);
                }
            }
        }

    }

    /**
     * Closes the dialog only if it is showing, logging an IllegalArgumentException instead of
     * throwing, and always cancels the loading timer so it cannot fire later.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (java.lang.IllegalArgumentException e) {
                LogUtils.logInfo("Dilaog", "dimiss IllegalArgumentException ");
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

    /**
     * Strips the fixed prefix, then cuts at the first "#". For example, with prefix "ID:" the text
     * "ID:abc#tag" gives "abc", and text without "#" is returned whole after the prefix.
     */
    public String getEditText() {
        String o = txt_edit.getText().toString();
        if (o.startsWith(fixStr)) {
            o = o.substring(fixStr.length());
        }
        int index = TextUtils.indexOf(o, "#");
        if (index >= 0) {
            o = o.substring(0, index);
        }
        return o;
    }

    /**
     * Returns the part after the first "#" without stripping the prefix, or the whole text when
     * there is no "#". For example, "ID:abc#tag" gives "tag".
     */
    public String getEditTagText() {
        String o = txt_edit.getText().toString();
        int index = TextUtils.indexOf(o, "#");
        if (index >= 0) {
            o = o.substring(index + 1);
        }
        if (!TextUtils.isEmpty(o))
            LogUtils.logDebug(TAG, "# is " + o);
        return o;
    }

    /**
     * Grid position last clicked in the upload grid, or -1 if none has been clicked since
     * builder().
     */
    public int getLastUploadSelect() {
        return dialogUploadAdapter.getLastSelect();
    }

    public ProgressBar getPb_customer() {
        return pb_customer;
    }

    public int getSeekBarValue() {
        return seekBarValue;
    }

    public int getTag() {
        return tag;
    }

    /**
     * Visibility here is that of the background panel inside the window, not of the Dialog itself.
     */
    public int getVisibility() {
        return lLayout_bg.getVisibility();
    }

    public void setPb_customer(ProgressBar pb_customer) {
        this.pb_customer = pb_customer;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setVisibility(int visibility) {
        lLayout_bg.setVisibility(visibility);
    }

    public interface OnItemClickListener {
        void onClick(int which);
    }

    /**
     * One row from addItem: its label, hex color without "#", and click handler.
     */
    public class ItemClass {
        String name;
        String color;
        OnItemClickListener itemClickListener;

        public ItemClass(String name, String color, OnItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }




    /**
     * Holds the upload grid's labels and tracks the single selected cell, which it highlights when
     * clicked.
     */
    public class DialogUploadAdapter extends RecyclerView.Adapter<DialogViewHolder> {

        String[] strings = new String[0];
        /**
         * Holder last bound at each position, used to un-highlight the other cells on a click;
         * entries stay null until that position is bound.
         */
        DialogViewHolder[] viewHolders = new DialogViewHolder[0];

        /**
         * Not reset by setStrings, so after new strings it can still point at a position from the
         * old list.
         */
        private int lastSelect = -1;

        @Override
        public int getItemCount() {
            return strings.length;
        }

        public int getLastSelect() {
            return lastSelect;
        }

        public void setStrings(String[] strings) {
            this.strings = strings;
            // The holder array is resized to the new string count so a click's loop covers exactly
            // the current positions.
            viewHolders = new DialogViewHolder[strings.length];
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final DialogViewHolder holder, final int position) {
            holder.textView.setText(strings[position]);
            // Storing the holder by position lets the click handler reach the other visible cells.
            viewHolders[position] = holder;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelect = position;
                    // Highlights the clicked cell with color44d7a5 and sets color3db1a1 on every
                    // other recorded holder, skipping empty slots and any slot holding the clicked
                    // holder itself.
                    for (int i = 0; i < viewHolders.length; i++) {
                        if (i == position && holder.layout != null && holder.textView != null) {
                            holder.layout.setSelected(true);
                            holder.textView.setTextColor(context.getResources().getColor(R.color.color44d7a5));
                        } else if (i != position && viewHolders[i] != null && viewHolders[i] != holder) {
                            viewHolders[i].layout.setSelected(false);
                            viewHolders[i].textView.setTextColor(context.getResources().getColor(R.color.color3db1a1));
                        }
                    }
                }
            });
        }


        @Override
        public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_upload, parent, false);
            DialogViewHolder holder = new DialogViewHolder(v);
            return holder;
        }

    }

    /**
     * Caches the label and clickable frame of one grid cell so binding and selection do not look
     * them up again.
     */
    class DialogViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        FrameLayout layout;

        public DialogViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.dialog_upload_item_text);
            layout = (FrameLayout) itemView.findViewById(R.id.dialog_upload_item_layout);
        }
    }
}
