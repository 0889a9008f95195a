/*
 * Shows a web page in a ProgressWebView with a title bar, sharing, file uploads and downloads.
 * startLoading must run after webview is set: it clears all WebView cookies, configures the view
 * and records the first page's host. Link taps go to launcherHandler first. Redirects carry
 * session headers only to that host or the cloud server. Each finished page updates the title, the
 * share data and a cookie store copied from the WebView for downloads. File choosing keeps the
 * page's upload callback in mUploadMsg until a picked file, a cancel or a failed result answers
 * it.
 */
package com.belnevia.wisedu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.loopj.android.http.PersistentCookieStore;
import com.belnevia.jslibrary.FilePathManager;
import com.belnevia.jslibrary.R;
import com.belnevia.jslibrary.Utility;
import com.belnevia.jslibrary.http.FileManager;
import com.belnevia.msc.core.Session;
import com.belnevia.sdk.android.AbsActivity;
import com.belnevia.widget.titlebar.TitleBar;
import com.belnevia.widget.views.ProgressWebView;
import com.belnevia.widget.webkit.FileWebChomeClient;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.bean.WebShareBean;
import com.belnevia.wisedu.bean.launcher.LauncherHandler;
import com.belnevia.wisedu.bean.launcher.UriMatch;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.UiThread;
import org.apache.http.impl.cookie.BasicClientCookie;

import unnamed.CloudServer;
import unnamed.DeviceInfo;
import unnamed.StringUtils;
import unnamed.TitleBarCallback;
import unnamed.MenuDialog;
import unnamed.PageTracker;
import unnamed.SslErrorHelper;
import unnamed.ToastUtils;
import unnamed.ShareMetaParser;
import unnamed.ThemeHelper;
import unnamed.ShareController;

public class WebBroswerActivity extends AbsActivity implements TitleBarCallback, MenuDialog.OnMenuClickListener, FileWebChomeClient.OpenFileChooserCallBack {
    /**
     * Injected; its token is sent as "m-st" only while isSessionValid reports true.
     */
    @Inject
    Session cloudSession;

    ProgressWebView webview;

    Visitor visitor;
    LauncherHandler launcherHandler;
    String url;
    String signature;
    /**
     * Host of the URL passed to startLoading, or null when url was null; later redirects are
     * compared against it, not against the page currently shown.
     */
    private String openedHost;

    private ShareController share;
    private WebShareBean shareBean = new WebShareBean();
    String title;
    private TitleBar titleBar;
    
    // 文件上传
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Second injected session; on every redirect that carries headers its token goes out as
     * "scc-st", and its signature is the fallback for "m-sign".
     */
    @Inject
    com.belnevia.scc.android.sdk.client.Session session;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Uri uri = getIntent().getData();
        // When the activity is created through WebBroswerActivity_, the "webUrl" extra is read
        // before this runs, so intent data, when present, takes precedence over that extra.
        if (uri != null)
            url = uri.toString();
        
        share = new ShareController(this);

        PageTracker.track(this, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // share is created in onCreate, so it is set here; webview may still be null if the layout
        // was never bound.
        share.release();
        if (webview != null)
            webview.destroy();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
        // Mode 3 is also what onPageStarted restores on each new page; showShareButton is the only
        // place in this class that switches to mode 7.
        titleBar.setMode(3);
        titleBar.setBackgroundResource(ThemeHelper.getThemeColor(this));
        titleBar.setRightActionImage(R.drawable.com_bt_ttb_share);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onGoAction() {
        setShareContent();
    }

    void startLoading() {
        configureWebView();
        // Uri.parse would fail on a null url, hence the check. The host is captured once, so
        // following links to other sites does not change which host receives the headers.
        openedHost = url != null ? Uri.parse(url).getHost() : null;

        webview.loadUrl(url);
    }

    private void configureWebView() {
        // Clearing runs before the first load so the page starts without cookies left by earlier
        // WebView use; CookieManager is shared by the process, so this empties the cookies of
        // every WebView in the app.
        clearCookies();
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 启用localStorage和essionStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE, pages are fetched rather than served from the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        PackageManager packageManager = getPackageManager();
        // On tablets the on-screen zoom buttons are hidden when the device reports multitouch,
        // since pinch zoom is then available; other devices keep the WebView default.
        boolean hasZoomControls = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) || packageManager.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
        if (DeviceInfo.isTabletDevice()) {
            webSettings.setDisplayZoomControls(!hasZoomControls);
        }
        if (DeviceInfo.isOldDevice()) {
            webview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Restoring mode 3 at each page start keeps a mode 7 set for the previous page
                // from carrying over before the new page's share data is parsed.
                titleBar.setMode(3);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                title = view.getTitle();
                // Keeping the finished URL in the field makes setShareContent fall back to the
                // page now shown, not the one first opened.
                WebBroswerActivity.this.url = url;
                Log.v("WebBroswerActivity", "title:" + title + " url:" + url);

                titleBar.setTitleName(title);

                updateShareBean(url);
                
                // 将WebView的Cookie复制到下载使用的CookieStore
                String strCookie = CookieManager.getInstance().getCookie(url);
                // A new store is made on every finished page, and the field stays null until the
                // first one, so a download started earlier passes a null store.
                myCookieStore  = new PersistentCookieStore(WebBroswerActivity.this);
                if (!StringUtils.isEmpty(strCookie)) {
                	String strDomain = Uri.parse(url).getHost();
                	
                	String[] cookies = strCookie.split(";");
                    for(int i=0; i < cookies.length ; i++){
                    	String cookie = cookies[i].trim();
                    	// Splitting with limit 2 keeps '=' inside values: "a=1; b=x=y; c" gives
                    	// a=1, b=x=y and c with an empty value, each scoped to the page host with
                    	// path "/".
                    	BasicClientCookie resultCookie = new BasicClientCookie(cookie.split("=",2)[0], cookie.contains("=") ? cookie.split("=",2)[1] : "");
                        resultCookie.setVersion(1);  
                        resultCookie.setDomain(strDomain);  
                        resultCookie.setPath("/");
                        myCookieStore.addCookie(resultCookie);
                    } 
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslErrorHelper.handle(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // launcherHandler.start is tried first, and when it returns false the URL loads in
                // this view; returning true in both cases keeps the WebView from handling the URL
                // itself.
                if (!launcherHandler.start(WebBroswerActivity.this, url, WebBroswerActivity.this))
                    view.loadUrl(url);
                return true;
            }

        });
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // guessFileName builds a name from the URL, content disposition and MIME type. For
                // example, a guessed "a%2F..%2Fb.pdf" decodes to "a/../b.pdf", and File.getName
                // then passes only "b.pdf", with an empty subfolder and type.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                try {
                    // The deprecated decode uses the platform default charset; a malformed escape
                    // throws IllegalArgumentException, and the guessed name is kept.
                    fileName = URLDecoder.decode(fileName);
                } catch (IllegalArgumentException e) {
                    // a name with a stray % is kept as it is
                }
                // decoded separators must not lead out of the download folder
                downLoadFile(url, "", new File(fileName).getName(), "");
            }
        });
        webview.setRedirectUrlListener(new ProgressWebView.RedirectUrlListener() {
            @Override
            public void onRedirectUrl(WebView view, String url) {
                // URLs outside the host rule get an empty header map, so they still load, only
                // without credentials. Example: a page opened on host A sends the headers when it
                // redirects to another path on A, and none when it redirects to host B, unless
                // CloudServer.isCloudUrl accepts it.
                Map<String,String> extraHeaders = new HashMap<String, String>();
                // the session and signature go only to the opened page's host and the cloud server
                if (TextUtils.equals(Uri.parse(url).getHost(), openedHost) || CloudServer.isCloudUrl(url)) {
                    if (cloudSession.isSessionValid()) {
                        extraHeaders.put("m-st", cloudSession.getToken());
                    }
                    extraHeaders.put("scc-st", session.getToken());
                    // A non-empty signature from the "signature" intent extra wins; otherwise the
                    // session's signature is used.
                    if (TextUtils.isEmpty(signature)) {
                        extraHeaders.put("m-sign", session.getSignature());
                    } else {
                        extraHeaders.put("m-sign", signature);
                    }
                }
                view.loadUrl(url, extraHeaders);
            }
        });
        
        
        webview.setOpenFileChooserCallBack(this);
    }

    @SuppressWarnings("deprecation")
    private void clearCookies() {
        CookieSyncManager.createInstance(this);
        // removeAllCookie drops session and persistent cookies alike from the WebView cookie
        // store.
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public boolean shouldGoBack(Uri uri) {
        // This activity is passed as the callback to launcherHandler.start. A URI that
        // UriMatch.match maps to 1 closes the page and reports it as handled; any other URI
        // returns false.
        if (UriMatch.match(uri) == 1) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldIntercept(Uri uri) {
        return false;
    }

    void updateShareBean(String url) {
        // ShareMetaParser builds the share data from the page URL; WebBroswerActivity_ runs this
        // method on a background thread and showShareButton on the main thread.
        shareBean = ShareMetaParser.parseShareMeta(url);
        Log.v("WebBroswerActivity", "WebShareBean:" + shareBean);

        showShareButton();
    }

    @UiThread
    void showShareButton() {
        // A page without enabled share data keeps the mode 3 that onPageStarted set.
        if (share.isShare() && shareBean.isEnabled()) {
            titleBar.setMode(7);
        }
    }

    private void setShareContent() {
        // Empty share fields fall back: the page title for both the title and the body, an empty
        // icon URL, and the current url.
        String shareTitle = TextUtils.isEmpty(shareBean.getShareTitle()) ? title : shareBean.getShareTitle();
        String shareBody = TextUtils.isEmpty(shareBean.getShareBody()) ? title : shareBean.getShareBody();
        String shareIconUrl = TextUtils.isEmpty(shareBean.getShareIconUrl()) ? "" : shareBean.getShareIconUrl();
        String shareUrl = TextUtils.isEmpty(shareBean.getShareUrl()) ? url : shareBean.getShareUrl();

        visitor.share(share, shareTitle, shareBody, shareIconUrl, shareUrl);
    }
    
    
    /**
     * 文件上传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // share sees every result first. The upload callback is then answered with null for
        // RESULT_CANCELED and for any other code except RESULT_OK, which leaves it pending for
        // onReturnBitmap.
        share.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_CANCELED) {
            if (mUploadMsg != null) {
                // Clearing the field after each answer means the same callback is never answered
                // twice.
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        } else if (resultCode != RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }
    }
    
    /**
     * Set on the chooser dialog so that dismissing it without a choice still answers the page with
     * null.
     */
    class UploadCancelListener implements DialogInterface.OnCancelListener {
        private UploadCancelListener() {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
        }
    }
    
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Only the latest callback is kept; a new chooser request replaces one that is still
        // pending.
        mUploadMsg = uploadMsg;
        MenuDialog dialog = new MenuDialog(this);
        dialog.setOnCancelListener(new UploadCancelListener());
        dialog.setMenuItems(com.belnevia.czqgzyjsxy.R.array.menu_image_pick);
        dialog.setOnMenuClickListener(this);
        dialog.show();
    }

    @Override
    public void onMenuClickChanged(MenuDialog dialog, int index) {
        // Menu positions 0 and 1 start the camera and the gallery; any other index cancels the
        // upload with null.
        switch (index) {
            case 0:
                doCamera();
                break;
            case 1:
                doGallery();
                break;
            default:
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                }
                break;
        }
    }
    
    @Override
    public void onReturnImageUri(String mCaptureImagePath) {
        // The captured path goes to decodeBitmap with no ImageView to fill.
        decodeBitmap(mCaptureImagePath, null);  
    }
    
    @Override
    public void onReturnBitmap(String strUri, ImageView imageView, Bitmap bitmap, File file) {
        // A null or missing file leaves the callback pending rather than answering it.
        if (file != null && file.exists()) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(Uri.fromFile(file));
                mUploadMsg = null;
            }
        }
    }


    //为了实现在js界面中，后退键不退出当前app的功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete is reported as not handled and skips the parent. Back first walks the WebView
        // history, and reaches the parent handler only once there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webview.canGoBack())
        {
            this.webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private PersistentCookieStore myCookieStore = null;
	public void downLoadFile(final String url, String path, String fileName, String type) {
        Log.d("WebBroswerActivity", "url: " + url);
		// With the empty path used by the download listener, localPath ends in "/", so the success
		// toast shows the folder rather than the file.
		final String localPath=FilePathManager.getFileJsAppPath(getApplicationContext())+"/"+path;
        // The loading dialog is closed in downloadErr and in the finally block of downloadSuccess;
        // downloading leaves it open.
        Utility.showLoadingDialog(this, getString(com.belnevia.czqgzyjsxy.R.string.public_data_upload));
        FileManager.getInstance().downLoadFile(this,myCookieStore,url, localPath, fileName, new FileManager.downloadListener() {
            // 下载失败
            @Override
            @JavascriptInterface
            public void downloadErr() {
                Utility.closeLoadingDialog();
                ToastUtils.show(WebBroswerActivity.this, getString(com.belnevia.czqgzyjsxy.R.string.public_download_err));
            }
            // 正在下载
            @Override
            @JavascriptInterface
            public void downloading() {

            }
            // 下载成功
            @Override
            @JavascriptInterface
            public void downloadSuccess(File file) {
                ToastUtils.show(WebBroswerActivity.this, getString(com.belnevia.czqgzyjsxy.R.string.public_download_path) +"\n"+localPath);
                try {
                    String mime=Utility.getMIMEType(file,type);
                    // A null MIME type skips opening a viewer; the file stays downloaded and only
                    // the path toast is shown.
                    if (mime != null) {
                        Log.d("WebBroswerActivity", "fileType ---> " + mime);
                        Uri path = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // FLAG_ACTIVITY_NEW_TASK starts the viewer in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(path, mime);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any failure to open the file, such as no app for its type, is logged and
                    // shown as an open error instead of ending the activity.
                    Log.e("WebBroswerActivity", "downloadSuccess e---> " + e.getMessage());
                    ToastUtils.show(WebBroswerActivity.this, getString(com.belnevia.czqgzyjsxy.R.string.public_open_err));
                }finally {
                    Utility.closeLoadingDialog();
                }
            }

        });

	}
}
