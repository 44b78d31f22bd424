/*
 * Folds a wrapper's resolved VastTree back into the tree that held the wrapper. It rebuilds the
 * wrapper, then its Ad, then the parent tree through their builders, and returns the rebuilt
 * parent tree.
 */
package com.smaato.sdk.video.vast.build;

import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.Wrapper;

final class WrapperMerger {

    static VastTree mergeWithParents(VastTree wrapperVastTree,
                                     VastTree parentVastTree,
                                     AdContainer<Wrapper> parentWrapperContainer) {

        // The container's Ad must be in the parent's ad list, checked with contains; otherwise
        // IllegalArgumentException is thrown.
        if (!parentVastTree.ads.contains(parentWrapperContainer.ad)) {
            throw new IllegalArgumentException("parentVastTree parameter should contains same ad that passed in parentWrapperContainer. Wrong argument passed for WrapperMergeUtilsTest::mergeParsedResultWithParents");
        }

        final Ad originParentAd = parentWrapperContainer.ad;

        final Wrapper resultedParentWrapper = parentWrapperContainer.model
                .newBuilder()
                .setVastTree(wrapperVastTree)
                .build();

        final Ad resultedParentAd = parentWrapperContainer.ad
                .newBuilder()
                .setWrapper(resultedParentWrapper)
                .build();

        return parentVastTree
                .newBuilder()
                .setAds(Lists.mapLazy(parentVastTree.ads, ad -> ad == originParentAd ? resultedParentAd : ad))
                .build();
    }
}
