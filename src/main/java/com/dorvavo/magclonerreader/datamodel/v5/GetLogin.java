/*
 * Login JSON response carrying the user's email, GUID, free-issue and opt-in flags, plus integer
 * codes for success, failure and server error.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

public class GetLogin extends BaseJsonResponse {
    public LoginData value;

    public static final int SIGNIN_RESULT_OK = 0;
    public static final int SIGNIN_RESULT_FAIL = 1;
    public static final int SIGNIN_SERVER_ERROR = 2;

    public class LoginData {
        @Deprecated
        public String UserId;
        public String Email;
        public String UserGuid;
        public boolean FreeIssueReceived;
        public boolean OptIn;
        public boolean PartnerOptIn;
    }
}
