package com.dorvavo.magclonerreader.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorvavo.magclonerreader.datamodel.UserDetails;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;

/**
 * The signed-in account, kept in the app's default preferences under the keys UserDetails reads.
 * A device with no account is a guest.
 */
public class UserSession {

    private final Context context;

    public UserSession(Context context) {
        this.context = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static UserDetails getUserDetails(Context context) {
        return new UserDetails(prefs(context));
    }

    /** Stores the account of a successful login, or clears it when the answer holds none. */
    public static void saveLogin(Context context, GetLogin login) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (login != null && login.success && login.value != null) {
            editor.putString("prefsusername", login.value.Email)
                    .putString("userguid", login.value.UserGuid)
                    .putBoolean("hadfreeissue", login.value.FreeIssueReceived);
        } else {
            editor.remove("prefsusername").remove("userguid").remove("hadfreeissue");
        }
        editor.apply();
    }

    /** Logged into an account of the user's own; a device's anonymous login is a guest. */
    public static boolean isLoggedIn(Context context) {
        UserDetails user = getUserDetails(context);
        return user.hasValidUserGuid() && !user.isAnonymous();
    }

    public static boolean isGuest(Context context) {
        return !isLoggedIn(context);
    }

    /** This build offers accounts. */
    public static boolean isLoginAvailable(Context context) {
        return true;
    }

    public boolean isLoggedIn() {
        return isLoggedIn(context);
    }

    public UserDetails getAccount() {
        return getUserDetails(context);
    }

    /** Full access comes with an active subscription, which the store has not sold here. */
    public boolean hasFullAccess() {
        return false;
    }

    /** Who the session's user is, as analytics count where a login came from: the account type. */
    public String getSource() {
        return getAccountType();
    }

    public String getAccountType() {
        return isLoggedIn() ? "registered" : "guest";
    }
}
