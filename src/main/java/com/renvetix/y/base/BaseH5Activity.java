package com.renvetix.y.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.utils.Navigator;
import com.renvetix.via.R;

/**
 * A web page: title from the extra "name", address from the extra "url"; back closes it.
 */
public class BaseH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ((TextView) findViewById(R.id.title_bar_text)).setText(getIntent().getStringExtra("name"));
        // tv_user acts as the back button on this page; it finishes the activity through
        // Navigator.
        findViewById(R.id.tv_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.finishActivity(BaseH5Activity.this);
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        // The map page of the unlock records draws with JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // getStringExtra returns null when the "url" extra is absent, and that null is passed
        // straight to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
