package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Loads the recommended apps shown in the About and app-recommend screens from the cloud backend,
 * when the screen starts the presenter and again on each retry.
 */
public class AppRecommendPresenter extends BasePresenter<AppRecommendListView, AppRecommend> {

    @Override
    public void onStart() {
        super.onStart();
        loadAppRecommends();
    }

    public void loadAppRecommends() {
        new BmobQuery<AppRecommend>().findObjects(new FindListener<AppRecommend>() {
            @Override
            public void done(List<AppRecommend> list, BmobException e) {
                if (view == null) {
                    return;
                }
                if (e == null) {
                    view.hideProgress();
                    view.showAppRecommends(list);
                } else {
                    handleError(e);
                    view.showError(e.toString());
                }
            }
        });
    }
}
