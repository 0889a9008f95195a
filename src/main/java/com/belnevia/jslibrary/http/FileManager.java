package com.belnevia.jslibrary.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

import java.io.File;

/**
 * Downloads files over HTTP with the cookies of a given cookie store.
 */
public class FileManager {

    /** What becomes of a download; called on the thread that started it (the main thread). */
    public interface downloadListener {
        void downloadErr();

        /**
         * Called on every progress callback, possibly many times per download, with no figures.
         */
        void downloading();

        void downloadSuccess(File file);
    }

    /**
     * Holds no state. Each download builds its own client.
     */
    private static FileManager instance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    private FileManager() {
    }

    /** GETs url, sending cookieStore's cookies, into the file fileName of the folder localPath. */
    public void downLoadFile(Context context, CookieStore cookieStore, String url, String localPath, String fileName,
                             final downloadListener listener) {
        File folder = new File(localPath);
        // Creates any missing folders. An existing folder is left as it is.
        folder.mkdirs();
        // A new client per download, so the cookie store set below applies only to this request.
        AsyncHttpClient client = new AsyncHttpClient();
        // Without this, the GET is sent without the caller's cookies.
        client.setCookieStore(cookieStore);
        // The response body is written into fileName inside folder.
        client.get(context, url, new FileAsyncHttpResponseHandler(new File(folder, fileName)) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Progress figures are dropped. The listener only learns that the download is
                // still running.
                listener.downloading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // file is the target file given above, now holding the body.
                listener.downloadSuccess(file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // what was written is an error page or a part, not the file
                deleteTargetFile();
                listener.downloadErr();
            }
        });
    }
}
