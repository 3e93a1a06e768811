package com.dorvavo.magclonerbase.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.StoreBilling;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.di.AppComponent;
import com.dorvavo.magclonerbase.support.ContactSupportLauncher;
import com.dorvavo.magclonerbase.ui.popups.PopupIssue;
import com.dorvavo.magclonerbase.ui.popups.PopupSubscriptions;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.v5.PurchaseIssueResponse;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.magclonerreader.downloaders.DownloadServiceTool;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.ui.BaseFragment;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;
import com.dorvavo.vanadvisor.R;

/**
 * What a home does with the issue its popup, preview or tour hands back: get it (claim a free
 * one, download an owned one, read it once it is on disk) or send a product to the store. It binds
 * the download service while the home shows, whose progress messages go to the home's handler.
 * The branded home and the store home share it.
 */
public class IssueActions implements DownloadServiceTool.DownloadServiceCallback {

    private final BaseFragment fragment;
    private final AppComponent component;
    private final DownloadServiceTool downloads = new DownloadServiceTool(this);
    private final Handler progressHandler;
    /** runs once a free issue is claimed, so the home loads what is now owned */
    private final Runnable onClaimed;

    public IssueActions(BaseFragment fragment, AppComponent component, Handler progressHandler, Runnable onClaimed) {
        this.fragment = fragment;
        this.component = component;
        this.progressHandler = progressHandler;
        this.onClaimed = onClaimed;
    }

    /** From the home's onResume. */
    public void bindDownloads() {
        downloads.bindService(fragment.getContext());
    }

    /** From the home's onPause. */
    public void unbindDownloads() {
        downloads.unbindService(fragment.getContext());
    }

    public IssueDownloadService2 getDownloadService() {
        return downloads.getService(fragment.getContext(), false);
    }

    @Override
    public Handler getPrintHandler() {
        return progressHandler;
    }

    @Override
    public Handler getCustomHandler() {
        return progressHandler;
    }

    @Override
    public void onServiceReady() {
    }

    /**
     * The popup's and the subscriptions' answers for the issue: get it, buy it, the subscriptions
     * of its title, or the subscription chosen among them.
     */
    public void onResult(int resultCode, Intent data, Issue issue, Magazine title) {
        switch (resultCode) {
            case PopupIssue.RESULT_BUY:
                buy(issue.getAndroidInAppPurchaseString());
                break;
            case PopupIssue.RESULT_SUBSCRIBE:
                showSubscriptions(title, issue);
                break;
            case 3002:
                SubsInfoAppData sub = data.getParcelableExtra(PopupSubscriptions.SELECTED_SUB_EXTRA);
                buy(sub.getInAppPurchaseString());
                break;
            case PopupIssue.RESULT_GET:
                getIssue(issue);
                break;
        }
    }

    /**
     * A free issue is claimed first; an owned one is downloaded, and read once it is on disk. A
     * paid one never gets here.
     */
    public void getIssue(Issue issue) {
        if (issue.isOwned() && component.localIssueCache.getIssue(issue.getId()) != null) {
            new StartReadMagazineUtil(fragment.getActivity()).startReadMagazine(issue, null, "Home");
        } else if (issue.isOwned()) {
            download(issue);
        } else if (issue.isFree()) {
            component.appRequests.purchaseIssue(issue.getId(), new Response.Listener<PurchaseIssueResponse>() {
                @Override
                public void onResponse(PurchaseIssueResponse response) {
                    if (!fragment.isAdded()) return;
                    if (response.success) {
                        download(response.getIssue());
                        onClaimed.run();
                    } else {
                        showClaimError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (fragment.isAdded()) showClaimError();
                }
            });
        }
    }

    private void download(Issue issue) {
        StartReadMagazineUtil.download(fragment.getContext().getApplicationContext(), downloads, component, issue);
    }

    private void showClaimError() {
        new AlertDialog.Builder(fragment.getActivity()).setMessage(R.string.claim_error).setPositiveButton(R.string.ok, null).show();
    }

    /** The title's subscriptions in their popup, beside the issue's own price; the one chosen comes back as 3002. */
    public void showSubscriptions(Magazine magazine, final Issue issue) {
        component.appRequests.getSubscriptions(magazine, new Response.Listener<GetSubscriptions>() {
            @Override
            public void onResponse(GetSubscriptions subscriptions) {
                if (!fragment.isAdded()) return;
                PopupSubscriptions.start(fragment, subscriptions.value, issue.getHumanPrice(), issue, 0, 0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fragment.isAdded()) new AlertDialog.Builder(fragment.getActivity()).setMessage(R.string.subscriptions_error_loading)
                        .setPositiveButton(R.string.ok, null).show();
            }
        }, true);
    }

    /** Sends the product to the store; what the store declines shows with retry and contact us. */
    public void buy(final String sku) {
        component.storeBilling.purchase(fragment.getActivity(), sku, new StoreBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(int resultCode, String product) {
                if (!fragment.isAdded() || resultCode == StoreBilling.RESULT_OK) return;
                new AlertDialog.Builder(fragment.getActivity())
                        .setTitle(R.string.purchase_error_title)
                        .setMessage(R.string.purchase_error_message)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                buy(sku);
                            }
                        })
                        .setNeutralButton(R.string.contact_support, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContactSupportLauncher.launch(fragment.getActivity(), fragment.getString(R.string.purchase_error_title) + ": " + sku);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }
}
