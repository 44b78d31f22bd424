/*
 * Declares an injection component whose one accessor yields an Interactor.
 */
package com.smaato.sdk.iahb;

import com.smaato.sdk.inject.Component;

@Component
abstract class InteractorComponent {

    abstract Interactor interactor();
}
