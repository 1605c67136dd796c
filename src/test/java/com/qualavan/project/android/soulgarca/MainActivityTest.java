/*
 * Robolectric tests of the main pointage screen for a supervisor. They check that zones, sites and
 * agents fill the screen, that a failed request or a zone without sites empties the choice, how
 * the status buttons set each agent's codes, how the filter works, what a save sends and shows, a
 * refused second save, and each refusal before saving. main and agentList are set in @Before.
 */
package com.qualavan.project.android.soulgarca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StubTest {

    /**
     * This is reassigned when a test moves on to a fresh MainActivity.
     */
    private MainActivity main;
    private ListView agentList;

    /** A supervisor of zones Z1 and Z3: Z1's first site, S1, comes first with its 3 agents. */
    @Before
    public void openMain() throws Exception {
        signIn("2", "Kouassi", "superviseur@example.com", "2");
        grantLocation();
        // Zones, sites and agents arrive one after another, so the test waits until the three
        // agent rows are laid out.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        agentList = main.findViewById(R.id.agentListView);
        await(() -> agentList.getChildCount() == 3);
    }

    /**
     * getChildAt indexes the laid-out rows, which match adapter positions here because the list is
     * not scrolled.
     */
    private View row(int position) {
        return agentList.getChildAt(position);
    }

    private void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of each item, each followed by ';', so two zones give "Z1 - Plateau;Z3 -
     * Yopougon;".
     */
    private static String items(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.append(spinner.getItemAtPosition(i)).append(';');
        }
        return items.toString();
    }

    /**
     * Reads only the newest dialog, so each check must follow the click that raised it.
     */
    private String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void zonesSitesAndAgentsFillTheScreen() {
        assertEquals("Z1 - Plateau;Z3 - Yopougon;", items(main.findViewById(R.id.zoneSpinner)));
        assertEquals("S1 - Banque;S2 - Entrepôt;", items(main.findViewById(R.id.siteSpinner)));
        assertEquals("3 agent(s) dans la liste", text(R.id.textViewTotalAgents));
        // An agent row shows "matricule / name".
        assertEquals("M002 / Traoré Awa", ((TextView) row(1).findViewById(R.id.travelDate)).getText().toString());
        assertTrue(main.findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void aFailedSitesOrAgentsRequestEmptiesTheChoiceAndSaysSo() throws Exception {
        // With the server stopped, picking the second site fails its agents request: one toast, an
        // empty list and a disabled save button.
        stub.http.stop(0);
        ((Spinner) main.findViewById(R.id.siteSpinner)).setSelection(1, false);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(0, agentList.getChildCount());
        assertFalse(main.findViewById(R.id.btnSave).isEnabled());

        ((Spinner) main.findViewById(R.id.zoneSpinner)).setSelection(1, false);
        // Changing the zone then fails the sites request, a second toast appears, and the site
        // spinner keeps only its placeholder item.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("aucun élément;", items(main.findViewById(R.id.siteSpinner)));
    }

    @Test
    public void zoneWithoutSitesShowsNoneAndEmptiesTheList() throws Exception {
        ((Spinner) main.findViewById(R.id.zoneSpinner)).setSelection(1, false);
        // The second zone has no sites, so the agent list empties.
        await(() -> agentList.getChildCount() == 0);
        assertEquals("aucun élément;", items(main.findViewById(R.id.siteSpinner)));
        // The total text is cleared, and both save and the filter are disabled.
        assertEquals("", text(R.id.textViewTotalAgents));
        assertFalse(main.findViewById(R.id.btnSave).isEnabled());
        assertFalse(main.findViewById(R.id.editTextFilter).isEnabled());
    }

    @Test
    public void markingAgentsSetsTheirCodesAndAnyOtherStatusClearsTheDetails() {
        View row = row(0);
        click(row, R.id.presentRadioButton);
        click(row, R.id.tenue3RadioButton);
        click(row, R.id.endormiRadioButton);
        click(row, R.id.heureSuppCheckBox);
        click(row, R.id.sansreposCheckBox);
        // Present gives presence 1, the third tenue gives 3, endormi gives posture 2, and both
        // checkboxes set their flags.
        assertEquals(1, main.agents.get(0).getPresence());
        assertEquals(3, main.agents.get(0).getTenue());
        assertEquals(2, main.agents.get(0).getPosture());
        assertTrue(main.agents.get(0).isHeureSupp() && main.agents.get(0).isSansrepos());

        click(row, R.id.maladieRadioButton);
        // Maladie sets presence 4 and clears both flags.
        assertEquals(4, main.agents.get(0).getPresence());
        assertFalse(main.agents.get(0).isHeureSupp() || main.agents.get(0).isSansrepos());
        for (int id : new int[]{R.id.tenue3RadioButton, R.id.endormiRadioButton, R.id.heureSuppCheckBox}) {
            CompoundButton button = row.findViewById(id);
            // Every detail button of the row is unchecked and disabled.
            assertFalse(button.isEnabled() || button.isChecked());
        }
    }

    @Test
    public void filterKeepsMatchingAgentsAndTheTotalFollows() {
        // The absent choice on row 0 lets the recycled row check below prove that each agent keeps
        // its own choices.
        click(row(0), R.id.absentRadioButton);
        ((EditText) main.findViewById(R.id.editTextFilter)).setText("TRAORÉ");
        // The filter ignores case: "TRAORÉ" matches "Traoré Awa", so one agent is left and the
        // total follows.
        assertEquals("1 agent(s) dans la liste", text(R.id.textViewTotalAgents));
        assertEquals(1, agentList.getAdapter().getCount());
        // The first row, recycled from the absent agent, shows Traoré's own choices.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 means no presence button is checked for Traoré.
        assertEquals(-1, ((RadioGroup) row(0).findViewById(R.id.presenceRadioGroup)).getCheckedRadioButtonId());
        assertTrue(row(0).findViewById(R.id.tenue1RadioButton).isEnabled());

        ((EditText) main.findViewById(R.id.editTextFilter)).setText("m00");
        // "m00" matches all three matricules, so the total goes back to 3.
        assertEquals("3 agent(s) dans la liste", text(R.id.textViewTotalAgents));
    }

    /** Marks the first agent present and the second absent, for the night, then saves. */
    private void saveTwoOfThree() throws Exception {
        click(row(0), R.id.presentRadioButton);
        click(row(0), R.id.tenue2RadioButton);
        click(row(0), R.id.eveilleRadioButton);
        click(row(1), R.id.absentRadioButton);
        main.findViewById(R.id.nuitRadioButton).performClick();
        // A fix must exist before save, or the GPS alert comes first.
        fix(main, 5.325189, -4.020071);
        main.findViewById(R.id.btnSave).performClick();
        // The result text appears only after the server has answered, so the test waits for it.
        await(() -> text(R.id.savingPointagTextView).contains("2 / 3"));
    }

    @Test
    public void savesTheMarkedAgentsWithTheDatePeriodAndPosition() throws Exception {
        saveTwoOfThree();
        assertEquals("Pointage enregistré\n\n2 / 3 agent(s) enregistré(s)", text(R.id.savingPointagTextView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.savingOkImageView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.masterScrollView).getVisibility());

        String date = text(R.id.datePointage);
        // The stub's record is looked up by a key made of agent 1, the date on screen and 2.
        Map<String, String> sent = stub.pointages.get("1 " + date + " 2");
        assertEquals("2", sent.get("userId"));
        assertEquals("1", sent.get("zoneId"));
        assertEquals("1", sent.get("siteId"));
        // Present, second tenue, eveille and no extra hours give "1/2/1/0".
        assertEquals("1/2/1/0", sent.get("presence") + "/" + sent.get("tenue") + "/" + sent.get("posture") + "/" + sent.get("heureSupp"));
        // The coordinates are cut to four decimals: 5.325189 becomes 5.3251, where rounding would
        // give 5.3252, and -4.020071 becomes -4.02.
        assertEquals("5.3251/-4.02", sent.get("latitude") + "/" + sent.get("longitude"));
        assertEquals("2", stub.pointages.get("2 " + date + " 2").get("presence"));
        // The unmarked third agent is not sent, which gives 2 of 3.
        assertEquals(2, stub.pointages.size());
    }

    @Test
    public void backAfterSavingOpensAFreshMainActivity() throws Exception {
        saveTwoOfThree();
        View back = main.findViewById(R.id.btnBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // Back finishes this screen and starts a new MainActivity, whose form is visible again.
        assertTrue(main.isFinishing());
        MainActivity fresh = next(main);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.masterScrollView).getVisibility());
    }

    @Test
    public void aSecondSaveOfTheSameAgentsShowsTheRefusal() throws Exception {
        saveTwoOfThree();
        main.findViewById(R.id.btnBack).performClick();
        main = next(main);
        agentList = main.findViewById(R.id.agentListView);
        await(() -> agentList.getChildCount() == 3);

        // Agent 2 is marked absent for the same night again after the first save.
        click(row(1), R.id.absentRadioButton);
        main.findViewById(R.id.nuitRadioButton).performClick();
        fix(main, 5.325189, -4.020071);
        main.findViewById(R.id.btnSave).performClick();
        // The refusal names the agent's matricule; the progress bar is hidden and back is shown.
        await(() -> text(R.id.savingPointagTextView).equals("Pointage déjà enregistré pour l'agent M002"));
        assertEquals(View.GONE, main.findViewById(R.id.savingPointageProgressbar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnBack).getVisibility());
    }

    @Test
    public void saveIsRefusedWithNoAgentMarked() {
        // With a fix but no agent marked, the check alert appears and nothing reaches the stub.
        fix(main, 5.325189, -4.020071);
        main.findViewById(R.id.btnSave).performClick();
        assertEquals("Merci de vérifier que tous les champs obligatoires sont cochés !", alert());
        assertTrue(stub.pointages.isEmpty());
    }

    @Test
    public void saveIsRefusedForASiteWithoutCoordinates() throws Exception {
        ((Spinner) main.findViewById(R.id.siteSpinner)).setSelection(1, false);
        // The second site, S2, has one agent and no coordinates.
        await(() -> agentList.getChildCount() == 1);
        click(row(0), R.id.presentRadioButton);
        fix(main, 5.325189, -4.020071);
        main.findViewById(R.id.btnSave).performClick();
        assertTrue(alert().startsWith("Impossible de récuperer les coordonnées GPS du site sélectionné"));
        // The message ends with the site's code and libelle joined by a dash without spaces.
        assertTrue(alert().endsWith("S2-Entrepôt"));
    }

    @Test
    public void saveIsRefusedWithGpsOffOrBeforeAnyFix() {
        click(row(0), R.id.presentRadioButton);
        // With GPS on but no fix yet, the GPS-information alert appears.
        main.findViewById(R.id.btnSave).performClick();
        assertTrue(alert().startsWith("Les informations GPS n'ont pu être récupérées"));

        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.findViewById(R.id.btnSave).performClick();
        // With the provider off, a different alert appears, and the form stays on screen.
        assertTrue(alert().startsWith("La localisation GPS de votre appareil semble désactivée"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.masterScrollView).getVisibility());
    }
}
