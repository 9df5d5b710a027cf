package com.mivorio.dev716924.app816071;

final class AudioPlayback {
    private AudioPlayback() {
    }

    /** Named as the playback broadcast carries it, for valueOf. */
    enum PlaybackState {
        Preparing, Playing, Stopped, Paused
    }
}
