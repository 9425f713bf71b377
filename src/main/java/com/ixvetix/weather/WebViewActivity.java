/*
 * Hosts a single web page screen. It reads a URL or an HTML snippet, plus title, share and header
 * options, from the launching Intent, configures a WebView, and shows either the page or an error
 * layout depending on connectivity and the load callbacks. A custom WebViewClient keeps links to
 * the app's own hosts in place, sends other web links to a new instance of this screen, and hands
 * other schemes and downloads to the system. A JavaScript bridge lets pages open the native login
 * screen, share an invitation or reveal the share button, and the login result comes back through
 * onActivityResult with request code 112. The pageUrl, loadFailed and pageShown fields are shared
 * between the client callbacks, the bridge and the click handlers.
 */
package com.ixvetix.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.accounts.activity.LoginActivity;
import com.ixvetix.weather.share.ShareActivityFix;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.NetworkUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvetix.weather.utils.StringHelper;

public class WebViewActivity extends Activity implements View.OnClickListener {
    // 标题栏
    private View titleBar;
    private TextView titleView;
    private ImageView shareButton;
    // 内容页
    private WebView webView;
    LinearLayout errorLayout;
    ProgressBar progressBar; // 顶部的进度条
    private boolean pageShown; // 展示的页面是否已经加载完成


    /**
     * Last zoom factor reported by onScaleChanged; it stays 0 until the page first changes scale.
     */
    float scale;
    /**
     * Set once shouldOverrideUrlLoading sees a web link to a host that isOwnHost rejects; nothing
     * clears it afterwards.
     */
    boolean urlOverridden;
    /**
     * Title passed by the launcher under KEY_TITLE; when non-empty it pins the title bar, and
     * titles reported by pages are ignored.
     */
    String pageTitleExtra = "";
    String pageTitle = "";
    /**
     * Launch URL, fixed after onCreate; isTrustedPage compares against it and the share button
     * shares it, even after in-page navigation.
     */
    String url = "";

    /**
     * Raised by an error callback during a load and consumed by the next onPageFinished, which
     * picks the error layout and then clears it.
     */
    private boolean loadFailed = false;

    private boolean shareEnabled = false;//扩展分享功能
    private String shareTitle = "";//分享标题
    private String shareContent = "";//分享内容
    private String shareLogo = "";//分享图标
    // The page in view, set on the UI thread and read by the bridge on its own thread.
    private volatile String pageUrl;

    /**
     * Launch timestamp taken in onCreate; effectTime defaults to 3 unless the effectTime extra is
     * given.
     */
    long startTime = 0;
    int effectTime = 3;
    /**
     * Forwarded as task_id in every share intent; nothing in this class changes it from "0".
     */
    String taskId = "0";

    boolean isHelp = false;//是否是客服帮助界面

    /**
     * Raw HTML from the content extra; when non-empty it is loaded instead of the URL.
     */
    String htmlContent = "";
    /**
     * Extra headers sent with the first URL load only; onCreate replaces this map with the one
     * from the headers extra when present.
     */
    Map<String, String> requestHeaders = new HashMap<>();
    /**
     * JavaScript body run each time page progress reaches 100; when empty, nothing is injected.
     */
    String postScript = "";

    /**
     * 配置WebView
     *
     * @param url
     */
    private void configureWebView(String url) {

        // All settings are applied before the bridge, the clients and the load at the end, so the
        // first request already runs with them; the url parameter, not the field, decides what
        // loads.
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE sends every request to the network, and with the app cache also disabled
        // below, pages are not served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open（） 默认为false
        webSettings.setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成xss漏洞
        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setAppCacheEnabled(false);//是否使用缓存
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 支持http和https混合（5.0新增） (5.0之前默认支持): http images and media load on an https
        // page, http scripts don't, as they would reach the bridge below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //删除searchBoxJavaBridge_漏洞接口，rom.addJavascriptInterface(searchBoxJavaBridge_, "searchBoxJavaBridge_");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Pages reach the bridge as window.AndroidWebView; the three names removed just before it
        // are dropped so they are not exposed alongside it.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.addJavascriptInterface(new  JavascriptBridge(this),"AndroidWebView");

        webView.setWebViewClient(new WebViewClient() {
            // Becomes true after the first onPageFinished and stays true, so once any page has
            // finished, later errors no longer swap in the error layout.
            boolean pageFinished = false;

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Whether an error callback set loadFailed earlier in this load decides which view
                // is shown; resetting it afterwards lets the next load start clean.
                progressBar.setVisibility(View.GONE);
                if (!loadFailed) {
                    pageShown = true;
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                loadFailed = false;
                pageFinished = true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                // Records the address being loaded so isTrustedPage checks bridge calls against
                // the current page rather than the launch URL.
                pageUrl = url;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // -1 is WebViewClient.ERROR_UNKNOWN; such errors leave the page as it is.
                if (errorCode == -1) return;
                if (!pageFinished) {
                    loadFailed = true;
                    pageShown = false;
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the request that failed the certificate check; there is no
                // prompt to proceed, only a long toast.
                handler.cancel();// Android默认的处理方式

                Toast.makeText(WebViewActivity.this, "网络环境有风险", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {

                super.onScaleChanged(view, oldScale, newScale);
                scale = newScale;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (!isOwnHost(url)) {
                        urlOverridden = true;
                        // When the last touch has no extra, such as when no link or image was hit,
                        // returning false lets this WebView load the URL itself instead of opening
                        // a new screen.
                        WebView.HitTestResult result = view.getHitTestResult();
                        if (result != null) {
                            String extra = result.getExtra();
                            if (extra == null) return false;
                            result.getType();
                            if (shareEnabled) {
                                // Starting from the application context relies on the
                                // FLAG_ACTIVITY_NEW_TASK the starters set. With sharing on, the
                                // new screen gets only the logo; its title and share texts are
                                // empty, so its own onReceivedTitle fills them from the page.
                                startWebViewWithShare(App.getAppContext(), url, "",
                                        true, "", "", shareLogo);
                            } else {
                                startWebViewWithTitle(App.getAppContext(), url, "");
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        // Own hosts stay in this screen, so its history and back navigation cover
                        // them.
                        view.loadUrl(url);
                    }
                } else {
                    try {
                        // Non-web schemes go to whatever app handles them; if none does, the
                        // exception is only printed and the page stays.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources don't replace the page.
                if (!request.isForMainFrame()) {
                    return;
                }
                // ERROR_UNKNOWN is skipped here, as in the older overload above; getErrorCode is
                // only read from API 23 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && error != null && error.getErrorCode() == ERROR_UNKNOWN) {
                    return;
                }
                if (!pageFinished) {
                    loadFailed = true;
                    pageShown = false;
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        /**
         * 下载链接交给系统打开
         */
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    // Downloads are not saved by this screen: the URL is opened by whatever app
                    // handles ACTION_VIEW for it, and if none does, the failure is dropped
                    // silently.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                updateProgress(progress);
                // The script is wrapped in an immediately invoked function so its var declarations
                // stay out of the page's global scope; it runs again whenever a later navigation
                // also reaches 100.
                if (progress == 100 && !StringHelper.isEmpty(postScript)) {
                    view.loadUrl("javascript:(function() {" + postScript + "})();");
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {

                super.onReceivedTitle(webView, title);

                // Share texts fall back to the page title only when the launcher gave neither.
                // shareContent is non-empty after the first title because of its fixed wording, so
                // later titles never replace them.
                if (shareEnabled && StringHelper.isEmpty(shareContent) && StringHelper.isEmpty(shareTitle)) {
                    shareTitle = title;
                    shareContent = "我正在看【" + title + "】，分享给你，一起看吧！";
                }

                // A title passed by the launcher wins; otherwise the bar follows each page's
                // reported title.
                if (StringHelper.isEmpty(pageTitleExtra)) {
                    pageTitle = title;
                    titleView.setText(title);
                }
            }

        });

        if (!StringHelper.isEmpty(htmlContent)) {
            // HTML content takes precedence over the URL; images are stretched to full width, and
            // the body gets fixed margins and a fixed font size, loaded with a null base URL.
            final String webContent = "<html><header><style type=\"text/css\"> img {width:100%;height:auto;}" +
                    "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:37px;}" +
                    "</style></header>" + htmlContent + "</body></html>";
            webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
        } else if (!StringHelper.isEmpty(url)) {
            // Headers go only on this first request; links followed later load without them.
            if (null != requestHeaders && requestHeaders.size() > 0) {
                webView.loadUrl(url, requestHeaders);
            } else {
                webView.loadUrl(url);
            }
        }

    }

    private static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        if (labels.length < 2) return false;
        String domain = labels[labels.length - 2];
        return domain.equals("doudoubird") || domain.equals("birddudu");
    }

    /** The bridge answers the app's own hosts and the host this screen was opened on, not pages a link led to. */
    private boolean isTrustedPage() {
        String page = pageUrl == null ? url : pageUrl;
        String host = Uri.parse(page).getHost();
        return isOwnHost(page) || host != null && host.equals(Uri.parse(url).getHost());
    }

    private void startShare(String title, String content, String image,
                            String url, int shareType) {
        // Packs the share for ShareActivityFix; the link goes in url, and one extra joins the
        // content and the link into a single text.
        Intent intent = new Intent();
        intent.putExtra("task_id", this.taskId);
        intent.putExtra("image", image);
        intent.putExtra("share_type", shareType);
        intent.putExtra("content", content);
        intent.putExtra("url", url);//分享的链接
        intent.putExtra("title", title);
        intent.putExtra("weibo_content", content + "   点击链接" + url);
        intent.putExtra("thumbnail", false);
        intent.putExtra("qq_only_share_pic", false);

        intent.setClass(this, ShareActivityFix.class);
        this.startActivity(intent);
    }

    public static void startWebView(Context context, String url) {
        WebViewActivity.startWebViewWithTitle(context, url, "");
    }

    public static void startWebViewWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK is needed because callers may pass a non-Activity context, as
        // shouldOverrideUrlLoading does with the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        context.startActivity(intent);
    }

    public static void startWebViewWithShare(Context context, String url, String title,
                                             boolean share, String shareTitle, String shareContent, String shareLogo) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        // Empty share title and content make the new screen's onReceivedTitle fill them from the
        // page.
        intent.putExtra("KEY_SHARE", share);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_content", shareContent);
        intent.putExtra("share_logo", shareLogo);
        context.startActivity(intent);
    }

    public static void startWebViewWithHeaders(Context context, String url, String title, Map<String, String> headers, String postJs) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_TITLE", title);
        if (null != headers && headers.size() > 0) {
            // HashMap is Serializable, but any Map that is not throws ClassCastException here;
            // empty maps and empty scripts are left out so onCreate keeps its defaults.
            intent.putExtra("headers", (Serializable) headers);
        }
        if (!StringHelper.isEmpty(postJs)) {
            intent.putExtra("postJs", postJs);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the closing screen uses the slide animations instead of
        // the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * WebView与主程序交互交互的
     * JavascriptBridge
     */
    private class JavascriptBridge {
        /**
         * The context argument is not kept; the bridge reaches the activity through the enclosing
         * instance.
         */
        public JavascriptBridge(Context context) {
        }

        @JavascriptInterface
        public void gotoNativeLoginPage(String jsonParams) {
            // The JSON argument is ignored; 112 is the request code onActivityResult waits for.
            if (!isTrustedPage()) return;
            Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
            startActivityForResult(intent, 112);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        @JavascriptInterface
        public void invitationCallback(String jsonParams) {
            // Both inviteCode and link must be present, otherwise nothing happens, and malformed
            // JSON is only printed. The invite code becomes the share text and the app name the
            // title, with no image.
            if (isTrustedPage() && !StringHelper.isEmpty(jsonParams)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonParams);
                    if (jsonObject.has("inviteCode") && jsonObject.has("link")) {
                        String inviteCode = jsonObject.getString("inviteCode");
                        String link = jsonObject.getString("link");//分享的链接
                        String title = getResources().getString(R.string.app_name);
                        String content = inviteCode;
                        String image = "";
                        startShare(title, content, image, link, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 系统分享回调，显示分享按钮
         * @param jsonParams
         */
        @JavascriptInterface
        public void showShareCallback(String jsonParams) {
            // Any non-empty argument shows the button; its content is not read.
            if (!StringHelper.isEmpty(jsonParams)){
                // Bridge calls come on the WebView's own thread; the button is changed on the UI thread.
                runOnUiThread(() -> {
                    if (null != shareButton){
                        shareButton.setBackgroundResource(R.drawable.default_share);
                        shareButton.setVisibility(View.VISIBLE);
                        // Clicks go to onClick, which shares the launch URL rather than the page
                        // in view.
                        shareButton.setOnClickListener(WebViewActivity.this::onClick);
                    }
                });
            }
        }

        @JavascriptInterface
        public void callAndroidAction(String jsonParams) {
        }
    }

    /*每次获取资源时都按默认配置更新*/
    @Override
    public Resources getResources() {
        // Each call applies a fresh default Configuration to the shared Resources, so settings
        // such as font scale return to their defaults every time resources are read.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login sets the static flag on MainActivity, broadcasts the login action
        // with webViewLogin true, and closes this screen; other results leave it open.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            MainActivity.hasPendingTab = true;
            Intent intent = new Intent("com.ixvetix.weather.action.login.success");
            intent.putExtra("webViewLogin",true);
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back walks the page history first and closes the screen only when there is none.
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    System.currentTimeMillis();
                    finish();
                }
                break;
            case R.id.btn_share:
                // In help mode the same button opens the feedback screen instead of sharing.
                if (isHelp) {
                    Intent intent = new Intent(this, FeedBackActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    // With no share title, the page title is used; the shared link is always the
                    // launch URL, not the page currently shown.
                    if (StringHelper.isEmpty(shareTitle))
                        shareTitle = pageTitle;
                    startShare(shareTitle, shareContent, shareLogo, url, 2);
                }
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, so it comes before setContentView inflates one;
        // it lets the whole document be drawn rather than just the visible part.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);

        setContentView(R.layout.common_detail_page);
        startTime = System.currentTimeMillis();

        Intent intent = getIntent();
        // Every extra is optional; a missing one keeps the field's initial value.
        if (intent.hasExtra("KEY_URL")) {
            url = intent.getStringExtra("KEY_URL");
        }
        if (intent.hasExtra("KEY_TITLE")) {
            pageTitleExtra = intent.getStringExtra("KEY_TITLE");
        }

        if (intent.hasExtra("effectTime")) {
            effectTime = intent.getIntExtra("effectTime", 3);
        }

        if (intent.hasExtra("isHelp")) {
            isHelp = intent.getBooleanExtra("isHelp", false);
        }
        if (intent.hasExtra("content")) {
            htmlContent = intent.getStringExtra("content");
        }
        if (intent.hasExtra("headers")) {
            requestHeaders = (Map<String, String>) intent.getSerializableExtra("headers");
        }
        if (intent.hasExtra("postJs")) {
            postScript = intent.getStringExtra("postJs");
        }

        if (intent.hasExtra("KEY_SHARE")){
            shareEnabled = intent.getBooleanExtra("KEY_SHARE", false);
        }
        if (intent.hasExtra("share_title")){
            shareTitle = intent.getStringExtra("share_title");
        }
        if (intent.hasExtra("share_content")){
            shareContent = intent.getStringExtra("share_content");
        }
        if (intent.hasExtra("share_logo")){
            shareLogo = intent.getStringExtra("share_logo");
        }

        shareButton = (ImageView) findViewById(R.id.btn_share);
        // Button setup runs in order and later steps win: sharing shows the share icon, help mode
        // switches to the contact icon even when sharing is off, and the ad channel check below
        // can still hide the button.
        if (shareEnabled){
            shareButton.setBackgroundResource(R.drawable.default_share);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        if (isHelp) {
            shareButton.setOnClickListener(this);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setBackgroundResource(R.drawable.default_contact);
        }

        String adChannel = AppUtils.getAdChannel(this);
        // For that one channel, the button is hidden whatever the steps above decided.
        if (!StringHelper.isEmpty(adChannel) && adChannel.equals("xiaodu")) {
            shareButton.setVisibility(View.GONE);
        }

        titleBar = (View) findViewById(R.id.title_bar);//标题栏
        titleBar.findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);

        if (!StringHelper.isEmpty(pageTitleExtra)) {
            pageTitle = pageTitleExtra;
            titleView.setText(pageTitle);
        }

        progressBar = (ProgressBar) findViewById(R.id.howir_progress);//内容页加载的进度条
        // Max is 100 to match WebChromeClient progress, which updateProgress compares against.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);

        webView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);

        boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(this);
        // When offline, configureWebView is never called, so no client is attached, no load is
        // attempted, and the error layout stays.
        if (isNetworkConnected) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            configureWebView(url);
        } else {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: page history first, then finish, matching the title
        // bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()){
                webView.goBack();
            } else {
                System.currentTimeMillis();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers act on all WebViews in the process, not just this one;
        // because the screen going away pauses before the next one resumes, the visible screen
        // ends up with timers running.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    public void updateProgress(int progress) {
        // Shown only for progress 1 to 99; at 0 or at the maximum of 100 it becomes INVISIBLE,
        // keeping its layout space. For example, 45 shows the bar and 100 hides it.
        if (progress != progressBar.getMax() && progress != 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
        progressBar.setProgress(progress);
    }

}
