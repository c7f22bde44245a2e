// Stand-in for Google Mobile Ads' ad request: it carries the network extras and the adapter they were added for.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    final Class<?> adapterClass;
    final Bundle extras;

    private AdRequest(Builder builder) {
        adapterClass = builder.adapterClass;
        extras = builder.extras;
    }

    @Override
    public String toString() {
        return String.valueOf(extras);
    }

    public static class Builder {
        private Class<?> adapterClass;
        private Bundle extras = new Bundle();

        /**
         * Unlike Google Mobile Ads, keeps only the last adapter's extras.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.adapterClass = adapterClass;
            this.extras = extras;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
