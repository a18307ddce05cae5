/*
 * Shows the publishing-rules dialog, laid out from fragment_publish_rule, whose single button
 * closes it. BaseDialogFragment is expected to inject publish_rule_button before calling initView.
 */
package com.dormetec.Dormetec.view.fragment.publish;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布时,告知发布违规规则弹窗
 */
@ContentView(R.layout.fragment_publish_rule)
public class PublishRuleFragment extends BaseDialogFragment
{
    @ViewInject(R.id.publish_rule_button)
    TextView publish_rule_button;

    @Override
    protected void initView()
    {
        publish_rule_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing with state loss allowed means a tap after the host has saved its
                // instance state still closes the dialog instead of throwing.
                dismissAllowingStateLoss();
            }
        });
    }
}
