// Stand-in for Google's ad consent library (an ad service: not rebuilt, not served here). It
// loads without network, then shows a plain dialog with the two ad options and the policy
// address, and reports each step to the listener.
package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Activity activity;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalized, nonPersonalized;

    private ConsentForm(Builder builder) {
        activity = builder.activity;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalized = builder.personalized;
        nonPersonalized = builder.nonPersonalized;
    }

    /**
     * Loads nothing: this stub only posts the result to the main thread, whereas the library
     * fetches its consent form as a web page.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (privacyUrl == null) {
                    listener.onConsentFormError("No privacy policy URL");
                } else {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("Hirdetések")
                .setMessage("Adatvédelmi tájékoztató: " + privacyUrl)
                .setCancelable(false);
        if (personalized) {
            dialog.setPositiveButton("Személyre szabott", close(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalized) {
            dialog.setNegativeButton("Nem személyre szabott", close(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener close(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Always reports false for the ad-free flag, because this stub offers no ad-free
                // option, which the library does offer.
                listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final Activity activity;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized;

        public Builder(Activity activity, URL privacyUrl) {
            this.activity = activity;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
