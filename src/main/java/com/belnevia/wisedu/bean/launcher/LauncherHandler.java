/*
 * Turns a launch URI into an opened target: an installed package, a hybrid JS page, an H5 address
 * stored in the app provider, a locally mapped activity or built-in action, a cloud app, or the
 * built-in browser. The constructor parses launcher_config.xml from the classpath, using this same
 * object as the SAX handler, and fills launcherMapping keyed by route key; start() reads that map
 * when it routes scc URIs and schemeless URIs. Before a package, URI, hybrid or H5 target opens,
 * checkSign looks up a cached signature for that URI. A signed-in visitor with no cached signature
 * fetches one asynchronously, and the callback finishes the launch through handlerThirthParty. The
 * fields visitor, identityService and cacheManager are never assigned in this class and are set by
 * subclasses.
 */
package com.belnevia.wisedu.bean.launcher;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.belnevia.czqgzyjsxy.R;
import com.belnevia.jslibrary.IndexActivity;
import com.belnevia.jslibrary.Utility;
import com.belnevia.jslibrary.sp.ShareprefenceUtil;
import com.belnevia.scc.android.sdk.client.HttpClientFactory;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.wisedu.activity.WebBroswerActivity_;
import com.belnevia.wisedu.activity.app.AppDetailActivity;
import com.belnevia.wisedu.activity.v5.cache.CacheManager;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.belnevia.wisedu.provider.AppProvider;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.androidannotations.annotations.EBean;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.AppOpenHistory;
import unnamed.AppUtils;
import unnamed.CloudAppOpener;
import unnamed.CloudServer;
import unnamed.PageTracker;
import unnamed.ToastUtils;
import unnamed.TrackKeys;

/**
 * The parse state (builder, mapping) is used only while the constructor parses. After that,
 * launcherMapping is what start, getMapping, getMappings and fitClass read.
 */
@EBean
public class LauncherHandler extends DefaultHandler {

    /**
     * Holds the APP_SIGNS cache that cachedSigns reads and that the sign callbacks write back
     * through this field.
     */
    CacheManager cacheManager;
    /**
     * Decides guest status, runs visitor checks, and is given each launch intent through
     * pickIntent before it starts.
     */
    Visitor visitor;
    /**
     * Fetches per-URI app signatures asynchronously when checkSign finds none cached.
     */
    OIdentityService.AsyncIface identityService;

    /**
     * Collects the text of the current element. It is cleared at every start tag, so endElement
     * sees only the text that follows the last start tag.
     */
    private StringBuilder builder;

    private static final String TAG = "LauncherHandler";

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, not relative to
     * this package.
     */
    private static final String LAUNCHER_PATH = "/assets/launcher_config.xml";
    /**
     * Only item creates a Mapping, keyed by its first attribute. The other names are child
     * elements whose text sets one Mapping field each.
     */
    private static final String LAUNCHER_ITEM = "item";
    private static final String CLSSNAME = "className";
    private static final String LABEL = "label";
    private static final String AUTH = "auth";
    private static final String PUSH_ATTR_KEY = "pushAttrKey";
    /**
     * Route keys that work without a class name: location opens a map intent and back injects a
     * back key event.
     */
    private static final String KEY_LOCATION = "location";
    private static final String KEY_BACK = "back";
    private static final String CLOUD = "cloud";

    /**
     * Launch kinds that start passes to checkSign and that handlerThirthParty switches on.
     */
    private static final int TYPE_PACKAGE = 1;
    private static final int TYPE_URI = 2;
    private static final int TYPE_H5 = 3;
    private static final int TYPE_HYBIRD = 4;

    /**
     * The item currently being parsed; endElement for item stores it in launcherMapping.
     */
    private Mapping mapping;

    /**
     * Created in startDocument and filled at each item end tag. start() lowercases and trims the
     * route key before lookup, so only lowercase keys in the config can be reached from there.
     */
    private Map<String, Mapping> launcherMapping = null;

    /**
     * Parses synchronously during construction, before any subclass constructor body runs. Any
     * failure is caught and printed, and the map keeps whatever was parsed up to that point.
     */
    public LauncherHandler() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Without namespace awareness SAX may pass an empty localName, and every element
            // comparison below uses localName.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            InputStream is = getClass().getResourceAsStream(LAUNCHER_PATH);
            try {
                // Passing this object as the handler drives startDocument, startElement,
                // characters and endElement below.
                parser.parse(is, this);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The overloads trim string URIs, turn a null string into a null Uri, and all delegate to the
     * four-argument start.
     */
    public boolean start(Context context, String uri) {
        return start(context, uri != null ? Uri.parse(uri.trim()) : null, null, null);
    }

    public boolean start(Context context, Uri uri) {
        return start(context, uri, null, null);
    }

    public boolean start(Context context, String uri, Map<String, String> params) {
        return start(context, uri != null ? Uri.parse(uri.trim()) : null, null, params);
    }

    public boolean start(Context context, Uri uri, Map<String, String> params) {
        return start(context, uri, null, params);
    }

    public boolean start(Context context, String uri, LauncherCallback callback) {
        return start(context, uri != null ? Uri.parse(uri.trim()) : null, callback, null);
    }

    public boolean start(Context context, Uri uri, LauncherCallback callback) {
        return start(context, uri, callback, null);
    }

    /**
     * Returns true unless a callback handles the URI, in which case shouldIntercept's answer is
     * returned. Exceptions inside the try are printed and swallowed, and the method still returns
     * true.
     */
    public boolean start(Context context, Uri uri, LauncherCallback callback, Map<String, String> params) {
        boolean ret = true;

        Log.i(TAG, "LauncherHandler uri = " + uri);
        Long appId = null;
        // The id param is parsed before the try, so a non-numeric id throws NumberFormatException
        // to the caller.
        if (null != params && params.get("id") != null) {
            appId = Long.parseLong(params.get("id"));
        }
        try {
            // With no URI, getAppH5 looks the app up by its id param instead. If no html is found,
            // start returns true without opening anything.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                Log.i(TAG, "LauncherHandler empty uri!");
                //手机wap地址为空时，这里需要获取原生URL
                String html = getAppH5(context, uri, params);
                if (TextUtils.isEmpty(html)) {
                    return ret;
                } else {
                    uri = Uri.parse(html);
                }
            }

            String uriStr = uri.toString();
            if (uriStr.toLowerCase().startsWith("www")) {
                uriStr = "http://" + uriStr;
                uri = Uri.parse(uriStr);
            }

            // A URI without a scheme gives null here, which matches none of the four web schemes
            // and so takes the non-web branch.
            String scheme = uri.getScheme();
            // http、https、about: 和 javascript: 以外的地址
            if (!"http".equals(scheme) && !"https".equals(scheme) && !"about".equals(scheme) && !"javascript".equals(scheme)) {
                // The non-web branch tries, in order: an installed package, a hybrid path with a
                // local JS file, an H5 address from the provider, and then local routing.
                visitor.hitAppByUrl(uriStr);
                // The whole URI string is used as the package test and also as the key for the
                // sign lookup and the open history.
                if (AppUtils.isInstalled(context, uriStr)) {
                    checkSign(context, uriStr, appId, TYPE_PACKAGE);
                    AppOpenHistory.record(context, uriStr);
                } else if (uriStr.contains("Hybird/")) {
                    // The JS URL derived here is what IndexActivity later receives as html. If the
                    // file is missing, the app detail page opens instead.
                    String jsUrl = Utility.getJsUrlFromopenUrl(context, uriStr);
                    Log.d(TAG, "jsURL: " + jsUrl);
                    if (Utility.jsFileExsit(jsUrl)) {
                        String title = "";
                        // The title stays null when params exist but carry no name.
                        if (params != null) {
                            title = params.get("name");
                        }
                        checkSign(context, uriStr, appId, TYPE_HYBIRD, title, jsUrl);
                        AppOpenHistory.record(context, uriStr);
                    } else {
                        toAppDetail(context, uriStr, params);
                    }
                } else {
                    //有H5地址时以H5方式开启，否则按原生协议处理
                    String html = getAppH5(context, uri, params);
                    if (TextUtils.isEmpty(html)) {
                        // 非本地支持时交由回调处理，否则打开应用详情
                        if (!AppUtils.isOpenable(context, uriStr)) {
                            // 支持服务大厅回调
                            if (callback != null) {
                                return callback.shouldIntercept(uri);
                            } else {
                                toAppDetail(context, uriStr, params);
                            }
                        } else {
                            // Any non-empty scheme other than scc, once known to be openable, is
                            // opened as a VIEW intent after signing. scc and empty schemes are
                            // routed internally.
                            if (!TextUtils.isEmpty(scheme) && !"scc".equalsIgnoreCase(scheme)) {
                                checkSign(context, uriStr, appId, TYPE_URI);
                                AppOpenHistory.record(context, uriStr);
                            } else {
                                // 2：登录，3：扫描
                                if (UriMatch.match(uri) == 2) {
                                    visitor.login(context);
                                } else if (UriMatch.match(uri) == 3) {
                                    LauncherApplication.startScanner(context);
                                } else {
                                    String routeKey = "";
                                    // The route key is the first path segment, not the URI
                                    // authority; fitClass() looks it up the same way.
                                    if (null != uri
                                            && null != uri.getPathSegments()
                                            && uri.getPathSegments().size() > 0) {
                                        routeKey = uri.getPathSegments().get(0);
                                    }
                                    if (TextUtils.isEmpty(routeKey)) {
                                        Log.e(TAG, "authority is empty");
                                        return ret;
                                    }
                                    // Lowercased and trimmed: a segment "Back " becomes "back",
                                    // which is the key the built-in back action checks.
                                    String key = routeKey.toLowerCase().trim();
                                    Mapping mapping = launcherMapping.get(key);
                                    if (mapping == null) {
                                        // An unknown route key shows a toast asking for an app
                                        // update and still returns true.
                                        ToastUtils.show(context, R.string.url_not_find_please_update_app);
                                        Log.e(TAG, "no Mapping!");
                                        return ret;
                                    }

                                    String classname = mapping.getClassName();

                                    // An item with no className is a built-in action. A callback
                                    // whose shouldGoBack returns true takes it over, and keys
                                    // other than back and location do nothing.
                                    if (TextUtils.isEmpty(classname)) {
                                        Log.i(TAG, "no classname");
                                        if (callback == null || !callback.shouldGoBack(uri)) {
                                            if (KEY_BACK.equals(key)) {
                                                Log.i(TAG, "back!");
                                                // Injects key code 4 through a shell command to
                                                // simulate a back press. The Process is not waited
                                                // on, as the key comes back to this thread; its
                                                // pipes are closed.
                                                Process pro = Runtime.getRuntime().exec("input keyevent 4");
                                                pro.getOutputStream().close();
                                                pro.getInputStream().close();
                                                pro.getErrorStream().close();
                                            } else if (KEY_LOCATION.equals(key)) {
                                                // Expects two path segments after the route key
                                                // holding integer coordinates scaled by 1e6, with
                                                // longitude first and latitude second. For example,
                                                // .../location/116397000/39909000 becomes
                                                // "geo:39.909,116.397". Missing or non-numeric
                                                // segments throw and are swallowed by the outer
                                                // catch.
                                                List<String> param = uri.getPathSegments();
                                                String location = "geo:"
                                                        + Long.parseLong(param.get(2)) / 1e6 + ","
                                                        + Long.parseLong(param.get(1)) / 1e6;
                                                Uri geo = Uri.parse(location);
                                                try {
                                                    Intent it = new Intent(Intent.ACTION_VIEW, geo);
                                                    context.startActivity(it);
                                                } catch (ActivityNotFoundException e) {
                                                    ToastUtils.show(context, R.string.url_not_find_map);
                                                }
                                            }
                                        }
                                    } else {
                                        // 本地微应用
                                        if (mapping.isAuth() &&
                                                visitor.checkVisitor(context, uri.toString())) {
                                            return true;
                                        }
                                        PageTracker.track(context, key);

                                        //如果是不支持的微应用，则弹提示框
                                        if (!visitor.isBaiduSupport(key)) {
                                            ToastUtils.show(context, R.string.baidu_not_support);
                                            return true;
                                        }

                                        // For cloud items, the className text is handed to
                                        // CloudAppOpener as its first argument instead of being
                                        // loaded as a class.
                                        if (mapping.isCloud()) {
                                            Log.i(TAG, "cloud service...");

                                            //智慧校园云应用
                                            CloudAppOpener.open(context, mapping.getClassName(), uriStr, getAppNameByUri(context, uriStr, params));
                                            AppOpenHistory.record(context, uriStr);
                                        } else {
                                            Intent intent = new Intent();
                                            // A className that cannot be loaded throws
                                            // ClassNotFoundException, which the outer catch
                                            // swallows, so nothing opens. The original URI is set
                                            // as the intent data so the target can read its path
                                            // segments.
                                            intent.setClass(context, Class.forName(mapping.getClassName()));
                                            intent.setData(uri);
                                            intent.putExtra("NATIVE_APP_NAME", getAppNameByUri(context, uriStr, params));
                                            visitor.pickIntent(context, intent);
                                            context.startActivity(intent);
                                            AppOpenHistory.record(context, uriStr);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // 有H5启动H5
                        WebBroswerActivity_.createBuilder(context).setWebUrl(html).start();
                    }
                }
            } else {
                // 有回调时交由回调处理，否则以云应用或内置浏览器打开
                if (callback != null) {
                    Log.i(TAG, "LauncherHandler redict uri = " + uri);
                    ret = callback.shouldIntercept(uri);
                } else {
                    // With no callback, URLs that CloudServer recognises open through
                    // CloudAppOpener with an empty class name. Any other URL goes to the browser
                    // after signing.
                    if (CloudServer.isCloudUrl(uriStr)) {
                        //智慧校园云应用h5地址
                        Log.i(TAG, "cloud h5 service...");
                        CloudAppOpener.open(context, "", uriStr, getAppNameByUri(context, uriStr, params));
                    } else {
                        Log.i(TAG, "LauncherHandler new uri = " + uri);
                        //web上传递的uri，直接打开
                        checkSign(context, uriStr, appId, TYPE_H5);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Opens the detail page for the URI. The id param is added only when it parses to a positive
     * long, and a non-numeric id throws inside start's try, where it is swallowed.
     */
    private void toAppDetail(Context context, String uriStr, Map<String, String> params) {
        Log.i(TAG, "toAppDetail...");

        Intent i = new Intent(context, AppDetailActivity.class);
        i.putExtra("EXTRA_APP_URL", uriStr);
        if (null != params) {
            String appId = params.get("id");
            if (!TextUtils.isEmpty(appId)) {
                long appIdNumbers = Long.valueOf(appId);
                if (appIdNumbers > 0) {
                    i.putExtra("EXTRA_APP_ID", appIdNumbers);
                }
            }
        }
        context.startActivity(i);
    }


    /**
     * Looks up the exact key given, with no lowercasing or trimming, unlike start.
     */
    public Mapping getMapping(String key) {
        return launcherMapping.get(key);
    }

    /**
     * Returns the live field itself, so changes a caller makes affect later routing.
     */
    public Map<String, Mapping> getMappings() {
        return launcherMapping;
    }

    /**
     * Runs at the start of each parse, so a new parse replaces all earlier mappings.
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        launcherMapping = new HashMap<String, Mapping>();
        builder = new StringBuilder();
    }

    /**
     * An item is keyed by its first attribute, whatever that attribute's name. The buffer is
     * cleared on every start tag so text from one element does not leak into the next.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals(LAUNCHER_ITEM)) {
            mapping = new Mapping();
            mapping.setKey(attributes.getValue(0));
        }
        builder.setLength(0);
    }

    /**
     * SAX may deliver one text node in several chunks, so the chunks are appended rather than
     * assigned.
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    /**
     * Child values go into the current Mapping. Boolean.valueOf gives true only for "true" in any
     * case, so "TRUE" is true while " true" with a space is false. At the item end tag, a later
     * item with the same key replaces the earlier one.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equals(CLSSNAME)) {
            mapping.setClassName(builder.toString());
        } else if (localName.equals(AUTH)) {
            mapping.setAuth(Boolean.valueOf(builder.toString()));
        } else if (localName.equals(LABEL)) {
            mapping.setLabel(builder.toString());
        } else if (localName.equals(PUSH_ATTR_KEY)) {
            mapping.setPushAttrKey(builder.toString());
        } else if (localName.equals(LAUNCHER_ITEM)) {
            launcherMapping.put(mapping.getKey(), mapping);
        } else if (localName.equals(CLOUD)) {
            mapping.setCloud(Boolean.valueOf(builder.toString()));
        }
    }

    /**
     * True when the mapping's class name equals cls.getName(), which for a nested class is the
     * binary form with $, such as Outer$Inner.
     */
    public boolean fitClass(String dst, Class<?> cls) {
        // Looks up by route key, as start() does. An unknown key gives a null mapping and throws.
        Mapping mapping = launcherMapping.get(UriMatch.getRouteKey(Uri.parse(dst)));
        return TextUtils.equals(cls.getName(), mapping.getClassName());
    }


    /**
     * A non-empty name param wins. Otherwise the title of the last provider row whose open_url
     * equals the URI is used, and an empty string is returned when no row matches or an error
     * occurs.
     */
    public String getAppNameByUri(Context context, String uri, Map<String, String> params) {
        Cursor c = null;
        String name = "";
        try {
            if (params != null && !TextUtils.isEmpty(params.get("name"))) {
                name = params.get("name");
                return name;
            }
            ContentResolver cr = context.getContentResolver();
            String selection = " open_url = ?";
            c = cr.query(AppProvider.Apps.CONTENT_URI, null, selection, new String[]{String.valueOf(uri)}, null);
            int colName = c.getColumnIndex("title");

            while (c.moveToNext()) {
                name = c.getString(colName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return name;
    }

    /**
     * 获取应用的原生URL
     */
    public String getAppH5(Context context, Uri uri, Map<String, String> params) {
        Cursor c = null;
        String html = "";
        try {
            ContentResolver cr = context.getContentResolver();
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                String selection = " open_url = ?";
                c = cr.query(AppProvider.Apps.CONTENT_URI, null, selection, new String[]{uri.toString()}, null);
            } else if (params != null && !TextUtils.isEmpty(params.get("id").toString())) {
                // The id is parsed to a long before it is concatenated, so a non-numeric id
                // throws, is caught, and the method returns empty.
                String selection = " app_id = " + Long.parseLong(params.get("id").toString());
                c = cr.query(AppProvider.Apps.CONTENT_URI, null, selection, null, null);
            }
            if (c != null) {
                int colHtml = c.getColumnIndex("html");

                while (c.moveToNext()) {
                    html = c.getString(colHtml);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return html;
    }

    private void checkSign(Context context, String openUri, int type) {
        checkSign(context, openUri, type, "", "");
    }

    private void checkSign(Context context, String openUri, int type, String title, String redictUri) {
        // A signed-in visitor without a cached sign asks the server, whose answer opens the target;
        // a guest opens with an empty signature.
        HashMap signs = cachedSigns(context);
        String sign = (String) signs.get(openUri);
        if (visitor.isGuest()) {
            sign = "";
        } else if (sign == null) {
            Utility.showLoadingDialog(context, context.getString(R.string.public_data_upload));
            identityService.getAppSignature(openUri, new LauncherSignCallback1(this, context, openUri, type, title, redictUri, signs));
            return;
        }
        handlerThirthParty(context, openUri, sign, type, title, redictUri);
    }

    /** The cached per-URI signatures. */
    private HashMap cachedSigns(Context context) {
        HashMap signs = (HashMap) cacheManager.get(context, CacheManager.Cache.APP_SIGNS, HashMap.class);
        return signs != null ? signs : new HashMap<String, String>();
    }

    /**
     * Defaults the title and redirect to empty; those two values are used only by hybrid launches.
     */
    private void checkSign(Context context, String openUri, Long appId, int type) {
        checkSign(context, openUri, appId, type, "", "");
    }

    private void checkSign(Context context, String openUri, Long appId, int type, String title, String redictUri) {
        // As above.
        HashMap signMap = cachedSigns(context);

        // A cached empty string counts as a sign, so a URI that the callbacks cached as empty
        // opens unsigned without asking the server again.
        String sign = (String) signMap.get(openUri);
        if (visitor.isGuest()) {
            sign = "";
        } else if (sign == null) {
            // The dialog is closed by the callback on both success and error. Since the launch
            // happens in the callback, checkSign returns before anything opens.
            Utility.showLoadingDialog(context, context.getString(R.string.public_data_upload));
            identityService.getAppSignature(openUri, new LauncherSignCallback2(this, context, openUri, type, title, redictUri, signMap));
            return;
        }
        handlerThirthParty(context, openUri, sign, type, title, redictUri);
    }

    /**
     * Package-private so the sign callbacks can finish a launch with the fetched sign. H5 targets
     * get the sign through the browser builder, package and URI intents through pickIntent, and
     * hybrid targets as an IndexActivity extra.
     */
    final void handlerThirthParty(Context context, String openUri, String sign, int type, String title, String redictUri) {
        Log.i(TAG, "handlerThirthParty has sign : " + !TextUtils.isEmpty(sign));
        switch (type) {
            case TYPE_H5:
                WebBroswerActivity_.createBuilder(context).setWebUrl(openUri).setSignature(sign).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                break;
            case TYPE_PACKAGE:
                Intent intent = AppUtils.getLaunchIntent(context, openUri);
                visitor.pickIntent(context, intent, sign);
                context.startActivity(intent);
                PageTracker.track(context, TrackKeys.appKey(openUri));
                break;
            case TYPE_URI:
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(openUri));
                // NEW_TASK lets startActivity work when the given context is not an activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                visitor.pickIntent(context, it, sign);
                context.startActivity(it);
                PageTracker.track(context, TrackKeys.appKey(openUri));
                break;
            case TYPE_HYBIRD:
                Intent intentWeb = new Intent(context, IndexActivity.class);
                intentWeb.putExtra("html", redictUri);
                intentWeb.putExtra("titletext", title);
                intentWeb.putExtra("signature", sign);

                // Copies every cookie from the shared sync HTTP client into a string. For example,
                // cookie a=b with domain d and path / becomes "a=b;domain=d;path=/;".
                DefaultHttpClient httpclient = (DefaultHttpClient) HttpClientFactory.getSyncHttpClient().getHttpClient();
                BasicCookieStore cookieStore = (BasicCookieStore) httpclient.getCookieStore();
                List<Cookie> cookies = cookieStore.getCookies();
                String[] loginCookie = new String[cookies.size()];
                StringBuffer sb;
                for (int i = 0; i < cookies.size(); i++) {
                    Cookie cookie = cookies.get(i);
                    sb = new StringBuffer();
                    sb.append(cookie.getName() + "=" + cookie.getValue() + ";");
                    sb.append("domain=" + cookie.getDomain() + ";");
                    sb.append("path=" + cookie.getPath() + ";");
                    loginCookie[i] = sb.toString();
                }
                PageTracker.track(context, TrackKeys.hybridKey(openUri));
                // The cookies are stored before startActivity, so they are already in preferences
                // when IndexActivity starts.
                ShareprefenceUtil.setServerLoginCookies(context, loginCookie);
                context.startActivity(intentWeb);
                break;
            // Any other type opens nothing.
            default:
                break;
        }
    }
}
