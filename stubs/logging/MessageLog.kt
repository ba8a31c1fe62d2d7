// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package logging

interface MessageLog {
    fun log(time: Long, message: String)
    fun getTag(): String?
}
