/*
 * Starts the app the way the launcher would. It asks the package manager for the app's
 * MAIN/LAUNCHER activity, loads that class by name and builds it with the same intent. It prints
 * the title and each list row's text, then renders the decor view into an ARGB_8888 bitmap saved
 * as PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app as Android does, from the manifest's launcher activity, prints what
 * its screen lists and saves the screen to target/screen.png. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; an app with no launcher activity makes get(0) throw.
        final ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        final Class<? extends Activity> type =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Passing the launch intent lets the activity's getIntent match a real launch.
        final Activity activity = Robolectric.buildActivity(type, main).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("Started " + type.getName() + ": " + activity.getTitle());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println("  lists: " + ((TextView) list.getChildAt(i)).getText());

        final View screen = activity.getWindow().getDecorView();
        // Uses the laid-out decor size; a zero width or height makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target folder must already
            // exist under the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
