/*
 * Binds each FileInfo to a zoomable photo page. If a decrypted copy already sits in the default
 * type directory, it loads straight away. Otherwise the u8 view is shown and decryption runs on an
 * IO thread, and the image is then loaded on the main thread. The bound item is stored as a tag on
 * the row so a late decryption result can tell whether the row still shows that item. The activity
 * field is read but not assigned in this class, and loading, toasts and taps all depend on it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;
import android.support.annotation.AnimRes;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.DisposableUtils;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.util.Random;

import unnamed.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class DecryptingPhotoAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    /**
     * When true, the photo is blanked with a colour before decryption and a transition animation
     * plays after each load.
     */
    private boolean useTransition;

    /**
     * Serves as the Glide context, the source of toast strings and the target of tap toggles, so
     * it must be set before rows are bound.
     */
    Activity activity;

    public void setUseTransition(boolean useTransition) {
        this.useTransition = useTransition;
    }

    public DecryptingPhotoAdapter() {
        super(R.layout.eq, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo item) {
        decryptAndShow(helper, item);
    }

    /**
     * The existence check always looks in the default type directory, whatever the item's encrypt
     * type.
     */
    protected void decryptAndShow(BaseViewHolder holder, FileInfo item) {
        //如果已经解密，直接进入浏览
        final String outFile = StoragePaths.getDefaultTypeDirectory() + "/" + item.getEncryptName();
        // Set before either branch so that onComplete in decryptImage can compare this tag with
        // the item it decrypted.
        holder.itemView.setTag(R.id.u0, item);
        File oFile = new File(outFile);
        if (oFile.exists()) {
            loadDecryptedImage(holder, outFile);
        } else {
            holder.setVisible(R.id.u8, true);
            //解密
            if (useTransition) {
                final PhotoView iv = holder.getView(R.id.u0);
                // Clears a recycled view so it does not show the previous photo while this one
                // decrypts.
                iv.setImageResource(R.color.c1);
            }
            decryptImage(holder, item);
        }
        final PhotoView imageView = holder.getView(R.id.u0);
        // Reattached on every bind, for both the cached path and the decrypting path.
        setupTapListener(imageView);
    }

    protected void playAnimation(RecyclerView.ViewHolder holder, @AnimRes int res) {
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), res);
        holder.itemView.startAnimation(animation);
    }

    private void loadDecryptedImage(BaseViewHolder holder, String filePath) {
        Logger.debug("查看的图片已解密");
        try {
            // The whole load is wrapped so that a failed view lookup or Glide call is only logged
            // and the animation step still runs.
            holder.setVisible(R.id.u8, false);
            final PhotoView imageView = holder.getView(R.id.u0);
            loadImage(imageView, filePath);
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }

        if (useTransition) {
            int res = getTransitionAnimRes();
            // Android resource ids are positive, so they never collide with the sentinels -1 and
            // -2.
            switch (res) {
                case -1:
                    break;
                case -2:
                    playAnimation(holder, getRandomAnimRes());
                    break;
                default:
                    playAnimation(holder, res);
                    break;
            }
        }
    }

    // -1: no animation, -2: random animation, otherwise an animation resource
    private int getTransitionAnimRes() {
        // Starts at -1, so any stored index outside 0 to 9 also means no animation.
        int anim = -1;
        int transitionIndex = SafePrefs.getSafeInt("slideshow_transition", 0);
        switch (transitionIndex) {
            //none
            case 0:
                anim = -1;
                break;
            // Index 1 behaves the same as index 0.
            case 1:
                anim = -1;
                break;
            //random
            case 2:
                anim = -2;
                break;
            case 3:
                anim = R.anim.r;
                break;
            case 4:
                anim = R.anim.x;
                break;
            case 5:
                anim = R.anim.w;
                break;
            case 6:
                anim = R.anim.t;
                break;
            case 7:
                anim = R.anim.u;
                break;
            case 8:
                anim = R.anim.v;
                break;
            case 9:
                anim = R.anim.s;
                break;
        }
        return anim;
    }

    private int getRandomAnimRes() {
        Random random = new Random();
        // nextInt(7) yields 0 to 6, so the index is 3 to 9, the same range as the fixed choices in
        // getTransitionAnimRes. For example, 0 becomes 3 and maps to R.anim.r.
        int anim = random.nextInt(7) + 3;
        Logger.debug("random anim: " + anim);
        switch (anim) {
            case 3:
                anim = R.anim.r;
                break;
            case 4:
                anim = R.anim.x;
                break;
            case 5:
                anim = R.anim.w;
                break;
            case 6:
                anim = R.anim.t;
                break;
            case 7:
                anim = R.anim.u;
                break;
            case 8:
                anim = R.anim.v;
                break;
            case 9:
                anim = R.anim.s;
                break;
            default:
                anim = R.anim.r;
                break;
        }
        return anim;
    }

    protected void setupTapListener(final PhotoView imageView) {
        // A tap toggles the toolbar and then the system bars. Failures are logged, not thrown.
        imageView.setOnPhotoTapListener((view, x, y) -> {
            try {
                // If activity is null or is not a PhotoDetailActivity2, this line throws and the
                // catch below handles it.
                PhotoDetailActivity2 mActivity = (PhotoDetailActivity2) activity;
                mActivity.toggleControls();
                mActivity.toggleSystemBars();
            } catch (Exception ex) {
                Logger.error(ex.toString());
            }
        });
    }

    protected void loadImage(PhotoView imageView, String file) {
        Logger.debug("imagePath: " + file);
        // With DiskCacheStrategy.NONE, Glide writes no disk-cache copy of the decrypted image and
        // reads the file path again on each load.
        ImageLoader.with(activity)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * 解密图片
     */
    public void decryptImage(BaseViewHolder holder, FileInfo fileInfo) {
        try {
            CryptoUtils.setCancelled(false);
            // Only type 0 is written to the default directory. Any other type keeps encryptPath as
            // the target, so completion loads that file directly.
            final String outFile = fileInfo.getEncryptType() == 0 ? StoragePaths.getDefaultTypeDirectory() + "/" + fileInfo.getEncryptName() : fileInfo.getEncryptPath();
            Observable.create((ObservableOnSubscribe<Object>) e -> {
                File file = new File(fileInfo.getEncryptPath());
                // A missing source file counts as size 0. A file equal in size to the free space
                // still fails: 50 MB against 50 MB free is rejected.
                long fileSize = file.exists() ? file.length() : 0L;
                if (fileSize >= StorageUtils.getFreeSpace()) {
                    Logger.warn("device storage not enough!");
                    // This exact message is the marker that onError matches to pick the storage
                    // toast.
                    e.onError(new Throwable("error_storage_not_enough"));
                    return;
                }

                Logger.debug("开始解密~~~~~~");
                long startTime = System.nanoTime();

                // Only type 0 is decrypted. For other types the emitter completes at once without
                // touching any file.
                if (fileInfo.getEncryptType() == 0 && !CryptoUtils.decryptFile(activity, fileInfo.getEncryptPath(), outFile, false, fileInfo.getEncryptType(), null)) {
                    e.onError(new Throwable("decrypt failed"));
                    return;
                }

                long estimatedTime = System.nanoTime() - startTime;
                // Dividing nanoseconds by 1E06 gives milliseconds as a double, so 2,500,000 ns
                // prints as 2.5 ms.
                String tipText = estimatedTime / 1E06 + " ms";
                Logger.debug("解密完成~~~~~~ 耗时：" + tipText);
                // The emitter never calls onNext, so completion or an error is the only signal the
                // observer gets.
                e.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object o) {
                            // Forwards to the Integer overload below, which does nothing.
                            onNext((Integer) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            DisposableUtils.add(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e.toString());
                            // The u8 view is hidden on every error before the toast is chosen.
                            holder.setVisible(R.id.u8, false);
                            // The storage error gets its own short message. Any other failure
                            // shows its text inside the l1 string.
                            if ("error_storage_not_enough".equals(e.getMessage())) {
                                ToastUtils.showShort(activity.getString(R.string.j9));
                            } else {
                                ToastUtils.showLong(activity.getString(R.string.l1, e.toString()));
                            }
                        }

                        @Override
                        public void onComplete() {
                            Object bound = holder.itemView.getTag(R.id.u0);
                            // While decryption ran, the holder may have been rebound to another
                            // item. Loading only when the tag is unset or is still this item keeps
                            // the wrong photo out of a recycled row.
                            if (bound != null && bound != fileInfo) {
                                return;
                            }
                            loadDecryptedImage(holder, outFile);
                        }

                        public void onNext(Integer progress) {

                        }
                    });
        } catch (Exception ex) {
            // This catches exceptions raised while building the chain. Errors inside the emitter
            // arrive through onError instead.
            Logger.error(ex.toString());
            holder.setVisible(R.id.u8, false);
            ToastUtils.showLong(activity.getString(R.string.l1, ex.toString()));
        }

    }
}
