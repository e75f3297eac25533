/* Stand-in for the analytics reports: does nothing. */
package com.galvivo.utils

import com.galvivo.net.data.DramaVideosBean

class StatisticsHelper {
    companion object {
        fun reportPlay(source: String?, name: String?) {}

        fun reportCast(source: String?, name: String?) {}

        fun reportPlayError(video: DramaVideosBean?) {}
    }
}
