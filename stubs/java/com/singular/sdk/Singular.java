// Stand-in for Singular : Singular, the attribution SDK. It accepts the calls and sends nothing.
package com.singular.sdk;

import android.content.Context;

public class Singular {

    private Singular() {
    }

    public static void init(Context context, String apiKey, String secret) {
    }

    public static void event(String name) {
    }

    /** args: attribute names and values, one after the other. */
    public static void event(String name, Object... args) {
    }
}
