/*
 * Shows a full-screen splash ad in the ad_container layout and reports the request, load, show and
 * click events with StatsReporter. The screen closes when the ad is clicked, closed or fails, on
 * back press, or when it has not loaded within 3 seconds. The handler's delayed callback is the
 * shared state: loadAd arms it, and onAdLoaded disarms it so a ready ad stays on screen. Each
 * display also increments the show count kept in SettingsStore.
 */
package com.torsavio.security.clean.ui.gt

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import com.torsavio.security.clean.R
import com.taurusx.ads.core.api.ad.SplashAd
import com.taurusx.ads.core.api.listener.AdError
import com.taurusx.ads.core.api.listener.AdListener
import unnamed.LogUtils
import unnamed.SettingsStore
import unnamed.StatsReporter

class OGA : Activity() {

    private val TAG = "OGA"
    private var startTime: Long = 0
    /**
     * Handler() binds to the looper of the thread creating the activity, so the timeout runs on
     * the main thread.
     */
    private val handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        startTime = 0
        loadAd()
    }

    private fun loadAd() {
        val container: LinearLayout = findViewById(R.id.ad_container)
        val splashAd = SplashAd(this)
        splashAd.setAdUnitId("YOUR_AD_UNIT_ID")
        splashAd.setContainer(container)
        splashAd.setAdListener(object : AdListener {
            override fun onAdLoaded() {
                // Stops the 3-second timeout so it cannot close the screen while the loaded ad is
                // shown.
                cancelTimeout()
                // Whole seconds since the request, by integer division. For example, 2700 ms gives
                // "2".
                val time = (System.currentTimeMillis() - startTime) / 1000
                StatsReporter.logEvent(getApplicationContext(), "gt_load", time.toString(), null)
            }

            override fun onAdClicked() {
                StatsReporter.logEvent(getApplicationContext(), "gt_click")
                finish()
            }

            override fun onAdClosed() {
                finish()
            }

            override fun onAdFailedToLoad(error: AdError?) {
                finish()
            }

            override fun onAdShown() {
                StatsReporter.logEvent(getApplicationContext(), "gt_show")
                var settingsStore = SettingsStore.getInstance()
                settingsStore.updateGtShowState()
                // The count is read and written back plus one, with no other guard.
                settingsStore.setGtShowCount(settingsStore.getGtShowCount() + 1)
            }
        })
        splashAd.loadAd()
        // The load time is measured from here, after loadAd() has been called.
        startTime = System.currentTimeMillis()
        StatsReporter.logEvent(this, "gt_request")
        scheduleTimeout()
    }

    // Finish the screen if the ad has not loaded within 3 seconds
    private fun scheduleTimeout() {
        LogUtils.d(TAG, "set time out state")
        if (handler != null) {
            handler.postDelayed(Runnable {
                cancelTimeout()
                // Skips a second finish() when an ad callback has already closed the screen.
                if (!isFinishing) {
                    LogUtils.d(TAG, "time out finish")
                    finish()
                }
            }, 3000)
        }
    }

    private fun cancelTimeout() {
        LogUtils.d(TAG, "remote state")
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, not just
            // the timeout runnable.
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onBackPressed() {
        finish()
    }
}
