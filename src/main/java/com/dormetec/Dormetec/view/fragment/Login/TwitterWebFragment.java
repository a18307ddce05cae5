/*
 * Hosts a WebView for the Twitter sign-in flow and hands the OAuth result back through EventBus.
 * createWithUrl builds the fragment and stores its url, and standardLoad hides the host bars and
 * loads that url with JavaScript on. Every navigation passes through shouldOverrideUrlLoading. A
 * URL starting with twittersdk is parsed for oauth_token and oauth_verifier, posted as a
 * TwitterOauthToken event and the host goes back, while any other URL is loaded in the same view.
 * onDestroy removes the title bar listener and fires closeEvent.
 */
package com.dormetec.Dormetec.view.fragment.Login;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.event.TwitterOauthToken;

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
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;

import com.dormetec.Dormetec.view.base.TitleBarListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_vido_web_fragment)
public class TwitterWebFragment extends BaseFragment {
    @ViewInject(R.id.wv_vido)
    WebView xWalkView;
    @ViewInject(R.id.base_back)
    ImageView back;
    @ViewInject(R.id.base_title)
    TextView mTitle;
    @ViewInject(R.id.xwalk_Probar)
    ProgressBar proBar;
    private String url;
    public IEventClose closeEvent;
    private String logTag = getClass().getSimpleName();

    /**
     * clazz must be TwitterWebFragment or a subclass with a public no-argument constructor, since
     * it is created by reflection and then cast to set url.
     */
    public static BaseFragment createWithUrl(FragmentHost itb, Class<?> clazz, String url) {
        BaseFragment bindFragment = null;
        try {
            bindFragment = (BaseFragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        bindFragment.itb = itb;
        ((TwitterWebFragment) bindFragment).url = url;
        return bindFragment;
    }

    @Override
    public void returnLoad(boolean needRefresh) {
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void standardLoad() {
        // The page starts loading before the bars are hidden and the title is cleared; mTitle is
        // later filled from the page's own title.
        initWebView(url);
        itb.setTitleBarVisibility(View.GONE);
        itb.setBottomBarVisibility(View.GONE);
        mTitle.setText("");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow in the layout makes the same FragmentUtils.setBackEnabled(false)
                // call that host back uses once the web history is empty.
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    private void initWebView(String url) {
        // Host back first walks the WebView history and leaves through FragmentUtils only when
        // there is nothing left to go back to.
        itb.setTitleBarListener(new TitleBarListener(){

            @Override
            public void onBack() {
                if (!xWalkView.canGoBack()) {
                    FragmentUtils.setBackEnabled(false);
                } else {
                    xWalkView.goBack();
                }
            }

        });
        xWalkView.setDownloadListener(new MyWebViewDownLoadListener());
        WebSettings settings = xWalkView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        xWalkView.loadUrl(url, null);
        xWalkView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is made visible on any progress report and hidden at 100, so it shows
                // again when the next page starts loading.
                if (proBar.getVisibility() == View.GONE) {
                    proBar.setVisibility(View.VISIBLE);
                }
                proBar.setProgress(progress);
                //网页加载完毕时隐藏该进度条
                if (progress == 100) {
                    proBar.setVisibility(View.GONE);
                }
                xWalkView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //设置标题
                mTitle.setText(title);
            }
        });
        xWalkView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the callback URL carries the OAuth credentials, so it is not logged
                LogUtils.logDebug(logTag,"URL "+(url != null && url.startsWith("twittersdk") ? "twittersdk callback" : url));
                try {
                    // Extracts by fixed offsets: 12 and 15 are the lengths of oauth_token= and
                    // oauth_verifier=. For a callback ending in
                    // ?oauth_token=abc&oauth_verifier=xyz, the token is abc, read up to the first
                    // ampersand, and the verifier is xyz, read to the end. This needs oauth_token
                    // before the first ampersand and oauth_verifier last; a parse error is caught
                    // and ignored.
                    if (url.startsWith("twittersdk")) {
                        String token = url.substring(url.indexOf("oauth_token=")+12,url.indexOf("&"));
                        LogUtils.logDebug(logTag,"oauth_token received");
                        String verity = url.substring(url.indexOf("oauth_verifier=")+15,url.length());
                        LogUtils.logDebug(logTag,"oauth_verifier received");
                        EventBusUtils.post(new TwitterOauthToken(token, verity));
                        itb.goBack();
                    } else {
                        // Other URLs load in this same WebView rather than an outside browser;
                        // returning true tells WebView the app handled the navigation.
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {

                }
                return true;

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the host from calling back into this destroyed WebView;
        // closeEvent fires only while the host is still set.
        if (itb != null) {
            itb.setTitleBarListener(null);
            if (closeEvent != null) {
                closeEvent.onClose();
            }
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            LogUtils.logDebug("tag", "url=" + url);
            LogUtils.logDebug("tag", "userAgent=" + userAgent);
            LogUtils.logDebug("tag", "contentDisposition=" + contentDisposition);
            LogUtils.logDebug("tag", "mimetype=" + mimetype);
            LogUtils.logDebug("tag", "contentLength=" + contentLength);
            // Downloads are not handled here; the URL is handed to whichever app handles
            // ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
