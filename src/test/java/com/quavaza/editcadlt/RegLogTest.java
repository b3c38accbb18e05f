package com.quavaza.editcadlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.AccountServer;

/** The launcher screen: start, Help, About, Register and Login against the account server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegLogTest {
    private static AccountServer server;
    private PausedExecutorService background;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void runAsyncTasksWhenAsked() {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** The start: opens the launcher activity as Android does and prints what its screen shows. */
    @Test
    public void launcherOpensLoginScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        print(screen.findViewById(android.R.id.content));

        assertEquals(RegLog.class, launcher);
        assertEquals("Username (email)", ((EditText) screen.findViewById(R.id.et_unm)).getHint().toString());
        assertEquals("Password", ((EditText) screen.findViewById(R.id.et_pwd)).getHint().toString());
        for (int button : new int[] {R.id.b_login, R.id.b_register, R.id.button_help, R.id.button5}) {
            assertTrue(screen.findViewById(button).isShown());
        }
    }

    static void print(View view) {
        if (view.getId() != View.NO_ID && view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + text.getText()
                    + (text.getHint() == null ? "" : " [" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Help and About, on both screens that have them. */
    @Test
    public void helpAndAboutOnLoginScreenAndMenu() {
        for (Class<? extends Activity> screenClass : new Class[] {RegLog.class, EditCADLT.class}) {
            Activity screen = Robolectric.buildActivity(screenClass).setup().get();
            screen.findViewById(R.id.button_help).performClick();
            assertEquals("Please use Landscape Orientation to view Help", ShadowToast.getTextOfLatestToast());
            Intent help = shadowOf(screen).getNextStartedActivity();
            assertEquals(EditCADHelp.class.getName(), help.getComponent().getClassName());
            Activity helpScreen = Robolectric.buildActivity(EditCADHelp.class, help).setup().get();
            assertTrue(((TextView) helpScreen.findViewById(R.id.help_text)).getText().toString().contains("run its command: Ch_txt or Ch_prm"));

            screen.findViewById(R.id.button5).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("EditCADLT Ver 2.0 : A Mobile application for Editing AutoCAD Drawings."));
        }
    }

    @Test
    public void registerStoresUserOnServer() {
        RegLog reglog = fillIn(" new@example.com ", " secret ");
        reglog.findViewById(R.id.b_register).performClick();
        Register register = run(Register.class, shadowOf(reglog).getNextStartedActivity());

        assertEquals("User new@example.com registered successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        String[] stored = server.users.get("new@example.com");
        assertEquals("secret", stored[0]);
        assertEquals(String.valueOf(RegLog.rgs), stored[1]);
    }

    @Test
    public void registerRefusesBadFields() {
        String[][] cases = {{"abc", "secret", "Invalid username."}, {"a@b", " abc ", "Password should have minimum 4 characters."}};
        for (String[] bad : cases) {
            RegLog reglog = fillIn(bad[0], bad[1]);
            reglog.findViewById(R.id.b_register).performClick();
            assertTrue(ShadowToast.showedToast(bad[2]));
            assertEquals("Try again...", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(reglog).getNextStartedActivity());
        }
        assertFalse(server.users.containsKey("abc"));
        assertFalse(server.users.containsKey("a@b"));
    }

    @Test
    public void loginWithinTrialOpensMenu() {
        registerDirectly("fresh@example.com", "pass1", System.currentTimeMillis() / 1000);
        registerDirectly("other@example.com", "pass0", System.currentTimeMillis() / 1000);
        Login login = login("fresh@example.com", "pass1");
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertFalse(ReflectionHelpers.<String>getField(login, "JSON_STRING").contains("other@example.com"));
        assertEquals(EditCADLT.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAfterTrialIsRefused() {
        registerDirectly("old@example.com", "pass2", System.currentTimeMillis() / 1000 - 8 * 24 * 60 * 60);
        Login login = login("old@example.com", "pass2");
        assertEquals("Trial period for Demo Version is over.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginOfUnknownUserFails() {
        registerDirectly("known@example.com", "pass3", System.currentTimeMillis() / 1000);
        Login login = login("known@example.com", "wrong");
        assertEquals("Login Unsuccessful, please try again or Register.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private RegLog fillIn(String unm, String pwd) {
        RegLog reglog = Robolectric.buildActivity(RegLog.class).setup().get();
        ((EditText) reglog.findViewById(R.id.et_unm)).setText(unm);
        ((EditText) reglog.findViewById(R.id.et_pwd)).setText(pwd);
        return reglog;
    }

    /** The test's own registration, with a registration time of its choosing, through Register. */
    private void registerDirectly(String unm, String pwd, long rgs) {
        RegLog.unm = unm;
        RegLog.pwd = pwd;
        RegLog.rgs = rgs;
        run(Register.class, new Intent());
    }

    private Login login(String unm, String pwd) {
        RegLog reglog = fillIn(unm, pwd);
        reglog.findViewById(R.id.b_login).performClick();
        return run(Login.class, shadowOf(reglog).getNextStartedActivity());
    }

    /** Starts the activity, lets its AsyncTask reach the server, then delivers the result. */
    private <T extends Activity> T run(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
