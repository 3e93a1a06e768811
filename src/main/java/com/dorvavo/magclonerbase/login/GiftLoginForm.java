/*
 * Runs an email-first sign-in form, using views owned by the host screen, that logs a user in to
 * an existing account or registers a new one. A Step value records the current stage. The next
 * button, keyboard actions and the two account radio buttons either move between stages or submit
 * the current one. Submitting the email asks the server whether an account exists and switches to
 * the login or register stage. Login merges the typed credentials into the current session and
 * registration creates the account; both then fetch login details, save them in the user session
 * and report success. The FormListener shows and hides progress around every request, displays
 * stage messages and is told when login state changes or no user is stored.
 */
package com.dorvavo.magclonerbase.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.analytics.AnalyticsTracker;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.UserDetails;
import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;
import com.dorvavo.magclonerreader.datamodel.v5.GetLogin;
import com.dorvavo.magclonerreader.utils.DeviceInfo;
import com.dorvavo.magclonerreader.subscriptions.SubscriptionUtils;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GiftLoginForm implements View.OnClickListener
{
    private Context context;

    private FormListener listener;

    private AutoCompleteTextView email;

    private Button nextButton;

    private RadioButton existingAccountRadio;

    private RadioButton newAccountRadio;

    /**
     * Current stage. It stays null when checkUserState finds no user or blocks registration,
     * unless homePageLogin then sets the login stage; while it is null the next button does
     * nothing.
     */
    private Step step;

    private EditText password;

    private EditText confirmPassword;

    private TextView passwordLabel;

    private final TextView radioTitle;

    private LinearLayout passwordLayout;

    private Button forgotPasswordButton;

    private TextView passwordDescription;

    /**
     * When true the form opens straight at the password stage with the email still editable, and
     * the radio buttons choose between logging in and registering.
     */
    private final boolean homePageLogin;

    public GiftLoginForm(Context context,
                         FormListener listener,
                         final AutoCompleteTextView email,
                         TextView passwordLabel,
                         EditText password,
                         EditText confirmPassword,
                         Button nextButton,
                         LinearLayout passwordLayout,
                         boolean homePageLogin,
                         RadioButton newAccountRadio,
                         RadioButton existingAccountRadio,
                         TextView radioTextViewTitle,
                         TextView passwordDescription,
                         Button forgotPasswordButton)
    {
        this.context = context;
        this.listener = listener;
        this.email = email;
        this.passwordLabel = passwordLabel;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.nextButton = nextButton;
        this.passwordLayout = passwordLayout;
        this.newAccountRadio = newAccountRadio;
        this.existingAccountRadio = existingAccountRadio;
        this.radioTitle = radioTextViewTitle;
        this.passwordDescription = passwordDescription;
        this.forgotPasswordButton = forgotPasswordButton;
        this.homePageLogin = homePageLogin;

        nextButton.setOnClickListener(this);
        email.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent)
            {
                // Moving on from the email field: on the home page this only moves focus to the
                // password, elsewhere it checks the email at once.
                if(actionid == EditorInfo.IME_ACTION_NEXT)
                {
                    if(GiftLoginForm.this.homePageLogin)
                    {
                        GiftLoginForm.this.password.requestFocus();
                    } else
                    {
                        submitEmail();
                    }

                    return true;
                } else
                {
                    return false;
                }
            }
        });

        password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                //Tap button on keyboard for next
                if(actionId == EditorInfo.IME_ACTION_DONE && step == Step.ENTER_PASSWORD_LOGIN)
                {
                    // Done on the password during the login stage acts like pressing the next
                    // button, which routes to submitLogin for this stage.
                    GiftLoginForm.this.onClick(GiftLoginForm.this.nextButton);
                    return true;
                } else if(actionId == EditorInfo.IME_ACTION_NEXT && step == Step.ENTER_PASSWORD_REGISTER)
                {
                    GiftLoginForm.this.confirmPassword.requestFocus();
                    return true;
                } else
                {
                    return false;
                }
            }
        });

        confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                //Tap button on keyboard for next
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // Done here submits registration whatever the current stage; showRegisterStep
                    // is what makes this field visible.
                    submitRegistration();
                    return true;
                } else
                {
                    return false;
                }
            }
        });

        // The radio buttons are optional; listeners are attached only when both exist.
        if(this.existingAccountRadio != null && this.newAccountRadio != null)
        {
            this.existingAccountRadio.setOnClickListener(this);
            this.newAccountRadio.setOnClickListener(this);
        }

        // Suggestions and the user check run before the home-page setup, so on the home page the
        // login stage set below replaces whatever stage checkUserState chose.
        loadEmailSuggestions();

        checkUserState();

        if(homePageLogin)
        {
            showPasswordStep();
            // showPasswordStep disables the email field, so it is re-enabled afterwards to let the
            // user type the address on the same screen; this call must follow it.
            this.email.setEnabled(true);
            email.requestFocus();
            nextButton.setText(R.string.gift_button_next_step);
        }

        forgotPasswordButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String toastMessage;
                // An empty email gets a prompt toast and no request. Otherwise the reset request
                // is sent with no reply callback, and the confirmation toast shows at once
                // whatever the outcome.
                if (GiftLoginForm.this.email.getText().toString().equals("")) {
                    toastMessage = GiftLoginForm.this.context.getString(R.string.login_enter_email_address);
                } else {
                    toastMessage = GiftLoginForm.this.context.getString(R.string.login_forgotten_password_sent);

                    AppRequests.getInstance(GiftLoginForm.this.context)
                            .sendForgottenPassword(GiftLoginForm.this.email.getText().toString());
                }
                Toast.makeText(GiftLoginForm.this.context, toastMessage, Toast.LENGTH_LONG).show();


            }
        });
    }

    private void loadEmailSuggestions()
    {
        // When the device account list is turned off, no suggestions are attached.
        if(!DeviceInfo.isAccountListDisabled())
        {
            //Suggest the e-mail addresses of the accounts on the device
            final Account[] accounts = AccountManager.get(context).getAccounts();
            // Only account names that match the email pattern are kept, and the set drops
            // duplicates from several accounts with the same address. The dropdown follows the
            // set's iteration order, not the account order.
            Set<String> emailSet = new HashSet<>();
            for(Account account : accounts)
            {
                if(Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
                {
                    emailSet.add(account.name);
                }
            }

            List<String> emails = new ArrayList<>(emailSet);
            email.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, emails));
        }
    }

    private void checkUserState()
    {
        UserDetails user = UserSession.getUserDetails(context);
        // With no stored user the host is told and the step stays null.
        if(user == null)
        {
            listener.onUserMissing();
        } else
        {
            // Anonymous users may always register, and others may when subscriptions allow it;
            // otherwise the host gets a login state of false and no stage is set.
            if(user.isAnonymous() || SubscriptionUtils.allowsRegistration())
            {
                //User is allowed to register
                step = Step.ENTER_EMAIL;
            } else
            {
                //User should not be able to register
                listener.onLoginStateChanged(false);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v == nextButton)
        {
            if(step == Step.ENTER_EMAIL)
            {
                // On the home page with the existing-account radio checked, the password is the
                // next field, so the button only moves focus there instead of checking the email.
                if(homePageLogin && existingAccountRadio.isChecked())
                {
                    password.requestFocus();
                } else
                {

                    submitEmail();
                }

            } else if(step == Step.ENTER_PASSWORD_LOGIN)
            {
                submitLogin();
            } else if(step == Step.ENTER_PASSWORD_REGISTER)
            {
                submitRegistration();
            }
        } else if(v == existingAccountRadio)
        {
            // Choosing an existing account skips the server check and enters the login stage
            // directly; choosing a new account returns to the email stage so the next button
            // checks the address.
            password.setVisibility(View.VISIBLE);
            step = Step.ENTER_PASSWORD_LOGIN;
        } else if(v == newAccountRadio)
        {
            password.setVisibility(View.GONE);
            step = Step.ENTER_EMAIL;
        }
    }

    /**
     * Asks the server whether the email has an account: success leads to the login step, any other
     * reply to the register step. A network error hides progress, says so and leaves the step
     * unchanged.
     */
    private void submitEmail()
    {
        // An empty email is rejected locally with a toast, and no request or progress is shown.
        if(this.email.getText().toString().equals(""))
        {
            showToast(R.string.gift_error_missing_email);
        } else
        {
            listener.showProgress();
            AppRequests.getInstance(context).checkAccountExists(this.email.getText().toString(), new Response.Listener<BaseJsonResponse>()
            {
                @Override
                public void onResponse(BaseJsonResponse response)
                {
                    listener.hideProgress();
                    // Success
                    if(response.success)
                    {

                        // On the home page the server's answer replaces the radio choice, so the
                        // radios and their title are hidden and the existing-account description
                        // is shown.
                        if(homePageLogin)
                        {
                            existingAccountRadio.setVisibility(View.GONE);
                            newAccountRadio.setVisibility(View.GONE);
                            radioTitle.setVisibility(View.GONE);
                            passwordLabel.setVisibility(View.VISIBLE);
                            passwordDescription.setVisibility(View.VISIBLE);
                            passwordDescription.setText(context.getString(R.string.login_already_have_account));

                        }
                        showPasswordStep();

                    } else
                    {
                        // Account doesn't exist yet
                        if(homePageLogin)
                        {
                            // The home page shows the create-password description here;
                            // showRegisterStep hides the radios itself.
                            passwordDescription.setVisibility(View.VISIBLE);
                            passwordDescription.setText(context.getString(R.string.login_create_password_for_account));
                        }

                        showRegisterStep();
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    listener.hideProgress();
                    showErrorResource(R.string.gift_error_check_email);
                }
            });
        }
    }

    private void showPasswordStep()
    {
        // Done as the password's IME action lets the keyboard submit the login through the
        // password listener. The email field is locked so the checked address is the one used, and
        // any earlier password text is cleared.
        step = Step.ENTER_PASSWORD_LOGIN;
        email.setEnabled(false);
        passwordLayout.setVisibility(View.VISIBLE);
        confirmPassword.setVisibility(View.GONE);
        password.setVisibility(View.VISIBLE);
        password.setText("");
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordLabel.setText(R.string.gift_enter_password);
        listener.showStepMessage(R.string.gift_step2);
        password.requestFocus();
        nextButton.setText(R.string.login);

        forgotPasswordButton.setVisibility(View.VISIBLE);
    }

    private void showRegisterStep()
    {
        // The radios and their title are hidden only when both radios exist.
        if(existingAccountRadio != null && newAccountRadio != null)
        {
            existingAccountRadio.setVisibility(View.GONE);
            newAccountRadio.setVisibility(View.GONE);
            radioTitle.setVisibility(View.GONE);
        }

        step = Step.ENTER_PASSWORD_REGISTER;
        email.setEnabled(false);
        passwordLabel.setText(R.string.gift_create_password);
        passwordLabel.setVisibility(View.VISIBLE);
        password.setVisibility(View.VISIBLE);
        password.setText("");
        // Next on the password moves to the confirm field, whose Done action submits the
        // registration.
        password.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordLayout.setVisibility(View.VISIBLE);
        confirmPassword.setVisibility(View.VISIBLE);
        confirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        listener.showStepMessage(R.string.gift_step2_new);
        password.requestFocus();
        nextButton.setText(R.string.register);
    }

    private void submitRegistration()
    {
        // Checks run in order: an empty field first, then a mismatch. Only when both pass does a
        // request go out, so a failed check shows a toast and never starts progress.
        if(password.getText().toString().equals("")
                || confirmPassword.getText().toString().equals(""))
        {
            showToast(R.string.gift_error_missing_password);
        } else if(!password.getText().toString().equals(confirmPassword.getText().toString()))
        {
            showToast(R.string.gift_error_passwords_not_match);
        } else
        {
            listener.showProgress();
            final AppRequests dataVolley = AppRequests.getInstance(context);
            dataVolley.register("", "", email.getText()
                            .toString(), password.getText()
                            .toString(),
                    false,
                    false,
                    new Response.Listener<BaseJsonResponse>()
                    {
                        @Override
                        public void onResponse(BaseJsonResponse response)
                        {
                            if(response.success)
                            {
                                // Registration alone does not sign in: login details are fetched
                                // next and saved to the session before the host is told of
                                // success.
                                AnalyticsTracker.getInstance(context).trackRegister();

                                // Account successfully created
                                dataVolley.getLogin(new Response.Listener<GetLogin>()
                                {
                                    @Override
                                    public void onResponse(GetLogin response)
                                    {
                                        // Progress stays on across both requests and is hidden on
                                        // every ending path, success or error.
                                        listener.hideProgress();
                                        // Here success is read from the response's success flag,
                                        // while the login path checks its value instead.
                                        if(response != null && response.success)
                                        {
                                            UserSession.saveLogin(context, response);
                                            listener.onLoginStateChanged(true);
                                        } else
                                        {
                                            showErrorResource(R.string.error_register_generic);
                                        }
                                    }
                                }, new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        listener.hideProgress();
                                        showErrorResource(R.string.error_register_generic);
                                    }
                                });
                            } else
                            {
                                listener.hideProgress();
                                showErrorResource(R.string.error_register_generic);
                            }
                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            listener.hideProgress();
                            showErrorResource(R.string.error_register_generic);
                        }
                    });
        }
    }

    /**
     * Only checks that a password was typed; the server checks it with the email.
     */
    private void submitLogin()
    {
        if(password.getText().toString().equals(""))
        {
            showToast(R.string.gift_error_missing_password);
        } else
        {
            listener.showProgress();
            final AppRequests dataVolley = AppRequests.getInstance(context);

            // The typed credentials are merged into the current session on the server. A
            // successful merge shows a toast and then fetches login details the same way
            // registration does, and every failure path shows the generic login error and hides
            // progress.
            dataVolley.mergeAccounts(email.getText().toString(), password.getText().toString(),
                    new Response.Listener<BaseJsonResponse>()
                    {
                        @Override
                        public void onResponse(BaseJsonResponse response)
                        {
                            if(response != null && response.success)
                            {
                                AnalyticsTracker.getInstance(context).trackMergeAccounts();

                                Toast.makeText(context, R.string.account_signin_success, Toast.LENGTH_SHORT).show();
                                dataVolley.getLogin(new Response.Listener<GetLogin>()
                                {
                                    @Override
                                    public void onResponse(GetLogin response)
                                    {
                                        listener.hideProgress();
                                        // A null response or null value is a failed login.
                                        if(response != null && response.value != null)
                                        {
                                            UserSession.saveLogin(context, response);
                                            listener.onLoginStateChanged(true);
                                        } else
                                        {
                                            showErrorResource(R.string.error_login_generic);
                                        }
                                    }
                                }, new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        showErrorResource(R.string.error_login_generic);
                                        listener.hideProgress();
                                    }
                                });
                            } else
                            {
                                showErrorResource(R.string.error_login_generic);
                                listener.hideProgress();
                            }
                        }
                    }, new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            showErrorResource(R.string.error_login_generic);
                            listener.hideProgress();
                        }
                    });
        }
    }

    /**
     * Short toast from a string resource, used for local validation errors; server failures go
     * through the alert instead.
     */
    public void showToast(int text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String text)
    {
        // A cancelable alert whose single OK button only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(text)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        dialog.dismiss();
                    }
                })

                .setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showErrorResource(int res)
    {
        showAlert(context.getString(res));
    }

    /**
     * Returns null when checkUserState left no stage and the form was not opened on the home page.
     */
    public Step getStep()
    {
        return step;
    }

    /**
     * Email entry, password for an existing account, or password plus confirmation for a new
     * account.
     */
    public enum Step
    {
        ENTER_EMAIL,
        ENTER_PASSWORD_LOGIN,
        ENTER_PASSWORD_REGISTER
    }

    /**
     * Callbacks to the screen hosting the form. showProgress and hideProgress bracket each request
     * chain, and onLoginStateChanged(true) follows only a saved login.
     */
    public interface FormListener
    {
        void showStepMessage(int message);

        void onLoginStateChanged(boolean logInSuccess);

        void onUserMissing();

        void hideProgress();

        void showProgress();
    }
}
