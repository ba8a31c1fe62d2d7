// Stand-in for a library internal (kotlinx.serialization) that only a library branch of app/dispatch/SwitchTask uses.
package json;

public interface JsonNames {
    String[] names();
}
