// Stand-in for the host server and for Bukkit's Server (see README).
package org.bukkit

import java.io.File
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

class World(val name: String)

class Player(name: String, val world: World) : CommandSender("$name: ")

class PluginManager {
    val handlers = mutableListOf<(Any) -> Unit>()

    fun registerEvents(listener: Listener, plugin: JavaPlugin) {
        // Only public methods are scanned, and priority and ignoreCancelled are not handled,
        // unlike Bukkit, which also scans declared methods.
        for (method in listener.javaClass.methods) if (method.isAnnotationPresent(EventHandler::class.java))
            handlers += { if (method.parameterTypes[0].isInstance(it)) method.invoke(listener, it) }
    }
}

class Server(plugins: File) {
    val pluginManager = PluginManager()
    private val description = Yaml().load<Map<*, *>>(javaClass.getResourceAsStream("/plugin.yml"))
    private val plugin = Class.forName("${description["main"]}").getConstructor().newInstance() as JavaPlugin

    init {
        plugin.server = this
        plugin.dataFolder = File(plugins, "${description["name"]}")
        plugin.onEnable()
    }

    fun type(line: String) {
        val (name, world, message) = Regex("(\\S+)@(\\S+) (/.*)").matchEntire(line)?.destructured
            ?: return dispatch(CommandSender(), line)
        val event = PlayerCommandPreprocessEvent(Player(name, World(world)), message)
        pluginManager.handlers.forEach { it(event) }
        if (!event.isCancelled) dispatch(event.player, event.message.substring(1))
    }

    private fun dispatch(sender: CommandSender, line: String) {
        val args = line.trimEnd(' ').split(" ")
        // Command names must match exactly, whereas Bukkit ignores case and also matches aliases.
        if (args[0] !in description["commands"] as Map<*, *>) return sender.sendMessage("Unknown command.")
        plugin.onCommand(sender, Command(args[0]), args[0], args.drop(1).toTypedArray())
    }
}

fun main() {
    val server = Server(File("plugins"))
    generateSequence(::readLine).forEach(server::type)
}
