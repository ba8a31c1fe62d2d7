// Stand-in for a library internal that only a library branch of app/dispatch/SwitchTask calls.
package com.inmobi.media;

public final class k_2 {
}
