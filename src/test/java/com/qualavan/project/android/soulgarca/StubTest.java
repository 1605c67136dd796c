package com.qualavan.project.android.soulgarca;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.qualavan.project.android.soulgarca.requester.RequestApi;
import com.qualavan.project.android.soulgarca.session.SessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Runs each test against a fresh stub server, to which the app's server setting points. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected StubServer stub;
    protected Application app;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer(0);
        RequestApi.serverUrl = "http://localhost:" + stub.http.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStub() {
        stub.http.stop(0);
    }

    protected void signIn(String id, String pseudo, String email, String role) {
        new SessionManager(app).createSession(id, pseudo, email, role);
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A GPS fix at these coordinates reaches the listeners of the context's location manager. */
    protected static void fix(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run, as time passes, until the condition holds or 10 s have passed. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
