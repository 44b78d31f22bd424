package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.EncryptFileSource;

public final class SelectEncryptFileSetter {
    /**
     * Stores the given instance as is, with no null check; a later call replaces it.
     */
    public static void setEncryptFileSource(SelectEncryptFileActivity activity, EncryptFileSource instance) {
        activity.encryptFileSource = instance;
    }
}
