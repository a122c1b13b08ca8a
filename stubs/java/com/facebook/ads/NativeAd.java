// Stand-in for the Facebook Audience Network SDK's NativeAd (an ad service is not rebuilt here): only its type is used.
package com.facebook.ads;

public class NativeAd {
}
