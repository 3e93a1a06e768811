/*
 * Builds the home page as a vertical RecyclerView of mixed sections described by HomeViewItem
 * entries. An item's display type picks the view created in onCreateViewHolder: featured scroller,
 * banner, register card, latest issues, rating or collections, each wrapped in a
 * GenericViewHolder. onBindViewHolder casts the holder back to the matching generic type, then
 * fills it according to the item's finer view type. The click listener and download-service
 * provider given to the constructor go to the list-style sections. One RecycledViewPool is shared
 * by the featured scrollers so their inner cards can be reused across rows.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.pm.views.PMHomepageBanner;
import com.dorvavo.magclonerbase.pm.views.PmCollectionsList;
import com.dorvavo.magclonerbase.pm.views.PmFeaturedScrollingList;
import com.dorvavo.magclonerbase.pm.views.PmLatestIssueList;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCardView;
import com.dorvavo.magclonerbase.pm.views.RatingCardView;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "PmHomePageRecyclerAdapter";


    /**
     * Created once per adapter and handed to every featured scroller on bind.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private Context context;

    private final ItemClickListener callback;

    private final PmLatestIssueList.DownloadServiceProvider downloadServiceProvider;

    /**
     * Replaced wholesale by setItems. Its display types must stay within 0 to 5 to match the view
     * factory.
     */
    private ArrayList<HomeViewItem> items;


    public HomePageAdapter(Context context, ArrayList<HomeViewItem> items, ItemClickListener onFeatureItemClick, PmLatestIssueList.DownloadServiceProvider downloadServiceProvider) {
        this.context = context;
        this.items = items;
        callback = onFeatureItemClick;
        this.downloadServiceProvider = downloadServiceProvider;
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A display type outside 0 to 5 matches no case and leaves holder null.
        GenericViewHolder holder = null;
        switch (viewType) {
            case 0: // featured scroller
                final PmFeaturedScrollingList list = new PmFeaturedScrollingList(context);
                // Only the scroller, latest-issues and collections sections receive the click
                // listener and download-service provider. The banner, register and rating views
                // get theirs on bind, if at all.
                list.setListeners(callback, downloadServiceProvider);
                // The parent is kept by the holder, and the register case later reads its width.
                holder = new GenericViewHolder<PmFeaturedScrollingList>(list, parent);


                break;
            case 1: // banner
                final PMHomepageBanner banner = new PMHomepageBanner(context);
                holder = new GenericViewHolder<PMHomepageBanner>(banner, parent);
                break;
            case 2: // register card
                final PmRegisterCardView registerCard = new PmRegisterCardView(context);
                holder = new GenericViewHolder<PmRegisterCardView>(registerCard, parent);
                break;
            case 3: // latest issues
                final PmLatestIssueList latestIssues = new PmLatestIssueList(context);
                latestIssues.setListeners(callback, downloadServiceProvider);
                holder = new GenericViewHolder<PmLatestIssueList>(latestIssues, parent);
                break;
            case 4: // rating
                final RatingCardView ratingCardView = new RatingCardView(context);
                holder = new GenericViewHolder<RatingCardView>(ratingCardView, parent);
                break;
            case 5: // magazine collections
                final PmCollectionsList pmCollectionsList = new PmCollectionsList(context);
                pmCollectionsList.setListeners(callback, downloadServiceProvider);
                holder = new GenericViewHolder<PmCollectionsList>(pmCollectionsList, parent);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeViewItem item = items.get(position);
        GenericViewHolder<PmFeaturedScrollingList> scrollerHolder = null;
        GenericViewHolder<PMHomepageBanner> bannerHolder = null;
        GenericViewHolder<PmRegisterCardView> registerHolder = null;
        GenericViewHolder<PmLatestIssueList> latestHolder = null;
        GenericViewHolder<RatingCardView> ratingHolder = null;
        GenericViewHolder<PmCollectionsList> collectionsHolder = null;

        // Because of generic erasure, these casts check only that the holder is a
        // GenericViewHolder. A holder built for another section passes here and fails only at the
        // getView calls below.
        try {
            switch (item.getDisplayType()) {
                case 0:
                    scrollerHolder = (GenericViewHolder<PmFeaturedScrollingList>) holder;

                    break;
                case 1:
                    bannerHolder = (GenericViewHolder<PMHomepageBanner>) holder;
                    break;
                case 2:
                    registerHolder = (GenericViewHolder<PmRegisterCardView>) holder;
                    break;
                case 3:
                    latestHolder = (GenericViewHolder<PmLatestIssueList>) holder;
                    break;
                case 4:
                    ratingHolder = (GenericViewHolder<RatingCardView>) holder;
                    break;
                case 5:
                    collectionsHolder = (GenericViewHolder<PmCollectionsList>) holder;
                    registerHolder = (GenericViewHolder<PmRegisterCardView>) holder;
                    break;
            }
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            AppLog.error(TAG, "Tried to cast the wrong kind of holder");
        }

        // Featured scrollers are bound fully on every bind: a fixed card height from the home card
        // dimension, the shared pool, then the item itself.
        if(item.getDisplayType() == 0) {
            if(scrollerHolder != null) {
                scrollerHolder.getView().setCardHeight(context.getResources()
                        .getDimensionPixelSize(R.dimen.pm_card_home_height));
                scrollerHolder.getView().setRecycledViewPool(viewPool);
                scrollerHolder.getView().bind(item);
            } else {
                AppLog.error(TAG, "ListViewHolder is null");
            }
        } else {
            // View types not listed here bind nothing, so the recycled view keeps whatever it
            // showed before.
            switch (item.getViewType()) {
                case 1: // featured issue
                    AppLog.debug(TAG,"GetView Banner");
                    // The banner shows the item's first unowned issue together with its category,
                    // and the callback handles taps.
                    bannerHolder.getView().setFeaturedIssueWithCategory(item.getFirstUnownedIssue(), callback, item.getCategory());
                    bannerHolder.getView().setTitle(item.getTitle());
                    break;
                case 2: // featured single issue
                    AppLog.debug(TAG,"GetView Single Issue");
                    bannerHolder.getView().setFeaturedIssue((Issue)item.getItem(), callback);
                    bannerHolder.getView().setTitle(item.getTitle());
                    break;
                case 4: // featured single magazine
                    AppLog.debug(TAG,"GetView Single Issue");
                    bannerHolder.getView().setFeaturedMagazine((Magazine) item.getItem(), callback);
                    // A single magazine banner uses both title and subtitle, unlike the issue
                    // banners, which set the title only.
                    bannerHolder.getView().setTitleAndSubTitle(item.getTitle(), item.getSubTitle());
                    break;
                case 5: // register slip-down
                    // The register card is sized from the parent's width, or before layout from the screen's.
                    int width = registerHolder.getParent().getWidth();
                    registerHolder.getView().loadIssues(context, width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels);
                    registerHolder.getView().setListener(item.getRegisterListener());
                    break;
                case 7: // latest issues
                    latestHolder.getView().bind(item);
                    latestHolder.getView().setTitle(item.getTitle());
                    break;
                case 8: // rating
                    // The rating card takes its listener from the same getRegisterListener
                    // accessor as the register card.
                    ratingHolder.getView().setListener(item.getRegisterListener());
                    break;
                case 9: // magazine collections
                    collectionsHolder.getView().bind(item);
                    collectionsHolder.getView().setTitle(item.getTitle());
                    break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The returned display type is the viewType that onCreateViewHolder switches on. The null
        // branch is unreachable in practice because getItemCount reports 0 for a null list.
        return items == null ? 0 :
                items.get(position).getDisplayType();
    }

    /**
     * Rebinds every row; no per-item change is computed, so each section is bound again from its
     * new item.
     */
    public void setItems(ArrayList<HomeViewItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }








}
