// Stand-in for a library internal (Material side sheet state settling), used only by a library branch of app/ui/TaskRunnable.
package app.sheet

class SheetState(@JvmField val sheet: Any, @JvmField val payload: Int) {
    @JvmField
    var pending = false

    fun dispatch(state: Int) {
    }
}
