// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd (an ad service is not rebuilt here): only its type is used.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
