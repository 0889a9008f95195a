// Stand-in for the campus server's identity service (OIdentityService: sign-in and profile),
// answered by the in-memory CampusServer.
package com.belnevia.scc.stub;

import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.scc.api.open.identity.OUserSession;
import com.google.inject.Inject;

import unnamed.AsyncCallback;

public class IdentityServiceStub implements OIdentityService.Iface, OIdentityService.AsyncIface {

    private final CampusServer server;

    @Inject
    public IdentityServiceStub(CampusServer server) {
        this.server = server;
    }

    @Override
    public OUserSession login(String account, String password) throws Exception {
        return server.login(account, password);
    }

    @Override
    public void getCurrentUser(AsyncCallback<OUser> callback) {
        new AsyncAnswer<OUser>() {
            @Override
            OUser compute() throws SccException {
                return server.getCurrentUser();
            }
        }.deliver(callback);
    }

    @Override
    public void updateSimpleUser(final OUser user, AsyncCallback<Void> callback) {
        new AsyncAnswer<Void>() {
            @Override
            Void compute() throws SccException {
                server.updateSimpleUser(user);
                return null;
            }
        }.deliver(callback);
    }

    @Override
    public void getAppSignature(final String openUrl, AsyncCallback<String> callback) {
        new AsyncAnswer<String>() {
            @Override
            String compute() throws SccException {
                return server.getAppSignature(openUrl);
            }
        }.deliver(callback);
    }
}
