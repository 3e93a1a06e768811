/*
 * Binds a list of multi-title magazine collections to RecyclerView cards, each showing three
 * low-resolution covers and the collection name. Covers are fetched through the shared image
 * loader. The request handle for each cover slot is kept on the view holder, so a recycled holder
 * cancels its old requests before starting new ones. A tap on a card reports the collection and
 * its first cover view to the supplied click listener.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerreader.datamodel.v5.MultiTitleMagazine;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class CollectionCardAdapter extends RecyclerView.Adapter<CollectionCardAdapter.CollectionViewHolder> {

    private ImageLoader imageLoader;
    private ArrayList<MultiTitleMagazine> magazines;
    private final ItemClickListener callback;


    public CollectionCardAdapter(Context context, ArrayList<MultiTitleMagazine> magazines, ItemClickListener clickListener) {
        this.magazines = magazines;
        // The loader is obtained once per adapter from the context and shared by every bind.
        imageLoader = ImageLoader.getInstance(context);
        callback = clickListener;
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pm_homepage_collection, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        final MultiTitleMagazine magazine = magazines.get(position);
        // Each slot cancels its previous request and stores the new one, so a late image from the
        // item this holder showed before cannot land on the reused view.
        holder.cover1 = loadCover(magazine.getLowCoverUrl(), holder.cover1, holder.getImage1());
        holder.cover2 = loadCover(magazine.getLowCoverUrl2(), holder.cover2, holder.getImage2());
        holder.cover3 = loadCover(magazine.getLowCoverUrl3(), holder.cover3, holder.getImage3());
        holder.getTitleView().setText(magazine.getName());
        // The listener is replaced on every bind, and the anonymous class captures this bind's
        // magazine, so a click always reports the collection currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False is passed as the third argument, where HomeCardAdapter passes its
                // showSubscriptions flag.
                callback.onMagazineClick(magazine, holder.getImage1(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return magazines == null ? 0 : magazines.size();
    }

    /**
     * Returns the new request, or null when loading throws, so the holder then stores null and the
     * next bind has nothing to cancel for that slot.
     */
    private CoverRequest loadCover(String url, CoverRequest imageWrapper, ImageView image) {
        if(imageWrapper != null) {
            imageWrapper.cancel();
        }
        try {
            return imageLoader.loadImage(url, image);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }



    class CollectionViewHolder extends RecyclerView.ViewHolder {
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private TextView titleView;
        /**
         * Public so that onBindViewHolder can read and replace the in-flight cover requests
         * directly.
         */
        public CoverRequest cover1;
        public CoverRequest cover2;
        public CoverRequest cover3;
        private View itemView;

        public CollectionViewHolder(View view) {
            super(view);
            itemView = view;
            image1 = (ImageView) view.findViewById(R.id.card_pm_homepage_collection_image1);
            image2 = (ImageView) view.findViewById(R.id.card_pm_homepage_collection_image2);
            image3 = (ImageView) view.findViewById(R.id.card_pm_homepage_collection_image3);
            titleView = (TextView) view.findViewById(R.id.card_pm_homepage_collection_textview);
        }

        public ImageView getImage1() {
            return image1;
        }

        public ImageView getImage2() {
            return image2;
        }

        public ImageView getImage3() {
            return image3;
        }

        public TextView getTitleView() {
            return titleView;
        }
    }
}
