/*
 * Shows a web page named in the launch intent inside a WebView, with a title bar, a progress bar
 * and a panel that takes the WebView's place when the device is offline or the main page fails to
 * load. launch and launchFull put the URL and title into the intent, and onCreate reads them back
 * and checks the network. Only when the device is online does setupWebView configure the WebView,
 * register the JavaScript bridge and install its clients before loading the URL. The page drives
 * the screen through callAndroidAction with the codes "0", "1" and "2".
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.R;

import java.util.Objects;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys, written by launchFull and read back in onCreate.
     */
    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_TITLE = "KEY_TITLE";

    /**
     * Panel shown in place of the WebView when there is no network at start or a main-frame load
     * fails.
     */
    LinearLayout contentLayout;

    private WebView webView;

    private View titleView;

    private TextView titleText;

    ProgressBar progressBar;

    /**
     * Title passed in the intent; when it is non-empty, titles reported by the page are not shown.
     */
    String title = "";
    private boolean loadError;
    private boolean isLoading;
    // Host of the page this screen was opened on, and the page in view (set on the UI thread, read
    // by the bridge on its own thread).
    private String openedHost;
    private volatile String pageUrl;

    /**
     * The clients set here use webView, progressBar, contentLayout and titleText, so onCreate must
     * assign all of them before calling this.
     */
    private void setupWebView(String url) {
        // Captured from the starting URL before any load, so the bridge compares every later page
        // against the first host.
        openedHost = Uri.parse(url).getHost();
        // init webView setting
        WebSettings webSetting = webView.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setDisplayZoomControls(false);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // http images and media load on an https page, http scripts don't, as they would reach the bridge.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // add java script interface
        webView.addJavascriptInterface(new JavascriptBridge(this), "AndroidWebView");

        // 解决安全问题
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs at each page start, including the navigations reloaded by
                // shouldOverrideUrlLoading, so pageUrl follows the latest page.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                isLoading = false;
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView arg0, SslErrorHandler handler, SslError arg2) {
                // Any certificate error cancels that load and shows a warning toast; the load
                // never proceeds past it.
                handler.cancel();
                Toast.makeText(WebViewActivity.this, "网络环境有风险", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true keeps it from
                // being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed images, scripts and other subresources are ignored, so only a main-frame
                // failure switches to the panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadError = true;
                isLoading = false;
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // Downloads go to whichever app handles ACTION_VIEW for the URL; if that
                    // fails, for example because no app matches, the exception is swallowed and
                    // nothing happens.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // WebView reports progress from 0 to 100, matching the max that onCreate sets on
                // the bar.
                updateProgress(i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page title is used only when the intent supplied none.
                if (StringHelper.isEmpty(WebViewActivity.this.title)) {
                    titleText.setText(title);
                }
            }
        });



        // Loaded last so the clients and bridge are in place for the first page.
        webView.loadUrl(url);
    }

    private class JavascriptBridge {

        private Context context;

        public JavascriptBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void callAndroidAction(String action) {
            // A page that a link led to on another host is not answered.
            if (pageUrl != null && !Objects.equals(openedHost, Uri.parse(pageUrl).getHost())) return;
            if (!StringHelper.isEmpty(action)) {
                if (action.equals("0")) {
                    WebViewActivity.this.finish();
                } else if (action.equals("1")) {
                    Toast.makeText(context, "注销成功", Toast.LENGTH_LONG).show();
                    WebViewActivity.this.setResult(2);
                    WebViewActivity.this.finish();
                } else if (action.equals("2")) {
                    Toast.makeText(context, "注销失败，请检查网络状态", Toast.LENGTH_LONG).show();
                }

            }


        }

    }

    /**
     * Passes an empty title, so the page's own title fills the title bar.
     */
    public static void launch(Context context, String url) {
        launchFull(context, url, false, -1, "");
    }

    public static void launchFull(Context context, String url, boolean isFullscreen, int finish_code, String windowTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, windowTitle);

        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Hides the bar at 0 and at the max and shows it otherwise; with max 100, a value of 45 shows
     * the bar at 45 and 100 hides it.
     */
    public void updateProgress(int position) {
        if (position == progressBar.getMax() || position == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(position);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The back button is the only view that registers this listener.
        if (id == R.id.web_back_bt) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_webview_layout);

        // Both values come from the extras written by launchFull.
        String url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        titleView = findViewById(R.id.title_webview);
        View view = titleView.findViewById(R.id.web_back_bt);
        view.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        if (!StringHelper.isEmpty(title)) {
            titleText.setText(title);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // A max of 100 lets updateProgress hide the bar when a load reaches 100.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);
        webView = (WebView) findViewById(R.id.web_view);
        contentLayout = (LinearLayout) findViewById(R.id.lay_content);
        // When offline at start, setupWebView is never called, so the WebView stays unconfigured
        // and nothing is loaded.
        if (!NetworkUtil.isNetworkAvailable(WebViewActivity.this)) {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            setupWebView(url);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
