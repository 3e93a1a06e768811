/*
 * Runs a swipeable welcome tour whose pages, layout, text and purchase panel come from a subclass.
 * onCreate fixes the order: set the subclass layout, lock portrait, read the subclass's intent
 * extras, find the shared views, then build the tour from the page-type list that createPageTypes
 * returns. The adapter asks the subclass to fill each page's text by page type. Page-change events
 * switch the next button between next and done, fade the skip button, log slide analytics and
 * forward to the subclass. Scrolling toward the last page fades and grows the purchase panel in.
 */
package com.dorvavo.magclonerbase.ui.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerreader.analytics.AnalyticsConstants;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.vanadvisor.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public abstract class ActivityWelcomeTourBase extends BaseActivity
{
    protected static final String TAG = "ActivityWelcome";
    protected Context context;
    /** The session the tour's login is counted under, and what opens that login. */
    protected UserSession appSession;
    protected final LoginLauncher loginLauncher = new LoginLauncher();

    // Layout items
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private Button skipButton;
    private Button nextButton;
    private LinearLayout purchasingRoot;

    // An ArrayList of integers to toggle what pages are shown
    private ArrayList<Integer> pageTypes;

    /**
     * Hook that onCreate runs right after the orientation lock and before context, extras or views
     * are set up; subclasses can override it.
     */
    protected void configureLayoutMode()
    {

        if (DeviceInfo.supportsTranslucentStatus()){ }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass, so every view ID looked up in initViews must exist
        // in each subclass layout.
        setContentView(getLayoutId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        configureLayoutMode();
        context = this;
        appSession = userAccount;
        // Extras must be read before initTour, because subclasses build their page list and
        // purchase panel from them. initViews must also come before initTour, so the pager and
        // indicator fields are set.
        readIntentExtras();
        initViews();
        initTour();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        viewPager = (ViewPager) findViewById(R.id.fragment_branded_welcome_viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.fragment_branded_welcome_circlepageindicator);
        skipButton = (Button) findViewById(R.id.fragment_branded_welcome_button_skip);
        nextButton = (Button) findViewById(R.id.fragment_branded_welcome_button_next);

        skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logs the skip with the 1-based slide number, for example 3 when the user leaves
                // from the third page.
                analytics.trackEventWithValue(context, AnalyticsConstants.AnalyticsEvent.WelcomeSkipPressed, userAccount.getAccountType(), context.getResources().getConfiguration(), viewPager.getCurrentItem()+1);
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Moves forward one page until the last page type, where the same button closes
                // the screen; with 4 pages, a tap on index 3 finishes.
                if (viewPager.getCurrentItem() < pageTypes.size() - 1)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                else
                    finish();
            }
        });


        // Where DeviceInfo reports translucent status support, the window draws behind the status
        // bar.
        if (DeviceInfo.supportsTranslucentStatus()) {
            // Translucent status bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        purchasingRoot = (LinearLayout) findViewById(R.id.welcome_tour_purchasing_root);
    }

    protected void initTour()
    {
        // pageTypes must be assigned before setupPager, because the adapter's count and every
        // position check read it; the purchase views are set up last.
        this.pageTypes = createPageTypes();
        setupPager();
        setupPurchaseViews();
    }

    private void setupPager()
    {
        // Create the pager adapter
        TextPagerAdapter pagerAdapter = new TextPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Attach CirclePageIndicator to ViewPager
        pageIndicator.setViewPager(viewPager);

        // The listener is registered on the indicator rather than the pager: once setViewPager
        // attaches it, the indicator receives the pager's events and passes them on here.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { onTourPageScrolled(position, positionOffset, positionOffsetPixels); }

            @Override
            public void onPageSelected(int position)
            {
                // On the last page the next button reads done, and the skip button fades to
                // transparent over 200 ms.
                if (position == pageTypes.size() - 1)
                {
                    nextButton.setText(R.string.welcome_tour_done);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(skipButton, "alpha", 1f, 0f);
                    animator.setDuration(200);
                    animator.start();
                }
                else
                {
                    nextButton.setText(R.string.welcome_tour_next);
                    // The fade back runs only when the skip button is fully transparent, so moving
                    // between earlier pages does not replay it.
                    if (skipButton.getAlpha() == 0f)
                    {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(skipButton, "alpha", 0f, 1f);
                        animator.setDuration(200);
                        animator.start();
                    }
                }

                onTourPageSelected(position);

                AnalyticsConstants.AnalyticsEvent eventLabel = null;

                // Only the first four positions have slide events; any later position logs
                // nothing.
                switch (position)
                {
                    case 0:
                        eventLabel = AnalyticsConstants.AnalyticsEvent.WelcomeSlide1;
                        break;
                    case 1:
                        eventLabel = AnalyticsConstants.AnalyticsEvent.WelcomeSlide2;
                        break;
                    case 2:
                        eventLabel = AnalyticsConstants.AnalyticsEvent.WelcomeSlide3;
                        break;
                    case 3:
                        eventLabel = AnalyticsConstants.AnalyticsEvent.WelcomeSlide4;
                        break;
                }
                if (eventLabel != null)
                    analytics.trackEvent(context, eventLabel, userAccount.getAccountType(), context.getResources().getConfiguration());

            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

    }

    /**
     * Lets a running activity transition play out before the screen finishes, unlike the plain
     * finish used by the skip and next buttons.
     */
    protected void finishTour()
    {
        ActivityCompat.finishAfterTransition(this);
    }

    public ArrayList<Integer> getPageTypes()
    {
        return pageTypes;
    }

    protected void onTourPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While the user swipes from the second-to-last page toward the last, positionOffset runs
        // from 0 to 1. Alpha follows it and scale runs from 0.5 to 1, so an offset of 0.4 gives
        // alpha 0.4 and scale 0.7. Once the position leaves this page, the values stay where they
        // were last set.
        if(position == getPageTypes().size()-2)
        {
            // We are on the page before the purchase page
            purchasingRoot.setAlpha(positionOffset);
            purchasingRoot.setScaleX(positionOffset / 2f + 0.5f);
            purchasingRoot.setScaleY(positionOffset / 2f + 0.5f);
        }
    }

    /*
        Child classes must implement what to do with a position event in the view pager
     */
    protected abstract void onTourPageSelected(int position);

    /**
     * Sets the text to display for a page's title, description and subtitle;
     * a text that should not be used is set to an empty string.
     * @param pageType       The page type to display
     * @param title         the textView to show the Title
     * @param description   the textview to show the description
     * @param subtitle      the textView to show the subtitle
     */
    protected abstract void bindPageText(int pageType, TextView title, TextView description, TextView subtitle);
    /**
     * Called in init tour, this should return a list of page types to display
     */
    protected abstract ArrayList<Integer> createPageTypes();

    // Subclasses must decide what the layout here should be
    protected abstract int getLayoutId();

    // Subclasses must implement a method to read the intent extras passed in the activity
    protected abstract void readIntentExtras();

    /**
     * Method should be implemented to set up the purchasing UI for the purchasing page
     */
    protected abstract void setupPurchaseViews();

    private class TextPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            // Reads through getPageTypes, so the count always matches the list that initTour
            // built.
            return getPageTypes().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A fresh page view is inflated for every position; no views are reused.
            View textDescriptionView = LayoutInflater.from(context).inflate(R.layout.item_branded_welcome_text, null);
            TextView titleView = (TextView) textDescriptionView.findViewById(R.id.item_branded_welcome_text_header);
            TextView descriptionView = (TextView) textDescriptionView.findViewById(R.id.item_branded_welcome_text_description);
            TextView subView = (TextView) textDescriptionView.findViewById(R.id.item_branded_welcome_text_subtitle);

            // Text is chosen by the page type stored at this position, not by the position itself,
            // so subclasses can order or leave out types freely.
            int pageType = pageTypes.get(position);
            Log.v(TAG, "View item = " + pageType);

            bindPageText(pageType, titleView, descriptionView, subView);
            container.addView(textDescriptionView);

            // The view also serves as the key object, which is why isViewFromObject compares with
            // ==.
            return textDescriptionView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The key object is the page view itself, so it can be removed from the container
            // directly.
            container.removeView((View)object);
        }
    }
}
