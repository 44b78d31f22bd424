package unnamed;

/**
 * EventBus event: the wallpaper changed; the hidden-app screen resets its wallpaper.
 */
public class RefreshEvent {
}
