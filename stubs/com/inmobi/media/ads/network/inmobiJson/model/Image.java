// Stand-in for a library internal (InMobi), used only by a library branch of app/dispatch3/ClickListenerDispatch.
package com.inmobi.media.ads.network.inmobiJson.model;

public class Image {
}
