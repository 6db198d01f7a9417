/*
 * Holds one start-up switch that is fixed at build time, since it is a val.
 */
package app.init

/**
 * Start-up switch read by App.onCreate: when set, the network, refresh and load-status set-up
 * is skipped (and every request then fails), so it stays off.
 */
object FeatureFlags {
    val skipSetUp: Boolean = false
}
