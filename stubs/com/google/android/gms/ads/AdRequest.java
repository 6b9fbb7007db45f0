// Stand-in for the Google Mobile Ads SDK's AdRequest (the ad service is not rebuilt here):
// only the builder calls that StartActivity makes.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The device id is ignored here; the SDK keeps it to serve test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
