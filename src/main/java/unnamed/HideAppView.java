package unnamed;

/**
 * View of the add-hidden-app screen: the hide-app section view (HideAppSectionPresenter) plus the screen's own
 * callbacks. The unhide and restore callbacks are not used by that screen and do nothing here.
 */
public interface HideAppView extends HideAppSectionView {
    void onDataEmpty();

    void onLoadingFinished();

    void onMessage(String message);

    @Override
    default void loadAppList() {
    }

    @Override
    default void showProgress(int progress) {
    }

    @Override
    default void showRestoredCount(int count) {
    }
}
