// Stand-in for the ad SDK's load error (an outside ad service).
package com.taurusx.ads.core.api.listener;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
