/*
 * Renders one attachment as a title line with a type icon, an optional description, a warning line
 * and a sized image preview loaded through Glide. Callers set the request manager, the bounds, the
 * flags and the attachment, directly or through the alias properties, and then call render or
 * refresh; no setter redraws the view by itself. render works out the display size from the
 * attachment's dimensions and the bounds, tints and overlays the preview by upload state, picks a
 * full or resized URL and starts the load. ImageLoadListener then clears the progress and the tint
 * once a synced upload's image arrives.
 */
package com.zallano.ui.widgets

import com.bumptech.glide.request.RequestListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.attachments.AttachmentResetAction
import app.ui.attachments.HideLoadingAction
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.GlideException
import com.zallano.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zallano.model.Attachment
import com.zallano.util.getResizedUrl
import com.zallano.util.getResolvedUrl
import com.zallano.util.getTitle
import com.zallano.util.isFile
import com.zallano.util.isImage
import app.model.SendStatus
import com.zallano.model.ModelState
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.AppLog

class AttachmentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    val titleView: TextView
    val descriptionView: TextView
    val previewView: ImageView
    val overlayView: ImageView
    /**
     * Annotated so Java callers read it as a plain field rather than through a getter.
     */
    @JvmField val progressView: ProgressBar
    val warningView: WarningView

    /**
     * Must be assigned, here or through requestManager, before render reaches the image load;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var glide: RequestManager

    var isCompact = false
    var isUploading = false
    var isPlaceholder = false
    var uploadState: SendStatus? = null
    var attachment: Attachment? = null

    /**
     * Bounds for the preview. The non-compact preview always takes exactly this size, and the
     * compact one takes it once the original width reaches it.
     */
    var maxWidth: Int = 0
    var maxHeight: Int = 0

    /**
     * Overwritten by each render from the attachment's dimensions, with a missing dimension read
     * as 0. It is then compared with the display size to choose the URL.
     */
    var originalWidth: Int = 0
    var originalHeight: Int = 0
    var displayWidth: Int = 0
    var displayHeight: Int = 0

    /** The fields under the names AttachmentHolder sets them by. */
    var requestManager: RequestManager
        get() = glide
        set(value) { glide = value }
    var imageWidth: Int
        get() = maxWidth
        set(value) { maxWidth = value }
    var imageHeight: Int
        get() = maxHeight
        set(value) { maxHeight = value }

    /** The line whose gravity the holder sets (the warning). */
    val contentView: View get() = warningView

    /** An image shows as a bare preview, without the title line. */
    var isImage: Boolean
        get() = isCompact
        set(value) { isCompact = value }

    /** A video shows the video placeholder over its preview. */
    var isVideo: Boolean
        get() = isPlaceholder
        set(value) { isPlaceholder = value }

    /** A GIF loads its image unresized while it is not synced, and shows no description. */
    var isGif: Boolean
        get() = isUploading
        set(value) { isUploading = value }

    /** [uploadState] as the com model's state (the same four states in the same order). */
    var state: ModelState?
        get() = uploadState?.let { ModelState.valueOf(it.name) }
        set(value) { uploadState = value?.let { SendStatus.valueOf(it.name) } }

    fun refresh() = render()

    init {
        val view = inflate(context, R.layout.view_attachment, this)

        titleView = view.findViewById(R.id.title)
        descriptionView = view.findViewById(R.id.description)
        previewView = view.findViewById(R.id.preview)
        overlayView = view.findViewById(R.id.overlay)
        progressView = view.findViewById(R.id.progress)
        warningView = view.findViewById(R.id.warning)
    }

    /**
     * Inner, so the callbacks read this view's uploadState as it is when Glide answers, not as it
     * was when the load started.
     */
    inner class ImageLoadListener<T : Any>(val resetAction: () -> Boolean) : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            AppLog.log("AttachmentView", "onException: " + e?.localizedMessage)
            // The action's result goes back to Glide: true marks the failure as handled, so the
            // target's own failure handling, such as an error drawable, is skipped.
            return resetAction()
        }

        override fun onResourceReady(resource: T, model: Any, target: Target<T>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Only a synced upload drops the spinner and the tint here; for other states the
            // progress and overlay colour that render set stay on the loaded image.
            if (uploadState == SendStatus.SYNCED) {
                progressView.visibility = View.GONE
                previewView.colorFilter = null
            }
            // False lets Glide put the resource into the preview as usual.
            return false
        }
    }

    fun render() {
        // With no attachment nothing is touched, so the views keep whatever the last render left.
        val attachment = attachment ?: return

        if (!isCompact) {
            titleView.visibility = View.VISIBLE

            val icon: Int
            // Checked in order, so an image wins over any urlType, and the urlType strings win
            // over isFile; anything else is logged and gets the general icon.
            when {
                attachment.isImage() -> icon = R.drawable.ic_attachment_type_image
                "website" == attachment.urlType -> icon = R.drawable.ic_attachment_type_link
                "article" == attachment.urlType -> icon = R.drawable.ic_attachment_type_article
                "video" == attachment.urlType -> icon = R.drawable.ic_attachment_type_video
                attachment.isFile() -> icon = R.drawable.ic_attachment_type_file
                else -> {
                    AppLog.log("AttachmentUtils", "New attachment type detected: " + attachment.urlType)
                    icon = R.drawable.ic_attachment_type_general
                }
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            titleView.text = getTitle(attachment)
        } else {
            titleView.visibility = View.GONE
            titleView.text = null
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // The description is hidden for the GIF and video flags as well as when it is null or
        // empty. Its text is cleared so no stale text remains.
        if (isUploading || isPlaceholder || attachment.description.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
            descriptionView.text = null
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = attachment.description
        }

        warningView.modelState = uploadState

        // True for an uploading item that is not yet synced; such an item still gets a preview
        // even when attachment.image is null.
        val needUpdatePreview = uploadState != SendStatus.SYNCED && isUploading
        if (attachment.image == null && !needUpdatePreview) {
            previewView.visibility = View.GONE
            overlayView.visibility = View.GONE
            progressView.visibility = View.GONE
            return
        }

        originalWidth = attachment.imageWidth ?: 0
        originalHeight = attachment.imageHeight ?: 0

        // Float division, so an original width of 300 against a bound of 600 gives 0.5 and the
        // compact preview keeps its 300-wide original size. A width of 600 or more switches it to
        // the bound.
        if (isCompact && !((originalWidth / maxWidth.toFloat()) >= 1)) {
            displayWidth = originalWidth
            displayHeight = originalHeight
        } else {
            displayWidth = maxWidth
            displayHeight = maxHeight
        }

        previewView.visibility = View.VISIBLE
        val params = previewView.layoutParams
        params.width = displayWidth
        params.height = displayHeight
        // Reassigning the params is what makes the view request a new layout with the new size.
        previewView.layoutParams = params

        // Sending shows the spinner over a tinted preview, failed or waiting tints without the
        // spinner, and every other state, null included, clears both.
        when (uploadState) {
            SendStatus.SENDING -> {
                progressView.visibility = View.VISIBLE
                previewView.setColorFilter(ContextCompat.getColor(context, R.color.attachment_overlay))
            }
            SendStatus.FAIL, SendStatus.WAITING -> {
                progressView.visibility = View.GONE
                previewView.setColorFilter(ContextCompat.getColor(context, R.color.attachment_overlay))
            }
            else -> {
                progressView.visibility = View.GONE
                previewView.colorFilter = null
            }
        }

        val holderIcon = R.drawable.ic_holder_video

        // A failed or waiting upload always shows the error badge at full alpha. Only otherwise
        // can a non-compact video show its video placeholder, at alpha 200 of 255.
        if (uploadState == SendStatus.FAIL || uploadState == SendStatus.WAITING) {
            overlayView.visibility = View.VISIBLE
            overlayView.imageAlpha = 255
            overlayView.setImageResource(R.drawable.ic_composer_attachment_error)
        } else if (isPlaceholder && !isCompact) {
            overlayView.visibility = View.VISIBLE
            overlayView.imageAlpha = 200
            overlayView.setImageResource(holderIcon)
        } else {
            overlayView.visibility = View.GONE
            overlayView.imageAlpha = 255
            overlayView.setImageDrawable(null)
        }

        // The full URL is used while an unsynced upload is pending, or when the preview is shown
        // at exactly the original size. Any other size asks for a resized URL, for example an
        // original of 1200x800 shown at 600x400.
        val imageUrl: String?
        if (needUpdatePreview) {
            imageUrl = getResolvedUrl(attachment)
        } else if (originalWidth == displayWidth && originalHeight == displayHeight) {
            imageUrl = getResolvedUrl(attachment)
        } else {
            imageUrl = getResizedUrl(attachment, isCompact, displayWidth, displayHeight)
        }

        // Compact previews load at low priority without cropping and pass AttachmentResetAction on
        // failure. The full-width path center-crops, passes HideLoadingAction, and shows the video
        // placeholder while loading when the video flag is set.
        if (isCompact) {
            glide.asDrawable()
                    .load(imageUrl)
                    .listener(ImageLoadListener(AttachmentResetAction(this)))
                    .priority(Priority.LOW)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.ic_holder_image)
                    .theme(context.theme)
                    .override(displayWidth, displayHeight)
                    .into(previewView)
        } else {
            val defaultIcon = if (!isPlaceholder) R.drawable.ic_holder_image else holderIcon
            glide.asDrawable()
                    .load(imageUrl)
                    .centerCrop()
                    .listener(ImageLoadListener(HideLoadingAction(this)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(defaultIcon)
                    .theme(context.theme)
                    .override(displayWidth, displayHeight)
                    .into(previewView)
        }
    }
}
