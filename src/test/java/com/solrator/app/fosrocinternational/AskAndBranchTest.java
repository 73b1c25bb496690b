package com.solrator.app.fosrocinternational;

import android.widget.GridView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.solrator.app.fosrocinternational.utils.Constant;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AskAndBranchTest extends AppTest {

    /**
     * Taps the item's view straight from the activity, without opening the drawer first; idling
     * lets the screen change take effect before screen() is read.
     */
    private void drawerItem(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills every field but the country with valid values, so a test can then blank or spoil one
     * field at a time.
     */
    private void fillAskForm(String email) {
        type(R.id.et_name, "Ann Lee");
        type(R.id.et_email, email);
        type(R.id.et_phone, "0123 456");
        type(R.id.et_organisation, "Lee Build");
        type(R.id.et_message, "Which primer?");
    }

    private void pickCountry(String name) {
        click(R.id.li_sp);
        // The picker index is the name's position in Constant.allCountry, so this relies on the
        // picker listing countries in that list's order.
        pick(Constant.allCountry.indexOf(name));
    }

    private void expectMessage(String message) throws Exception {
        // A failed check shows its text in a snackbar and the form stays on top instead of moving
        // on to the thanks screen.
        assertEquals(message, submit(R.id.btn_submit));
        assertTrue(screen() instanceof AskSolratorSubmissionFormFragment);
    }

    @Test
    public void askFormFromTheDrawerPostsEveryFieldAndThanks() throws Exception {
        drawerItem(R.id.li_item5);
        assertTrue(screen() instanceof AskSolratorSubmissionFormFragment);
        fillAskForm("ann@example.com");
        // A message of this run only, so an earlier run's record can't pass for it.
        String message = "Which primer for job " + System.currentTimeMillis() + "?";
        type(R.id.et_message, message);
        pickCountry("India");
        assertEquals("India", text(R.id.sp_country));

        click(R.id.btn_submit);
        // The test waits for the thanks screen before reading the store; lastSaved takes the
        // newest record saved under the ask path.
        waitUntil(() -> screen() instanceof ThanksFragment);
        JSONObject saved = Backend.lastSaved("api/Cases/AskSolratorNEW");
        assertEquals("Ann Lee", saved.getString("Name"));
        assertEquals("ann@example.com", saved.getString("Email"));
        assertEquals("0123 456", saved.getString("Phone"));
        assertEquals("India", saved.getString("Country"));
        // The form's organisation goes out under the key Organization, and the ask carries the
        // CaseType askSolrator.
        assertEquals("Lee Build", saved.getString("Organization"));
        assertEquals(message, saved.getString("Message"));
        assertEquals("askSolrator", saved.getString("CaseType"));
    }

    @Test
    public void askFormNamesTheFirstMissingOrBadField() throws Exception {
        drawerItem(R.id.li_item5);
        // Each submit names only the first failing check, in this order: name, email, email form,
        // phone, country, organisation, message.
        expectMessage("Enter name");
        fillAskForm("ann@example");
        type(R.id.et_email, "");
        expectMessage("Enter email");
        type(R.id.et_email, "ann@example");
        // ann@example has no domain ending and is expected to be rejected as an invalid address.
        expectMessage("Enter Valid Email");
        type(R.id.et_email, "ann@example.com");
        type(R.id.et_phone, " ");
        // A phone of a single space is expected to count as missing.
        expectMessage("Enter phone");
        type(R.id.et_phone, "0123 456");
        expectMessage("Choose country");
        // Qatar is picked so the country check passes before organisation is blanked.
        pickCountry("Qatar");
        type(R.id.et_organisation, "");
        expectMessage("Enter organisation");
        type(R.id.et_organisation, "Lee Build");
        type(R.id.et_message, "");
        expectMessage("Enter message");
    }

    /** Opens the United Kingdom's offices on the map and returns the map once it is ready. */
    private GoogleMap ukMap() throws Exception {
        drawerItem(R.id.li_item6);
        assertTrue(screen() instanceof SelectBranchLocationFragment);
        GridView grid = view(R.id.gv);
        // Tile 0 must read exactly United Kingdom, because the tap below relies on that position.
        assertEquals("United Kingdom\n", texts(grid.getAdapter().getView(0, null, grid)));
        tapItem(R.id.gv, 0);
        waitUntil(() -> screen() instanceof MapFragment);
        SupportMapFragment mapFragment = (SupportMapFragment) screen().getChildFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync hands the map to a callback, so the map is caught in a one-slot array the
        // lambda can write, and the test waits until it is filled.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void branchFinderShowsTheCountrysOfficesAndTheTappedOne() throws Exception {
        GoogleMap map = ukMap();
        // Before any tap, the first office, London, is shown and the camera centres on its
        // coordinates; marker 1 sits at Manchester's latitude.
        assertTrue(screenTexts().startsWith("Find a branch\nMap\nLondon Office\n1 River Street, London\n"));
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals(51.5074, map.getCameraPosition().target.latitude, 0);
        assertEquals(-0.1278, map.getCameraPosition().target.longitude, 0);
        assertEquals(53.4808, markers.get(1).getPosition().latitude, 0);

        // Tapping marker 1 swaps the shown office for Manchester's, and no London text is left on
        // the screen.
        assertTrue(map.performMarkerClick(markers.get(1)));
        assertTrue(screenTexts().contains("Manchester Office\n2 Mill Lane, Manchester\n+44 161 496 0000\n"));
        assertFalse(screenTexts().contains("London"));
    }

    @Test
    public void askFromTheMapHasItsCountryAndAskFromTheDrawerHasNone() throws Exception {
        ukMap();
        click(R.id.tv_ask_solrator);
        assertTrue(screen() instanceof AskSolratorSubmissionFormFragment);
        // The map's ask link fills in the country of the map being shown.
        assertEquals("United Kingdom", text(R.id.sp_country));

        drawerItem(R.id.li_item5);
        // Opened again from the drawer, the form starts with no country, even right after one that
        // had a country.
        assertEquals("Select Country", text(R.id.sp_country));
    }
}
