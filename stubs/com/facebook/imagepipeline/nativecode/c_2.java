// Stand-in for the library holder of the app's shared "transfer" preferences (plain).
package com.facebook.imagepipeline.nativecode;

import android.content.SharedPreferences;

public final class c_2 {
    public static SharedPreferences e;
}
