/*
 * Adapts a CometData record to the Event interface. The type, name, owner, creator and flag
 * getters return the wrapped fields directly. Each of the eight id getters passes one of the eight
 * per-id references and its matching entry in the static property table to readIdProperty, which
 * picks the CometData field by the property's name and logs ids of 0 or -1. Equality, hash code
 * and text all delegate to the wrapped data.
 */
package com.zallano.engine.comet.model;

import logging.Logger;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;

import comet.Event;
import comet.CometUser;
import comet.CometData;

import kotlin.reflect.KProperty;

public final class CometDataWrapper implements Event {
    /**
     * Getters index this table from 0 to 7. readIdProperty dispatches on each entry's getName(),
     * so a name that none of its branches matches makes the read throw IllegalArgumentException.
     */
    public static final KProperty<?>[] properties = {
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "workspaceId", "getWorkspaceId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "channelId", "getChannelId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "threadId", "getThreadId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "commentId", "getCommentId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "conversationId", "getConversationId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "messageId", "getMessageId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "userId", "getUserId()J", 0)),
        Reflection.property1(new PropertyReference1Impl(CometDataWrapper.class, "groupId", "getGroupId()J", 0))
    };

    public final CometData data;
    /**
     * The constructor points all eight references at the same object as data, so every id getter
     * reads the one wrapped record.
     */
    public final CometData workspaceRef, channelRef, threadRef, commentRef, conversationRef, messageRef, userRef, groupRef;

    public CometDataWrapper(CometData data) {
        this.data = data;

        this.workspaceRef = data;
        this.channelRef = data;
        this.threadRef = data;
        this.commentRef = data;
        this.conversationRef = data;
        this.messageRef = data;
        this.userRef = data;
        this.groupRef = data;
    }

    @Override
    public boolean equals(Object other) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so two
        // wrappers are equal exactly when their wrapped data are.
        return this == other || (other instanceof CometDataWrapper && Intrinsics.areEqual(data, ((CometDataWrapper) other).data));
    }

    @Override
    public int hashCode() {
        // Delegating to data keeps hashCode consistent with equals: wrappers around equal data
        // hash alike.
        return data.hashCode();
    }

    @Override
    public String toString() {
        return data.toString();
    }

    @Override
    public long getWorkspaceId2() {
        // Index 0 holds the entry named "workspaceId", so this returns data.workspaceId, checked
        // and logged by readIdProperty.
        return readIdProperty(workspaceRef, properties[0]);
    }

    @Override
    public long getChannelId2() {
        return readIdProperty(channelRef, properties[1]);
    }

    @Override
    public long getThreadId2() {
        return readIdProperty(threadRef, properties[2]);
    }

    @Override
    public long getCommentId2() {
        return readIdProperty(commentRef, properties[3]);
    }

    @Override
    public long getConversationId2() {
        return readIdProperty(conversationRef, properties[4]);
    }

    @Override
    public long getMessageId2() {
        return readIdProperty(messageRef, properties[5]);
    }

    @Override
    public long getUserId2() {
        return readIdProperty(userRef, properties[6]);
    }

    @Override
    public long getGroupId() {
        return readIdProperty(groupRef, properties[7]);
    }

    @Override
    public String getType() {
        return data.type;
    }

    @Override
    public String getName() {
        return data.name;
    }

    @Override
    public CometUser getOwner() {
        return data.owner;
    }

    @Override
    public CometUser getCreator() {
        return data.creator;
    }

    @Override
    public boolean isDone() {
        return data.done;
    }

    @Override
    public boolean isResolved() {
        return data.resolved;
    }

    /**
     * The data parameter shadows the field. checkNotNullParameter throws if it is null before any
     * lookup happens.
     */
    public final long readIdProperty(CometData data, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(data, "<this>");
        String name = property.getName();
        long value;

        // Only the property's name decides which field is read. For example, the entry at index 6
        // is named "userId" and yields data.userId.
        if (Intrinsics.areEqual(name, "workspaceId")) value = data.workspaceId;
        else if (Intrinsics.areEqual(name, "channelId")) value = data.channelId;
        else if (Intrinsics.areEqual(name, "threadId")) value = data.threadId;
        else if (Intrinsics.areEqual(name, "commentId")) value = data.commentId;
        else if (Intrinsics.areEqual(name, "conversationId")) value = data.conversationId;
        else if (Intrinsics.areEqual(name, "messageId")) value = data.messageId;
        else if (Intrinsics.areEqual(name, "userId")) value = data.userId;
        else if (Intrinsics.areEqual(name, "groupId")) value = data.groupId;
        else throw new IllegalArgumentException("unknown property: " + property.getName());

        // An id of 0 or -1 is logged as a CometDataInvalidIdException carrying the record type,
        // property name and value, but it is still returned. Callers therefore get the raw value
        // rather than an exception.
        if (value == -1 || value == 0)
            Logger.logException("WrapperData", null, new CometDataInvalidIdException(data.type, property.getName(), value), 2);
        return value;
    }
}
