/*
 * Hosts a shop site in a system WebView with its own back and close buttons, title and progress
 * bar, and hides the host title and bottom bars. standardLoad sets up the buttons, initializes the
 * WebView once and defers the first load until the view has a nonzero size. The fields progress,
 * pageFinished and pageStartCount are shared by the chrome client, the view client and two Handler
 * runnables: a 12-second timeout and a 500 ms check that hides a bar stalled near the end.
 * Navigation goes through handleUrlLoading and ShopWebHelper: app schemes open externally, shop
 * hosts stay in the view, and other web links go to an outside browser.
 */
package com.dormetec.Dormetec.view.fragment.shop;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商城 — 使用系统 WebView 加载商城页面。
 */
@ContentView(R.layout.fragment_shop)
public class ShopFragment extends BaseFragment {

    @ViewInject(R.id.title)
    TextView mTitle;

    @ViewInject(R.id.bt_back)
    ImageView back;

    @ViewInject(R.id.bt_close)
    ImageView close;

    @ViewInject(R.id.xWalkView)
    WebView xWalkView;

    @ViewInject(R.id.proBar)
    ProgressBar proBar;

    /**
     * Default start page; setHomeUrl only takes effect if called before standardLoad.
     */
    private String homeUrl = "https://www.shop.example/app?utm_source=ShopAPP&utm_medium=ShopStore&utm_campaign=ShopStore&utm_term=ShopApp&utm_content=ShopApp";
    public IEventClose closeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 500 ms after progress lands in 70–99. If progress has reached 80 or the page has
     * finished, the bar is hidden; at 75 nothing happens until a later update or the timeout.
     */
    private final Runnable progressCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (pageFinished || progress >= 80) {
                finishLoading();
            }
        }
    };
    /**
     * Fires 12 s after a load or page start and hides the bar whatever the progress.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finishLoading();
        }
    };
    /**
     * URL waiting for the WebView to get a real size; it is cleared once loaded, and a newer
     * request overwrites it.
     */
    private String pendingUrl;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int progress;
    private boolean webViewInitialized;
    private boolean pageFinished;
    /**
     * Counts onPageStarted calls since the last loadUrl and drives the simulated progress in
     * ShopViewClient.
     */
    private int pageStartCount;
    private long lastProgressTime;
    private final String tag = getClass().getSimpleName();

    public void setHomeUrl(String url) {
        this.homeUrl = url;
    }

    // ---- Lifecycle ----

    @Override
    protected void standardLoad() {
        // Returns before touching itb, so nothing is configured without a view.
        if (xWalkView == null) {
            LogUtils.logError(tag, "xWalkView is null, cannot load web page");
            return;
        }
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        if (mTitle != null) mTitle.setText("");
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setImageResource(R.mipmap.icon_back);
            back.setOnClickListener(this::onBackClick);
        }
        if (close != null) {
            close.setVisibility(View.VISIBLE);
            close.setImageResource(R.mipmap.icon_chahao);
            close.setOnClickListener(this::onCloseClick);
        }
        // The clients are attached before the first load so that page's callbacks reach this
        // fragment.
        initWebView();
        setProgressBar(0);
        loadUrlSafely(homeUrl);
    }

    @Override
    protected void lazyLoad() {}

    @Override
    public void returnLoad(boolean returnFlag) {}

    /**
     * Clears the title-bar listener that initWebView set, so itb stops calling back into this
     * fragment. closeListener is notified only when itb is present.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.itb != null) {
            this.itb.setTitleBarListener(null);
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the timeout, the progress check and any queued loads so none run against the
        // destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        removeLayoutListener();
        pendingUrl = null;
        if (xWalkView != null) {
            xWalkView.stopLoading();
            // Timers are process-wide, so a pause without a later onResume is undone here.
            xWalkView.resumeTimers();
            // The clients are detached before destroy so late callbacks can't reach the fragment.
            // Nulling the field makes every later guard return early.
            xWalkView.setWebChromeClient(null);
            xWalkView.setWebViewClient(null);
            xWalkView.destroy();
            xWalkView = null;
        }
        // Lets a recreated view be initialized again by initWebView.
        webViewInitialized = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (xWalkView != null) {
            xWalkView.onPause();
            // Paired with resumeTimers in onResume and in onDestroyView.
            xWalkView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (xWalkView != null) {
            xWalkView.onResume();
            xWalkView.resumeTimers();
        }
    }

    // ---- WebView initialization ----

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The flag makes repeated calls do nothing.
        if (webViewInitialized || xWalkView == null) return;
        webViewInitialized = true;
        // The host title bar's back action walks the web history first, like the on-page back
        // button.
        itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                goBackOrExit();
            }
        });
        ShopWebHelper.applySettings(xWalkView);
        xWalkView.setDownloadListener(new ShopDownloadListener());
        xWalkView.setWebChromeClient(new ShopChromeClient());
        xWalkView.setWebViewClient(new ShopViewClient());
        xWalkView.setVisibility(View.VISIBLE);
    }

    // ---- URL loading ----

    private void loadUrlSafely(String url) {
        if (xWalkView == null || url == null || url.isEmpty()) return;
        // Off the main thread the call is reposted; loadUrlOnMain calls back into this method,
        // which then takes the main-thread path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> loadUrlOnMain(url));
            return;
        }
        pendingUrl = url;
        loadPendingUrl();
    }

    private void loadPendingUrl() {
        if (xWalkView == null || pendingUrl == null) return;
        // Posting runs the size check after the current layout pass, so a freshly attached view
        // has a chance to be measured.
        xWalkView.post(this::loadWhenSized);
    }

    private void loadWhenSized() {
        if (xWalkView == null || pendingUrl == null) return;
        if (xWalkView.getWidth() > 0 && xWalkView.getHeight() > 0) {
            loadUrl(pendingUrl);
            pendingUrl = null;
        } else {
            // Wait until the WebView has been laid out with a real size
            removeLayoutListener();
            // Any earlier listener is removed first, so at most one is registered.
            layoutListener = () -> loadWhenLaidOut();
            xWalkView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Called on each layout pass until both dimensions are positive; it then unregisters itself
     * and loads once.
     */
    private void loadWhenLaidOut() {
        if (xWalkView == null || pendingUrl == null) return;
        if (xWalkView.getWidth() > 0 && xWalkView.getHeight() > 0) {
            // Removed before loading so later layout passes don't load the URL again.
            removeLayoutListener();
            loadUrl(pendingUrl);
            pendingUrl = null;
        }
    }

    private void loadUrlOnMain(String url) {
        loadUrlSafely(url);
    }

    private void loadUrl(String url) {
        if (xWalkView == null || url == null || url.isEmpty()) return;
        // Restarting the start counter and progress lets the new page's simulated progress begin
        // from zero.
        pageStartCount = 0;
        resetProgress();
        setProgressBar(0);
        LogUtils.logDebug(tag, "loadUrl " + url);
        xWalkView.loadUrl(url);
        // Makes sure the bar goes away even if no finish or error callback arrives.
        scheduleTimeoutCheck();
    }

    private void removeLayoutListener() {
        if (xWalkView != null && layoutListener != null) {
            xWalkView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }

    // ---- Navigation ----

    private void onBackClick(View v) {
        goBackOrExit();
    }

    private void goBackOrExit() {
        // Steps back through web history when possible; otherwise it leaves the shop, as the close
        // button does.
        if (xWalkView != null && xWalkView.canGoBack()) {
            xWalkView.goBack();
            return;
        }
        exitShop();
    }

    private void onCloseClick(View v) {
        exitShop();
    }

    private void exitShop() {
        FragmentUtils.setBackEnabled(false);
    }

    // ---- Loading progress ----

    private void resetProgress() {
        pageFinished = false;
        progress = 0;
        lastProgressTime = System.currentTimeMillis();
        // Cancels both runnables so a timer left from the previous page can't hide the new page's
        // bar.
        handler.removeCallbacks(progressCheckRunnable);
        handler.removeCallbacks(timeoutRunnable);
    }

    private void finishLoading() {
        // Setting pageFinished lets onProgressChanged2 accept lower values again for the next
        // navigation.
        pageFinished = true;
        hideProgressBar();
        handler.removeCallbacks(progressCheckRunnable);
        handler.removeCallbacks(timeoutRunnable);
    }

    private void scheduleTimeoutCheck() {
        handler.removeCallbacks(timeoutRunnable);
        // 12,000 ms; each call restarts the full window.
        handler.postDelayed(timeoutRunnable, 12_000L);
    }

    private void setProgressBar(int progress) {
        if (proBar == null) return;
        // A value of 100 or more hides the bar instead of showing it full.
        if (progress >= 100) {
            hideProgressBar();
            return;
        }
        proBar.setVisibility(View.VISIBLE);
        proBar.setProgress(progress);
    }

    private void hideProgressBar() {
        if (proBar == null) return;
        proBar.setProgress(100);
        proBar.setVisibility(View.GONE);
    }

    private void updateBackButtonAlpha() {
        if (back == null || xWalkView == null) return;
        // Back is dimmed to 45% when there is no history; a tap then exits the shop.
        back.setAlpha(xWalkView.canGoBack() ? 1f : 0.45f);
    }

    private void onProgressChanged2(int newProgress) {
        if (proBar == null) return;
        // Clamped into 0–100: 120 becomes 100 and -5 becomes 0.
        int clamped = Math.max(0, Math.min(newProgress, 100));
        // While a page is loading, drops are ignored: after 60, a report of 40 returns here. After
        // the page finishes, lower values pass again.
        if (clamped < progress && !pageFinished) return;
        progress = clamped;
        lastProgressTime = System.currentTimeMillis();
        setProgressBar(clamped);
        handler.removeCallbacks(progressCheckRunnable);
        // For example, 75 schedules progressCheckRunnable in 500 ms; each new update cancels and
        // reschedules it.
        if (clamped >= 70 && clamped < 100 && !pageFinished) {
            handler.postDelayed(progressCheckRunnable, 500L);
        }
        // At 100 setProgressBar has already hidden the bar, so only the timeout needs cancelling.
        if (clamped >= 100) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    // ---- URL handling ----

    /**
     * @return true if the URL was handled (should intercept), false to load normally.
     */
    private boolean handleUrlLoading(String url) {
        try {
            // These prefixes always return true, even when the matching package isn't installed,
            // so the WebView never tries to load them itself.
            if (url != null && url.startsWith("openapp.jdmobile")) {
                if (CommonUtil.isAppInstalled(getActivity(), "com.jingdong.app.mall")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
            if (url != null && url.startsWith("weixin")) {
                if (CommonUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
            // These two prefixes are launched without an install check; if no activity handles
            // them, the catch below logs the error and still reports the URL handled.
            if (url != null && (url.startsWith("tmall://page.tm") || url.startsWith("tbopen://"))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Any other non-http(s) URL, such as "mailto:a@b", is handed to an external activity.
            if (ShopWebHelper.isAppScheme(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        } catch (Exception e) {
            LogUtils.logError(tag, "handleUrlLoading error: " + e.getMessage());
            return true;
        }
        // Only http(s) URLs and null reach here, leaving the decision to ShopViewClient.
        return false;
    }

    // ---- Inner classes ----

    private class ShopChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress update also forces the WebView visible.
            ShopFragment.this.onProgressChanged2(newProgress);
            if (xWalkView != null) {
                xWalkView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitle != null) mTitle.setText(title);
        }
    }

    private class ShopViewClient extends WebViewClient {

        /**
         * Older-API overload with the same order as the request overload. Special schemes are
         * intercepted, shop hosts load in place, other http(s) links open externally, and anything
         * left loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (ShopFragment.this.handleUrlLoading(url)) return true;
            if (ShopWebHelper.isShopDomain(url)) return false;
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtils.logError(tag, "open external browser failed: " + e.getMessage());
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Subframe navigations are never intercepted.
            if (request == null || !request.isForMainFrame()) return false;
            String url = request.getUrl() != null ? request.getUrl().toString() : null;
            if (ShopFragment.this.handleUrlLoading(url)) return true;
            if (ShopWebHelper.isShopDomain(url)) return false;
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtils.logError(tag, "open external browser failed: " + e.getMessage());
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Simulated progress: the 1st to 4th starts show 10, 20, 30 and 40, or the current
            // progress if higher. From the 5th start on, progress resets and shows 5.
            pageStartCount++;
            // A start after a finished page begins a new navigation, so its progress restarts at 0
            // with no stale runnables.
            if (pageFinished) {
                resetProgress();
            }
            if (pageStartCount <= 4) {
                setProgressBar(Math.max(progress, Math.min(pageStartCount * 10, 60)));
            } else {
                resetProgress();
                setProgressBar(Math.max(progress, 5));
            }
            // Every start, including redirects, restarts the 12-second timeout.
            scheduleTimeoutCheck();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageFinished = true;
            finishLoading();
            // The back button's dimming is refreshed only here, once each page finishes.
            updateBackButtonAlpha();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors show the network toast and stop the bar; subresource failures
            // are ignored.
            if (request != null && request.isForMainFrame()) {
                ToastUtil.showToast(getString(R.string.network_error));
                finishLoading();
            }
        }
    }

    private class ShopDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Downloads are handed to whatever activity views the URL instead of being fetched
                // by the WebView.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtils.logError(tag, "download open failed: " + e.getMessage());
            }
        }
    }
}
