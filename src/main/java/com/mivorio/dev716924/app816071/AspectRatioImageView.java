/*
 * Sizes an ImageView so its content keeps the drawable's intrinsic aspect ratio. The constructor
 * reads an aspect-mode bit set, two ratios and an optional ancestor id from XML attributes once.
 * onMeasure takes the spec sizes minus padding as the available content box and may shrink that
 * box to a fraction of a chosen ancestor's size. It then replaces one or both measure specs with
 * EXACTLY sizes computed from the drawable before handing them to ImageView's own measuring.
 */
package com.mivorio.dev716924.app816071;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Bit 0x1 of aspectMode: the width is given and the height is derived from the drawable's
     * proportions.
     */
    private final boolean useWidthRatio;
    /**
     * Bit 0x2 of aspectMode: the height is given and the width is derived; with both bits set, the
     * image is scaled to fit inside the available box.
     */
    private final boolean useHeightRatio;
    /**
     * Fractions of the ancestor's width and height used as a cap; both default to 1, and with both
     * at 1 the ancestor lookup is skipped.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final int parentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 0x1) == 1;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 0x2) == 2;
        // An ancestor id of -1 means no cap.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        // Recycling returns the TypedArray to its pool, so every attribute read must come before
        // this call.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int totalWidthPadding = getPaddingLeft() + getPaddingRight();
        final int totalHeightPadding = getPaddingTop() + getPaddingBottom();

        double dImgWidth = MeasureSpec.getSize(widthMeasureSpec) - totalWidthPadding;
        double dImgHeight = MeasureSpec.getSize(heightMeasureSpec) - totalHeightPadding;

        // Limit the available size to a fraction of the size of the ancestor with the given id
        if (parentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent parent = getParent();
            while (parent != null) {
                final View parentView = (View)parent;
                if (parentView.getId() == parentId) {
                    final ViewGroup.LayoutParams params = parentView.getLayoutParams();
                    if (params != null) {
                        // A positive layout-param size is a fixed size and takes priority;
                        // MATCH_PARENT and WRAP_CONTENT are negative, so the ancestor's last
                        // measured size is used instead. Example: width 1000, widthRatio 0.5 and
                        // padding 20 give a cap of 480.
                        final double parentWidth = params.width > 0 ? params.width : parentView.getMeasuredWidth();
                        final double parentHeight = params.height > 0 ? params.height : parentView.getMeasuredHeight();
                        double dWidth = (parentWidth * widthRatio) - totalWidthPadding;
                        double dHeight = (parentHeight * heightRatio) - totalHeightPadding;
                        // The cap only ever shrinks the box, and it is ignored when it is not
                        // positive, such as when the ancestor has not been measured yet.
                        if (dWidth > 0 && dImgWidth > dWidth)
                            dImgWidth = dWidth;
                        if (dHeight > 0 && dImgHeight > dHeight)
                            dImgHeight = dHeight;
                    }
                    // The search stops at the first ancestor with a matching id, whether or not
                    // that ancestor has layout params.
                    break;
                }
                parent = parentView.getParent();
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (useWidthRatio && useHeightRatio) {
                final double imageWidth = drawable.getIntrinsicWidth();
                final double imageHeight = drawable.getIntrinsicHeight();
                if (imageWidth > 0 && imageHeight > 0) {
                    // The smaller of the two scale factors keeps both sides inside the box.
                    // Example: a 300x200 box and a 100x50 drawable give factors 3 and 4, so 3 is
                    // used and the view measures 300x150 plus padding. Adding 0.5 before the int
                    // cast rounds to the nearest pixel.
                    final double ratio = Math.min(Math.abs(dImgWidth / imageWidth), Math.abs(dImgHeight / imageHeight));
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (imageWidth * ratio + 0.5) + totalWidthPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (imageHeight * ratio + 0.5) + totalHeightPadding, MeasureSpec.EXACTLY));
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (useWidthRatio) {
                final double imageWidth = drawable.getIntrinsicWidth();
                // Drawables without an intrinsic size report -1, so they fall back to normal
                // measuring. Example: a width of 300 and a 100x50 drawable give an exact height of
                // 150 plus padding, while the width spec passes through unchanged.
                if (imageWidth > 0)
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) ((dImgWidth * drawable.getIntrinsicHeight() / imageWidth) + 0.5) + totalHeightPadding, MeasureSpec.EXACTLY));
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (useHeightRatio) {
                final double imageHeight = drawable.getIntrinsicHeight();
                if (imageHeight > 0)
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) ((dImgHeight * drawable.getIntrinsicWidth() / imageHeight) + 0.5) + totalWidthPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
