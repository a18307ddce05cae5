/*
 * A confirmation dialog showing either OK and Cancel buttons or a single middle button, chosen by
 * showMiddleButton. Callers fill the public fields before the views are initialised, and initView
 * applies the texts and visibility. mClick closes the dialog and then runs the matching callback.
 */
package com.dormetec.Dormetec.view.custom.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.dialog_update)
public class UpdateDialog extends BaseDialogFragment {
    private String TAG=getClass().getSimpleName();
    public String title;
    public String msg;
    public String middleText;
    public String okText;
    public String cancelText;
    public View.OnClickListener okClick;
    public View.OnClickListener cancelClick;
    public boolean showMiddleButton;
    public View.OnClickListener middleOnClick;

    @Event({R.id.update_dialog_cancel, R.id.update_dialog_ok,R.id.update_dialog_middle})
    private void mClick(View view) {
        // Every button dismisses first, then runs its callback if one is set, passing a null View,
        // so callbacks cannot read the view they are given.
        dismissAllowingStateLoss();
        switch (view.getId()) {
            case R.id.update_dialog_ok: {
                if(okClick!=null)     okClick.onClick(null);
            }
            break;
            case R.id.update_dialog_cancel: {
                if(cancelClick!=null)      cancelClick.onClick(null);
            }
            break;
            case R.id.update_dialog_middle:
                if(middleOnClick!=null)      middleOnClick.onClick(null);
        }
    }

    @ViewInject(R.id.update_dialog_cancel)
    Button update_dialog_cancel;

    @ViewInject(R.id.update_dialog_ok)
    Button update_dialog_ok;

    @ViewInject(R.id.update_dialog_msg)
    TextView update_dialog_msg;

    @ViewInject(R.id.update_dialog_title)
    TextView update_dialog_title;

    @ViewInject(R.id.update_dialog_middle)
    Button update_dialog_middle;

    @Override
    protected void initView() {
        update_dialog_msg.setText(msg);
        update_dialog_title.setText(title);
        // Middle-button mode hides OK and Cancel. A null text keeps the label from the layout
        // file, and the same holds for okText and cancelText below.
        if (showMiddleButton){
            update_dialog_cancel.setVisibility(View.GONE);
            update_dialog_ok.setVisibility(View.GONE);
            update_dialog_middle.setVisibility(View.VISIBLE);
            if(middleText!=null) update_dialog_middle.setText(middleText);
        }
        else {
            update_dialog_cancel.setVisibility(View.VISIBLE);
            update_dialog_ok.setVisibility(View.VISIBLE);
            update_dialog_middle.setVisibility(View.GONE);
            if(okText!=null) update_dialog_ok.setText(okText);
            if(cancelText!=null) update_dialog_cancel.setText(cancelText);
        }
    }
}
