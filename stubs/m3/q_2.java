// Stand-in for a library internal (media3 extractor), used only by a library branch of ads/MultiHandler.
package m3;

public final class q_2 {
}
