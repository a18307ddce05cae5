/*
 * Bottom dialog for typing a whole number within a range. The caller calls setNumberInput before
 * showing it, to give the callback, a type tag, the starting text and the bounds. onCreateView
 * injects the layout with xUtils, then initView fills the field, clamps edits and opens the
 * keyboard; onStart stretches the window along the bottom edge. The done key or done button
 * reports the parsed value through INumberInput and closes; exit closes without a result.
 */
package com.dormetec.Dormetec.view.custom;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_input_number)
public class NumberInputDialog extends DialogFragment {

    @ViewInject(R.id.number_value)
    private AppCompatEditText number_value;

    public int maxValue = 100;
    public int miniValue = 0;
    public INumberInput iNumberInput;
    /**
     * Passed back unchanged with the value, so one callback can tell several fields apart.
     */
    private int type;
    private String initValue;

    private void initView() {
        // initValue should be set through setNumberInput before the view is created; it is
        // null when the fragment is recreated without that call.
        number_value.setText(initValue);
        System.out.println("setSelection ============>  "+(null == initValue ? 0 : initValue.length()));
        // Any editor action, not only done, hides the keyboard, returns the value and dismisses.
        number_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                WindowUtil.hideSoftInput(number_value, GlobalApplication.getInstance());
                if (null != iNumberInput) {
                    iNumberInput.retNumber(ResourceUtils.parseInt(number_value.getText().toString()), type);
                }
                // dismissAllowingStateLoss still closes after state has been saved, where dismiss
                // would throw.
                dismissAllowingStateLoss();
                return true;
            }
        });
        number_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断取值范围
                number_value.removeTextChangedListener(this);
                int tmpV = ResourceUtils.parseInt(editable.toString());
                // e.g. with range 0 to 100, typing 150 rewrites the field to 100, and a value
                // below 0 becomes 0.
                if(tmpV < miniValue){
                    number_value.setText(miniValue+"");
                    tmpV = miniValue;
                }
                if(tmpV > maxValue){
                    number_value.setText(maxValue+"");
                }
                number_value.setSelection(number_value.getText().length());
                number_value.addTextChangedListener(this);
            }
        });
        // The keyboard is requested 100 ms later on the main thread, after onCreateView has
        // returned the view.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        CommonUtil.showKeyboard(number_value);
                    }
                });
    }


    /**
     * xUtils binds these ids to mOnClick during the inject call in onCreateView.
     */
    @Event({R.id.btn_exit, R.id.done_imageView})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.done_imageView:
                if (null != iNumberInput) {
                    iNumberInput.retNumber(ResourceUtils.parseInt(number_value.getText().toString()), type);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.btn_exit:
                dismissAllowingStateLoss();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != getDialog() && null != getDialog().getWindow()) {
            // Set before the view is built so the keyboard is kept shown while the dialog is up.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // inject inflates the @ContentView layout and fills the @ViewInject fields, so initView
        // has to run after it.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The color drawable replaces the default dialog background, and dimAmount 0 keeps the
        // screen behind from being dimmed.
        Drawable d = new ColorDrawable(getResources().getColor(R.color.color80121216));
        window.setBackgroundDrawable(d);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowUtil.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().getAttributes().dimAmount = 0.0F;

        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    public interface INumberInput {
        void retNumber(int value, int type);
    }

    /**
     * Only stores values. initValue is read once in initView, so calling this after the view
     * exists changes the bounds and callback but not the text shown.
     */
    public void setNumberInput(INumberInput iNumberInput,int type,String value,int miniValue,int maxValue) {
        this.iNumberInput = iNumberInput;
        this.type = type;
        this.initValue = value;
        this.miniValue = miniValue;
        this.maxValue = maxValue;
    }
}
