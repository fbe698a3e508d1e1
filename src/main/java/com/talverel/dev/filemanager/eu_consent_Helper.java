package com.talverel.dev.filemanager;

public class eu_consent_Helper {

    /**
     * Holds the interstitial ad unit id in a mutable public static field.
     */
    public static String admob_interstial_ad_id = "ca-app-pub-0000000000000000/0000000000";
}
