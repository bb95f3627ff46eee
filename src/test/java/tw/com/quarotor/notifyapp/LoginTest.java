/*
 * Exercises LoginActivity with StartFlow's fixed USER and PASSWORD: a first login with the right
 * password, a wrong password, an account refused for having too many phones, and the automatic
 * login on a later start. Each test launches the activity through the shared flow, types
 * credentials and lets the looper settle. It then checks the next started activity, the dialog
 * shown, the stored preferences and the account row. The two relaunch tests need logInFirstTime to
 * store the account first, and they start their reply counters only after it, so that login is not
 * counted.
 */
package tw.com.quarotor.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

import tw.com.quarotor.notifyapp.activities.LoginActivity;
import tw.com.quarotor.notifyapp.activities.MainActivity;
import tw.com.quarotor.notifyapp.common.DataBaseManagement;
import tw.com.quarotor.notifyapp.utils.ConfigSharedPreferencesUtil;
import tw.com.quarotor.notifyapp.utils.QueryNotifyDaoUtil;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final StartFlow flow = new StartFlow();

    @After
    public void tearDown() {
        flow.close();
    }

    /**
     * Shared first step: a successful login must start MainActivity and finish LoginActivity, so
     * later checks start from a stored account.
     */
    private void logInFirstTime() {
        LoginActivity login = flow.launch();
        StartFlow.typeAndLogIn(login, StartFlow.USER, StartFlow.PASSWORD);
        Intent next = StartFlow.nextStarted(login);
        assertNotNull("login went nowhere", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void rightPasswordLandsOnMainActivityWithTheAccountStored() {
        logInFirstTime();

        assertEquals(StartFlow.USER, ConfigSharedPreferencesUtil.getUserName(RuntimeEnvironment.getApplication(),
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())));
        assertNotNull(QueryNotifyDaoUtil.getInstance().queryAccount(StartFlow.USER));
        // The stored password is looked up under the key the app names in its string resources,
        // with an empty default when nothing was stored.
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(RuntimeEnvironment.getApplication().getString(R.string.config_login_password_key), "");
        assertFalse("the password is kept in plain text", stored.contains(StartFlow.PASSWORD));
    }

    @Test
    public void wrongPasswordShowsTheErrorDialogAndStays() {
        LoginActivity login = flow.launch();
        StartFlow.typeAndLogIn(login, StartFlow.USER, "not-the-password");
        // Waits for the error dialog instead of sleeping a fixed time, since the login reply
        // arrives asynchronously.
        StartFlow.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.myimg_error_login_msg_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A refused login must leave no account row behind.
        assertNull(QueryNotifyDaoUtil.getInstance().queryAccount(StartFlow.USER));
    }

    @Test
    public void aPhoneTooManyShowsItsDialogAndStays() {
        LoginActivity login = flow.launch();
        StartFlow.typeAndLogIn(login, "full@cloud.example", "Full#2020");
        // ProgressDialog is a subclass of AlertDialog, so the login's progress dialog can be the
        // latest one; skipping it keeps the wait from stopping before the error dialog appears.
        StartFlow.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.error_httpconnect_msg_too_many_user),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void nextStartLogsInByItselfWithoutAskingTheServer() {
        logInFirstTime();
        // The counter starts after the first login, so it sees only replies caused by the second
        // start, and the test expects none.
        AtomicInteger authReplies = flow.countReplies(40);

        LoginActivity second = flow.launch();
        Intent next = StartFlow.nextStarted(second);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A fixed settle gives any late request time to come back before the counter is checked
        // for zero.
        StartFlow.settleFor(300);
        assertEquals(0, authReplies.get());
    }

    @Test
    public void afterFiveDaysTheNextStartAsksTheServerAgain() {
        logInFirstTime();
        // Six days in milliseconds is 6 × 24 × 3600 × 1000 = 518,400,000 ms, past the five days in
        // the test name, so the stored login is old enough to be checked again.
        long sixDaysAgo = System.currentTimeMillis() - 6L * 24 * 3600 * 1000;
        // Backdates the account's last login column straight in the database, so the next launch
        // reads an old login time.
        DataBaseManagement.getInstance().updateAccountToDB("last_login_datetime", "" + sixDaysAgo);
        AtomicInteger authReplies = flow.countReplies(40);

        LoginActivity second = flow.launch();
        Intent next = StartFlow.nextStarted(second);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one reply: the old login makes the second start ask the server once and still go
        // on to MainActivity.
        assertEquals(1, authReplies.get());
    }
}
