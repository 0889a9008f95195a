package com.belnevia.scc.api.open.application;

import com.belnevia.scc.api.internal.application.TAppCategory;
import com.belnevia.scc.api.internal.application.TAppDataOptions;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.internal.application.TEventType;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.type.TStatus;

import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AsyncCallback;

/**
 * The app-store service. Calls about "the user" act for the signed-in user of the SDK session.
 */
public class OApplicationService {

    /** Blocking calls; run them off the main thread. */
    public interface Iface {

        /**
         * options decide which parts of the returned record are filled.
         */
        TApplication getApp(long appId, TAppDataOptions options) throws Exception;

        /**
         * Finds an application by the URL it is opened with, for one platform.
         */
        TApplication getAppByUrl(String openUrl, TOSType osType) throws Exception;

        TUserApplication getUserApp(long appId, TAppDataOptions options) throws Exception;

        /**
         * Maps app id to rating, so one call can rate several apps.
         */
        void ratingApp(Map<Long, Integer> ratings) throws Exception;
    }

    /** Calls whose result arrives on the main thread; a null callback is allowed. */
    public interface AsyncIface {

        /**
         * A Set, so an id given twice is sent once.
         */
        void addFavorApplications(Set<Long> appIds, AsyncCallback<Void> callback);

        void removeFavorApplications(Set<Long> appIds, AsyncCallback<Void> callback);

        void removeUserApplications(Set<Long> appIds, AsyncCallback<Void> callback);

        void queryFavorApplications(TOSType osType, AsyncCallback<List<TUserApplication>> callback);

        void queryUserApplications(TOSType osType, AsyncCallback<List<TUserApplication>> callback);

        void listAppCategory(TOSType osType, Set<TStatus> statuses, AsyncCallback<List<TAppCategory>> callback);

        void addAppEvent(long appId, TEventType type, AsyncCallback<Void> callback);

        /**
         * Same event as addAppEvent, but the app is named by its open URL instead of its id.
         */
        void addAppEventByUrl(String openUrl, TEventType type, AsyncCallback<Void> callback);
    }
}
