// Stand-in for the campus server (the remote app-store, poster and identity services): an
// in-memory server seeded from campus-data.json. It keeps what it is told and computes its
// answers; the signed-in user is the one whose token the SDK session holds. Errors are
// SccExceptions with an HTTP-like code.
package com.belnevia.scc.stub;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.api.internal.application.TAppCategory;
import com.belnevia.scc.api.internal.application.TAppDataOptions;
import com.belnevia.scc.api.internal.application.TAppListType;
import com.belnevia.scc.api.internal.application.TAppStat;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.internal.application.TFavorStatus;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.scc.api.open.identity.OUserSession;
import com.belnevia.scc.api.open.poster.OPoster;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.FileUrlBuilder;

@Singleton
public class CampusServer {

    private final Session session;
    private final Gson gson = new Gson();
    private final CampusData data = CampusData.load();
    private final Map<String, CampusData.User> tokens = new HashMap<String, CampusData.User>();

    @Inject
    public CampusServer(Session session) {
        this.session = session;
    }

    public synchronized OUserSession login(String account, String password) throws SccException {
        for (CampusData.User user : data.users) {
            if (user.account.equals(account) && user.password.equals(password)) {
                OUserSession userSession = new OUserSession();
                userSession.setToken(UUID.randomUUID().toString());
                userSession.setSignature(UUID.randomUUID().toString());
                tokens.put(userSession.getToken(), user);
                return userSession;
            }
        }
        throw new SccException(403, "wrong account or password");
    }

    public synchronized OUser getCurrentUser() throws SccException {
        return copy(requireUser().profile, OUser.class);
    }

    public synchronized void updateSimpleUser(OUser user) throws SccException {
        OUser stored = requireUser().profile;
        stored.setAvatar(user.getAvatar());
        stored.setNickname(user.getNickname());
        stored.setDepartmentName(user.getDepartmentName());
        stored.setSpecialtyName(user.getSpecialtyName());
        stored.setBirthRegion(user.getBirthRegion());
        stored.setBirthday(user.getBirthday());
        stored.setGender(user.getGender());
        stored.setQq(user.getQq());
        stored.setEmail(user.getEmail());
    }

    /** The signed-in user's signature for an app: one per user and app; 701 for a link of no app. */
    public synchronized String getAppSignature(String openUrl) throws SccException {
        CampusData.User user = requireUser();
        CampusData.App app;
        try {
            app = appByUrl(openUrl, null);
        } catch (SccException e) {
            throw new SccException(701, "verification failed");
        }
        return UUID.nameUUIDFromBytes((user.account + "/" + app.getId()).getBytes()).toString();
    }

    /** The whole record (detail and stat), whatever the options ask. */
    public synchronized TApplication getApp(long appId, TAppDataOptions options) throws SccException {
        return toApplication(requireApp(appId));
    }

    public synchronized TApplication getAppByUrl(String openUrl, TOSType osType) throws SccException {
        return toApplication(appByUrl(openUrl, osType));
    }

    public synchronized TUserApplication getUserApp(long appId, TAppDataOptions options) throws SccException {
        return toUserApplication(requireUser(), requireApp(appId));
    }

    public synchronized void rate(Map<Long, Integer> appRatings) throws SccException {
        long userId = requireUser().profile.getId();
        for (Map.Entry<Long, Integer> rating : appRatings.entrySet()) {
            requireApp(rating.getKey()).ratings.put(userId, rating.getValue());
        }
    }

    public synchronized void addFavourites(Set<Long> appIds) throws SccException {
        CampusData.User user = requireUser();
        for (Long appId : appIds) {
            user.favourites.add(requireApp(appId).getId());
        }
    }

    public synchronized void removeFavourites(Set<Long> appIds) throws SccException {
        requireUser().favourites.removeAll(appIds);
    }

    public synchronized void removeUserApplications(Set<Long> appIds) throws SccException {
        requireUser().apps.removeAll(appIds);
    }

    public synchronized List<TUserApplication> getFavourites(TOSType osType) throws SccException {
        CampusData.User user = requireUser();
        return toUserApplications(user, user.favourites, osType);
    }

    /**
     * The signed-in user's list, or for a guest the applications that are on every list.
     */
    public synchronized List<TUserApplication> getUserApplications(TOSType osType) throws SccException {
        CampusData.User user = tokens.get(session.getToken());
        if (user != null) {
            return toUserApplications(user, user.apps, osType);
        }
        List<Long> defaults = new ArrayList<Long>();
        for (CampusData.App app : data.apps) {
            if (app.getListType() == TAppListType.DEFAULT) {
                defaults.add(app.getId());
            }
        }
        return toUserApplications(null, defaults, osType);
    }

    /** All categories in seed order: the one caller asks for any platform and status. */
    public synchronized List<TAppCategory> getCategories() {
        return new ArrayList<TAppCategory>(data.categories);
    }

    public synchronized void addAppEvent(long appId) throws SccException {
        requireApp(appId).hits++;
    }

    public synchronized void addAppEventByUrl(String openUrl) throws SccException {
        appByUrl(openUrl, null).hits++;
    }

    public synchronized List<OPoster> getPosters() {
        List<OPoster> result = new ArrayList<OPoster>();
        for (OPoster poster : data.posters) {
            result.add(copy(poster, OPoster.class));
        }
        return result;
    }

    public synchronized void addPosterView(long posterId) throws SccException {
        for (OPoster poster : data.posters) {
            if (poster.getId() == posterId) {
                poster.setViewCount(poster.getViewCount() + 1);
                return;
            }
        }
        throw new SccException(404, "no poster " + posterId);
    }

    private CampusData.User requireUser() throws SccException {
        CampusData.User user = tokens.get(session.getToken());
        if (user == null) {
            throw new SccException(401, "not signed in");
        }
        return user;
    }

    private CampusData.App requireApp(long appId) throws SccException {
        for (CampusData.App app : data.apps) {
            if (app.getId() == appId) {
                return app;
            }
        }
        throw new SccException(404, "no application " + appId);
    }

    private CampusData.App appByUrl(String openUrl, TOSType osType) throws SccException {
        for (CampusData.App app : data.apps) {
            if (app.getOpenUrl().equals(openUrl) && runsOn(app, osType)) {
                return app;
            }
        }
        throw new SccException(404, "no application opens " + openUrl);
    }

    private static boolean runsOn(CampusData.App app, TOSType osType) {
        return osType == null || app.getOsType() == osType || app.getOsType() == TOSType.Hybird;
    }

    private List<TUserApplication> toUserApplications(CampusData.User user, Iterable<Long> appIds,
            TOSType osType) throws SccException {
        List<TUserApplication> result = new ArrayList<TUserApplication>();
        for (Long appId : appIds) {
            CampusData.App app = requireApp(appId);
            if (runsOn(app, osType)) {
                result.add(toUserApplication(user, app));
            }
        }
        return result;
    }

    /** The user is null for a guest. */
    private TUserApplication toUserApplication(CampusData.User user, CampusData.App app) {
        TUserApplication userApplication = new TUserApplication();
        userApplication.setApp(toApplication(app));
        userApplication.setIsFavor(user != null && user.favourites.contains(app.getId())
                ? TFavorStatus.FAVORED : TFavorStatus.FREE);
        return userApplication;
    }

    private TApplication toApplication(CampusData.App seed) {
        TApplication app = copy(seed, TApplication.class);
        if (seed.installFile != null) {
            app.setInstallUrl(FileUrlBuilder.fileUrl(seed.installFile));
        }
        for (TAppCategory category : data.categories) {
            if (seed.categoryId != null && category.getId() == seed.categoryId) {
                app.setCategory(category);
            }
        }
        TAppStat stat = new TAppStat();
        int sum = 0;
        for (Integer rating : seed.ratings.values()) {
            sum += rating;
        }
        stat.setRatingAvg(seed.ratings.isEmpty() ? 0 : sum / seed.ratings.size());
        CampusData.User user = tokens.get(session.getToken());
        stat.setRated(user == null ? null : Boolean.valueOf(seed.ratings.containsKey(user.profile.getId())));
        stat.setHitCount(seed.hits);
        app.setStatInfo(stat);
        return app;
    }

    /** A copy that the caller may change without changing the server. */
    private <T> T copy(Object source, Class<T> type) {
        return gson.fromJson(gson.toJson(source), type);
    }
}
