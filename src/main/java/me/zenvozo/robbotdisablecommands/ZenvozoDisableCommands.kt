/*
 * Keeps lists of blocked command names per world in a YAML file in the plugin's data folder, and
 * cancels player commands that match. onEnable registers the listener and then loads or creates
 * that file. onCommand edits the in-memory lists and writes the file after each change. The
 * preprocess handler reads the same config for every player command.
 */
package me.zenvozo.robbotdisablecommands

import java.io.File

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent
import org.bukkit.plugin.java.JavaPlugin

class ZenvozoDisableCommands : JavaPlugin(), Listener {

    /**
     * Maps a lowercase world name, or the key "all", to a list of lowercase command names without
     * the leading slash.
     */
    private lateinit var config: YamlConfiguration
    private lateinit var configFile: File

    override fun onEnable() {
        logger.info("[Zenvozo] DisableCommands loaded!")
        server.pluginManager.registerEvents(this, this)
        loadConfig()
    }

    private fun loadConfig() {
        if (!dataFolder.exists()) dataFolder.mkdirs()
        configFile = File(dataFolder, "rbdisablecommandslist.yml")
        // A missing file is created and saved empty, so later saves and reloads find it.
        if (!configFile.exists()) {
            configFile.createNewFile()
            config = YamlConfiguration()
            config.save(configFile)
        } else {
            config = YamlConfiguration.loadConfiguration(configFile)
        }
    }

    private fun saveConfigFile() {
        config.save(configFile)
    }

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // Arguments past the third are ignored.
        if (args.size < 3) {
            sender.sendMessage("§cUsage: /rb disablecommand \"command\" \"world\" OR /rb enablecommand \"command\" \"world\"")
            return true
        }

        val action = args[0].lowercase()
        // Quotes are stripped and text lowercased, so "\"Spawn\"" is stored as spawn.
        val cmd = args[1].replace("\"", "").lowercase()
        val world = args[2].replace("\"", "").lowercase()

        if (action == "disablecommand") {
            // getStringList gives an empty list for an absent key, so the first disable creates
            // the world's key.
            val worldList = config.getStringList(world)
            if (!worldList.contains(cmd)) {
                worldList.add(cmd)
                config.set(world, worldList)
                saveConfigFile()
                sender.sendMessage("§c [Zenvozo] Disabled command '/$cmd' in world '$world'")
            } else {
                sender.sendMessage("§eCommand '/$cmd' already disabled in world '$world'")
            }
        } else if (action == "enablecommand") {
            // Special case: enable "all" means remove from all lists
            if (world == "all") {
                var removedAtLeastOnce = false
                // Every key is scanned, including the "all" key itself.
                for (key in config.getKeys(false)) {
                    val list = config.getStringList(key)
                    if (list.contains(cmd)) {
                        list.remove(cmd)
                        // Emptied lists are removed so no blank world keys stay in the file.
                        if (list.isEmpty()) config.set(key, null) else config.set(key, list)
                        removedAtLeastOnce = true
                    }
                }
                // The file is written only when at least one list changed.
                if (removedAtLeastOnce) {
                    saveConfigFile()
                    sender.sendMessage("§a[Zenvozo] Enabled command '/$cmd' in all worlds (removed from every world)")
                } else {
                    sender.sendMessage("§eCommand '/$cmd' was not disabled in any world")
                }
            } else {
                // Normal specific world removal
                val worldList = config.getStringList(world)
                if (worldList.contains(cmd)) {
                    worldList.remove(cmd)
                    if (worldList.isEmpty()) config.set(world, null) else config.set(world, worldList)
                    saveConfigFile()
                    sender.sendMessage("§aEnabled command '/$cmd' in world '$world'")
                } else {
                    sender.sendMessage("§eCommand '/$cmd' was not disabled in world '$world'")
                }
            }
        } else {
            sender.sendMessage("§cUnknown action: use disablecommand or enablecommand.")
        }
        return true
    }

    @EventHandler
    fun onCommandPreprocess(event: PlayerCommandPreprocessEvent) {
        val player = event.player
        val world = player.world.name.lowercase()
        // The first word is taken without its slash, so "/Essentials:Home bob" becomes
        // essentials:home.
        val cmd = event.message.lowercase().split(" ")[0].removePrefix("/")

        // Entries under "all", made by disablecommand with world "all", block in every world.
        val blockedInAll = config.getStringList("all")
        val blockedInWorld = config.getStringList(world)

        // Both the full name and the part after the colon are checked, so essentials:home is also
        // blocked by an entry home; with no colon substringAfter returns the whole name.
        if (listOf(cmd, cmd.substringAfter(':')).any { blockedInAll.contains(it) || blockedInWorld.contains(it) }) {
            event.isCancelled = true
            player.sendMessage("§cThat command is disabled in this world.")
        }
    }
}
