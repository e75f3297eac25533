/*
 * Helpers that read or replace a category bean kept inside a pager tag's HomePageData, and that
 * decide which drama detail and episode to open. loadDramaDetail takes the detail from
 * PlayerDetailManager and swaps in the copy saved in the play record when that JSON parses. It
 * then parses the video sources and asks findMatchingVideo for the episode to play, passing all
 * three values to the callback. findMatchingVideo matches the record by source name and episode,
 * or else by episode plus source label or path, and falls back to the first video.
 */
package com.galvivo.utils

import android.text.TextUtils
import com.galvivo.db.VideoRecord
import com.galvivo.db.service.VideoRecordService
import com.galvivo.module.home.HomePageData
import com.galvivo.module.player.screen.PlayerDetailManager
import com.galvivo.net.data.ConfigCateList
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.fragment.PagerTag
import kotlin.UInt

object DataProcessUtil {
    @JvmStatic
    fun getCateBean(tag: PagerTag?): ConfigCateList.CateBean? {
        // Every link must be non-null and the data must already be a CateBean, otherwise null is
        // returned.
        if (tag != null && tag.obj != null && tag.obj is HomePageData && (tag.obj as HomePageData).data != null && (tag.obj as HomePageData).data is ConfigCateList.CateBean) {
            return (tag.obj as HomePageData).data as ConfigCateList.CateBean
        }
        return null
    }

    @JvmStatic
    fun setCateBean(tag: PagerTag?, newValue: ConfigCateList.CateBean): PagerTag? {
        // The data is replaced only when it already holds a CateBean; the same tag comes back on
        // success and null means nothing was changed.
        if (tag != null && tag.obj != null && tag.obj is HomePageData && (tag.obj as HomePageData).data != null && (tag.obj as HomePageData).data is ConfigCateList.CateBean) {
            (tag.obj as HomePageData).data = newValue
            return tag
        }
        return null
    }

    /**
     * Loads the drama detail, preferring the copy stored in the play record,
     * and reports the video to play and whether a play record exists.
     */
    @JvmStatic
    fun loadDramaDetail(
        id: Int,
        result: (detail: DramaBean?, video: DramaVideosBean?, hasPlayRecord: Boolean) -> UInt
    ) {
        var detail: DramaBean? = PlayerDetailManager.getInstance().getDramaBean(id)
        val record: VideoRecord? = VideoRecordService.getRecord(id)

        // The record's JSON overrides the manager's copy, but a parse exception or a null result
        // keeps the manager's copy.
        record?.let {
            try {
                GsonHelper.getInstance().fromJson(it.getDramaJson(), DramaBean::class.java)?.let {
                    detail = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This is called before findMatchingVideo, which reads the detail's video source data.
        detail?.let {
            it.parseVideoSource()
        }
        val video: DramaVideosBean? = findMatchingVideo(detail, record)
        // hasPlayRecord is true whenever a record exists, even if detail or video came out null.
        result(detail, video, record != null)
    }

    @JvmStatic
    fun findMatchingVideo(
        dramaBean: DramaBean?,
        playRecord: VideoRecord?
    ): DramaVideosBean? {
        var match: DramaVideosBean? = null
        if (dramaBean == null) {
            return null
        }
        playRecord?.let {
            val targetSource = it.getSourceName()  // 目标源名称
            val targetEpisode = it.getEpisode()  // 目标剧集号
            val sourceData = dramaBean.getVideoSourceData()
            // The per-source search is used only when source data exists and the record names a
            // source.
            if (sourceData != null && !TextUtils.isEmpty(targetSource)) {
                for (s in sourceData) {
                    if (s != null && s.getSourceName() == targetSource) {
                        // Within a source whose name matches, take the first video with the
                        // recorded episode; the loop stops at the first source that yields one.
                        var video = s.getVideoList()?.find { m -> m.getEpisode() == targetEpisode }
                        if (video != null) {
                            match = video
                            break
                        }
                    }
                }
            } else {
                // For example, a record at episode 3 matches a video at episode 3 whose source
                // label equals the record's source name or whose path equals the record's path.
                var video = dramaBean.getVideos().find { m ->
                    m.getEpisode() == targetEpisode && (m.getSourceCn() == targetSource || m.getPath().equals(
                        playRecord.getPath()
                    ))
                }
                if (video != null) {
                    match = video
                }
            }
        }
        // With no record or no match the first video is used, and an empty video list leaves the
        // result null.
        if (match == null) {
            if (dramaBean.getVideos().isNotEmpty()) {
                match = dramaBean.getVideos()[0]
            }
        }
        return match
    }
}
