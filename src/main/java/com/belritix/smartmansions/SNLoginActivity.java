/*
 * Presents the sign-in choices (Google, Facebook, a typed email address, or skip) and ends the
 * activity with RESULT_OK once a user is known. Each sign-in path builds an SNUser and hands it to
 * submitUserDetailsToBackend, which starts a SubmitUserDetailsTask. That task POSTs the details as
 * URL-encoded pairs on a background thread, while the activity finishes at once without waiting
 * for it. Google results arrive through silentSignIn in onStart or through onActivityResult with
 * RC_SIGN_IN. All other activity results go to the Facebook CallbackManager, whose callback
 * requests the profile and then calls the JSON overload of handleSignInResult. The progress dialog
 * field is shared by both providers' asynchronous steps.
 */
package com.belritix.smartmansions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.database.SNUser;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SpanTokenHelper;
import com.belritix.smartmensions.android.chichenitza.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*(Social Networks Login/Sign Up)
 */
public class SNLoginActivity extends FragmentActivity implements
        View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Doubles as the log tag and the screen name reported to instrumentation in onCreate and
     * sendClickEventTracking.
     */
    private static final String TAG = "SN Login View";
    /**
     * Request code that tells a Google sign-in result apart in onActivityResult; any other code is
     * handed to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;

    private Button mSkipButton;
    private Button mGoogleButton;
    private Button mFacebookButton;
    private ImageButton mEmailButton;
    private EditText mEmailEntered;
    private TextView mPrivacyPolicyText;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Created lazily by showProgressDialog and reused afterwards; hideProgressDialog only hides
     * it, and onStop dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Assigned only in setOnClickListeners, and only when the layout contains the Facebook button.
     */
    private CallbackManager mCallbackManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn_login);
        // Must run before setOnClickListeners, because listeners are attached only to the buttons
        // that bindViews found.
        bindViews();
        setOnClickListeners();

        // The terms text is optional in the layout, so spans are set up only when the view exists.
        mPrivacyPolicyText = (TextView) findViewById(R.id.terms_of_service_text);
        if (mPrivacyPolicyText != null) {
            makePrivacyPolicyClickable();
        }

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();

        // enableAutoManage ties connect and disconnect of the client to this activity's lifecycle
        // and routes unresolvable errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        ((SmartMansionApplication)getApplication()).getInstrumentation().visitScreen(TAG);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so a previously signed-in Google account can complete the flow and
        // finish the activity with no user input.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // Otherwise wait for the asynchronous silent sign-in attempt.
            showProgressDialog();
            // The dialog stays up until the asynchronous result arrives; the callback hides it
            // before handling the result.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a dialog still showing when the activity returns to the foreground, for example
        // after an external sign-in screen.
        hideProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in result is handled here, everything else goes to the Facebook SDK
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        else {
            // Facebook's login screen reports back here; the callback manager passes the result to
            // the callback registered in setOnClickListeners.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only on success with an account present; a failed or cancelled Google attempt does
     * nothing, so the activity stays open for another choice.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess() && result.getSignInAccount() != null) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            SNUser userDetails = new SNUser();
            userDetails.setUsername(acct.getDisplayName());
            userDetails.setFirstName(acct.getGivenName());
            userDetails.setLastName(acct.getFamilyName());
            userDetails.setEmail(acct.getEmail());
            // Google sign-in supplies neither gender nor location, so both are sent as empty
            // values.
            userDetails.setGender(""); //NotAvailable for logged in user.
            userDetails.setLocation("");//Not Available for logged in user.
            // The submission is not awaited; updateUI(true) finishes the activity while the task
            // may still be running.
            submitUserDetailsToBackend(userDetails);
            Toast.makeText(this, "Signed In As - " + acct.getDisplayName(), Toast.LENGTH_LONG).show();
            updateUI(true);
        }

    }

    /**
     * Handle the default Facebook Graph API call back
     */
    private void handleSignInResult(JSONObject object, GraphResponse response) throws JSONException {
        // Each profile field is read only if the key is present, otherwise an empty string is
        // used; a null object (no profile returned) leaves the activity open. The caller catches
        // JSONException and finishes with RESULT_CANCELED.
        Log.d(TAG, "handleSignInResult for facebook graph API :" + object + "GraphResponse Object " + response.toString());
        if (object != null) {
            SNUser userDetails = new SNUser();
            userDetails.setUsername( (object.has("name") ? object.getString("name") : ""));
            userDetails.setFirstName(object.has("first_name") ? object.getString("first_name") : "");
            userDetails.setLastName(object.has("last_name") ? object.getString("last_name") : "");
            userDetails.setEmail(object.has("email") ? object.getString("email") : "");
            userDetails.setGender((object.has("gender") ? object.getString("gender") : ""));
            userDetails.setLocation((object.has("location") ? object.getString("location") : ""));
            submitUserDetailsToBackend(userDetails);
            Toast.makeText(this, "Signed In As - " + userDetails.getUsername(), Toast.LENGTH_LONG).show();
            updateUI(true);
        }
    }

    /*
     * Posts the user details to the form url in the background.
     */
    private class SubmitUserDetailsTask extends AsyncTask<String, Void, String> {
        /**
         * Captured at construction; the execute parameters are not used.
         */
        private SNUser userDetails ;
        SubmitUserDetailsTask(SNUser userDetails) {
            this.userDetails = userDetails;
        }

        /**
         * Keeps the network call off the UI thread; the response code from submitUserDetails is
         * discarded and the task's result is always null.
         */
        @Override
        protected String doInBackground(String... params) {
            submitUserDetails(userDetails);
            return null;
        }

        /**
         * Submit User Details
         */
        private int submitUserDetails(SNUser userDetails) {
            // Stays -1 if an exception occurs before the server's response code is read.
            int responseCode = -1;
            String reportSrvUrl = getResources().getString(R.string.user_details_entry_form_url);
            HttpURLConnection reportSrvConnection = null;
            try {
                reportSrvConnection = openReportSrvConnection(reportSrvUrl);
                FileLog.v(TAG, "Sending user details to url : " + reportSrvUrl);
                sendUserDetails(reportSrvConnection,userDetails);
                FileLog.v(TAG, "\nWaiting for response\n");

                //Handling responses from the server
                responseCode = reportSrvConnection.getResponseCode();
                // Only 200 and 202 count as success; any other code is thrown so that the catch
                // block logs it the same way as I/O errors, and nothing propagates to the caller.
                if (responseCode != 200 && responseCode != 202) {
                    String excMsg = "Form API response is " + responseCode + " that is not OK!";
                    throw new Exception(excMsg);
                }

                FileLog.v(TAG, "\n Response received: " + responseCode + " with Message :" + reportSrvConnection.getResponseMessage());

            } catch(Exception e) {
                String excMsg = "\nReport request failed to: " + reportSrvUrl + " because: " + e;
                FileLog.v(TAG, excMsg, e);
            } finally {
                // Runs whether the request succeeded or failed, releasing the connection in every
                // case.
                if (reportSrvConnection != null) {
                    reportSrvConnection.disconnect();
                }
            }
            return responseCode;
        }

        private void sendUserDetails(HttpURLConnection reportSrvConnection, SNUser userDetails) throws IOException {

            String getEntryData =
                    "entry.1368401031=" + URLEncoder.encode((!TextUtils.isEmpty(userDetails.getUsername()) ? userDetails.getUsername() : ""))
                            + "&entry.432642197=" + URLEncoder.encode((!TextUtils.isEmpty(userDetails.getFirstName()) ? userDetails.getFirstName() : ""))
                            + "&entry.37548661=" + URLEncoder.encode((!TextUtils.isEmpty(userDetails.getLastName()) ? userDetails.getLastName() : ""))
                            + "&entry.898261713=" + URLEncoder.encode((!TextUtils.isEmpty(userDetails.getEmail()) ? userDetails.getEmail() : ""))
                            + "&entry.814700862=" + URLEncoder.encode((!TextUtils.isEmpty(userDetails.getGender()) ? userDetails.getGender() : ""))
                            + "&entry.233526254=" + URLEncoder.encode((!TextUtils.isEmpty(userDetails.getLocation()) ? userDetails.getLocation() : ""));

            FileLog.d(TAG, "Request for feedback submission of data :" + getEntryData);

            BufferedWriter bw = null;

            try {
                // Getting the output stream opens the connection; the body is encoded as UTF-8.
                // Write errors are only logged, so submitUserDetails still goes on to read a
                // response code.
                bw = new BufferedWriter(new
                        OutputStreamWriter(reportSrvConnection.getOutputStream(), "UTF-8"));
                bw.write(getEntryData);
                bw.flush();
            } catch (Exception e) {
                Log.d(TAG, "Exception while writing form data for request :" + e);
            } finally {
                // Closing the writer also closes the connection's output stream; a failure there
                // is only logged.
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (Exception excep) {
                        Log.d(TAG, "Exception while closing buffered writer");
                    }

                }
            }

        }

        private HttpURLConnection openReportSrvConnection(String regSrvUri)
                throws IOException {
            FileLog.d(TAG, regSrvUri);
            URL url = new URL(regSrvUri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 10000 ms; a timeout surfaces as an exception
            // that submitUserDetails catches.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream can be used to send the POST body.
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            return conn;
        }
    }


    /**
     * The result of the Google account chooser returns through onActivityResult under RC_SIGN_IN.
     */
    private void googleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void facebookSignIn() {
        // The outcome reaches the registered FacebookCallback through onActivityResult and
        // mCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(this, getDefaultFacebookPermissions());
    }

    /**
     * Sets only the email, so every other field is null and is sent as an empty value by
     * sendUserDetails.
     */
    private void handleCustomSignInResult(String userEmail) {
        Log.d(TAG, "handleSignInResult for custom sign in using email :" + userEmail);
        if (isValidEmail(userEmail)) {
            SNUser userDetails = new SNUser();
            userDetails.setEmail(userEmail);
            submitUserDetailsToBackend(userDetails);
            Toast.makeText(this, "Signed Up as -- " + userDetails.getEmail(), Toast.LENGTH_LONG).show();
            updateUI(true);
        }
        else {
            Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_LONG).show();
            // Returns focus to the field so the user can correct the address; the activity stays
            // open.
            if (mEmailEntered != null) {mEmailEntered.requestFocus();}
        }
    }



    /**
     * Only logs; the buttons stay active.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed rather than hidden so the dialog window does not outlive the visible activity.
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    private void showProgressDialog() {
        // First call creates the dialog; later calls reuse the same instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.please_wait));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // hide keeps the instance so showProgressDialog can show it again.
            mProgressDialog.hide();
        }
    }

    private void setOnClickListeners(){
        if(mSkipButton!=null) mSkipButton.setOnClickListener(this);
        if(mGoogleButton!=null) mGoogleButton.setOnClickListener(this);
        if(mEmailButton!=null) mEmailButton.setOnClickListener(this);

        // Facebook SDK setup and callback registration happen only when the button exists;
        // otherwise mCallbackManager stays null.
        if(mFacebookButton!=null) {
            // Initialize Facebook Login button
            FacebookSdk.sdkInitialize(getApplicationContext());
            mCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(mCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            FileLog.v(TAG, "onSuccess called for facebook login");
                            // Covers the Graph profile request; the request's completion callback
                            // hides the dialog again.
                            showProgressDialog();
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            hideProgressDialog();
                                            try {
                                                handleSignInResult(object,response);
                                            } catch (JSONException e) {
                                                FileLog.v(TAG, "Exception while parsing Graph Response , navigate to next screen");
                                                // A parse failure still ends the activity, but with
                                                // RESULT_CANCELED.
                                                updateUI(false);
                                            }
                                        }
                                    });
                            Bundle parameters = new Bundle();
                            // Requests more fields than the handler reads; id, birthday and
                            // age_range are not used.
                            parameters.putString("fields", "id,name,first_name,last_name,gender,birthday,email,location,age_range");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }
                        @Override
                        public void onCancel() {
                            FileLog.v(TAG, "Login cancelled for Facebook Login");
                            hideProgressDialog();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            FileLog.v(TAG, "FacebookException while Facebook Login" + exception);
                            hideProgressDialog();
                            // Shows the error and leaves the activity open so the user can retry
                            // or pick another option.
                            Toast.makeText(getBaseContext(),"Facebook Sign In failed " + exception.getMessage(),Toast.LENGTH_LONG).show();

                        }
                    });

            mFacebookButton.setOnClickListener(this);
        }
    }

    private void bindViews(){
        mSkipButton = (Button) findViewById(R.id.skip_button);
        mGoogleButton = (Button) findViewById(R.id.google_login_button);
        mFacebookButton = (Button) findViewById(R.id.facebook_login_button);
        mEmailButton = (ImageButton)findViewById(R.id.sign_in_email);
        mEmailEntered = (EditText)findViewById(R.id.custom_login_edit_text);
        // Consumes Enter key-down events, so pressing Enter neither submits nor edits; the email
        // is submitted only through the sign-in email button.
        mEmailEntered.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  {
                    Log.i("onKey Down Event", "captured");
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Both branches finish the activity; only the result code seen by the caller differs.
     */
    private void updateUI(boolean signedIn) {
        if (signedIn) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the caller see RESULT_CANCELED when the user backs out.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void submitUserDetailsToBackend(SNUser userDetails){
        //Run a background task to submit user details
        SubmitUserDetailsTask task = new SubmitUserDetailsTask(userDetails);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        // Each case records the click in instrumentation before acting.
        switch (v.getId()) {
            case R.id.google_login_button:
                sendClickEventTracking(TAG,"Google Login");
                googleSignIn();
                break;
            case R.id.facebook_login_button:
                sendClickEventTracking(TAG,"Facebook Login");
                facebookSignIn();
                break;
            case R.id.sign_in_email:
                sendClickEventTracking(TAG,"Email Login");
                if(mEmailEntered!=null) {handleCustomSignInResult(mEmailEntered.getText().toString());}
                break;
            case R.id.skip_button:
                sendClickEventTracking(TAG,"Skip SN Login");
                // Skipping is reported to the caller as RESULT_OK, the same as a successful
                // sign-in.
                updateUI(true);
                break;
        }
    }

    /**
     * Provides a list of permissions needed to log into Facebook by default.
     *
     * @return List of permissions required for log in with Facebook.
     */
    public ArrayList<String> getDefaultFacebookPermissions() {
        // A new list is built on every call, so callers may modify it.
        ArrayList<String> defaultPermissions = new ArrayList<String>();
        defaultPermissions.add("public_profile");
        defaultPermissions.add("email");
        return defaultPermissions;
    }

    private void makePrivacyPolicyClickable(){
        CharSequence text = getString(R.string.terms_of_service);
        //Add spans to making link clickable.
        SpanTokenHelper spanTokenHelper = new SpanTokenHelper();
        // Passes TOKEN plus a white color span, an underline span and a clickable span to
        // SpanTokenHelper; tapping the clickable span opens the privacy page.
        text = spanTokenHelper.setSpanBetweenTokens(text, TOKEN, new ForegroundColorSpan(getResources().getColor(R.color.text_white)), new UnderlineSpan(),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        launchPrivacyPolicyWeb();
                    }
                });
        mPrivacyPolicyText.setText(text);
        mPrivacyPolicyText.setGravity(Gravity.CENTER);
        // Without LinkMovementMethod, taps on the ClickableSpan would not be delivered.
        mPrivacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyPolicyText.setVisibility(View.VISIBLE);
    }

    public void launchPrivacyPolicyWeb() {
        // The URL comes from a string resource and is opened through ACTION_VIEW by whatever app
        // handles it.
        String privacyWebUrl = getResources().getString(R.string.privacy_web_url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyWebUrl));
        startActivity(browserIntent);

    }

    /**
     * Marker passed to SpanTokenHelper when building the terms text.
     */
    private static final String TOKEN = "##";

    /*
     * ############################
     * Start of helper methods
     * ############################
     */
    protected boolean sendClickEventTracking(String actionCategory, String actionLabel) {
        // Returns whatever the instrumentation's buttonClick returns; onClick ignores the value.
        return ((SmartMansionApplication) getApplicationContext()).getInstrumentation().buttonClick(actionCategory, actionLabel);
    }

    //Validate typed email input.
    private boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }
}
