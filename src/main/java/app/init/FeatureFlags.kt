package app.init

/**
 * Start-up switch read by App.onCreate: when enabled, the network, refresh and load-status set-up
 * is skipped (and every request then fails), so it stays off.
 */
object FeatureFlags {
    val enabled: Boolean = false
}
