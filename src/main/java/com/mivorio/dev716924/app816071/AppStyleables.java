package com.mivorio.dev716924.app816071;

/** Attribute arrays of the app's custom views, in the index order their constructors read. */
final class AppStyleables {
    private AppStyleables() {
    }

    static final class Styleable {
        /** 0 aspectMode (flags), 1 heightRatio, 2 parentId (ancestor id), 3 widthRatio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
