/*
 * Carries no data; an instance's type alone is the signal.
 */
package unnamed;

public class ImagePickerClosedEvent {
}
