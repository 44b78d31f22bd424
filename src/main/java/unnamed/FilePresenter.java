/*
 * Loads lists of files off the main thread and hands them to the view, which is the presenter's
 * context cast to FileInfoListView. Each public method builds an Observable that emits one list
 * and then completes. It subscribes that Observable on the io scheduler, observes it on the main
 * thread, and wraps the result in a ProgressSubscriber. The subscriber forwards the list to the
 * view and sends errors to both the base subscriber and the presenter's own onError.
 */
package unnamed;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.MiscUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class FilePresenter extends BasePresenter<FileInfoListView, FileInfo> implements FileListPresenter {
    public void loadFilesForUser(int showDeleteState) {
        loadFiles(showDeleteState);
    }



    /**
     * showDeleteState picks the media kind: 0 gives documents, 2 gives videos and 3 gives audio.
     */
    private void loadFiles(final int showDeleteState) {
        Observable loadFilesObservable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            final MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
            // A current user whose F value is positive triggers the activation path: a
            // NeedActivate event is posted, every activity on the stack is finished and the app
            // goes home. The switch below still runs afterwards.
            if (currentUser != null && currentUser.getF() > 0) {
                EventBus.getDefault().post(new NeedActivate());
                ActivityStack.finishAll();
                MiscUtils.goHome(App.getAppContext());
            }
            // Codes other than 0, 2 and 3 emit no list, so onNext never fires and the view is not
            // given any files.
            switch (showDeleteState) {
                case 0:
                    emitter.onNext(MediaFileUtils.getDocumentFiles());
                    break;
                case 2:
                    emitter.onNext(MediaFileUtils.getVideoFiles());
                    break;
                case 3:
                    emitter.onNext(MediaFileUtils.getAudioFiles());
                    break;
            }

            emitter.onComplete();
        });
        // Work is subscribed on the io scheduler and results are observed on the main thread, so view
        // calls run on the main thread.
        loadFilesObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(context, true) {
                    @Override
                    public void onNext(Object data) {
                        showFiles((List) data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        FilePresenter.this.onError(e);
                    }

                    // The base onNext runs first, then the presenter's context is cast to
                    // FileInfoListView; a context that does not implement it throws
                    // ClassCastException here.
                    public void showFiles(List<FileInfo> users) {
                        super.onNext(users);
                        ((FileInfoListView) FilePresenter.this.context).showFiles(users);
                    }
                });
    }

    public void searchFiles(final String folder) {
        Observable loadFilesObservable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // folder is the album's bucket id; an album that is gone gives an empty list.
            List<ImageBucket> album = ComponentFactory.getImageBucketComponent().getImageBuckets(folder);
            // Only the first bucket returned for the id is shown.
            emitter.onNext(album.isEmpty() ? new ArrayList<FileInfo>() : album.get(0).bucketList);
            emitter.onComplete();
        });
        loadFilesObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(context, true) {
                    @Override
                    public void onNext(Object data) {
                        showFiles((List) data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        FilePresenter.this.onError(e);
                    }

                    public void showFiles(List<FileInfo> users) {
                        super.onNext(users);
                        ((FileInfoListView) FilePresenter.this.context).showFiles(users);
                    }
                });
    }
}
