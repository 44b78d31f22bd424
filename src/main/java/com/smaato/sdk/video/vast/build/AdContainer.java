/*
 * Pairs an Ad with a model object of type VastModel; both are required non-null, so later steps
 * keep the Ad that the model belongs with.
 */
package com.smaato.sdk.video.vast.build;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.Ad;

final class AdContainer<VastModel> {

    public final Ad ad;
    public final VastModel model;

    AdContainer(Ad ad, VastModel model) {
        Objects.requireNonNull(ad, "Parameter ad cannot be null for AdContainer::new");
        Objects.requireNonNull(model, "Parameter model cannot be null for AdContainer::new");
        this.ad = ad;
        this.model = model;
    }
}
