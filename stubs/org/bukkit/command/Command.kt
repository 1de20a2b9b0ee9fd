// Stand-in for the Bukkit API.
package org.bukkit.command

open class CommandSender(private val prefix: String = "") {
    /**
     * Prints to stdout here; Bukkit delivers it to the sender.
     */
    fun sendMessage(message: String) = println(prefix + message)
}

class Command(val name: String)
