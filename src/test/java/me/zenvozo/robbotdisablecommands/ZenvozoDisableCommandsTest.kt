/*
 * Drives the plugin through the stub Server and checks both its printed replies and the saved
 * rbdisablecommandslist.yml. load() sends System.out into a buffer and builds a new Server on the
 * same temporary folder, so calling it again mid-test acts as a restart that rereads the saved
 * list. type() clears the buffer first, so each assertion sees only the output of its own batch.
 */
package me.zenvozo.robbotdisablecommands

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.bukkit.Server
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ZenvozoDisableCommandsTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var server: Server
    private val out = ByteArrayOutputStream()
    /**
     * Reread on every access, so each check sees the file as the last command left it.
     */
    private val list get() = folder.root.resolve("ZenvozoDisableCommands/rbdisablecommandslist.yml").readText()

    @Before
    fun load() {
        System.setOut(PrintStream(out, true, "UTF-8"))
        server = Server(folder.root)
    }

    private fun type(vararg lines: String): String {
        out.reset()
        lines.forEach(server::type)
        return out.toString("UTF-8")
    }

    @Test
    fun disableSavesAndARestartLoadsIt() {
        assertEquals("{}\n", list)
        assertEquals("§c [Zenvozo] Disabled command '/home' in world 'world'\n", type("rb disablecommand \"Home\" \"World\""))
        assertEquals("world: [home]\n", list)
        // Same folder with a fresh plugin: the reply proves the entry survived the restart.
        load()
        assertEquals("§eCommand '/home' already disabled in world 'world'\n", type("rb disablecommand home world"))
    }

    @Test
    fun block() {
        type("rb disablecommand home world", "rb disablecommand spawn all")
        // The nether /spawn is blocked by the spawn all entry, while the nether /home is not
        // cancelled and goes on to dispatch, which does not know that command.
        assertEquals("Steve: §cThat command is disabled in this world.\n".repeat(2) + "Steve: Unknown command.\n", type("Steve@world /home x", "Steve@nether /spawn", "Steve@nether /home"))
    }

    @Test
    fun enable() {
        type("rb disablecommand home world", "rb disablecommand home nether", "rb disablecommand spawn nether")
        assertEquals("§aEnabled command '/home' in world 'world'\n§eCommand '/home' was not disabled in world 'world'\n" +
            "§a[Zenvozo] Enabled command '/home' in all worlds (removed from every world)\n§eCommand '/home' was not disabled in any world\n",
            type("rb enablecommand home world", "rb enablecommand home world", "rb enablecommand home all", "rb enablecommand home all"))
        assertEquals("nether: [spawn]\n", list)
    }

    @Test
    fun wrongUse() {
        assertEquals("§cUsage: /rb disablecommand \"command\" \"world\" OR /rb enablecommand \"command\" \"world\"\n§cUnknown action: use disablecommand or enablecommand.\n",
            type("rb disablecommand home", "rb lock home world"))
    }
}
