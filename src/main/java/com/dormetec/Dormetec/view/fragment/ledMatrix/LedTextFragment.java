/*
 * Edits the LED text. setupList shows the text given to newInstance and sends each edit to
 * MatrixController2.sendText after a 200 ms debounce. The send runs on a computation thread,
 * always at scale 1. A hint view is visible exactly when the field is empty, and losing focus
 * hides the soft keyboard. refreshList reloads the field from the shared data's text 1.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.schedulers.Schedulers;

@ContentView(R.layout.led_text)
public class LedTextFragment extends LedBaseFragment {
    @ViewInject(R.id.etext)
    MEditText editText;
    @ViewInject(R.id.led_text_view)
    TextView led_text_view;
    private MatrixController2 ledData;
    private LedTestController ledManager;
    private String text;
    /**
     * Never reassigned, so every sendText call here uses scale 1.
     */
    private int scale = 1;
    private String tag = this.getClass().getName();
    /**
     * Pending debounce timer; null when no send is waiting.
     */
    private Disposable subscription = null;
    private FragmentHost host;
    private LedTextFragment self;

    /**
     * text is only the starting content; setupList puts it in the field.
     */
    public static LedTextFragment newInstance(FragmentHost host, String text) {
        LedTextFragment fragment = new LedTextFragment();
        fragment.host = host;
        fragment.self = fragment;
        fragment.text=text;
        return fragment;
    }

    @Override
    public void setupList() {
        ledManager = LedTestController.getInstance();
        ledData = ledManager.getMatrixData();
        editText.setText(text);
        // The hint is shown for null or empty text, the same rule the watcher applies on each
        // edit.
        if (TextUtils.isEmpty(text)) {
            led_text_view.setVisibility(View.VISIBLE);
        } else {
            led_text_view.setVisibility(View.GONE);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit cancels the pending send and restarts the timer, so typing "abc"
                // quickly sends "abc" once instead of "a", "ab" and "abc".
                if (null != subscription) {
                    subscription.dispose();
                }
                if (s.toString().length() == 0) {
                    led_text_view.setVisibility(View.VISIBLE);
                }else{
                    led_text_view.setVisibility(View.GONE);
                }
                // The timer fires after 200 ms with no further edit and delivers on a computation
                // thread, not the main thread.
                subscription = Observable.timer(200L, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.computation())
                        .subscribe(new Consumer<Long>() {

                            @Override
                            public void accept(Long aLong) {
                                // s is the field's live Editable, so this sends the text as it
                                // stands when the timer fires.
                                ledData.sendText(scale, getActivity(), s.toString());
                                subscription = null;
                            }
                        });
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logDebug(tag, "hasFocus " + hasFocus);
                // The keyboard is hidden only when focus is lost; gaining focus leaves it to the
                // system.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }

            }
        });
    }

    @Override
    public void refreshList() {
        // Does nothing until setupList has bound the field and set ledData.
        if (null != editText && null != ledData) {
            // Setting the text fires the watcher above, which schedules writing the same text back
            // into MatrixController2.
            editText.setText(ledData.getTextString(1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
