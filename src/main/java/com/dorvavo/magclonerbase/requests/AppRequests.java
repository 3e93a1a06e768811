package com.dorvavo.magclonerbase.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.datamodel.v5.GetIssues;
import com.dorvavo.magclonerreader.datamodel.v5.PurchaseIssueResponse;
import com.dorvavo.magclonerreader.server.ReaderRequests;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.vanadvisor.R;

/**
 * The app shell's calls to the server, sent through the reader library's ReaderRequests. Each
 * call names this device so that the server answers with what it owns.
 */
public class AppRequests {

    private final Context context;
    private final ReaderRequests requests;
    private final AppInfo appInfo;

    public AppRequests(Context context, ReaderRequests requests, AppInfo appInfo) {
        this.context = context.getApplicationContext();
        this.requests = requests;
        this.appInfo = appInfo;
    }

    public static AppRequests getInstance(Context context) {
        return ((BaseApplication) context.getApplicationContext()).getAppComponent().appRequests;
    }

    /** The issues of the app's title, with their price or owned state for this device. */
    public void getTitleIssues(Response.Listener<GetIssues> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET,
                requests.url("issues", "title", context.getString(R.string.title_guid), "device", appInfo.getGuid()),
                null, GetIssues.class, listener, errorListener);
    }

    /** The title's subscription options; answers are never cached, so each one is fresh whatever refresh says. */
    public void getSubscriptions(Magazine magazine, Response.Listener<GetSubscriptions> listener,
                                 Response.ErrorListener errorListener, boolean refresh) {
        requests.send(Request.Method.GET,
                requests.url("subscriptions", "title", magazine.getTitleGuid(), "device", appInfo.getGuid()),
                null, GetSubscriptions.class, listener, errorListener);
    }

    /** Claims an issue for this device; the server grants free issues only. */
    public void purchaseIssue(int issueId, Response.Listener<PurchaseIssueResponse> listener,
                              Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST,
                requests.url("purchase", "issue", String.valueOf(issueId), "device", appInfo.getGuid()),
                null, PurchaseIssueResponse.class, listener, errorListener);
    }

    /** Tells the server where to send this device's push messages. */
    public void sendPushRegistrationId(String registrationId, Response.Listener<BaseJsonResponse> listener,
                                       Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST,
                requests.url("push", "device", appInfo.getGuid(), "id", registrationId),
                null, BaseJsonResponse.class, listener, errorListener);
    }

    /** Tells the server which campaign brought this install. */
    public void sendReferrer(String referrer, Response.Listener<BaseJsonResponse> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST,
                requests.url("referrer", "device", appInfo.getGuid(), "title", context.getString(R.string.title_guid), "referrer", referrer),
                null, BaseJsonResponse.class, listener, errorListener);
    }
}
