/*
 * Shows a page in a WebView with a title bar and a back button. The title comes from the tagKey
 * extra and the address from the webviewTag extra. Links open inside the same WebView, and back
 * steps through its history before closing the activity.
 */
package app.vsg3.com.hsgame.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.config.AppConfig;

/**
 * 应用内浏览器: extras "tag_webview" 为地址, "tag" 为标题.
 */
public class WebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_layout);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.top_title_name)).setText(extras == null ? null : extras.getString(AppConfig.tagKey));
        findViewById(R.id.content_back_imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webview_content);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        if (extras != null) {
            webView.loadUrl(extras.getString(AppConfig.webviewTag));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
