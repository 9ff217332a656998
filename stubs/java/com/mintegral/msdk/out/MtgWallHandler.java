// Stand-in for Mintegral (com.mintegral.msdk.out) : MtgWallHandler, the offer wall of an app wall
// unit. Ad services are not rebuilt: the stand-in wall has no offers, so starting it shows
// nothing.
package com.mintegral.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MtgWallHandler {

    private final Map<String, Object> properties;

    public MtgWallHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void startWall() {
    }
}
