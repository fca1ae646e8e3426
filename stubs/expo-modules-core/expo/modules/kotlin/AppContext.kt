// Stand-in for expo-modules-core's AppContext: hands a module the host's Android context.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
