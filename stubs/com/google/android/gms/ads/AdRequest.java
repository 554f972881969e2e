// Stand-in for the ad service's AdRequest: no ads are fetched; only the members the app calls.
package com.google.android.gms.ads;

import android.location.Location;

/** A request for an ad; the stand-in fetches none, so the location it is given goes unused. */
public class AdRequest {

    public static class Builder {

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
