/*
 * Gives a SelectEncryptFileActivity its FilePresenter by assigning the activity's presenter5 field
 * directly.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.FilePresenter;

public final class SelectEncryptFileSetter {
    public static void setEncryptFileSource(SelectEncryptFileActivity activity, FilePresenter instance) {
        activity.presenter5 = instance;
    }
}
