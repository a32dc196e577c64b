// The app's start on this machine: Robolectric is its host. Starts the replacement servers, launches the
// real App and MainActivity, and then takes a user's commands from standard input, one a line (wait N,
// tap X [K], key NAME, back, rotate, end, network on|off, shot FILE), printing what the screen shows after each.
// The device comes from -Dstart.device (Robolectric qualifiers, e.g. "+land", "+de", or a television's
// "+w960dp-h540dp-land-television").
package stubs

import java.io.File
import java.util.Locale
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun run() {
        val device = System.getProperty("start.device").orEmpty()
        if (device.isNotEmpty()) {
            RuntimeEnvironment.setQualifiers(device)
            Locale.setDefault(RuntimeEnvironment.getApplication().resources.configuration.locales[0])
        }
        val driver = AppDriver()
        println(driver.describe())
        System.`in`.bufferedReader().lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            println("> $line")
            val words = line.split(Regex("\\s+"))
            try {
                when (words[0]) {
                    "wait" -> driver.wait(words[1].toDouble())
                    "tap" -> {
                        // tap NAME [K]: NAME may have spaces; a last number picks the K-th of several.
                        val k = words.last().toIntOrNull()?.takeIf { words.size > 2 }
                        val name = words.subList(1, if (k == null) words.size else words.size - 1).joinToString(" ")
                        driver.tap(name.trim('"'), (k ?: 1) - 1)
                    }
                    "key" -> driver.key(AppDriver.keyCode(words[1]))
                    "back" -> driver.back()
                    "rotate" -> driver.rotate()
                    "end" -> driver.end()
                    "network" -> driver.network(words[1] == "on")
                    "shot" -> driver.shot(File(words[1])).also { println("wrote ${words[1]}") }
                    else -> println("commands: wait N, tap X [K], key NAME, back, rotate, end, network on|off, shot FILE")
                }
            } catch (e: Exception) {
                println("error: ${e.message}")
                e.printStackTrace()
            }
            generateSequence { driver.startedIntent() }.forEach { println(driver.describe(it)) }
            println(driver.describe())
        }
    }
}

fun main() {
    exitProcess(if (JUnitCore().run(Start::class.java).wasSuccessful()) 0 else 1)
}
