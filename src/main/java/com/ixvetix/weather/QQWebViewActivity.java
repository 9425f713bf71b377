/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on and zoom off.
 * When a clicked link starts with "mqqwpa", it is handed to whatever app handles that URI through
 * ACTION_VIEW. Every other link is loaded back into the same WebView. The activity finishes as
 * soon as it stops, so leaving it, including for the external app, closes it.
 */
package com.ixvetix.weather;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class QQWebViewActivity extends AppCompatActivity {

  private WebView webView;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_qq_webview);
    webView = findViewById(R.id.qq_web_view);
    Intent intent = getIntent();
    if (intent != null) {
      // A missing extra gives null here.
      String url = intent.getStringExtra("url");
      webView.loadUrl(url);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      webView.getSettings().setSupportZoom(false);// 不支持放大缩小
      webView.getSettings().setUseWideViewPort(false);// 不支持屏幕宽，大图片缩放
      webView.getSettings().setBuiltInZoomControls(false);// no zoom
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
      webView.removeJavascriptInterface("accessibility");
      webView.removeJavascriptInterface("accessibilityTraversal");
      webView.setWebViewClient(
          new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
              if (url.startsWith("mqqwpa")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // setFlags replaces every flag already on the intent with CLEAR_TOP alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_VIEW);
                try {
                  // When no app handles the scheme, the exception is swallowed and the current
                  // page stays as it is.
                  startActivity(intent);
                } catch (ActivityNotFoundException e) {
                  // no app installed to handle this link
                }
              } else {
                view.loadUrl(url);
              }
              // Returning true stops the WebView from loading the URL on its own, which is why the
              // other branch calls loadUrl explicitly.
              return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
              // Returning null lets the WebView fetch each resource normally.
              return null;
            }
          });
    }
  }


  @Override
  protected void onStop() {
    super.onStop();
    // Because the activity finishes on stop, returning to the app never shows this page again; it
    // must be started anew.
    finish();
  }
}
