// Stand-in for the campus server's app-store service (OApplicationService), answered by the
// in-memory CampusServer.
package com.belnevia.scc.stub;

import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.api.internal.application.TAppCategory;
import com.belnevia.scc.api.internal.application.TAppDataOptions;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.internal.application.TEventType;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.belnevia.scc.api.type.TStatus;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AsyncCallback;

public class ApplicationServiceStub implements OApplicationService.Iface, OApplicationService.AsyncIface {

    private final CampusServer server;

    @Inject
    public ApplicationServiceStub(CampusServer server) {
        this.server = server;
    }

    @Override
    public TApplication getApp(long appId, TAppDataOptions options) throws Exception {
        return server.getApp(appId, options);
    }

    @Override
    public TApplication getAppByUrl(String openUrl, TOSType osType) throws Exception {
        return server.getAppByUrl(openUrl, osType);
    }

    @Override
    public TUserApplication getUserApp(long appId, TAppDataOptions options) throws Exception {
        return server.getUserApp(appId, options);
    }

    @Override
    public void ratingApp(Map<Long, Integer> ratings) throws Exception {
        server.rate(ratings);
    }

    @Override
    public void addFavorApplications(final Set<Long> appIds, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.addFavourites(appIds);
                return null;
            }
        }.deliver(callback);
    }

    @Override
    public void removeFavorApplications(final Set<Long> appIds, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.removeFavourites(appIds);
                return null;
            }
        }.deliver(callback);
    }

    @Override
    public void removeUserApplications(final Set<Long> appIds, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.removeUserApplications(appIds);
                return null;
            }
        }.deliver(callback);
    }

    @Override
    public void queryFavorApplications(final TOSType osType, AsyncCallback<List<TUserApplication>> callback) {
        new AsyncAnswer<List<TUserApplication>>() {
            @Override
            List<TUserApplication> compute() throws SccException {
                return server.getFavourites(osType);
            }
        }.deliver(callback);
    }

    @Override
    public void queryUserApplications(final TOSType osType, AsyncCallback<List<TUserApplication>> callback) {
        new AsyncAnswer<List<TUserApplication>>() {
            @Override
            List<TUserApplication> compute() throws SccException {
                return server.getUserApplications(osType);
            }
        }.deliver(callback);
    }

    @Override
    public void listAppCategory(TOSType osType, final Set<TStatus> statuses, AsyncCallback<List<TAppCategory>> callback) {
        new AsyncAnswer<List<TAppCategory>>() {
            @Override
            List<TAppCategory> compute() {
                // An empty set asks for every status.
                List<TAppCategory> categories = new ArrayList<TAppCategory>();
                for (TAppCategory category : server.getCategories()) {
                    if (statuses.isEmpty() || statuses.contains(category.getStatus())) {
                        categories.add(category);
                    }
                }
                return categories;
            }
        }.deliver(callback);
    }

    @Override
    public void addAppEvent(final long appId, TEventType type, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.addAppEvent(appId);
                return null;
            }
        }.deliver(callback);
    }

    @Override
    public void addAppEventByUrl(final String openUrl, TEventType type, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.addAppEventByUrl(openUrl);
                return null;
            }
        }.deliver(callback);
    }
}
