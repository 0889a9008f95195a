package com.belnevia.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.belnevia.widget.webkit.FileWebChomeClient;

/**
 * A WebView with a thin progress bar along its top. A plain loadUrl(url) goes to the
 * RedirectUrlListener, when set, which loads the URL its own way (with headers).
 */
public class ProgressWebView extends WebView {

    public interface RedirectUrlListener {
        void onRedirectUrl(WebView view, String url);
    }

    private static final int PROGRESS_HEIGHT_DP = 3;

    private final FileWebChomeClient chromeClient;
    private RedirectUrlListener redirectUrlListener;
    // true while the listener runs: a loadUrl(url) it makes then loads, instead of coming back to it
    private boolean redirecting;

    /**
     * The suppression is for AbsoluteLayout.LayoutParams, which WebView still uses to place child
     * views.
     */
    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The dp value is turned into pixels and truncated, e.g. 3 dp at density 2.0 gives 6 px
        // and at density 0.75 gives 2 px.
        int height = (int) (PROGRESS_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // x 0 and y 0 pin the bar to the top left of the page, across the full width.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        chromeClient = new FileWebChomeClient(progressBar);
        setWebChromeClient(chromeClient);
    }

    public void setRedirectUrlListener(RedirectUrlListener listener) {
        redirectUrlListener = listener;
    }

    public void setOpenFileChooserCallBack(FileWebChomeClient.OpenFileChooserCallBack callBack) {
        chromeClient.setOpenFileChooserCallBack(callBack);
    }

    @Override
    public void loadUrl(String url) {
        // A loadUrl(url) that the listener makes on this view lands here with redirecting set and
        // loads directly instead of calling the listener again.
        if (redirectUrlListener != null && !redirecting) {
            redirecting = true;
            try {
                redirectUrlListener.onRedirectUrl(this, url);
            } finally {
                redirecting = false;
            }
        } else {
            super.loadUrl(url);
        }
    }
}
