/*
 * Maps a comments adapter item to the object it stands for by switching on its type code. Codes 0,
 * 2 and 11 give the stored default value, and 12 and 13 give the system message. Codes 4 to 7 look
 * up the attachment whose id matches the item's attachment. Any other code, or an id with no
 * match, yields null.
 */
package app.feed.items;

import app.base.BaseAttachment;
import app.model.Attachment;
import app.model.SystemMessage;
import app.ui.adapters.CommentsAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TypedItemResolver extends Lambda<Object> implements Function1<CommentsAdapter.AdapterItem, Object> {

    public final SystemMessage fallbackValue;
    public final Object defaultValue;
    /**
     * Searched for types 4 to 7; when null, those types resolve to null instead of throwing.
     */
    public final Attachment[] items;

    public TypedItemResolver(SystemMessage systemMessage, Object value, Attachment[] attachments) {
        super(1);
        this.fallbackValue = systemMessage;
        this.defaultValue = value;
        this.items = attachments;
    }

    @Override
    public Object invoke(CommentsAdapter.AdapterItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Object result = null;

        int i = item.type;
        if (i == 0) {
            result = defaultValue;
        } else if (i == 2 || i == 11) {
            result = defaultValue;
        } else if (i == 4 || i == 5 || i == 6 || i == 7) {
            // attachment items resolve to the attachment with the same id
            BaseAttachment baseAttachment = item.attachment;
            String attachmentId = baseAttachment == null ? null : baseAttachment.attachmentId;
            // An attachment-type item must carry an attachment with an id; if either is missing,
            // IllegalArgumentException is thrown rather than null returned.
            if (attachmentId != null) {
                Attachment[] attachments = items;
                if (attachments != null) {
                    int length = attachments.length;
                    int i2 = 0;
                    // Linear scan that stops at the first match. For example, with attachment ids
                    // [a, b, b] and item id b, the element at index 1 is returned.
                    while (true) {
                        if (i2 >= length) {
                            break;
                        } else {
                            Attachment attachment = attachments[i2];
                            i2++;
                            if (Intrinsics.areEqual(attachment.attachmentId, attachmentId)) {
                                result = attachment;
                                break;
                            }
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("Required value was null.".toString());
            }

        } else if ((i == 12) || (i == 13)) {
            result = fallbackValue;
        }
        return result;
    }
}
