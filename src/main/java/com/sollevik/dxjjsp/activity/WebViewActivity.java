/*
 * Fills the activity_webview layout from the starting intent's extras; clicking its title_mv view
 * closes the screen and returns to the one beneath.
 */
package com.sollevik.dxjjsp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollevik.dxjjsp.R;

/**
 * Shows the page of the "link" extra under the title of the "KEY" extra.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.title_tv_center)).setText(getIntent().getStringExtra("KEY"));
		findViewById(R.id.title_mv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = findViewById(R.id.webview);
		// Without a WebViewClient, links followed inside the page would be handed to another app
		// instead of loading in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
