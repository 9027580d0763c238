package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: it is built as the app builds it and sent nowhere.
 */
public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String device) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
