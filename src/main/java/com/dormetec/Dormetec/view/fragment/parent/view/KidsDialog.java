/*
 * Dialog with enter and cancel actions; each tap is passed to the IKidsDialog listener, then the
 * dialog closes.
 */
package com.dormetec.Dormetec.view.fragment.parent.view;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_kids_dialog)
public class KidsDialog extends BaseDialogFragment{

    @ViewInject(R.id.kids_dialog_enter)
    TextView kids_dialog_enter;
    /**
     * Must be set through setListener before either button is tapped, since mClick calls it
     * without a null check.
     */
    private IKidsDialog listener;


    @Override
    protected void initView() {
        // Appends " >" to the localized label.
        kids_dialog_enter.setText(getString(R.string.kid_enter_dialog)+" >");
    }

    /**
     * Bound to both buttons; dismissAllowingStateLoss lets the dialog close even after its state
     * has been saved.
     */
    @Event({R.id.kids_dialog_enter,R.id.kids_dialog_cancle})
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.kids_dialog_enter:
                listener.onEnter();
                dismissAllowingStateLoss();
                break;
            case R.id.kids_dialog_cancle:
                listener.onCancel();
                dismissAllowingStateLoss();
                break;
        }
    }
    public void setListener(IKidsDialog listener){
        this.listener = listener;
    }


    public interface IKidsDialog {
        void onEnter();
        void onCancel();
    }
}
