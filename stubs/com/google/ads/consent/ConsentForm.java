// Stand-in for the Consent SDK's consent form: once loaded, it shows a dialog with a button for each enabled option
// and hands the choice to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Only sets a flag and calls no listener, unlike the Consent SDK, which loads the form
     * asynchronously and reports onConsentFormLoaded or onConsentFormError.
     */
    public void load() {
        loaded = true;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context).setCancelable(false)
                .setMessage("Privacy policy: " + builder.privacyUrl);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", (d, which) -> close(ConsentStatus.PERSONALIZED, false));
        }
        if (builder.nonPersonalized) {
            dialog.setNeutralButton("Non-personalized ads", (d, which) -> close(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (builder.adFree) {
            dialog.setNegativeButton("Ad-free", (d, which) -> close(ConsentStatus.UNKNOWN, true));
        }
        dialog.show();
    }

    private void close(ConsentStatus status, boolean userPrefersAdFree) {
        if (builder.listener != null) {
            builder.listener.onConsentFormClosed(status, userPrefersAdFree);
        }
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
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

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
