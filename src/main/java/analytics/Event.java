/*
 * Immutable analytics record that pairs a typed event with its lifecycle state, its start and end
 * times, and its queue sizes at start and end. EventType subclasses carry the workspace and target
 * ids that identify what was measured, and each passes a fixed name string to the shared base
 * constructor. EventState subclasses carry a fixed name and, for Error, an ApiError. An Event is
 * never mutated: copy builds a new one from an existing event plus a field mask. equals and
 * hashCode cover all eight fields, so events are equal only when every field, including the nested
 * type and state, is equal.
 */
package analytics;

import app.model.ApiError;

import java.util.Objects;

public final class Event {
    public final String id;
    public final EventType type;
    public final EventState state;
    public final boolean local;
    public final long timeStart;
    /**
     * The end time and end queue size are boxed so they can be null. equals treats null as a
     * distinct value and hashCode gives it a contribution of 0, while the start values are
     * primitives and always set.
     */
    public final Long timeEnd;
    public final int queueSizeStart;
    public final Integer queueSizeEnd;

    /**
     * Stores every argument exactly as given, with no checks, so null is accepted for any
     * reference field here.
     */
    public Event(String id, EventType type, EventState state, boolean local, long timeStart, Long timeEnd,
            int queueSizeStart, Integer queueSizeEnd) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.local = local;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.queueSizeStart = queueSizeStart;
        this.queueSizeEnd = queueSizeEnd;
    }

    /** Copies {@code event}; each set bit of {@code mask} keeps the event's own value for that field. */
    public static Event copy(Event event, String id, EventType type, EventState state, boolean local,
            long timeStart, Long timeEnd, int queueSizeStart, Integer queueSizeEnd, int mask) {
        // Each bit covers one field, in declaration order: 1 id, 2 type, 4 state, 8 local, 0x10
        // timeStart, 0x20 timeEnd, 0x40 queueSizeStart, 0x80 queueSizeEnd. Bits above 0x80 are
        // ignored. Example: mask 0xDB sets every bit except 4 and 0x20, so only state and timeEnd
        // come from the arguments and the other argument values are not used.
        String newId = (mask & 1) != 0 ? event.id : id;
        EventType newType = (mask & 2) != 0 ? event.type : type;
        EventState newState = (mask & 4) != 0 ? event.state : state;
        boolean newLocal = (mask & 8) != 0 ? event.local : local;
        long newTimeStart = (mask & 0x10) != 0 ? event.timeStart : timeStart;
        Long newTimeEnd = (mask & 0x20) != 0 ? event.timeEnd : timeEnd;
        int newQueueSizeStart = (mask & 0x40) != 0 ? event.queueSizeStart : queueSizeStart;
        Integer newQueueSizeEnd = (mask & 0x80) != 0 ? event.queueSizeEnd : queueSizeEnd;
        // Mask 0 builds the event purely from the arguments, and mask 0xFF builds one equal to the
        // source event.
        return new Event(newId, newType, newState, newLocal, newTimeStart, newTimeEnd, newQueueSizeStart,
                newQueueSizeEnd);
    }

    @Override
    public boolean equals(Object o) {
        // Reference fields go through Objects.equals, so two null end values count as equal.
        // Equality of type and state is delegated to their own equals.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Event)) {
            return false;
        }
        Event other = (Event) o;
        return Objects.equals(id, other.id)
                && Objects.equals(type, other.type)
                && Objects.equals(state, other.state)
                && local == other.local
                && timeStart == other.timeStart
                && Objects.equals(timeEnd, other.timeEnd)
                && queueSizeStart == other.queueSizeStart
                && Objects.equals(queueSizeEnd, other.queueSizeEnd);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination over exactly the fields equals compares, so
        // equal events get equal hashes.
        int result = id.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + state.hashCode();
        result = 31 * result + (local ? 1 : 0);
        // Folds the 64-bit time into 32 bits by XOR of its high and low halves, the same result
        // Long.hashCode gives. For example, 0x1_0000_0001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (timeStart ^ (timeStart >>> 32));
        result = 31 * result + (timeEnd == null ? 0 : timeEnd.hashCode());
        result = 31 * result + queueSizeStart;
        result = 31 * result + (queueSizeEnd == null ? 0 : queueSizeEnd.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Type and state are embedded through their own toString, so a state prints as its bare
        // name, e.g. state=collecting.
        return "Event(id=" + id + ", type=" + type + ", state=" + state + ", local=" + local
                + ", timeStart=" + timeStart + ", timeEnd=" + timeEnd + ", queueSizeStart=" + queueSizeStart
                + ", queueSizeEnd=" + queueSizeEnd + ")";
    }

    /**
     * Base of the event kinds. name is the fixed label each subclass hands to the constructor,
     * e.g. "open_channel"; it plays no part in the equality that each id-carrying subclass defines
     * over its ids.
     */
    public abstract static class EventType extends androidx.transition.f_2 {
        public final String name;

        public EventType(String name) {
            super(1);
            this.name = name;
        }

        /**
         * Identified by a workspace id and a channel id, and equality and hashing use only those
         * two ids.
         */
        public static final class ChannelPagination extends EventType {
            public final long workspaceId;
            public final long channelId;

            public ChannelPagination(long workspaceId, long channelId) {
                super("pagination_channel");
                this.workspaceId = workspaceId;
                this.channelId = channelId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ChannelPagination)) {
                    return false;
                }
                ChannelPagination other = (ChannelPagination) o;
                return workspaceId == other.workspaceId && channelId == other.channelId;
            }

            @Override
            public int hashCode() {
                // Each id is folded the way Long.hashCode does it, then combined as h(workspace) *
                // 31 + h(channel), so ids 1 and 2 give 33. ChannelOpen(1, 2) hashes to the same
                // value, but equals still tells them apart because its instanceof check only
                // matches this exact final class.
                return (int) (workspaceId ^ (workspaceId >>> 32)) * 31 + (int) (channelId ^ (channelId >>> 32));
            }

            @Override
            public String toString() {
                return "ChannelPagination(workspaceId=" + workspaceId + ", channelId=" + channelId + ")";
            }
        }

        /**
         * Same shape as ChannelPagination, keyed by a workspace id and a conversation id.
         */
        public static final class ConversationPagination extends EventType {
            public final long workspaceId;
            public final long conversationId;

            public ConversationPagination(long workspaceId, long conversationId) {
                super("pagination_conversation");
                this.workspaceId = workspaceId;
                this.conversationId = conversationId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ConversationPagination)) {
                    return false;
                }
                ConversationPagination other = (ConversationPagination) o;
                return workspaceId == other.workspaceId && conversationId == other.conversationId;
            }

            @Override
            public int hashCode() {
                return (int) (workspaceId ^ (workspaceId >>> 32)) * 31
                        + (int) (conversationId ^ (conversationId >>> 32));
            }

            @Override
            public String toString() {
                return "ConversationPagination(workspaceId=" + workspaceId + ", conversationId=" + conversationId
                        + ")";
            }
        }

        /**
         * Same shape as ChannelPagination, keyed by a workspace id and a post id.
         */
        public static final class PostPagination extends EventType {
            public final long workspaceId;
            public final long postId;

            public PostPagination(long workspaceId, long postId) {
                super("pagination_thread");
                this.workspaceId = workspaceId;
                this.postId = postId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof PostPagination)) {
                    return false;
                }
                PostPagination other = (PostPagination) o;
                return workspaceId == other.workspaceId && postId == other.postId;
            }

            @Override
            public int hashCode() {
                return (int) (workspaceId ^ (workspaceId >>> 32)) * 31 + (int) (postId ^ (postId >>> 32));
            }

            @Override
            public String toString() {
                return "PostPagination(workspaceId=" + workspaceId + ", postId=" + postId + ")";
            }
        }

        /**
         * Keyed by workspace and channel ids like ChannelPagination, but a distinct class, so the
         * two are never equal.
         */
        public static final class ChannelOpen extends EventType {
            public final long workspaceId;
            public final long channelId;

            public ChannelOpen(long workspaceId, long channelId) {
                super("open_channel");
                this.workspaceId = workspaceId;
                this.channelId = channelId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ChannelOpen)) {
                    return false;
                }
                ChannelOpen other = (ChannelOpen) o;
                return workspaceId == other.workspaceId && channelId == other.channelId;
            }

            @Override
            public int hashCode() {
                return (int) (workspaceId ^ (workspaceId >>> 32)) * 31 + (int) (channelId ^ (channelId >>> 32));
            }

            @Override
            public String toString() {
                return "ChannelOpen(workspaceId=" + workspaceId + ", channelId=" + channelId + ")";
            }
        }

        /**
         * Keyed by workspace and conversation ids; never equal to ConversationPagination despite
         * identical fields.
         */
        public static final class ConversationOpen extends EventType {
            public final long workspaceId;
            public final long conversationId;

            public ConversationOpen(long workspaceId, long conversationId) {
                super("open_conversation");
                this.workspaceId = workspaceId;
                this.conversationId = conversationId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ConversationOpen)) {
                    return false;
                }
                ConversationOpen other = (ConversationOpen) o;
                return workspaceId == other.workspaceId && conversationId == other.conversationId;
            }

            @Override
            public int hashCode() {
                return (int) (workspaceId ^ (workspaceId >>> 32)) * 31
                        + (int) (conversationId ^ (conversationId >>> 32));
            }

            @Override
            public String toString() {
                return "ConversationOpen(workspaceId=" + workspaceId + ", conversationId=" + conversationId + ")";
            }
        }

        /**
         * Keyed by workspace and post ids; never equal to PostPagination despite identical fields.
         */
        public static final class PostOpen extends EventType {
            public final long workspaceId;
            public final long postId;

            public PostOpen(long workspaceId, long postId) {
                super("open_thread");
                this.workspaceId = workspaceId;
                this.postId = postId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof PostOpen)) {
                    return false;
                }
                PostOpen other = (PostOpen) o;
                return workspaceId == other.workspaceId && postId == other.postId;
            }

            @Override
            public int hashCode() {
                return (int) (workspaceId ^ (workspaceId >>> 32)) * 31 + (int) (postId ^ (postId >>> 32));
            }

            @Override
            public String toString() {
                return "PostOpen(workspaceId=" + workspaceId + ", postId=" + postId + ")";
            }
        }

        public static final class WorkspaceSwitch extends EventType {
            public final long workspaceId;

            public WorkspaceSwitch(long workspaceId) {
                super("workspace_switch");
                this.workspaceId = workspaceId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof WorkspaceSwitch)) {
                    return false;
                }
                WorkspaceSwitch other = (WorkspaceSwitch) o;
                return workspaceId == other.workspaceId;
            }

            @Override
            public int hashCode() {
                // The hash is just the folded id, so WorkspaceSwitch(5) hashes to 5.
                return (int) (workspaceId ^ (workspaceId >>> 32));
            }

            @Override
            public String toString() {
                return "WorkspaceSwitch(workspaceId=" + workspaceId + ")";
            }
        }

        /**
         * Carries no ids and overrides neither equals nor hashCode, so comparison follows the base
         * class. INSTANCE is a shared instance, though the public constructor lets other code
         * create more.
         */
        public static final class Resync extends EventType {
            public static final Resync INSTANCE = new Resync();

            public Resync() {
                super("resync");
            }
        }

        /**
         * Like Resync: it carries no ids, inherits its equality, and has a shared INSTANCE.
         */
        public static final class InitialLoading extends EventType {
            public static final InitialLoading INSTANCE = new InitialLoading();

            public InitialLoading() {
                super("initial_loading");
            }
        }
    }

    /**
     * Base of the lifecycle states. Every state except Error prints through the toString at the
     * end of this class.
     */
    public abstract static class EventState extends androidx.transition.f_2 {
        public final String name;

        public EventState(String name) {
            super(1);
            this.name = name;
        }

        public static final class Draft extends EventState {
            public static final Draft INSTANCE = new Draft();

            public Draft() {
                super("draft");
            }
        }

        public static final class Collecting extends EventState {
            public static final Collecting INSTANCE = new Collecting();

            public Collecting() {
                super("collecting");
            }
        }

        public static final class Canceled extends EventState {
            public static final Canceled INSTANCE = new Canceled();

            public Canceled() {
                super("canceled");
            }
        }

        /**
         * The only state that carries data. Two Error states are equal when their ApiError values
         * are equal, and toString shows the error instead of the bare name.
         */
        public static final class Error extends EventState {
            public final ApiError error;

            public Error(ApiError error) {
                super("error");
                this.error = error;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Error)) {
                    return false;
                }
                Error other = (Error) o;
                return Objects.equals(error, other.error);
            }

            @Override
            public int hashCode() {
                return error.hashCode();
            }

            @Override
            public String toString() {
                return "Error(error=" + error + ")";
            }
        }

        public static final class Collected extends EventState {
            public static final Collected INSTANCE = new Collected();

            public Collected() {
                super("collected");
            }
        }

        @Override
        public String toString() {
            // Returns the fixed label, so Draft prints as "draft"; the state part of
            // Event.toString relies on this.
            return name;
        }
    }
}
