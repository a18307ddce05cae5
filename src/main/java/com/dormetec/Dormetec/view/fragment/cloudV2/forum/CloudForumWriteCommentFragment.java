package com.dormetec.Dormetec.view.fragment.cloudV2.forum;

import util.EventBusUtil;
import util.LoadingHelper;
import util.ScreenUtil;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudCommentEvent;

/**
 * Screen for writing a forum comment; the text goes back to the list screen as an event, not
 * through a return value.
 */
@ContentView(R.layout.fragment_cloud_v2_forum_write_comment)
public class CloudForumWriteCommentFragment extends BaseFragment {


    @ViewInject(R.id.at_comment)
    AppCompatEditText at_comment;

    @Event(value = {R.id.iv_back, R.id.btn_send})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                ScreenUtil.hideSoftInput(getView());
                ScreenUtil.hideKeyboard(at_comment, getActivity());
                // The text is posted as typed, even when empty. The keyboard is hidden first so it
                // is not left open after the screen closes.
                EventBusUtil.post(new CloudCommentEvent(at_comment.getText().toString()));
                LoadingHelper.close(false);
                break;
            case R.id.iv_back:
                // Back closes the screen without posting an event.
                LoadingHelper.close(false);
                break;
        }
    }

    @Override
    protected void standardLoad() {

    }

    @Override
    public void returnLoad(boolean isLoaded) {
        // This screen hides the shared toolbar every time it is returned to.
        itb.setTitleBarVisibility(View.GONE);

    }

    @Override
    protected void lazyLoad() {

    }
}
