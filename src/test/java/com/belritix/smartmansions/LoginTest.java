/*
 * Tests of SNLoginActivity's sign-in paths against ToursServer, which records each form post it
 * receives. Email, Google and Facebook sign-in must each post the user's fields as a URL-encoded
 * form, then finish with RESULT_OK. Skip finishes the same way but posts nothing. Google and
 * Facebook results are fed back with receiveResult, carrying the extras each sign-in flow reads.
 * The server is started before each test and stopped after it.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belritix.smartmensions.android.chichenitza.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import example.tours.ToursServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

  private ToursServer mServer;
  private SNLoginActivity mLogin;

  @Before
  public void setUp() throws Exception {
    mServer = TestSupport.startServer();
    mLogin = Robolectric.buildActivity(SNLoginActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    mServer.stop();
  }

  private void assertSignedIn(String a_PostedFields) {
    // The post is sent in the background, so the first one is polled for. Passing the post as the
    // assertion message shows its actual fields when the match fails.
    TestSupport.waitFor(() -> !mServer.getPosts().isEmpty());
    assertTrue(mServer.getPosts().get(0), mServer.getPosts().get(0).contains(a_PostedFields));
    assertTrue(mLogin.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(mLogin).getResultCode());
  }

  @Test
  public void emailSignUpPostsTheAddress() {
    ((EditText) mLogin.findViewById(R.id.custom_login_edit_text)).setText("ana@tours.example");
    mLogin.findViewById(R.id.sign_in_email).performClick();
    // In the URL-encoded form the at sign is sent as %40.
    assertSignedIn("entry.898261713=ana%40tours.example");
  }

  @Test
  public void invalidOrEmptyEmailKeepsTheScreen() {
    ((EditText) mLogin.findViewById(R.id.custom_login_edit_text)).setText("not-an-address");
    mLogin.findViewById(R.id.sign_in_email).performClick();
    // An address that fails validation gives a toast. An empty field keeps the screen open too.
    assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
    ((EditText) mLogin.findViewById(R.id.custom_login_edit_text)).setText("");
    mLogin.findViewById(R.id.sign_in_email).performClick();
    assertFalse(mLogin.isFinishing());
  }

  @Test
  public void skipSignsInWithNothingPosted() throws Exception {
    mLogin.findViewById(R.id.skip_button).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(mLogin).getResultCode());
    assertTrue(mLogin.isFinishing());
    // The pause gives any background post time to reach the server before its absence is asserted.
    Thread.sleep(200);
    assertTrue(mServer.getPosts().isEmpty());
  }

  @Test
  public void googleSignInPostsTheAccount() {
    mLogin.findViewById(R.id.google_login_button).performClick();
    ShadowActivity.IntentForResult l_SignIn = shadowOf(mLogin).getNextStartedActivityForResult();
    Intent l_Account = new Intent()
        .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Ana Pech")
        .putExtra(GoogleSignInAccount.EXTRA_GIVEN_NAME, "Ana")
        .putExtra(GoogleSignInAccount.EXTRA_FAMILY_NAME, "Pech")
        .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "ana@tours.example");
    shadowOf(mLogin).receiveResult(l_SignIn.intent, Activity.RESULT_OK, l_Account);
    // Spaces in the display name are encoded as plus signs, and the fields are posted in this
    // order.
    assertSignedIn("entry.1368401031=Ana+Pech&entry.432642197=Ana&entry.37548661=Pech&entry.898261713=ana%40tours.example");
  }

  @Test
  public void cancelledGoogleSignInKeepsTheScreen() {
    mLogin.findViewById(R.id.google_login_button).performClick();
    shadowOf(mLogin).receiveResult(shadowOf(mLogin).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertFalse(mLogin.isFinishing());
  }

  @Test
  public void facebookLoginPostsTheProfile() {
    mLogin.findViewById(R.id.facebook_login_button).performClick();
    ShadowActivity.IntentForResult l_Login = shadowOf(mLogin).getNextStartedActivityForResult();
    // The login is started with LoginManager's request code, so the result is routed back to it.
    assertEquals(LoginManager.REQUEST_CODE_LOGIN, l_Login.requestCode);
    Intent l_Result = new Intent()
        .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-1")
        .putExtra(LoginManager.EXTRA_ME, "{\"name\":\"Ana Pech\",\"email\":\"ana@tours.example\",\"gender\":\"female\",\"location\":\"Merida\"}");
    shadowOf(mLogin).receiveResult(l_Login.intent, Activity.RESULT_OK, l_Result);
    // The Facebook profile carries no given or family name, so those two fields are posted empty.
    // Gender and location are appended after the email.
    assertSignedIn("entry.1368401031=Ana+Pech&entry.432642197=&entry.37548661=&entry.898261713=ana%40tours.example&entry.814700862=female&entry.233526254=Merida");
  }

  @Test
  public void cancelledFacebookLoginKeepsTheScreen() {
    mLogin.findViewById(R.id.facebook_login_button).performClick();
    shadowOf(mLogin).receiveResult(shadowOf(mLogin).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    TestSupport.waitFor(() -> true);
    assertFalse(mLogin.isFinishing());
  }
}
