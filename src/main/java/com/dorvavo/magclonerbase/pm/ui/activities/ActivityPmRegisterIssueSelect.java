/*
 * Lets the user pick one complimentary issue. It loads the offered issues into a grid. Tapping one
 * opens an options dialog: positive claims it through purchaseIssue, neutral opens a preview, and
 * negative closes the dialog. A successful claim refreshes the user's magazines in the background
 * and offers either to return to the caller with result 3003 or to open the issue in the reader. A
 * failed claim offers a retry or a support contact. An empty issue list is reported as an issue
 * already claimed, and a load error shows an error view that reloads when tapped.
 */
package com.dorvavo.magclonerbase.pm.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.adapters.TitleCardAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.support.ContactSupportLauncher;
import com.dorvavo.magclonerbase.ui.activities.ActivityPreview;
import com.dorvavo.magclonerbase.views.ListErrorView;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.datamodel.v5.GetMagazines;
import com.dorvavo.magclonerreader.datamodel.v5.PurchaseIssueResponse;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.DialogUtil;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityPmRegisterIssueSelect extends BaseActivity {

	@Inject
	com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil startReadMagazineUtil;

	@Inject
	com.dorvavo.magclonerbase.requests.AppRequests appRequests;

	/**
	 * Set only when a load returns a non-empty list, together with the grid adapter, so a grid
	 * position always indexes the same list the adapter shows.
	 */
	private ArrayList<Issue> issues;

	private Context context;
	private Activity activity;

	private GridView gridView;
	private ListErrorView errorView;

	/**
	 * Started for result with request code 0; the caller gets 3003 only when the user picks
	 * "continue shopping" after a successful claim.
	 */
	public static void launch(Activity activity)
	{
		Intent it = new Intent(activity, ActivityPmRegisterIssueSelect.class);
		activity.startActivityForResult(it, 0);
	}

	/**
	 * Injects through a subcomponent built with a ContextModule for this activity, which fills
	 * startReadMagazineUtil and appRequests.
	 */
	@Override
	public void injectDependencies()
	{
		((BaseApplication) getApplication()).getAppComponent()
				.plus(new com.dorvavo.magclonerbase.di.modules.ContextModule(this))
				.inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_register_issue_select);

		context = this;
		activity = this;

		// setupViews must run before loadIssues, because loadIssues uses errorView, which stays
		// null until setupViews assigns it.
		setupViews();
		loadIssues();
	}

	@Override
	protected void setupViews()
	{
		super.setupViews();

		gridView = (GridView) findViewById(R.id.pm_register_issue_select_gridview);
		// The grid shows R.id.empty while it has no adapter, and loadIssues makes that view
		// visible as the loading state.
		gridView.setEmptyView(findViewById(R.id.empty));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// position is captured when the grid is tapped, but the issue is looked up in the
				// list only when a dialog button is pressed.
				DialogUtil.showIssueOptions(context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case AlertDialog.BUTTON_POSITIVE:
								purchaseFreeIssue(issues.get(position));
								dialog.dismiss();
								break;
							case AlertDialog.BUTTON_NEUTRAL:
								//preview issue
								ActivityPreview.start(activity, issues.get(position), null, false, 0, null);
								break;
							case AlertDialog.BUTTON_NEGATIVE:
								dialog.dismiss();
								break;
						}
					}
				});
			}
		});

		errorView = (ListErrorView) findViewById(R.id.pm_register_issue_select_error);
		// Tapping the error view retries the load, which switches the screen back to the loading
		// state.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				loadIssues();
			}
		});

	}

	private void loadIssues ()
	{
		// Every load, including a retry, first resets the screen to loading: empty view shown,
		// error view hidden.
		findViewById(R.id.empty).setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		appRequests.getIssues(new Response.Listener<GetIssueMagazine>() {
			@Override
			public void onResponse(GetIssueMagazine response)
			{
				// Three outcomes: a list of, say, 4 issues fills the grid; a list of 0 means the
				// user already claimed a free issue; a null response or null list falls through to
				// the generic load error.
				if (response != null && response.value != null && response.value.size() > 0)
				{
					issues = response.value;
					TitleCardAdapter<Issue> adapter = new TitleCardAdapter<>(context, issues, TitleCardAdapter.CardType.ISSUES, false);
					gridView.setAdapter(adapter);
				} else if (response != null && response.value != null && response.value.size() == 0) {
					//already had a free issue
					showAlreadyHadFreeIssue();
				} else {
					showLoadError();
				}

			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				showLoadError();
			}
		});
	}

	protected void showAlreadyHadFreeIssue ()
	{
		findViewById(R.id.empty).setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorView.setErrorTextRes(R.string.pm_register_select_had_free_issue);
	}

	private void showLoadError()
	{
		findViewById(R.id.empty).setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorView.setErrorTextRes(R.string.pm_register_select_error);
	}

	/**
	 * The progress dialog is hidden in both the success and the error listener, so it closes
	 * however the request ends.
	 */
	private void purchaseFreeIssue(final Issue issue) {
		DialogUtil.showProgress(context);

		appRequests.purchaseIssue(issue.getId(), new Response.Listener<PurchaseIssueResponse>() {
			@Override
			public void onResponse(PurchaseIssueResponse response)
			{
				DialogUtil.hideProgress();

				// A response with success false is treated the same as a network error: both show
				// the retry/contact dialog for the tapped issue.
				if (response != null && response.success)
				{
					//success

					//update myTitles in background
					appRequests.getMagazines(new Response.Listener<GetMagazines>() {
						@Override
						public void onResponse(GetMagazines response)
						{
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error)
						{
						}
					}, true);


					// The success dialog uses the issue returned by the server, not the tapped
					// one, so the reader opens whatever the purchase response carries.
					showPurchaseSuccessDialog(response.getIssue());
				} else {
					//failed
					showPurchaseErrorDialog(issue);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error)
			{
				DialogUtil.hideProgress();
				showPurchaseErrorDialog(issue);
			}
		});
	}

	private void showPurchaseSuccessDialog(final Issue issue) {
		// Any exception while building or showing the dialog is printed and dropped, so the
		// response callback never throws.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.store_purchase_success_free).setTitle(R.string.store_free_successful);
			builder
					.setPositiveButton(
							context.getString(R.string.store_button_continue_shopping),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Result 3003 tells the caller the user chose to keep shopping
									// after claiming the issue.
									setResult(3003);
									finish();
								}
							})
					.setNegativeButton(
							context.getString(R.string.store_button_goto_library),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Opens the claimed issue with the source label "Purchase
									// Screen". No result is set before finish, so the caller gets
									// Android's default RESULT_CANCELED.
									startReadMagazineUtil.startReadMagazine(issue, null, "Purchase Screen");

									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showPurchaseErrorDialog(final Issue issue) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.purchase_error_free_details).setTitle(R.string.error);
			builder
					.setPositiveButton(context.getString(R.string.purchase_retry),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Retry repeats the claim for the same issue, so the user can
									// keep retrying until it succeeds or they choose to contact
									// support.
									purchaseFreeIssue(issue);
									dialog.dismiss();
								}
							})
					.setNegativeButton(context.getString(R.string.purchase_contact_us),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Open contact us page
									ContactSupportLauncher.launch(context, "Error adding complimentary issue");

									dialog.dismiss();

									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
