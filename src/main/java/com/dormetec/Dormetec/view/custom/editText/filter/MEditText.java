/*
 * Caps what the user can type by two limits: a byte count measured through
 * ResourceUtils.getBytesLength and a character count, both read from XML attributes or set through
 * setters. A text watcher attached once at construction re-checks the whole text after every
 * change. It cuts the text back to whichever limit is exceeded, optionally shows a toast, and
 * keeps the cursor inside the shortened text. The back key can also close the soft keyboard before
 * the input method sees it.
 */
package com.dormetec.Dormetec.view.custom.editText.filter;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormetec.Dormetec.R;

public class MEditText extends AppCompatEditText {
    private static String TAG = "MEditText";

    /**
     * Upper bound on ResourceUtils.getBytesLength of the whole text; read from XML in init and
     * reduced by fixStr's byte length when fixStr is not empty.
     */
    private int maxBytesLen = 0;
    private String fixStr = "";
    private int maxStrLen = 0;
    private boolean utf8BytesMode = false;
    private int DefMaxBytesLen = 10000;

    private int DefMaxStrlen = 10000;

    private boolean showToast = false;
    private boolean hideVisual = false;
    public MEditText(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Reserves room for fixStr by taking its byte and character lengths off both limits before the
     * watcher is attached; only init calls this, so it runs once per view.
     */
    private void addListen() {
        if (!TextUtils.isEmpty(fixStr)) {
            maxBytesLen = maxBytesLen - ResourceUtils.getBytesLength(fixStr, utf8BytesMode);
            maxStrLen = maxStrLen - fixStr.length();
        }
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable edt = getText();
                int len = edt.length();

                String str = edt.toString();
                int bytesLen = ResourceUtils.getBytesLength(str, utf8BytesMode);
                LogUtils.logDebug(TAG, "len " + len + " " + bytesLen + " count " + count);
                // The byte limit is tested first and the character limit only when the bytes fit,
                // so one pass applies at most one cut.
                if (bytesLen > maxBytesLen) {
                    if (showToast) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.input_is_too_long));
                    }
                    int selEndIndex = Selection.getSelectionEnd(edt);
                    // The cut position comes from ResourceUtils.getCutIndex for maxBytesLen.
                    // setText below fires this watcher again, and that re-check leaves the text
                    // alone once it fits.
                    int newtmp = ResourceUtils.getCutIndex(str, maxBytesLen, utf8BytesMode);
                    String newStr = str.substring(0, newtmp);
                    setText(newStr);
                    edt = getText();
                    // The cursor keeps its old end position unless that now lies past the
                    // shortened text, in which case it moves to the end.
                    Selection.setSelection(edt, selEndIndex > edt.length() ? edt.length() : selEndIndex);
                } else if (str.length() > maxStrLen) {
                    if (showToast) {
                        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.input_is_too_long));
                    }
                    int selEndIndex = Selection.getSelectionEnd(edt);
                    // Example with maxStrLen 5 and text abcdef typed with the cursor at 6: the
                    // text becomes abcde and the cursor is clamped to 5.
                    String newStr = str.substring(0, maxStrLen);
                    setText(newStr);
                    edt = getText();
                    Selection.setSelection(edt, selEndIndex > edt.length() ? edt.length() : selEndIndex);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MEditText);
        // At construction these fields still hold 0 or false, so each attribute is read from XML.
        // Defaults are 10000 for both limits, false for byte mode and toast, and true for
        // hideVisual.
        if(maxBytesLen==0) {
            maxBytesLen = typedArray.getInteger(R.styleable.MEditText_maxBytesLen, DefMaxBytesLen);
        }
        if(maxStrLen==0) {
            maxStrLen = typedArray.getInteger(R.styleable.MEditText_maxStrLen, DefMaxStrlen);
        }
        if(!utf8BytesMode) {
            utf8BytesMode = typedArray.getBoolean(R.styleable.MEditText_utf8BytesMode, false);
        }
        if(!showToast) {
            showToast = typedArray.getBoolean(R.styleable.MEditText_showToast, false);
        }
        if(!hideVisual){
            hideVisual = typedArray.getBoolean(R.styleable.MEditText_hideVisual, true);
        }
        typedArray.recycle();
        addListen();
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setFixStr(String fixStr) {
        this.fixStr = fixStr;
    }

    /**
     * fixStr is subtracted here too, measured with the utf8BytesMode current at this call; with an
     * empty fixStr the value is stored as given.
     */
    public void setMaxBytesLen(int maxBytesLen) {
        if (!TextUtils.isEmpty(fixStr)) {
            this.maxBytesLen = maxBytesLen - ResourceUtils.getBytesLength(fixStr, utf8BytesMode);
        } else {
            this.maxBytesLen = maxBytesLen;
        }
    }

    public void setMaxStrLen(int maxStrLen){
        if (!TextUtils.isEmpty(fixStr)) {
            this.maxStrLen = maxStrLen - fixStr.length();
        } else {
            this.maxStrLen = maxStrLen;
        }
    }
    public void setUtf8BytesMode(boolean utf8BytesMode) {
        this.utf8BytesMode = utf8BytesMode;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Hides the keyboard for any back key event, down or up, and still passes the event on so
        // normal back handling continues.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&hideVisual) {
            WindowUtil.hideSoftInput(this);
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
