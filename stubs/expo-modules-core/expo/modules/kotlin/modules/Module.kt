// Stand-in for expo-modules-core's Module and its DSL. A host calls a function by name with JavaScript's
// values (numbers as Double, objects as maps), converted to the parameter types; it runs at once.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.records.Field

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionBuilder

  // Extensions, so that a lambda without parameters takes the builder's member.
  inline fun <reified P0, R> ModuleDefinitionBuilder.AsyncFunction(name: String, crossinline body: (P0) -> R) {
    functions[name] = { body(convert(it[0], P0::class.java) as P0) }
  }

  inline fun <reified P0, reified P1, R> ModuleDefinitionBuilder.AsyncFunction(name: String, crossinline body: (P0, P1) -> R) {
    functions[name] = { body(convert(it[0], P0::class.java) as P0, convert(it[1], P1::class.java) as P1) }
  }
}

fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

class ModuleDefinitionBuilder {
  var name = ""
  val functions = mutableMapOf<String, (List<Any?>) -> Any?>()
  private var onDestroy: () -> Unit = {}

  fun Name(name: String) { this.name = name }

  fun OnDestroy(body: () -> Unit) { onDestroy = body }

  fun <R> AsyncFunction(name: String, body: () -> R) { functions[name] = { body() } }

  fun call(function: String, vararg args: Any?) = functions.getValue(function)(args.toList())

  fun destroy() = onDestroy()
}

/**
 * Only Int, Double and Record parameters are converted here, and any other value passes through
 * unchecked. expo-modules-core converts every argument to its parameter type and throws on a
 * mismatch.
 */
fun convert(value: Any?, type: Class<*>): Any? = when {
  value is Number && type.kotlin.javaObjectType == Integer::class.java -> value.toInt()
  value is Number && type.kotlin.javaObjectType == java.lang.Double::class.java -> value.toDouble()
  value is Map<*, *> -> // a Record
    type.getDeclaredConstructor().newInstance().also { record ->
      type.declaredFields.filter { it.isAnnotationPresent(Field::class.java) && value.containsKey(it.name) }.forEach {
        it.isAccessible = true
        it.set(record, convert(value[it.name], it.type))
      }
    }
  else -> value
}
