// Stand-in for a library internal (Material TextInputLayout end icon), used only by a library branch of app/dispatch/DispatchClickListener.
package endicon;

import android.widget.EditText;

public class PasswordToggleDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
