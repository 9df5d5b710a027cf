/*
 * Declares the banner kind enum, whose only kind is CONTENT.
 */
package com.mivorio.dev716924.app816071;

final class AdConfig {
    private AdConfig() {
    }

    enum BannerType {
        CONTENT
    }
}
