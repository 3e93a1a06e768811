/*
 * Shows an issue's preview pages in a swipeable pager. When the issue is priced and the user lacks
 * full access, it adds a final page that offers purchase or subscription. start packs the issue,
 * magazine, subscription flag and start page into the launching intent. onCreate reads them back,
 * decides whether the purchase page exists, then builds the pager through initViews. The inner
 * adapter maps each pager position through toDisplayIndex, so right-to-left issues run in reverse.
 * The end page reports the user's choice to the caller as an activity result and closes the
 * screen.
 */
package com.dorvavo.magclonerbase.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerbase.views.EndOfPreviewView;
import com.dorvavo.magclonerreader.transition.TransitionOptionsHelper;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.vanadvisor.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class ActivityPreview extends BaseActivity
{
    /**
     * Public so that the end-of-preview page can be handed this activity when the adapter sets it
     * up.
     */
    public Activity activity;
    private static final String KEY_START_PAGE = "keystartpage";
    private static final String KEY_SHOW_SUBS = "keyshowsubs";

    private Context context;
    private Issue issue;
    public Magazine magazine;
    private boolean showPurchasePage;
    private boolean showSubscriptions;
    /**
     * A page number, not a list index: initViews looks it up in the issue's preview page list to
     * find which pager item to start on.
     */
    int startPage;

    /**
     * Launches the preview for a result under request code 1001; the end page later returns 3001
     * or 3004. The transition options are built from startingPointView.
     */
    @TargetApi(16)
    public static void start(Activity activity, Issue issue, Magazine magazine, boolean loadSubs, int startPage, View startingPointView)
    {
        Intent previewIntent = new Intent(activity, ActivityPreview.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("issue", issue);
        bundle.putParcelable("magazine", magazine);
        bundle.putBoolean(KEY_SHOW_SUBS, loadSubs);
        bundle.putInt(KEY_START_PAGE, startPage);
        previewIntent.putExtras(bundle);

        activity.startActivityForResult(previewIntent, 1001, TransitionOptionsHelper.createTransitionOptions(startingPointView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        activity = this;
        context = this;

        try
        {
            Bundle bundle = getIntent().getExtras();
            // With no extras there is no issue to preview, so the screen closes before anything
            // reads issue.
            if (bundle == null)
            {
                finish();
                return;
            }

            issue = bundle.getParcelable("issue");
            magazine = bundle.getParcelable("magazine");
            showSubscriptions = bundle.getBoolean(KEY_SHOW_SUBS);
            startPage = bundle.getInt(KEY_START_PAGE);
        }
        catch (Exception ex)
        {
            if (issue == null)
            {
                finish();
                return;
            }
        }

        // Callers may pass no magazine; the app's default magazine is then used, so the end page
        // always receives one.
        if (magazine == null) magazine = AppInfo.getDefaultMagazine(context);

        // The purchase page is added only for a paid issue (pricing tier above zero) when the
        // account lacks full access, so a free issue never gets it. This must be set before
        // initViews, because the adapter's page count reads it.
        showPurchasePage = issue.getPricingTier() > 0 ? !userAccount.hasFullAccess() : false;

        initViews();

        if (AppInfo.shouldShowIssueTitle(context))
            getSupportActionBar().setTitle(issue.getTitleName() + " | " + issue.getName());

        Resources res = getResources();
        Drawable bd = res.getDrawable(R.drawable.actionbar_bg);
        getSupportActionBar().setBackgroundDrawable(bd);

        // Display Tooltip if required
        if(savedInstanceState == null)
            showPreviewMessage();
    }

    private void showPreviewMessage()
    {
        if (!AppSettings.hasSeenPreviewTooltip(context))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.tooltip_preview_message).setTitle(R.string.tooltip_preview_title);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) { dialog.dismiss();
                    AppSettings.setSeenPreviewTooltip(context);
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        ViewPager viewPager = (ViewPager) findViewById(R.id.previewViewPager);
        // Create an adapter with the pages we show on the ViewPager
        PreviewPagerAdapter previewAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(previewAdapter);

        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.previewUnderlinePageIndicator);
        indicator.setViewPager(viewPager);

        // Finds the list position that holds startPage, converts it to a display position and
        // moves the indicator there; if no preview page matches, nothing is passed.
        for (int i = 0; i < issue.getPreviewPages().size(); i++)
        {
            int pageNumber = issue.getPreviewPages().get(i);
            if (pageNumber == startPage)
            {
                int index = toDisplayIndex(i);
                indicator.setCurrentItem(index);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        analytics.onActivityPaused(context);
    }

    private class PreviewPagerAdapter extends PagerAdapter
    {
        private LayoutInflater inflater;

        public PreviewPagerAdapter()
        {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(View collection, int position, Object view)
        {
            // Only a FrameLayout or an EndOfPreviewView is removed from the pager; any other
            // object passed in is left in place.
            if(view instanceof FrameLayout)
                ((ViewPager) collection).removeView((FrameLayout) view);
            else if(view instanceof EndOfPreviewView)
                ((ViewPager) collection).removeView((EndOfPreviewView)view);
        }

        @Override
        public void finishUpdate(View view)
        {

        }

        @Override
        public int getCount()
        {
            // One item per preview page, plus one for the purchase page when showPurchasePage is
            // set; for example, 6 preview pages give 7 items.
            return showPurchasePage ? issue.getPreviewPages().size() + 1 : issue.getPreviewPages().size();
        }

        @Override
        public Object instantiateItem(View collection, int position)
        {
            View view;

            // Left-to-right example with 6 preview pages and the purchase page on: the count is 7,
            // so position 6 maps to index 6 and 6 >= 7-1 selects the end page, while positions 0
            // to 5 load preview images.
            int index = toDisplayIndex(position);

            if (index >= getCount()-1 && showPurchasePage)
            {
                // This value is kept if reading the last preview page number throws. Otherwise the
                // end page is given the page after the last previewed one, for example 12 when the
                // last preview page is 11.
                int nextPage = 8;
                try
                {
                    nextPage = issue.getPreviewPages().get(issue.getPreviewPages().size()-1) + 1;
                }
                catch(Exception ex){}

                EndOfPreviewView endOfPreview = new EndOfPreviewView(context, null);
                endOfPreview.setup(issue, magazine, activity, nextPage, purchaseListener, showSubscriptions);
                view = endOfPreview;
                ((ViewPager) collection).addView(view, 0);
            }
            else
            {
                view = inflater.inflate(R.layout.list_item_preview, null);
                ImageView previewPageImageView = (ImageView) view.findViewById(R.id.previewItemImage);
                // The display index, not the raw position, picks the image, so right-to-left
                // issues show their preview pages in reverse order.
                imageLoader.displayImage(issue.getPreviewPageUrl(index, issue.isCustomOnly()),
                        previewPageImageView);
                ((ViewPager) collection).addView(view, 0);

            }


            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are keyed by the view itself, so instantiateItem must return the same view it
            // added to the pager.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader)
        {

        }

        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void startUpdate(View view)
        {

        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager treat every item as changed whenever the adapter is
            // notified, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

    /**
     * The result codes tell the caller what was chosen on the end page. 3001 carries the issue in
     * the intent and 3004 carries no data; both close the preview.
     */
    private EndOfPreviewView.PurchaseListener purchaseListener = new EndOfPreviewView.PurchaseListener()
    {
        @Override
        public void onPurchaseClicked()
        {
            Intent intent = new Intent();
            intent.putExtra("issue", issue);
            setResult(PopupIssue.RESULT_BUY, intent);
            finish();
        }

        @Override
        public void onSubscribeClicked()
        {
            setResult(PopupIssue.RESULT_SUBSCRIBE);
            finish();
        }
    };

    private int toDisplayIndex(int pageIndex)
    {
        // Right-to-left mirrors the position: with 5 pages, 0 becomes 4 and 4 becomes 0. Math.max
        // clamps anything past the end to 0, so 5 also becomes 0.
        if(issue.getIsRtl())
            return Math.max(0, issue.getPreviewPages().size() - 1 - pageIndex);
        else
            return pageIndex;
    }
}
