package unnamed;

import android.content.Context;

import com.belnevia.scc.api.open.identity.OIdentityService;
import com.belnevia.scc.api.open.identity.OUser;
import com.belnevia.wisedu.application.LauncherApplication;
import com.belnevia.wisedu.bean.Visitor;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * The signed-in account: its user from the identity service, and whether this is a guest.
 */
@Singleton
public class AccountHelper {

  private final OIdentityService.AsyncIface identityService;
  private final Visitor visitor;

  @Inject
  public AccountHelper(OIdentityService.AsyncIface identityService, Visitor visitor) {
    this.identityService = identityService;
    this.visitor = visitor;
  }

  public static AccountHelper getInstance(Context context) {
    // Any context works, but its application must be a LauncherApplication. The class is a
    // singleton, so every call returns the same helper.
    return ((LauncherApplication) context.getApplicationContext()).getInjector().getInstance(AccountHelper.class);
  }

  /** The callback runs on the main thread. */
  public void getAsyncUser(AsyncCallback<OUser> callback) {
    identityService.getCurrentUser(callback);
  }

  public boolean isGuest() {
    // Decided by the visitor's session token.
    return visitor.isGuest();
  }
}
