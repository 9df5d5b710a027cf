package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** A view for a 200x100 image, with the attributes given as name/value pairs. */
    private AspectRatioImageView view(String... attributes) {
        final org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attributes.length; i += 2)
            builder.addAttribute(activity.getResources().getIdentifier(attributes[i], "attr", activity.getPackageName()),
                    attributes[i + 1]);
        final AspectRatioImageView view = new AspectRatioImageView(activity, builder.build());
        final ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        return view;
    }

    private static String size(View view, int width, int height) {
        view.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(height, EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void sizesFromTheImageAspectRatio() {
        // Both: fits inside, keeping the ratio.
        assertEquals("300x150", size(view("aspectMode", "3"), 300, 300));
        // Width: the height follows the width offered.
        assertEquals("300x150", size(view("aspectMode", "1"), 300, 1000));
        // Height: the width follows the height offered, padding added.
        final AspectRatioImageView byHeight = view("aspectMode", "2");
        byHeight.setPadding(5, 5, 5, 5);
        assertEquals("410x210", size(byHeight, 1000, 210));
        // Neither flag, or an image without a size: measured as a plain image view.
        assertEquals("300x200", size(view(), 300, 200));
        final AspectRatioImageView noSize = view("aspectMode", "3");
        noSize.setImageDrawable(new ColorDrawable());
        assertEquals("300x200", size(noSize, 300, 200));
    }

    @Test
    public void anAncestorsSizeTimesTheRatioCapsTheSpace() {
        final AspectRatioImageView capped = view("aspectMode", "3", "parentId", "@android:id/content", "widthRatio", "0.5");
        capped.setPadding(10, 10, 10, 10);
        final FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(android.R.id.content);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        final FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        parent.addView(capped);
        // 1000 * 0.5 less 20 of padding leaves 480 wide, so 480x240 plus the padding.
        assertEquals("500x260", size(capped, 900, 900));
        // A cap larger than the space offered changes nothing.
        assertEquals("320x170", size(capped, 320, 900));
    }
}
