/*
 * Shows the group's name as the page title and in one text view, and its id in another. Both
 * values come from the public fields, so the caller sets them before standardLoad runs. The lazy
 * and return hooks do nothing.
 */
package com.dormetec.Dormetec.view.fragment.messageGroup;

import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** The group's page that the chat's settings button opens: its name and number. */
@ContentView(R.layout.fragment_message_group_set)
public class MessageGroupSetFragment extends BaseFragment {
    @ViewInject(R.id.tv_group_name)
    TextView tv_group_name;
    @ViewInject(R.id.tv_group_id)
    TextView tv_group_id;
    public String groupId;
    public String groupName;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        itb.setTitle(groupName);
        tv_group_name.setText(groupName);
        tv_group_id.setText(groupId);
    }

    @Override
    protected void returnLoad(boolean isReturn) {
    }
}
