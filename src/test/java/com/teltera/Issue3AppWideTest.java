/*
 * Robolectric tests of app-wide screens opened from the launcher: the privacy policy link, the
 * store links of other apps, the promotion code on the ad-free screen and the ad consent dialog.
 * offline removes the active network, adsVisible reads the stored ads flag, and assertOpens takes
 * the next started intent and checks that it views one URL. The promotion code tests start a
 * background check and poll with Screens.waitFor until its dialog closes or its toast appears.
 */
package com.teltera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.teltera._urls.Urls;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.AppsActivity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;

import hu.teltera.szentbiblia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 3: the privacy-policy link, the other apps, the ad-free promotion code and the ad consent
 * form, each from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue3AppWideTest {

    /**
     * With no active network info the app must treat itself as offline; the setting lasts for the
     * rest of the test.
     */
    private static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private static boolean adsVisible() {
        // The default true means a missing key counts as ads shown; only a stored false turns them
        // off.
        return RuntimeEnvironment.getApplication().getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE)
                .getBoolean("visible", true);
    }

    private static void assertOpens(Activity from, String url) {
        // Taking the intent removes it from the queue, so each call checks one new start; if
        // nothing was started, the null intent fails the next line with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void privacyPolicyOpensInTheBrowserOnlineAndToastsOffline() {
        SettingsActivity settings = Screens.openEntry(Screens.launcher(), R.string.category_settings, SettingsActivity.class);
        settings.findViewById(R.id.policy).performClick();
        assertOpens(settings, "https://app-policy.example/android_game/policy/global_hu.html");

        offline();
        settings.findViewById(R.id.policy).performClick();
        // Offline, the same tap must start nothing and show the no_internet toast instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachOtherAppOpensItsStorePage() {
        AppsActivity apps = Screens.openEntry(Screens.launcher(), R.string.category_apps, AppsActivity.class);
        // Each pair is the label shown on a tile and the package name expected in its store URL.
        String[][] tiles = {{"Bibliakvíz", "us.teltera.bibletrivia"}, {"Bibliai szókereső", "us.teltera.biblewordsearch"},
                {"Találd ki a szót", "com.biblequiz.bibletrivia"}, {"Igaz vagy hamis", "us.teltera.trueorfalse"}};
        for (String[] tile : tiles) {
            ((View) Screens.findText(apps.findViewById(R.id.RL_main), tile[0]).getParent()).performClick();
            assertOpens(apps, "market://details?id=" + tile[1]);
        }
    }

    @Test
    public void otherAppsOfflineShowTheNoInternetToast() {
        AppsActivity apps = Screens.openEntry(Screens.launcher(), R.string.category_apps, AppsActivity.class);
        offline();
        apps.findViewById(R.id.LL_wordsearch).performClick();
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals(apps.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    /** Types the code on the ad-free screen and taps the button. */
    private static void redeem(AdFreeActivity adFree, String code) {
        ((EditText) adFree.findViewById(R.id.edittext_promotion_code)).setText(code);
        Screens.tapText(adFree.findViewById(R.id.RL_adfree_main), adFree.getString(R.string.promotion_code_send));
    }

    @Test
    public void promotionCodeTypedIsRefused() throws Exception {
        AdFreeActivity adFree = Screens.openEntry(Screens.launcher(), R.string.category_adfree, AdFreeActivity.class);
        redeem(adFree, "KARACSONY2024");
        // The loading dialog must show at once, before the check has answered.
        final Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        // The lambda reads loader, which is why loader is final; waitFor returns once the dialog
        // has closed.
        Screens.waitFor(() -> !loader.isShowing());

        assertEquals(adFree.getString(R.string.promotion_code_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(adsVisible());
        assertEquals(View.VISIBLE, adFree.findViewById(R.id.scrollview_adfree_content).getVisibility());
        // A refused code leaves the offer shown and the thanks hidden.
        assertEquals(View.GONE, adFree.findViewById(R.id.tv_thanks_for_purchase).getVisibility());
    }

    @Test
    public void promotionCodeWithSpacesAndAccentsIsSentAndRefusedAndOfflineNotSent() throws Exception {
        AdFreeActivity adFree = Screens.openEntry(Screens.launcher(), R.string.category_adfree, AdFreeActivity.class);
        // Leading and trailing spaces, accents, a slash and a question mark must still reach the
        // check and come back as refused, not break the request.
        redeem(adFree, " Árvíztűrő tükör/2024? ");
        Screens.waitFor(() -> adFree.getString(R.string.promotion_code_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(adsVisible());

        // Clearing the toasts makes the next assertion see only what the offline attempt shows.
        ShadowToast.reset();
        offline();
        // Comparing the dialog count before and after proves that no loading dialog opens while
        // offline.
        int dialogs = ShadowDialog.getShownDialogs().size();
        redeem(adFree, "KARACSONY2024");
        assertEquals(adFree.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(adsVisible());
    }

    @Test
    public void aCodeCheckThatFailsLeavesTheAdsOn() throws Exception {
        AdFreeActivity adFree = Screens.openEntry(Screens.launcher(), R.string.category_adfree, AdFreeActivity.class);
        // Nothing listens on port 1 of this machine, so the request fails and gives no answer.
        new Urls.AsyncGET().execute("http://127.0.0.1:1/android_game/services_v10_utf.php?m=get_pcode&code=X&ok");
        // A failed request must end in the unknown_error2 toast, with the ads flag untouched and
        // no thanks shown.
        Screens.waitFor(() -> adFree.getString(R.string.unknown_error2).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(adsVisible());
        assertEquals(View.GONE, adFree.findViewById(R.id.tv_thanks_for_purchase).getVisibility());
    }

    @Test
    public void consentFormShowsOnFirstStart() {
        Screens.launcher();
        // On a first start nothing is stored, so the launcher must show the consent dialog at
        // once.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        assertEquals("Hirdetések", shadowOf(consent).getTitle().toString());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal posted by the click before isShowing is read.
        Screens.idle();
        assertFalse(consent.isShowing());
    }

    @Test
    public void withAdsAlreadyOffNoConsentFormAndAdFreeShowsOnlyTheThanks() {
        // commit writes synchronously, so the launcher started next reads ads as off.
        RuntimeEnvironment.getApplication().getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE)
                .edit().putBoolean("visible", false).commit();
        Category_Activity launcher = Screens.launcher();
        // Robolectric clears its dialog records between tests, so null here means this launcher
        // showed no consent dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AdFreeActivity adFree = Screens.openEntry(launcher, R.string.category_adfree, AdFreeActivity.class);
        assertEquals(View.GONE, adFree.findViewById(R.id.scrollview_adfree_content).getVisibility());
        assertEquals(View.VISIBLE, adFree.findViewById(R.id.tv_thanks_for_purchase).getVisibility());
    }
}
