// Stand-in for the Consent SDK's form listener.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /**
     * The Consent SDK listener also has loaded, opened and error callbacks.
     */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
