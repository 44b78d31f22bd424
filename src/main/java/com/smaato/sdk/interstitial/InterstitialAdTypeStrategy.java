/*
 * Identifies interstitial loads by publisher id and ad space id. Equality, hashCode and getParams
 * all use that pair, and the presenter type is fixed to InterstitialAdPresenter.
 */
package com.smaato.sdk.interstitial;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.repository.CoreAdTypeStrategy;

import java.util.Arrays;

final class InterstitialAdTypeStrategy extends CoreAdTypeStrategy {

    InterstitialAdTypeStrategy(String publisherId, String adSpaceId) {
        super(publisherId, adSpaceId);
    }

    @Override
    public final boolean equals(Object o1) {
        if (this == o1) {
            return true;
        }

        // Requires the exact same runtime class, so another strategy subclass with equal ids is
        // not equal.
        if (o1 == null || getClass() != o1.getClass()) {
            return false;
        }

        CoreAdTypeStrategy that = (CoreAdTypeStrategy) o1;

        if (!publisherId.equals(that.publisherId)) {
            return false;
        }

        return adSpaceId.equals(that.adSpaceId);
    }

    @Override
    public final Class<? extends AdPresenter> getAdPresenterClass() {
        return InterstitialAdPresenter.class;
    }

    @Override
    protected final Iterable getParams() {
        return Arrays.asList(publisherId, adSpaceId);
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as publisherHash * 31 + adSpaceHash, consistent with equals.
        return publisherId.hashCode() * 31 + adSpaceId.hashCode();
    }
}
