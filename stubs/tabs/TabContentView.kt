// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package tabs

interface TabContentView {
    val contentWidth: Int
    val contentHeight: Int
}
