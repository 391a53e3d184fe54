/*
 * Shows wallpaper URLs from a Firebase Realtime Database node in a two-column grid, newest first,
 * fetched 14 keys at a time. onCreateView sets up the grid and the scroll listener and calls
 * loadFirstPage, which reads the highest keys; showGrid then reverses them and installs a
 * GridAdapter. When the user scrolls to the bottom, the listener sets loadingMore and schedules
 * loadNextPage, which reads the keys ending at lastKey and appends them. items and imageUrls are
 * kept in the same order, and a tap passes imageUrls and the tapped position to
 * MainActivity.openImage.
 */
package com.zenmedor.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmedor.images.wallpaper.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class FeedFragment extends Fragment {

    private RecyclerView gridView;
    private ProgressBar progressBar;
    GridAdapter gridAdapter;

    ArrayList<WallpaperItem> items;
    ArrayList<String> imageUrls;

    /**
     * Smallest key loaded so far. The next-page query ends at this key, so that entry comes back
     * once more and is then dropped.
     */
    String lastKey = "";
    /**
     * In both load callbacks this marks the first child of the snapshot.
     */
    boolean firstChild = true;
    /**
     * Set when a next-page load is scheduled and cleared only when a page with new items arrives.
     * An empty or failed page leaves it set, so scrolling requests no further pages.
     */
    boolean loadingMore = false;

    /**
     * Size of the first page, set in showGrid. The scroll check compares the adapter's total
     * against this value.
     */
    int itemCount = 1;

    GridLayoutManager layoutManager;

    /**
     * Binds WallpaperItems to grid cells. It keeps the list reference it is given, so items
     * appended to the fragment's items appear after notifyDataSetChanged.
     */
    class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<WallpaperItem> items;
        LayoutInflater inflater;

        private GridAdapter(Context context, ArrayList<WallpaperItem> imageItem) {

            items = imageItem;

            if (inflater == null)
                inflater = (LayoutInflater) FeedFragment.this.getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View layout = inflater.inflate(R.layout.griditem, parent, false);
            return new GridViewHolder(layout);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)  {
            final GridViewHolder v = (GridViewHolder)holder;
                WallpaperItem item = items.get(position);
                // Clears the picture left by a recycled holder, so the old image does not show
                // while the new one loads.
                v.imageView.setImageBitmap(null);

                // The spinner is shown on every bind and is hidden only in onResourceReady.
                v.progressBar.setVisibility(View.VISIBLE);

                RequestBuilder<Drawable> request =  Glide.with(FeedFragment.this.getActivity()).load(item.getUrl());
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling,
                        // and the spinner stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        v.progressBar.setVisibility(View.GONE);
                        // Returning false also lets Glide put the drawable into imageView itself.
                        return false;
                    }
                });

                request.into(v.imageView);

        }

        class GridViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ProgressBar progressBar;

            private GridViewHolder(View convertView) {
                super(convertView);



                progressBar = convertView.findViewById(R.id.progressBar);
                imageView = convertView.findViewById(R.id.rowIcon);


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapter position indexes imageUrls directly, which relies on
                        // imageUrls being in the same order as the adapter's items.
                        MainActivity activity = (MainActivity)(FeedFragment.this.getActivity());
                        activity.openImage(imageUrls, getAdapterPosition());
                    }
                });


            }
        }

    }





    private void reverseItems(ArrayList<WallpaperItem> list){
        Collections.reverse(list);
    }

    private void reverseUrls(ArrayList<String> list){
        Collections.reverse(list);
    }

    /**
     * Firebase returns the children in ascending key order, so reversing both lists puts the
     * newest first. itemCount records the size of this first page.
     */
    final void showGrid(){

        reverseItems(items);
        reverseUrls(imageUrls);
        itemCount = items.size();
        progressBar.setVisibility(View.GONE);
        // A fresh adapter is built each time, so the grid shows the lists that loadFirstPage just
        // built.
        gridAdapter = new GridAdapter(getActivity(), items);
        gridView.setAdapter(gridAdapter);

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!loadingMore) {
                // Fires when the last item is on screen. Example: first visible 10, 4 visible and
                // 14 in total gives 14 >= 14. The checks 14 >= itemCount-2 = 12 and 14 > 12 also
                // hold, so a load starts. With 12 or fewer items, no load ever starts.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= itemCount - 2 && totalItemCount > 12) {
                    // Set before the delay, so scroll events during the wait do not queue a second
                    // load.
                    loadingMore = true;

                    // This Handler is created on the main thread and runs loadNextPage on that
                    // thread 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    },100);
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.onlinefragment, container, false);



        gridView = rootView.findViewById(R.id.imgrecyclerview);

        progressBar = rootView.findViewById(R.id.progressBar);



        layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        gridView.setLayoutManager(layoutManager);

        int space = getResources().getDimensionPixelSize(R.dimen.two);

        gridView.addItemDecoration(new GridSpacingDecoration(space));

        c.a.d.d_2.a(getActivity());

        // Sets the Android context for the com.firebase.client library. The queries below use the
        // FirebaseDatabase API.
        Firebase.setAndroidContext(getActivity());

        gridView.addOnScrollListener(scrollListener);


        loadFirstPage();


        return rootView;
    }

    public void loadFirstPage(){

        // orderByKey().limitToLast(14) returns the 14 largest keys, which arrive in ascending
        // order in the snapshot.
        FirebaseDatabase.getInstance().getReference().child(WallpaperAssets.firebaseNode).orderByKey().limitToLast(14)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        items = new ArrayList<>();
                        // The first child seen has the smallest key on the page and becomes
                        // lastKey for the next query.
                        firstChild = true;
                        imageUrls = new ArrayList<>();
                        for (DataSnapshot child : snapshot.getChildren()) {
                            WallpaperItem item = new WallpaperItem();
                            if(firstChild){
                                lastKey = child.getKey();
                                firstChild = false;
                            }

                            item.setKey(child.getKey());
                            // The child's value, as text, is the image URL. Key and URL go into
                            // parallel lists at the same index.
                            item.setUrl(child.getValue().toString());
                            imageUrls.add(child.getValue().toString());
                            items.add(item);


                        }

                        showGrid();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                        // On failure the spinner is hidden and the database message is shown. No
                        // grid or adapter is built.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                    }

                });
    }

    public void loadNextPage(){

        Toast.makeText(getActivity(), "Please wait..", Toast.LENGTH_SHORT).show();
        // endAt(lastKey) includes lastKey itself, so at most 13 new items come back, plus the
        // entry already shown.
        FirebaseDatabase.getInstance().getReference().child(WallpaperAssets.firebaseNode).orderByKey().endAt(lastKey).limitToLast(14)
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                firstChild = true;
                ArrayList<WallpaperItem> moreItems = new ArrayList<>();
                ArrayList<String> moreUrls = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {

                    if(firstChild){
                        lastKey = child.getKey();
                        firstChild = false;
                    }
                    WallpaperItem item = new WallpaperItem();

                    item.setKey(child.getKey());
                    item.setUrl(child.getValue().toString());
                    moreUrls.add(child.getValue().toString());

                    moreItems.add(item);

                }

                // More than one child means at least one new item besides the repeated entry.
                // Example: 14 children leads to 13 items appended, while a single child (just
                // lastKey) means no more items.
                if(moreItems.size() > 1){

                    loadingMore = false;
                    // Reversing puts the new page newest first, matching the order of the items
                    // already in the lists.
                    reverseItems(moreItems);
                    reverseUrls(moreUrls);
                    // the first entry repeats the last item of the previous page
                    moreItems.remove(0);
                    moreUrls.remove(0);
                    items.addAll(moreItems);
                    imageUrls.addAll(moreUrls);
                    // A full refresh of the adapter, which shares the items list appended to
                    // above.
                    gridAdapter.notifyDataSetChanged();
                }
                
                else {
                    Toast.makeText(getActivity(), "No more item available", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {



                Toast.makeText(getActivity(), "No more item available", Toast.LENGTH_LONG).show();


            }

        });
    }



}
