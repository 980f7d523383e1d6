/*
 * Builds and starts coroutines (fire-and-forget launches, deferred results, a thread-blocking
 * runner, context switching and cancellable continuations), creates lazy values by mode, and
 * offers map helpers, accessor-name derivation, a type substitutor between two class declarations
 * and a resource stream loader. The launch and async builders follow the same steps: fill
 * defaulted arguments from a bit mask, merge the scope's context, check the start mode, pick a
 * coroutine class and start it with itself as receiver and completion. runBlocking drives an event
 * loop on the calling thread until its coroutine leaves the incomplete state. withContext picks
 * one of three start paths depending on how much of the caller's context changes.
 */
package app.util6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zallano.R;
import com.zallano.Twist;

import app.files.EmailValidator;

import app.model.Channel;
import app.model.MapConvertible;
import app.model.MuteMode;

import app.permission.rule.WorkspaceRule;
import app.permission.rule.WorkspaceSession;

import app.util2.CaseUtils;
import app.util2.TextHelper;

import appcompat.ActionBarContext;

import browser.CustomTabsHolder;

import builders.ReadOnlyMap;

import cancellable.CancellableStarter;

import checks.Preconditions;

import collections.ArrayUtils2;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import collections.MapUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Lazy;
import core.LazyNone;
import core.Pair2;
import kotlin.SynchronizedLazyImpl;
import kotlin.Unit;
import kotlin.UnsafeLazyImpl;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.BlockingCoroutine;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CompletedExceptionally;
import coroutines.CompletionHandler;
import coroutines.CompletionState;
import coroutines.Continuation2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.DeferredCoroutine;
import kotlinx.coroutines.DispatchedCoroutine;
import coroutines.Dispatchers2;
import coroutines.DisposeHandler;
import coroutines.EmojiSpanWrapper;
import coroutines.EventLoopHolder;
import coroutines.IncompleteState;
import kotlinx.coroutines.Job;
import coroutines.LongClickListener;
import kotlinx.coroutines.StandaloneCoroutine;
import kotlinx.coroutines.UndispatchedCoroutine;
import coroutines.UndispatchedCoroutineScope;
import coroutines.UndispatchedDeferredCoroutine;

import coroutines.threadcontext.CancellableHolder;
import kotlinx.coroutines.internal.ScopeCoroutine;
import coroutines.threadcontext.ThreadContextKt;

import descriptors.ClassDeclaration;
import descriptors.ClickListener;

import com.squareup.phrase.Phrase;

import functions.Function0;
import functions.Function2;

import helpers.TypeProjections;
import helpers.TypeUtils;

import kotlin.jvm.internal.Intrinsics;

import items.Item;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.locks.LockSupport;

import kotlin.NoWhenBranchMatchedException;

import launch.CoroutineStarts;

import lazy.LazyWrapper;

import names.SingleKey;

import outline.StringBuilders;

import platform.Suppressor;

import provider.Environment;
import provider.Request;
import provider.Result;

import kotlin.ranges.LongRange;
import ranges.NumberRange;
import ranges.RangeIterator;

import strings.StringKt;
import kotlin.text.StringsKt;

import types.IndexedTypeSubstitutor;
import types.KotlinType;
import types.TypeSubstitutor;

/**
 * Members of AppUtils that nothing in the program calls and that stand on other libraries' internals under
 * scrambled names. This class stays out of the build (README, "Not in the build yet").
 */
public class AppUtilsLeftOut extends AppUtils {

    public static Job launchCoroutine(CoroutineScope coroutineScope, CoroutineContext coroutineContext, int i, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2, int mask, Object unused) {
        // Bit 1 of mask stands for an omitted context, which then becomes the empty context. Bit 2
        // stands for an omitted start mode, which then becomes 1.
        if ((mask & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            i = 1;
        }
        // The scope's context is merged with the given one before the start mode is checked, so an
        // invalid mode fails only after the merge.
        CoroutineContext coroutineContextNewCoroutineContext = EmojiSpanWrapper.newCoroutineContext(coroutineScope, coroutineContext);
        CoroutineStarts.check(i);
        // Start mode 2 builds an UndispatchedCoroutine that holds the block itself. Every other
        // mode builds a StandaloneCoroutine marked active with true.
        AbstractCoroutine<Unit> standaloneCoroutine = i == 2 ? new UndispatchedCoroutine(coroutineContextNewCoroutineContext, function2) : new StandaloneCoroutine(coroutineContextNewCoroutineContext, true);
        // The coroutine is both receiver and completion of the block. The Job is returned as soon
        // as start() returns, not when the block finishes.
        standaloneCoroutine.start(i, standaloneCoroutine, function2);
        return standaloneCoroutine;
    }

    public static final <T> Lazy<T> lazyWithMode(int i, Function0<? extends T> function0) {
        Lazy synchronizedLazyImpl;
        // A mode of 0 fails this check before the initializer is examined.
        Preconditions.checkNotZero(i, "mode");
        Intrinsics.checkNotNullParameter(function0, "initializer");
        if (i == 0) {
            throw null;
        }
        // The mode is one-based.
        int iOrdinal = i - 1;
        // Example: mode 1 gives a SynchronizedLazyImpl, computed once under a lock. Mode 2 gives
        // an UnsafeLazyImpl with no synchronization. Mode 3 gives a LazyNone. Any higher mode
        // throws NoWhenBranchMatchedException.
        if (iOrdinal == 0) {
            synchronizedLazyImpl = new SynchronizedLazyImpl(function0, null, 2);
        } else if (iOrdinal == 1) {
            synchronizedLazyImpl = new UnsafeLazyImpl(function0);
        } else {
            if (iOrdinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            synchronizedLazyImpl = new LazyNone(function0);
        }
        return synchronizedLazyImpl;
    }

    public static final <T> Lazy<T> lazyDefault(Function0<? extends T> function0) {
        Intrinsics.checkNotNullParameter(function0, "initializer");
        // The same synchronized lazy that lazyWithMode builds for mode 1.
        return new SynchronizedLazyImpl(function0, null, 2);
    }

    public InputStream getResourceStream(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "path");
            // The loader of AppUtils is used, not that of this subclass. A null loader falls back
            // to the system loader's resource lookup.
            ClassLoader classLoader = AppUtils.class.getClassLoader();
            if (classLoader == null) {
                return ClassLoader.getSystemResourceAsStream(str);
            }
            URL resource = classLoader.getResource(str);
            if (resource == null) {
                // A path the loader cannot find yields null rather than an exception.
                return null;
            }
            // The connection is wrapped by Firebase Performance's URL connection instrumentation,
            // so the read is recorded as a network request.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(resource.openConnection());
            // Turning caches off makes this connection open its own source instead of a cached one
            // shared with other readers.
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (Throwable th) {
            // Any failure, including IOException from opening the stream, is rethrown through
            // sneakyThrow instead of being declared or wrapped.
            throw sneakyThrow(th);
        }
    }

    public static final <K, V> Map<K, V> singletonMapOf(Pair2<? extends K, ? extends V> pair2) {
        Intrinsics.checkNotNullParameter(pair2, "pair");
        // Collections.singletonMap is immutable, so put or remove on the result throws
        // UnsupportedOperationException.
        Map<K, V> mapSingletonMap = Collections.singletonMap(pair2.first, pair2.second);
        Intrinsics.checkNotNullExpressionValue(mapSingletonMap, "singletonMap(pair.first, pair.second)");
        return mapSingletonMap;
    }

    public static final <T> LazyWrapper<T> createSafeLazy(WorkspaceSession<? extends T> workspaceSession) {
        return new WorkspaceRule(workspaceSession);
    }

    public static final <T extends Item> Map<Long, T> mergeEntriesByKey(Map<Long, T> map, Collection<? extends T> collection) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Intrinsics.checkNotNullParameter(collection, "list");
        // An empty list returns the very map passed in, with no new map built.
        if (collection.isEmpty()) {
            return map;
        }
        Map mutableMap = MapUtils.toMutableMap(map);
        // Entries are keyed by item id, so a list item replaces any entry with the same id, and
        // among duplicate ids in the list the last in iteration order wins. Example: {1: a} merged
        // with [b(id 1), c(id 2)] gives {1: b, 2: c}.
        for (T t : collection) {
            mutableMap.put(Long.valueOf(t.id), t);
        }
        return mutableMap;
    }

    public static final SingleKey toSetterName(SingleKey singleKey, boolean z) {
        // Mask 4 forces the third argument to true, so a name without an added prefix is
        // decapitalised. With z true, "setVisible" becomes "isVisible"; with z false, "setName"
        // becomes "name".
        return toAccessorName(singleKey, "set", false, z ? "is" : null, 4);
    }

    // Derives a property name from an accessor name that starts with the given prefix.
    public static SingleKey toAccessorName(SingleKey singleKey, String prefix, boolean z, String addPrefix, int mask) {
        // Bit 4 of mask sets the decapitalise flag to true, and bit 8 clears addPrefix.
        if ((mask & 4) != 0) {
            z = true;
        }
        if ((mask & 8) != 0) {
            addPrefix = null;
        }
        // Special names never map to a property and fall through to null.
        if (!singleKey.isSpecial) {
            String identifier = singleKey.identifier();
            Intrinsics.checkNotNullExpressionValue(identifier, "methodName.identifier");
            // The identifier must start with the prefix, case-sensitively, and be longer than it;
            // "set" alone gives null.
            if (StringKt.startsWith(identifier, prefix, false, 2) && identifier.length() != prefix.length()) {
                char charAt = identifier.charAt(prefix.length());
                // A lower-case letter right after the prefix means the prefix is part of a plain
                // word, as in "setup", and gives null.
                if (!('a' <= charAt && charAt <= 'z')) {
                    if (addPrefix != null) {
                        // With addPrefix, the prefix is swapped without changing case. Example:
                        // prefix "set" and addPrefix "is" turn "setVisible" into "isVisible".
                        return SingleKey.identifierOf(Intrinsics.stringPlus(addPrefix, StringsKt.removePrefix(identifier, prefix)));
                    }
                    if (!z) {
                        // Without decapitalising, the original name is returned unchanged.
                        return singleKey;
                    }
                    String name = StringsKt.removePrefix(identifier, prefix);
                    // Decapitalising applies only when the remainder starts with an upper-case
                    // letter.
                    if (name.length() != 0 && CaseUtils.isUpperCaseAt(name, 0, true)) {
                        if (name.length() != 1 && CaseUtils.isUpperCaseAt(name, 1, true)) {
                            // Find the first character that is not upper case.
                            Iterator iterator = new NumberRange(0, name.length() - 1).iterator();
                            Object index;
                            do {
                                if (!((RangeIterator) iterator).hasNext) {
                                    index = null;
                                    break;
                                }
                                index = ((IntIterator) iterator).next();
                            } while (CaseUtils.isUpperCaseAt(name, ((Number) index).intValue(), true));
                            // Index of the first character that is not upper case, or null when
                            // there is none.
                            Integer firstNotUpper = (Integer) index;
                            if (firstNotUpper == null) {
                                // An all-upper-case remainder is lowered whole. Example: "URL"
                                // becomes "url".
                                name = CaseUtils.toLowerCase(name, true);
                            } else {
                                // The last capital of the leading run starts the next word and
                                // keeps its case. Example: in "URLPath" the first non-capital is
                                // at index 4, so "URL" is lowered and "Path" kept, giving
                                // "urlPath".
                                int wordStart = firstNotUpper.intValue() - 1;
                                String head = name.substring(0, wordStart);
                                Intrinsics.checkNotNullExpressionValue(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                String lowerHead = CaseUtils.toLowerCase(head, true);
                                String tail = name.substring(wordStart);
                                Intrinsics.checkNotNullExpressionValue(tail, "(this as java.lang.String).substring(startIndex)");
                                name = Intrinsics.stringPlus(lowerHead, tail);
                            }
                        } else if (name.length() != 0) {
                            // A remainder whose second letter is not upper case has only its first
                            // letter lowered. Example: "Name" becomes "name".
                            char firstChar = name.charAt(0);
                            if ('A' <= firstChar && firstChar <= 'Z') {
                                char lowerFirst = Character.toLowerCase(firstChar);
                                String rest = name.substring(1);
                                Intrinsics.checkNotNullExpressionValue(rest, "(this as java.lang.String).substring(startIndex)");
                                name = String.valueOf(lowerFirst) + rest;
                            }
                        }
                    }
                    // A derived name that is not a valid identifier gives null instead of a key.
                    if (SingleKey.isValid(name)) {
                        return SingleKey.identifierOf(name);
                    }
                }
            }
        }
        return null;
    }

    public static final Object runBlocking(CoroutineContext coroutineContext, Function2 function2) {
        try {
            LongClickListener eventLoop$kotlinx_coroutines;
            Thread threadCurrentThread = Thread.currentThread();
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key.INSTANCE;
            ContinuationInterceptor continuationInterceptorget = coroutineContext.get(key);
            CoroutineContext coroutineContextFoldCopies;
            // With no interceptor in the context, the event loop from EventLoopHolder is added to
            // the context so the coroutine can run on this thread.
            if (continuationInterceptorget == null) {
                EventLoopHolder eventLoopHolder = EventLoopHolder.INSTANCE;
                eventLoop$kotlinx_coroutines = EventLoopHolder.getEventLoop();
                CoroutineContext coroutineContextPlus = coroutineContext.plus(eventLoop$kotlinx_coroutines);
                coroutineContextFoldCopies = EmojiSpanWrapper.foldCopies(EmptyCoroutineContext.INSTANCE, coroutineContextPlus, true);
                CoroutineDispatcher dispatchers2 = Dispatchers2.INSTANCE;
                // When the folded context still has no interceptor, the Dispatchers2 dispatcher is
                // added as a fallback.
                if (coroutineContextFoldCopies != dispatchers2 && coroutineContextFoldCopies.get(key) == null) {
                    coroutineContextFoldCopies = coroutineContextFoldCopies.plus(dispatchers2);
                }
            } else {
                if (continuationInterceptorget instanceof LongClickListener) {
                    LongClickListener longClickListener = (LongClickListener) continuationInterceptorget;
                }
                EventLoopHolder eventLoopHolder2 = EventLoopHolder.INSTANCE;
                // With an interceptor already present, the thread's event loop is only read from
                // the thread-local. It can be null, and the loop below then parks without
                // processing events.
                eventLoop$kotlinx_coroutines = EventLoopHolder.threadLocalEventLoop.get();
                coroutineContextFoldCopies = EmojiSpanWrapper.foldCopies(EmptyCoroutineContext.INSTANCE, coroutineContext, true);
                CoroutineDispatcher dispatchers22 = Dispatchers2.INSTANCE;
                if (coroutineContextFoldCopies != dispatchers22 && coroutineContextFoldCopies.get(key) == null) {
                    coroutineContextFoldCopies = coroutineContextFoldCopies.plus(dispatchers22);
                }
            }
            BlockingCoroutine blockingCoroutine = new BlockingCoroutine(coroutineContextFoldCopies, threadCurrentThread, eventLoop$kotlinx_coroutines);
            // The coroutine is its own receiver and completion, and start mode 1 is used.
            blockingCoroutine.start(1, blockingCoroutine, function2);
            LongClickListener longClickListener3 = blockingCoroutine.eventLoop;
            if (longClickListener3 != null) {
                // The use count is raised before the loop and lowered in the finally block, so the
                // two stay balanced even when interruption or another error ends the loop.
                longClickListener3.incrementUseCount(false);
            }
            try {
                // Process events on this thread until the coroutine completes.
                while (true) {
                    // An interrupt cancels the coroutine with the InterruptedException and
                    // rethrows it to the caller.
                    if (Thread.interrupted()) {
                        InterruptedException interruptedException = new InterruptedException();
                        blockingCoroutine.cancelCoroutine(interruptedException);
                        throw interruptedException;
                    }
                    LongClickListener longClickListener4 = blockingCoroutine.eventLoop;
                    // processNextEvent gives the wait until the next event. Without a loop, the
                    // wait is Long.MAX_VALUE, and the thread parks until it is unparked or
                    // interrupted.
                    long jNextTime = longClickListener4 == null ? Long.MAX_VALUE : longClickListener4.processNextEvent();
                    // The loop ends once the state is no longer IncompleteState, that is, when the
                    // coroutine has completed normally or with an exception.
                    if (!(blockingCoroutine.getState() instanceof IncompleteState)) {
                        break;
                    }
                    // Parking with the coroutine as blocker shows it in thread dumps while the
                    // thread waits.
                    LockSupport.parkNanos(blockingCoroutine, jNextTime);
                }
            } finally {
                LongClickListener longClickListener5 = blockingCoroutine.eventLoop;
                if (longClickListener5 != null) {
                    longClickListener5.decrementUseCount(false);
                }
            }
            Object objUnboxState = CompletionState.unboxState(blockingCoroutine.getState());
            CompletedExceptionally completedExceptionally = objUnboxState instanceof CompletedExceptionally ? (CompletedExceptionally) objUnboxState : null;
            if (completedExceptionally != null) {
                // A coroutine that failed rethrows its original cause on the calling thread;
                // otherwise the unboxed result is returned.
                throw completedExceptionally.cause;
            }
            return objUnboxState;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static Object runBlockingDefault(CoroutineContext coroutineContext, Function2 function2, int i, Object obj) {
        // Bit 1 stands for an omitted context, which becomes the empty context.
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        return runBlocking(coroutineContext, function2);
    }

    public static final LongRange getActiveRange(Map<Long, ? extends Item> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Collection<? extends Item> collection = map.values();
        ArrayList arrayList = new ArrayList();
        // Only items whose disabled flag is false count toward the range.
        for (Item item : collection) {
            if (!item.disabled) {
                arrayList.add(item);
            }
        }
        if (arrayList.isEmpty()) {
            // With no enabled items, the empty range is returned, not an exception.
            return LongRange.EMPTY;
        }
        Iterator it = arrayList.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        long j2 = ((Item) it.next()).id;
        while (it.hasNext()) {
            long j3 = ((Item) it.next()).id;
            if (j2 > j3) {
                j2 = j3;
            }
        }
        Iterator it2 = arrayList.iterator();
        if (!it2.hasNext()) {
            throw new NoSuchElementException();
        }
        long j4 = ((Item) it2.next()).id;
        while (it2.hasNext()) {
            long j5 = ((Item) it2.next()).id;
            if (j4 < j5) {
                j4 = j5;
            }
        }
        // The range spans from the smallest to the largest enabled id inclusive, so it also covers
        // ids in between that are disabled or absent. Example: enabled ids 3 and 9 with disabled 7
        // give 3..9.
        return new LongRange(j2, j4);
    }

    public static final <T> Object withContext(CoroutineContext coroutineContext, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2, Continuation<? super T> continuation) {
        CoroutineContext context = continuation.getContext();
        // A plain context is added with plus. When isPreserved holds, the two contexts are
        // combined through foldCopies instead.
        CoroutineContext coroutineContextPlus = !EmojiSpanWrapper.isPreserved(coroutineContext) ? context.plus(coroutineContext) : EmojiSpanWrapper.foldCopies(context, coroutineContext, false);
        // A cancelled job in the merged context stops the call before the block is started.
        TypeUtils.ensureActive(coroutineContextPlus);
        // When the merged context is the caller's context itself, the block starts in the caller's
        // frame without dispatching.
        if (coroutineContextPlus == context) {
            ScopeCoroutine scopeCoroutine = new ScopeCoroutine(coroutineContextPlus, continuation);
            return EmailValidator.startUnintercepted(scopeCoroutine, scopeCoroutine, function2);
        }
        int i = ContinuationInterceptor.index;
        // When only non-dispatcher elements change, the block still runs undispatched, with the
        // thread context switched for the call and restored in finally even if it throws.
        if (Intrinsics.areEqual(coroutineContextPlus.get(ContinuationInterceptor.Key.INSTANCE), context.get(ContinuationInterceptor.Key.INSTANCE))) {
            UndispatchedCoroutineScope undispatchedCoroutineScope = new UndispatchedCoroutineScope(coroutineContextPlus, continuation);
            Object objUpdateThreadContext = ThreadContextKt.updateThreadContext(coroutineContextPlus, null);
            try {
                return EmailValidator.startUnintercepted(undispatchedCoroutineScope, undispatchedCoroutineScope, function2);
            } finally {
                ThreadContextKt.restoreThreadContext(coroutineContextPlus, objUpdateThreadContext);
            }
        }
        DispatchedCoroutine dispatchedCoroutine = new DispatchedCoroutine(coroutineContextPlus, continuation);
        // A different interceptor means the block must be dispatched. It starts cancellable on a
        // DispatchedCoroutine whose joinBlocking result is returned.
        CancellableStarter.startCoroutineCancellable(function2, dispatchedCoroutine, dispatchedCoroutine, null, 4);
        return dispatchedCoroutine.joinBlocking();
    }

    public static final void addSuppressedException(Throwable th, Throwable th2) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(th2, "exception");
        // Throwable.addSuppressed rejects a throwable suppressing itself with
        // IllegalArgumentException, so that case is skipped.
        if (th != th2) {
            Suppressor.INSTANCE.addSuppressed(th, th2);
        }
    }

    public static <T> Deferred launchSharedCoroutine(CoroutineScope coroutineScope, CoroutineContext coroutineContext, int i, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2, int mask, Object unused) {
        // Same mask defaults as launchCoroutine: bit 1 gives the empty context and bit 2 gives
        // start mode 1.
        if ((mask & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            i = 1;
        }
        CoroutineContext coroutineContextNewCoroutineContext = EmojiSpanWrapper.newCoroutineContext(coroutineScope, coroutineContext);
        CoroutineStarts.check(i);
        // Start mode 2 builds an UndispatchedDeferredCoroutine holding the block; other modes
        // build an active DeferredCoroutine, returned as a Deferred before the block completes.
        DeferredCoroutine deferredCoroutine = i == 2 ? new UndispatchedDeferredCoroutine(coroutineContextNewCoroutineContext, function2) : new DeferredCoroutine(coroutineContextNewCoroutineContext, true);
        deferredCoroutine.start(i, deferredCoroutine, function2);
        return deferredCoroutine;
    }

    public static final <K, V> Map<K, V> makeReadOnly(Map<K, ? extends V> map) {
        // Only a ReadOnlyMap is accepted; any other map fails with ClassCastException. The same
        // instance is sealed, flagged read-only and returned.
        ReadOnlyMap readOnlyMap = (ReadOnlyMap) map;
        readOnlyMap.seal();
        readOnlyMap.readOnly = true;
        return readOnlyMap;
    }

    public static final TypeSubstitutor buildSubstitutor(ClassDeclaration from, ClassDeclaration to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        from.getDeclaredTypeParameters().size();
        to.getDeclaredTypeParameters().size();
        // Each type parameter of from contributes its type constructor as a key, in declaration
        // order.
        List<ClickListener> listY = from.getDeclaredTypeParameters();
        Intrinsics.checkNotNullExpressionValue(listY, "from.declaredTypeParameters");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listY, 10));
        Iterator<ClickListener> it = listY.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getTypeConstructor());
        }
        // Each type parameter of to contributes its default type as a projection, in declaration
        // order.
        List<ClickListener> listY2 = to.getDeclaredTypeParameters();
        Intrinsics.checkNotNullExpressionValue(listY2, "to.declaredTypeParameters");
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(listY2, 10));
        Iterator<ClickListener> it2 = listY2.iterator();
        while (it2.hasNext()) {
            KotlinType kotlinTypeW = it2.next().getDefaultType();
            Intrinsics.checkNotNullExpressionValue(kotlinTypeW, "it.defaultType");
            arrayList2.add(TypeProjections.asTypeProjection(kotlinTypeW));
        }
        // Keys and projections are paired by position. Example: from<A, B> and to<X, Y> map A to X
        // and B to Y.
        return new IndexedTypeSubstitutor(MapUtils.toMap(ArrayUtils2.zip(arrayList, arrayList2)), false);
    }

    public static final void setCompletionHandler(Continuation2 continuation2, CompletionHandler completionHandler) {
        // The handler runs only on cancellation, wrapped in a DisposeHandler.
        continuation2.invokeOnCancellation(new DisposeHandler(completionHandler));
    }

    public static final <T> CancellableContinuation<T> getOrCreateCancellable(Continuation<? super T> continuation) {
        CancellableContinuation cancellableContinuation;
        // A continuation that cannot supply a reusable one gets a new CancellableContinuation
        // built with 1.
        if (!(continuation instanceof CancellableHolder)) {
            return new CancellableContinuation<>(continuation, 1);
        }
        CancellableContinuation cancellableContinuationJ = ((CancellableHolder) continuation).claimReusableContinuation();
        // A reusable continuation is taken only if one is claimed and its state resets. Otherwise
        // a new one is built with 2.
        if (cancellableContinuationJ == null || !cancellableContinuationJ.resetStateReusable()) {
            cancellableContinuation = null;
        } else {
            cancellableContinuation = cancellableContinuationJ;
        }
        return cancellableContinuation == null ? new CancellableContinuation<>(continuation, 2) : cancellableContinuation;
    }

    // Never provides a result.
    @Override
    public Result provideNull(Request request, Environment environment) {
        return null;
    }
}
