// Stand-in for the script host's runtime (package io.dcloud.uts), which no registry serves: only what
// the plug-in calls, and what a host needs to read a result back.
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context

object UTSAndroid {
    /** The running app's Application. */
    fun getAppContext(): Context? = ActivityThread.currentApplication()
}

open class UTSObject

annotation class JsonNotNull

/** A script object: its keys are those given to _uO, or the properties that a subclass declares. */
open class UTSJSONObject {
    internal val entries = LinkedHashMap<String, Any?>()

    open operator fun get(key: String): Any? {
        if (entries.containsKey(key)) {
            return entries[key]
        }
        val getter = "get" + key.replaceFirstChar { it.uppercase() }
        var type: Class<*>? = javaClass
        while (type != null && type != UTSJSONObject::class.java) {
            val method = type.declaredMethods.find { it.name == getter && it.parameterCount == 0 }
            if (method != null) {
                method.isAccessible = true
                return method.invoke(this)
            }
            type = type.superclass
        }
        return null
    }
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val result = UTSJSONObject()
    result.entries.putAll(pairs)
    return result
}

/** A script function handed in by the host. */
abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}

fun <T> _uA(vararg items: T): ArrayList<T> = arrayListOf(*items)

/** A script Map, built from [key, value] pairs; numbers of equal value are the same key. */
open class Map<K, V>(pairs: List<List<Any?>>) {
    private val entries = HashMap<Any?, V>()

    init {
        @Suppress("UNCHECKED_CAST")
        pairs.forEach { entries[keyOf(it[0])] = it[1] as V }
    }

    private fun keyOf(key: Any?): Any? = if (key is Number) key.toDouble() else key

    open operator fun get(key: K): V? = entries[keyOf(key)]
}

fun String.toLowerCase(): String = lowercase()

operator fun Number.plus(other: String): String = toString() + other

object Date {
    /** Milliseconds since the epoch. */
    fun now(): Number = System.currentTimeMillis()
}
