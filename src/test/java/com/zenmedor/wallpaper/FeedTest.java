/*
 * Exercises the launch path and the main feed. setUp clears the shared permission flag, grants the
 * storage permission and writes a 20-item feed file. Each test then starts MainActivity, waits for
 * the feed's adapter and drives the grid. The assertions pin down the paging rules: 14 items on
 * the first page, the highest key first, the rest added on reaching the end, and a toast once
 * nothing is left.
 */
package com.zenmedor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.images.wallpaper.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every URL points at an image in the app's assets, so Glide can load the cells without a
     * network. ViewerTest and FavouriteActivityTest reuse these URLs.
     */
    static String url(int i) {
        return "file:///android_asset/wallpaper/a" + i + ".jpg";
    }

    /** Points the database stand-in at a file whose feed node holds children "1".."count". */
    void writeFeed(int count) throws Exception {
        StringBuilder json = new StringBuilder("{\"AloneWallpaper\":{");
        for (int i = 1; i <= count; i++) {
            // For count 3 this builds
            // {"AloneWallpaper":{"1":"…a1.jpg","2":"…a2.jpg","3":"…a3.jpg"}}, with the keys as
            // strings and a comma before every item but the first.
            json.append(i > 1 ? "," : "").append('"').append(i).append("\":\"").append(url(i)).append('"');
        }
        File file = folder.newFile();
        Files.write(file.toPath(), json.append("}}").toString().getBytes("UTF-8"));
        // Each call replaces the path, so the next startFeed reads the new file, as
        // feedPagingRules relies on when it writes 10 items and then 20.
        System.setProperty("firebase.database", file.getPath());
    }

    MainActivity activity;
    RecyclerView grid;

    void startFeed() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.imgrecyclerview);
        // Waits only until an adapter is set; cells and images may still be loading when it
        // returns.
        Idle.until(() -> grid.getAdapter() != null);
    }

    void scrollToEnd() throws Exception {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // The short idle lets the scroll be laid out before Idle.until runs the looper, so that
        // any next page can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Idle.until(() -> true);
    }

    ArrayList<String> feedUrls() {
        // Reads FeedFragment's imageUrls, the list in display order, from the fragment with id
        // R.id.feed.
        return ((FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.feed)).imageUrls;
    }

    @Before
    public void setUp() throws Exception {
        // The flag is static and outlives each test, so it is cleared here to leave MainActivity's
        // start-up check as the only thing that sets it.
        WallpaperAssets.permissionGranted = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        writeFeed(20);
    }

    @Test
    public void splashOpensMainActivityAfterItsDelay() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Idling exactly SPLASH_DELAY is enough for the posted callback to run; before that,
        // nothing has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_DELAY));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void feedShowsTheFourteenHighestKeysFirstInTwoColumnsWithTheirImages() throws Exception {
        startFeed();

        // The first page takes 14 of the 20 items, those with the highest keys, which leaves 6
        // older ones for the next page.
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Keys order as integers: 20 down to 7.
        assertEquals(url(20), feedUrls().get(0));
        assertEquals(url(7), feedUrls().get(13));

        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        // The spinner goes only once Glide reports the image ready, so GONE shows that the load
        // finished.
        Idle.until(() -> cell.itemView.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(((android.widget.ImageView) cell.itemView.findViewById(R.id.rowIcon)).getDrawable());
    }

    @Test
    public void scrollingToTheEndLoadsOlderItemsUntilNoneAreLeft() throws Exception {
        startFeed();

        // One scroll to the end fetches the remaining 6 items, keys 6 down to 1, after the first
        // page's last item at index 13: 14 + 6 = 20.
        scrollToEnd();
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals(url(7), feedUrls().get(13));
        assertEquals(url(6), feedUrls().get(14));
        assertEquals(url(1), feedUrls().get(19));

        // A second scroll finds nothing more, so the count stays at 20 and the toast appears.
        scrollToEnd();
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals("No more item available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedPagingRules() throws Exception {
        // A short feed that fits on one page loads no further page.
        writeFeed(10);
        startFeed();
        scrollToEnd();
        assertEquals(10, grid.getAdapter().getItemCount());
        // ShadowToast has seen no toast at all, so the no-more message does not appear in this
        // case either.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A next page whose query is cancelled adds nothing and says so.
        writeFeed(20);
        startFeed();
        // The first page was read from the 20-item file; only the property changes, to a path that
        // was never created, so the next-page read finds no file.
        System.setProperty("firebase.database", new File(folder.getRoot(), "missing.json").getPath());
        scrollToEnd();
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals("No more item available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingACellOpensTheViewerOnTheWholeListAtThatPosition() throws Exception {
        startFeed();

        // Position 3 is passed on as "pos", together with the whole loaded list rather than only
        // the visible cells.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(feedUrls(), intent.getStringArrayListExtra("listdata"));
        assertEquals(3, intent.getIntExtra("pos", -1));
    }

    @Test
    public void aLoadedInterstitialHoldsTheViewerUntilItClosesOrFails() throws Exception {
        // Calling fillNextLoad before startFeed makes the interstitial that MainActivity loads in
        // onCreate ready by the first tap.
        InterstitialAd.fillNextLoad();
        startFeed();

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The next interstitial loads too, and this one fails while shown.
        InterstitialAd.fillNextLoad();
        // Calling the listener directly plays the ad being closed. onInterstitialFinished then
        // starts the viewer at the kept position 1 and loads the next ad, which the fill above
        // makes ready.
        activity.interstitialAd.getAdListener().onAdClosed();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));
        Idle.until(() -> activity.interstitialAd.isLoaded());

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failure reported while the ad holds the viewer back releases it the same way, at the
        // kept position 2.
        activity.interstitialAd.getAdListener().onAdFailedToLoad(0);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));
    }

    @Test
    public void grantingTheStoragePermissionSetsTheFlag() throws Exception {
        // Granted already (as set up): no request, the flag is set at start.
        startFeed();
        // No request was made, because checkSelfPermission already reported the grant.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(WallpaperAssets.permissionGranted);

        WallpaperAssets.permissionGranted = false;
        // Denying the permission at the application makes the next start request it instead of
        // setting the flag.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startFeed();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The result is fed back by hand: a denial leaves the flag false, and only a grant sets
        // it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(WallpaperAssets.permissionGranted);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(WallpaperAssets.permissionGranted);
    }
}
