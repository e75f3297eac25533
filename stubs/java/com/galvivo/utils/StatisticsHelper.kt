/*
 * Stand-in for the analytics SDK reports (analytics can't be had here): only logs.
 */
package com.galvivo.utils

import android.util.Log
import com.galvivo.net.data.DramaVideosBean

class StatisticsHelper {
    companion object {
        private const val TAG = "StatisticsHelper"

        fun reportPlay(source: String?, name: String?) {
            Log.d(TAG, "play $source $name")
        }

        fun reportCast(source: String?, name: String?) {
            Log.d(TAG, "cast $source $name")
        }

        fun reportPlayError(video: DramaVideosBean?) {
            Log.d(TAG, "play error ${video?.path}")
        }
    }
}
