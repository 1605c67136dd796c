/*
 * Tests the sign-in screen. It is reached from MainActivity without a session, and the tests cover
 * a successful login and its stored session, empty-field checks, a refused password, an
 * unreachable server, and MainActivity's behaviour without location permission.
 */
package com.qualavan.project.android.soulgarca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.qualavan.project.android.soulgarca.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends StubTest {

    /**
     * Without a session MainActivity finishes at once; next gives the screen it started.
     */
    private LoginActivity openLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        return next(main);
    }

    /**
     * Sets both fields and clicks; the empty-field checks run during performClick itself.
     */
    private void type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void signsInFromMainActivityAndOpensItAgain() throws Exception {
        LoginActivity login = openLogin();
        type(login, "superviseur@example.com", "secret");
        // The screen finishes only after the server's answer has been handled.
        await(login::isFinishing);

        SessionManager session = new SessionManager(app);
        assertEquals("2", session.getId());
        assertEquals("Kouassi", session.getPseudo());
        assertEquals("2", session.getRole());
        // Location is granted before the next MainActivity is created, or it would stop with the
        // alert seen in the last test.
        grantLocation();
        MainActivity main = next(login);
        assertFalse(main.isFinishing());
    }

    @Test
    public void emptyFieldIsSaidAndNothingIsSent() throws Exception {
        LoginActivity login = openLogin();
        type(login, "", "secret");
        // The required-field error text, as the test expects it.
        assertEquals("Champ obligatoire", ((EditText) login.findViewById(R.id.editTextEmail)).getError().toString());
        type(login, "superviseur@example.com", "");
        assertEquals("Champ obligatoire", ((EditText) login.findViewById(R.id.editTextPassword)).getError().toString());
        // The sleep and idle give any request time to come back; since none was sent, there is no
        // session and no toast.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SessionManager(app).isLogged());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refusedPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        type(login, "superviseur@example.com", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("E-mail ou mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the login screen open.
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(app).isLogged());
    }

    @Test
    public void unreachableServerIsSaid() throws Exception {
        LoginActivity login = openLogin();
        // Stopping the HTTP server before the click makes the connection fail, and the Volley
        // error's toString names NoConnectionError.
        stub.http.stop(0);
        type(login, "superviseur@example.com", "secret");
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertFalse(new SessionManager(app).isLogged());
    }

    @Test
    public void withoutLocationPermissionMainActivityAlertsAndStops() {
        signIn("2", "Kouassi", "superviseur@example.com", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With a session but no permission, MainActivity shows the GPS alert and never sets the
        // zone adapter or the save button's listener.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.startsWith("Oups ! Localisation GPS non activée"));
        assertNull(((Spinner) main.findViewById(R.id.zoneSpinner)).getAdapter());
        assertNull(shadowOf(main.<View>findViewById(R.id.btnSave)).getOnClickListener());
    }
}
