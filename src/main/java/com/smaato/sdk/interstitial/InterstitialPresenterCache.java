/*
 * Maps ad UUIDs to presenters; each put, get and remove goes through Threads.runOnUiBlocking
 * instead of touching the unsynchronized HashMap directly.
 */
package com.smaato.sdk.interstitial;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.Threads;

import java.util.HashMap;
import java.util.UUID;

final class InterstitialPresenterCache {

    private HashMap<UUID, InterstitialAdPresenter> presenters = new HashMap<>();

    final void removePresenter(UUID uuid) {
        Threads.runOnUiBlocking(() -> presenters.remove(uuid));
    }

    final void putPresenter(UUID uuid, InterstitialAdPresenter adPresenter) {
        Threads.runOnUiBlocking(() -> presenters.put(uuid, adPresenter));
    }

    final InterstitialAdPresenter getPresenter(UUID uuid) {
        // Returns null for a UUID that was never put or has been removed.
        return Threads.runOnUiBlocking(() -> presenters.get(uuid));
    }
}
