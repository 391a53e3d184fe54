/*
 * Sets up the toolbar and the interstitial, then makes WallpaperAssets.permissionGranted follow
 * the write-storage permission. The flag is set at once when the permission is already held, or
 * later when the user grants the request. This class only ever sets the flag to true and never
 * clears it.
 */
package com.zenmedor.wallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenmedor.images.wallpaper.R;

/**
 * Hosts FeedFragment under the toolbar, whose menu opens the favourites. Asks for the storage
 * permission that share and save check.
 */
public class MainActivity extends InterstitialActivity {

    /**
     * The request code that onRequestPermissionsResult matches, to tell this request apart from
     * any other.
     */
    private static final int STORAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadInterstitial(new MainAdListener(this));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            WallpaperAssets.permissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults or a denial leaves the flag as it was, so after a denial share and
        // save stay blocked.
        if (requestCode == STORAGE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            WallpaperAssets.permissionGranted = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favourites) {
            startActivity(new Intent(this, FavouriteActivity.class));
            return true;
        }
        // Every other item, such as Up, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
