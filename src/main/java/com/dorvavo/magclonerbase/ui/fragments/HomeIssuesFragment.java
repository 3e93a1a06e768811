package com.dorvavo.magclonerbase.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.adapters.HomePageIssueAdapter;
import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerbase.views.ListErrorView;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.GetIssues;
import com.dorvavo.magclonerreader.ui.BaseFragment;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * The home's library: the title's issues from the server in a grid, with fast-scroll sections by
 * category and an overflow menu on owned issues. When the server cannot be reached the error view
 * shows, and a tap on it loads again.
 */
public class HomeIssuesFragment extends BaseFragment implements CardActionListener, IssueActionMenu.IssueActionCallback {

    private GridView grid;
    private ListErrorView errorView;
    private ProgressBar progress;
    private HomePageIssueAdapter adapter;
    private ArrayList<Issue> issues = new ArrayList<>();
    private IssueActionMenu issueActionMenu;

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
        BaseApplication application = (BaseApplication) getContext().getApplicationContext();
        issueActionMenu = new IssueActionMenu(getContext(), application.getAppComponent().archivedItems,
                application.getAppComponent().filePathBuilder);
        adapter = new HomePageIssueAdapter(getContext(), issues, this);
        grid.setAdapter(adapter);
        loadIssues();
        return view;
    }

    public void loadIssues() {
        errorView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        AppRequests.getInstance(getContext()).getTitleIssues(new Response.Listener<GetIssues>() {
            @Override
            public void onResponse(GetIssues response) {
                if (!isAdded()) return;
                progress.setVisibility(View.GONE);
                ArrayList<Issue> loaded = response.getIssuesArray(null);
                issues = loaded == null ? new ArrayList<Issue>() : loaded;
                adapter.updateItems(issues);
                grid.setVisibility(View.VISIBLE);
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
}
