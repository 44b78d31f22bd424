package unnamed;

/**
 * EventBus event: the safe box screen checks whether to show the anti-lost prompt.
 */
public class CheckAntiLostEvent {
}
