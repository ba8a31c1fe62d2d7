// Stand-in for a library internal (InMobi), used only by a library branch of app/dispatch/DispatchClickListener.
package com.inmobi.media;

public class om {
}
