/*
 * A titled home-page section that shows a HomeViewItem's entries in a RecyclerView, by default as
 * one horizontal row. Construction injects the filtering and device helpers and inflates the
 * layout. bind then sets the titles, links the title to the item's store category when there is
 * one, and attaches an adapter picked by the item's view type. Subclasses change the layout
 * manager, item spacing, height and adapter through the protected factory methods and overrides.
 * setListeners should come before bind, because each adapter takes the click listener as it is
 * when the adapter is built.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.adapters.CollectionCardAdapter;
import com.dorvavo.magclonerbase.adapters.HomeCardAdapter;
import com.dorvavo.magclonerbase.adapters.HomeViewItem;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.views.PreCachingLayoutManager;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.vanadvisor.R;

import javax.inject.Inject;

public class PmFeaturedScrollingList extends LinearLayout {
    private static final String TAG = "PmFeaturedScrollingList";

    private TextView headingView, subheadingView;
    private Button seeMoreButton;
    protected RecyclerView recyclerView;
    protected HomeViewItem item;
    protected ItemClickListener itemClickListener;
    protected PmLatestIssueList.DownloadServiceProvider downloadServiceProvider;
    @Inject
    Filtering filteringManager;
    @Inject
    DeviceInfo deviceInfo;

    private LinearLayout titleRoot;
    /**
     * 0 means unset: getCardHeight then returns the default height resource.
     */
    private int cardHeight = 0;

    public PmFeaturedScrollingList(Context context) {
        super(context);
        init(context);
    }

    public PmFeaturedScrollingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PmFeaturedScrollingList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ((BaseApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // inflateViews runs inside the constructor, so subclass overrides of it, of the factory
        // methods and of getCardHeight run before the subclass's own constructor body.
        inflateViews();
    }

    public void setListeners(ItemClickListener callback, PmLatestIssueList.DownloadServiceProvider downloadServiceProvider) {
        itemClickListener = callback;
        this.downloadServiceProvider = downloadServiceProvider;
    }

    /**
     * Sharing one pool across several lists lets them reuse each other's card views.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool recyclerViewPool){
        if(recyclerView != null){
            recyclerView.setRecycledViewPool(recyclerViewPool);
        }

    }

    public void bind(HomeViewItem item) {
        // this.item is read again when the title is tapped, so a later bind also changes where the
        // title leads.
        this.item = item;
        setTitles(item.getTitle(), item.getSubTitle());
        if (item.getCategory() != null) {
            // a category is set, so the title opens it
            seeMoreButton.setVisibility(View.VISIBLE);
            titleRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Throws if setListeners has not supplied a listener by the time the title is
                    // tapped.
                    itemClickListener.onStoreCategoryClick(PmFeaturedScrollingList.this.item.getCategory());
                }
            });
        } else {
            // no category, so remove click event and button
            seeMoreButton.setVisibility(View.GONE);
            titleRoot.setOnClickListener(null);
        }
        // Each bind builds a new adapter rather than updating the old one.
        populateAdapter();
    }

    public int getCardHeight() {
        // Because 0 is the marker, setCardHeight(0) restores the default resource height on the
        // next call.
        if (cardHeight == 0) {
            cardHeight = getResources().getDimensionPixelSize(R.dimen.pm_card_home_height);
        }
        return cardHeight;
    }

    public void setCardHeight(int viewHeight) {
        cardHeight = viewHeight;
        // The height is read through getCardHeight, so a subclass override decides the real
        // height; the width always fills the parent.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getCardHeight()));
    }


    public void setTitles(String title, String subTitle) {
        headingView.setText(title);
        // Only null hides the subheading; an empty string still shows it, blank.
        if (subTitle == null) {
            subheadingView.setVisibility(GONE);
        } else {
            subheadingView.setText(subTitle);
            subheadingView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        setTitles(title, null);
    }


    protected void inflateViews() {
        // The layout is attached to this view, so it becomes this list's content.
        LayoutInflater.from(getContext()).inflate(R.layout.pm_homepage_featured_scrolling_list,
                this, true);
        headingView = (TextView) findViewById(R.id.pm_featured_textview_heading);
        subheadingView = (TextView) findViewById(R.id.pm_featured_textview_subheading);
        seeMoreButton = (Button) findViewById(R.id.pm_featured_button_seemore);
        titleRoot = (LinearLayout) findViewById(R.id.pm_featured_title_root);

        recyclerView = (RecyclerView) findViewById(R.id.pm_featured_recyclerview);
        // Set once here; populateAdapter only swaps adapters.
        recyclerView.setLayoutManager(createLayoutManager());

        recyclerView.addItemDecoration(createItemDecoration());

        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getCardHeight()));
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a right gap, which spaces the cards along the horizontal row.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.gridview_card_padding);
            }
        };
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new PreCachingLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    protected void populateAdapter() {
        RecyclerView.Adapter mAdapter;
        switch (this.item.getViewType()) {
            case 0:
                // Only view type 0 runs the list through the filtering manager; the same list
                // object is then given to the adapter.
                filteringManager.filterItems(this.item.getItems());
                mAdapter = new HomeCardAdapter<>(getContext(), this.item.getItems(), itemClickListener, false);
                recyclerView.setAdapter(mAdapter);
                break;

            case 3:
                // View type 3 differs from 0 and 6 only in the adapter's final flag.
                mAdapter = new HomeCardAdapter<>(getContext(), this.item.getItems(), itemClickListener, true);
                recyclerView.setAdapter(mAdapter);
                break;

            case 6:
                mAdapter = new HomeCardAdapter<>(getContext(), this.item.getItems(), itemClickListener, false);
                recyclerView.setAdapter(mAdapter);
                break;

            case 9:
               mAdapter = new CollectionCardAdapter(getContext(), this.item.getItems(), itemClickListener);
               recyclerView.setAdapter(mAdapter);
               break;

            default:
                // Any other view type leaves an earlier adapter attached and only logs an error.
                AppLog.error(TAG, "No adapter for this HomeViewItem type");
                break;
        }
    }

}
