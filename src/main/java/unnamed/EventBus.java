/*
 * Wraps the library's default bus and checks registration first, so registering a subscriber
 * twice, or unregistering one that is not registered, never reaches the library.
 */
package unnamed;

/**
 * The app's one event bus; each subscriber is registered once.
 */
public final class EventBus {

  private static final EventBus DEFAULT = new EventBus();

  private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

  public static EventBus getDefault() {
    return DEFAULT;
  }

  public void register(Object subscriber) {
    if (!bus.isRegistered(subscriber)) {
      bus.register(subscriber);
    }
  }

  public void unregister(Object subscriber) {
    if (bus.isRegistered(subscriber)) {
      bus.unregister(subscriber);
    }
  }

  public void post(Object event) {
    bus.post(event);
  }
}
