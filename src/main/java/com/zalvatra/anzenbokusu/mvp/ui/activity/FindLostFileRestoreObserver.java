/*
 * Observes a lost-file restore and reports it on the activity. Subscribing registers the
 * disposable and shows a processing indicator. Completion hides the indicator and opens a success
 * dialog, and an error hides it and shows the error text in a snackbar.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.SpannableString;

import android.support.v7.app.AlertDialog;

import com.zalvatra.anzenbokusu.utils.SpanUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class FindLostFileRestoreObserver implements Observer<Integer> {
    final FindLostFileActivity activity;
    /**
     * Number of restored files, fixed at construction and highlighted in the success message.
     */
    final int count;

    FindLostFileRestoreObserver(FindLostFileActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    private void showSuccessDialog() {
        SpannableString ss = SpanUtils.highlightMatches(
                activity.getString(R.string.process_lost_file_success_msg),
                "PrivacySafe/LostFileRestore", count, 0, 0
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.tip);
        builder.setMessage(ss);
        builder.setPositiveButton(R.string.sure, null);
        // Not cancelable, so the dialog closes only through the positive button, whose null
        // listener simply dismisses it.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The activity takes ownership of the subscription's disposable before the indicator
        // appears.
        activity.addDisposable(d);
        activity.showLoading(activity.getString(R.string.processing));
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.toString());
        activity.dismissLoading();
        SnackbarUtils.showSnackbar(activity, activity.findViewById(R.id.a0d), e.toString());
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
        showSuccessDialog();
    }

    /**
     * Emitted values are ignored; only completion and the constructor's count drive the dialog.
     */
    @Override
    public void onNext(Integer n) {}
}
