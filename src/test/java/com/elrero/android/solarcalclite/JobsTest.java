/*
 * Tests the app's three screens (sun hours, device entry and results) by driving their real views
 * under Robolectric and reading the intent each one starts. The helpers chain the screens:
 * sunHours feeds MainMenu, whose Calculate press feeds Results, so each test starts from freshly
 * built activities. Expected totals follow watts times quantity times hours summed over entries,
 * with the panel figure being that total divided by the 5 sun hours.
 */
package com.elrero.android.solarcalclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives the three screens as the app joins them: each screen opens the next with its intent. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Shared application context used to resolve expected strings and to reach the location and
     * permission shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The view must be an EditText, otherwise the cast throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Robolectric hands back the next queued started intent and removes it from the queue, or null
     * when the activity started nothing.
     */
    private static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void entry(Activity m, String name, String watts, String qty, String hrs) {
        type(m, R.id.et_dvcname, name);
        type(m, R.id.et_dvcwtts, watts);
        type(m, R.id.et_dvcqty, qty);
        type(m, R.id.et_dvchrs, hrs);
    }

    /**
     * Returns the intent Sun_Exposure starts, or null when it rejects the typed hours.
     */
    private Intent sunHours(String hours) {
        Sun_Exposure s = Robolectric.buildActivity(Sun_Exposure.class).setup().get();
        type(s, R.id.txt_sun_hrs, hours);
        click(s, R.id.btn_sun);
        return nextStarted(s);
    }

    private ActivityController<MainMenu> mainMenu() {
        // MainMenu is built from the real intent of a 5-hour sun entry, so its panel size divides
        // by 5.
        return Robolectric.buildActivity(MainMenu.class, sunHours("5")).setup();
    }

    /** MainMenu with lamp 60 W x 2 x 5 h stored and tv 100 W x 1 x 3 h typed, then Calculate. */
    private Intent calculate(MainMenu m) {
        entry(m, "lamp", "60", "2", "5");
        click(m, R.id.btn_nextItem);
        entry(m, "tv", "100", "1", "3");
        click(m, R.id.btn_calc);
        return nextStarted(m);
    }

    private ActivityController<Results> results() {
        // Chains all three screens, so Results receives the 900 Wh and 180 W computed by
        // calculate.
        return Robolectric.buildActivity(Results.class, calculate(mainMenu().get())).setup();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sunHoursOpenMainMenuOnlyWhenFromOneToTwentyFour() {
        Intent next = sunHours("5");
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getExtras().getInt("hr"));

        // Empty input and out-of-range input each raise their own toast, and neither starts the
        // next screen.
        assertNull(sunHours(""));
        assertEquals(app.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        // 0 and 25 are both rejected, so the accepted range is 1 through 24.
        for (String wrong : new String[] {"25", "0"}) {
            assertNull(sunHours(wrong));
            assertEquals(app.getString(R.string.not_valid_value), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nextStoresEntriesAndTheSixthPressOpensResults() {
        MainMenu m = mainMenu().get();
        entry(m, "lamp", "60", "2", "5");
        click(m, R.id.btn_nextItem);
        assertEquals("lamp", m.name[0]);
        assertEquals(Integer.valueOf(60), m.watt[0]);
        // Quantity is not checked here.
        assertEquals(Integer.valueOf(5), m.hrs[0]);
        // The fields are cleared after storing, ready for the next device.
        assertEquals("", text(m, R.id.et_dvcname));
        assertEquals(app.getString(R.string.notf_next_dvc), ShadowToast.getTextOfLatestToast());

        for (int i = 1; i < 5; i++) {
            // Presses two to five store empty fields, which become "NoName" and 0 W.
            click(m, R.id.btn_nextItem);
        }
        assertEquals("NoName", m.name[4]);
        assertEquals(Integer.valueOf(0), m.watt[4]);
        // Five stored entries still keep MainMenu open.
        assertNull(nextStarted(m));

        // The sixth press hides the entry views and goes straight to Results.
        click(m, R.id.btn_nextItem);
        assertEquals(View.INVISIBLE, m.findViewById(R.id.btn_nextItem).getVisibility());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.et_dvchrs).getVisibility());
        Intent results = nextStarted(m);
        assertEquals(Results.class.getName(), results.getComponent().getClassName());
        // Only the lamp counts: 60 x 2 x 5 = 600 Wh, and 600 / 5 sun hours = 120 W.
        assertEquals(600, results.getExtras().getInt("watts"));
        assertEquals(120, results.getExtras().getInt("slr_pnl"));
    }

    @Test
    public void calculateSendsWattHoursAndPanelToResults() {
        Intent results = calculate(mainMenu().get());
        assertEquals(Results.class.getName(), results.getComponent().getClassName());
        // Lamp 600 plus tv 100 x 1 x 3 = 300 gives 900 Wh, and 900 / 5 = 180 W.
        assertEquals(900, results.getExtras().getInt("watts"));
        assertEquals(180, results.getExtras().getInt("slr_pnl"));
    }

    @Test
    public void backRefillsThePreviousEntryThenLeaves() {
        MainMenu m = mainMenu().get();
        entry(m, "lamp", "60", "2", "5");
        click(m, R.id.btn_nextItem);

        // The first back press brings the stored lamp entry back into the fields instead of
        // closing the screen.
        m.onBackPressed();
        assertEquals("lamp", text(m, R.id.et_dvcname));
        assertEquals("60", text(m, R.id.et_dvcwtts));
        assertEquals("5", text(m, R.id.et_dvchrs));
        assertFalse(m.isFinishing());

        // With nothing left to refill, back finishes the activity.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void afterResultsANewCalculationGivesItsOwnTotalAndBackLeaves() {
        ActivityController<MainMenu> c = mainMenu();
        MainMenu m = c.get();
        calculate(m);
        // Simulates coming back to MainMenu from Results.
        c.pause().stop().restart().start().resume();

        entry(m, "fan", "50", "1", "2");
        click(m, R.id.btn_calc);
        // Only the fan counts (50 x 1 x 2 = 100), so returning from Results drops the earlier lamp
        // and tv entries.
        assertEquals(100, nextStarted(m).getExtras().getInt("watts"));

        c.pause().stop().restart().start().resume();
        // Back leaves at once, showing no stored entry remains to refill.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void adLocationIsTheLastKnownNetworkFixOnlyWithPermission() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.4);
        fix.setLongitude(-3.7);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // Without location permission neither screen picks up the fix.
        assertNull(mainMenu().get().locationUpdated);
        assertNull(results().get().locationUpdated);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Once coarse location is granted, both screens hold the very Location object set as the
        // network provider's last fix.
        assertSame(fix, mainMenu().get().locationUpdated);
        assertSame(fix, results().get().locationUpdated);
    }

    @Test
    public void resultsShowWattHoursPanelAndBattery() {
        Results r = results().get();
        assertEquals("900", text(r, R.id.result));
        assertEquals("180 " + app.getString(R.string.reswatts), text(r, R.id.panel));
        // 900 Wh / 12 V = 75 A.
        assertEquals("75 " + app.getString(R.string.amp) + " - 12v", text(r, R.id.battery));
        // The upgrade button stays hidden on a first visit.
        assertEquals(View.GONE, r.findViewById(R.id.btn_SCP).getVisibility());
    }

    @Test
    public void rateOpensTheRateAddressAndSwapsToUpgradeNextVisit() {
        Results r = results().get();
        click(r, R.id.btn_rate);
        Intent web = nextStarted(r);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(r.url), web.getData());

        // A fresh Results shows the upgrade note and button instead of the rate prompt, so the
        // rate press is remembered beyond the activity that saw it.
        Results again = results().get();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_rate).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rateText).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.plusNoteText).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_SCP).getVisibility());
    }

    @Test
    public void shareOpensTheChooserAndSwapsToUpgradeNextVisit() {
        Results r = results().get();
        // btn_back is the share button on this screen.
        click(r, R.id.btn_back);
        Intent chooser = nextStarted(r);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.btn_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.msg_share), share.getStringExtra(Intent.EXTRA_TEXT));

        // As with rating, sharing once hides the share prompt on the next Results.
        Results again = results().get();
        assertEquals(View.GONE, again.findViewById(R.id.btn_back).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.shareText).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.plusNoteText).getVisibility());

        // The upgrade button opens url_Plus in a viewer.
        click(again, R.id.btn_SCP);
        Intent web = nextStarted(again);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(again.url_Plus), web.getData());
    }

    @Test
    public void backShowsTheReadyInterstitialRequestsTheNextAndFinishes() {
        Results r = results().get();
        // The interstitial is loaded during setup.
        assertTrue(r.mInterstitialAd.isLoaded());
        r.onBackPressed();
        // Back shows the ad, and closing it triggers a new load, so a ready ad is expected again
        // after the activity finishes.
        assertTrue(r.mInterstitialAd.isLoaded());
        assertTrue(r.isFinishing());
    }
}
