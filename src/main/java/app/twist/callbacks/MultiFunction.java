/*
 * Merges four unrelated small functions into one class, chosen by the integer stored at
 * construction. As a general function, mode 0 rethrows a throwable as a lock-timeout exception,
 * mode 1 advances a cursor, and every other mode encodes a Report to bytes. As a version
 * extractor, it reads the app's minimum SDK level. As a JSON object parser, it builds a
 * ThreadReport from name, importance and frames, rejecting objects that lack any of them.
 */
package app.twist.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.encoders.ReportEncoder;
import app.library.LibraryVersionComponent;
import app.reportjson.FrameParser;
import app.reportjson.ReportJsonParser;
import app.reportmodel.ReportList;
import app.reportmodel.ThreadReport;
import app.reports.Report;
import app.serialization.ReportSerialization;
import app.text.Strings;
import app.transport.Transformer;
import app.utils.JsonReaderHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class MultiFunction implements EventStore.Function, LibraryVersionComponent.VersionExtractor, ReportJsonParser.ObjectParser, Transformer {
    /**
     * Modes 2, 3 and 4 all fall into the default branch, so these three constants behave
     * identically.
     */
    public static final MultiFunction SERIALIZER = new MultiFunction(2);
    public static final MultiFunction SERIALIZER_ALT = new MultiFunction(3);
    public static final MultiFunction SERIALIZER_ALT2 = new MultiFunction(4);
    // Selects which of the merged functions apply() performs
    public final int apply;

    public MultiFunction(int n10) {
        this.apply = n10;
    }

    @Override
    public Object apply(Object o) {
        switch (apply) {
            case 0:
                {
                    Throwable e = (Throwable) o;
                    // Always throws; the given throwable becomes the cause.
                    throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
                }
            case 1:
                // Returns a boxed Boolean that is false once the cursor has moved past its last
                // row.
                return ((Cursor) o).moveToNext();
            default:
                {
                    Report report = (Report) o;
                    Objects.requireNonNull(report);
                    // Uses the shared report encoder, writing into an in-memory stream that grows
                    // as needed.
                    ReportEncoder encoder = ReportSerialization.ENCODER;
                    Objects.requireNonNull(encoder);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        encoder.encode(report, stream);
                    } catch (IOException e) {
                        // Write errors are ignored; whatever was written is returned
                    }
                    return stream.toByteArray();
                }
        }
    }

    @Override
    public String extract(Object o) {
        ApplicationInfo applicationInfo = ((Context) o).getApplicationInfo();
        // ApplicationInfo.minSdkVersion only exists from API 24, so older devices or a null info
        // give an empty string.
        return applicationInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion)
                : "";
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        reader.beginObject();
        String name = null;
        Integer importance = null;
        ReportList frames = null;
        while (reader.hasNext()) {
            // Keys may arrive in any order; each recognised one overwrites its local value.
            switch (JsonReaderHelper.nextName(reader)) {
                case "frames":
                    frames = ReportJsonParser.parseArray(reader, FrameParser.INSTANCE);
                    continue;
                case "name":
                    {
                        name = reader.nextString();
                        Objects.requireNonNull(name, "Null name");
                        continue;
                    }
                case "importance":
                    importance = reader.nextInt();
                    continue;
                default:
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays.
                    reader.skipValue();
                    continue;
            }
        }
        reader.endObject();
        // Collects the names of absent fields, each with a leading space, so they can be reported
        // all at once.
        String missing;
        if (name == null) {
            missing = " name";
        } else {
            missing = "";
        }
        if (importance == null) {
            missing = Strings.concat(missing, " importance");
        }
        if (frames == null) {
            missing = Strings.concat(missing, " frames");
        }
        // E.g. with name and frames absent, the message is "Missing required properties: name
        // frames".
        if (!missing.isEmpty()) {
            throw new IllegalStateException(Strings.concat("Missing required properties:", missing));
        }
        // The fourth constructor argument is always null from this parser.
        return new ThreadReport(name, importance, frames, null);
    }
}
