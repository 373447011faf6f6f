/*
 * The single shared instance holds at most one page. open first closes any page already shown,
 * then builds a full-screen layout with a JavaScript-enabled WebView and a close button at the top
 * end, and adds it to the activity's content. close removes the layout, destroys the WebView and
 * then reports the url to the callback.
 */
package kpcombineo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.kp.base.sdk.callback.KPCommonCallback;

import kpcombineq.StringRes;

/**
 * One web page at a time over the activity, with a close button; closing tells webCallback the
 * page's url.
 */
public class WebViewManager {
    private static WebViewManager instance;

    public KPCommonCallback webCallback;
    public FrameLayout layout;
    public WebView webView;
    public String url;

    public static WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public void open(Activity activity, String url, KPCommonCallback callback) {
        // Closing first means the previous page's callback hears its url before the new page's
        // fields replace it.
        close();
        this.url = url;
        webCallback = callback;
        layout = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button closeButton = new Button(activity);
        closeButton.setText(StringRes.getString("kp_dialog_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void close() {
        // Repeated closes do nothing, so the callback fires once per open.
        if (layout == null) {
            return;
        }
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        webView.destroy();
        layout = null;
        webView = null;
        if (webCallback != null) {
            // The url reported is the one opened, not whatever page the user navigated to.
            webCallback.message(url);
        }
    }
}
