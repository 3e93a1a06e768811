/*
 * Reads the user's identity from SharedPreferences once, at construction, then answers questions
 * from that snapshot: whether the user is anonymous, whether a stored GUID has the expected
 * length, and whether any platform id exists.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.content.SharedPreferences;

/**
 *
 * This class is used to hold the user's details retrieved from the shared pref file
 */
@SuppressWarnings("unused")
public class UserDetails {

    String username;
    String amazonId;
    String androidId;
    String userGuid;
    boolean hadFreeIssue;

    private static final int GUID_LENGTH = 36;

    /**
     * Missing keys become empty strings or false, and later edits to prefs are not seen by this
     * object.
     */
    public UserDetails(SharedPreferences prefs){
        username = prefs.getString( "prefsusername", "" );
        androidId = prefs.getString( "prefsandroidid", "" );
        amazonId = prefs.getString( "amazonid", "");
        userGuid = prefs.getString( "userguid", "");
        hadFreeIssue = prefs.getBoolean( "hadfreeissue", false );
    }

    public String getUsername() {
        return username;
    }

    public String getAndroidId() {
        return androidId;
    }

    public boolean isAnonymous(){
        // A user is anonymous when the username equals a non-empty amazonId or ends in "_temp";
        // for example, "abc_temp" counts as anonymous.
        return (amazonId != null && amazonId.length() > 0 && username.equals( amazonId )) || username.endsWith( "_temp" );
    }

    public boolean isHadFreeIssue() {
        return hadFreeIssue;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getAmazonId() {
        return amazonId;
    }

    public boolean hasValidUserGuid(){
        // Only the length is checked, so any 36-character string passes and the empty default
        // fails.
        return userGuid != null && userGuid.length() == GUID_LENGTH;
    }

    public boolean hasPlatformId(){
        return (androidId != null && androidId.length() > 0)
                || (amazonId != null && amazonId.length() > 0);

    }
}
