package com.kp.combine.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kp.combine.sdk.model.KPCombineAppData;

/**
 * The customer-service page (the login config's kefuUrl). The page can end the user's session
 * through its "KPCombine" script object: the result then carries status 1, which logs the user
 * out when the game forwards onActivityResult.
 */
public class KPCombineFeedbackActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "KPCombine");
        setContentView(webView);
        webView.loadUrl(KPCombineAppData.getInstance().feedbackUrl);
    }

    @JavascriptInterface
    public void logout() {
        setResult(RESULT_OK, new Intent().putExtra("status", 1));
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
