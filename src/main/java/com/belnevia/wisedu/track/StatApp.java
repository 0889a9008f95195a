package com.belnevia.wisedu.track;

import com.belnevia.scc.api.internal.application.TEventType;
import com.belnevia.scc.api.open.application.OApplicationService;
import com.google.inject.Inject;

/**
 * Reports usage events of applications to the server, which counts them.
 */
public class StatApp {

    @Inject
    OApplicationService.AsyncIface applicationService;

    public void track(TEventType type, long appId) {
        // No callback is passed, so the outcome of the event is not reported.
        applicationService.addAppEvent(appId, type, null);
    }
}
