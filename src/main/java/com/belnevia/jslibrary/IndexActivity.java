package com.belnevia.jslibrary;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnevia.jslibrary.sp.ShareprefenceUtil;

/**
 * The page of a hybrid (JS) app: loads the local page given as extra "html", under the title
 * given as "titletext", with the server's login cookies that ShareprefenceUtil saved.
 */
public class IndexActivity extends Activity {

    /**
     * Prefix of the domain attribute in a saved cookie. It is matched case-sensitively, after each
     * part is trimmed.
     */
    private static final String DOMAIN = "domain=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        setTitle(getIntent().getStringExtra("titletext"));
        // Cookies are set before loadUrl below, so the page's first request can already carry
        // them.
        setServerLoginCookies();

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("html"));
    }

    private void setServerLoginCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // One setCookie call per saved cookie. With none saved, the page loads without them.
        for (String cookie : ShareprefenceUtil.getServerLoginCookies(this)) {
            cookieManager.setCookie(domainUrl(cookie), cookie);
        }
    }

    /** The URL of the domain that a saved cookie ("name=value;domain=...;path=...;") names. */
    private static String domainUrl(String cookie) {
        // Stays empty when the cookie has no domain part.
        String domain = "";
        for (String part : cookie.split(";")) {
            part = part.trim();
            // When several domain parts appear, the last one wins.
            if (part.startsWith(DOMAIN)) {
                domain = part.substring(DOMAIN.length());
            }
        }
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        // The whole cookie string, with its own domain and path attributes, is passed as the value
        // for this URL.
        return "http://" + domain;
    }
}
