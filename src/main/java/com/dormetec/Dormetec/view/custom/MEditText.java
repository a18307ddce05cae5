/*
 * Text field that, when inflated from XML, reads an optional meditMaxLength attribute and installs
 * EmojiAndChatFilter plus a length cap, and calls WindowUtil.setLightStatusIcons when Back arrives
 * before the keyboard sees it. init must set maxLength before onFinishInflate builds the filters,
 * which the constructor order ensures.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.WindowUtil;

public class MEditText extends EditText {
    private static String TAG = "MEditText";
    public MEditText(Context context) {
        super(context);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Default cap of 10000 characters; the one-argument constructor skips init, so it keeps this
     * value.
     */
    private int maxLength = 10000;

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.medit);
        maxLength = a.getInteger(R.styleable.medit_meditMaxLength, maxLength);
        a.recycle();


    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The action is not checked, so this runs for both the down and the up event of Back.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            WindowUtil.setLightStatusIcons(this);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new EmojiAndChatFilter();
        filters[1] = new InputFilter.LengthFilter(maxLength);
        setFilters(filters);
    }
}
