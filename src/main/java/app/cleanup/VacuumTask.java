/*
 * Rebuilds the database file with the SQLite VACUUM command on the writable handle.
 */
package app.cleanup;

import app.database.ChatRepository;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Function reference to ChatRepository.vacuum, applied to a repository.
 */
public final class VacuumTask extends FunctionReferenceImpl implements Function1 {
    public static final VacuumTask INSTANCE= new VacuumTask();

    public VacuumTask() {
        super(1, ChatRepository.class, "vacuum", "vacuum()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        // Runs without a transaction, since SQLite refuses VACUUM inside an open one.
        repository.helper.database.writeDb.execSQL("VACUUM");
        return Unit.INSTANCE;
    }
}
