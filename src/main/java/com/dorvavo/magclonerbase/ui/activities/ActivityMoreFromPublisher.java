/*
 * Lists the other titles of a title's publisher in a two-column grid. start() puts only the
 * title's GUID in the intent, and onCreate sends that GUID to appRequests. A response that
 * succeeds and has a value goes to showTitles; a failed, empty or unreachable response puts the
 * error text in the message view. showTitles names the screen after the publisher and fills the
 * grid, and a tap on a card opens that title's app link.
 */
package com.dorvavo.magclonerbase.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.adapters.CardAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.v5.GetPublisherTitles;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * The other titles of a title's publisher, from the server; a tap opens that title's app in the
 * store.
 */
public class ActivityMoreFromPublisher extends BaseActivity {

    /**
     * start() writes this key and onCreate reads it back, so both sides must use the same
     * constant.
     */
    public static final String EXTRA_TITLE_GUID = "title_guid";

    /**
     * Package-private so the app component can set it through injectDependencies; it must be
     * filled before onCreate sends the request.
     */
    AppRequests appRequests;

    private RecyclerView list;
    private TextView message;

    public static void start(Activity activity, Magazine magazine) {
        activity.startActivity(new Intent(activity, ActivityMoreFromPublisher.class)
                .putExtra(EXTRA_TITLE_GUID, magazine.getTitleGuid()));
    }

    @Override
    public void injectDependencies() {
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_from_publisher);
        list = (RecyclerView) findViewById(R.id.more_from_publisher_list);
        // Two cards per row.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        message = (TextView) findViewById(R.id.more_from_publisher_message);
        appRequests.getPublisherTitles(getIntent().getStringExtra(EXTRA_TITLE_GUID), new Response.Listener<GetPublisherTitles>() {
            @Override
            public void onResponse(GetPublisherTitles response) {
                // A reply with success false or no value gets the same error text as a network
                // failure, so every failed path looks the same.
                if (response != null && response.success && response.value != null) {
                    showTitles(response.value);
                } else {
                    message.setText(R.string.pm_publisher_titles_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                message.setText(R.string.pm_publisher_titles_error);
            }
        });
    }

    private void showTitles(GetPublisherTitles.GetPublisherTitlesData publisher) {
        // The publisher's ClientName is formatted into the screen title.
        setTitle(getString(R.string.pm_more_from_publisher, publisher.ClientName));
        final ArrayList<Magazine> titles = publisher.PublisherTitlesInfo;
        // An empty list shows the no-titles text; otherwise the message view is emptied so no
        // stale text stays over the cards.
        message.setText(titles.isEmpty() ? getString(R.string.pm_publisher_no_titles) : "");
        list.setAdapter(new CardAdapter<>(this, titles, CardAdapter.ItemType.TITLE, false, new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same titles list the adapter was given, so a tap resolves
                // to that card's Magazine; appInfo.isAmazon() picks which store link is opened.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(titles.get(position).getAppLink(appInfo.isAmazon()))));
            }
        }));
    }
}
