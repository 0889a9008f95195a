package com.belnevia.scc.api.open.identity;

import unnamed.AsyncCallback;

/**
 * The identity service: sign-in and the signed-in user's profile.
 */
public class OIdentityService {

    public interface Iface {

        /**
         * The returned token and signature are the values the SDK Session holds.
         */
        OUserSession login(String account, String password) throws Exception;
    }

    /** Calls whose result arrives on the main thread; a null callback is allowed. */
    public interface AsyncIface {

        void getCurrentUser(AsyncCallback<OUser> callback);

        void updateSimpleUser(OUser user, AsyncCallback<Void> callback);

        /** The signed-in user's signature for the app that openUrl opens; 701 when none can be given. */
        void getAppSignature(String openUrl, AsyncCallback<String> callback);
    }
}
