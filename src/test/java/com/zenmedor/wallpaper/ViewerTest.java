/*
 * Drives ViewImageActivity over three asset URLs: paging, the heart, share, save, set-wallpaper
 * and the native ad slot. Share and save are checked through the files written, the intents
 * started and the toasts shown. The wallpaper is checked through a WallpaperManager shadow that
 * keeps the bitmap it is given. setUp sets the shared permission flag, and tests that need it off
 * clear it before starting the viewer.
 */
package com.zenmedor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenmedor.images.wallpaper.R;
import com.zenmedor.wallpaper.data.FavouriteStore;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Three pages, indexes 0 to 2, which lets the tests reach both ends of the pager.
     */
    final ArrayList<String> urls = new ArrayList<>(Arrays.asList(
            FeedTest.url(1), FeedTest.url(2), FeedTest.url(3)));
    ViewImageActivity activity;

    /** Starts the viewer with the intent that MainActivity builds. */
    void startViewer(int pos) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class);
        intent.putStringArrayListExtra("listdata", urls);
        intent.putExtra("pos", pos);
        activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        // Returns after one looper run; image work may still be pending, so tests that need it
        // wait on their own condition.
        Idle.until(() -> true);
    }

    int heart() {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.favourite)).getDrawable();
        // Tells favourite from unfavourite by the resource id the drawable was created from, which
        // Robolectric's drawable shadow records.
        return shadowOf(drawable).getCreatedFromResId();
    }

    File[] savedFiles() {
        // listFiles returns null when the folder does not exist, which
        // shareAndSaveNeedTheStoragePermission relies on.
        return new File(Environment.getExternalStorageDirectory(), "Alone Wallpaper").listFiles();
    }

    @Before
    public void setUp() {
        // The flag is static, so every test starts from granted, and the denial tests set it to
        // false themselves.
        WallpaperAssets.permissionGranted = true;
    }

    @Test
    public void pagesMoveWithTheButtonsAndTheHeartFollowsThePage() throws Exception {
        new FavouriteStore(RuntimeEnvironment.getApplication()).add(urls.get(1));
        startViewer(1);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 1 was stored as a favourite before the start, so the heart is filled at once.
        assertEquals(R.drawable.favorite, heart());

        activity.findViewById(R.id.iconnext).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.unfavourite, heart());
        // A second next on the last page, index 2, leaves the pager at 2.
        activity.findViewById(R.id.iconnext).performClick();
        assertEquals(2, pager.getCurrentItem());

        // Three previous taps from 2 pass through 1, stop at 0, and the extra tap keeps it at 0.
        activity.findViewById(R.id.iconpre).performClick();
        activity.findViewById(R.id.iconpre).performClick();
        activity.findViewById(R.id.iconpre).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Up from the toolbar finishes the viewer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareWritesTheImageAndStartsASendIntent() throws Exception {
        startViewer(0);
        activity.findViewById(R.id.imgshare).performClick();
        // The image is written by a background task, so the test waits until a started activity
        // appears; peek leaves it in place for getNextStartedActivity.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser and read back from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing also leaves exactly one file in the save folder.
        assertEquals(1, savedFiles().length);
        // A receiving app opens the stream through the app's content provider.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void shareAndSaveNeedTheStoragePermission() throws Exception {
        WallpaperAssets.permissionGranted = false;
        startViewer(0);

        activity.findViewById(R.id.imgshare).performClick();
        assertEquals("Permission is not granted", ShadowToast.getTextOfLatestToast());
        // Clearing the toast here means the second assertion cannot pass on the first button's
        // toast.
        ShadowToast.reset();
        activity.findViewById(R.id.imgsave).performClick();
        assertEquals("Permission is not granted", ShadowToast.getTextOfLatestToast());

        // One more looper run shows that nothing was queued: no chooser was started and no folder
        // was created, so listFiles gives null.
        Idle.until(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(savedFiles());
    }

    @Test
    public void saveWritesTheImageAndAnnouncesIt() throws Exception {
        startViewer(2);
        activity.findViewById(R.id.imgsave).performClick();
        // Waits for the success toast, which comes only after the write.
        Idle.until(() -> "Image saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedFiles().length);
        // The first broadcast is the media-scanner request for the saved file, matched by its
        // path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(savedFiles()[0].getPath(), scan.getData().getPath());
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks
     * (android.app.wallpaper.WallpaperDescription) and fails to load there; this one keeps the
     * bitmap that the manager is given.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaperManager {
        /**
         * Static so that the test can read what the activity's task handed over; it is not reset
         * between tests.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            // Returns a fixed id of 1; the test checks only the stored bitmap.
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowWallpaperManager.class)
    public void setWallpaperHandsTheBitmapToTheWallpaperManager() throws Exception {
        // The flag is cleared to show that set-wallpaper does not depend on it.
        WallpaperAssets.permissionGranted = false;
        startViewer(0);
        activity.findViewById(R.id.setWallpaper).performClick();
        Idle.until(() -> "Wallpaper set Successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Wallpaper set Successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowWallpaperManager.bitmap);
    }

    @Test
    public void theHeartTogglesTheStoredFavourite() throws Exception {
        startViewer(1);

        // Starting from not favourite, one tap stores the URL and fills the heart, and a second
        // tap removes it again. Each check uses a fresh FavouriteStore, so it reads what was
        // written to the preferences.
        activity.findViewById(R.id.favourite).performClick();
        assertEquals(R.drawable.favorite, heart());
        assertTrue(new FavouriteStore(RuntimeEnvironment.getApplication()).isFavourite(urls.get(1)));

        activity.findViewById(R.id.favourite).performClick();
        assertEquals(R.drawable.unfavourite, heart());
        assertFalse(new FavouriteStore(RuntimeEnvironment.getApplication()).isFavourite(urls.get(1)));
    }

    @Test
    public void aServedNativeAdIsBoundIntoThePlaceholder() throws Exception {
        startViewer(0);
        FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // No ad is served on the first start, so the placeholder stays empty.
        assertEquals(0, placeholder.getChildCount());

        // The served ad has a headline, a call to action and a rating, but no icon and no
        // advertiser, so the test can check how the missing parts are hidden.
        AdLoader.serveNext(new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public Double getStarRating() { return 4.5; }
            public String getAdvertiser() { return null; }
        });
        // The viewer is started again so that its ad load receives the served ad.
        startViewer(0);
        placeholder = activity.findViewById(R.id.fl_adplaceholder);

        assertEquals(1, placeholder.getChildCount());
        assertEquals("Headline", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((Button) placeholder.findViewById(R.id.ad_call_to_action)).getText().toString());
        // The text placeholder is hidden, the missing icon is GONE, the missing advertiser is only
        // INVISIBLE, and the 4.5 rating shows the stars.
        assertEquals(View.GONE, placeholder.findViewById(R.id.txtplaceholder).getVisibility());
        assertEquals(View.GONE, placeholder.findViewById(R.id.ad_icon).getVisibility());
        assertEquals(View.VISIBLE, placeholder.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.INVISIBLE, placeholder.findViewById(R.id.ad_advertiser).getVisibility());
    }
}
