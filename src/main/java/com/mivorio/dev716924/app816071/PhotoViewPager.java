package com.mivorio.dev716924.app816071;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo pager; the activity clears pendingItem once a page is selected. */
public class PhotoViewPager extends ViewPager {
    Object pendingItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
