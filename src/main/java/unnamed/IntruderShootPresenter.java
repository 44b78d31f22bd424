/*
 * Presenter that loads the stored intruder shoot list through an RxJava Observable on the
 * schedulers from SchedulerUtils and hands it to the view through a ProgressSubscriber. It can
 * also clear both the stored records and the image folder. The subscription handle is registered
 * with the presenter so it can be released later.
 */
package unnamed;

import com.blankj.utilcode.utils.FileUtils;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class IntruderShootPresenter extends BasePresenter<IntruderShootListView, IntruderShoot> implements IntruderShootView {

    /**
     * Reads the full list once per call and hands it to showIntruderShoots.
     */
    public void loadIntruderShoots() {
        Observable
                .create((ObservableOnSubscribe<Object>) emitter -> {
                    emitter.onNext(PrivacyDataManager.getInstance().getIntruderShoots());
                    emitter.onComplete();
                })
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {
                    @Override
                    public void onNext(Object o) {
                        // This unchecked cast holds because the emitter only sends the list
                        // returned by getIntruderShoots.
                        handleShoots((List<IntruderShoot>)o);
                    }

                    @Override
                    public void onSubscribe(Disposable handle) {
                        super.onSubscribe(handle);
                        // The presenter keeps the subscription, to dispose it when detached.
                        IntruderShootPresenter.this.registerListener(handle);
                    }

                    public void handleShoots(List<IntruderShoot> intruderShoots) {
                        // Runs the base onNext first and then passes the same list to the view.
                        super.onNext(intruderShoots);
                        IntruderShootPresenter.this.view.showIntruderShoots(intruderShoots);
                    }
                });
    }

    public void deleteAllShoots() {
        // Runs on a new thread. The records are cleared before the reload starts, so the reload
        // reads the emptied store; the reload itself then runs on its own schedulers, and the
        // folder deletion follows.
        new Thread(() -> {
            PrivacyDataManager.getInstance().clearIntruderShoots();
            loadIntruderShoots();
            FileUtils.deleteDir(StoragePaths.getIntruderDir());
        }).start();
    }
}
