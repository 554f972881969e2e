// Stand-in for the ad service's AdListener: only the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a full-screen ad has been closed. */
    public void onAdClosed() {
    }
}
