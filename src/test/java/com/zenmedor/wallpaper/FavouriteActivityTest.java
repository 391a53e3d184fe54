/*
 * Checks the favourites screen against FavouriteStore. setUp stores two URLs, each test then
 * builds the screen, and a tap is traced to the viewer intent it starts. One test goes on into the
 * viewer, to see that unfavouriting there removes the cell when the screen resumes. The other
 * checks that a loaded interstitial holds back that intent until the ad closes.
 */
package com.zenmedor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.images.wallpaper.R;
import com.zenmedor.wallpaper.data.FavouriteStore;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

    ActivityController<FavouriteActivity> controller;
    FavouriteActivity activity;
    RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Stored in the order 5 then 2, so position 0 is url(5) and position 1 is url(2).
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.add(FeedTest.url(5));
        store.add(FeedTest.url(2));
    }

    void start() throws Exception {
        controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.favrecyclerview);
        // With a condition that is already true, Idle.until runs the looper once and returns,
        // which lets posted work settle.
        Idle.until(() -> true);
    }

    @Test
    public void listsTheFavouritesAndDropsOneUnfavouritedInTheViewer() throws Exception {
        // The feed's toolbar menu opens this screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.favourites);
        assertEquals(FavouriteActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        start();
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());
        // The whole stored list is passed in stored order, and 1 is the tapped cell's index.
        assertEquals(Arrays.asList(FeedTest.url(5), FeedTest.url(2)), intent.getStringArrayListExtra("listdata"));
        assertEquals(1, intent.getIntExtra("pos", -1));

        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        viewer.findViewById(R.id.favourite).performClick();
        // Pausing and resuming runs onResume again, which builds a new adapter from the store: 2
        // favourites minus the 1 just removed leaves 1.
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void aLoadedInterstitialHoldsTheViewerUntilItCloses() throws Exception {
        // With the next load filled, the ad is already loaded at the tap, so openImage shows it
        // and starts nothing.
        InterstitialAd.fillNextLoad();
        start();

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Calling onAdClosed directly plays the ad being closed, which lets the held position 0
        // through to the viewer intent.
        activity.interstitialAd.getAdListener().onAdClosed();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));
    }
}
