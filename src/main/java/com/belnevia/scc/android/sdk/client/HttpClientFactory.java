package com.belnevia.scc.android.sdk.client;

import com.loopj.android.http.SyncHttpClient;

/**
 * The SDK's shared HTTP client. Its DefaultHttpClient keeps the cookies of the responses in a
 * BasicCookieStore.
 */
public final class HttpClientFactory {

    /**
     * One client for the whole SDK, so cookies from earlier answers go with later calls. A
     * SyncHttpClient blocks the thread that calls it.
     */
    private static SyncHttpClient syncHttpClient;

    /**
     * Synchronized so concurrent first calls still build a single client.
     */
    public static synchronized SyncHttpClient getSyncHttpClient() {
        if (syncHttpClient == null) {
            syncHttpClient = new SyncHttpClient();
        }
        return syncHttpClient;
    }
}
