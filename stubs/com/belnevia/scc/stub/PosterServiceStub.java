// Stand-in for the campus server's poster service (OPosterService), answered by the in-memory
// CampusServer.
package com.belnevia.scc.stub;

import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.api.open.poster.OPoster;
import com.belnevia.scc.api.open.poster.OPosterService;
import com.google.inject.Inject;

import java.util.List;

import unnamed.AsyncCallback;

public class PosterServiceStub implements OPosterService.AsyncIface {

    private final CampusServer server;

    @Inject
    public PosterServiceStub(CampusServer server) {
        this.server = server;
    }

    @Override
    public void queryPosters(AsyncCallback<List<OPoster>> callback) {
        new AsyncAnswer<List<OPoster>>() {
            @Override
            List<OPoster> compute() {
                return server.getPosters();
            }
        }.deliver(callback);
    }

    @Override
    public void addPosterView(final long posterId, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.addPosterView(posterId);
                return null;
            }
        }.deliver(callback);
    }
}
