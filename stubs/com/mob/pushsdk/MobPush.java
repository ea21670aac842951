// Stand-in for the Mob push SDK (not served by any registry): logs the alias and tags it is given; no push service.
package com.mob.pushsdk;

import android.util.Log;

import java.util.Arrays;

public class MobPush {
    public static void setAlias(String alias) {
        Log.d("MobPush", "alias " + alias);
    }

    public static void addTags(String[] tags) {
        Log.d("MobPush", "tags " + Arrays.toString(tags));
    }
}
