// Stand-in for the Bukkit API.
package org.bukkit.configuration.file

import java.io.File
import org.yaml.snakeyaml.Yaml

class YamlConfiguration {
    private val values = mutableMapOf<String, Any>()

    fun getStringList(path: String) = (values[path] as? List<*>).orEmpty().map { "$it" }.toMutableList()

    fun set(path: String, value: Any?) = if (value == null) values.remove(path) else values.put(path, value)

    /**
     * deep is ignored here, while Bukkit also returns nested keys when it is true.
     */
    fun getKeys(deep: Boolean) = values.keys.toSet()

    fun save(file: File) = file.writeText(Yaml().dump(values))

    companion object {
        fun loadConfiguration(file: File) = YamlConfiguration().apply {
            Yaml().load<Map<String, Any>?>(file.readText())?.let(values::putAll)
        }
    }
}
