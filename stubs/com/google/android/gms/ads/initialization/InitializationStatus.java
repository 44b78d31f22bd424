// Stand-in for Google Mobile Ads InitializationStatus: the (empty) status passed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
