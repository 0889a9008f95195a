package unnamed;

/**
 * Told once the views of its activity or fragment can be looked up.
 */
public interface ActivityViewCallback {

  /**
   * Called again each time the injector it registered with notifies.
   */
  void bindViews(ViewFinder viewFinder);
}
