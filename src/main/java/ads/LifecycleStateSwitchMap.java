/*
 * Ordinal table like the event map, but only ON_RESUME maps to 1 and ON_PAUSE to 2; any other
 * Lifecycle.Event reads 0.
 */
package ads;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleStateSwitchMap {

    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
