// Stand-in for a library internal (Glide supplier), used only by a library branch of ads/MultiHandler.
package b8;

public interface j {
    Object get();
}
