/*
 * Receives a photo's index when a photo click is reported.
 */
package com.mivorio.dev716924.app816071;

public interface PhotoClickListener {
    void onPhotoClick(int imageIndex);
}
