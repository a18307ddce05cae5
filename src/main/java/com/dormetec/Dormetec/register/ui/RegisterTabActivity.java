/*
 * Registration host screen with its own title and back button that pages between a phone sign-up
 * fragment and an email sign-up fragment in a ViewPager. The device country code decides whether
 * the phone page is included. For any code other than CN, only the email page is paged and the tab
 * strip is hidden. standardLoad builds the views and registers for EventBus, onMessage reacts to a
 * completed registration, and onDestroy unregisters.
 */
package com.dormetec.Dormetec.register.ui;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.gallery.LoginRequestEvent;
import com.dormetec.Dormetec.event.login.RegisteredEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_tab)
public class RegisterTabActivity extends BaseFragment {

    @ViewInject(R.id.tabs)
    TabLayout tabLayout;

    @ViewInject(R.id.viewpage)
    ViewPager viewPager;

    @ViewInject(R.id.register_back)
    ImageView backButton;
    @ViewInject(R.id.register_title)
    TextView titleView;

    private String TAG = "RegisterActivity ";

    private void initView() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handled through FragmentUtils.setBackEnabled(false) rather than by
                // closing this screen directly.
                FragmentUtils.setBackEnabled(false);
            }
        });
        backButton.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.register));
        String countryCode = CommonUtil.getCountryCode(GlobalApplication.getInstance());
        LogUtils.logDebug(TAG, "-------------- " + countryCode + " ----------------------");
        boolean nochina  = true ;
        // Exact match on "CN", so any other value, including lower case "cn", counts as outside
        // China. A null code would throw here.
        if (!countryCode.equals("CN")) {
            nochina = true;
        } else {
            nochina = false;
        }
        final List<Fragment> list_fragment = new ArrayList<>();
        final List<String> list_Title = new ArrayList<>();
        // Phone registration is only offered in China; elsewhere the tabs are hidden
        if (!nochina) {
            list_fragment.add(new RegisterPhoneFragment());
        } else {
            tabLayout.setVisibility(View.INVISIBLE);
        }
        // The email page is always added last, so it sits at position 1 in China and position 0
        // elsewhere.
        list_fragment.add(new RegisterEmailFragment());
        list_Title.add(getString(R.string.register_phone));
        list_Title.add(getString(R.string.register_email));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Two tabs are added by hand whatever the page count, and setupWithViewPager then ties the
        // tabs to the pager.
        tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(1)));
        tabLayout.setupWithViewPager(viewPager);

        // A limit of 2 keeps both pages loaded, so switching tabs does not tear down a fragment
        // holding typed input.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return list_fragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instance for the position instead of creating a new one.
                Fragment fragment = list_fragment.get(position);
                String className = String.valueOf(fragment.getClass());
                LogUtils.logDebug(TAG, "" + className);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index inside the two titles.
                return list_Title.get(position % list_Title.size());
            }

        });

        // This listener only logs; page changes carry no logic.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtils.logDebug(TAG, "onPageScrolled " + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.logDebug(TAG, "onPageScrolled " + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.logDebug(TAG, "onPageScrollStateChanged " + state);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RegisteredEvent marker) {
        ToastUtil.showToastText(getString(R.string.login_success));
        if (EventBus.getDefault().getStickyEvent(LoginRequestEvent.class) != null) {
            EventBus.getDefault().removeStickyEvent(LoginRequestEvent.class);
            FragmentUtils.setBackEnabled(false);
        } else {
            FragmentUtils.setBackEnabled(false);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // initView runs before register, so the views exist before any event can arrive. onDestroy
        // undoes the registration.
        initView();
        EventBus.getDefault().register(this);
        // Hides the host's title and bottom bars, since this layout carries its own title view.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
    }

    @Override
    protected void returnLoad(boolean isGO) {

    }
}
