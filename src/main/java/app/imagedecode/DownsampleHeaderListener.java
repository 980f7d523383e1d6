/*
 * Configures an ImageDecoder once the image header is known, using decoding options read once when
 * the listener is built. onHeaderDecoded picks a hardware or software allocator, lowers memory use
 * for RGB_565 requests and aborts on partial images. It then sizes the output through the
 * DownsampleStrategy scale factor and chooses sRGB or Display P3 as the target colour space.
 */
package app.imagedecode;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import load.DecodeFormat;
import com.bumptech.glide.load.Options;
import load.PreferredColorSpace;

import bitmap.DownsampleOptions;
import bitmap.DownsampleStrategy;
import bitmap.Downsampler;

public final class DownsampleHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final Downsampler downsampler;

    public final int requestedWidth;
    public final int requestedHeight;
    public final DecodeFormat decodeFormat;
    public final DownsampleStrategy sizeMultiplier;
    public final boolean allowHardware;
    public final PreferredColorSpace colorSpace;

    public DownsampleHeaderListener(
            int requestedWidth, int requestedHeight, Options options) {
        this.downsampler = Downsampler.getInstance();
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        decodeFormat = options.get(DownsampleOptions.DECODE_FORMAT);
        sizeMultiplier = options.get(DownsampleStrategy.OPTION);
        // A missing ALLOW_HARDWARE option counts as false; checking for null first avoids unboxing
        // a null Boolean.
        allowHardware =
                options.get(DownsampleOptions.ALLOW_HARDWARE) != null
                        && options.get(DownsampleOptions.ALLOW_HARDWARE);
        colorSpace = options.get(DownsampleOptions.COLOR_SPACE);
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        if (downsampler.canUseHardware(
            requestedWidth, requestedHeight, allowHardware, false)) {
      decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
      decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }

        // MEMORY_POLICY_LOW_RAM lets the decoder choose a smaller pixel format such as RGB_565
        // instead of the default.
        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }

        decoder.setOnPartialImageListener(
                new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(ImageDecoder.DecodeException e) {
                        // Returning false makes ImageDecoder abort and throw the DecodeException
                        // rather than return a partly decoded image.
                        return false;
                    }
                });

        Size size = info.getSize();

        // Integer.MIN_VALUE requests the original dimension
        int targetWidth =
                requestedWidth == Integer.MIN_VALUE ? size.getWidth() : requestedWidth;
        int targetHeight =
                requestedHeight == Integer.MIN_VALUE ? size.getHeight() : requestedHeight;

        float downsampleFactor =
                sizeMultiplier.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
        // One factor scales both sides, so the aspect ratio is kept. Example: a 4000x3000 header
        // with a factor of 0.25 gives a target of 1000x750 after rounding.
        int resizeWidth  = Math.round(downsampleFactor * size.getWidth());
        int resizeHeight = Math.round(downsampleFactor * size.getHeight());

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
            int originalWidth = size.getWidth();
            int originalHeight = size.getHeight();
        }

        decoder.setTargetSize(resizeWidth, resizeHeight);
        if (colorSpace != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Display P3 is chosen only when it was requested and the source colour space is
                // known and wide gamut; every other case, including a null source colour space,
                // decodes to sRGB.
                decoder.setTargetColorSpace(
                        ColorSpace.get(
                                colorSpace == PreferredColorSpace.DISPLAY_P3
                                        && info.getColorSpace() != null
                                        && info.getColorSpace().isWideGamut()
                                        ? ColorSpace.Named.DISPLAY_P3
                                        : ColorSpace.Named.SRGB));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }
}
