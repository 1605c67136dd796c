/*
 * Robolectric tests of the account screen. They cover the switch between MainActivity and
 * CompteActivity through the bottom bar, the user details before and after a location fix, the
 * screen without location permission, the release of location listeners on destroy, and the site
 * list, which differs between a supervisor and an administrator.
 */
package com.qualavan.project.android.soulgarca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CompteActivityTest extends StubTest {

    /**
     * Location is granted before each test; the permission test revokes it afterwards.
     */
    @Before
    public void allowLocation() {
        grantLocation();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * setup runs the activity through its start-up callbacks, so both fragments' views exist; the
     * decor view lets one lookup search both containers.
     */
    private View openCompte() {
        return Robolectric.buildActivity(CompteActivity.class).setup().get().getWindow().getDecorView();
    }

    @Test
    public void profilOpensTheAccountAndHomeComesBack() throws Exception {
        signIn("2", "Kouassi", "superviseur@example.com", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profil);
        // MainActivity finishes itself once the profile tab is chosen.
        assertTrue(main.isFinishing());
        CompteActivity compte = next(main);
        // Profile is still selected in the new screen because CompteActivity selects it in
        // onCreate.
        assertEquals(R.id.navigation_profil, ((BottomNavigationView) compte.findViewById(R.id.navigation)).getSelectedItemId());

        ((BottomNavigationView) compte.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        assertTrue(compte.isFinishing());
        MainActivity home = next(compte);
        assertEquals(View.VISIBLE, home.findViewById(R.id.masterScrollView).getVisibility());
    }

    @Test
    public void accountShowsTheUserThenThePositionOnceAFixArrives() {
        signIn("1", "Administrateur", "admin@example.com", "1");
        View compte = openCompte();
        assertEquals("Administrateur", text(compte, R.id.userFullName));
        assertEquals("admin@example.com", text(compte, R.id.userEmail));
        assertEquals("Administrateur", text(compte, R.id.userRole));
        // Before any fix the location line reads "Loading...".
        assertEquals("Loading...", text(compte, R.id.userLocation));

        fix(compte.getContext(), 43.65149, 1.44269);
        // The short values are cut, not rounded: 43.65149 rounded to four places would be 43.6515,
        // but the text shows 43.6514, and 1.44269 shows as 1.4426.
        assertEquals("Latitude : 43.65149<>43.6514, Longitude : 1.44269 <> 1.4426", text(compte, R.id.userLocation));
        assertEquals("Distance to (43.6514/1.4426) : 0.0", text(compte, R.id.distanceText));
    }

    @Test
    public void withoutLocationPermissionTheAccountStillShows() {
        // This overrides the grant from @Before, so the screen opens without fine location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("2", "Kouassi", "superviseur@example.com", "2");
        View compte = openCompte();
        assertEquals("Kouassi", text(compte, R.id.userFullName));
        // The location line stays at "Loading..." while the rest of the account still shows.
        assertEquals("Loading...", text(compte, R.id.userLocation));
    }

    /**
     * Counts the listeners registered on the shadow LocationManager.
     */
    private static int locationListeners(Activity activity) {
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size();
    }

    @Test
    public void destroyedScreensStopTheirLocationUpdates() {
        signIn("2", "Kouassi", "superviseur@example.com", "2");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CompteActivity> compte = Robolectric.buildActivity(CompteActivity.class).setup();
        // With both screens alive there are two listeners, and each destroy removes exactly one.
        assertEquals(2, locationListeners(main.get()));
        main.destroy();
        assertEquals(1, locationListeners(compte.get()));
        compte.destroy();
        assertEquals(0, locationListeners(compte.get()));
    }

    @Test
    public void mySitesListsTheSitesOfEveryZoneOfTheUser() throws Exception {
        signIn("2", "Kouassi", "superviseur@example.com", "2");
        View compte = openCompte();
        ListView list = compte.findViewById(R.id.userSiteListView);
        // The sites arrive from the server after the screen opens, so the test waits for an
        // adapter holding two rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The counter and the hidden empty text follow the two sites of zones Z1 and Z3.
        assertEquals("2 sites", text(compte, R.id.mes_numbers));
        assertEquals(View.GONE, compte.findViewById(R.id.emptyText).getVisibility());
        assertEquals("S1 - Banque", text(list.getChildAt(0), R.id.userSiteName));
        // Each row shows the site as "code - libelle" and its zone as code and libelle separated
        // by a space.
        assertEquals("Z1 Plateau", text(list.getChildAt(0), R.id.userSiteZone));
    }

    @Test
    public void anAdministratorReadsTheAdminTextInsteadOfSites() {
        signIn("1", "Administrateur", "admin@example.com", "1");
        View compte = openCompte();
        // Role "1" gets the admin text in place of a list, and the site title card is hidden.
        assertEquals(app.getString(R.string.admin_site_text), text(compte, R.id.emptyText));
        assertEquals(View.GONE, compte.findViewById(R.id.siteTitleCardView).getVisibility());
    }
}
