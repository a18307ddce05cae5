package com.dormetec.Dormetec.view.fragment.cloudV2.old;

import utils.DeviceUtil;
import utils.LoadingHelper;
import utils.Logger2;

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

/**
 * Web page for url with the title and bottom bars hidden. The page title is shown in this layout's
 * own header.
 */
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
    public IEventClose closeListener;

    private String logTag = getClass().getSimpleName();

    @Override
    public void returnLoad(boolean isFromSubFragment) {

    }

    /**
     * Both clients are set in the same main-thread call as loadUrl, so they are in place before
     * its callbacks arrive.
     */
    private void loadPage(String url) {
        //set the listener
        itb.setTitleBarListener(new TitleBarListener() {
            @Override
            public void onBack() {
                // Back steps through the web history first and leaves the fragment only when there
                // is none.
                if (xWalkView.canGoBack()) {
                    xWalkView.goBack();
                } else {
                    LoadingHelper.goBack(false);
                }
            }
        });
        // Downloads are not saved here; they are handed to an outside app through a VIEW intent.
        xWalkView.setDownloadListener(new MyWebViewDownLoadListener());

        //set the WebSettings
        WebSettings webSettings = xWalkView.getSettings();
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
                // The bar reappears on each new load and hides again at 100. The web view becomes
                // visible on the first progress update.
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
            // Always returns true, so the WebView never navigates by itself. http(s) links are
            // reloaded here and other schemes go to outside apps. The first two schemes open only
            // if their package is installed, otherwise the link is dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.d(logTag, "URL " + url);
                try {
                    if (url.indexOf("openapp.jdmobile") == 0) {//jd
                        if (DeviceUtil.isAppInstalled(getActivity(), "com.jingdong.app.mall")) {
                            startBrowsableActivity(url);
                        }
                    } else if (url.indexOf("weixin") == 0) {//weixin
                        if (DeviceUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
                            startBrowsableActivity(url);
                        }

                    } else if (url.indexOf("tmall://page.tm") == 0) {//tmall
                        startBrowsableActivity(url);

                    } else if (url.indexOf("tbopen://") == 0) {//taobao
                        startBrowsableActivity(url);
                    } else if (!url.startsWith("http")) {
                        Logger2.d(logTag, "Start Other");
                        startBrowsableActivity(url);
                    } else {
                        view.loadUrl(url);
                    }
                } catch (Exception ignored) {
                }
                return true;
            }
        });
    }

    /**
     * BROWSABLE limits the match to activities that accept links from a browser.
     */
    private void startBrowsableActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Logger2.d("tag", "url=" + url);
            Logger2.d("tag", "userAgent=" + userAgent);
            Logger2.d("tag", "contentDisposition=" + contentDisposition);
            Logger2.d("tag", "mimetype=" + mimetype);
            Logger2.d("tag", "contentLength=" + contentLength);
            startBrowsableActivity(url);
        }
    }

    /**
     * The close callback fires only when itb is set. Clearing the listener drops itb's reference
     * to this fragment.
     */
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
        // url must be set before this runs, since the page loads only here. The header title stays
        // empty until onReceivedTitle fires.
        loadPage(url);
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        mTitle.setText("");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingHelper.goBack(false);
            }
        });
    }
}
