package unnamed;

/**
 * EventBus event: the ads are to be hidden (posted after a purchase).
 */
public class AdHiddenEvent {
}
