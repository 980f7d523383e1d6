package app.files;

import app.base.BaseDraft;
import app.model.Recipient;

import com.zallano.util.GroupUtils;

import kotlin.collections.ArraysKt;

/** The recipient row of a user group: its type from its id (virtual or real group), id, name and member ids. */
public final class RecipientUtils {
    public static Recipient toRecipient(BaseDraft group) {
        // Mask 952 leaves email, profession, avatar, away mode, time zone and the setup flag at their defaults.
        return new Recipient(GroupUtils.INSTANCE.getGroupType(group.modelId), group.modelId, group.text, null, null, null,
                ArraysKt.toList(group.recipients), null, null, false, 952);
    }

    private RecipientUtils() {
    }
}
