/*
 * Shows a dialog with a title, a message and a close button. xUtils annotations inflate
 * R.layout.dialog_account_rule, bind the two TextViews and route the close click to mClick.
 */
package com.dormetec.Dormetec.view.custom.dialog;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_account_rule)
public class RuleDialog extends BaseDialogFragment {
    private String TAG=getClass().getSimpleName();
    public String title;
    public String msg;

    @ViewInject(R.id.rule_title)
    TextView rule_title;

    @ViewInject(R.id.rule_text)
    TextView rule_text;

    @Event({R.id.rule_close})
    private void mClick(View view) {
        switch (view.getId()) {
            case R.id.rule_close: {
                dismissAllowingStateLoss();
            }
            break;
        }
    }

    @Override
    protected void initView() {
        // Copies title and msg into the views, so both fields must be set before the views are
        // initialised.
        rule_title.setText(title);
        rule_text.setText(msg);
    }
}
