/*
 * Shows the subscription options for an issue and hands the one the user picks back to the calling
 * fragment. start packs the subscriptions, the single-issue price and the issue into intent extras
 * and launches with request code 1001. onCreate reads the extras back, building one row per
 * subscription with its pricing, free-trial or saving text and a best-value badge. A button tap
 * returns the chosen subscription under SELECTED_SUB_EXTRA with result code 3002, but only for a
 * logged-in session; otherwise it opens the login screen and the popup stays open. The toolbar
 * menu offers a help dialog.
 */
package com.dorvavo.magclonerbase.ui.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvavo.magclonerbase.views.ViewCornerTriangle;
import com.dorvavo.magclonerreader.analytics.Trk;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.magclonerreader.pricing.SubscriptionPricing;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.magclonerreader.ui.PopupBase;
import com.dorvavo.vanadvisor.R;

public class PopupSubscriptions extends PopupBase {
	
	/**
	 * The extra keys are shared between start and setupSubscriptions; SELECTED_SUB_EXTRA is public
	 * so the caller can read the result.
	 */
	private static final String SUBS_EXTRA = "subs";
	private static final String PRICE_EXTRA = "price";
	private static final String ISSUE_EXTRA = "issue";
	public static final String SELECTED_SUB_EXTRA = "selectedsub";
	private GetSubscriptions.GetSubscriptionsValue subscriptions;
	private Issue issue;
	private Context context;
	private TextView frequencyText;
	private TextView issuePriceText;
	private TextView issuePriceAmountText;
	private ImageView coverImage;
	private LinearLayout subscriptionsContainer;

	/**
	 * Launching through the fragment sends the result to that fragment's onActivityResult with
	 * request code 1001.
	 */
	public static void start(Fragment fragment, GetSubscriptions.GetSubscriptionsValue subs,
							 String singleIssuePrice, Issue issue, int toolbarColour, int buttonColour) {

		Intent intent = new Intent(fragment.getActivity(), PopupSubscriptions.class);
		intent.putExtra(SUBS_EXTRA, subs);
		intent.putExtra(PRICE_EXTRA, singleIssuePrice);
		intent.putExtra(ISSUE_EXTRA, issue);
		
		intent.putExtra("toolbar_colour", toolbarColour);
		intent.putExtra("button_colour", buttonColour);

		fragment.startActivityForResult(intent, 1001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_subscriptions);
		setupToolbar();

		// context must be set before setupSubscriptions, because the row binding and click
		// handlers use it.
		context = this;

		// The views must be looked up before setupSubscriptions writes to them.
		initViews();
		setupSubscriptions();
		setupListeners();
	}

	@Override
	protected void initViews() {
		super.initViews();

		coverImage = (ImageView) findViewById(R.id.popup_subscriptions_imageview_cover);
		frequencyText = (TextView) findViewById(R.id.popup_subscriptions_textview_frequency_amount);
		issuePriceText = (TextView) findViewById(R.id.popup_subscriptions_textview_issue_price);
		issuePriceAmountText = (TextView) findViewById(R.id.popup_subscriptions_textview_issue_price_amount);
		subscriptionsContainer = (LinearLayout) findViewById(R.id.popup_subscriptions_linearlayout_subs);

	}
	
	private void setupSubscriptions(){
		subscriptions = getIntent().getParcelableExtra(SUBS_EXTRA);
		// Without subscriptions the method returns before building any rows, so the container
		// stays empty while the menu still works.
		if(subscriptions == null){
			AppLog.error("PopupSubscription", "Subscriptions were null");
			return;
		}

		issue = getIntent().getParcelableExtra(ISSUE_EXTRA);
		imageLoader.load(issue.getLowCoverUrl(), coverImage, false);

		String singleIssuePrice = getIntent().getStringExtra(PRICE_EXTRA);
		// A missing or empty price hides both the label and the amount; INVISIBLE keeps their
		// layout space.
		if(singleIssuePrice != null && !singleIssuePrice.equals("")) {
			issuePriceAmountText.setVisibility(View.VISIBLE);
			issuePriceAmountText.setText(singleIssuePrice);
		} else {
			issuePriceAmountText.setVisibility(View.INVISIBLE);
			issuePriceText.setVisibility(View.INVISIBLE);
		}

		frequencyText.setText(String.valueOf(subscriptions.getFrequency()));

		// A best value is picked only when there are two or more options. The strict > keeps the
		// first of any tie: with savings 10, 25 and 25, the second option wins. If no saving is
		// above 0, or there is only one option, the id stays 0 and no row is marked unless a
		// subscription's id is 0.
		int bestValueSubId = 0;
		long percentage = 0;
		if(subscriptions.getListSubsInfoAppData().size() > 1){
			// The subscription with the biggest saving is marked as best value
			for(SubsInfoAppData sub : subscriptions.getListSubsInfoAppData()){
				SubscriptionPricing pricing = new SubscriptionPricing(sub, issue, subscriptions.getFrequency());
				if(pricing.getSavingPercentage() > percentage){
					bestValueSubId = sub.getSubscriptionId();
					percentage = pricing.getSavingPercentage();
				}
			}
		}

		// Each row gets weight 1, so leftover space in the container is split evenly between the
		// options.
		for(final SubsInfoAppData sub : subscriptions.getListSubsInfoAppData()){
			View v = LayoutInflater.from(this).inflate(R.layout.popup_subscriptions_sub, null, false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			v.setLayoutParams(lp);
			bindSubscriptionView(sub, v, sub.getSubscriptionId() == bestValueSubId);
			subscriptionsContainer.addView(v);
		}
	}
	
	private void bindSubscriptionView(final SubsInfoAppData sub, View v, boolean isBestValue){
		
		TextView durationText = (TextView) v.findViewById(R.id.popup_subscriptions_sub_textview_duration);
		durationText.setText(sub.getName(context));
		
		// Pricing is recomputed per row with the same inputs as the best-value pass.
		SubscriptionPricing pricing = new SubscriptionPricing(sub, issue, subscriptions.getFrequency());
		String percentage = (pricing.getSavingPercentage()) + "%";
		String issuePrice = pricing.getPricePerIssue();
		
		// The per-issue line appears only when the saving is above 5 percent, so a saving of
		// exactly 5 shows nothing here.
		if(issuePrice != null && !issuePrice.equals("") && pricing.getSavingPercentage() > 5) {
			try {
				String description = String.format(getString(R.string.subscriptions_price_per_issue), issuePrice);
				if(description != null){
					// indexOf finds the first place the price occurs in the formatted text, and
					// only that part is tinted.
					int spanStart = description.indexOf(issuePrice);
					int spanEnd = description.indexOf(issuePrice) + issuePrice.length();
					
					SpannableString span = new SpannableString(description);
					span.setSpan(new ForegroundColorSpan(adjustColour(accentColour)), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					TextView detailsText = (TextView) v.findViewById(R.id.popup_subscriptions_sub_textview_details);
					detailsText.setText(span);
				}
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}
		}
		
		// Add free trial text if one present
		if(sub.hasFreeTrial() && sub.getTrialLengthDays() > 0){
			String trialLength = String.format(getString(R.string.subscriptions_free_trial_length),
					sub.getTrialLengthDays(), sub.getHumanPrice());
			TextView textView = (TextView) v.findViewById(R.id.popup_subscriptions_sub_textview_details2);
			textView.setText(trialLength);
		
		// Only add saver message if above 5%
		} else if(pricing.getSavingPercentage() > 5) {
		
			String savePrice = String.format(getString(R.string.subscriptions_save_percentage), percentage);
			TextView savePriceView = (TextView) v.findViewById(R.id.popup_subscriptions_sub_textview_details2);
			savePriceView.setText(savePrice);
		}

        AppCompatButton button = (AppCompatButton) v.findViewById(R.id.popup_subscriptions_sub_button);
		// Trial subscriptions show a start-trial label instead of the price.
		if(sub.hasFreeTrial()) {
			button.setText(R.string.subscriptions_start_trial);
		} else {
			button.setText(sub.getHumanPrice());
		}

		// An accent colour of 0 counts as unset, so the button keeps its default tint.
		if(accentColour != 0) {
			button.setSupportBackgroundTintList(ColorStateList.valueOf(accentColour));
		}

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Check if they're logged in or not and if not show the login screen
				if(!session.isLoggedIn()){
					LoginLauncher.showLogin(context);
					return;
				}

				// Return the chosen subscription to the caller
				Intent data = new Intent();
				data.putExtra(SELECTED_SUB_EXTRA, sub);
				// Result code 3002 carries the chosen subscription back to the fragment that
				// started the popup.
				setResult(3002, data);

				// The label uses months for auto-renewing subscriptions and issues otherwise: 12
				// months gives ClickSubscription_12_Months, and 6 issues gives
				// ClickSubscription_6_Issues.
				Trk.trackEvent(context, "Homepage", "Subscriptions", "ClickSubscription_"
						+ (sub.isAutorenewable() ? sub.getNumberOfMonths() + "_Months" : sub.getNumberOfIssues()
						+ "_Issues"));

				finish();
			}
		});

		// The badge is shown only on the chosen row; the triangle is recoloured only when an
		// accent colour is set.
		if(isBestValue){
			v.findViewById(R.id.popup_subscriptions_sub_best_value).setVisibility(View.VISIBLE);
			if(accentColour != 0){
				ViewCornerTriangle triangle = (ViewCornerTriangle) v.findViewById(R.id.popup_subscriptions_triangle);
				triangle.setColour(accentColour);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subscription_details, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only the info item is handled here; every other item goes to the superclass.
		if(item.getItemId() == R.id.menu_subs_info){
			showHelpDialog();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	private void showHelpDialog(){
		// Any exception while building or showing the dialog is printed, and then no dialog
		// appears.
		try {
			View v = LayoutInflater.from(context).inflate(R.layout.popup_subscriptions_help, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(v)
				   .setTitle(R.string.menu_subs_info)
				   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int arg1) {
				            dialog.dismiss();
				       }
				   })
				   .setCancelable(true);

			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
