// Stand-in for the campus server (the remote app-store, poster and identity services): an
// in-memory server seeded from campus-data.json. It keeps what it is told and computes its
// answers; the signed-in user is the one whose token the SDK session holds.
package com.belnevia.scc.stub;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.api.internal.application.TAppCategory;
import com.belnevia.scc.api.internal.application.TAppDataOptions;
import com.belnevia.scc.api.internal.application.TAppDetail;
import com.belnevia.scc.api.internal.application.TAppListType;
import com.belnevia.scc.api.internal.application.TAppStat;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.internal.application.TEventType;
import com.belnevia.scc.api.internal.application.TFavorStatus;
import com.belnevia.scc.api.internal.application.TUserApplication;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.scc.api.open.identity.OUserSession;
import com.belnevia.scc.api.open.poster.OPoster;
import com.belnevia.scc.api.type.TStatus;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.FileUrlBuilder;

/**
 * The campus server's state and rules. Errors are SccExceptions with an HTTP-like code.
 */
@Singleton
public class CampusServer {

    public static final int NOT_SIGNED_IN = 401;
    public static final int WRONG_PASSWORD = 403;
    public static final int NOT_FOUND = 404;

    private final Session session;
    private final Gson gson = new Gson();

    private final Map<Long, CampusData.Category> categories = new LinkedHashMap<Long, CampusData.Category>();
    private final Map<Long, CampusData.App> apps = new LinkedHashMap<Long, CampusData.App>();
    private final Map<Long, CampusData.Poster> posters = new LinkedHashMap<Long, CampusData.Poster>();
    private final Map<Long, CampusData.User> users = new HashMap<Long, CampusData.User>();
    private final Map<Long, List<Long>> userApps = new HashMap<Long, List<Long>>();
    private final Map<Long, Set<Long>> favourites = new HashMap<Long, Set<Long>>();
    /** app id to user id to rating (stars times ten) */
    private final Map<Long, Map<Long, Integer>> ratings = new HashMap<Long, Map<Long, Integer>>();
    private final Map<Long, Long> hits = new HashMap<Long, Long>();
    private final Map<Long, Long> posterViews = new HashMap<Long, Long>();
    /** session token to user id */
    private final Map<String, Long> tokens = new HashMap<String, Long>();

    @Inject
    public CampusServer(Session session) {
        this.session = session;
        CampusData data = CampusData.load();
        for (CampusData.Category category : data.categories) {
            categories.put(category.id, category);
        }
        for (CampusData.App app : data.apps) {
            apps.put(app.id, app);
        }
        for (CampusData.Poster poster : data.posters) {
            posters.put(poster.id, poster);
        }
        for (CampusData.User user : data.users) {
            long id = user.profile.getId();
            users.put(id, user);
            userApps.put(id, new ArrayList<Long>(user.apps));
            favourites.put(id, new LinkedHashSet<Long>(user.favourites));
        }
        for (CampusData.Rating rating : data.ratings) {
            ratingsOf(rating.appId).put(rating.userId, rating.value);
        }
    }

    public synchronized OUserSession login(String account, String password) throws SccException {
        for (CampusData.User user : users.values()) {
            if (user.account.equals(account) && user.password.equals(password)) {
                OUserSession userSession = new OUserSession();
                userSession.setToken(UUID.randomUUID().toString());
                userSession.setSignature(UUID.randomUUID().toString());
                tokens.put(userSession.getToken(), user.profile.getId());
                return userSession;
            }
        }
        throw new SccException(WRONG_PASSWORD, "wrong account or password");
    }

    public synchronized OUser getCurrentUser() throws SccException {
        return gson.fromJson(gson.toJson(users.get(requireUser()).profile), OUser.class);
    }

    public synchronized void updateSimpleUser(OUser user) throws SccException {
        OUser stored = users.get(requireUser()).profile;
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

    public synchronized TApplication getApp(long appId, TAppDataOptions options) throws SccException {
        return toApplication(requireApp(appId), options.isAll() || options.isDetail(),
                options.isAll() || options.isStat());
    }

    public synchronized TApplication getAppByUrl(String openUrl, TOSType osType) throws SccException {
        for (CampusData.App app : apps.values()) {
            if (app.openUrl.equals(openUrl) && runsOn(app, osType)) {
                return toApplication(app, true, true);
            }
        }
        throw new SccException(NOT_FOUND, "no application opens " + openUrl);
    }

    public synchronized TUserApplication getUserApp(long appId, TAppDataOptions options) throws SccException {
        long userId = requireUser();
        return toUserApplication(userId, toApplication(requireApp(appId),
                options.isAll() || options.isDetail(), options.isAll() || options.isStat()));
    }

    public synchronized void rate(Map<Long, Integer> appRatings) throws SccException {
        long userId = requireUser();
        requireApps(appRatings.keySet());
        for (Map.Entry<Long, Integer> rating : appRatings.entrySet()) {
            ratingsOf(rating.getKey()).put(userId, rating.getValue());
        }
    }

    public synchronized void addFavourites(Set<Long> appIds) throws SccException {
        long userId = requireUser();
        requireApps(appIds);
        favourites.get(userId).addAll(appIds);
    }

    public synchronized void removeFavourites(Set<Long> appIds) throws SccException {
        long userId = requireUser();
        favourites.get(userId).removeAll(appIds);
    }

    public synchronized void removeUserApplications(Set<Long> appIds) throws SccException {
        long userId = requireUser();
        userApps.get(userId).removeAll(appIds);
    }

    public synchronized List<TUserApplication> getFavourites(TOSType osType) throws SccException {
        long userId = requireUser();
        return toUserApplications(userId, favourites.get(userId), osType);
    }

    /**
     * The signed-in user's list, or for a guest the applications that are on every list.
     */
    public synchronized List<TUserApplication> getUserApplications(TOSType osType) throws SccException {
        Long userId = currentUser();
        if (userId != null) {
            return toUserApplications(userId, userApps.get(userId), osType);
        }
        List<TUserApplication> result = new ArrayList<TUserApplication>();
        for (CampusData.App app : apps.values()) {
            if (app.listType == TAppListType.DEFAULT && runsOn(app, osType)) {
                TUserApplication userApplication = new TUserApplication();
                userApplication.setApp(toApplication(app, true, true));
                userApplication.setIsFavor(TFavorStatus.FREE);
                result.add(userApplication);
            }
        }
        return result;
    }

    /**
     * Categories in seed order whose status is in the set (any status when it is empty) and,
     * for a platform, that hold an application running on it.
     */
    public synchronized List<TAppCategory> getCategories(TOSType osType, Set<TStatus> statuses) {
        List<TAppCategory> result = new ArrayList<TAppCategory>();
        for (CampusData.Category category : categories.values()) {
            if ((statuses.isEmpty() || statuses.contains(category.status))
                    && (osType == null || holdsAppFor(category.id, osType))) {
                result.add(toCategory(category));
            }
        }
        return result;
    }

    public synchronized void addAppEvent(long appId, TEventType type) throws SccException {
        requireApp(appId);
        if (type == TEventType.HIT) {
            Long count = hits.get(appId);
            hits.put(appId, count == null ? 1L : count + 1);
        }
    }

    public synchronized void addAppEventByUrl(String openUrl, TEventType type) throws SccException {
        for (CampusData.App app : apps.values()) {
            if (app.openUrl.equals(openUrl)) {
                addAppEvent(app.id, type);
                return;
            }
        }
        throw new SccException(NOT_FOUND, "no application opens " + openUrl);
    }

    public synchronized List<OPoster> getPosters() {
        List<OPoster> result = new ArrayList<OPoster>();
        for (CampusData.Poster seed : posters.values()) {
            OPoster poster = new OPoster();
            poster.setId(seed.id);
            poster.setTitle(seed.title);
            poster.setImage(seed.image);
            poster.setUri(seed.uri);
            Long views = posterViews.get(seed.id);
            poster.setViewCount(views == null ? 0L : views);
            result.add(poster);
        }
        return result;
    }

    public synchronized void addPosterView(long posterId) throws SccException {
        if (!posters.containsKey(posterId)) {
            throw new SccException(NOT_FOUND, "no poster " + posterId);
        }
        Long views = posterViews.get(posterId);
        posterViews.put(posterId, views == null ? 1L : views + 1);
    }

    private Long currentUser() {
        String token = session.getToken();
        return token == null ? null : tokens.get(token);
    }

    private long requireUser() throws SccException {
        Long userId = currentUser();
        if (userId == null) {
            throw new SccException(NOT_SIGNED_IN, "not signed in");
        }
        return userId;
    }

    private CampusData.App requireApp(long appId) throws SccException {
        CampusData.App app = apps.get(appId);
        if (app == null) {
            throw new SccException(NOT_FOUND, "no application " + appId);
        }
        return app;
    }

    private void requireApps(Set<Long> appIds) throws SccException {
        for (Long appId : appIds) {
            requireApp(appId);
        }
    }

    private Map<Long, Integer> ratingsOf(long appId) {
        Map<Long, Integer> appRatings = ratings.get(appId);
        if (appRatings == null) {
            appRatings = new HashMap<Long, Integer>();
            ratings.put(appId, appRatings);
        }
        return appRatings;
    }

    private static boolean runsOn(CampusData.App app, TOSType osType) {
        return osType == null || app.osType == osType || app.osType == TOSType.Hybird;
    }

    private boolean holdsAppFor(long categoryId, TOSType osType) {
        for (CampusData.App app : apps.values()) {
            if (app.categoryId != null && app.categoryId == categoryId && runsOn(app, osType)) {
                return true;
            }
        }
        return false;
    }

    private List<TUserApplication> toUserApplications(long userId, Iterable<Long> appIds, TOSType osType) {
        List<TUserApplication> result = new ArrayList<TUserApplication>();
        for (Long appId : appIds) {
            CampusData.App app = apps.get(appId);
            if (runsOn(app, osType)) {
                result.add(toUserApplication(userId, toApplication(app, true, true)));
            }
        }
        return result;
    }

    private TUserApplication toUserApplication(long userId, TApplication app) {
        TUserApplication userApplication = new TUserApplication();
        userApplication.setApp(app);
        userApplication.setIsFavor(favourites.get(userId).contains(app.getId())
                ? TFavorStatus.FAVORED : TFavorStatus.FREE);
        return userApplication;
    }

    private TAppCategory toCategory(CampusData.Category seed) {
        TAppCategory category = new TAppCategory();
        category.setId(seed.id);
        category.setName(seed.name);
        category.setStatus(seed.status);
        return category;
    }

    private TApplication toApplication(CampusData.App seed, boolean withDetail, boolean withStat) {
        TApplication app = new TApplication();
        app.setId(seed.id);
        app.setName(seed.name);
        app.setIcon(seed.icon);
        if (seed.installFile != null) {
            app.setInstallUrl(FileUrlBuilder.fileUrl(seed.installFile));
        }
        app.setOpenUrl(seed.openUrl);
        app.setH5(seed.h5);
        app.setRunType(seed.runType);
        app.setOsType(seed.osType);
        app.setListType(seed.listType);
        if (seed.categoryId != null) {
            app.setCategory(toCategory(categories.get(seed.categoryId)));
        }
        if (withDetail) {
            TAppDetail detail = new TAppDetail();
            detail.setVersion(seed.version);
            detail.setSize(seed.size);
            detail.setDescription(seed.description);
            detail.setScreenShots(new ArrayList<Long>(seed.screenShots));
            app.setDetailInfo(detail);
        }
        if (withStat) {
            TAppStat stat = new TAppStat();
            Map<Long, Integer> appRatings = ratingsOf(seed.id);
            int sum = 0;
            for (Integer rating : appRatings.values()) {
                sum += rating;
            }
            stat.setRatingAvg(appRatings.isEmpty() ? 0 : sum / appRatings.size());
            Long userId = currentUser();
            stat.setRated(userId == null ? null : Boolean.valueOf(appRatings.containsKey(userId)));
            Long count = hits.get(seed.id);
            stat.setHitCount(count == null ? 0L : count);
            app.setStatInfo(stat);
        }
        return app;
    }
}
