package com.belnevia.scc.api.open.poster;

import java.util.List;

import unnamed.AsyncCallback;

/**
 * The poster service of the home screen.
 */
public class OPosterService {

    /** Calls whose result arrives on the main thread; a null callback is allowed. */
    public interface AsyncIface {

        void queryPosters(AsyncCallback<List<OPoster>> callback);

        /**
         * Counts one view of the poster on the server.
         */
        void addPosterView(long posterId, AsyncCallback<Void> callback);
    }
}
