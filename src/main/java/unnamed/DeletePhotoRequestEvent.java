package unnamed;

/**
 * EventBus event: the photo detail screen deletes the photo it shows.
 */
public class DeletePhotoRequestEvent {
}
