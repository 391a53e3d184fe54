/*
 * Shows the stored favourite URLs in a two-column grid and hands a tapped cell to
 * InterstitialActivity.openImage, along with the whole list and the cell's index. The adapter is
 * built in onResume rather than in onCreate, so the grid reflects FavouriteStore as it stands each
 * time the screen returns. onCreate only sets up the toolbar, the layout manager, the spacing and
 * the interstitial load.
 */
package com.zenmedor.wallpaper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.images.wallpaper.R;
import com.zenmedor.wallpaper.data.FavouriteStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * Two-column grid of the favourite URLs, read again each time the screen comes back. A tap opens
 * the viewer on the favourites, after the interstitial when one is loaded.
 */
public class FavouriteActivity extends InterstitialActivity {

    RecyclerView gridView;
    FavouriteStore favouriteStore;

    class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.GridViewHolder> {
        /**
         * The list this adapter shows, and also the list a tap passes to openImage, so the
         * viewer's indexes match the grid's positions.
         */
        final ArrayList<String> urls;

        FavouriteAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false because RecyclerView adds the cell itself; the parent is still
            // passed so the layout params from griditem apply.
            return new GridViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.griditem, parent, false));
        }

        @Override
        public void onBindViewHolder(final GridViewHolder v, int position) {
            // As in the feed, the spinner shows until Glide delivers the image.
            v.progressBar.setVisibility(View.VISIBLE);
            Glide.with(FavouriteActivity.this).load(urls.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Both callbacks return false, so Glide still sets the drawable on imageView
                    // itself.
                    v.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(v.imageView);
        }

        class GridViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ProgressBar progressBar;

            GridViewHolder(View convertView) {
                super(convertView);
                progressBar = convertView.findViewById(R.id.progressBar);
                imageView = convertView.findViewById(R.id.rowIcon);
                // The listener is set once per holder, not on each bind, so it reads the position
                // at click time through getAdapterPosition rather than a captured index.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(urls, getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up is handled in onSupportNavigateUp by finishing, which returns to the screen below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context is enough, since the store only uses it to open
        // SharedPreferences.
        favouriteStore = new FavouriteStore(getApplicationContext());
        gridView = findViewById(R.id.favrecyclerview);
        gridView.setLayoutManager(new GridLayoutManager(this, 2));
        // getDimensionPixelSize rounds R.dimen.two to whole pixels before GridSpacingDecoration
        // gets it.
        gridView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.two)));

        // openImage reads interstitialAd, so the load must start here, before any cell can be
        // tapped.
        loadInterstitial(new FavouriteAdListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewer may have unfavourited an image, so the list is read again.
        gridView.setAdapter(new FavouriteAdapter(favouriteStore.getFavourites()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
