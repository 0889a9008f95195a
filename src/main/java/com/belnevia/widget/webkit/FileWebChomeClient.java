/*
 * Drives the WebView's progress bar from load progress and forwards a page's file chooser request
 * to a one-Uri callback. ProgressWebView creates it with its bar and passes the callback through
 * setOpenFileChooserCallBack. The callback is expected to be set before any page opens a chooser.
 */
package com.belnevia.widget.webkit;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The WebChromeClient of ProgressWebView: shows the load progress on the view's bar and hands a
 * page's request for a file to an OpenFileChooserCallBack.
 */
public class FileWebChomeClient extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    private final ProgressBar progressBar;
    private OpenFileChooserCallBack openFileChooserCallBack;

    public FileWebChomeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack callBack) {
        openFileChooserCallBack = callBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden rather than filled. Any lower value shows it again, so a new
        // load after a finished one brings the bar back.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Adapts the multi-file callback to a one-Uri form. A chosen Uri becomes a one-element
        // array, and null, a cancel, is passed on as null so the WebView ends the request.
        openFileChooserCallBack.openFileChooserCallBack(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
            }
        }, TextUtils.join(",", fileChooserParams.getAcceptTypes()));
        // true tells the WebView the chooser is handled here, so filePathCallback has to be called
        // later.
        return true;
    }
}
