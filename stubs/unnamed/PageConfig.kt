// Stand-in for the analytics service's page ids (built-in defaults).
package unnamed

object PageConfig {
    val coolPageId: String = "cool"
}
