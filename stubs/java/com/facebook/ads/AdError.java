// Stand-in for the Facebook Audience Network SDK's AdError (an ad service is not rebuilt here): the error handed to onError.
package com.facebook.ads;

public class AdError {
}
