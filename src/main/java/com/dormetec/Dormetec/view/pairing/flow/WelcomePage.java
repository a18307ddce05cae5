/*
 * First page of the pairing flow. Loading it clears the static GlobalToggle.enabled flag, and its
 * next button adds StepTwoPage through itb.addFragment.
 */
package com.dormetec.Dormetec.view.pairing.flow;

import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.globals.GlobalToggle;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.page_welcome)
public class WelcomePage extends BaseFragment
{
    @ViewInject(R.id.welcom_next)
    TextView nextButton;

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
        // SyncProgressPage reads this flag when a GlobalToggle event arrives and, on false, routes
        // back to this page; resetting it here starts every pass from false.
        GlobalToggle.enabled = false;
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    View v)
            {
                FragmentUtils.setBackEnabled(false);
                itb.addFragment(
                        BaseFragment.newInstance(itb, StepTwoPage.class));
            }
        });
    }
}
