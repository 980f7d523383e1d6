package app.util2;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import app.files.AppUtils;

import app.model.SendStatus;

import java.util.Set;

/**
 * Дополнительно.
 */
public final class MessageStatusUtils {
    /**
     * Выбор метки по набору идентификаторов.
     * @param messageId Идентификатор сообщения.
     * @param waitingIds Идентификаторы помеченных, как ожидающие доставки.
     * @param sendingIds Идентификаторы помеченных, как отправляющие.
     * @param failIds Идентификаторы помеченных, как отправленные без успеха.
     * @return Результирующая метка.
     */
    public static final SendStatus resolveStatus(
            long messageId,
            Set<Long> waitingIds,
            Set<Long> sendingIds,
            Set<Long> failIds)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(waitingIds, "waitingIds");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sendingIds, "sendingIds");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(failIds, "failIds");
        // Precedence is FAIL, then SENDING, then WAITING, then SYNCED. An id in both the sending
        // and fail sets resolves to FAIL. An id in no set counts as SYNCED.
        return failIds.contains(Long.valueOf(messageId))
                ? SendStatus.FAIL
                : sendingIds.contains(Long.valueOf(messageId))
                    ? SendStatus.SENDING
                    : waitingIds.contains(Long.valueOf(messageId))
                        ? SendStatus.WAITING
                        : SendStatus.SYNCED;
    }

    /**
     * Получение текста метки.
     * @param resolvedStatus Метка.
     * @param theme Тема.
     * @param syncedTextSupplier Текст для метки, если доставлено.
     */
    public static final CharSequence buildStatusText(
            SendStatus resolvedStatus,
            Resources.Theme theme,
            kotlin.jvm.functions.Function0<? extends CharSequence> syncedTextSupplier)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resolvedStatus, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        CharSequence sequence;
        // Every status other than SYNCED, including SENDING and WAITING, renders only the warning
        // icon.
        switch (resolvedStatus)
        {
            default:
            {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                AppUtils.appendWarningIcon(spannableStringBuilder, theme);
                sequence = new SpannedString(spannableStringBuilder);
                break;
            }
            case SYNCED:
                // The supplier is invoked only for SYNCED, so its text is built lazily.
                sequence = syncedTextSupplier.invoke();
                break;
        }
        return sequence;
    }

    /** The conversation list loader's name for resolveStatus. */
    public static SendStatus statusOf(long messageId, Set<Long> waitingIds, Set<Long> sendingIds, Set<Long> failIds) {
        return resolveStatus(messageId, waitingIds, sendingIds, failIds);
    }
}
