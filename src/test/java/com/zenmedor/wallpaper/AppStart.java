/*
 * Drives a full start the way a device would. The launch intent comes from the package manager
 * rather than a hard-coded class, and the second activity is whichever one the splash actually
 * started. Both activities are built with setup(), which takes them through create, start and
 * resume.
 */
package com.zenmedor.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.images.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.stream.IntStream;

/**
 * Starts the app on its host, Robolectric, as a launcher would: `mvn -B test -Dtest=AppStart`.
 * It opens the MAIN/LAUNCHER activity, lets the splash delay pass, opens the activity that the
 * splash asks for, lets the feed load, draws the window into target/screen.png and prints what it
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Idling five seconds of virtual time runs the splash's delayed callback, for any delay
        // under that bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // getNextStartedActivity gives null if the splash started nothing, and the next line then
        // fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView grid = activity.findViewById(R.id.imgrecyclerview);
        // Waits until at least one cell is laid out and every attached cell has hidden its
        // spinner, meaning its image is ready. Idle.until stops after its tries without failing
        // the test.
        Idle.until(() -> grid.getChildCount() > 0 && IntStream.range(0, grid.getChildCount()).allMatch(
                i -> grid.getChildAt(i).findViewById(R.id.progressBar).getVisibility() == View.GONE));

        View window = activity.getWindow().getDecorView();
        // Width and height come from the laid-out decor view; drawing it into an ARGB_8888 bitmap
        // relies on the NATIVE graphics mode set on the class.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, so target/ must already exist, as it does
        // under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + splash.getClass().getSimpleName() + ", then "
                + activity.getClass().getSimpleName() + " showing " + grid.getAdapter().getItemCount()
                + " feed items, " + grid.getChildCount() + " of them on screen; drawn to target/screen.png");
    }
}
