/*
 * A full-screen black overlay that pages horizontally through image URLs, one image per swipe,
 * added on top of an activity's root view. The companion keeps at most one preview in current:
 * show first removes any existing one, dismiss detaches it, and detaching by any other route also
 * clears the slot. Each bound page downloads its image on the shared thread pool and sets it back
 * on the main thread.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.net.OKHttpUtils
import com.galvivo.utils.thread.ThreadPools
import com.galvivo.utils.thread.UIHandlerUtils

/** 全屏大图预览: 左右滑动, 点击或返回关闭 */
class PreviewImageView(context: Context, private val images: List<String>) : FrameLayout(context) {

    init {
        setBackgroundColor(Color.BLACK)
        // Being clickable keeps touches from falling through to the screen underneath.
        isClickable = true
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = ImageAdapter()
        // Snapping makes each fling stop on exactly one full-width image.
        PagerSnapHelper().attachToRecyclerView(list)
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the slot only while it still points at this view, so removing an older preview
        // can't drop a newer one.
        if (current === this) {
            current = null
        }
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setOnClickListener { dismiss() }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            val url = images[position]
            // Clearing first stops a recycled view from showing the previous page's image while
            // the new one loads.
            image.setImageDrawable(null)
            // The tag records which URL this view is waiting for. If the view is rebound from page
            // 1 to page 2 before page 1's download ends, the page 1 result sees the new tag and is
            // dropped.
            image.tag = url
            ThreadPools.getInstance().execute {
                val bitmap = loadBitmap(url)
                UIHandlerUtils.getInstance().post {
                    if (image.tag == url) {
                        // A failed download yields null, which leaves the page blank.
                        image.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    companion object {
        private var current: PreviewImageView? = null

        fun show(activity: Activity, images: List<String>, container: View) {
            dismiss()
            val preview = PreviewImageView(activity, images)
            (container.rootView as ViewGroup).addView(preview,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            current = preview
        }

        fun isShowing(): Boolean = current != null

        fun dismiss() {
            val preview = current ?: return
            current = null
            (preview.parent as? ViewGroup)?.removeView(preview)
        }

        private fun loadBitmap(url: String): Bitmap? = try {
            OKHttpUtils.getInstance().get(url).use {
                BitmapFactory.decodeStream(it.body()!!.byteStream())
            }
        } catch (e: Exception) {
            null
        }
    }
}
