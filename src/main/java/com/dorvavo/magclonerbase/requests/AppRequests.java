package com.dorvavo.magclonerbase.requests;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.datamodel.GetSubscriptions;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerbase.model.GetAllEmailSettings;
import com.dorvavo.magclonerbase.model.GetEmailSettings;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetPMPointsData;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetRecommendedTitles;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetStoreCategories;
import com.dorvavo.magclonerreader.datamodel.v5.GetCollections;
import com.dorvavo.magclonerreader.datamodel.v5.GetIssues;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;
import com.dorvavo.magclonerreader.datamodel.v5.GetMagazines;
import com.dorvavo.magclonerreader.datamodel.v5.GetPublisherTitles;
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
                requests.url("issues", "title", context.getString(R.string.title_guid), "device", appInfo.getDeviceId()),
                null, GetIssues.class, listener, errorListener);
    }

    /** The title's subscription options; answers are never cached, so each one is fresh whatever refresh says. */
    public void getSubscriptions(Magazine magazine, Response.Listener<GetSubscriptions> listener,
                                 Response.ErrorListener errorListener, boolean refresh) {
        requests.send(Request.Method.GET,
                requests.url("subscriptions", "title", magazine.getTitleGuid(), "device", appInfo.getDeviceId()),
                null, GetSubscriptions.class, listener, errorListener);
    }

    /** Claims an issue for this device; the server grants free issues only. */
    public void purchaseIssue(int issueId, Response.Listener<PurchaseIssueResponse> listener,
                              Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST,
                requests.url("purchase", "issue", String.valueOf(issueId), "device", appInfo.getDeviceId()),
                null, PurchaseIssueResponse.class, listener, errorListener);
    }

    /** Tells the server where to send this device's push messages. */
    public void sendPushRegistrationId(String registrationId, Response.Listener<BaseJsonResponse> listener,
                                       Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST,
                requests.url("push", "device", appInfo.getDeviceId(), "id", registrationId),
                null, BaseJsonResponse.class, listener, errorListener);
    }

    /** Tells the server which campaign brought this install. */
    public void sendReferrer(String referrer, Response.Listener<BaseJsonResponse> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST,
                requests.url("referrer", "device", appInfo.getDeviceId(), "title", context.getString(R.string.title_guid), "referrer", referrer),
                null, BaseJsonResponse.class, listener, errorListener);
    }

    private void post(String path, Response.Listener<BaseJsonResponse> listener, Response.ErrorListener errorListener, String... query) {
        requests.send(Request.Method.POST, requests.url(path, query), null, BaseJsonResponse.class, listener, errorListener);
    }

    /** Succeeds when an account has this e-mail address. */
    public void checkAccountExists(String email, Response.Listener<BaseJsonResponse> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("account/exists", "email", email), null, BaseJsonResponse.class,
                listener, errorListener);
    }

    /** Makes an account and logs this device into it; the names and opt-ins may be left empty. */
    public void register(String firstName, String lastName, String email, String password, boolean optIn, boolean partnerOptIn,
                         Response.Listener<BaseJsonResponse> listener, Response.ErrorListener errorListener) {
        post("account/register", listener, errorListener, "email", email, "password", password, "device", appInfo.getDeviceId(),
                "optin", String.valueOf(optIn), "partneroptin", String.valueOf(partnerOptIn));
    }

    /** Logs this device into the account, bringing what the device owns along; a wrong password fails. */
    public void mergeAccounts(String email, String password, Response.Listener<BaseJsonResponse> listener,
                              Response.ErrorListener errorListener) {
        post("account/merge", listener, errorListener, "email", email, "password", password, "device", appInfo.getDeviceId());
    }

    /** The account this device is logged into, or the device's anonymous one for a guest. */
    public void getLogin(Response.Listener<GetLogin> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("login", "device", appInfo.getDeviceId()), null, GetLogin.class,
                listener, errorListener);
    }

    /** Logs this device out; the answer holds the guest's anonymous login. */
    public void logout(Response.Listener<GetLogin> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST, requests.url("logout", "device", appInfo.getDeviceId()), null, GetLogin.class,
                listener, errorListener);
    }

    /** Mails the account's holder a way to set a new password. */
    public void sendForgottenPassword(String email) {
        post("account/forgotten", null, null, "email", email);
    }

    /** The publisher and partner opt-ins under guid. */
    public void getEmailSettings(String guid, Response.Listener<GetEmailSettings> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("email", "device", appInfo.getDeviceId(), "guid", guid), null,
                GetEmailSettings.class, listener, errorListener);
    }

    /** Whether new-issue mails are on under guid (the answer's Active). */
    public void getIssueNotification(String guid, Response.Listener<GetEmailSettings> listener, Response.ErrorListener errorListener) {
        getEmailSettings(guid, listener, errorListener);
    }

    public void updateIssueNotification(String guid, Boolean active, Response.Listener<GetEmailSettings> listener,
                                        Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST, requests.url("email", "device", appInfo.getDeviceId(), "guid", guid, "active", String.valueOf(active)),
                null, GetEmailSettings.class, listener, errorListener);
    }

    public void updateEmailSettings(String guid, boolean optIn, boolean partnerOptIn, Response.Listener<GetEmailSettings> listener,
                                    Response.ErrorListener errorListener) {
        requests.send(Request.Method.POST, requests.url("email", "device", appInfo.getDeviceId(), "guid", guid,
                "optin", String.valueOf(optIn), "partneroptin", String.valueOf(partnerOptIn)),
                null, GetEmailSettings.class, listener, errorListener);
    }

    /** The e-mail settings of every title the account follows. */
    public void getAllEmailSettings(Response.Listener<GetAllEmailSettings> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("email/all", "device", appInfo.getDeviceId()), null, GetAllEmailSettings.class,
                listener, errorListener);
    }

    /** The store's complimentary issues on offer to the account; empty once it has claimed one. */
    public void getIssues(Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("store/free", "device", appInfo.getDeviceId()), null, GetIssueMagazine.class,
                listener, errorListener);
    }

    /** The store's newest issues of every title, with the account's owned state. */
    public void getStoreIssues(Response.Listener<GetIssueMagazine> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("store/issues", "device", appInfo.getDeviceId()), null, GetIssueMagazine.class,
                listener, errorListener);
    }

    /** The titles the account owns issues or subscriptions of; answers are never cached. */
    public void getMagazines(Response.Listener<GetMagazines> listener, Response.ErrorListener errorListener, boolean refresh) {
        requests.send(Request.Method.GET, requests.url("store/mytitles", "device", appInfo.getDeviceId()), null, GetMagazines.class,
                listener, errorListener);
    }

    public void getStoreCategories(Response.Listener<GetStoreCategories> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("store/categories"), null, GetStoreCategories.class, listener, errorListener);
    }

    public void getRecommendedTitles(Response.Listener<GetRecommendedTitles> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("store/recommended", "device", appInfo.getDeviceId()), null,
                GetRecommendedTitles.class, listener, errorListener);
    }

    /** The store's collections: groups of titles with three covers each. */
    public void getCollections(Response.Listener<GetCollections> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("store/collections"), null, GetCollections.class, listener, errorListener);
    }

    /** The account's points, one entry per currency; answers are never cached. */
    public void requestPmPoints(Response.Listener<GetPMPointsData> listener, Response.ErrorListener errorListener, boolean refresh) {
        requests.send(Request.Method.GET, requests.url("points", "device", appInfo.getDeviceId()), null, GetPMPointsData.class,
                listener, errorListener);
    }

    /** The other titles of the title's publisher. */
    public void getPublisherTitles(String titleGuid, Response.Listener<GetPublisherTitles> listener, Response.ErrorListener errorListener) {
        requests.send(Request.Method.GET, requests.url("publisher/titles", "title", titleGuid), null, GetPublisherTitles.class,
                listener, errorListener);
    }
}
