// Stand-in for Facebook Audience Network 5.8: Ad, the ad that a listener's callbacks name.
package com.facebook.ads;

public interface Ad {
}
