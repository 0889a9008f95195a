// Stand-in for the campus server's database: the seed data of the in-memory campus server and
// the file server, read with Gson from campus-data.json beside this class on the classpath,
// and then kept up to date by the campus server.
package com.belnevia.scc.stub;

import com.belnevia.scc.api.internal.application.TAppCategory;
import com.belnevia.scc.api.internal.application.TApplication;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.scc.api.open.poster.OPoster;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The seed: categories, applications, posters, users with their app lists and favourites, and
 * the files (named id.extension in files/) the file server starts with.
 */
public class CampusData {

    List<TAppCategory> categories;
    List<App> apps;
    List<OPoster> posters;
    List<User> users;
    List<String> files;

    /** An application's record with what the server keeps beside it. */
    static class App extends TApplication {
        Long categoryId;
        Long installFile;
        /** user id to rating (stars times ten) */
        Map<Long, Integer> ratings = new HashMap<Long, Integer>();
        long hits;
    }

    static class User {
        String account;
        String password;
        OUser profile;
        List<Long> apps;
        Set<Long> favourites;
    }

    static CampusData load() {
        try (Reader reader = new InputStreamReader(CampusData.class.getResourceAsStream("campus-data.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CampusData.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
