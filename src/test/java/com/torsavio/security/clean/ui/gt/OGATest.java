package com.torsavio.security.clean.ui.gt;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OGATest {

    @Test
    public void requestsTheSplashAdLogsItAndFinishesOnTheFailure() {
        ShadowLog.clear();
        OGA activity = Robolectric.buildActivity(OGA.class).setup().get();
        assertTrue(ShadowLog.getLogsForTag("StatsReporter").stream().anyMatch(l -> l.msg.equals("gt_request")));
        assertTrue(ShadowLog.getLogsForTag("OGA").stream().anyMatch(l -> l.msg.equals("set time out state")));
        // setup() ran the posted failure; the clock has not moved, so the 3 s timeout did not do it
        assertTrue(activity.isFinishing());
    }
}
