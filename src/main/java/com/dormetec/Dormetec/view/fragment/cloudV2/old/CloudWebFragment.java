/*
 * Shows a web page in an embedded WebView with its own back button and title, and hides the shared
 * title and bottom bars. standardLoad drives the setup by calling loadPage, which wires the title
 * bar back handler, download handling, settings, the page load and the progress and title
 * callbacks. It then installs a URL router that keeps http links in the view and sends other
 * schemes to an outside activity through startBrowsableActivity. onDestroy detaches the title bar
 * listener and reports the close to closeListener.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.old;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

@ContentView(R.layout.fragment_cloud_web)
public class CloudWebFragment extends BaseFragment {
    private String url;
    @ViewInject(R.id.xWalkView)
    WebView xWalkView;
    @ViewInject(R.id.proBar)
    ProgressBar proBar;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView mTitle;
    /**
     * Notified from onDestroy, but only when the title bar itb is present.
     */
    public IEventClose closeListener;

    private String logTag = getClass().getSimpleName();

    @Override
    public void returnLoad(boolean isFromSubFragment) {

    }

    private void loadPage(String url) {
        //set the listener
        itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                // Back first walks the page's own history; only when no history is left does it
                // fall through to the fragment-level back action.
                if (xWalkView.canGoBack()) {
                    xWalkView.goBack();
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
        xWalkView.setDownloadListener(new MyWebViewDownLoadListener());

        //set the WebSettings
        WebSettings webSettings = xWalkView.getSettings();
        // A wide viewport with overview mode makes pages built for wide screens start zoomed out
        // to fit the view width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //set the loadUrl
        xWalkView.loadUrl(url, null);

        // add the chromeClient
        xWalkView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress callback shows the bar again if an earlier page hid it on
                // finishing, so a new navigation shows progress again.
                if (proBar.getVisibility() == View.GONE) {
                    proBar.setVisibility(View.VISIBLE);
                }
                proBar.setProgress(newProgress);
                if (newProgress == 100) {
                    proBar.setVisibility(View.GONE);
                }
                xWalkView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setText(title);
            }
        });

        xWalkView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logDebug(logTag, "URL " + url);
                try {
                    // indexOf(...) == 0 is a prefix test. The first two schemes are handed off
                    // only when their app package is installed. Otherwise nothing happens, and
                    // because the method returns true, the WebView does not try to load them
                    // either.
                    if (url.indexOf("openapp.jdmobile") == 0) {//jd
                        if (CommonUtil.isAppInstalled(getActivity(), "com.jingdong.app.mall")) {
                            startBrowsableActivity(url);
                        }
                    } else if (url.indexOf("weixin") == 0) {//weixin
                        if (CommonUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            startBrowsableActivity(url);
                        }

                    } else if (url.indexOf("tmall://page.tm") == 0) {//tmall
                        startBrowsableActivity(url);

                    } else if (url.indexOf("tbopen://") == 0) {//taobao
                        startBrowsableActivity(url);
                    } else if (!url.startsWith("http")) {
                        LogUtils.logDebug(logTag, "Start Other");
                        startBrowsableActivity(url);
                    } else {
                        view.loadUrl(url);
                    }
                } catch (Exception ignored) {
                }
                // Exceptions from the hand-off, such as no activity resolving the intent, are
                // swallowed above. Because every case returns true, the WebView never navigates on
                // its own; each http load goes through view.loadUrl.
                return true;
            }
        });
    }

    private void startBrowsableActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With no explicit component or selector, the intent resolves only through its data and
        // categories, so it reaches activities that accept browsable VIEW intents for that URI.
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            LogUtils.logDebug("tag", "url=" + url);
            LogUtils.logDebug("tag", "userAgent=" + userAgent);
            LogUtils.logDebug("tag", "contentDisposition=" + contentDisposition);
            LogUtils.logDebug("tag", "mimetype=" + mimetype);
            LogUtils.logDebug("tag", "contentLength=" + contentLength);
            // This fragment does not save downloads; after logging the details, it opens the URL
            // in an outside activity.
            startBrowsableActivity(url);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (itb != null) {
            itb.setTitleBarListener(null);
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void standardLoad() {
        loadPage(url);
        // The shared bars are hidden, and the fragment supplies its own back button and a title
        // that onReceivedTitle fills in once the page reports one.
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        mTitle.setText("");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }
}
