// Stand-in for Google's ad consent library (an ad service: not rebuilt, not served here): the
// choices the consent form reports.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
