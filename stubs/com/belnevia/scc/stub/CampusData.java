// Stand-in for the campus server's database: the seed data of the in-memory campus server and
// the file server, read with Gson from campus-data.json beside this class on the classpath.
package com.belnevia.scc.stub;

import com.belnevia.scc.api.internal.application.TAppListType;
import com.belnevia.scc.api.internal.application.TAppRunType;
import com.belnevia.scc.api.internal.standard.TOSType;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.scc.api.type.TStatus;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The seed: categories, applications, posters, users with their app lists and favourites,
 * ratings, and the files the file server starts with.
 */
public class CampusData {

    public static final String RESOURCE = "campus-data.json";

    List<Category> categories;
    List<App> apps;
    List<Poster> posters;
    List<User> users;
    List<Rating> ratings;
    List<SeedFile> files;

    static class Category {
        long id;
        String name;
        TStatus status;
    }

    static class App {
        long id;
        String name;
        long icon;
        Long categoryId;
        TOSType osType;
        TAppRunType runType;
        TAppListType listType;
        String openUrl;
        String h5;
        Long installFile;
        String version;
        long size;
        String description;
        List<Long> screenShots;
    }

    static class Poster {
        long id;
        String title;
        long image;
        String uri;
    }

    static class User {
        String account;
        String password;
        OUser profile;
        List<Long> apps;
        List<Long> favourites;
    }

    static class Rating {
        long appId;
        long userId;
        int value;
    }

    static class SeedFile {
        long id;
        String name;
    }

    public static CampusData load() {
        try (Reader reader = new InputStreamReader(CampusData.class.getResourceAsStream(RESOURCE),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CampusData.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }
}
