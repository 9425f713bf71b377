/*
 * Shows a web page in a WebView under a title bar whose colour comes from the optional
 * "titleColor" extra. onCreate reads that colour, builds the views, then checks connectivity once.
 * With a connection, initWebView configures the WebView and loads the "url" extra; without one,
 * the WebView is hidden and a no-network panel is shown. The chrome client feeds page progress
 * into updateProgress and copies the page title into the title bar. The view client sends
 * non-http(s) links to external apps and cancels loads on SSL errors. Lifecycle callbacks pause,
 * resume and destroy the WebView.
 */
package com.ixvetix.weather;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import com.ixvetix.weather.utils.AppUtils;

public class RecordNumWebViewActivity extends Activity {

	private WebView webView;
	ProgressBar progressBar;
	TextView titleText;
	/**
	 * Hands each download URL to an external app through ACTION_VIEW instead of downloading inside
	 * the WebView; if no app can open it, the stack trace is printed and nothing else happens.
	 */
	private class ExternalDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
			Uri address = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, address);
			try {
				RecordNumWebViewActivity.this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 初始化所有UI
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setIndeterminate(false);
		titleText = (TextView) findViewById(R.id.title_name);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordNumWebViewActivity.this.finish();
			}
		});
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);

		// Relies on titleColor having been read in onCreate before this runs. Color.parseColor
		// throws IllegalArgumentException on a string it cannot parse, such as "green" without a
		// leading '#'.
		if (StringHelper.isEmpty(titleColor)) {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.title_green));
		} else {
			titleLayout.setBackgroundColor(Color.parseColor(titleColor));
		}
	}

	/**
	 * 初始化WebView
	 */

	private void initWebView() {
		webView.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(false);// 不支持放大缩小
		webSettings.setUseWideViewPort(true);// 使用宽视口
		webSettings.setLoadWithOverviewMode(true);
		// Network images stay blocked until onPageFinished lifts the block, so the page text
		// renders before its images.
		webSettings.setBlockNetworkImage(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);

		// DOM storage is switched off here and on again a few lines below; the later call wins, so
		// DOM storage ends up enabled.
		webSettings.setAppCacheEnabled(false);
		webSettings.setDomStorageEnabled(false);
		// setMixedContentMode exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		// 移除内建的js接口
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setDownloadListener(
				new RecordNumWebViewActivity.ExternalDownloadListener());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// 页面加载完成后再加载网络图片
				view.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
										   SslError error) {
				// SSL错误时取消加载
				handler.cancel();
				Toast.makeText(RecordNumWebViewActivity.this, "网络环境有风险",
						Toast.LENGTH_LONG).show();
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Any scheme other than http or https is opened by an external app. Catching
				// Exception also covers ActivityNotFoundException. Only the weixin pay link adds a
				// toast when no app handles it.
				if (!(url.startsWith("http://") || url.startsWith("https://"))) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					if (url.startsWith("weixin://wap/pay?")) {
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(RecordNumWebViewActivity.this, "请安装微信客户端",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// True keeps the WebView from trying to load a scheme it cannot handle.
					return true;
				} else if (url.contains("doudoubird")
						|| url.contains("birddudu")
						|| url.contains("aisoutv")
						) {
					// URLs containing any of the three listed substrings are loaded explicitly and
					// return true. Other http(s) URLs return false, so the WebView loads them
					// itself; both paths stay in this WebView.
					view.loadUrl(url);
					return true;
				} else {
					return false;
				}
			}
		});
		WebChromeClient webChromeClient = new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Runs on every progress change, from 0 to 100.
				updateProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Replaces the title bar text with each title the page reports.
				titleText.setText(title);

			}
		};
		webView.setWebChromeClient(webChromeClient);
		Intent intent = getIntent();
		String strUrl = intent.getStringExtra("url");
		webView.loadUrl(strUrl);
	}


	public void updateProgress(int progress) {
		// The bar is hidden at 0 and at the maximum of 100 and shown for anything in between; for
		// example, 45 shows a bar at 45%.
		if (progress == progressBar.getMax()||progress==0) {
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}

		// The value is stored even while the bar is hidden.
		progressBar.setProgress(progress);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		// Applies the closing animation to the finish call above.
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
	}

	/**
	 * Sampled only once in onCreate; it is not rechecked later.
	 */
	boolean hasNetwork = false;

	String titleColor = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setStatusBarColorAndStyle(this, -1, true);
		setContentView(R.layout.activity_recordnum_web);
		if (getIntent().hasExtra("titleColor")) {
			titleColor = getIntent().getStringExtra("titleColor");
		}
		// Must run after titleColor is set, because initViews reads it.
		initViews();
		hasNetwork = NetworkUtil.isNetworkAvailable(this);
		if (hasNetwork) {
			initWebView();
			// Shown before any progress arrives; the first onProgressChanged at 0 or 100 hides it
			// again.
			progressBar.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			LinearLayout llNoNetwork = (LinearLayout) findViewById(R.id.ll_nonetwok);
			llNoNetwork.setVisibility(View.VISIBLE);
			TextView tvText = (TextView) findViewById(R.id.tv_text);
			tvText.setText("无网络，请检查网络状态！");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is assigned in initViews in both onCreate branches, so it is non-null here even
		// when there is no network.
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers is global and pauses JavaScript timers for every WebView in the process, so
		// it must be matched by resumeTimers in onResume.
		webView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}
}
