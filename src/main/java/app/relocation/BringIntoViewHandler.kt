/*
 * Handles a suspending request to bring a rectangle into view by walking every stored request. For
 * each request whose coordinates pass the `v()` check, it computes a destination rectangle. One
 * spec has the Android view scroll that rectangle on screen; every other spec receives the
 * rectangle itself.
 */
package app.relocation

import android.graphics.Rect
import android.view.View
import j0.e_2
import y0.d_2
import app.relocation.a_2
import app.relocation.b_2
import app.relocation.i_2

internal class BringIntoViewHandler : b_2 {

    /**
     * Backing storage starts with room for 16 entries and a count of 0.
     */
    val requests: e_2<a_2> = e_2(arrayOfNulls<a_2>(16), 0)

    override suspend fun c(localRect: d_2?) {
        // Count and backing array are read once before the loop, so only the first `size` slots
        // are visited. Each slot below `size` is cast as non-null.
        val size = requests.c
        val content = requests.a
        for (i in 0 until size) {
            val request = content[i] as a_2
            val coordinates = request.c
            if (coordinates != null && coordinates.v()) {
                // When no rectangle is passed in, one is built from the coordinates instead.
                val currentBounds = localRect ?: b4.g_2.k(f.g_2.r(coordinates.d()))
                val destinationRect = request.b.d(currentBounds, coordinates)
                // This spec lets the Android view scroll the rectangle on screen itself
                if (request.b == i_2.a_2.c) {
                    (request.a.a as View?)?.requestRectangleOnScreen(
                        Rect(
                            destinationRect.a.toInt(),
                            destinationRect.b.toInt(),
                            destinationRect.c.toInt(),
                            destinationRect.d.toInt()
                        ),
                        false
                    )
                } else {
                    request.b.c(destinationRect)
                }
            }
        }
    }
}
