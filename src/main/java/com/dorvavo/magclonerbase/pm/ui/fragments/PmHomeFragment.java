/*
 * The store home sends six requests at once and builds its section list only after the four store
 * parts (issues, categories, recommended titles, collections) have all arrived. Subscriptions and
 * points fill their header views as they come. One RecyclerView shows either those sections or,
 * after a "see more", category or collection tap, a single list; the visibility of listTitle
 * records which one, and closeList switches back. Results from the issue popup go to IssueActions,
 * which also binds the download service whose progress messages reach the latest-issues rows.
 */
package com.dorvavo.magclonerbase.pm.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.adapters.CardAdapter;
import com.dorvavo.magclonerbase.adapters.HomePageAdapter;
import com.dorvavo.magclonerbase.adapters.HomeViewItem;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmRegisterIssueSelect;
import com.dorvavo.magclonerbase.pm.ui.activities.ActivityWelcomeTourPm;
import com.dorvavo.magclonerbase.pm.views.PMFeaturedList;
import com.dorvavo.magclonerbase.pm.views.PMMySubscriptionsView;
import com.dorvavo.magclonerbase.pm.views.PmCardBase;
import com.dorvavo.magclonerbase.pm.views.PmLatestIssueList;
import com.dorvavo.magclonerbase.pm.views.PmPointsView;
import com.dorvavo.magclonerbase.ui.activities.ActivityMoreFromPublisher;
import com.dorvavo.magclonerbase.ui.fragments.IssueActions;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerbase.views.ListErrorView;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetPMPointsData;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetRecommendedTitles;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetStoreCategories;
import com.dorvavo.magclonerreader.datamodel.pocketmags.PMPointsData;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;
import com.dorvavo.magclonerreader.datamodel.v5.GetCollections;
import com.dorvavo.magclonerreader.datamodel.v5.GetMagazines;
import com.dorvavo.magclonerreader.datamodel.v5.MultiTitleMagazine;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.ui.BaseFragment;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * The store home: the points card, the user's subscriptions and the top issues above the server's
 * sections (register card, featured banners, a row per store category, recommended titles, the
 * user's latest issues, collections and the rating card). A tapped issue opens its popup, a title
 * its publisher's titles, a collection its own titles, and a "see more" or category the whole list
 * in place of the sections. What the issue's popup hands back is acted on as the branded home does;
 * the latest-issues row shows the download's progress.
 */
public class PmHomeFragment extends BaseFragment implements ItemClickListener, PmLatestIssueList.DownloadServiceProvider {

    /**
     * The app's shared services, read in onCreateView and used by load and every callback.
     */
    private AppComponent component;
    private RecyclerView sections;
    private TextView listTitle;
    private PmPointsView pointsView;
    private PMMySubscriptionsView subscriptionsView;
    private PMFeaturedList topIssues;

    /**
     * These four are null until their answer in the current load arrives; onStorePart treats null
     * as not yet in.
     */
    private ArrayList<Issue> issues;
    private ArrayList<StoreCategory> categories;
    private ArrayList<RecommendedTitle> recommended;
    private GetCollections collections;
    /**
     * Set by the subscriptions answer and listed by the subscriptions' "see more"; it stays null
     * until that answer arrives.
     */
    private ArrayList<Magazine> myTitles;
    /**
     * Rebuilt each time the four store parts are complete; closeList puts it back into the list.
     */
    private HomePageAdapter sectionsAdapter;
    private ListErrorView errorView;
    private LinearLayout header;
    /**
     * The issue last handed back by a popup; it is kept for later results that carry none.
     */
    private Issue selectedIssue;
    private IssueActions actions;
    /**
     * Bound to the main looper so it can touch views. arg1 goes to each latest-issues row
     * currently laid out, and rows scrolled out are not children, so they get nothing.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            for (int i = 0; i < sections.getChildCount(); i++) {
                View row = sections.getChildAt(i);
                if (row instanceof PmLatestIssueList) ((PmLatestIssueList) row).refreshIssueProgress(message.arg1);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        component = ((BaseApplication) getActivity().getApplication()).getAppComponent();
        View view = inflater.inflate(R.layout.pm_home, container, false);
        header = (LinearLayout) view.findViewById(R.id.pm_home_header);
        subscriptionsView = new PMMySubscriptionsView(getContext(), this);
        topIssues = new PMFeaturedList(getContext(), this);
        topIssues.setTitle(getString(R.string.pm_home_top_issues));
        // The number of top-issue cards follows the screen width in pixels.
        topIssues.setCardCountFromWidth(getResources().getDisplayMetrics().widthPixels);
        header.addView(subscriptionsView, 0);
        // load puts the points card at index 0 later, so the header reads points, subscriptions,
        // then top issues.
        header.addView(topIssues, 1);
        errorView = (ListErrorView) view.findViewById(R.id.pm_home_error);
        // The error view doubles as a retry button.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // IssueActions runs this Runnable when an issue action needs the home reloaded.
        actions = new IssueActions(this, component, progressHandler, new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
        listTitle = (TextView) view.findViewById(R.id.pm_home_list_title);
        sections = (RecyclerView) view.findViewById(R.id.pm_home_sections);
        sections.setLayoutManager(new LinearLayoutManager(getContext()));
        sections.setNestedScrollingEnabled(false);
        load();
        // The savedInstanceState check keeps the tour from opening again when the fragment is
        // recreated.
        if (savedInstanceState == null && !component.userPreferences.hasSeenWelcomeTour()) {
            ActivityWelcomeTourPm.start(this);
        }
        return view;
    }

    /**
     * Asks the server for every part of the home; the sections are built once the store's parts are
     * in. The points card is built anew, as it reads the session once.
     */
    public void load() {
        // Clearing the four store parts makes onStorePart wait for fresh answers rather than build
        // from an earlier load.
        issues = null;
        categories = null;
        recommended = null;
        collections = null;
        errorView.setVisibility(View.GONE);
        // The old points card is removed before a new one goes in at index 0, so the header never
        // holds two.
        if (pointsView != null) header.removeView(pointsView);
        pointsView = new PmPointsView(getContext(), getActivity());
        header.addView(pointsView, 0);
        // This one listener serves every request: any failure clears the sections and shows the
        // retry view.
        Response.ErrorListener ignore = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A fragment with no context is detached, and its views must not be touched.
                if (getContext() == null) return;
                sections.setAdapter(null);
                errorView.setVisibility(View.VISIBLE);
            }
        };
        component.appRequests.getStoreIssues(new Response.Listener<GetIssueMagazine>() {
            @Override
            public void onResponse(GetIssueMagazine response) {
                issues = response.value;
                // Filtering gets the store's issues so its ownership check can look up the store
                // copy of a row's issue.
                component.filtering.setIssues(issues);
                // The top-issues row gets its own copy of the list, so changes it makes to that
                // list leave issues unchanged.
                topIssues.setIssues(new ArrayList<>(issues), true, 0, true, true, true);
                onStorePart();
            }
        }, ignore);
        component.appRequests.getStoreCategories(new Response.Listener<GetStoreCategories>() {
            @Override
            public void onResponse(GetStoreCategories response) {
                categories = response.value.Categories;
                onStorePart();
            }
        }, ignore);
        component.appRequests.getRecommendedTitles(new Response.Listener<GetRecommendedTitles>() {
            @Override
            public void onResponse(GetRecommendedTitles response) {
                recommended = response.value;
                onStorePart();
            }
        }, ignore);
        component.appRequests.getCollections(new Response.Listener<GetCollections>() {
            @Override
            public void onResponse(GetCollections response) {
                collections = response;
                onStorePart();
            }
        }, ignore);
        component.appRequests.getMagazines(new Response.Listener<GetMagazines>() {
            @Override
            public void onResponse(GetMagazines response) {
                myTitles = response.value;
                // Subscriptions do not gate the sections; they fill their own header view.
                subscriptionsView.setSubscriptions(myTitles);
            }
        }, ignore, true);
        component.appRequests.requestPmPoints(new Response.Listener<GetPMPointsData>() {
            @Override
            public void onResponse(GetPMPointsData response) {
                // The points of every entry are added up, so entries of 50 and 25 show 75.
                int total = 0;
                for (PMPointsData points : response.value) total += points.getAmount();
                pointsView.setPoints(total);
            }
        }, ignore, true);
    }

    private void onStorePart() {
        // Each of the four answers calls this, and only the one arriving last gets past the check.
        if (issues == null || categories == null || recommended == null || collections == null || getContext() == null) return;
        final ArrayList<HomeViewItem> items = buildSections();
        sectionsAdapter = new HomePageAdapter(getContext(), items, this, this);
        // Shows the new sections, replacing any open list.
        closeList();
    }

    /**
     * order numbers sections in the sequence they are added. For example, a guest who gets the
     * register card sees the card at 0, the first category's banner at 1 and its row at 2.
     */
    private ArrayList<HomeViewItem> buildSections() {
        final ArrayList<HomeViewItem> items = new ArrayList<>();
        int order = 0;
        if (UserSession.isGuest(getContext()) && AppSettings.shouldShowRegisterCard(getContext())) {
            items.add(card(order++, HomeViewItem.TYPE_FEATURED, items, true));
        }
        boolean featured = false;
        for (StoreCategory category : categories) {
            ArrayList<Issue> inCategory = issuesOf(category);
            // A category with no store issues gets neither a banner nor a row.
            if (inCategory.isEmpty()) continue;
            if (!featured) {
                // the first category's banner features its first issue the user does not own
                featured = true;
                HomeViewItem<Issue> banner = new HomeViewItem<>(inCategory, order++, category.CategoryName, HomeViewItem.TYPE_BANNER);
                banner.setCategory(category);
                items.add(banner);
            }
            // The row gets a copy, while the banner keeps inCategory itself.
            HomeViewItem<Issue> row = new HomeViewItem<>(new ArrayList<>(inCategory), order++, category.CategoryName, HomeViewItem.TYPE_HEADER);
            row.setCategory(category);
            items.add(row);
        }
        if (!recommended.isEmpty()) {
            items.add(new HomeViewItem<>(new ArrayList<>(recommended), order++, getString(R.string.pm_home_recommended), HomeViewItem.TYPE_GRID));
            // The title of the month is the first recommended title, shown as a one-item list
            // under its name.
            HomeViewItem<Magazine> titleOfTheMonth = new HomeViewItem<Magazine>(recommended.get(0), order++,
                    getString(R.string.pm_home_title_of_the_month), HomeViewItem.TYPE_LIST);
            titleOfTheMonth.setSubTitle(recommended.get(0).getName());
            items.add(titleOfTheMonth);
        }
        ArrayList<Issue> owned = new ArrayList<>();
        // Latest issues are the owned store issues that are not archived, in store order.
        for (Issue issue : issues) if (issue.isOwned() && !component.archivedItems.isArchived(issue)) owned.add(issue);
        if (!owned.isEmpty()) {
            items.add(new HomeViewItem<>(owned, order++, getString(R.string.pm_home_latest_issues), HomeViewItem.TYPE_SECTION));
        }
        if (collections.value != null && !collections.value.isEmpty()) {
            items.add(new HomeViewItem<>(collections.value, order++, getString(R.string.pm_home_collections), HomeViewItem.TYPE_FOOTER));
        }
        if (AppSettings.shouldShowRatingPrompt(getContext())) {
            // order is not incremented here because nothing is added after this card.
            items.add(card(order, HomeViewItem.TYPE_PROMO, items, false));
        }
        return items;
    }

    /** The register card (its button opens the free-issue picker) or the rating card; either leaves the home when the user acts on it. */
    private HomeViewItem card(int order, int viewType, final ArrayList<HomeViewItem> items, final boolean register) {
        // The register flag selects the behaviour: on the rating card onRegister does nothing.
        final HomeViewItem card = new HomeViewItem(order, viewType);
        card.setRegisterListener(new PmCardBase.CardActionListener() {
            @Override
            public void onRegister() {
                if (register) ActivityPmRegisterIssueSelect.launch(getActivity());
            }

            @Override
            public void onDismiss() {
                // A card already removed has index -1, so a second dismiss is ignored.
                int position = items.indexOf(card);
                if (position < 0) return;
                items.remove(position);
                sectionsAdapter.notifyItemRemoved(position);
            }
        });
        return card;
    }

    private ArrayList<Issue> issuesOf(StoreCategory category) {
        ArrayList<Issue> found = new ArrayList<>();
        // Issues keep store order; the match is on the issue's category id.
        for (Issue issue : issues) if (issue.getStoreCategoryId() == category.CategoryId) found.add(issue);
        return found;
    }

    /** Shows a whole list, ranked, in place of the sections; back brings the sections again. */
    private <T> void showList(String title, final ArrayList<T> list, CardAdapter.ItemType type) {
        listTitle.setText(title);
        listTitle.setVisibility(View.VISIBLE);
        // A fresh layout manager drops the scroll position left by the sections.
        sections.setLayoutManager(new LinearLayoutManager(getContext()));
        sections.setAdapter(new CardAdapter<>(getContext(), list, type, true, new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                T item = list.get(position);
                // Every item that is not an Issue is handled as a Magazine, with no image view and
                // no subscription view.
                if (item instanceof Issue) onIssueClick((Issue) item, null);
                else onMagazineClick((Magazine) item, null, false);
            }
        }));
    }

    /** True when a list was open and the sections are shown again. */
    public boolean closeList() {
        // The title's visibility is the only record of an open list.
        boolean wasList = listTitle.getVisibility() == View.VISIBLE;
        listTitle.setVisibility(View.GONE);
        sections.setLayoutManager(new LinearLayoutManager(getContext()));
        sections.setAdapter(sectionsAdapter);
        return wasList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6001 is the request code the tour result comes back under; whatever the result, the tour
        // is marked as seen.
        if (requestCode == 6001) component.userPreferences.setSeenWelcomeTour();
        // the tour closes with 6004 for its login, whose form then closes before this result comes: the account's store loads
        if (resultCode == 6004) load();
        // A result carrying an issue replaces the kept one; otherwise the previous selectedIssue
        // is used again.
        if (data != null && data.hasExtra(PopupIssue.EXTRA_ISSUE)) {
            selectedIssue = data.getParcelableExtra(PopupIssue.EXTRA_ISSUE);
        }
        // Once any issue has been selected, every later result goes to IssueActions along with a
        // Magazine built from that issue.
        if (selectedIssue != null) actions.onResult(resultCode, data, selectedIssue, new Magazine(selectedIssue));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding in onResume and unbinding in onPause keeps the download connection only while
        // the home is in front.
        actions.bindDownloads();
    }

    @Override
    public void onPause() {
        actions.unbindDownloads();
        super.onPause();
    }

    @Override
    public IssueDownloadService2 getDownloadService() {
        // The latest-issues rows reach the download service through this getter, so it depends on
        // the binding done in onResume.
        return actions.getDownloadService();
    }

    /** The subscriptions' "More": every title the user subscribes to. */
    @Override
    public void onSectionClick(int resultCode) {
        // Lists myTitles as last received; the code does not check it.
        showList(getString(R.string.pm_home_my_subscriptions), myTitles, CardAdapter.ItemType.TITLE);
    }

    @Override
    public void onMagazinesSectionClick(int source, ArrayList<Magazine> items, String sourceName) {
        showList(sourceName, items, CardAdapter.ItemType.TITLE);
    }

    @Override
    public void onCategoryClick(int categoryId, StoreCategory category) {
        onStoreCategoryClick(category);
    }

    @Override
    public void onMagazineClick(Magazine magazine, ImageView view, boolean showSubs) {
        if (magazine instanceof MultiTitleMagazine) {
            // A collection opens a list of its titles in place of the sections; any other title
            // opens its publisher's titles.
            showList(magazine.getName(), titlesOf((MultiTitleMagazine) magazine), CardAdapter.ItemType.TITLE);
        } else {
            ActivityMoreFromPublisher.start(getActivity(), magazine);
        }
    }

    /** A collection's titles: the store's titles whose covers the collection shows. */
    private ArrayList<Magazine> titlesOf(MultiTitleMagazine collection) {
        // Up to three cover URLs are matched against the recommended titles only. With covers A, B
        // and C and recommended titles covering A and C, the list holds two titles.
        java.util.List<String> covers = java.util.Arrays.asList(collection.getLowCoverUrl(), collection.getLowCoverUrl2(), collection.getLowCoverUrl3());
        ArrayList<Magazine> titles = new ArrayList<>();
        for (RecommendedTitle title : recommended) if (covers.contains(title.getLowCoverUrl())) titles.add(title);
        return titles;
    }

    @Override
    public void onIssueClick(Issue issue, ImageView imageView) {
        // The popup's answer comes back through onActivityResult.
        PopupIssue.start(this, issue);
    }

    @Override
    public void onIssuesSectionClick(int source, ArrayList<Issue> items, String sourceName) {
        showList(sourceName, items, CardAdapter.ItemType.ISSUES);
    }

    @Override
    public void onRecommendedClick(int categoryId, ArrayList<RecommendedTitle> items) {
        showList(getString(R.string.pm_home_recommended), items, CardAdapter.ItemType.RECOMMENDED_TITLE);
    }

    @Override
    public void onStoreCategoryClick(StoreCategory category) {
        // The category's issues are recomputed from the current store issues each time.
        showList(category.CategoryName, issuesOf(category), CardAdapter.ItemType.ISSUES);
    }
}
