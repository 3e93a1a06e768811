/*
 * Shows the title's issues in a grid and routes what happens to them. loadIssues shows the
 * progress bar, asks the server, and then shows either the grid or a tappable error view that
 * retries. A tap stores the issue in selectedIssue and opens its popup. onActivityResult maps the
 * popup's and the tour's results and passes them, with selectedIssue, to IssueActions. The
 * download service is bound only between onResume and onPause, and its progress messages redraw
 * the grid through progressHandler.
 */
package com.dorvavo.magclonerbase.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.adapters.HomePageIssueAdapter;
import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.ui.activities.ActivityWelcomeTourBranded;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerbase.views.ListErrorView;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.GetIssues;
import com.dorvavo.magclonerreader.ui.BaseFragment;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * The home's library: the title's issues from the server in a grid, with fast-scroll sections by
 * category and an overflow menu on owned issues. When the server cannot be reached the error view
 * shows, and a tap on it loads again. A tap on an issue opens its popup; buying and subscribing
 * that come back from the popup, the preview or the welcome tour go to the store from here. A free
 * issue is claimed from the server and downloaded by the download service, whose progress
 * messages redraw the pins.
 */
public class HomeIssuesFragment extends BaseFragment implements CardActionListener, IssueActionMenu.IssueActionCallback {

    private GridView grid;
    private ListErrorView errorView;
    private ProgressBar progress;
    private HomePageIssueAdapter adapter;
    /**
     * The whole list is replaced on each successful load, and the click handler and the action
     * menu read this field, so positions match the list the adapter was last given.
     */
    private ArrayList<Issue> issues = new ArrayList<>();
    private IssueActionMenu issueActionMenu;
    private AppComponent component;
    /** The issue whose popup, preview or tour asked to buy or subscribe. */
    private Issue selectedIssue;
    private IssueActions actions;
    /**
     * Bound to the main looper so progress messages redraw on the UI thread; any message only
     * redraws. The null check covers messages that arrive before onCreateView has built the
     * adapter.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_issues, container, false);
        grid = (GridView) view.findViewById(R.id.home_grid);
        errorView = (ListErrorView) view.findViewById(R.id.home_error);
        progress = (ProgressBar) view.findViewById(R.id.home_progress);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIssues();
            }
        });
        // The component has to be read before the menu and IssueActions, which take its parts, are
        // built.
        component = ((BaseApplication) getContext().getApplicationContext()).getAppComponent();
        issueActionMenu = new IssueActionMenu(getContext(), component.archivedItems, component.filePathBuilder, component.localIssueCache);
        // After a free issue is claimed, the list reloads so the issue shows as owned.
        actions = new IssueActions(this, component, progressHandler, new Runnable() {
            @Override
            public void run() {
                loadIssues();
            }
        });
        adapter = new HomePageIssueAdapter(getContext(), issues, this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Set before the popup opens, so onActivityResult still has an issue when a result
                // comes back without one.
                selectedIssue = issues.get(position);
                PopupIssue.start(HomeIssuesFragment.this, selectedIssue);
            }
        });
        // Each new view loads again, so the grid is never built from an older list.
        loadIssues();
        return view;
    }

    public void loadIssues() {
        // Hiding the error view first matters on a retry from a tap on it.
        errorView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        AppRequests.getInstance(getContext()).getTitleIssues(new Response.Listener<GetIssues>() {
            @Override
            public void onResponse(GetIssues response) {
                // The response can come after the fragment has left its activity, when its views
                // must not be touched.
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                ArrayList<Issue> loaded = response.getIssuesArray(null);
                // A null list becomes empty, so the adapter and later positions always have a
                // list.
                issues = loaded == null ? new ArrayList<Issue>() : loaded;
                adapter.updateItems(issues);
                grid.setVisibility(View.VISIBLE);
                // Checked after every successful load, so the tour can start on any load until it
                // is marked seen.
                if (!component.userPreferences.hasSeenWelcomeTour()) startWelcomeTour();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                grid.setVisibility(View.GONE);
                errorView.setErrorTextRes(R.string.home_error_loading);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActionClick(View view, int position) {
        // position indexes the current issues list, so the menu acts on the card that was tapped.
        issueActionMenu.create(issues.get(position), view, this).show();
    }

    @Override
    public void onIssueListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onIssueChanged(Issue issue) {
    }

    @Override
    public void onMenuClosed() {
    }

    /** The tour on the first start: the issues for sale, newest first, with the subscriptions. */
    private void startWelcomeTour() {
        // Keeps list order and stops at three: for [free, owned, paid A, paid B, paid C, paid D]
        // it collects [A, B, C].
        final ArrayList<Issue> forSale = new ArrayList<>();
        for (Issue issue : issues) {
            if (!issue.isFree() && !issue.isOwned() && forSale.size() < 3) forSale.add(issue);
        }
        // With nothing for sale there is no tour and no request, and nothing is marked seen, so
        // the next load checks again.
        if (forSale.isEmpty()) return;
        component.appRequests.getSubscriptions(AppInfo.getDefaultMagazine(getContext()), new Response.Listener<GetSubscriptions>() {
            @Override
            public void onResponse(GetSubscriptions subscriptions) {
                // Checked again because the tour may have been seen, or the fragment detached,
                // while the request was running.
                if (!isAdded() || component.userPreferences.hasSeenWelcomeTour()) return;
                // A buy or subscribe from the tour that brings back no issue then acts on the
                // first issue for sale.
                selectedIssue = forSale.get(0);
                ActivityWelcomeTourBranded.start(HomeIssuesFragment.this, forSale, subscriptions);
            }
        }, null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 6001 marks the tour seen, whatever its result code, so a cancelled
        // tour is not shown again.
        if (requestCode == 6001) component.userPreferences.setSeenWelcomeTour();
        // An issue in the result replaces selectedIssue, so the action applies to the issue the
        // popup or tour returned.
        if (data != null && data.hasExtra(PopupIssue.EXTRA_ISSUE)) {
            selectedIssue = data.getParcelableExtra(PopupIssue.EXTRA_ISSUE);
        }
        // the tour's buy (6002) and subscribe (6003) are the popup's; its login (6006) opens the login
        int action = resultCode == 6002 ? PopupIssue.RESULT_BUY : resultCode == 6003 ? PopupIssue.RESULT_SUBSCRIBE : resultCode;
        // Example: 6002 becomes RESULT_BUY and buys selectedIssue's product; a popup code such as
        // RESULT_GET passes through unchanged; a cancel reaches onResult and matches no case
        // there.
        if (resultCode == 6006) LoginLauncher.showLogin(getActivity());
        else actions.onResult(action, data, selectedIssue, AppInfo.getDefaultMagazine(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound here and unbound in onPause, so progress messages only come while the home is
        // visible.
        actions.bindDownloads();
    }

    @Override
    public void onPause() {
        // Unbound before super.onPause, while the fragment's context is still attached.
        actions.unbindDownloads();
        super.onPause();
    }
}
