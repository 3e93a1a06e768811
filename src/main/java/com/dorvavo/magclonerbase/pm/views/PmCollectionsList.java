/*
 * Shows a home-page section as a grid of collection cards instead of a single scrolling row,
 * reusing the parent's binding and adapters. The column count comes from the card width, and every
 * card is padded on all four sides. updateHeight sizes the RecyclerView to fit every row, so the
 * grid itself does not scroll. It runs on each bind, and once after the first layout, when the
 * view's width is known.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorvavo.magclonerbase.adapters.HomeViewItem;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

public class PmCollectionsList extends PmFeaturedScrollingList {
    private static final String TAG = "PmHomepageColelctionsList";


    public PmCollectionsList(Context context) {
        super(context);
    }

    public PmCollectionsList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PmCollectionsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void inflateViews() {
        super.inflateViews();

        // Equal padding on both sides; updateHeight subtracts both from the width before counting
        // columns.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.default_padding), 0, getResources().getDimensionPixelSize(R.dimen.default_padding), 0);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateHeight();
                // Removing the listener inside its own callback makes it run only once; after
                // that, the height is recomputed only by the next bind.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Padding on all four sides means each row takes the card height plus twice this
                // padding, which updateHeight adds per row.
                int padding = getResources().getDimensionPixelSize(R.dimen.gridview_card_padding);
                outRect.bottom = padding;
                outRect.top = padding;
                outRect.left = padding;
                outRect.right = padding;
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        int cardWidth = getResources().getDimensionPixelSize(R.dimen.pm_card_collection_item_width);
        return new AutoSpanGridLayoutManager(getContext(), cardWidth);
    }

    @Override
    public void bind(HomeViewItem item) {
        super.bind(item);

        updateHeight();
    }


    private void updateHeight() {
        int selectedCardHeight = 0;
        try {

            //determine the number of columns that will fit based on viewWidth
            int cardWidth = getResources().getDimensionPixelSize(R.dimen.pm_card_collection_item_width);
            int viewWidth = getWidth();
            // Integer division runs before floor; for example, (1000 - 40) / 300 gives 3 columns.
            // A width smaller than one card still gets 1 column.
            double columns = Math.max(1, Math.floor((viewWidth - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / cardWidth));
            // columns is a double, so this is real division: 7 items in 3 columns gives ceil(2.33)
            // = 3 rows.
            double rows = Math.ceil(item.getItems().size()/columns);

            // Example: 3 rows, card height 200 and padding 8 give 3 * (200 + 8 + 8) = 648 pixels.
            selectedCardHeight = (int) (rows*(this.getResources().getDimensionPixelSize(R.dimen.pm_card_collection_item_height)
                    + getResources().getDimensionPixelSize(R.dimen.gridview_card_padding)
                    + getResources().getDimensionPixelSize(R.dimen.gridview_card_padding)));

            AppLog.debug(TAG, "Rows: " + rows + " | Columns: " + columns);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If anything above throws, for example because item is still null before the first bind,
        // 0 is passed, and getCardHeight then falls back to the default home card height.
        setCardHeight(selectedCardHeight);
    }

}
