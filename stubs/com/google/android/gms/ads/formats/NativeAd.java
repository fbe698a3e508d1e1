// Stand-in for Google Mobile Ads' NativeAd base type. The ad stand-ins never create one.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
