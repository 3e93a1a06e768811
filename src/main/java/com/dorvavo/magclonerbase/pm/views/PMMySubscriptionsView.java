package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dorvavo.magclonerbase.adapters.SubscriptionsAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.pm.filtering.Filtering;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * A view displaying the pocketmags users magazine subscriptions in a grid format
 */
public class PMMySubscriptionsView extends FrameLayout {


    /**
     * Filled by the component injection in the constructor; it must be set before setSubscriptions
     * runs.
     */
    @Inject
    Filtering filteringPresenter;

    //The list of magazines to display
    private ArrayList<Magazine> magazines;
    //Layout objects
    private ExpandedGridView gridView;
    private ItemClickListener callback;
    private Button moreButton;
    private Context context;
    //Threashold of items before the "More" button appears
    private int maxCards;

    public PMMySubscriptionsView(Context context, ItemClickListener callback) {
        super(context);
        ((BaseApplication) context.getApplicationContext()).getAppComponent().inject(this);
        this.context = context;
        this.callback = callback;
        // Threshold from resources; the adapter also receives it to limit the cards shown.
        maxCards = getResources().getInteger(R.integer.pm_max_subscription_cards);
        initViews();
    }

    /**
     * Inut teh view and setup the buttons/gridview callback
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pm_my_subscriptions, this, true);
        moreButton = (Button) findViewById(R.id.pmMySubsMoreButton);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports position 0 for the more button.
                callback.onSectionClick(0);
            }
        });
        gridView = (ExpandedGridView) findViewById(R.id.pmMySubsGridView);
        //Forward item clicks to callback
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the stored list, which must match what the adapter was
                // given; both use the same filtered list.
                callback.onMagazineClick(magazines.get(position), null, false);
            }
        });


    }

    /**
     * Set the subscription issues to be shown to the user
     *
     * @param magazines (List of subscriptions)
     */
    public void setSubscriptions(ArrayList<Magazine> magazines) {
        // Magazines without active subscription data are removed from the caller's list in place.
        ArrayList<Magazine> toRemove = new ArrayList<>();
        for (Magazine m : magazines) {
            if (m.getListActiveSubscriptionInfoAppData() == null) {
                toRemove.add(m);
            }
        }
        magazines.removeAll(toRemove);

        // Hides the view when nothing is left, and shows it again when later data has some.
        if (magazines.size() == 0) {
            //If no subscriptions, hide this view
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.magazines = magazines;
            // Filtering runs before the size check, so the more button reflects the filtered
            // count.
            filteringPresenter.filterMagazines(this.magazines);
            //If too many subscritpions, make the 'More' button visible
            if (this.magazines.size() > maxCards) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            setupAdapter();
        }
    }

    /**
     * Creat the adpater with the required information
     */
    private void setupAdapter() {
        gridView.setAdapter(new SubscriptionsAdapter(context, magazines, maxCards));
    }


}
