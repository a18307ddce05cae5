/*
 * Runs the login screen: a first-launch splash with a promotional logo, account and password
 * login, WeChat, QQ, Facebook and Twitter login, and auto-login with the last saved account.
 * standardLoad reads the sticky FirstEnterEvent and LoginRequestEvent, registers on EventBus, then
 * runs initViews and initWxApi and builds the Twitter client. QQ, Facebook and Twitter results
 * come back as ActivityResult events that are forwarded to each SDK. Every success path calls
 * handleLoginSuccess, which either posts GoHomeEvent once or, when a LoginRequestEvent was
 * present, clears that sticky event. The flags autoLoginStarted, autoLoginOk, loginWaiting,
 * logoCached and hasGoneHome decide how the splash timer, the logo tap, the skip tap and the
 * auto-login reply end the splash.
 */
package com.dormetec.Dormetec.view.fragment.Login;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.login.AccountBean;
import com.dormetec.Dormetec.event.gallery.LoginRequestEvent;
import com.dormetec.Dormetec.event.login.ActivityResultOne;
import com.dormetec.Dormetec.event.login.ActivityResultThree;
import com.dormetec.Dormetec.event.login.ActivityResultTwo;
import com.dormetec.Dormetec.event.login.GoHomeEvent;
import com.dormetec.Dormetec.event.login.FirstEnterEvent;
import com.dormetec.Dormetec.event.login.LoginSuccessEvent;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.response.user.GetStartLogoResponse;
import com.dormetec.Dormetec.password.reset.ForgetPasswordFragment;
import com.dormetec.Dormetec.register.ui.RegisterTabActivity;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.utils.web.WebUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.StringCallback;
import com.dormetec.Dormetec.view.custom.MEditText;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginModel;
import com.dormetec.Dormetec.view.fragment.Login.model.LoginServer;
import com.dormetec.Dormetec.wxapi.WxHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_login)
public class LoginFragment extends BaseFragment implements StringCallback
{
    private String tag = LoginFragment.class.getSimpleName();
    @ViewInject(R.id.login_layout_wechat)
    LinearLayout wechatLayout;
    @ViewInject(R.id.login_layout_qq)
    LinearLayout qqLayout;
    @ViewInject(R.id.checkbox_agreement)
    CheckBox    agreementCheckBox;
    @ViewInject(R.id.agreement_text)
    TextView    agreementText;
    @ViewInject(R.id.splash_layout)
    RelativeLayout splashLayout;
    @ViewInject(R.id.loading_layout)
    FrameLayout    loadingLayout;
    @ViewInject(R.id.login_edittext_pswd)
    MEditText passwordEdit;
    @ViewInject(R.id.login_edittext_account)
    MEditText accountEdit;
    @ViewInject(R.id.login_layout_facebook)
    LinearLayout facebookLayout;
    @ViewInject(R.id.login_layout_twitter)
    LinearLayout twitterLayout;
    @ViewInject(R.id.logo_image)
    ImageView    logoImage;
    /**
     * Created in initViews' sibling initWxApi, so loginWeChat depends on standardLoad having run
     * first.
     */
    private IWXAPI wxApi;
    private IWXAPIEventHandler wxEventHandler;
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Hands the activity result to the Tencent SDK with qqListener, which is how a QQ login
     * started in loginQq reports back; POSTING delivers on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMesage(ActivityResultTwo event) {
        Tencent.onActivityResultData(event.requestCode, event.resultCode, event.data, qqListener);
    }

    /**
     * Feeds the result into facebookCallbackManager, which calls the FacebookCallback registered
     * at the end of initViews.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMesage(ActivityResultOne event) {
        facebookCallbackManager.onActivityResult(event.requestCode, event.resultCode, event.data);
    }

    /**
     * Lets twitterAuthClient finish the authorize call started from the Twitter button.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMesage(ActivityResultThree event) {
        twitterAuthClient.onActivityResult(event.requestCode, event.resultCode, event.data);
    }


    /**
     * A success signalled from elsewhere takes the same path as a direct login, on the main thread
     * because handleLoginSuccess touches views and navigation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesage(LoginSuccessEvent event) {
        handleLoginSuccess();
    }

    /**
     * No permission is requested here: the callback runs at once and on the same thread, so each
     * click proceeds straight into its login code.
     */
    private void checkPermission(PermissionCallback callback) {
        callback.superPermission();
    }

    private void hideLoading() {
        itb.hideLoading();
    }

    /**
     * Set in standardLoad from the sticky FirstEnterEvent and cleared at the end of initViews, so
     * the splash and auto-login run only on that first pass.
     */
    private boolean firstEnter = false;
    /**
     * Link opened when the logo is tapped, taken from the cached or the fresh start logo; empty
     * means a tap opens nothing.
     */
    private String         logoUrl          = "";
    /**
     * The five-second splash timer; hideSplash disposes it so it cannot fire after the splash has
     * already ended.
     */
    private Disposable     timerDisposable  = null;
    private boolean        autoLoginOk      = false;
    /**
     * True when auto-login succeeded while a cached logo was still on screen; the timer then
     * finishes the login instead of just hiding the splash.
     */
    private boolean        loginWaiting     = false;
    private boolean        autoLoginStarted = false;
    /**
     * True once a valid cached logo is shown, which is what lets the auto-login reply wait for the
     * splash.
     */
    private boolean        logoCached       = false;
    /**
     * Guard that keeps GoHomeEvent to a single post and makes later splash, skip and logo actions
     * no-ops.
     */
    private boolean        hasGoneHome      = false;

    /**
     * Shows the start logo on the splash. With a cached logo that is still valid, it binds it at
     * once and only checks the server in the background, fetching a changed image without showing
     * it. With no valid cache, it asks the server, binds the image only after it has loaded, and
     * when the server has no usable logo it ends the splash early. Subscriptions are not kept,
     * hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void loadStartLogo() {
        GetStartLogoResponse startLogo = AppPrefs.getStartAdv();
        if (startLogo != null) {
            // The expiry is compared in seconds, so the current time in milliseconds is divided by
            // 1000 here and below.
            LogUtils.logDebug(tag, "inValidTime " + startLogo.getInvalidTime() + " cur " + System.currentTimeMillis() / 1000);
        }
        // All three tests must pass; for example an invalidTime of 1000 with a current time of 999
        // seconds uses the cache, while 1000 and 1000 fetch anew.
        if (startLogo != null && !TextUtils.isEmpty(startLogo.getLinkUrl())
                && !TextUtils.isEmpty(startLogo.getImageId())
                && startLogo.getInvalidTime() > System.currentTimeMillis() / 1000) {
            logoCached = true;
            LogUtils.logDebug(tag, "缓存没有过期，使用缓存");
            x.image().bind(logoImage, GlobalApplication.getInstance().getFileServerUrl() + "/" + startLogo.getImageId());
            logoUrl = startLogo.getLinkUrl();
            LoginServer.getStartLogo().subscribe(new Consumer<GetStartLogoResponse>() {
                @Override public void accept(final GetStartLogoResponse response) throws Exception {
                    if (response.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()) { return; }
                    if (TextUtils.isEmpty(response.getLinkUrl()) || TextUtils.isEmpty(response.getImageId())) { return; }
                    // A matching image id means the cached logo is current and nothing is fetched.
                    if (!startLogo.getImageId().equals(response.getImageId())) {
                        LogUtils.logDebug(tag, "缓存不相同了，更新缓存");
                        // The null callback means the drawable is only loaded; the logo already on
                        // screen stays as it is for this launch.
                        x.image().loadDrawable(GlobalApplication.getInstance().getFileServerUrl() + "/" + response.getImageId(), ImageOptions.DEFAULT, null);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override public void accept(final Throwable throwable) throws Exception {
                    LogUtils.logDebug(tag, "getStartLogo " + throwable.getMessage());
                }
            });
        } else {
            LogUtils.logDebug(tag, "没有缓存或者已经过期了");
            LoginServer.getStartLogo().subscribe(new Consumer<GetStartLogoResponse>() {
                @Override public void accept(final GetStartLogoResponse response) throws Exception {
                    if (response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode() && !TextUtils.isEmpty(response.getLinkUrl())
                            && !TextUtils.isEmpty(response.getImageId())) {
                        final String imageUrl = GlobalApplication.getInstance().getFileServerUrl() + "/" + response.getImageId();
                        // Loading before binding keeps the splash from showing a half-loaded logo.
                        x.image().loadDrawable(imageUrl, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
                            @Override public void onSuccess(Drawable result) {
                                LogUtils.logDebug(tag, "hadGoHome " + hasGoneHome);
                                // The image may finish after navigation; binding and setting
                                // logoUrl are skipped then so a late tap target is not set.
                                if (!hasGoneHome) {
                                    x.image().bind(logoImage, imageUrl);
                                    logoUrl = response.getLinkUrl();
                                }
                            }

                            @Override public void onError(Throwable ex, boolean isOnCallback) {
                                LogUtils.logDebug(tag, "onError " + ex.getMessage());
                            }

                            @Override public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override public void onFinished() {
                            }
                        });
                    } else {
                        // No logo to show, so the splash ends now, unless auto-login is running or
                        // done, since that path ends the splash itself.
                        if (!autoLoginStarted && !autoLoginOk && !hasGoneHome) {
                            hideSplash();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                // Failures are ignored; the five-second timer from initViews still ends the
                // splash.
                @Override public void accept(final Throwable throwable) throws Exception {

                }
            });
        }
    }

    /**
     * Non-null when another screen asked for login through a sticky event, in which case success
     * stays here instead of going home.
     */
    private LoginRequestEvent loginRequestEvent;

    /**
     * Idempotent: only the first call posts GoHomeEvent, later ones return at the hasGoneHome
     * check.
     */
    private void goHome() {
        if (hasGoneHome) { return; }
        hasGoneHome = true;
        LogUtils.logDebug(tag, "StartGoHome");
        EventBusUtils.post(new GoHomeEvent());
    }

    /**
     * Synchronized because it is reached from EventBus, the splash timer, click handlers and
     * network callbacks. Clearing the three auto-login flags first stops a later timer tick, skip
     * tap or logo tap from finishing the login a second time.
     */
    private synchronized void handleLoginSuccess() {

        autoLoginOk = false;
        autoLoginStarted = false;
        loginWaiting = false;
        if (loginRequestEvent != null) {
            // Back navigation is disabled and the sticky request is consumed so a later load of
            // this screen does not treat it as pending again.
            FragmentUtils.setBackEnabled(false);
            EventBus.getDefault().removeStickyEvent(LoginRequestEvent.class);
        } else {
            goHome();
        }
    }

    @Override
    protected void returnLoad(boolean isVisibleToUser) {

    }

    /**
     * xUtils routes clicks on all listed ids here; the account field has no case of its own and
     * falls through to default.
     */
    @Event({ R.id.login_button_submit, R.id.login_text_forget, R.id.register_btn_register, R.id.login_edittext_account,
             R.id.login_layout_wechat, R.id.login_layout_qq, R.id.login_layout_facebook, R.id.login_layout_twitter,
             R.id.skip_layout, R.id.logo_image })
    private void loginButtonClick(View view) {

        switch (view.getId()) {
            case R.id.login_button_submit: {
                // The agreement box gates the account login and every third-party login, but not
                // registration or password recovery.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtil.showToastText(getString(R.string.login_agreement_hint));
                    return;
                }
                LogUtil.i(tag + "loginButtonClick");
                checkPermission(new PermissionCallback() {
                    @Override public void superPermission() {
                        String account = accountEdit.getText().toString();
                        String password = passwordEdit.getText().toString();
                        // Password is checked before account, so with both empty the password
                        // message is shown.
                        if (ResourceUtils.isBlank(password)) {
                            ToastUtil.showToastText(getString(R.string.login_password_empty));
                            return;
                        } else if (ResourceUtils.isBlank(account)) {
                            ToastUtil.showToastText(getString(R.string.login_account_empty));
                            return;
                        }
                        showLoading();
                        // The response is handled by the shared loginObserver.
                        LoginServer.userLogin(account, password).subscribe(loginObserver);
                    }
                });
            }
            break;

            case R.id.login_text_forget: {
                LogUtil.i(tag + "login_text_forget");
                itb.addFragment(newInstance(itb, ForgetPasswordFragment.class));
            }
            break;
            case R.id.register_btn_register: {
                checkPermission(new PermissionCallback() {
                    @Override public void superPermission() {
                        // Back is disabled before the register screen is added on top.
                        FragmentUtils.setBackEnabled(false);
                        itb.addFragment(newInstance(itb, RegisterTabActivity.class));
                    }
                });

            }
            break;
            case R.id.login_layout_wechat: {
                if (!agreementCheckBox.isChecked()) {
                    ToastUtil.showToastText(getString(R.string.login_agreement_hint));
                    return;
                }
                checkPermission(new PermissionCallback() {
                    @Override public void superPermission() {
                        loginWeChat();
                    }
                });
            }
            break;
            case R.id.login_layout_qq:
                if (!agreementCheckBox.isChecked()) {
                    ToastUtil.showToastText(getString(R.string.login_agreement_hint));
                    return;
                }
                checkPermission(new PermissionCallback() {
                    @Override public void superPermission() {
                        loginQq();
                    }
                });

                break;
            case R.id.login_layout_facebook:

                if (!agreementCheckBox.isChecked()) {
                    ToastUtil.showToastText(getString(R.string.login_agreement_hint));
                    return;
                }
                checkPermission(new PermissionCallback() {
                    @Override public void superPermission() {
                        // The outcome returns through ActivityResultOne to the Facebook callback
                        // registered in initViews.
                        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                                Arrays.asList("email", "public_profile", "user_friends"));
                    }
                });
                break;
            case R.id.login_layout_twitter:
                if (!agreementCheckBox.isChecked()) {
                    ToastUtil.showToastText(getString(R.string.login_agreement_hint));
                    return;
                }
                checkPermission(new PermissionCallback() {
                    @Override public void superPermission() {
                        // Stays null when TwitterAuthClient construction failed in standardLoad,
                        // and the tap then does nothing.
                        if (twitterAuthClient == null) { return; }
                        // Exceptions thrown by authorize itself get the same toast and crash
                        // report as the failure callback.
                        try {
                            twitterAuthClient.authorize(getActivity(), new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                                @Override public void failure(TwitterException exception) {
                                    LogUtils.logInfo(tag, "推特登录失败 " + exception.getMessage());
                                    ToastUtil.showToastText(getString(R.string.twitter_login_error));
                                    CrashReport.postCatchedException(new BuglyThrowable("twitter Login error " + exception.getMessage()));
                                }

                                @Override public void success(Result<TwitterSession> result) {
                                    LogUtils.logDebug(tag, "推特登录成功 " + result.data.getUserName());
                                    LogUtils.logDebug(tag, "id " + result.data.getUserId());
                                    showLoading();
                                    // The server login result goes to loginObserver; the success
                                    // toast below reports the Twitter authorization and appears
                                    // before that result arrives.
                                    WxHelper.twitterLogin(result.data.getUserName(), result.data.getAuthToken().token,
                                            result.data.getAuthToken().secret, result.data.getUserName()).subscribe(loginObserver);
                                    ToastUtil.showToast(getString(R.string.login_success));
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.logInfo(tag, "推特不知名错误登录失败");
                            ToastUtil.showToastText(getString(R.string.twitter_login_error));
                            CrashReport.postCatchedException(new BuglyThrowable("twitter Login error " + e.getMessage()));
                        }
                    }
                });
                break;
            case R.id.skip_layout:
                // Once home has been reached the skip control is ignored.
                if (hasGoneHome) { return; }

                handleSkipClick();
                break;
            case R.id.logo_image: {
                if (hasGoneHome) { return; }
                LogUtils.logDebug(tag, "点击了logoView");

                // A logo tap ends the splash right away, before the link is opened in a browser
                // view.
                hideSplash();

                if (!TextUtils.isEmpty(logoUrl)) {
                    WebUtils.openWebUrl(getActivity(), logoUrl);
                }
                LogUtils.logDebug(tag, "isAutoLoginOk " + autoLoginOk + " logoUrl " + logoUrl);
                // If auto-login already succeeded the tap finishes it; if it is still running, a
                // loading indicator covers the wait.
                if (autoLoginOk) {
                    handleLoginSuccess();
                } else if (autoLoginStarted) {
                    showLoading();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Three cases: auto-login done finishes the login, auto-login running shows loading and ends
     * the splash, otherwise only the splash ends.
     */
    private void handleSkipClick() {
        if (autoLoginOk) {
            handleLoginSuccess();
        } else if (autoLoginStarted) {
            showLoading();
            hideSplash();
        } else {
            hideSplash();
        }
    }

    /**
     * A Tencent instance is created on each tap; with a valid session no login is started and only
     * a toast is shown. A started login reports through qqListener via ActivityResultTwo.
     */
    private void loginQq() {
        Tencent tencent = Tencent.createInstance(TencentAppId, getActivity());
        if (!tencent.isSessionValid()) {
            tencent.login(LoginFragment.this, qqScope, qqListener);
        } else {
            ToastUtil.showToast(getString(R.string.login_qq_logining));
        }
    }

    private void showLoading() {
        itb.showLoading("");
    }

    /**
     * Does nothing after going home. It makes splashLayout visible and hides loadingLayout; the
     * auto-login reply reads loadingLayout's visibility to tell whether the splash is still up.
     */
    private void hideSplash() {
        if (hasGoneHome) { return; }
        if ((timerDisposable != null) && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        splashLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Maps the no-user, wrong-password and token-mismatch codes to their own messages; any other
     * code, including the 255 used by error paths, gets the generic failure text unless it equals
     * one of those three.
     */
    private void showLoginError(int code) {

        String msg;
        if (HTTP_CODE.HTTP_LOGIN_ERROR_NO_USER.getCode() == code) {
            msg = getString(R.string.login_fail_home);
        } else if (HTTP_CODE.HTTP_LOGIN_ERROR_PASSWORD.getCode() == code) {
            msg = getString(R.string.login_fail_wrong_pswd);
        } else if (HTTP_CODE.HTTP_ERROR_TOKEN_MISSMATCH.getCode() == code) {
            msg = getString(R.string.login_error_token);
        } else {
            msg = getString(R.string.login_fail);
        }
        // Single acknowledge button with no listener, so the dialog only closes.
        new TimeBoxDialog(getActivity()).builder().setMsg(msg).setPositiveButton(getString(R.string.common_know), null).show();
    }

    /**
     * Builds the WeChat handler, then passes the hosting activity's intent to the API. Only
     * SendAuth responses with errCode 0 start a server login; other responses and error codes are
     * only logged.
     */
    private void initWxApi() {
        wxEventHandler = new IWXAPIEventHandler() {
            @Override public void onReq(BaseReq baseReq) {
            }

            @Override public void onResp(BaseResp baseResp) {
                LogUtils.logDebug(tag, "baseResp: openId " + baseResp.openId + " tran " + baseResp.transaction);
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    LogUtils.logDebug(tag, "SendAuth " + resp.toString());
                    // errCode 0 is the WeChat SDK's success code; resp.code is the one-time
                    // authorization code sent to the server with login type 0.
                    if (resp.errCode == 0) {
                        showLoading();
                        WxHelper.thirdLogin(0, resp.code).subscribe(loginObserver);
                    }

                }
            }
        };

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, false);
        try {
            //处理微信出现的各种操作（授权登录、分享）的结果
            wxApi.handleIntent(getActivity().getIntent(), wxEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The install check runs after sendReq, so the request is sent in either case and the toast
     * only adds a hint when WeChat is absent.
     */
    public void loginWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        //调用api接口，发送数据到微信
        wxApi.sendReq(req);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(getString(R.string.no_wechat_install));
        }
    }

    /**
     * Sets up the screen and decides the splash. Country code "CN" shows WeChat and QQ and hides
     * Facebook and Twitter; any other code does the reverse. It restores the agreement state and
     * the last account, starts auto-login on first entry, starts the splash timer, and registers
     * the Facebook callback; the subscriptions are not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public void initViews() {
        LoginModel.setLoginLinks(itb, agreementText);
        String countryCode=CommonUtil.getCountryCode(GlobalApplication.getInstance());
        LogUtils.logDebug(tag,"-------------- "+countryCode+" ----------------------");
        if(countryCode.equals("CN")){
            facebookLayout.setVisibility(View.GONE);
            twitterLayout.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }
        String lastEmail = DevicePrefs.getEmail();
        boolean autoLogin = DevicePrefs.isAutoLogin();
        // An earlier agreement, a saved email or the auto-login flag counts as agreed and is
        // persisted; in that case the box keeps whatever state the layout gives it.
        if (AppPrefs.isLoginAgreement() || !TextUtils.isEmpty(lastEmail) || autoLogin) {
            AppPrefs.setLoginAgreement(true);
        } else {
            agreementCheckBox.setChecked(false);
        }
        // Only checking is persisted; unchecking the box leaves the stored agreement set.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    AppPrefs.setLoginAgreement(true);
                }
            }
        });
        AccountBean lastAccount = LoginModel.findAccount(lastEmail);
        LogUtils.logDebug(tag,"Last Account "+lastEmail);
        LogUtils.logDebug(tag,"isAuto "+autoLogin);
        LogUtils.logDebug(tag,"mFirstEnter "+ firstEnter);

        // The account field is prefilled only for email or phone accounts, not for third-party
        // ones.
        if (!TextUtils.isEmpty(lastEmail) && lastAccount != null && (lastAccount.getUserType() == AccountBean.TypeEmail || lastAccount.getUserType() == AccountBean.TypePhone)) {
            accountEdit.setText(lastEmail);
        }
        if (lastAccount != null) {
            LogUtils.logDebug(tag, "bean " + lastAccount.toString());
            // The password is filled for any found account, whatever its type.
            passwordEdit.setText(lastAccount.getPassword());
            // Auto-login runs only on the first entry and only when the saved flag is set,
            // checking the stored ids and tokens with getUserInfo.
            if (firstEnter && autoLogin) {
                LogUtils.logDebug(tag,"getAllInfo");
                autoLoginStarted = true;
                LoginServer.getUserInfo(lastAccount.getUserId(), lastAccount.getToken(), lastAccount.getUserToken()).subscribe(new Consumer<BaseResponseJson>
                        () {
                    @Override public void accept(final BaseResponseJson response) throws Exception {
                        if (response.getReturnCode() == 0) {
                            autoLoginOk = true;
                            // With the splash still up and a cached logo shown, success is
                            // deferred to loginWaiting so the logo stays for the rest of the five
                            // seconds; for example a reply at two seconds finishes when the timer
                            // fires at five. Otherwise the login finishes at once.
                            if ((loadingLayout.getVisibility() == View.VISIBLE) && logoCached) {
                                loginWaiting = true;
                            } else {
                                handleLoginSuccess();
                            }
                        } else {
                            hideLoading();
                            hideSplash();
                            showLoginError(response.getReturnCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(final Throwable throwable) throws Exception {
                        hideSplash();
                        // 255 is the code used for failures without a server code, shown with the
                        // generic message.
                        showLoginError(255);
                        LogUtils.logDebug(tag, "throwable " + throwable.getMessage());
                        CrashReport.postCatchedException(new BuglyThrowable("getAllInfo Login error " + throwable.getMessage()));

                    }
                });
            }
        }
        if (firstEnter) {
            loadStartLogo();
            // After five seconds on the main thread, a deferred auto-login is finished; otherwise
            // the splash simply ends. An earlier hideSplash disposes this timer.
            timerDisposable = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override public void accept(final Long time) throws Exception {
                    if (loginWaiting) {
                        handleLoginSuccess();
                    } else {
                        hideSplash();
                    }
                }
            });
        } else {
            hideSplash();
        }
        // Cleared so a later call does not repeat the splash or auto-login.
        firstEnter = false;
        itb.setBottomBarVisibility(View.GONE);
        itb.setTitleBarVisibility(View.GONE);
        // Created fresh on each call; the ActivityResultOne handler forwards results to whichever
        // manager was made last.
        facebookCallbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override public void onSuccess(LoginResult loginResult) {
                LogUtils.logDebug(tag, "facebook登录成功");
                ToastUtil.showToast(getString(R.string.login_success));
                // The Facebook token goes to the same third-party login as WeChat, with type 1
                // instead of 0, and the reply is observed on the main thread.
                WxHelper.thirdLogin(1, loginResult.getAccessToken().getToken()).observeOn
                        (AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
                    @Override public void accept(final BaseResponseJson baseResponseJson) throws Exception {
                        if (baseResponseJson.getReturnCode() == 0) {
                            handleLoginSuccess();
                        } else {
                            hideLoading();
                            showLoginError(baseResponseJson.getReturnCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(final Throwable throwable) throws Exception {
                        hideLoading();
                        ToastUtil.showToast(getString(R.string.login_fail));
                    }
                });
            }

            @Override public void onCancel() {
                ToastUtil.showToastText(getString(R.string.login_cancel));
                // Clearing the SDK session after a cancel lets the next tap start a fresh login.
                LoginManager.getInstance().logOut();
            }

            @Override public void onError(FacebookException exception) {
                LogUtils.logInfo(tag, "faceBook " + exception.getMessage());
                // An authorization error with a current token logs out that session and starts
                // login again with the same permissions; without a token the error is only shown.
                if (exception instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithReadPermissions(getActivity(),
                                Arrays.asList("email", "public_profile", "user_friends"));
                    } else {
                        ToastUtil.showToast(getString(R.string.authority_error) + " " + exception.getMessage());
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.authority_error) + " " + exception.getMessage());
                }
                CrashReport.postCatchedException(new BuglyThrowable("facebook Login error " + exception.getMessage()));

            }
        });
    }

    /**
     * qqScope is the permission scope passed to tencent.login in loginQq.
     */
    private final static String TencentAppId = "YOUR_QQ_APP_ID";
    private              String qqScope      = "get_simple_userinfo";

    /**
     * Wraps a message so it can be sent to the crash reporter as a caught exception; its stack
     * trace is where it is created.
     */
    private class BuglyThrowable extends Throwable
    {
        public BuglyThrowable(String message) {
            super(message);
        }
    }

    /**
     * Receives QQ login results. Cancel and error are only logged. onComplete reads ret, openid,
     * access_token, expires_in and msg; if any is missing a JSONException is printed and no login
     * follows, and non-JSONObject responses are ignored.
     */
    private class TencentLoginListener implements IUiListener
    {
        @Override public void onCancel() {
            LogUtils.logDebug(tag, "onCancel");
        }

        @Override public void onError(UiError uiError) {
            LogUtils.logDebug(tag, "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override public void onComplete(Object response) {
            LogUtils.logDebug(tag, "before JSONObject");
            if (response instanceof JSONObject) {
                LogUtils.logDebug(tag, "JSONObject");
                JSONObject object = (JSONObject) response;
                try {
                    final int ret = object.getInt("ret");
                    final String openid = object.getString("openid");
                    final String access_token = object.getString("access_token");
                    final String expires_in = object.getString("expires_in");
                    final String msg = object.getString("msg");
                    LogUtils.logDebug(tag, "ret " + ret);
                    LogUtils.logDebug(tag, "opendid " + openid);
                    LogUtils.logDebug(tag, "expires_in " + expires_in);
                    LogUtils.logDebug(tag, "msg " + msg);
                    // The loading indicator and server login run inside the consumer passed to
                    // CommonUtil.subscribeOnMainThread; ret 0 starts the QQ server login, any
                    // other value shows an auth failure toast.
                    CommonUtil.subscribeOnMainThread(new Consumer<Integer>() {
                        @Override public void accept(final Integer integer) throws Exception {
                            if (ret == 0) {
                                showLoading();
                                LoginServer.qqLogin(openid, access_token).subscribe(loginObserver);
                            } else {
                                ToastUtil.showToast(getString(R.string.qq_auth_failed));
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The same instance is given to tencent.login and to Tencent.onActivityResultData, so both
     * halves of the QQ flow reach one listener.
     */
    private TencentLoginListener qqListener = new TencentLoginListener();

    /**
     * Shared result handler for account, WeChat, QQ and Twitter logins. Each reply is logged to
     * the server with the current account text; return code 0 finishes the login, any other code
     * shows the mapped error, hides loadingLayout and reports the code. A transport error hides
     * loading and the splash and shows the generic 255 message.
     */
    private Observer<BaseResponseJson> loginObserver = new Observer<BaseResponseJson>() {
        @Override public void onSubscribe(final Disposable d) {
        }

        @Override public void onNext(final BaseResponseJson baseResponseJson) {
            LoginServer.sendLog(null, accountEdit.getText().toString());
            if (baseResponseJson.getReturnCode() == 0) {
                handleLoginSuccess();
            } else {
                showLoginError(baseResponseJson.getReturnCode());
                loadingLayout.setVisibility(View.GONE);
                CrashReport.postCatchedException(new BuglyThrowable("login error code " + baseResponseJson.getReturnCode()));
            }
        }

        @Override public void onError(final Throwable e) {
            CrashReport.postCatchedException(new BuglyThrowable("Login error " + e.getMessage()));
            hideLoading();
            hideSplash();
            showLoginError(255);
            LogUtils.logDebug(tag, " " + e.getMessage());
            LoginServer.sendLog(e.getMessage(), accountEdit.getText().toString());
        }

        @Override public void onComplete() {
        }
    };

    /**
     * Null until initViews runs.
     */
    CallbackManager facebookCallbackManager = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in standardLoad.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Stays null when the constructor in standardLoad throws.
     */
    private TwitterAuthClient twitterAuthClient;


    /**
     * Order matters: the FirstEnterEvent is read and then removed so only this load treats itself
     * as the first entry; registration comes before the views so the result events can be
     * received; initViews runs before the account text is logged so the prefilled account is sent.
     */
    @Override
    protected void standardLoad() {
        LogUtils.logDebug(tag, "standardLoad");
        if (EventBusUtils.getStickyEvent(FirstEnterEvent.class) != null) { firstEnter = true; }
        EventBusUtils.removeStickyEventOfClass(FirstEnterEvent.class);
        EventBus.getDefault().register(this);
        LoginRequestEvent event = EventBus.getDefault().getStickyEvent(LoginRequestEvent.class);
        if (event != null) {
            // Kept only when present; a load without the sticky event leaves any earlier value.
            loginRequestEvent = event;
        }
        initViews();
        initWxApi();
        try {
            twitterAuthClient = new TwitterAuthClient();
        } catch (Exception e) {
            LogUtils.logDebug(tag, "twitter " + e.getMessage());
        }
        LoginServer.sendLog(null, accountEdit.getText().toString());
    }

    @Override protected void lazyLoad() {

    }

    /**
     * Callback with an account key: if a saved account matches, only the password field is filled;
     * an unknown key changes nothing.
     */
    @Override public void onMessage2(final String msg) {
        AccountBean findAccount = LoginModel.findAccount(msg);
        if (findAccount != null) {
            String pasword = findAccount.getPassword();
            passwordEdit.setText(pasword);
        }
    }
}
