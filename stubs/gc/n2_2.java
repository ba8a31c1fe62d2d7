// Stand-in for a library internal (Firebase transport request), used only by a library branch of ads/MultiHandler.
package gc;

public final class n2_2 {
}
