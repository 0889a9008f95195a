/*
 * Fetches a page and scans every meta tag with regular expressions, not a DOM parser. Four share
 * keys are copied into the bean, later tags overriding earlier ones. Any I/O failure while
 * fetching or decoding gives back a bean that is still blank.
 */
package unnamed;

import android.util.Log;

import com.belnevia.wisedu.bean.WebShareBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a page's share meta tags into a WebShareBean:
 * {@code <meta name="share:title|share:body|share:icon|share:url" content="...">} (or
 * {@code property=} instead of {@code name=}). A page with any of them can be shared; icon and
 * URL may be relative to the page. The page is fetched here, so call it off the main thread.
 */
public class ShareMetaParser {

  /**
   * Applied separately to connecting and to each read, so a slow page can take longer than 15 s in
   * total.
   */
  private static final int TIMEOUT_MILLIS = 15000;

  /**
   * A tag runs from "<meta" followed by whitespace up to the first '>'.
   */
  private static final Pattern META_TAG = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
  /**
   * A value is double-quoted (group 2), single-quoted (group 3) or bare (group 4). For example,
   * name=share:title gives the bare value "share:title".
   */
  private static final Pattern ATTRIBUTE =
      Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");
  /**
   * Takes the charset from the Content-Type header, for example "GBK" from text/html; charset=GBK.
   */
  private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

  public static WebShareBean parseShareMeta(String url) {
    WebShareBean bean = new WebShareBean();
    String html;
    try {
      html = fetch(url);
    } catch (IOException e) {
      Log.w("ShareMetaParser", "can't read " + url, e);
      return bean;
    }
    Matcher tag = META_TAG.matcher(html);
    while (tag.find()) {
      Map<String, String> attributes = attributes(tag.group());
      // When a tag has both, name wins over property, even if its value is empty.
      String name = attributes.containsKey("name") ? attributes.get("name") : attributes.get("property");
      String content = attributes.get("content");
      if (name == null || content == null) {
        continue;
      }
      // Locale.US keeps the lowercasing stable, so "SHARE:TITLE" matches under any default locale.
      // The content keeps its case.
      name = name.toLowerCase(Locale.US);
      if (name.equals("share:title")) {
        bean.setShareTitle(content);
      } else if (name.equals("share:body")) {
        bean.setShareBody(content);
      } else if (name.equals("share:icon")) {
        bean.setShareIconUrl(resolve(url, content));
      } else if (name.equals("share:url")) {
        bean.setShareUrl(resolve(url, content));
      } else {
        // Tags with other keys skip the line below, so only the four share keys mark the page as
        // shareable.
        continue;
      }
      // A single share key is enough, even if the other three are missing.
      bean.setEnabled(true);
    }
    return bean;
  }

  private static String fetch(String url) throws IOException {
    URLConnection connection = new URL(url).openConnection();
    connection.setConnectTimeout(TIMEOUT_MILLIS);
    connection.setReadTimeout(TIMEOUT_MILLIS);
    InputStream in = connection.getInputStream();
    try {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) != -1) {
        body.write(buffer, 0, n);
      }
      // A null Content-Type becomes the text "null", which has no charset, so UTF-8 is used.
      Matcher charset = CHARSET.matcher(String.valueOf(connection.getContentType()));
      // An unknown charset name throws UnsupportedEncodingException, an IOException, so
      // parseShareMeta returns the blank bean.
      return body.toString(charset.find() ? charset.group(1) : "UTF-8");
    } finally {
      // The finally block closes the stream even when reading or decoding fails.
      in.close();
    }
  }

  /** The attributes of one tag, names in lower case, values with the common entities decoded. */
  private static Map<String, String> attributes(String tag) {
    Map<String, String> attributes = new HashMap<String, String>();
    Matcher m = ATTRIBUTE.matcher(tag);
    while (m.find()) {
      // Exactly one of the three value groups matched, so the first non-null one is the value.
      String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
      // If an attribute repeats, its last occurrence wins.
      attributes.put(m.group(1).toLowerCase(Locale.US), unescape(value));
    }
    return attributes;
  }

  private static String unescape(String value) {
    // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
    return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace("&#39;", "'").replace("&amp;", "&");
  }

  /**
   * Resolves a relative value against the page: "/i.png" resolves to the page host's root, and
   * "i.png" to the page's directory. An absolute value passes through unchanged.
   */
  private static String resolve(String pageUrl, String url) {
    try {
      return new URL(new URL(pageUrl), url).toString();
    } catch (MalformedURLException e) {
      // If either URL cannot be parsed, the content is returned as written.
      return url;
    }
  }
}
