/*
 * Tests WebBroswerActivity_ under Robolectric against a local HTTP server that is started before
 * each test on a free loopback port and stopped after it. The server answers every path with a
 * fixed body, records the Cookie header of report downloads and appends each served path to
 * `served`; tests poll that list and the UI to learn when background work has finished. The
 * helpers open the activity on news.html with a signature extra, replay a page's start and finish
 * through the registered WebViewClient, and sleep and then drain the main looper so results posted
 * from other threads are applied.
 */
package com.belnevia.wisedu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import com.belnevia.czqgzyjsxy.R;
import com.belnevia.widget.titlebar.TitleBar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Installs PageWebView for every WebView created in these tests, so page titles come from the
 * shadow rather than from a real page load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebBroswerActivityTest.PageWebView.class)
public class WebBroswerActivityTest {

  /** Robolectric's WebView runs no page: it reports the served page's title. */
  @Implements(WebView.class)
  public static class PageWebView extends ShadowWebView {
    @Implementation
    protected String getTitle() {
      // Matches the <title> the server sends for ordinary pages, so the title-bar check finds
      // exactly one view with this text.
      return "Campus news";
    }
  }

  /**
   * Body served for share.html: three share meta tags. The url is relative, so the expected share
   * text resolves "/sports" against base to base + "sports".
   */
  static final String SHARE = "<meta name=\"share:title\" content=\"Sports day\">"
      + "<meta name=\"share:body\" content=\"Come along\"><meta name=\"share:url\" content=\"/sports\">";

  /**
   * Bound to port 0 in serve, so the OS picks a free port and base is built from the port actually
   * bound.
   */
  HttpServer server;
  String base;
  /**
   * Appended on the server's handler thread while the test thread polls it, hence a concurrent
   * list.
   */
  final List<String> served = new CopyOnWriteArrayList<String>();
  /**
   * Written on the handler thread and read by the test thread, hence volatile; only requests for
   * /report.txt set it.
   */
  volatile String cookie;

  @Before
  public void serve() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      @Override
      public void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/report.txt")) {
          cookie = ex.getRequestHeaders().getFirst("Cookie");
        }
        // share.html gets SHARE and report.txt gets "report". Every other path, including
        // missing.txt and 50%.txt, gets the plain title page.
        byte[] body = (path.equals("/share.html") ? SHARE : path.equals("/report.txt") ? "report" : "<title>Campus news</title>").getBytes();
        // missing.txt is the only path answered with 404, and it still carries a body; the
        // download test relies on this to reach its error toast.
        ex.sendResponseHeaders(path.equals("/missing.txt") ? 404 : 200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
        // Recorded only after the response is closed, so a path in `served` means its full answer
        // has been sent.
        served.add(path);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /**
   * setup() runs create, start and resume. The "signature" extra is expected back as the m-sign
   * request header.
   */
  WebBroswerActivity_ open() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBroswerActivity_.class)
        .putExtra("webUrl", base + "news.html").putExtra("signature", "sig");
    return Robolectric.buildActivity(WebBroswerActivity_.class, intent).setup().get();
  }

  /**
   * The shadow WebView loads nothing and fires no client callbacks, so tests replay start and
   * finish for a URL under base.
   */
  void finishPage(WebBroswerActivity_ a, String page) {
    WebViewClient client = shadowOf(a.webview).getWebViewClient();
    client.onPageStarted(a.webview, base + page, null);
    client.onPageFinished(a.webview, base + page);
  }

  /**
   * The sleep gives server and worker threads time to post their results; idle then runs
   * everything queued on the main looper.
   */
  static void idle(int millis) throws InterruptedException {
    Thread.sleep(millis);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void loadsThePageWithTheSessionHeadersAndShowsItsTitle() {
    WebBroswerActivity_ a = open();
    assertEquals(base + "news.html", shadowOf(a.webview).getLastLoadedUrl());
    assertEquals("sig", shadowOf(a.webview).getLastAdditionalHttpHeaders().get("m-sign"));
    finishPage(a, "news.html");
    ArrayList<View> found = new ArrayList<View>();
    // Exactly one view in the window must show the title PageWebView reports.
    a.getWindow().getDecorView().findViewsWithText(found, "Campus news", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, found.size());
  }

  @Test
  public void shareButtonOnlyForAPageWithShareTags() throws Exception {
    // Registers one activity that handles plain-text ACTION_SEND, so the package manager can
    // resolve the share intent.
    ResolveInfo sheet = new ResolveInfo();
    sheet.activityInfo = new ActivityInfo();
    sheet.activityInfo.packageName = "share.app";
    sheet.activityInfo.name = "share.app.Send";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sheet);
    WebBroswerActivity_ a = open();
    // The title bar is the first child of the WebView's grandparent, and its right view is the
    // share button.
    View share = ((TitleBar) ((ViewGroup) a.webview.getParent().getParent()).getChildAt(0)).getRightView();
    finishPage(a, "news.html");
    // Waits up to 250 × 20 ms for the activity's own request for news.html to reach the server. A
    // further 300 ms then lets its outcome land before the test checks that a page without share
    // tags leaves the button GONE.
    for (int i = 0; i < 250 && !served.contains("/news.html"); i++) {
      idle(20);
    }
    idle(300);
    assertEquals(View.GONE, share.getVisibility());

    finishPage(a, "share.html");
    // Polls for up to about five seconds until the share tags of share.html make the button
    // visible.
    for (int i = 0; i < 250 && share.getVisibility() != View.VISIBLE; i++) {
      idle(20);
    }
    share.performClick();
    // The started activity is a chooser; the ACTION_SEND intent it offers is carried in
    // EXTRA_INTENT.
    Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Sports day", send.getStringExtra(Intent.EXTRA_SUBJECT));
    // The body is the share:body text, a newline, and then share:url made absolute against the
    // page.
    assertEquals("Come along\n" + base + "sports", send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void downloadsWithThePageCookieAndOpensTheFile() throws Exception {
    WebBroswerActivity_ a = open();
    // The cookie is set for the page's own host, so the download request to the same server is
    // expected to carry it.
    CookieManager.getInstance().setCookie(base + "news.html", "sid=abc");
    finishPage(a, "news.html");
    // Arguments are url, user agent, content disposition, MIME type and content length.
    shadowOf(a.webview).getDownloadListener().onDownloadStart(base + "report.txt", "", "", "text/plain", 6);
    for (int i = 0; i < 250 && shadowOf(a).peekNextStartedActivity() == null; i++) {
      idle(20);
    }
    Intent view = shadowOf(a).getNextStartedActivity();
    // The download is saved under filesDir/jsapp with the last path segment as its file name.
    File file = new File(a.getFilesDir(), "jsapp/report.txt");
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.fromFile(file), view.getData());
    assertEquals("report", new String(Files.readAllBytes(file.toPath())));
    // Accepts sid=abc, quoted or not, possibly followed by more cookies. The failure message shows
    // the header actually received.
    assertTrue(cookie, cookie.matches(".*\\bsid=\"?abc\"?(;.*)?"));

    // The URL escape 50%25 must be decoded, so the saved file is named "50%.txt".
    shadowOf(a.webview).getDownloadListener().onDownloadStart(base + "50%25.txt", "", "", "text/plain", 6);
    for (int i = 0; i < 250 && shadowOf(a).peekNextStartedActivity() == null; i++) {
      idle(20);
    }
    assertEquals(Uri.fromFile(new File(a.getFilesDir(), "jsapp/50%.txt")), shadowOf(a).getNextStartedActivity().getData());

    String err = a.getString(R.string.public_download_err);
    // The 404 answer for missing.txt must produce the public_download_err toast instead of opening
    // a file.
    shadowOf(a.webview).getDownloadListener().onDownloadStart(base + "missing.txt", "", "", "text/plain", 6);
    for (int i = 0; i < 250 && !err.equals(ShadowToast.getTextOfLatestToast()); i++) {
      idle(20);
    }
    assertEquals(err, ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void fileRequestGetsTheGalleryImageOrNullOnCancel() throws Exception {
    WebBroswerActivity_ a = open();
    final List<Uri[]> answers = new ArrayList<Uri[]>();
    ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
      @Override
      public void onReceiveValue(Uri[] value) {
        answers.add(value);
      }
    };
    WebChromeClient chrome = shadowOf(a.webview).getWebChromeClient();
    // A chooser request for a single image file with capture off; the dialog built from it is what
    // the test drives.
    WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
      public int getMode() { return MODE_OPEN; }
      public String[] getAcceptTypes() { return new String[] {"image/*"}; }
      public boolean isCaptureEnabled() { return false; }
      public CharSequence getTitle() { return null; }
      public String getFilenameHint() { return null; }
      public Intent createIntent() { return null; }
    };
    chrome.onShowFileChooser(a.webview, page, images);
    Dialog menu = ShadowDialog.getLatestDialog();
    ((ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
    Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    Uri photo = Uri.parse("content://media/external/images/media/7");
    // Gives the content URI readable bytes, because the activity copies the picked image into a
    // local file.
    shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("jpeg".getBytes()));
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    // The page receives a file URI, not the content URI, and that file holds the copied bytes.
    File picked = new File(answers.get(0)[0].getPath());
    assertEquals("jpeg", new String(Files.readAllBytes(picked.toPath())));

    chrome.onShowFileChooser(a.webview, page, images);
    // Cancelling the menu must still answer the page exactly once, with null, so answers grows to
    // two.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, answers.size());
    assertNull(answers.get(1));
  }

  @Test
  public void pageLinksGoThroughTheLauncherAndABackLinkCloses() {
    WebBroswerActivity_ a = open();
    WebViewClient client = shadowOf(a.webview).getWebViewClient();
    client.shouldOverrideUrlLoading(a.webview, base + "next.html");
    assertEquals(base + "next.html", shadowOf(a.webview).getLastLoadedUrl());
    assertEquals("sig", shadowOf(a.webview).getLastAdditionalHttpHeaders().get("m-sign"));
    client.shouldOverrideUrlLoading(a.webview, "http://example.org/");
    assertEquals("http://example.org/", shadowOf(a.webview).getLastLoadedUrl());
    assertTrue(shadowOf(a.webview).getLastAdditionalHttpHeaders().isEmpty());
    assertFalse(a.isFinishing());
    client.shouldOverrideUrlLoading(a.webview, "scc://launcher/back");
    assertTrue(a.isFinishing());
  }
}
