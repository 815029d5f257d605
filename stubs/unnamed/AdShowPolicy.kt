// Stand-in for the ad service's show policy: an ad is asked for when a random roll falls under the
// given percentage.
package unnamed

import kotlin.random.Random

object AdShowPolicy {
    fun shouldShow(percent: Int): Boolean = Random.nextInt(100) < percent
}
