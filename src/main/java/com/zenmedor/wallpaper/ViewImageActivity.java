/*
 * A full-screen pager over image URLs passed in the launching intent, with arrows to move between
 * pages, a favourite toggle, and actions to share, save or set the current image as wallpaper. A
 * native ad appears in a placeholder. Each action that goes through ImageActionTask first loads
 * the full-size bitmap with Glide on a background thread; onPostExecute then picks the action from
 * the activity's action field. updateFavouriteIcon keeps the favourite icon in step with the
 * current page, both when the screen opens and on every page change. The native ad is requested
 * once in onCreate and, once loaded, is inflated into frameLayout.
 */
package com.zenmedor.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenmedor.images.wallpaper.R;
import com.zenmedor.wallpaper.data.FavouriteStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ViewImageActivity extends AppCompatActivity {

    ImagePagerAdapter adapter;
    ViewPager pager;

    private ImageView iconpre, iconnext, imgshare, imgsave;
    private TextView txtwallpaper;
    /**
     * The action for the next ImageActionTask: "share", "save" or "wall". It is read in
     * onPostExecute, not when the task starts, so a later click changes what a task that is still
     * running will do.
     */
    String action="";
    FrameLayout frameLayout;
    ArrayList<String> imageUrls;

    FavouriteStore favouriteStore;
    ImageView imgfav;


    /**
     * Creates one page view per URL when the pager asks for it and removes it when the pager drops
     * it. The page view itself is the key object, which is why isViewFromObject compares identity.
     */
    class ImagePagerAdapter extends PagerAdapter {
        ArrayList<String> urls = new ArrayList<String>();
        Context context;
        LayoutInflater inflater;

        public ImagePagerAdapter(Context c, ArrayList<String> objects) {
            this.context = c;
            this.urls = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.pageitem, container, false);
            ImageView imageView = view.findViewById(R.id.imgcategory);

            // Because Glide is bound to the application context, these loads do not follow the
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(urls.get(position)).into(imageView);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public String getUrlAt(int pos){

            return urls.get(pos);
        }
    }


    /**
     * Finishes the activity directly. The toolbar's up button also comes through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifviewfragment);

        pager = findViewById(R.id.pager);
        iconpre = findViewById(R.id.iconpre);
        iconnext = findViewById(R.id.iconnext);
        imgshare = findViewById(R.id.imgshare);
        imgsave = findViewById(R.id.imgsave);
        imgfav = findViewById(R.id.favourite);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        txtwallpaper = findViewById(R.id.setWallpaper);
        favouriteStore = new FavouriteStore(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Bundle bundle = getIntent().getExtras();
        // listdata holds the URLs and pos holds the starting page, both taken from the launching
        // intent.
        imageUrls = getIntent().getStringArrayListExtra("listdata");
        int pos = bundle.getInt("pos");

        adapter = new ImagePagerAdapter(getApplicationContext(), imageUrls);
        pager.setAdapter(adapter);
        pager.setCurrentItem(pos);
        // The page-change listener below is not called for the opening page.
        updateFavouriteIcon();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                updateFavouriteIcon();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iconpre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentPosition = pager.getCurrentItem();

                // Moves back only from pages above index 0.
                if(currentPosition>0){

                    pager.setCurrentItem(--currentPosition);
                }
            }
        });

        iconnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentPosition = pager.getCurrentItem();

                if(imageUrls.size() > currentPosition){

                    pager.setCurrentItem(++currentPosition);
                }
            }
        });

        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // action is set before the task starts, and the task reads it once the bitmap has
                // loaded.
                if(WallpaperAssets.permissionGranted && WallpaperAssets.permissionGranted){

                    action = "share";
                    int currentPosition = pager.getCurrentItem();
                    new ImageActionTask().execute(adapter.getUrlAt(currentPosition));
                }
                else{
                    Toast.makeText(getApplicationContext(), "Permission is not granted", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Save, set-wallpaper and favourite clicks are handled by separate listener classes that
        // each receive this activity.
        imgsave.setOnClickListener(new SaveImageClickListener(this));

        txtwallpaper.setOnClickListener(new SetWallpaperClickListener(this));

        imgfav.setOnClickListener(new FavouriteClickListener(this));

        loadNativeAd();
    }

    /**
     * Replaces the system wallpaper with the bitmap. On IOException a toast tells that it failed.
     */
    private void setAsWallpaper(Bitmap resource) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

        try {
            wallpaperManager.setBitmap(resource);
            Toast.makeText(getApplicationContext(), "Wallpaper set Successfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Wallpaper could not be set", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Writes the bitmap as a PNG with a timestamped name into a folder in external storage, then
     * offers it to other apps through a chooser. If writing fails, a toast is shown and no share
     * intent is sent.
     */
    private void shareImage(Bitmap resource) {

        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Alone Wallpaper");
        myDir.mkdirs();
        String fname = "Alone Wallpaper" + (System.currentTimeMillis()) + ".png";
        File file = new File(myDir, fname);


        // The name includes the current time in milliseconds, so a clash is unlikely. Any file
        // found with that name is deleted and recreated empty.
        if (file.exists())
            file.delete();
        try {
            if (!file.exists())
                file.createNewFile();

            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_LONG).show();
            return;
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The authority must match a FileProvider declared for this package. The content URI and
        // the read-grant flag let the receiving app open the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(share, "Share image using");
        startActivity(chooser);

    }

    /**
     * Writes the file the same way as shareImage, then broadcasts a media-scanner request so
     * gallery apps list the new file. Failures are only logged, and no toast tells the user.
     */
    private void saveImage(Bitmap resource) {

        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Alone Wallpaper");
        myDir.mkdirs();
        String fname = "Alone Wallpaper" + (System.currentTimeMillis()) + ".png";
        File file = new File(myDir, fname);


        if (file.exists())
            file.delete();
        try {
            if (!file.exists())
                file.createNewFile();

            try (FileOutputStream out = new FileOutputStream(file)) {
                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);

            Toast.makeText(getApplicationContext(), "Image saved successfully", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the current page's URL in favouriteStore and shows the filled or empty favourite
     * icon. It needs adapter to be set, so it runs after setAdapter in onCreate.
     */
    final void updateFavouriteIcon(){

        String url = adapter.getUrlAt(pager.getCurrentItem());
        if (favouriteStore.isFavourite(url)) {


            imgfav.setImageResource(R.drawable.favorite);
        } else {

            imgfav.setImageResource(R.drawable.unfavourite);
        }
    }


    /**
     * Loads the full-resolution bitmap for one URL off the UI thread, then runs the selected
     * action on the UI thread.
     */
    class ImageActionTask extends AsyncTask<String, Void, String> {


        /**
         * BitmapLoadListener assigns this field when the load completes. While it is null,
         * onPostExecute runs no action and tells that the image could not be loaded.
         */
        Bitmap bitmap;
        @Override
        protected String doInBackground(String... urls) {


            try {


                // get() blocks this background thread until Glide finishes. The bitmap reaches the
                // task through BitmapLoadListener; the value get() returns is ignored.
                Glide.with(ViewImageActivity.this).asBitmap().load(urls[0]).listener(new BitmapLoadListener(this)).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();


            } catch (InterruptedException e) {
                // An interrupted or failed load is only logged. bitmap stays null, and
                // onPostExecute reports the failure.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            if (bitmap != null) {

                // Any other action value does nothing, even when a bitmap is present.
                if(action.equals("share"))
                    shareImage(bitmap);
                else if(action.equals("save"))
                    saveImage(bitmap);
                else if(action.equals("wall"))
                    setAsWallpaper(bitmap);

            }
            else
                Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onPreExecute() {
            Toast.makeText(getApplicationContext(), "Please Wait..", Toast.LENGTH_LONG).show();

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }



    }

    /**
     * Inflates the native ad layout, binds each asset view to the ad's fields, registers the ad
     * with its view and adds the view to the placeholder frame.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd) {

        View convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.unifiednativeads, null, false);

        UnifiedNativeAdView adView = convertView.findViewById(R.id.ad_view);
        TextView txtplaceholder = adView.findViewById(R.id.txtplaceholder);
        // Hides the placeholder label inside the ad layout once a real ad is being shown.
        txtplaceholder.setVisibility(View.GONE);

        /* Set the media view. */
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        /* Set other ad assets. */
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        /* These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
           check before trying to display them. */

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.getCallToActionView().setVisibility(View.VISIBLE);

        NativeAd.Image icon=nativeAd.getIcon();
        if (icon == null) {
            // A missing icon is set to GONE, which removes its space. A missing rating or
            // advertiser is set to INVISIBLE and keeps its space in the layout.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        /* Tells the Google Mobile Ads SDK that the native ad view has been populated with this ad. */
        adView.setNativeAd(nativeAd);

        frameLayout.addView(convertView);
    }

    /**
     * Builds an AdLoader for the ad unit ID stored in resources and requests one unified native
     * ad, with video starting muted. The loaded callback hands the ad to populateNativeAd, and
     * NativeAdLoadListener receives the other ad events.
     */
    private void loadNativeAd(){


        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                populateNativeAd(nativeAd);

            }
        });

        builder.withNativeAdOptions(nativeOptions);

        builder.withAdListener(new NativeAdLoadListener(ViewImageActivity.this));

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The toolbar's up arrow, android.R.id.home, closes the activity through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
