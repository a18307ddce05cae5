/*
 * Dialog with a close button and two action buttons. Close dismisses the dialog with state loss
 * allowed, and each action calls the matching method on the public listener field.
 */
package com.dormetec.Dormetec.view.fragment.publish;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_publish_close)
public class PublishCloseFragment extends BaseDialogFragment {

    public interface IPublishClose {
        void onFirstAction();

        void onSecondAction();
    }

    /**
     * Must be set before either action button is tapped, since mClick calls it without a null
     * check.
     */
    public IPublishClose listener;

    @Override
    protected void initView() {

    }

    @Event({R.id.close, R.id.action1, R.id.action2})
    private void mClick(View view) {
        switch (view.getId()) {

            case R.id.close:
                dismissAllowingStateLoss();
                break;
            case R.id.action1:
                listener.onFirstAction();
                break;
            case R.id.action2:
                listener.onSecondAction();
                break;
        }
    }
}
