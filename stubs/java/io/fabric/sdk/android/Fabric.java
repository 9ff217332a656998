// Stand-in for Fabric : Fabric, which starts the kits (Crashlytics) given to it. The stand-in
// kits need no start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
