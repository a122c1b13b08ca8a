// Stand-in for the Facebook Audience Network SDK's Ad (an ad service is not rebuilt here): the type every ad object has.
package com.facebook.ads;

public interface Ad {
}
