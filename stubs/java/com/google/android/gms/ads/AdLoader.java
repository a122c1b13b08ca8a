// Stand-in for the Google Mobile Ads SDK's AdLoader (an ad service is not rebuilt here): only its type is used.
package com.google.android.gms.ads;

public class AdLoader {
}
