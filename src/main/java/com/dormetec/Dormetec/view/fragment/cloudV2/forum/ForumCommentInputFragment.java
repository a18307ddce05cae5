/*
 * Collects a comment in a text field and hides the title bar while shown. Send hides the soft
 * keyboard, restores light status icons and posts the typed text as a CloudStringHolder on the
 * event bus, where ForumPostFragment.onMessage submits it. Send and cancel both end with
 * FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.forum;

import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.cloud.CloudStringHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论论坛
 */
@ContentView(R.layout.fragment_forum_comment_input)
public class ForumCommentInputFragment extends BaseFragment {
    @Override
    protected void returnLoad(boolean result) {
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void lazyLoad() {

    }

    @ViewInject(R.id.fragment_forum_comment_input_content_edit)
    AppCompatEditText contentEditText;

    @Event({R.id.fragment_forum_comment_input_send_text, R.id.fragment_forum_comment_input_cancel_text})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_forum_comment_input_cancel_text:
                FragmentUtils.setBackEnabled(false);
                break;
            case R.id.fragment_forum_comment_input_send_text:
                WindowUtil.setLightStatusIcons(getView());
                WindowUtil.hideSoftInput(contentEditText, getActivity());
                // The text is posted exactly as typed, empty or whitespace-only included; nothing
                // is trimmed or checked before ForumPostFragment receives it.
                EventBusUtils.post(new CloudStringHolder(contentEditText.getText().toString()));
                FragmentUtils.setBackEnabled(false);
                break;
        }
    }
}
