// Stand-in for a library internal: the unity3d SCAR listener base that ad/scar's banner listener extends.
package app.ads.loader;

public class BaseScarListener {
}
