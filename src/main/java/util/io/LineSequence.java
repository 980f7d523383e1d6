/*
 * Lazily reads the lines of a BufferedReader as a sequence. hasNext reads one line ahead into a
 * buffer and next hands it out, so calling hasNext twice does not skip a line. Every iterator
 * draws from the same reader, and nothing here closes it.
 */
package util.io;

import kotlin.sequences.Sequence;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineSequence implements Sequence<String> {
    public final BufferedReader reader;

    public LineSequence(BufferedReader reader) {
        this.reader = reader;
    }

    @Override // kotlin.sequences.Sequence
    public Iterator<String> iterator() {
        final class LineIterator implements Iterator<String>, KMappedMarker {
            public boolean done;
            public String nextLine;

            @Override
            public boolean hasNext() {
                try {
                    boolean hasLine = true;
                    // A read happens only when no line is buffered and the end has not been seen,
                    // so readLine is never called again after it has returned null.
                    if (this.nextLine == null && !this.done) {
                        this.nextLine = LineSequence.this.reader.readLine();
                        if (this.nextLine == null) {
                            this.done = true;
                        }
                    }
                    if (this.nextLine == null) {
                        hasLine = false;
                    }
                    return hasLine;
                } catch (Throwable thrown) {
                    // An IOException from readLine escapes as is, without being wrapped.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public String next() {
                // Calling hasNext first lets next work without an earlier hasNext, and throws once
                // the reader is exhausted.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                String line = this.nextLine;
                // Clearing the buffer makes the following hasNext read a new line.
                this.nextLine = null;
                Intrinsics.checkNotNull(line);
                return line;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            // Rethrows checked exceptions such as IOException from readLine without wrapping them.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return new LineIterator();
    }
}
