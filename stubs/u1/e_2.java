// Stand-in for a library internal (media3 text span), used only by a library branch of ads/MultiHandler.
package u1;

public final class e_2 {
}
