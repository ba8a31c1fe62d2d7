// Stand-in for Material's SideSheetBehavior (not in the served material 1.4.0), used only by a library branch of app/ui/TaskRunnable.
package com.google.android.material.sidesheet

import android.view.View

class SideSheetBehavior<V : View> {
    @JvmField
    var i: DragHelper? = null

    @JvmField
    var h = 0

    fun x(state: Int) {
    }

    class DragHelper {
        fun f(): Boolean = false
    }
}
