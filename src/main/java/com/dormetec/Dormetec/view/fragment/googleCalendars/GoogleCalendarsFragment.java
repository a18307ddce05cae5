/*
 * Shows the Google Calendar link screen, with the login state, a disconnect row and two
 * notification switches. On load it registers for EventBus, tells the server the screen was
 * entered, shows a loading indicator and asks GoogleCalendarsModel for the config. The model calls
 * showCalendarConfig on the main thread, which fills the views, attaches the switch listeners and
 * hides the loading indicator. Tapping the login row opens a Google OAuth URL outside the app. A
 * LoginEvent marks success, and onResume refetches the config only when authorization was started
 * but no LoginEvent arrived.
 */
package com.dormetec.Dormetec.view.fragment.googleCalendars;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.googleCalendar.GoogleGetCalendarConfigResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.googleCalendars.model.GoogleCalendarsModel;
import com.dormetec.Dormetec.view.fragment.googleCalendars.view.IGoogleCalendarsView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.UrlOpener;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.event.login.LoginEvent;

@ContentView(R.layout.fragment_google_calendars)
public class GoogleCalendarsFragment extends BaseFragment implements IGoogleCalendarsView {
    @ViewInject(R.id.cl_login_layout)
    ConstraintLayout cl_login_layout;
    @ViewInject(R.id.cl_event_layout)
    ConstraintLayout cl_event_layout;
    @ViewInject(R.id.cl_pop_up_layout)
    ConstraintLayout cl_pop_up_layout;
    @ViewInject(R.id.cl_logout_layout)
    ConstraintLayout cl_logout_layout;

    @ViewInject(R.id.ub_pop_up)
    UISwitchButton ub_pop_up;
    @ViewInject(R.id.ub_event)
    UISwitchButton ub_event;

    @ViewInject(R.id.tv_login_state)
    TextView tv_login_state;

    /**
     * Set when the login row opens the OAuth page, then read and cleared in the next onResume.
     */
    private boolean pendingAuth;
    /**
     * Set by a LoginEvent so that onResume knows the views already show the logged-in state and
     * skips the refetch.
     */
    private boolean authSucceeded;

    @Override
    protected void standardLoad() {
        // Registration must happen before the OAuth flow so that a LoginEvent can reach onMessage,
        // and onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
        // This only notifies the server; the model ignores both the result and any error.
        GoogleCalendarsModel.getInstance().enterCalendar();
        //设置背景
        applyRoundedBackground(cl_login_layout, 7, "#2A303C");
        // All four rows get the same 7 dp rounded corners and fill colour, built in code instead
        // of from a drawable.
        applyRoundedBackground(cl_logout_layout, 7, "#2A303C");
        applyRoundedBackground(cl_pop_up_layout, 7, "#2A303C");
        applyRoundedBackground(cl_event_layout, 7, "#2A303C");

        cl_logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirm();
            }
        });

        // This indicator is hidden only in showCalendarConfig, which the model calls on both a
        // successful fetch and an error.
        itb.showLoading("");

        GoogleCalendarsModel.getInstance().fetchConfig(this);
    }

    /**
     * Listeners are attached after the first config arrives, so the switch values set from the
     * server are not sent back as a save.
     */
    private void bindSwitchListeners() {
        ub_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Either switch posts both current values as 0/1, so the server always gets the
                // full pair; pop-up on and event off gives saveNoticeConfig(1, 0).
                GoogleCalendarsModel.getInstance().saveNoticeConfig(ub_pop_up.isChecked() ? 1 : 0, ub_event.isChecked() ? 1 : 0);
            }
        });
        ub_pop_up.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                GoogleCalendarsModel.getInstance().saveNoticeConfig(ub_pop_up.isChecked() ? 1 : 0, ub_event.isChecked() ? 1 : 0);
            }
        });
    }

    @Override
    public void showCalendarConfig(GoogleGetCalendarConfigResponse response) {
        // A null response means the fetch failed, so the views keep their layout defaults while
        // the switches still get listeners and loading still ends.
        if (response != null) {
            tv_login_state.setText(getString(response.getLogined() == 1 ? R.string.INTL_LOGGED_IN : R.string.Sync_not_logged_in));
            ub_pop_up.setChecked(response.getPopUpNotice() == 1);
            ub_event.setChecked(response.getEventNotice() == 1);
            // INVISIBLE rather than GONE keeps the logout row's space in the layout.
            cl_logout_layout.setVisibility(response.getLogined() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        // Running this after the setChecked calls is what stops the initial values from firing a
        // save on first load.
        bindSwitchListeners();
        itb.hideLoading();
    }

    public void showLogoutConfirm() {
        // Builds a confirm dialog whose message is the disconnect text plus "?", where only the
        // positive button acts.
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(R.string.INTL_GCALENDAR_DISCONNECT)+"?")
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The views switch to logged-out right away, without waiting, because
                        // logOut reports neither success nor failure.
                        GoogleCalendarsModel.getInstance().logOut();
                        cl_logout_layout.setVisibility(View.INVISIBLE);
                        tv_login_state.setText(getString(R.string.Sync_not_logged_in));
                    }
                }).setNegativeButton("", null).show();
    }



    @Override
    protected void lazyLoad() {

    }

    @Override
    public void returnLoad(boolean b) {
        // Runs when the fragment is shown again and restores the title bar with the calendar title
        // and no bottom bar.
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.INTL_GOOGLE_CALENDAR));
        itb.setBottomBarVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent event) {
        // Delivered on the main thread so the views can be changed directly, and the flag stops
        // the next onResume from refetching.
        authSucceeded = true;
        cl_logout_layout.setVisibility(View.VISIBLE);
        tv_login_state.setText(getString(R.string.INTL_LOGGED_IN));
        ToastUtil.showToast(getString(R.string.INTL_CONNECT_SUCCESSFULLY));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: tapping login sets pendingAuth, and returning without a LoginEvent refetches the
        // config to learn the real state; if a LoginEvent came first, no fetch happens. Both flags
        // reset on every resume, so the check covers one trip only.
        if (pendingAuth && !authSucceeded) {
            GoogleCalendarsModel.getInstance().fetchConfig(this);
        }
        pendingAuth = false;
        authSucceeded = false;
    }

    @Event(value = R.id.cl_login_layout)
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.cl_login_layout:
                // Google OAuth2 授权链接
                pendingAuth = true;
                // The auth endpoint and the redirect path both hang off the app's web base URL,
                // and the account token is sent as the OAuth state value.
                String openUrl = GlobalApplication.getInstance().getWebBaseUrl() + "/o/oauth2/v2/auth?scope=https://www.googleapis.com/auth/calendar.readonly&access_type=offline&include_granted_scopes=true&response_type=code&redirect_uri=" + GlobalApplication.getInstance().getWebBaseUrl() + "/Youtube/GetToken&client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&prompt=consent&state=" + AccountManager.getInstance().getToken();
                UrlOpener.open(getActivity(), openUrl);
                break;
        }
    }

    private void applyRoundedBackground(View view, int radiusDp, String colorHex) {
        GradientDrawable shape = new GradientDrawable();

        // The radius is given in dp and converted to pixels for the current screen density before
        // being applied.
        float radiusPx = DensityUtil2.dp2px(getContext(), radiusDp);

        shape.setCornerRadius(radiusPx);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        shape.setColor(Color.parseColor(colorHex));

        view.setBackground(shape);
    }
}
