/*
 * Builds a consent form that points at a policy page and shows it once the form reports it has
 * loaded; load errors are logged under the tag "Consent". The static field carries the built form
 * from showConsentForm into the listener, whose loaded callback calls show on it.
 */
package com.teltera.data;

import android.app.Activity;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class Consent {

    /**
     * Holds the most recently built form so the loaded callback can reach it; each call to
     * showConsentForm replaces it.
     */
    private static ConsentForm form;

    public static void showConsentForm(Activity activity){
        URL url = null;
        try {
            url = new URL("http://policy-host.example/android_game/policy/bibletrivia.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form is assigned before load is called below, so the field is already set when the
        // loaded callback runs; both personalized and non-personalized choices are offered.
        form = new ConsentForm.Builder(activity, url).withListener(new ConsentFormListener() {

            @Override
            public void onConsentFormLoaded() {
                form.show();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.d("Consent",errorDescription);
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
            }

            @Override
            public void onConsentFormClosed(
                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Consent form was closed.
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        form.load();
    }
}
