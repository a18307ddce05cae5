/*
 * Pairing step shown as "1/3". It makes the title bar visible; pressing the start button moves on
 * to SyncProgressPage and switches pairing mode on through CmdManager.
 */
package com.dormetec.Dormetec.view.pairing.flow;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.page_step_two)
public class StepTwoPage extends BaseFragment
{
    @ViewInject(R.id.stepTwo_start)
    TextView startButton;

    @Override
    protected void lazyLoad()
    {

    }

    @Override
    protected void returnLoad(boolean success)
    {

    }

    @Override
    protected void standardLoad()
    {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle("1/3");
        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    View v)
            {
                FragmentUtils.setBackEnabled(false);
                // Pairing mode switched on here is switched off again by SyncProgressPage's
                // exitPage, which runs on close, on status refresh and before that page moves on.
                itb.replaceFragment(
                        BaseFragment.newInstance(itb, SyncProgressPage.class), StepTwoPage.this);
                CmdManager.setPairingMode(true);
            }
        });
    }
}
