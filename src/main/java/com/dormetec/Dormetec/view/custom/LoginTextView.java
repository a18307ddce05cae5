/*
 * Login input field built from item_login_view and set up from the XML attributes loginHint and
 * loginShowPassword. In password mode the text starts masked and an eye icon flips it between
 * masked and visible. getText, setText, setHint and showPassword act on the inner MEditText, which
 * initView finds in the inflated layout.
 */
package com.dormetec.Dormetec.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;

public class LoginTextView extends ConstraintLayout {
    private MEditText textView;
    private ImageView eyeImageView;
    /**
     * Only the XML inflation constructors exist, so the view is created from a layout and not in
     * code.
     */
    public LoginTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public LoginTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Returns the field's own Editable, so later edits show through it.
     */
    public Editable getText() {
        return textView.getText();
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_login_view, this, true);
        try {
            // Both values are read out before recycle, so the TypedArray is not touched after it
            // is handed back.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginTextView);
            //get提示消息
            String hint = typedArray.getString(R.styleable.LoginTextView_loginHint);
            //get是否为密码输入
            boolean showPassword = typedArray.getBoolean(R.styleable.LoginTextView_loginShowPassword, false);
            typedArray.recycle();
            textView = view.findViewById(R.id.textView);
            if(null != hint){
                textView.setHint(hint);
            }
            if(showPassword){
                // The eye icon is looked up and made visible only here, so it exists only when
                // this attribute is true.
                textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeImageView = view.findViewById(R.id.eyeImageView);
                eyeImageView.setVisibility(VISIBLE);
                eyeImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取当前的文本
                        String currentText = textView.getText().toString();

                        // 切换密码可见性
                        if (textView.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                        } else {
                            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                        // 重新设置文本
                        textView.setText(currentText);
                        // 光标移到末尾
                        textView.setSelection(currentText.length());
                    }
                });
            }
        }catch (Exception e){

        }
    }

    public void setHint(String hint){
        this.textView.setHint(hint);
    }
    public void setText(String str){
        this.textView.setText(str);
    }
    /**
     *
     * @param isVisible 展示为true,隐藏为false
     */
    public void showPassword(boolean isVisible){
        if(isVisible){
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
