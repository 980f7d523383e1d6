// Stand-in for Accompanist's Glide painter (com.google.accompanist:accompanist-glide is not served): loads through the
// served Glide and draws the loaded bitmap. Written from the callers (rememberGlidePainter, LocalRequestManager).
package com.google.accompanist.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** The RequestManager that rememberGlidePainter loads with; null means Glide.with(the current context). */
val LocalRequestManager: ProvidableCompositionLocal<RequestManager?> = staticCompositionLocalOf { null }

/**
 * A painter that shows [request] (an address, Uri, file ...) once Glide has loaded it; it draws nothing and has an
 * unspecified intrinsic size until then. [fadeIn] is accepted for the callers and not animated.
 */
@Composable
fun rememberGlidePainter(request: Any?, fadeIn: Boolean = false): Painter {
    val context = LocalContext.current
    val manager = LocalRequestManager.current ?: Glide.with(context)
    val painter = remember(request) { GlideBitmapPainter() }
    DisposableEffect(request, manager) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                painter.bitmap = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                painter.bitmap = null
            }
        }
        if (request != null) manager.asBitmap().load(request).into(target)
        onDispose { manager.clear(target) }
    }
    return painter
}

private class GlideBitmapPainter : Painter() {
    var bitmap by mutableStateOf<Bitmap?>(null)

    override val intrinsicSize: Size
        get() = bitmap?.let { Size(it.width.toFloat(), it.height.toFloat()) } ?: Size.Unspecified

    override fun DrawScope.onDraw() {
        val image = bitmap ?: return
        drawImage(
            image.asImageBitmap(),
            srcOffset = IntOffset.Zero,
            srcSize = IntSize(image.width, image.height),
            dstSize = IntSize(size.width.toInt(), size.height.toInt())
        )
    }
}
