/*
 * Name/text page of the LED editor. initView binds the controller's matrix data, fills the field
 * with the text passed to newInstance, and shows the hint only while the field is empty. Each edit
 * cancels any pending send and schedules a new one, so the text reaches ledConfig.sendText with
 * mode 1 only after input pauses. loadData lets the parent refresh the field from the matrix data.
 */
package com.dormetec.Dormetec.game.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.MEditText;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_name_input)
public class NameInputFragment extends InjectedFragment {

    @ViewInject(R.id.editText)
    MEditText nameEdit;

    @ViewInject(R.id.hintView)
    TextView hintView;

    private LedTestController deviceManager;
    private MatrixController2 ledConfig;
    /**
     * Passed unchanged to sendText on every send; nothing in this class changes it from 1.
     */
    private int mode = 1;
    private String initialText;
    private String logTag = NameInputFragment.class.getName();

    /**
     * Stores only the text; it is applied to the field later, in initView.
     */
    public static NameInputFragment newInstance(FragmentHost activityCallback, final String text) {
        NameInputFragment fragment = new NameInputFragment();
        fragment.initialText = text;
        return fragment;
    }

    /**
     * The scheduled send that has not fired yet, or null when none is waiting.
     */
    private io.reactivex.disposables.Disposable pendingSearch = null;

    @Override
    public void loadData() {
        // The parent may call this before initView has run, when both the view and the config are
        // still null, so it does nothing then.
        if (nameEdit != null && ledConfig != null) {
            nameEdit.setText(ledConfig.getTextString(1));
        }
    }

    @Override
    public void initView() {
        deviceManager = LedTestController.getInstance();
        ledConfig = deviceManager.getMatrixData();
        nameEdit.setText(initialText);

        if (TextUtils.isEmpty(initialText)) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Typing "a" then "b" within 200 ms disposes the first timer, so only "ab" is
                // sent.
                if (pendingSearch != null) {
                    pendingSearch.dispose();
                }

                if (editable.toString().length() == 0) {
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                }
                // debounce: send the text once typing pauses for 200 ms
                pendingSearch = Observable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Runs on the computation scheduler and reads the Editable when
                                // the timer fires, so it sends the field's text at that moment.
                                ledConfig.sendText(mode, getActivity(), editable.toString());
                                // Cleared so the next edit has no finished send to dispose.
                                pendingSearch = null;
                            }
                        });
            }
        });

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.logDebug(logTag, "hasFocus " + hasFocus);
                // Losing focus hides the soft keyboard for this field's window.
                if (!hasFocus) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
