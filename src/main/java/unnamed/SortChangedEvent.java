package unnamed;

/**
 * EventBus event: the hidden apps were sorted anew.
 */
public class SortChangedEvent {
}
