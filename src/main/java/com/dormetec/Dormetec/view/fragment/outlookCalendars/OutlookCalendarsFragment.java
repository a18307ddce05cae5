/*
 * Screen for linking an Outlook calendar account and switching its pop-up and event notices on or
 * off. On load it registers for EventBus, tells the server the calendar screen was entered, styles
 * the four rows and fetches the current config through OutlookCalendarsModel, which calls back
 * onCalendarConfigLoaded. Tapping the login row opens the sign-in page in a browser. A LoginEvent
 * delivered on the main thread marks the account as signed in, and onResume fetches the config
 * again when the user comes back from a started login without that event. Switch changes and
 * logout go to the server through the same model.
 */
package com.dormetec.Dormetec.view.fragment.outlookCalendars;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.outlook.OutlookGetCalendarConfigResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.outlookCalendars.model.OutlookCalendarsModel;
import com.dormetec.Dormetec.view.fragment.outlookCalendars.view.IOutlookCalendarsView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.UrlOpener;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.event.login.LoginEvent;

@ContentView(R.layout.fragment_outlook_calendars)
public class OutlookCalendarsFragment extends BaseFragment implements IOutlookCalendarsView {
    @ViewInject(R.id.tv_login_state)
    TextView tv_login_state;
    @ViewInject(R.id.cl_login_layout)
    ConstraintLayout cl_login_layout;
    @ViewInject(R.id.cl_logout_layout)
    ConstraintLayout cl_logout_layout;
    @ViewInject(R.id.ub_pop_up)
    UISwitchButton ub_pop_up;
    @ViewInject(R.id.ub_event)
    UISwitchButton ub_event;
    @ViewInject(R.id.cl_pop_up_layout)
    ConstraintLayout cl_pop_up_layout;
    @ViewInject(R.id.cl_event_layout)
    ConstraintLayout cl_event_layout;
    /**
     * Set when the sign-in page is opened and cleared on the next onResume.
     */
    private boolean loginPending;
    /**
     * Set by a LoginEvent so that onResume can skip the refetch when the login already reported
     * success.
     */
    private boolean loginSucceeded;

    // Opens the Microsoft sign-in page; the result arrives as a LoginEvent
    @Event(R.id.cl_login_layout)
    private void mClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_login_layout) {
            loginPending = true;
            // The web base URL is used twice, once for the authorize endpoint and once for the
            // redirect path. The current account token is sent as the state parameter.
            String url = GlobalApplication.getInstance().getWebBaseUrl() + "/common/oauth2/v2.0/authorize?response_type=code&client_id=YOUR_CLIENT_ID&scope=offline_access user.read Calendars.Read&redirect_uri=" + GlobalApplication.getInstance().getWebBaseUrl() + "/Iot/GetOutlookCalendarToekn&state=" + AccountManager.getInstance().getToken();
            UrlOpener.open(getActivity(), url);
        }
    }

    /**
     * Each listener sends both switch states, not just the one that changed, so the server always
     * gets the full pair in the order pop-up, then event.
     */
    private void bindSwitchListeners() {
        ub_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                OutlookCalendarsModel.getInstance().setCalendarConfig(ub_pop_up.isChecked() ? 1 : 0, ub_event.isChecked() ? 1 : 0);
            }
        });
        ub_pop_up.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                OutlookCalendarsModel.getInstance().setCalendarConfig(ub_pop_up.isChecked() ? 1 : 0, ub_event.isChecked() ? 1 : 0);
            }
        });
    }

    /**
     * The radius is in dp and converted to px. The color string must be one that Color.parseColor
     * accepts.
     */
    private void setRoundedBackground(View view, int radius, String color) {
        GradientDrawable roundedBackground = new GradientDrawable();
        roundedBackground.setCornerRadius(DensityUtil2.dp2px(getContext(), radius));
        roundedBackground.setColor(Color.parseColor(color));
        view.setBackground(roundedBackground);
    }

    /**
     * Logout hides the logout row and resets the label at once, without waiting for the server
     * reply. The negative button only closes the dialog.
     */
    public void showLogoutDialog() {
        new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.logout) + "?").setPositiveButton("",
                view -> {
                    OutlookCalendarsModel.getInstance().logOutCalendar();
                    cl_logout_layout.setVisibility(View.INVISIBLE);
                    tv_login_state.setText(getString(R.string.not_logged_in));
                }).setNegativeButton("",
                null).show();
    }

    /**
     * A null response means the request failed. The views then keep their current state, but the
     * listeners are still bound and loading is hidden, so the screen is not left in its loading
     * state.
     */
    public void onCalendarConfigLoaded(OutlookGetCalendarConfigResponse outlookGetCalendarConfigResponse) {
        if (outlookGetCalendarConfigResponse != null) {
            tv_login_state.setText(getString(outlookGetCalendarConfigResponse.getLogined() == 1 ? R.string.signed_in : R.string.not_logged_in));
            ub_pop_up.setChecked(outlookGetCalendarConfigResponse.getPopUpNotice() == 1);
            ub_event.setChecked(outlookGetCalendarConfigResponse.getEventNotice() == 1);
            cl_logout_layout.setVisibility(outlookGetCalendarConfigResponse.getLogined() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
        // Listeners are attached only after setChecked, so applying the loaded state does not send
        // it back to the server. They are attached again on every load.
        bindSwitchListeners();
        itb.hideLoading();
    }

    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent loginEvent) {
        loginSucceeded = true;
        cl_logout_layout.setVisibility(View.VISIBLE);
        tv_login_state.setText(getString(R.string.signed_in));
        ToastUtil.showToast(getString(R.string.login_by_smsgo_ok));
    }

    public void onResume() {
        super.onResume();
        // A login was started but no LoginEvent arrived while the user was away, so the config is
        // fetched again to learn the real state. On the first resume loginPending is false, and
        // standardLoad does that fetch instead.
        if (loginPending && !loginSucceeded) {
            OutlookCalendarsModel.getInstance().loadCalendarConfig(this);
        }
        // Both flags reset on every resume, so each login attempt is checked only once.
        loginPending = false;
        loginSucceeded = false;
    }

    /**
     * The flag is ignored. The title bar is shown with the load-failure title and the plus action
     * is hidden.
     */
    public void returnLoad(boolean z) {
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setTitle(getString(R.string.oauth_load_fail));
        itb.setPlusVisibility(View.GONE);
    }

    protected void standardLoad() {
        // Registration comes first so that a LoginEvent posted from here on reaches onMessage.
        EventBusUtils.registerIfNeeded(this);
        OutlookCalendarsModel.getInstance().enterCalendar();
        setRoundedBackground(cl_login_layout, 7, "#2A303C");
        setRoundedBackground(cl_logout_layout, 7, "#2A303C");
        setRoundedBackground(cl_pop_up_layout, 7, "#2A303C");
        setRoundedBackground(cl_event_layout, 7, "#2A303C");
        cl_logout_layout.setOnClickListener(view -> showLogoutDialog());
        // This loading state is hidden in onCalendarConfigLoaded after either success or failure.
        itb.showLoading("");
        OutlookCalendarsModel.getInstance().loadCalendarConfig(this);
    }

    protected void lazyLoad() {
    }
}
