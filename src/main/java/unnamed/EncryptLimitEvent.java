package unnamed;

/**
 * EventBus event: an encryption went past the free size limit.
 */
public class EncryptLimitEvent {
}
