// Stand-in for the AdMob mediation adapter class; callers only pass it as the Class key of an
// AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
