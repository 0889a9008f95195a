/*
 * Does the same work as LauncherSignCallback1 but is created by the checkSign overload that takes
 * an appId. It holds the launch arguments and the sign map read before the request. On success it
 * launches with the returned sign, caches it under openUri in APP_SIGNS, and closes the loading
 * dialog. On error it closes the dialog first. An SccException with code 701 launches and caches
 * an empty sign, and any other error goes to ErrorHandler without opening anything.
 */
package com.belnevia.wisedu.bean.launcher;

import android.content.Context;

import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.wisedu.activity.v5.cache.CacheManager;

import java.util.HashMap;

import unnamed.ErrorHandler;
import com.belnevia.jslibrary.Utility;
import unnamed.AsyncCallback;

final class LauncherSignCallback2 implements AsyncCallback<String> {

    final LauncherHandler handler;
    final Context context;
    final String openUri;
    final int type;
    final String title;
    final String redictUri;
    final HashMap signs;
    LauncherSignCallback2 (final LauncherHandler handler, Context context, String openUri, int type, String title, String redictUri, HashMap signs) {
        this.handler = handler;
        this.context = context;
        this.openUri = openUri;
        this.type = type;
        this.title = title;
        this.redictUri = redictUri;
        this.signs = signs;
    }

    public void onComplete(String sign) {
        handler.handlerThirthParty(context, openUri, sign, type, title, redictUri);
        // The whole map captured at request time is written back, together with this URI's new
        // sign.
        signs.put(openUri, sign);
        handler.cacheManager.put(context, CacheManager.Cache.APP_SIGNS, signs);
        Utility.closeLoadingDialog();
    }

    public void onError(Exception e) {
        Utility.closeLoadingDialog();
        // 验证失败，以空签名打开微应用
        if (e instanceof SccException && ((SccException) e).getCode() == 701) {
            handler.handlerThirthParty(context, openUri, "", type, title, redictUri);
            signs.put(openUri, "");
            handler.cacheManager.put(context, CacheManager.Cache.APP_SIGNS, signs);
        } else {
            ErrorHandler.handle(context, e);
        }
    }
}
