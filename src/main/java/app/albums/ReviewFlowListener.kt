package app.albums

import com.zenrenia.timestamp.TSApp
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * When a review flow task completes, whether it succeeded or not, the task is printed and the
 * start time is stored in preferences.
 */
class ReviewFlowListener(startTime: Long) : OnCompleteListener<Void> {
    val startTime: Long

    init {
        this.startTime = startTime
    }

    override fun onComplete(task: Task<Void>) {
        val msg = "complete review flow $task"
        print(msg)

        val preferences = TSApp.preferences
                
                
        preferences.putInt(
            startTime.toInt(),
            "REVIEW_WRITTEN_TIME"
        )
    }
}
