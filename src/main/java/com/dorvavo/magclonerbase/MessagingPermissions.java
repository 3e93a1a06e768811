package com.dorvavo.magclonerbase;

/**
 * Holds the app's custom permission names.
 */
public final class MessagingPermissions {

    /**
     * Contains a single String constant referencing the 'customPermission' that Google Cloud Messaging expects
     *
     * This String needs to be identical to the value of any 'customPermission' in the manifest
     */
    public static final class C2dMessagePermissions {
        /**
         * Built from the application id, so each app flavor gets its own permission name matching
         * its manifest.
         */
        public static final String C2D_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.C2D_MESSAGE";
    }
}
