/*
 * Singleton item writer that drops every item it receives and also serves as a context holder.
 * toPriority turns a Priority into a numeric level. reportNullArgument picks a parameter name and
 * a method name from an index and always throws an IllegalArgumentException that names them.
 * getContext reads the current contact from a shared contacts view model and returns that
 * contact's scope creator.
 */
package batch;

import app.ContactViewModel;
import app.ContactViewModelProvider;
import app.ContextHolder;

import contacts.ContactsViewModelHolder;

import kotlin.NoWhenBranchMatchedException;

import model.Priority;

import runtime.Intrinsics;

public class NoopWriter implements ItemWriter<Object>, ContextHolder {
    /**
     * Shared instance; the writer has no instance state, so one object serves all callers.
     */
    public static final NoopWriter INSTANCE = new NoopWriter();

    // Maps the priority's ordinal to its numeric level.
    public static final int toPriority(Priority priority) {
        Intrinsics.checkNotNullParameter(priority, "<this>");
        int ordinal = priority.ordinal();
        // Starts at 2, which stays the result for ordinal 2; ordinal 0 becomes 3, ordinal 1
        // becomes 1, and any ordinal past 2 throws.
        int result = 2;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                result = 1;
            }
        } else {
            result = 3;
        }
        return result;
    }

    @Override
    public Object getContext() {
        ContactViewModel viewModel = ContactViewModelProvider.viewModel;
        // The context comes from the current contact's scope creator, reached through the static
        // contacts view model holder.
        return ContactsViewModelHolder.contactsViewModel.currentContact().scopeCreator();
    }

    public static void reportNullArgument(int index) {
        // The three slots fill the format in order: parameter name, owner class path and method
        // name.
        Object[] args = new Object[3];
        // The index selects both texts. For example, 5 gives subtype in assertSubtype, 3 gives a
        // in assertEqualTypeConstructors, and 0 falls to both defaults, a in assertEqualTypes.
        switch (index) {
            case 1:
            case 4:
                args[0] = "b";
                break;
            case 2:
            case 7:
                args[0] = "typeCheckingProcedure";
                break;
            case 5:
            case 10:
                args[0] = "subtype";
                break;
            case 6:
            case 11:
                args[0] = "supertype";
                break;
            case 8:
                args[0] = "type";
                break;
            case 9:
                args[0] = "typeProjection";
                break;
            default:
                args[0] = "a";
                break;
        }
        args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl";
        switch (index) {
            case 3:
            case 4:
                args[2] = "assertEqualTypeConstructors";
                break;
            case 5:
            case 6:
            case 7:
                args[2] = "assertSubtype";
                break;
            case 8:
            case 9:
                args[2] = "capture";
                break;
            case 10:
            case 11:
                args[2] = "noCorrespondingSupertype";
                break;
            default:
                args[2] = "assertEqualTypes";
                break;
        }
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        // Always ends by throwing, so no call to this method returns normally.
        throw new IllegalArgumentException(message);
    }

    @Override
    public void write(Object item) {
        // no-op
    }
}
