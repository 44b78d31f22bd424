package unnamed;

/**
 * EventBus event: the unlock theme screen finishes.
 */
public class FinishActivityEvent {
}
