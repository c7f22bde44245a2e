// Stand-in for the AdMob mediation adapter: only the class that ad request extras are added for.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
