// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package view

import android.view.View

class ViewImpl(@JvmField var view: View, @JvmField val kind: Int)
