/*
 * Wraps a HideApp as an entry for a sectioned list: one constructor builds a header row with its
 * title text, the other an item row carrying the app.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;

public class HideAppSection extends SectionEntity<HideApp> {

    private boolean isMore;

    public HideAppSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HideAppSection(HideApp hideApp) {
        super(hideApp);
    }
}
