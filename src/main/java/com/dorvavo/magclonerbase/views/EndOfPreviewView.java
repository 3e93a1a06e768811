/*
 * Shows the end-of-preview panel. setup stores the issue, magazine, host activity and listener,
 * then calls refresh. refresh sets the purchase label and, when subscriptions are enabled,
 * requests the magazine's subscriptions through Volley. The Volley callbacks decide whether the
 * subscribe text and button appear. Both buttons send their clicks through onClick to the
 * PurchaseListener given to setup, so setup must run before either button is pressed.
 */
package com.dorvavo.magclonerbase.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.analytics.Tracker2;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.vanadvisor.R;

import javax.inject.Inject;

/**
 * A view which is displayed at the end of a preview of a magazine issue.  It offers to buy the issue
 * and, when subscriptions are available, to subscribe.
 */
public class EndOfPreviewView extends LinearLayout implements View.OnClickListener
{
	private ImageView image;
	protected Button  purchaseButton;
	private TextView previewSubText;
	protected Button  subscribeButton;

	protected Issue           issue;
	protected Magazine        magazine;
	protected GetSubscriptions subscriptions;
	protected PurchaseListener listener;

	protected Activity parentActivity;
	protected Context context;
	private   boolean showSubscriptions;

	@Inject Tracker2 tracker;
	@Inject AppRequests appRequests;

	public EndOfPreviewView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		((BaseApplication)context.getApplicationContext()).getAppComponent().inject(this);
		initViews(context);
	}

	protected void initViews(Context context)
	{
		// Inflating with attachToRoot true adds the layout's children directly to this
		// LinearLayout, so the findViewById calls below search this view.
		LayoutInflater.from(context).inflate(R.layout.view_end_of_preview, this, true);

		image = (ImageView) findViewById(R.id.endOfPreviewImage);
		purchaseButton = (Button) findViewById(R.id.storePurchaseBtnPurchase);
		purchaseButton.setOnClickListener(this);

		previewSubText = (TextView) findViewById(R.id.preview_sub_text);
		subscribeButton = (Button) findViewById(R.id.storePurchaseBtnSubscribe);
		subscribeButton.setOnClickListener(this);
	}

	public void setup(Issue issue, Magazine magazine, Activity parentActivity, int page, PurchaseListener listener, boolean showSubscriptions)
	{
		this.issue = issue;
		this.parentActivity = parentActivity;
		this.listener = listener;
		this.showSubscriptions = showSubscriptions;
		this.magazine = magazine;

		refresh(page);
	}

	/**
	 * Updates the subscribe views and the purchase button.
	 * @param page
	 */
	protected void refresh(int page)
	{
		// The subscribe views start hidden and stay hidden while the request is pending; only a
		// response with a non-empty subscription list shows them.
		hideSubscribeViews();
		if(showSubscriptions)
		{
			loadSubscriptions();
		}
		else
		{
			hideSubscribeViews();
		}
		// The purchase label is set right away, without waiting for the subscription request.
		updatePurchaseButton();
	}

	private void loadSubscriptions()
	{
		Response.Listener<GetSubscriptions> successListener = new Response.Listener<GetSubscriptions>()
		{
			@Override
			public void onResponse(GetSubscriptions response)
			{
				subscriptions = response;
				try
				{
					// Any exception while reading the list, such as a missing value, is caught
					// below and also hides the subscribe views.
					if (subscriptions.value.getListSubsInfoAppData().size() == 0)
					{
						hideSubscribeViews();
					}
					else
					{
						showSubscribeViews();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					hideSubscribeViews();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A failed request hides the subscribe views, the same as an empty list.
				hideSubscribeViews();
			}
		};

		appRequests.getSubscriptions(magazine, successListener, errorListener, false);
	}

	/*
	 * Hides the buttons and text on the view relating to subscribing.
	 */
	private void hideSubscribeViews()
	{
		if(previewSubText != null) {
			previewSubText.setVisibility(View.GONE);
		}
		if(subscribeButton != null) {
			subscribeButton.setVisibility(View.GONE);
		}
	}

	/*
	 * Shows the buttons and text on the view relating to subscribing.
	 */
	private void showSubscribeViews()
	{
		if(previewSubText != null)
		{
			previewSubText.setVisibility(View.VISIBLE);
		}
		if(subscribeButton != null)
		{
			subscribeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the purchase button text, adding the issue's price when there is one.
	 */
	protected void updatePurchaseButton()
	{
		String purchaseText = context.getString(R.string.store_buy);
		// A null or empty price leaves only the buy string; a price such as "2.99" gives the buy
		// string, then " - ", then "2.99".
		if(issue.getHumanPrice() != null && !issue.getHumanPrice().equals(""))
		{
			purchaseText += " - " + issue.getHumanPrice();
		}
		purchaseButton.setText(purchaseText);
	}

	@Override
	public void onClick(View view)
	{
		// Clicks are told apart by view id; a click from any other view is ignored.
		int id = view.getId();
		if(id == R.id.storePurchaseBtnPurchase)
		{
			listener.onPurchaseClicked();
		}
		else if(id == R.id.storePurchaseBtnSubscribe)
		{
			listener.onSubscribeClicked();
		}
	}

	/**
	 * Implemented by the host to react to the two buttons; setup supplies the instance that
	 * onClick calls.
	 */
	public interface PurchaseListener
	{
		void onPurchaseClicked();

		void onSubscribeClicked();
	}
}
