/*
 * Closed set of change notifications, written as classes nested in one interface: Reset and Empty
 * are singletons without fields, Updated carries one id, and IdChanged carries an old and a new
 * id. Updated and IdChanged compare by value, so two events built from the same ids are equal and
 * hash alike. Reset and Empty keep Object identity equality, so they match only when compared
 * against their INSTANCE fields.
 */
package app.events;

public interface ChangeEvent {

        public static final class Reset implements ChangeEvent {
                public static final Reset INSTANCE = new Reset();
        }

        public static final class Updated implements ChangeEvent {
                public final long id;

                public Updated(long id) {
                        this.id = id;
                }

                @Override
                public boolean equals(Object o) {
                        if (this == o) return true;
                        if (!(o instanceof Updated)) return false;

                        Updated updated = (Updated) o;
                        return id == updated.id;
                }

                @Override
                public int hashCode() {
                        // Folds the long into an int the way Long.hashCode does: for id
                        // 0x100000005 the high word 1 is XORed into the low word 5, giving 4.
                        return (int) (id ^ (id >>> 32));
                }

                @Override
                public String toString() {
                        return "Updated(id=" + id + ')';
                }
        }

        public static final class IdChanged implements ChangeEvent {
                public final long oldId;
                public final long newId;

                public IdChanged(long oldId, long newId) {
                        this.oldId = oldId;
                        this.newId = newId;
                }

                @Override
                public boolean equals(Object o) {
                        if (this == o) return true;
                        if (!(o instanceof IdChanged)) return false;

                        IdChanged idChanged = (IdChanged) o;

                        if (oldId != idChanged.oldId) return false;
                        return newId == idChanged.newId;

                }

                @Override
                public int hashCode() {
                        int result = (int) (oldId ^ (oldId >>> 32));
                        // Order matters: IdChanged(1, 2) hashes to 31*1+2 = 33, while IdChanged(2,
                        // 1) hashes to 63.
                        result = 31 * result + (int) (newId ^ (newId >>> 32));
                        return result;
                }

                @Override
                public String toString() {
                        return "IdChanged(old=" + oldId + ", new=" + newId + ')';
                }
        }

        public static final class Empty implements ChangeEvent {
                public static final Empty INSTANCE = new Empty();
        }
}
