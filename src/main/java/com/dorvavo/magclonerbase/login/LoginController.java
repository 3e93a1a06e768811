package com.dorvavo.magclonerbase.login;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;

/**
 * Asks the server which account this device is logged into and keeps the answer as the session:
 * an account, or a guest when there is none.
 */
public class LoginController {

    /** Why a login could not be read. */
    public enum LoginError {
        NETWORK
    }

    public interface LoginCallback {
        void onSuccess(boolean refreshIssues, boolean refreshHomepage);

        void onSuccess(boolean refreshIssues);

        void onError(LoginError error);

        void onFinished();
    }

    private final Context context;
    private LoginCallback callback;

    public LoginController(Context context) {
        this.context = context;
    }

    public void setLoginCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /** The flags are handed back to the callback: what the caller should load again. */
    public void login(final boolean refreshIssues, final boolean refreshHomepage) {
        AppRequests.getInstance(context).getLogin(new Response.Listener<GetLogin>() {
            @Override
            public void onResponse(GetLogin login) {
                UserSession.saveLogin(context, login);
                if (callback != null) {
                    callback.onSuccess(refreshIssues, refreshHomepage);
                    callback.onFinished();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(LoginError.NETWORK);
                    callback.onFinished();
                }
            }
        });
    }
}
