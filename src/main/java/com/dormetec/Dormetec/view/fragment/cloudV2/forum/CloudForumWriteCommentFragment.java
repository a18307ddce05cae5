/*
 * Comment entry screen. Tapping send hides the soft keyboard, posts the edit box's text as a
 * CloudCommentEvent on the event bus and calls FragmentUtils.setBackEnabled(false). The back icon
 * makes only that last call. Nothing here checks the text, so an empty comment is posted as well.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.CloudCommentEvent;

@ContentView(R.layout.fragment_cloud_v2_forum_write_comment)
public class CloudForumWriteCommentFragment extends BaseFragment {


    @ViewInject(R.id.at_comment)
    AppCompatEditText at_comment;

    @Event(value = {R.id.iv_back, R.id.btn_send})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // The keyboard is hidden twice, once through the fragment's root view and once
                // through the edit box with its activity, before the event goes out.
                WindowUtil.hideSoftInput(getView());
                WindowUtil.hideSoftInput(at_comment, getActivity());
                EventBusUtils.post(new CloudCommentEvent(at_comment.getText().toString()));
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.iv_back:
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }

    @Override
    protected void standardLoad() {

    }

    @Override
    public void returnLoad(boolean isLoaded) {
        // The title bar is hidden every time returnLoad runs, whatever isLoaded is.
        itb.setTitleBarVisibility(View.GONE);

    }

    @Override
    protected void lazyLoad() {

    }
}
