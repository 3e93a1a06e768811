/*
 * Sends analytics hits (events, screen views and timings) through one Google Analytics tracker
 * held by a lazily created singleton. The first getInstance call builds it: the constructor picks
 * the tracking id for the running app, registers a listener that follows the analytics-enabled
 * preference, and sets the local dispatch period. Every getInstance call then re-attaches the
 * signed-in user's guid as the user id. Public track methods go through sendEvent or build the hit
 * directly, and each one first checks that tracker is not null. Purchase methods catch Exception,
 * so a failure there is not thrown to the caller.
 */
package com.dorvavo.magclonerbase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazon.device.iap.model.Receipt;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorvavo.magclonerbase.billingutils.Purchase;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.datamodel.UserDetails;
import com.dorvavo.magclonerreader.datamodel.v5.SubsInfoAppData;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.AppLog;

import java.util.Currency;
import java.util.Locale;

public class AnalyticsTracker {
  /**
   * Built by the first getInstance call with that call's Context and reused afterwards; nothing in
   * this class sets it back to null.
   */
  private static AnalyticsTracker instance;

  /**
   * Used when AppInfo.isPrimaryApp is true, secondaryTrackingId otherwise.
   */
  private final String primaryTrackingId = "UA-66225373-1";
  private final String secondaryTrackingId = "UA-44586104-1";

  /**
   * Set once in the constructor; the hit methods still test it for null before sending.
   */
  private Tracker tracker;
  /** Held here: the preferences keep their listeners only weakly. */
  private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

  /**
   * The tracker has to be created before the calls made on it. The listener registration also
   * pushes the current enabled setting, so the opt-out state is right before any hit is queued.
   */
  private AnalyticsTracker(Context c) {
    this.tracker = createTracker(c);
    this.tracker.e(true);
    this.tracker.a(true);

    registerPrefsListener(c);

    // The Google Analytics SDK takes this period in seconds, so queued hits are dispatched about
    // every 30 seconds.
    GoogleAnalytics.getInstance(c).setLocalDispatchPeriod(30);
  }

  /**
   * The preference listener keeps the Context from the first call. Later calls only refresh the
   * user id with the Context they pass.
   */
  public static AnalyticsTracker getInstance(Context c) {
    if (AnalyticsTracker.instance == null) AnalyticsTracker.instance = new AnalyticsTracker(c);
    // Runs on every lookup, so a user who logs in after the singleton exists is tagged on the next
    // getInstance call. When there are no user details, the id set earlier is left as it was.
    AnalyticsTracker.instance.attachUserId(c);

    return AnalyticsTracker.instance;
  }

  private Tracker createTracker(Context c) {
    // Which tracking id we use depends on the app
    String trackerId;
    // For example, the primary app reports to primaryTrackingId and every other app reports to
    // secondaryTrackingId.
    if (AppInfo.isPrimaryApp(c)) {
      trackerId = this.primaryTrackingId;
    } else {
      trackerId = this.secondaryTrackingId;
    }
    return GoogleAnalytics.getInstance(c).newTracker(trackerId);
  }

  private void attachUserId(Context c) {
    if (c == null || this.tracker == null) return;

    UserDetails userDetails = UserSession.getUserDetails(c);
    if (userDetails != null) {
      // "&uid" is the Measurement Protocol user-id parameter. Setting it on the tracker adds it to
      // all later hits.
      this.tracker.set("&uid", userDetails.getUserGuid());
    }
  }

  /**
   * Reacts only to the "prefsenableanalytics" key, reading it with a default of false. The last
   * call applies the current AppSettings value once, because the listener fires only on later
   * changes.
   */
  private void registerPrefsListener(final Context c) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
    prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
      @Override
      public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("prefsenableanalytics")) {
          GoogleAnalytics.getInstance(c).b(sharedPreferences.getBoolean(key, false));
        }
      }
    };
    prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    GoogleAnalytics.getInstance(c).b(AppSettings.isAnalyticsEnabled(c));
  }

  /**
   * Event type hits.
   **/

  public void trackViewTitle(String titleName) {
    sendEvent(EventNames.CATEGORY_UI_NAVIGATION, EventNames.ACTION_VIEW_TITLE, titleName);
  }

  public void trackViewMyMagazines(String source) {
    sendEvent(EventNames.CATEGORY_UI_NAVIGATION, EventNames.ACTION_VIEW_MY_MAGAZINES, source);
  }

  public void trackSearch(String searchQuery) {
    sendEvent(EventNames.CATEGORY_UI_SEARCH, EventNames.ACTION_SEARCH_QUERY, searchQuery);
  }

  /**
   * Uses the same category and action as trackSearch, so only the label separates the two in
   * reports.
   */
  public void trackSearchTitle(String titleName) {
    sendEvent(EventNames.CATEGORY_UI_SEARCH, EventNames.ACTION_SEARCH_QUERY, titleName);
  }

  public void trackReadIssue(String titleName) {
    sendEvent(EventNames.CATEGORY_UI_NAVIGATION, EventNames.ACTION_READ_ISSUE, titleName);
  }

  /**
   * Events that have nothing to label send an empty string as the label.
   */
  public void trackRegister() {
    sendEvent(EventNames.CATEGORY_ACCOUNTS, EventNames.ACTION_REGISTER, "");
  }

  public void trackMergeAccounts() {
    sendEvent(EventNames.CATEGORY_ACCOUNTS, EventNames.ACTION_MERGE_ACCOUNTS, "");
  }

  public void trackMergeAccountsPrompt() {
    sendEvent(EventNames.CATEGORY_ACCOUNTS, EventNames.ACTION_MERGE_ACCOUNTS, "");
  }

  public void trackRateApp() {
    sendEvent(EventNames.CATEGORY_MISC, EventNames.ACTION_RATE_APP, "");
  }

  /**
   * The caller's payload becomes the event action and msg becomes the label, so actions in this
   * category are not taken from EventNames.
   */
  public void trackPushNotification(String payload, String msg) {
    sendEvent(EventNames.CATEGORY_PUSH_NOTIFICATION, payload, msg);
  }

  /**
   * Sends an event hit with the given category, action and label.
   **/
  private void sendEvent(String category, String action, String label) {
    if (tracker != null) {
      tracker.send(new HitBuilders.EventBuilder()
              .setCategory(category)
              .setAction(action)
              .setLabel(label)
              .build());
    }
  }

  /** Track a view on this screen */
  public void trackScreenView(String screenName) {
    if (tracker != null) {
      // The screen name stays set on the tracker, so later event hits also carry it until another
      // screen view replaces it.
      tracker.setScreenName(screenName);
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }

  /***
   * Track a view on this screen with the magazine name as custom dimension 1.
   **/
  public void trackMagazineScreenView(String screenName, Magazine magazine) {
    if (tracker != null) {
      tracker.setScreenName(screenName);
      // magazine must not be null, because getName is called on it. Its name goes out as custom
      // dimension index 1.
      tracker.send(new HitBuilders.ScreenViewBuilder()
              .setCustomDimension(1, magazine.getName()).build());
    }
  }

  public void reset() {
  }

  /**
   * Any Exception, including a null purchase, is swallowed here, and the purchase flow goes on
   * without analytics.
   */
  public void trackIssuePurchase(Issue issue, Purchase purchase) {
    try {
      sendIssuePurchase(issue, purchase.getTransactionId(), purchase.getSku());
    } catch (Exception e) {
    }
  }

  /**
   * For a Receipt, the receipt id takes the place of the transaction id.
   */
  public void trackIssuePurchase(Issue issue, Receipt receipt) {
    try {
      sendIssuePurchase(issue, receipt.getReceiptId(), receipt.getSku());
    } catch (Exception e) {
    }
  }

  private void sendIssuePurchase(Issue issue, String transactionId, String sku) {
    try {
      if (this.tracker != null) {
        AppLog.debug("Analytics", "Sending purchase issue data");

        // For example, "$4.99" becomes "4.99" and then 4.99. A price with no digits leaves "",
        // which makes Double.valueOf throw, and the catch below handles that.
        double price = Double.valueOf(issue.getHumanPrice().replaceAll("[^\\d.]", "")).doubleValue(); // Keeps only digits and dots of the displayed price
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void trackCreditPurchase(SubsInfoAppData subsInfo, Purchase purchase) {
    try {
      if (this.tracker != null) {
        AppLog.debug("Analytics", "Sending purchase credit data");

        // The price is parsed the same way as in sendIssuePurchase, but from the subscription
        // info's display price.
        double price = Double.valueOf(subsInfo.getHumanPrice().replaceAll("[^\\d.]", "")).doubleValue(); // Keeps only digits and dots of the displayed price
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void trackAutoSubscriptionPurchase(SubsInfoAppData subsInfo, Purchase purchase, Context context) {
    try {
      // The subscription's name, looked up with context, is sent as the item info.
      sendAutoSubscription(purchase.getTransactionId(), purchase.getSku(), subsInfo.getName(context));
    } catch (Exception e) {
    }
  }

  public void trackSubscriptionReceipt(Receipt receipt) {
    try {
      // A Receipt has no separate item name, so the sku is passed for both sku and item info.
      sendAutoSubscription(receipt.getReceiptId(), receipt.getSku(), receipt.getSku());
    } catch (Exception e) {
    }
  }

  private void sendAutoSubscription(String transactionId, String sku, String itemInfo) {
    try {
      if (this.tracker != null) {
        AppLog.debug("Analytics", "Sending purchase auto sub data");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String getCurrencyCode() {
    String currencyCode = null;
    try {
      // Currency.getInstance throws for a locale whose country has no currency, and in that case
      // the method returns null.
      Currency currency = Currency.getInstance(Locale.getDefault());
      currencyCode = currency.getCurrencyCode();
    } catch (Exception e) {
    }
    return currencyCode;
  }

  /*****************************************
   * Timing hit tracking
   ****************************************/
  public void trackTiming(long valueInMs, String name) {
    // A timing hit with a null label, in the request category.
    trackTimingWithLabel(valueInMs, name, null);
  }

  public void trackTimingWithLabel(long valueInMs, String name, String label) {
    if (tracker != null) {
      tracker.send(new HitBuilders.TimingBuilder()
              .setCategory(TimingNames.CATEGORY_REQUEST)
              .setValue(valueInMs)
              .setVariable(name)
              .setLabel(label)
              .build());
    }
  }

  /**
   * Same shape as trackTimingWithLabel, but in the issue_download category and always with a null
   * label.
   */
  public void trackIssueDownloadTiming(long valueInMs, String name) {
    if (tracker != null) {
      tracker.send(new HitBuilders.TimingBuilder()
              .setCategory(TimingNames.CATEGORY_ISSUE_DOWNLOAD)
              .setValue(valueInMs)
              .setVariable(name)
              .setLabel(null)
              .build());
    }
  }

}
