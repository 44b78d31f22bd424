/*
 * Translates the core loader's error types into the smaller set of RewardedError values reported
 * to rewarded ad listeners, folding several causes into one result.
 */
package com.smaato.sdk.rewarded;

import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.util.Objects;

class RewardedErrorMapper {
    public static RewardedError mapError(AdLoader.Error adLoaderError) {
        // A null error fails here with a message, before the switch is reached.
        Objects.requireNonNull(adLoaderError, "Parameter adLoaderError cannot be null for BannerErrorMapperUtil::map");

        switch (adLoaderError) {
            // Both no-ad causes are reported the same way, as NO_AD_AVAILABLE.
            case NO_AD:
            case NO_MANDATORY_CACHE:
                return RewardedError.NO_AD_AVAILABLE;
            case BAD_REQUEST:
                return RewardedError.INVALID_REQUEST;
            case CREATIVE_RESOURCE_EXPIRED:
                return RewardedError.CREATIVE_RESOURCE_EXPIRED;
            case CACHE_LIMIT_REACHED:
                return RewardedError.CACHE_LIMIT_REACHED;
            case NETWORK:
            case NO_CONNECTION:
                return RewardedError.NETWORK_ERROR;
            case INVALID_RESPONSE:
            case PRESENTER_BUILDER_GENERIC:
            case TTL_EXPIRED:
            case CONFIGURATION_ERROR:
            case API:
            case INTERNAL:
            // Every value not matched above, listed or not, falls back to INTERNAL_ERROR.
            default:
                return RewardedError.INTERNAL_ERROR;
        }
    }
}
