/*
 * Holds source-to-target transcoder entries and reports which target classes a source class can
 * reach for a requested result type.
 */
package image.encoding;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    public final List<TranscoderEntry<?, ?>> entries = new ArrayList<>();

    public synchronized <Z, R> List<Class<R>> findTranscodeTypes(Class<Z> sourceClass, Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // When the source already is the requested type, no conversion is needed: BitmapDrawable
        // requested as Drawable returns just [Drawable] without scanning the entries.
        if (transcodeClass.isAssignableFrom(sourceClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }

        for (TranscoderEntry<?, ?> entry : entries) {
            // Each target class is added once, in entry order.
            if (entry.matches(sourceClass, transcodeClass) && !transcodeClasses.contains(entry.targetClass)) {
                transcodeClasses.add((Class<R>) entry.targetClass);
            }
        }
        return transcodeClasses;
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> targetClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(
                Class<Z> sourceClass,
                Class<R> targetClass,
                ResourceTranscoder<Z, R> transcoder
        ) {
            this.sourceClass = sourceClass;
            this.targetClass = targetClass;
            this.transcoder = transcoder;
        }

        /**
         * An entry matches when its source is a supertype of the requested source and its target
         * is a subtype of the requested target. For example, an entry Drawable to byte[] matches a
         * request BitmapDrawable to byte[].
         */
        public boolean matches(Class<?> sourceClass, Class<?> targetClass) {
            return this.sourceClass.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(this.targetClass);
        }
    }
}
