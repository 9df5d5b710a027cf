package com.mivorio.dev716924.app816071;

/** The GPU's largest texture, recorded on the first hardware-accelerated draw; 0 while unknown. */
final class TextureLimits {
    static int maxBitmapWidth = 0;
    static int maxBitmapHeight = 0;

    private TextureLimits() {
    }
}
