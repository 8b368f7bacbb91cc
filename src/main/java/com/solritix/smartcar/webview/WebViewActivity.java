package com.solritix.smartcar.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * The app's web page screen: shows the page at the "url" extra under the "title" extra, and
 * follows its links in place. The news, mall, coupon and rule pages all open here.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		showBackButton();
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.wv_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (StringUtils.isNotEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
