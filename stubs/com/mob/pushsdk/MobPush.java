// Stand-in for the Mob push SDK (not served by any registry): keeps the alias and tags and logs them; no push service.
package com.mob.pushsdk;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class MobPush {
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static synchronized void setAlias(String newAlias) {
        alias = newAlias;
        Log.d("MobPush", "alias " + alias);
    }

    public static synchronized void addTags(String[] newTags) {
        Collections.addAll(tags, newTags);
        Log.d("MobPush", "tags " + tags);
    }
}
