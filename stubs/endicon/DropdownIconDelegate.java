// Stand-in for a library internal (Material TextInputLayout end icon), used only by a library branch of app/dispatch/DispatchClickListener.
package endicon;

public class DropdownIconDelegate {
    public void toggleDropdown() {
    }
}
