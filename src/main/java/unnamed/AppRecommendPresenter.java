package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the recommended apps shown in the About and app-recommend screens. The list is served by
 * the maker's backend, which is not part of this build, so the query answers an empty list and the
 * screens show their empty view.
 */
public class AppRecommendPresenter extends BasePresenter<AppRecommendListView, AppRecommend> {

    public void loadAppRecommends() {
        addDisposable(Observable.fromCallable(this::queryAppRecommends)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view != null) {
                        view.hideProgress();
                        view.showAppRecommends(list);
                    }
                }, e -> {
                    handleError(e);
                    if (view != null) {
                        view.showError(e.toString());
                    }
                }));
    }

    private List<AppRecommend> queryAppRecommends() {
        return new ArrayList<>();
    }
}
