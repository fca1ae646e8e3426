// Stand-in for React Native's native maps and arrays, whose C++ bridge can't load on the JVM:
// Arguments hands out its Java-only ones.
package stubs

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(Arguments::class)
class ShadowArguments {
  companion object {
    @JvmStatic @Implementation
    fun createArray(): WritableArray = JavaOnlyArray()

    @JvmStatic @Implementation
    fun createMap(): WritableMap = JavaOnlyMap()
  }
}
