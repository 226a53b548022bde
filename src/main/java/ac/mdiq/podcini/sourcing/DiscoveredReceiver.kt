/*
 * Holds a receiver's IP, port, name and UID; lastSeen takes nowInMillis() when the object is
 * built.
 */
package ac.mdiq.podcini.sourcing

import ac.mdiq.podcini.shared.nowInMillis

data class DiscoveredReceiver(val ip: String, val port: Int, val name: String, val uid: String, val lastSeen: Long = nowInMillis())
