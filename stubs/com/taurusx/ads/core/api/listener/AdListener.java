// Stand-in for the ad SDK's listener interface (an outside ad service).
package com.taurusx.ads.core.api.listener;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdClosed();

    void onAdShown();

    void onAdClicked();
}
