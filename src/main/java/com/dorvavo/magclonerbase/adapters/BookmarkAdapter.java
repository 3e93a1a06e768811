/*
 * Feeds a list or grid with one card per bookmarked page of a single issue. Each card shows the
 * low-resolution image for that page, loaded through the shared image loader, and a label made of
 * the page string and the 1-based page number. Tapping a card's overflow button passes the view
 * and the row position to the supplied menu listener. Each card sits inside a checkable frame so
 * the container can mark it as selected, and a recycled frame reuses the holder stored on its
 * inner card.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.adapters.listeners.PopUpMenuListener;
import com.dorvavo.magclonerbase.views.CheckableFrameLayout;
import com.dorvavo.magclonerreader.datamodel.Bookmark;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class BookmarkAdapter extends BaseAdapter
{

    /**
     * Static, so every instance shares the label and the loader; each constructor call overwrites
     * both with values from its own context.
     */
    private static String pageLabel;
    private Context context;
    private ArrayList<Bookmark> bookmarks;
    private LayoutInflater inflater;
    private String pageNumberText;
    private Issue issue;
    private PopUpMenuListener popUpMenuListener;
    public static ImageLoader imageDownloader;

    public BookmarkAdapter(Context context,
                           ArrayList<Bookmark> bookmarks,
                           Issue issue,
                           PopUpMenuListener onPopUpMenuCalled)
    {
        this.bookmarks = bookmarks;
        this.issue = issue;
        this.context = context;
        inflater = LayoutInflater.from(context);

        imageDownloader = ImageLoader.getInstance(context);
        pageLabel = context.getString(R.string.page);

        popUpMenuListener = onPopUpMenuCalled;
    }

    @Override
    public int getCount()
    {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position)
    {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The bookmarked page index serves as the row id.
        return bookmarks.get(position).page;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are the bookmarked pages, one bookmark each, so they stay with their bookmarks.
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CardViewHolder holder;
        CheckableFrameLayout frameLayout;

        // A new row inflates the card, wraps it in a checkable frame sized to its content, and
        // tags the card rather than the frame with its holder, which is where the recycle branch
        // below looks for it.
        if(convertView == null)
        {
            View view = inflater.inflate(R.layout.card_issue_home, parent, false);
            holder = new CardViewHolder(view);

            frameLayout = new CheckableFrameLayout(context);
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            frameLayout.addView(view);
            view.setTag(holder);

        } else
        {
            frameLayout = (CheckableFrameLayout) convertView;
            View child = frameLayout.getChildAt(0);
            holder = (CardViewHolder) child.getTag();
        }

        // The card layout also holds progress and price views that bookmarks do not use, so they
        // are hidden on every bind, including recycled rows.
        holder.progress.setVisibility(View.GONE);
        holder.priceText.setVisibility(View.GONE);

        String imageUrl = issue.getLowPageUrl(bookmarks.get(position).page);

        // Cancel any existing requests
        if(holder.imageContainer != null)
        {
            // A recycled row may still have a load running for its earlier bookmark; cancelling it
            // stops a late image from replacing this one.
            holder.imageContainer.cancel();
        }

        holder.imageContainer = imageDownloader.loadImage(imageUrl, holder.coverImage);

        // Pages are stored from 0, so a bookmark on page 4 is labelled 5.
        pageNumberText = String.valueOf(bookmarks.get(position).page + 1);

        holder.primaryText.setText(pageLabel + " " + pageNumberText);

        holder.overflowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener gets the tapped button and the row position, which indexes straight
                // into the bookmarks list.
                popUpMenuListener.onPopUpMenuCalled(v, position);
            }
        });

        return frameLayout;
    }
}
