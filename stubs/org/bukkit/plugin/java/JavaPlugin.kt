// Stand-in for the Bukkit API.
package org.bukkit.plugin.java

import java.io.File
import java.util.logging.Logger
import org.bukkit.Server
import org.bukkit.command.Command
import org.bukkit.command.CommandSender

open class JavaPlugin {
    val logger: Logger = Logger.getLogger(javaClass.name)
    /**
     * These can be set here but are read-only getters in Bukkit.
     */
    lateinit var server: Server
    lateinit var dataFolder: File

    open fun onEnable() {}

    open fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>) = false
}
