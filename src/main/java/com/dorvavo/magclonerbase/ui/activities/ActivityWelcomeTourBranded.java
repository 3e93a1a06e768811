/*
 * Branded welcome tour built on the base tour. It always shows four pages: a welcome page, a
 * content page chosen from EPUB, custom or print, a page of type PAGE_PM, and then a free-trial or
 * purchase page. The preview issues and subscription data arrive as intent extras and drive both
 * the page list and the text, while the first issue supplies the cover, price and title. On the
 * last page the issue and subscription buttons become clickable. A tap on one of them, or on the
 * login menu item, sets a result code for the launching fragment and ends the tour with its
 * transition.
 */
package com.dorvavo.magclonerbase.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.views.WelcomeTourAnimatedView;
import com.dorvavo.magclonerreader.analytics.AnalyticsConstants;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.magclonerreader.pricing.SubscriptionPricing;
import com.dorvavo.magclonerreader.ui.BaseFragment;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity (screen) to show the welcome tour in BRANDED apps.
 *
 * ORDER OF POSITION DEFINED HERE
 *
 */
public class ActivityWelcomeTourBranded extends ActivityWelcomeTourBase
{
    private ImageView coverImage;
    /**
     * Page-type IDs that are stored in the base class's page list and switched on in bindPageText;
     * they are not pager positions.
     */
    public static final int PAGE_WELCOME = 0;
    public static final int PAGE_EPUB = 1;
    public static final int PAGE_CUSTOM = 2;
    public static final int PAGE_PRINT = 3;
    public static final int PAGE_PM = 4;
    public static final int PAGE_TRIAL = 5;
    public static final int PAGE_PURCHASE = 6;
    private static final String EXTRA_ISSUES = "issues";
    private static final String EXTRA_SUBS = "subs";

    private WelcomeTourAnimatedView animatedView;
    private ArrayList<Issue> issues;
    private GetSubscriptions.GetSubscriptionsValue subsValue;
    private Button issueButton;
    private Button subButton;

    /**
     * Starts the tour for a result under request code 6001; the fragment later receives 6002
     * (issue), 6003 (subscribe) or 6006 (login). Only the value inside getSubscriptionsValue is
     * passed on. previewIssues must hold at least one issue, because its first entry is read
     * throughout.
     */
    public static void start(@NonNull BaseFragment fragment, @NonNull ArrayList<Issue> previewIssues, @NonNull GetSubscriptions getSubscriptionsValue)
    {
        Intent intent = new Intent(fragment.getContext(), ActivityWelcomeTourBranded.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(EXTRA_ISSUES, previewIssues);
        extras.putParcelable(EXTRA_SUBS, getSubscriptionsValue.value);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, 6001);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_welcome_tour_branded;
    }

    @Override
    protected void readIntentExtras()
    {
        // The base onCreate reads these before initTour, so both are available when the page list
        // and purchase panel are built.
        issues = getIntent().getParcelableArrayListExtra(EXTRA_ISSUES);
        subsValue = getIntent().getParcelableExtra(EXTRA_SUBS);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        animatedView = (WelcomeTourAnimatedView) findViewById(R.id.fragment_branded_welcome_animated_view);
    }

    @Override
    protected void initTour()
    {
        // Runs after super.initTour, so the page list already exists when it is handed to the
        // animated view.
        super.initTour();
        animatedView.setData(getPageTypes(), issues);
        // the pager reports no change for the page it opens on: the first page is selected here
        onTourPageSelected(0);
    }

    @Override
    protected void setupPurchaseViews()
    {
        coverImage = (ImageView) findViewById(R.id.welcome_tour_purchasing_image);
        // The first issue supplies both the cover and the single-issue price shown on the button.
        imageLoader.displayImage(issues.get(0).getMidCoverUrl(), coverImage);

        issueButton = ((Button) findViewById(R.id.welcome_tour_purchasing_btn_issue));
        issueButton.setText(issues.get(0).getHumanPrice());
        issueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { purchaseIssue(); }
        });

        subButton = (Button) findViewById(R.id.welcome_tour_purchasing_btn_sub);
        TextView textViewSub = (TextView) findViewById(R.id.welcome_tour_purchasing_text_sub2);
        SubsInfoAppData sub = null;
        // Without subscription data there is no best subscription, and the subscription controls
        // are hidden below.
        if(subsValue != null)
           sub = subsValue.getBestSubscription(issues.get(0));

        if(sub != null)
        {
            // The button text depends only on whether the best subscription has a free trial.
            if(sub.hasFreeTrial())
                subButton.setText(R.string.subscriptions_free_trial);
            else
                subButton.setText(R.string.subscriptions_view_offers);

            subButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) { subscribe(); }
            });

            SubscriptionPricing pricing = new SubscriptionPricing(sub, issues.get(0), subsValue.getFrequency());
            // The per-issue line is shown only when the saving is above 5 percent: 12 shows it,
            // while 5 leaves the text blank. The plural form is picked by how many subscription
            // options exist, not by the price.
            if (pricing.getSavingPercentage() > 5)
            {
                String issuePrice = pricing.getPricePerIssue();
                String description = String.format(getResources().getQuantityString(R.plurals.subscriptions_issues_from, subsValue.getListSubsInfoAppData().size()), issuePrice);
                textViewSub.setText(description);
            }
            else
            {
                textViewSub.setText("");
            }
        }
        else
        {
            textViewSub.setVisibility(View.GONE);
            subButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected ArrayList<Integer> createPageTypes()
    {
        // Always four entries in this order. For example, with custom issues supported, one custom
        // issue and a free trial available, the list is PAGE_WELCOME, PAGE_CUSTOM, PAGE_PM,
        // PAGE_TRIAL, that is 0, 2, 4, 5. Having four pages also means every position gets a slide
        // analytics event in the base class.
        ArrayList<Integer> pageTypes = new ArrayList<Integer>();

        pageTypes.add(PAGE_WELCOME);

        if(hasEpubPage())
            pageTypes.add(PAGE_EPUB);
        else if(hasCustomIssue())
            pageTypes.add(PAGE_CUSTOM);
        else
            pageTypes.add(PAGE_PRINT);

        pageTypes.add(PAGE_PM);

        // The trial page tells the best subscription's trial, so it needs one of some days.
        if(hasFreeTrialSub() && getTrialLengthDays() > 0)
            pageTypes.add(PAGE_TRIAL);
        else
            pageTypes.add(PAGE_PURCHASE);

        return pageTypes;
    }

    private boolean hasEpubPage()
    {
        // When the app supports custom issues, the EPUB page is never chosen, even if the first
        // issue has an EPUB.
        if(appConfig.supportsCustomIssues())
            return false;

        return issues.get(0).getHasEPub();
    }

    private boolean hasCustomIssue()
    {
        // Any custom issue in the list selects the custom page; with support on but no custom
        // issue, the print page is used.
        if(appConfig.supportsCustomIssues())
        {
            for(Issue issue : issues)
            {
                if(issue.isCustom())
                    return true;
            }
        }
        return false;
    }

    private boolean hasFreeTrialSub()
    {
        if(subsValue == null || subsValue.getListSubsInfoAppData() == null || subsValue.getListSubsInfoAppData().size() <= 0)
            return false;

        // Checks every subscription option, not only the best one; the trial page also needs the
        // best one's trial length.
        for(SubsInfoAppData sub : subsValue.getListSubsInfoAppData())
        {
            if(sub.hasFreeTrial())
                return true;
        }

        return false;
    }

    private int getTrialLengthDays()
    {
        // Returns the trial length of the best subscription for the first issue, or 0 when the
        // data is missing; it fills the trial page description.
        if(subsValue == null || issues == null || subsValue.getBestSubscription(issues.get(0)) == null)
            return 0;

        return subsValue.getBestSubscription(issues.get(0)).getTrialLengthDays();

    }


    private void purchaseIssue()
    {
        analytics.trackEvent(context, AnalyticsConstants.AnalyticsEvent.WelcomeIssuePressed, userAccount.getAccountType(), context.getResources().getConfiguration());
        // Result 6002 tells the launching fragment that the single issue was chosen, and
        // finishTour then ends with the transition.
        setResult(6002);
        finishTour();
    }

    private void subscribe()
    {
        analytics.trackEvent(context, AnalyticsConstants.AnalyticsEvent.WelcomeSubscriptionPressed, userAccount.getAccountType(), context.getResources().getConfiguration());
        // Result 6003 tells the launching fragment that the subscription was chosen.
        setResult(6003);
        finishTour();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The login item is added only when UserSession reports that login is available, so the
        // handler below is reached only in that case.
        if(UserSession.isLoginAvailable(context))
        {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.welcome_tour, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_welcome_login)
        {
            analytics.trackEvent(context, AnalyticsConstants.AnalyticsEvent.WelcomeLogin, userAccount.getAccountType(), context.getResources().getConfiguration());
            // Returns 6006 and ends the tour, but still passes the item on to the base class
            // afterwards.
            setResult(6006);
            finishTour();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTourPageSelected(int position)
    {
        // The animated view is told first, so its state follows the pager before the controls
        // change.
        animatedView.onPageSelected(position);
        // The purchase controls only react on the last page
        if(position == getPageTypes().size()-1)
        {
            issueButton.setClickable(true);
            subButton.setClickable(true);
            coverImage.setClickable(true);
        }
        else
        {
            issueButton.setClickable(false);
            subButton.setClickable(false);
            coverImage.setClickable(false);
        }
    }

    @Override
    protected void bindPageText(int pageType, TextView title, TextView description, TextView subtitle)
    {
        // Page types outside the known IDs fall through and leave the three views as inflated.
        switch (pageType)
        {
            case PAGE_WELCOME:
                // The welcome header is formatted with the first issue's title name.
                title.setText(String.format(getString(R.string.welcome_tour_page_welcome_header), issues.get(0).getTitleName()));
                description.setText(R.string.welcome_tour_page_welcome_description);
                subtitle.setText("");
                break;
            case PAGE_EPUB:
                title.setText(R.string.welcome_tour_page_epub_header);
                description.setText(R.string.welcome_tour_page_epub_description);
                subtitle.setText("");
                break;
            case PAGE_PRINT:
                title.setText(R.string.welcome_tour_page_print_header);
                description.setText(R.string.welcome_tour_page_print_description);
                subtitle.setText("");
                break;
            case PAGE_CUSTOM:
                title.setText(R.string.welcome_tour_page_custom_header);
                description.setText(R.string.welcome_tour_page_custom_description);
                subtitle.setText("");
                break;
            case PAGE_PM:
                title.setText(R.string.welcome_tour_page_pm_header);
                description.setText(R.string.welcome_tour_page_pm_description);
                subtitle.setText("");
                break;
            case PAGE_TRIAL:
                title.setText(R.string.welcome_tour_page_purchase_trial_header);
                // Formatted with the trial length from getTrialLengthDays, which becomes 0 when
                // no best subscription is found.
                description.setText(String.format(getString(R.string.welcome_tour_page_purchase_trial_description), getTrialLengthDays()));
                subtitle.setText(R.string.welcome_tour_page_purchase_trial_subtitle);
                break;
            case PAGE_PURCHASE:
                title.setText(R.string.welcome_tour_page_purchase_header);
                description.setText(R.string.welcome_tour_page_purchase_description);
                subtitle.setText("");
                break;
        }
    }

    @Override
    protected void onTourPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // The base call keeps the purchase panel fade running, and then the animated view follows
        // the same scroll.
        super.onTourPageScrolled(position, positionOffset, positionOffsetPixels);
        animatedView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
