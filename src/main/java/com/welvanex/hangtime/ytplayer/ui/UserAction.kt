package com.welvanex.hangtime.ytplayer.ui

import android.os.SystemClock

//User generated (Seek, Play, Pause) Action
class UserAction(private val actionTime: Long, private val actionType: UserActionType) {
    enum class UserActionType { NONE, PLAY, PAUSE, SEEK }

    /**
     * Both thresholds are milliseconds: a pause counts within 0.5 s, play or seek within 5 s.
     */
    private val THRESH_PAUSE_ACTION: Int = 500
    private val THRESH_PLAY_ACTION: Int = 5_000 //5sec

    //Check whether the recorded action matches the paused state and happened within its threshold
    fun isUserAction(isPaused: Boolean): Boolean {
        val now = SystemClock.elapsedRealtime()
        // actionTime must come from elapsedRealtime too; a delta of zero or less never counts.
        val timeDelta = now - actionTime

        //PAUSE
        if (isPaused &&
            actionType == UserActionType.PAUSE &&
            timeDelta > 0 &&
            timeDelta < THRESH_PAUSE_ACTION) {
            return true
        }

        //PLAY or SEEK
        if (!isPaused &&
            (actionType == UserActionType.PLAY || actionType == UserActionType.SEEK) &&
            timeDelta > 0 &&
            timeDelta < THRESH_PLAY_ACTION) {
            return true
        }

        // NONE always ends here.
        return false
    }
}
