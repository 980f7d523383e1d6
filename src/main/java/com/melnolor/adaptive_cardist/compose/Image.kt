/*
 * Renders an image element with a painter that loads its url through Glide. The modifier chain is
 * built from the element's width, height, aspect ratio and named size, with the pixel widths for
 * the named sizes taken from the host config. The painter's intrinsic size stays Unspecified until
 * the image is known, and this decides which ratio rules apply. The content scale is chosen last
 * from the size and height.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.clickableAction
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.element.Image
import com.melnolor.adaptive_cardist.model.type.ImageHeight
import com.google.accompanist.glide.rememberGlidePainter

@Composable
fun renderImage(
  image: Image,
  onActionSubmit: (Action.Base, String?) -> Unit,
  modifier: Modifier = Modifier
) {
  val hostConfig = LocalHostConfig.current
  val painter = rememberGlidePainter(image.url)
  val intrinsicSize = painter.intrinsicSize
  val hasHeight = image.height != null
  val hasWidth = image.widthValue != null
  // With a known intrinsic size and Auto height, the image's own ratio fixes both sides. With a
  // known size, a fixed height and no width, only the ratio is set. With an unknown size, a fixed
  // height and no width, the width wraps instead.
  val shouldFixWidthAndHeight = intrinsicSize != Size.Unspecified && image.height is ImageHeight.Auto
  val shouldOnlySetRatio =
    intrinsicSize != Size.Unspecified && image.height is ImageHeight.Fixed && !hasWidth
  val shouldFixHeightOnly =
    intrinsicSize == Size.Unspecified && image.height is ImageHeight.Fixed && !hasWidth
  // A missing height is treated as Auto.
  val actualHeight = if (hasHeight) image.height else ImageHeight.Auto

  val newModifier = modifier
    .clickableAction(image.selectAction, onActionSubmit)
    .run { image.widthValue?.let { width(it.toInt().dp) } ?: this }
    .run { if (actualHeight is ImageHeight.Fixed) requiredHeight(actualHeight.value.dp) else this }
    .run {
      // For example, an intrinsic size of 400×200 gives a ratio of 2, so a 100dp width yields a
      // 50dp height.
      if (shouldFixWidthAndHeight) aspectRatio(intrinsicSize.width / intrinsicSize.height)
      else this
    }
    .run { image.aspectRatio?.let { aspectRatio(it.toFloat()) } ?: this }
    .run {
      // Auto, Stretch, a null size, or a host config without that width leaves the modifier as it
      // is.
      when (image.imageSize) {
        Image.ImageSize.Small -> {
          hostConfig.imageSizes?.small?.dp?.let { width(it) }
        }

        Image.ImageSize.Medium -> {
          hostConfig.imageSizes?.medium?.dp?.let { width(it) }
        }

        Image.ImageSize.Large -> {
          hostConfig.imageSizes?.large?.dp?.let { width(it) }
        }

        else -> null
      } ?: this
    }
    .run { if (shouldFixHeightOnly) wrapContentWidth(Alignment.CenterHorizontally, true) else this }
    .run {
      if (shouldOnlySetRatio) {
        aspectRatio(intrinsicSize.width / intrinsicSize.height).wrapContentWidth()
      } else {
        this
      }
    }

  androidx.compose.foundation.Image(
    painter = painter,
    contentDescription = image.altText,
    modifier = newModifier,
    contentScale = when {
      image.imageSize == Image.ImageSize.Auto -> ContentScale.Fit
      image.imageSize == Image.ImageSize.Stretch -> ContentScale.FillBounds
      actualHeight is ImageHeight.Fixed -> ContentScale.Crop
      else -> ContentScale.Inside
    }
  )
}
