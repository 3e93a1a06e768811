/*
 * Three-page welcome tour built on ActivityWelcomeTourBase. Page changes and scrolling are passed
 * on to an animated view. The login button can be clicked only on the last page, and a horizontal
 * list of issues is visible from the second page on. initTour requests the issues, and when the
 * list is non-empty it hands them to the filtering component and fills the list. Tapping the login
 * button or any issue launches login, sets result 6004 and closes the tour.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.adapters.HomeCardAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.ui.activities.ActivityWelcomeTourBase;
import com.dorvavo.magclonerbase.views.PreCachingLayoutManager;
import com.dorvavo.magclonerbase.views.WelcomeTourAnimatedViewPm;
import com.dorvavo.magclonerreader.analytics.TrackingData;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.RecommendedTitle;
import com.dorvavo.magclonerreader.datamodel.pocketmags.StoreCategory;
import com.dorvavo.magclonerreader.ui.BaseFragment;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityWelcomeTourPm extends ActivityWelcomeTourBase {

	/**
	 * The constants are used as page types and also as page positions, because createPageTypes
	 * adds them in order 0, 1, 2; onTourPageScrolled relies on that when it compares position with
	 * VIEW_PAGE_2.
	 */
	public static final int VIEW_PAGE_1 = 0;
	public static final int VIEW_PAGE_2 = 1;
	public static final int VIEW_PAGE_3 = 2;

	@Inject
	com.dorvavo.magclonerbase.pm.filtering.Filtering filtering;

	@Inject
	com.dorvavo.magclonerbase.requests.AppRequests appRequests;

	private WelcomeTourAnimatedViewPm animatedView;
	private Button loginButton;
	private RecyclerView recyclerView;

	private ArrayList<Issue> issues;


	/**
	 * Started for result with request code 6001 from the fragment; the fragment receives 6004 when
	 * the tour ends through login.
	 */
	public static void start(@NonNull BaseFragment fragment)
	{
		Intent it = new Intent(fragment.getContext(), ActivityWelcomeTourPm.class);
		fragment.startActivityForResult(it, 6001);
	}

	@Override
	public void injectDependencies() {
		((BaseApplication) getApplication()).getAppComponent()
				.inject(this);
	}

	@Override
	protected void initViews() {
		super.initViews();

		animatedView = (WelcomeTourAnimatedViewPm) findViewById(R.id.fragment_pm_welcome_animated_view);

	}

	@Override
	protected ArrayList<Integer> createPageTypes() {
		ArrayList<Integer> views = new ArrayList<>();
		views.add(VIEW_PAGE_1);
		views.add(VIEW_PAGE_2);
		views.add(VIEW_PAGE_3);
		return views;
	}

	@Override
	protected void onTourPageSelected(int position) {
		animatedView.onPageSelected(position);

		// With three page types the last index is 2, so only position 2 makes the login button
		// clickable; positions 0 and 1 disable it.
		if (position == (getPageTypes().size() - 1)) {
			loginButton.setClickable(true);
		} else {
			loginButton.setClickable(false);
		}
	}

	@Override
	protected void onTourPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onTourPageScrolled(position, positionOffset, positionOffsetPixels);

		animatedView.onPageScrolled(position, positionOffset, positionOffsetPixels);

		AppLog.debug("ActivityWelcome", "mPosition =" + position);

		// Positions 1 and 2 show the issue list and position 0 hides it.
		if (position >= VIEW_PAGE_2) {
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindPageText(int pageType, TextView header, TextView description, TextView subTitle) {
		switch (pageType) {
			case VIEW_PAGE_1:
				header.setText(R.string.welcome_tour_pm_header1);
				description.setText(R.string.welcome_tour_pm_description1);
				// The subtitle is cleared on every page so it never keeps earlier text; a page
				// type outside the three constants leaves all three views untouched.
				subTitle.setText("");
				break;
			case VIEW_PAGE_2:
				header.setText(R.string.welcome_tour_pm_header2);
				description.setText(R.string.welcome_tour_description2);
				subTitle.setText("");
				break;
			case VIEW_PAGE_3:
				header.setText(R.string.welcome_tour_pm_header3);
				description.setText(R.string.welcome_tour_pm_description3);
				subTitle.setText("");
				break;
		}
	}

	@Override
	protected void readIntentExtras() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome_tour_pm;
	}

	protected void onEmptyData() {

	}

	@Override
	protected void initTour() {
		super.initTour();
		// The page types are passed to the animated view after super.initTour(), and it starts
		// on page 0.
		animatedView.setPageTypes(getPageTypes());
		animatedView.onPageSelected(0);

		// If the request fails or returns no issues, issues stays null and the list gets no
		// adapter, so the tour shows no issues; the error listener does nothing.
		appRequests.getIssues(new Response.Listener<GetIssueMagazine>() {
			@Override
			public void onResponse(GetIssueMagazine getIssueMagazine) {
				if (getIssueMagazine != null && getIssueMagazine.value != null && getIssueMagazine.value.size() > 0) {
					issues = getIssueMagazine.value;
					setupIssueAdapter();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
	}

	@Override
	protected void setupPurchaseViews() {
		loginButton = (Button) findViewById(R.id.welcome_tour_purchasing_btn_login);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLogin();
			}
		});
		// Starts disabled; onTourPageSelected enables it only once the last page is reached.
		loginButton.setClickable(false);

		//Recyclerview
		recyclerView = (RecyclerView) findViewById(R.id.welcome_tour_pm_recyclerview);
		// A horizontal row of issue cards; each card gets spacing on its right from
		// createItemDecoration.
		PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(context);
		layoutManager.setOrientation(PreCachingLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(createItemDecoration());
	}

	private void openLogin() {
		// Launches login tagged with the welcome-login location and the session's source, then
		// finishes with result 6004 so the calling fragment can tell the tour ended by going to
		// login.
		loginLauncher.launch(context, TrackingData.Location.WelcomeLogin, appSession.getSource(), context.getResources().getConfiguration());
		setResult(6004);
		finish();
	}

	protected RecyclerView.ItemDecoration createItemDecoration() {
		return new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Adds the card padding on the right of every item, the last one included.
				outRect.right = getResources().getDimensionPixelSize(R.dimen.gridview_card_padding);
			}
		};
	}

	private void setupIssueAdapter() {
		// The issues are handed to the filtering component before the adapter is built from the
		// same list.
		filtering.setIssues(issues);

		// Only onIssueClick does anything: tapping an issue sends the user to login, like the
		// login button. Every other callback is left empty.
		HomeCardAdapter<Issue> issueAdapter = new HomeCardAdapter<Issue>(this, issues, new ItemClickListener() {
			@Override
			public void onSectionClick(int resultCode) {

			}

			@Override
			public void onMagazinesSectionClick(int source, ArrayList<Magazine> items, String sourceName) {

			}

			@Override
			public void onCategoryClick(int categoryId, StoreCategory category) {

			}

			@Override
			public void onMagazineClick(Magazine magazine, ImageView view, boolean showSubs) {

			}

			@Override
			public void onIssueClick(Issue issue, ImageView imageView) {
				openLogin();
			}

			@Override
			public void onIssuesSectionClick(int source, ArrayList<Issue> items, String sourceName) {

			}

			@Override
			public void onRecommendedClick(int categoryId, ArrayList<RecommendedTitle> items) {

			}

			@Override
			public void onStoreCategoryClick(StoreCategory cat) {

			}
		}, false);
		recyclerView.setAdapter(issueAdapter);
	}
}
