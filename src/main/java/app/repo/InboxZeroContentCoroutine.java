/*
 * Suspend body that assembles InboxZeroContent from stored metadata: it reads the first string of
 * the "inbox_zero" metadata query and parses it as JSON into InboxZeroMetadata. It then looks up a
 * light and a dark image file in the cache store and pairs them with the metadata's two text
 * lines. It returns null when the string is absent, when parsing gives null, or when either image
 * file isn't found.
 */
package app.repo;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.cache.file.CacheStore;
import app.files.AppUtils;
import app.database.CursorReader;
import app.model.Illustration;
import app.model.InboxZeroContent;
import app.model.InboxZeroMetadata;
import app.utils.ComposeStateUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.io.File;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.InboxRepository$getInboxZeroContent$2", f = "InboxRepository.kt", l = {}, m = "invokeSuspend")
public final class InboxZeroContentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InboxRepository repository;

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation)continuation;
        return new InboxZeroContentCoroutine(repository, continuation2

                ).invokeSuspend(Unit.INSTANCE);
    }

    // Parse errors from Jackson propagate to the caller unchanged.
    @Override

    public final

    Object invokeSuspend(Object obj) {

        AppUtils.throwIfFailure(obj);
        // A null string skips parsing and leaves the metadata null, which leads to the null return
        // just below.
        String readFirstString = CursorReader.readFirstString(InboxRepository.getDatabase(repository).queryMetadata("inbox_zero"));
        InboxZeroMetadata inboxZeroMetadata = null;
        if (readFirstString != null) {
            try {
                // The ObjectMapper comes from eventLocator while the images come from
                // cacheLocator; the InboxZeroTypeReference subclass keeps the generic target type
                // for readValue.
                inboxZeroMetadata = repository.eventLocator.getService(ObjectMapper.class).readValue(readFirstString, new InboxZeroTypeReference());
            } catch (java.io.IOException e) {
                // The throw keyword only satisfies the compiler's flow analysis, since sneakyThrow
                // itself throws and never returns a value.
                throw InboxZeroContentCoroutine.<RuntimeException>sneakyThrow(e);
            }
        }
        if (inboxZeroMetadata == null) {
            return null;
        }
        File lightFile = repository.cacheLocator.getService(CacheStore.class).getFile(ComposeStateUtils.getImageLight(inboxZeroMetadata));
        // The light file is looked up first; if it is missing, the dark file is never looked up.
        if (lightFile == null) {
            return null;
        }
        File darkFile = repository.cacheLocator.getService(CacheStore.class).getFile(ComposeStateUtils.getImageDark(inboxZeroMetadata));
        if (darkFile == null) {
            return null;
        }
        Illustration illustration = new Illustration(lightFile, darkFile);
        String line1 = inboxZeroMetadata.line1;
        boolean nonEmpty = true;
        // An empty first line becomes null: "" gives null, while "All done" is kept as is.
        if (!(line1.length() > 0)) {
            nonEmpty = false;
        }
        String nullLine = null;
        if (!nonEmpty) {
            line1 = null;
        }
        String line2 = inboxZeroMetadata.line2;
        nonEmpty = true;
        if (line2.length() <= 0) {

            nonEmpty = false;
        }
        if (!nonEmpty) {
            // nullLine is never reassigned, so an empty second line also becomes null.
            line2 = nullLine;
        }
        return new InboxZeroContent(illustration, line1, line2);
    }

    /** Rethrows a checked exception undeclared, as the Kotlin body did (Jackson's parse error reaches the caller unchanged). */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same exception object is thrown with its
        // original stack trace.
        throw (T) thrown;
    }

    public InboxZeroContentCoroutine(InboxRepository inboxRepository,

                                     Continuation<? super InboxZeroContentCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.repository = inboxRepository;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new InboxZeroContentCoroutine(repository, (Continuation) continuation);
    }
}
