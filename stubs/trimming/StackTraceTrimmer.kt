// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package trimming

interface StackTraceTrimmer {
    fun trimRecursiveStack(elemsList: Array<StackTraceElement>): Array<StackTraceElement>
}
