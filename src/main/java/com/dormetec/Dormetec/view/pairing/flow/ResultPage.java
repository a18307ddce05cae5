/*
 * Last page of the pairing flow. Each time it loads it posts a GlobalToggle event carrying true on
 * the EventBus, and its OK button only calls FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.pairing.flow;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.globals.GlobalToggle;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.page_result)
public class ResultPage extends BaseFragment
{
    @ViewInject(R.id.result_ok)
    TextView okButton;

    @Override
    protected void standardLoad()
    {
        // Posted from standardLoad, so any GlobalToggle subscriber still registered at that moment
        // receives it.
        EventBusUtils.post(new GlobalToggle(true));
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    View v)
            {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    protected void returnLoad(boolean success)
    {

    }
}
