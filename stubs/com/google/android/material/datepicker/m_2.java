// Stand-in for a library internal (Material date picker), used only by a library branch of app/dispatch/DispatchClickListener.
package com.google.android.material.datepicker;

public class m_2 {
    public void k() {
    }
}
