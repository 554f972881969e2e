// Stand-in for the ad service's AdRequest: no ads are fetched; only the members the app calls.
package com.google.android.gms.ads;

import android.location.Location;

/** A request for an ad, optionally aimed by the user's location. */
public class AdRequest {

    private final Location location;

    private AdRequest(Location location) {
        this.location = location;
    }

    public static class Builder {

        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(location);
        }
    }
}
