// Stand-in for the ad SDK's splash ad (an outside ad service): it never has an ad to show, and
// reports that to its listener on the main thread, as a service with nothing to give would.
package com.taurusx.ads.core.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.taurusx.ads.core.api.listener.AdError;
import com.taurusx.ads.core.api.listener.AdListener;

public class SplashAd {
    private String adUnitId;
    private AdListener listener;

    public SplashAd(Activity activity) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setContainer(ViewGroup container) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new AdError("no fill for " + adUnitId));
            }
        });
    }
}
