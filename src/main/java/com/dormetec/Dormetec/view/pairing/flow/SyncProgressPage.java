/*
 * Pairing progress page, titled "2/3", that animates five images in a staggered loop and waits for
 * a GlobalToggle event on the EventBus. The close button, the title-bar close listener and the
 * status refresh all run exitPage, which turns pairing mode off through CmdManager. When the event
 * arrives on the main thread, the page exits the same way. It then replaces itself with ResultPage
 * if the static GlobalToggle.enabled is true, or with WelcomePage otherwise. The page registers at
 * the end of standardLoad and unregisters in onDestroy.
 */
package com.dormetec.Dormetec.view.pairing.flow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.event.globals.GlobalToggle;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.listener.Refreshable;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout0c.page_sync_progress)
public class SyncProgressPage extends BaseFragment
{
    @ViewInject(R.id.progress1)
    ImageView imageView1;
    @ViewInject(R.id.progress2)
    ImageView imageView2;
    @ViewInject(R.id.progress3)
    ImageView imageView3;
    @ViewInject(R.id.progress4)
    ImageView imageView4;
    @ViewInject(R.id.progress5)
    ImageView imageView5;
    @ViewInject(R.id.syncProgress_close)
    TextView closeButton;

    @Override
    protected void lazyLoad()
    {

    }

    private void exitPage()
    {
        CmdManager.setPairingMode(false);
        FragmentUtils.setBackEnabled(false);
    }

    /**
     * Each view gets its own three Animation objects, so the five loops run independently of each
     * other. The first start is delayed by offset times 200 ms, so offsets 0 to 4 start the images
     * at 0, 200, 400, 600 and 800 ms, and the images stay out of step from then on.
     */
    private void animateImage(
            View view, int offset)
    {
        Animation anim1 = AnimationUtils.loadAnimation(getContext(),
                R.anim.sync_progress_1);
        Animation anim2 = AnimationUtils.loadAnimation(getContext(),
                R.anim.sync_progress_2);
        Animation anim3 = AnimationUtils.loadAnimation(getContext(),
                R.anim.sync_progress_3);

        // 第一个动画执行完后启动第二个
        anim1.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(
                    Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(
                    Animation animation)
            {
                view.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(
                    Animation animation)
            {
            }
        });

        // 第二个动画完后启动第三个
        anim2.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(
                    Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(
                    Animation animation)
            {
                view.startAnimation(anim3);
            }

            @Override
            public void onAnimationRepeat(
                    Animation animation)
            {
            }
        });

        // 第三个动画完后重新开始第一个
        anim3.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(
                    Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(
                    Animation animation)
            {
                view.startAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(
                    Animation animation)
            {
            }
        });

        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                view.startAnimation(anim1); // 启动第一个动画
            }
        }, offset * 200);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // After unregistering, the title-bar close and status handlers are replaced with ones that
        // only call setBackEnabled(false), so a later close or refresh no longer runs exitPage for
        // this destroyed page.
        itb.setCloseListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    View v)
            {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setStatus(new Refreshable()
        {
            @Override
            public void refresh()
            {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void returnLoad(boolean success)
    {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(
            GlobalToggle toggle)
    {
        exitPage();
        // Reads the static GlobalToggle.enabled field, not anything carried by the received event;
        // WelcomePage sets it to false when it loads.
        if (GlobalToggle.enabled)
        {
            itb.replaceFragment(BaseFragment.newInstance(itb, ResultPage.class), this);
        }
        else
        {
            itb.replaceFragment(BaseFragment.newInstance(itb, WelcomePage.class), this);
        }
    }

    @Override
    protected void standardLoad()
    {
        itb.setTitle("2/3");
        itb.setCloseListener((v) ->
        {
            exitPage();
        });
        itb.setStatus(new Refreshable()
        {
            @Override
            public void refresh()
            {
                exitPage();
            }
        });

        ArrayList<View> list = new ArrayList<>();
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);
        list.add(imageView5);

        // The list index becomes the delay offset, so list order sets the order in which the
        // images start animating.
        for (int i = 0; i < list.size(); i++)
        {
            animateImage(list.get(i), i);
        }

        closeButton.setOnClickListener((v) ->
        {
            exitPage();
        });

        EventBusUtils.registerIfNeeded(this);
    }
}
