// Stand-in for the Bukkit API.
package org.bukkit.event.player

import org.bukkit.Player

/**
 * message is read-only here; Bukkit allows setMessage.
 */
class PlayerCommandPreprocessEvent(val player: Player, val message: String, var isCancelled: Boolean = false)
