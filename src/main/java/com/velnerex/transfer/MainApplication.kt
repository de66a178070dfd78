package com.velnerex.transfer

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.ReactHostImpl
import com.nativeapimodule.NativeApiModule
import java.util.function.Function

class MainApplication : Application(), ReactApplication {

    /** The React host of the JS screens, with the app's native modules. */
    override val reactHost: ReactHostImpl by lazy {
        ReactHostImpl(this, listOf(Function<ReactApplicationContext, NativeModule> { NativeApiModule(it) }))
    }
}
