/*
 * Gathers static helpers used from Java and Kotlin callers, with no state of their own apart from
 * the avatar divider paint and rect that createShortcut changes. The populate helpers query the
 * shared file store and read rows through CursorReader. They then write the result into the model
 * passed in, while withAttachments and mapWithAttachments return copies. The text helpers append
 * one styled run to a SpannableStringBuilder and return that same builder, so calls can be
 * chained. The file helpers copy a file or content Uri into a cache file, and the host helpers
 * parse and print IPv6 literals and host names. The rest are small collection, coroutine-result
 * and byte-range routines.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE") // stdlib/kotlinx internals that R8 inlined here (Result.Failure, builders, CompletedExceptionally)

package app.files

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.core.content.FileProvider
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.withTranslation
import androidx.core.os.persistableBundleOf
import app.conversation.ConversationShortcuts
import app.database.CursorReader
import yd.MimeTypeUtils as FileNameUtils
import com.zallano.util.upload.IOUtils
import com.zallano.util.Wrapper as ListItem
import app.list.ListUtils
import app.AppLog
import app.model.Attachment
import app.model.AttachmentInfo
import app.model.Comment
import app.model.Conversation
import app.model.Message2
import app.model.SystemMessage
import app.model.Post
import app.model.SendStatus
import app.model.Session
import app.model.User2
import app.shortcuts.ShortcutAvatars as AvatarIcons
import app.shortcuts.ShortcutIds
import com.zallano.util.ensureBounds as setBoundsForTextAndCenter
import com.zallano.util.getThemeColor
import com.zallano.util.getThemeDrawable as requireDrawable
import app.ui.adapters.FeedAdapter
import app.ui.rows.ThreadItemView
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ConversationDetailActivity
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.IDN
import java.net.InetAddress
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.reflect.KProperty

object AppUtils {

    /** The stdlib's listOf / setOf(one) under the names the Java callers use (R8 merged them into this class). */
    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.toList()

    /**
     * Returns an immutable one-element set from java.util.Collections, so adding to it throws
     * UnsupportedOperationException.
     */
    @JvmStatic
    fun <T> singletonSet(item: T): Set<T> = java.util.Collections.singleton(item)

    /** throwIfFailure under kotlin's name (Result.throwOnFailure), as the compiled Java coroutines call it. */
    @JvmStatic
    fun throwOnFailure(result: Any?) = throwIfFailure(result)

    /** The stored draft with its attachments filled in (as the com loaders do), which the draft loaders then resolve. */
    @JvmStatic
    fun copyWithMetadata(draft: com.zallano.model.Draft): com.zallano.model.Draft = com.zallano.db.loader.LoaderUtils.fillDraftAttachments(draft)

    /** The reference tab providers (com.zallano.ui.util.references.createProviders) under the name the composers call. */
    @JvmStatic
    fun buildTabsMap(context: Context, theme: Resources.Theme, userId: Long, includeGeneral: Boolean) =
        com.zallano.ui.util.references.createProviders(context, theme, userId, includeGeneral)

    /**
     * Runs the channel query on the shared file store and returns the userType of the first group
     * CursorReader reads. Returns null when that read yields null.
     */
    @JvmStatic
    fun getChannelName(workspaceId: Long, channelId: Long): String? {
        return CursorReader.readFirstGroup(
            Twist.getFileStore().queryChannel(
                workspaceId,
                channelId
            ))?.userType
    }

    /**
     * getButton returns null until the dialog has been shown, so call this only after show().
     */
    @JvmStatic
    fun AlertDialog.getPositiveButton(): Button = getButton(DialogInterface.BUTTON_POSITIVE)

    /**
     * Returns the index of the last element in the list or -1 if the list is empty.
     *
     * This is a shorthand for `list.size - 1`.
     * @see List.size
     */
    @JvmStatic
    fun <T> List<T>.lastIndex(): Int = size - 1

    /**
     * Returns the ordered selection, or null when nothing is selected (start equals end) or either
     * end is negative. The larger end is clamped to the text length and the smaller is kept as is.
     * A selection from 5 back to 2 gives 2..5, and with text of length 4 a selection 2..7 gives
     * 2..4. IntRange is inclusive, so end is the caret offset after the last selected character.
     */
    @JvmStatic
    fun getSelectionRange(
            commentEditText: EditText
        ): IntRange? {
            if (!commentEditText.hasSelection()) {
                return null
            }

            val selectionStart = commentEditText.selectionStart
            val selectionEnd = commentEditText.selectionEnd

            // Both ends are checked for negative values before they are ordered.
            if (selectionStart < 0 || selectionEnd < 0) {
                return null
            }

            val start = min(selectionStart, selectionEnd)
            val end = if (max(selectionStart, selectionEnd) > commentEditText.text.length) commentEditText.text.length else max(selectionStart, selectionEnd)
            return IntRange(start, end)
        }

    /**
     * Resolves a content Uri through FileProvider under the fixed authority. Any exception, such
     * as the file lying outside the provider's configured paths, is logged and turned into null.
     */
    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri? {
        try {
            return FileProvider.getUriForFile(context, "com.zallano.fileprovider", file)
        } catch (e: Exception) {
            AppLog.error("FileUtils", null, e)
        }
        return null
    }

    /**
     * Lets a Lazy be read through a delegate call from Java. Reading value runs the initializer on
     * first access, and the property argument is not consulted.
     */
    @JvmStatic
    fun Lazy<*>.getDelegatedValue(p: KProperty<*>): Any? = value

    // AM/PM markers for the given locale, or null when the locale is not known
    @JvmStatic
    fun getAmPmStrings(locale: Locale): Array<String>? {
        // Matches the exact Locale.toString() form, so a script-tagged locale needs its own key,
        // such as sr_RS_#Latn beside sr_RS. Any form not listed, for example one with a variant,
        // falls to null. Each branch builds a new two-element array, with the morning marker
        // first. For example, Locale("de", "CH") prints as de_CH, which sits in the first group
        // and yields a and p.
        return when (locale.toString()) {
            "sr_XK_#Cyrl", "sr_XK_#Latn", "sr_BA_#Cyrl", "sr_BA_#Latn", "bs_BA_#Cyrl", "bs_BA_#Latn", "kk__#Cyrl",
            "agq_CM", "asa_TZ", "bas_CM", "bem_ZM", "bez_TZ", "brx_IN", "chr_US", "dav_KE", "dje_NE", "dua_CM",
            "bs__#Cyrl", "bs__#Latn", "ewo_CM", "gsw_CH", "gsw_LI", "guz_KE", "jgo_CM", "jmc_TZ", "kab_DZ",
            "kam_KE", "kde_TZ", "khq_ML", "kln_KE", "kok_IN", "ksb_TZ", "ksf_CM", "lag_TZ", "luy_KE", "mas_KE",
            "mas_TZ", "mgh_MZ", "mua_CM", "naq_NA", "sr_RS_#Cyrl", "sr_RS_#Latn", "nmg_CM", "nnh_CM", "rof_TZ",
            "rwk_TZ", "saq_KE", "sbp_TZ", "ses_ML", "shi_MA", "swc_CD", "tzm_MA_#Latn", "teo_KE", "teo_UG",
            "twq_NE", "tzm_MA", "vun_TZ", "xog_UG", "yav_CM", "sr_ME_#Cyrl", "sr_ME_#Latn", "zgh_MA",
            "shi__#Latn", "shi__#Tfng", "tzm__#Latn", "as", "be", "bg", "bo", "bs", "de", "ee", "eo", "fa", "ff",
            "ga", "gl", "gv", "hy", "ig", "iw", "ki", "kk", "kw", "ky", "ln", "lo", "lt", "lu", "lv", "mk", "my",
            "nb", "ne", "nn", "ps", "rn", "ro", "sl", "so", "sr", "th", "ti", "ur", "yo", "zu", "agq", "asa", "bas",
            "bem", "bez", "brx", "chr", "dav", "dje", "dua", "ewo", "gsw", "guz", "jgo", "jmc", "kab", "kam", "kde",
            "khq", "kln", "kok", "ksb", "ksf", "lag", "luy", "mas", "mgh", "mua", "naq", "nmg", "nnh", "rof", "rwk",
            "saq", "sbp", "ses", "shi", "swc", "teo", "twq", "tzm", "vun", "xog", "yav", "zgh", "as_IN", "be_BY",
            "bg_BG", "bo_CN", "bo_IN", "bs_BA", "de_AT", "de_BE", "de_CH", "de_DE", "de_LI", "de_LU", "ee_GH",
            "ee_TG", "en_IE", "fa_AF", "fa_IR", "ff_SN", "ga_IE", "gl_ES", "gv_IM", "hy_AM", "ig_NG", "iw_IL",
            "ki_KE", "kk_KZ", "kw_GB", "ky_KG", "ln_AO", "ln_CD", "ln_CF", "ln_CG", "lo_LA", "lt_LT", "lu_CD",
            "lv_LV", "mk_MK", "my_MM", "nb_NO", "nb_SJ", "ne_IN", "ne_NP", "nn_NO", "ps_AF", "rn_BI", "ro_MD",
            "ro_RO", "sl_SI", "so_DJ", "so_ET", "so_KE", "so_SO", "sr_BA", "sr_ME", "sr_RS", "sr_XK", "th_TH",
            "ti_ER", "ti_ET", "ur_IN", "ur_PK", "yo_BJ", "yo_NG", "zu_ZA", "kk_KZ_#Cyrl", "sr__#Cyrl", "sr__#Latn",
            "ky__#Cyrl", "ky_KG_#Cyrl", "shi_MA_#Latn", "shi_MA_#Tfng" -> arrayOf("a", "p")
            "uz__#Arab", "uz__#Cyrl", "uz__#Latn", "vai_LR_#Latn", "vai_LR_#Vaii", "ha_NE_#Latn", "vai__#Latn",
            "vai__#Vaii", "cgg_UG", "dyo_SN", "en_001", "fil_PH", "haw_US", "kkj_CM", "lkt_US", "mfe_MU", "mgo_CM",
            "nyn_UG", "seh_MZ", "vai_LR", "ha__#Latn", "ks__#Arab", "az__#Cyrl", "az__#Latn", "uz_AF_#Arab", "az",
            "bm", "br", "cs", "cy", "da", "en", "et", "eu", "fo", "fr", "gu", "ha", "hr", "in", "it", "ka", "kl",
            "kn", "ks", "lg", "mg", "ml", "mr", "nd", "nl", "pa", "pl", "pt", "ru", "rw", "sk", "sn", "sq", "sw",
            "ta", "te", "to", "uz", "cgg", "dyo", "fil", "haw", "kkj", "lkt", "mfe", "mgo", "nyn", "seh", "vai",
            "az_AZ", "bm_ML", "br_FR", "cs_CZ", "cy_GB", "da_DK", "da_GL", "en_AG", "en_AI", "en_AS", "en_BB",
            "en_BM", "en_BS", "en_BW", "en_BZ", "en_CA", "en_CC", "en_CK", "en_CM", "en_CX", "en_DM", "en_ER",
            "en_FJ", "en_FM", "en_GD", "en_GH", "en_GM", "en_GU", "en_GY", "en_JM", "en_KE", "en_KI", "en_KN",
            "en_KY", "en_LC", "en_LR", "en_LS", "en_MG", "en_MH", "en_MP", "en_MS", "en_MU", "en_MW", "en_NA",
            "en_NF", "en_NG", "en_NR", "en_NU", "en_PG", "en_PH", "en_PN", "en_PR", "en_PW", "en_RW", "en_SB",
            "en_SC", "en_SD", "en_SL", "en_SS", "en_SX", "en_SZ", "en_TC", "en_TK", "en_TO", "en_TT", "en_TV",
            "en_TZ", "en_UG", "en_UM", "en_US", "en_VC", "en_VI", "en_VU", "en_WS", "en_ZA", "en_ZM", "en_ZW",
            "es_US", "et_EE", "eu_ES", "fo_FO", "fr_BE", "fr_BF", "fr_BI", "fr_BJ", "fr_BL", "fr_CA", "fr_CD",
            "fr_CF", "fr_CG", "fr_CH", "fr_CI", "fr_CM", "fr_DJ", "fr_DZ", "fr_FR", "fr_GA", "fr_GF", "fr_GN",
            "fr_GP", "fr_GQ", "fr_HT", "fr_KM", "fr_LU", "fr_MA", "fr_MC", "fr_MF", "fr_MG", "fr_ML", "fr_MQ",
            "fr_MR", "fr_MU", "fr_NC", "fr_NE", "fr_PF", "fr_PM", "fr_RE", "fr_RW", "fr_SC", "fr_SN", "fr_SY",
            "fr_TD", "fr_TG", "fr_TN", "fr_VU", "fr_WF", "fr_YT", "gu_IN", "ha_GH", "ha_NE", "ha_NG", "hr_BA",
            "hr_HR", "in_ID", "it_CH", "it_IT", "it_SM", "ka_GE", "kl_GL", "kn_IN", "ks_IN", "lg_UG", "mg_MG",
            "ml_IN", "mr_IN", "nd_ZW", "en_US_POSIX", "nl_AW", "nl_BE", "nl_BQ", "nl_CW", "nl_NL", "nl_SR",
            "nl_SX", "pa_IN", "pa_PK", "pl_PL", "pt_BR", "ru_BY", "ru_KG", "ru_KZ", "ru_MD", "ru_RU", "ru_UA",
            "rw_RW", "sk_SK", "sn_ZW", "sq_AL", "sq_MK", "sq_XK", "sw_KE", "sw_TZ", "sw_UG", "ta_IN", "ta_LK",
            "ta_MY", "ta_SG", "te_IN", "to_TO", "uz_AF", "uz_UZ", "ha_NG_#Latn", "pa_IN_#Guru", "uz_UZ_#Cyrl",
            "uz_UZ_#Latn", "pa_PK_#Arab", "ks_IN_#Arab", "ha_GH_#Latn", "az_AZ_#Cyrl", "az_AZ_#Latn", "pa__#Arab",
            "pa__#Guru" -> arrayOf("AM", "PM")
            "zh_HK_#Hans", "zh_HK_#Hant", "zh_TW_#Hant", "zh", "zh_CN", "zh_HK", "zh_MO", "zh_SG", "zh_TW",
            "zh__#Hans", "zh__#Hant", "zh_CN_#Hans", "zh_SG_#Hans", "zh_MO_#Hans",
            "zh_MO_#Hant" -> arrayOf("\u4e0a\u5348", "\u4e0b\u5348")
            "ar_001", "ar", "ar_AE", "ar_BH", "ar_DJ", "ar_DZ", "ar_EG", "ar_EH", "ar_ER", "ar_IL", "ar_IQ",
            "ar_JO", "ar_KM", "ar_KW", "ar_LB", "ar_LY", "ar_MA", "ar_MR", "ar_OM", "ar_PS", "ar_QA", "ar_SA",
            "ar_SD", "ar_SO", "ar_SS", "ar_SY", "ar_TD", "ar_TN", "ar_YE" -> arrayOf("\u0635", "\u0645")
            "ebu_KE", "ebu" -> arrayOf("KI", "UT")
            "ms_BN_#Latn", "ms", "ms_BN", "ms_MY", "ms_SG", "ms__#Latn", "ms_SG_#Latn",
            "ms_MY_#Latn" -> arrayOf("PG", "p")
            "en_150", "kea_CV", "bn", "hi", "or", "kea", "bn_BD", "bn_IN", "en_AU", "en_BE", "en_DG", "en_FK",
            "en_GB", "en_GG", "en_GI", "en_HK", "en_IM", "en_IN", "en_IO", "en_JE", "en_MO", "en_MT", "en_NZ",
            "en_PK", "en_SG", "en_SH", "en_VG", "hi_IN", "or_IN" -> arrayOf("am", "pm")
            "es_419", "ca", "es", "ca_AD", "ca_ES", "ca_FR", "ca_IT", "es_AR", "es_BO", "es_CL", "es_CO", "es_CR",
            "es_CU", "es_DO", "es_EA", "es_EC", "es_ES", "es_GQ", "es_GT", "es_HN", "es_IC", "es_MX", "es_NI",
            "es_PA", "es_PE", "es_PH", "es_PR", "es_PY", "es_SV", "es_UY", "es_VE", "pt_AO", "pt_CV", "pt_GW",
            "pt_MO", "pt_MZ", "pt_PT", "pt_ST", "pt_TL" -> arrayOf("a.m.", "p.m.")
            "luo_KE", "luo" -> arrayOf("OD", "OT")
            "mer_KE", "mer" -> arrayOf("R\u0168", "\u0168G")
            "nus_SD", "nus" -> arrayOf("RW", "T\u014a")
            "ug__#Arab", "ug", "ug_CN", "ug_CN_#Arab" -> arrayOf(
                "\u0686\u06c8\u0634\u062a\u0649\u0646 \u0628\u06c7\u0631\u06c7\u0646",
                "\u0686\u06c8\u0634\u062a\u0649\u0646 \u0643\u06d0\u064a\u0649\u0646"
            )
            "af", "af_NA", "af_ZA" -> arrayOf("v", "n")
            "ak", "ak_GH" -> arrayOf("AN", "EW")
            "am", "am_ET" -> arrayOf("\u1320", "\u12a8")
            "dz", "dz_BT" -> arrayOf("\u0f66\u0f94\u0f0b\u0f46\u0f0b", "\u0f55\u0fb1\u0f72\u0f0b\u0f46\u0f0b")
            "el", "el_CY", "el_GR" -> arrayOf("\u03c0", "\u03bc")
            "fi", "fi_FI" -> arrayOf("ap.", "ip.")
            "hu", "hu_HU" -> arrayOf("de.", "du.")
            "ii", "ii_CN" -> arrayOf("\ua3b8\ua111", "\ua06f\ua2d2")
            "is", "is_IS" -> arrayOf("f.h.", "e.h.")
            "ja", "ja_JP" -> arrayOf("\u5348\u524d", "\u5348\u5f8c")
            "km", "km_KH" -> arrayOf("\u1796\u17d2\u179a\u17b9\u1780", "\u179b\u17d2\u1784\u17b6\u1785")
            "ko", "ko_KP", "ko_KR" -> arrayOf("\uc624\uc804", "\uc624\ud6c4")
            "mn", "mn_MN", "mn__#Cyrl", "mn_MN_#Cyrl" -> arrayOf("\u04ae\u04e8", "\u04ae\u0425")
            "mt", "mt_MT" -> arrayOf("QN", "WN")
            "om", "om_ET", "om_KE" -> arrayOf("WD", "WB")
            "rm", "rm_CH" -> arrayOf("am", "sm")
            "sg", "sg_CF" -> arrayOf("ND", "LK")
            "si", "si_LK" -> arrayOf("\u0db4\u0dd9", "\u0db4")
            "sv", "sv_AX", "sv_FI", "sv_SE" -> arrayOf("fm", "em")
            "tr", "tr_CY", "tr_TR" -> arrayOf("\u00d6\u00d6", "\u00d6S")
            "uk", "uk_UA" -> arrayOf("\u0434\u043f", "\u043f\u043f")
            "vi", "vi_VN" -> arrayOf("SA", "CH")
            else -> null
        }
    }

    // Kind 3 is excluded from the final classes
    @JvmStatic
    fun isFinalClass(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): Boolean {
        // Both conditions must hold, so any modality other than FINAL gives false whatever the
        // kind.
        return descriptor.modality == kotlin.reflect.jvm.internal.impl.descriptors.Modality.FINAL && descriptor.kind.ordinal != 3
    }

    /**
     * Returns an immutable one-element list, so set and add throw.
     */
    @JvmStatic
    fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

    /**
     * asList wraps the vararg array without copying, giving a fixed-size view of it. No arguments
     * give the shared empty list.
     */
    @JvmStatic
    fun <T> listOfElements(vararg elements: T): List<T> =
        if (elements.size > 0) elements.asList() else emptyList()

    /**
     * Keeps the non-null scopes in input order and drops the Empty singleton by equality. An input
     * that is all null or all Empty gives an empty list.
     */
    @JvmStatic
    fun filterNonEmpty(iterable: Iterable<kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope?>): kotlin.reflect.jvm.internal.impl.utils.SmartList<kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope?> {
        val result = kotlin.reflect.jvm.internal.impl.utils.SmartList<kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope?>()
        for (scope in iterable) {
            if (scope != null && scope != kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope.Empty.INSTANCE) {
                result.add(scope)
            }
        }
        return result
    }

    /**
     * Gives an empty list for null and an immutable one-element list otherwise.
     */
    @JvmStatic
    fun <T : Any> listOfNotNullElement(element: T?): List<T> =
        if (element != null) singletonListOf(element) else emptyList()

    /**
     * Appends an '@' placeholder drawn as the theme's mention indicator and returns the same
     * builder. The bounds are set before the ImageSpan is built because ImageSpan sizes and draws
     * the drawable from its bounds. checkNotNull throws IllegalStateException when the attribute
     * resolves to no drawable. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start
     * joins it, while text appended after it does not.
     */
    @JvmStatic
    fun appendMentionIcon(
        builder: SpannableStringBuilder,
        theme: Resources.Theme
    ) : SpannableStringBuilder{
        val emptyIcon = checkNotNull(theme.requireDrawable(R.attr.indicatorMention))
        emptyIcon.setBoundsForTextAndCenter()
        val span = ImageSpan(emptyIcon)
        val start = builder.length
        builder.append('@')
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Returns a new ArrayList the caller owns: empty with no arguments, otherwise holding the
     * arguments in order.
     */
    @JvmStatic
    fun <T> mutableListOfElements(vararg elements: T): MutableList<T> =
        if (elements.size == 0) ArrayList() else ArrayList(kotlin.collections.ArrayAsCollection(elements, true))

    /**
     * Size 0 gives the shared empty list and size 1 gives an immutable one-element copy. Any
     * larger list is returned as the same instance, so later changes to it show through.
     */
    @JvmStatic
    fun <T> compactList(list: List<T>): List<T> {
        return when (list.size) {
            0 -> emptyList()
            1 -> singletonListOf(list[0])
            else -> list
        }
    }

    /**
     * Size 0 gives the shared empty set and size 1 gives an immutable one-element copy. Any larger
     * set is returned as the same instance and is not copied.
     */
    @JvmStatic
    fun <T> compactSet(set: Set<T>): Set<T> {
        return when (set.size) {
            0 -> emptySet()
            1 -> singletonSetOf(set.iterator().next())
            else -> set
        }
    }

    @JvmStatic
    fun paintTextLayout(canvas: androidx.compose.ui.graphics.Canvas, layoutResult: androidx.compose.ui.text.TextLayoutResult) {
        // Clips to the layout's size when the text overflows it and overflow is Clip, then paints each paragraph.
        androidx.compose.ui.text.TextPainter.paint(canvas, layoutResult)
    }

    // Adds a no-op animator spanning the longest animation so the set lasts as long as all of them
    @JvmStatic
    fun playTogether(set: AnimatorSet, list: MutableList<Animator>) {
        // Changes the caller's list: the filler goes in at index 0 before the whole list is handed
        // to the set.
        val size = list.size
        var totalDuration = 0L
        for (i in 0 until size) {
            val animator = list[i]
            val startDelay = animator.startDelay
            // Each animator ends at its start delay plus its duration. A 300 ms animator delayed
            // 100 ms and a 200 ms one with no delay give a 400 ms filler, and an empty list gives
            // a 0 ms filler.
            totalDuration = Math.max(totalDuration, animator.duration + startDelay)
        }
        val filler: Animator = ValueAnimator.ofInt(0, 0)
        filler.duration = totalDuration
        list.add(0, filler)
        set.playTogether(list)
    }

    /**
     * A CompletedExceptionally state becomes a Result failure wrapping its cause. Any other state,
     * null included, is returned unchanged. The continuation is not read.
     */
    @JvmStatic
    fun recoverState(state: Any?, continuation: kotlin.coroutines.Continuation<*>): Any? {
        return if (state is kotlinx.coroutines.CompletedExceptionally) createFailure(state.cause) else state
    }

    // Binary search over the segment directory for the segment that holds the given position
    @JvmStatic
    fun findSegment(byteString: okio.SegmentedByteString, pos: Int): Int {
        val directory = byteString.directory
        // Directory entries are compared with pos + 1, and only the first segments.size entries
        // are searched. An equal entry selects its own index; otherwise the first larger entry
        // wins. With entries 3, 7, 10, position 2 matches 3 at index 0. Position 3 looks for 4,
        // ends with left = 1 and returns 1.
        val value = pos + 1
        var left = 0
        var right = byteString.segments.size - 1
        var index: Int
        while (true) {
            if (left <= right) {
                // ushr 1 halves the sum without letting it turn negative when it overflows Int.
                index = (left + right) ushr 1
                val midValue = directory[index]
                if (midValue < value) {
                    left = index + 1
                    continue
                }
                if (midValue > value) {
                    right = index - 1
                    continue
                }
            } else {
                // A miss encodes left as -left - 1, and inv() below turns it back into left. An
                // exact match leaves the loop with index already set, so inv() is skipped.
                index = -left - 1
            }
            return if (index < 0) index.inv() else index
        }
    }

    /**
     * Adds one space only when the builder already holds text, so an empty builder never starts
     * with a separator. Returns the same builder.
     */
    @JvmStatic
    fun appendSpaceIfNeeded(
        builder: SpannableStringBuilder
    ) : SpannableStringBuilder{
        if (builder.isNotEmpty()) {
            builder.append(' ')
        }
        return builder
    }

    /**
     * Returns an immutable one-element set, the same as singletonSet above.
     */
    @JvmStatic
    fun <T> singletonSetOf(element: T): Set<T> = Collections.singleton(element)

    /**
     * toSet keeps the first of any duplicates in argument order. No arguments give the shared
     * empty set.
     */
    @JvmStatic
    fun <T> setOfElements(vararg elements: T): Set<T> =
        if (elements.size > 0) elements.toSet() else emptySet()

    /**
     * Unpacks the feed item into the positional bind call. requireNotNull throws
     * IllegalArgumentException when the item has no title. The raw state becomes two flags, state
     * == 3 and state == 2, and the send status becomes a flag that is true only for SYNCED. These
     * comparisons must stay in step with bind's argument order.
     */
    @JvmStatic
    fun ThreadItemView.bindItem(item: FeedAdapter.Item, channelList: List<*>, isSelected: Boolean) {
        val id = item.id
        val workspaceId = item.workspaceId
        val channelId = item.channelId
        val creatorId = item.creatorId
        val title = requireNotNull(item.title)
        val snippet = item.snippet
        val participants = item.participants
        val isUnread = item.isUnread
        val state = item.state
        bind(
            id, workspaceId, channelId, creatorId, title, snippet, participants, isUnread, isSelected,
            state == 3, item.lastUpdated, item.commentCount, item.isStarred, item.isMuted, state == 2,
            item.sendStatus == SendStatus.SYNCED, channelList
        )
    }

    /**
     * Always throws. The declared Unit return type means callers still need their own return or
     * else branch after the call.
     */
    @JvmStatic
    fun throwCountOverflow() {
        throw ArithmeticException("Count overflow has happened.")
    }

    @JvmStatic
    fun throwIndexOverflow() {
        throw ArithmeticException("Index overflow has happened.")
    }

    /**
     * Draws through Compose Image. The bitmap only feeds the default BitmapPainter, so passing a
     * painter leaves the bitmap unused. contentDescription has no default and must be given, even
     * as null.
     */
    @Composable
    @JvmStatic
    fun BitmapImage(
        bitmap: ImageBitmap,
        modifier: Modifier = Modifier,
        painter: Painter = BitmapPainter(bitmap),
        alignment: Alignment = Alignment.Center,
        contentScale: ContentScale = ContentScale.Fit,
        contentDescription: String?,
        alpha: Float = 1.0f,
        colorFilter: ColorFilter? = null
    ) {
        Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
    }

    /**
     * A Result failure rethrows its stored exception, while any other value, null included, passes
     * without effect.
     */
    @JvmStatic
    fun throwIfFailure(value: Any?) {
        if (value is kotlin.Result.Failure) {
            throw value.exception
        }
    }

    /**
     * Builds a long-lived conversation shortcut whose intent opens the conversation detail screen.
     * A non-group conversation uses the first person's icon, and a group gets a composed
     * two-avatar bitmap. requireNotNull throws when the label or the avatar pair is missing.
     * first() throws NoSuchElementException when the person list is empty.
     */
    @JvmStatic
    fun createShortcut(
        conversation: Conversation,
        context: Context,
        session: Session,
        users: Map<Long, User2?>,
        userId: Long
    ): ShortcutInfoCompat {
        val label = requireNotNull(ConversationShortcuts.getLabel(conversation, users, userId))
        val workspaceId = conversation.workspaceId
        val conversationId = conversation.id
        // The intent is built from the static getContext() rather than the context parameter, and
        // its action is set to VIEW afterwards.
        val intent = ConversationDetailActivity.createIntent(
            Twist.getContext(), userId, workspaceId, conversationId, -1L, false
        )
        intent.action = Intent.ACTION_VIEW
        val persons = ConversationShortcuts.getPersons(conversation, context, session, users)
        val icon: IconCompat?
        if (!ConversationShortcuts.isGroup(conversation)) {
            icon = persons.first().icon
        } else {
            val avatarUsers = requireNotNull(ConversationShortcuts.getAvatarUsers(conversation, users))
            // Each avatar is 70% of the icon size, rounded. For a 100 px icon that is 70 px, with
            // a 30 px offset, so the second avatar's box spans 30..100 on both axes.
            val size = context.resources.getDimensionPixelSize(R.dimen.shortcut_avatar_icon_size)
            val avatarSize = (size * 0.7f).roundToInt()
            val firstAvatar = AvatarIcons.createAvatarBitmap(context, avatarUsers.first, avatarSize)
            val secondAvatar = AvatarIcons.createAvatarBitmap(context, avatarUsers.second, avatarSize)
            val offset = size - avatarSize
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            // The divider paint comes from the avatar helper and its stroke width is overwritten
            // here, so any other user of that paint sees the new width.
            AvatarIcons.getDividerPaint().strokeWidth =
                context.resources.getDimension(R.dimen.double_avatar_divider_width)
            // The divider box is the second avatar's box grown by half the stroke on every side,
            // so the stroke's inner edge meets the avatar's edge. With a 4 px stroke and the
            // numbers above, it spans 28..102.
            val halfStroke = AvatarIcons.getDividerPaint().strokeWidth / 2.0f
            val start = offset.toFloat()
            val rectStart = start - halfStroke
            val rectEnd = offset + avatarSize + halfStroke
            AvatarIcons.dividerRect.set(rectStart, rectStart, rectEnd, rectEnd)
            // The second avatar overlaps the bottom-right corner, separated by an arc
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(firstAvatar, 0.0f, 0.0f, AvatarIcons.bitmapPaint)
            // Angles run clockwise from the positive x axis, so a sweep from 170 to 280 degrees
            // covers the top-left part of the circle round the second avatar.
            canvas.drawArc(AvatarIcons.dividerRect, 170.0f, 110.0f, false, AvatarIcons.getDividerPaint())
            // withTranslation saves the canvas, shifts it, then restores it after the block, so
            // only the second avatar lands at the offset.
            canvas.withTranslation(start, start) {
                drawBitmap(secondAvatar, 0.0f, 0.0f, AvatarIcons.bitmapPaint)
            }
            icon = AvatarIcons.createIcon(context, bitmap)
        }
        // The extras carry a from-shortcut marker and the workspace and conversation ids in the
        // shortcut's PersistableBundle.
        val extras = persistableBundleOf(
            "extras.from_shortcut" to true,
            "extras.shortcut_workspace_id" to conversation.workspaceId,
            "extras.shortcut_conversation_id" to conversation.id
        )
        val shortcutId = ShortcutIds.forConversation(conversation.id)
        return ShortcutInfoCompat.Builder(context, shortcutId)
            .setLongLived(true)
            .setCategories(singletonSetOf("com.zallano.category.SHARE_TARGET"))
            .setShortLabel(label)
            .setIntent(intent)
            .setPersons(persons.toTypedArray())
            .setIcon(icon)
            .setExtras(extras)
            .setRank(0)
            .setIsConversation()
            .build()
    }

    /**
     * Returns a canonical host, or null when the input cannot be parsed. A host with a colon is
     * read as IPv6, with or without brackets, and printed compressed in lower-case hex. Anything
     * else is converted by IDN to ASCII, lower-cased, and rejected if it holds control, non-ASCII
     * or delimiter characters. For example, [0:0:0:0:0:0:0:1] gives ::1 and Example.COM gives
     * example.com.
     */
    @JvmStatic
    fun toCanonicalHost(host: String): String? {
        if (host.contains(":")) {
            val address = (if (host.startsWith("[") && host.endsWith("]")) {
                decodeIpv6(host, 1, host.length - 1)
            } else {
                decodeIpv6(host, 0, host.length)
            }) ?: return null
            val bytes = address.address
            if (bytes.size == 16) {
                // Find the longest run of zero groups (at least two) to shorten with "::"
                var longestRunOffset = -1
                var longestRunLength = 0
                var i = 0
                while (i < bytes.size) {
                    // Each pass measures the zero run starting at byte i, two bytes per group,
                    // then skips one more group. A run must cover at least 4 bytes (two groups) to
                    // be used, and the strict > keeps the first of equal runs.
                    val runStart = i
                    while (i < 16 && bytes[i].toInt() == 0 && bytes[i + 1].toInt() == 0) {
                        i += 2
                    }
                    val runLength = i - runStart
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunOffset = runStart
                        longestRunLength = runLength
                    }
                    i += 2
                }
                val result = okio.Buffer()
                i = 0
                while (i < bytes.size) {
                    // For ::1 the run starts at 0 with length 14: one colon is written, i jumps to
                    // 14, and the last group adds its separating colon and 1. A run reaching the
                    // end, as in 1::, writes a second colon because nothing follows it.
                    if (i == longestRunOffset) {
                        result.writeByte(':'.code)
                        i += longestRunLength
                        if (i == 16) {
                            result.writeByte(':'.code)
                        }
                    } else {
                        if (i > 0) {
                            result.writeByte(':'.code)
                        }
                        // Joins two bytes into one 16-bit group, masking each so a negative byte
                        // does not sign-extend. The hex writer drops leading zeros, so 0x00ab
                        // prints as ab.
                        val group = (bytes[i].toInt() and 0xff) shl 8 or (bytes[i + 1].toInt() and 0xff)
                        result.writeHexadecimalUnsignedLong(group.toLong())
                        i += 2
                    }
                }
                return result.readUtf8()
            }
            if (bytes.size != 4) {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
            return address.hostAddress
        }
        try {
            // IDN.toASCII throws IllegalArgumentException for labels it cannot convert, and the
            // catch below turns that into null.
            val ascii = IDN.toASCII(host)
            val result = ascii.lowercase(Locale.US)
            if (result.isEmpty()) {
                return null
            }
            var invalid = false
            for (i in 0 until result.length) {
                val c = result[i]
                // Rejects characters at or below 0x1f, at or above 0x7f, and the listed
                // delimiters, space included. So a@b or a/b gives null.
                if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                    invalid = true
                    break
                }
            }
            return if (invalid) null else result
        } catch (e: IllegalArgumentException) {
        }
        return null
    }

    /**
     * Returns a copy with attachments read from the store, always using the non-detail query since
     * false is passed. The original message is not changed.
     */
    @JvmStatic
    fun withAttachments(message: Message2): Message2 {
        return message.copy(
            attachments = ListUtils.fromArray(getRemoteItems(AttachmentInfo.CREATOR.fromMessage(message), false))
        )
    }

    /**
     * Inserts a Header whenever an item's header string differs from the previous item's, so only
     * adjacent equal headers merge. Headers A, A, B, A give Header A, item, item, Header B, item,
     * Header A, item. The first item always gets a header, and an empty iterable gives an empty
     * list.
     */
    @JvmStatic
    fun <T> withHeaders(iterable: Iterable<T>, headerFactory: (T) -> String): List<Any> {
        val items = ArrayList<Any>()
        var previousHeader: String? = null
        for (item in iterable) {
            val header = headerFactory(item)
            if (header != previousHeader) {
                items.add(ListItem.Header<T>(header))
                previousHeader = header
            }
            items.add(ListItem.Item(item))
        }
        return items
    }

    /**
     * Maps each message through withAttachments into a new list, running one store query per
     * message.
     */
    @JvmStatic
    fun mapWithAttachments(messages: List<Message2>): List<Message2> = messages.map { withAttachments(it) }

    /**
     * Turns a Result into the state stored on coroutine completion. A failure becomes
     * CompletedExceptionally and drops the handler. A success with a handler is wrapped together
     * with it, and a success without one is returned as is.
     */
    @JvmStatic
    fun toState(result: Any?, onCancellation: ((Throwable) -> Unit)?): Any? {
        val exception = (result as? kotlin.Result.Failure)?.exception
        return if (exception == null) {
            if (onCancellation != null) kotlinx.coroutines.CompletedWithCancellation(result, onCancellation) else result
        } else {
            kotlinx.coroutines.CompletedExceptionally(exception)
        }
    }

    /**
     * Loads the comment's attachments, using the detail query when the comment is a detail, and
     * overwrites its attachments field in place.
     */
    @JvmStatic
    fun populateMembers(comment: Comment) {
        comment.attachments = getRemoteItems(AttachmentInfo.CREATOR.fromComment(comment), comment.isDetail)
    }

    /**
     * Forwards to toState with a null handler, so neither the handler nor the mask reaches the
     * result, and a success comes back unwrapped.
     */
    @JvmStatic
    fun toStateIgnoringHandler(result: Any?, onCancellation: ((Throwable) -> Unit)?, mask: Int): Any? {
        return toState(result, null)
    }

    /**
     * Loads the post's attachments, using the detail query when the post is a detail, and
     * overwrites its attachments field in place.
     */
    @JvmStatic
    fun populateReactions(post: Post) {
        post.attachments = getRemoteItems(AttachmentInfo.CREATOR.fromPost(post), post.isDetail)
    }

    /**
     * Works like appendMentionIcon but uses the warning indicator over a '!' placeholder.
     * checkNotNull throws when the attribute has no drawable.
     */
    @JvmStatic
    fun appendWarningIcon(
        builder: SpannableStringBuilder,
        theme: Resources.Theme
    ) : SpannableStringBuilder{
        val emptyIcon = checkNotNull(theme.requireDrawable(R.attr.indicatorWarning))
        emptyIcon.setBoundsForTextAndCenter()
        val span = ImageSpan(emptyIcon)
        val start = builder.length
        builder.append("!")
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Reads the first row of the post's last-comment query, fills that comment's attachments, then
     * stores it as the post's last comment. When the read yields null, the post is left unchanged.
     */
    @JvmStatic
    fun populateParent(post: Post) {
        CursorReader.readFirstAccount(
            Twist.getFileStore().queryLastComment(
            post.id
        ))?.apply {
            populateMembers(this)

            post.lastComment = this
        }
    }

    /**
     * Reads the first row of the conversation's last-message query and fills its attachments,
     * using the detail query when that message is a detail. It then stores the message on the
     * conversation. When the read yields null, nothing changes.
     */
    @JvmStatic
    fun populateLastMessage(conversation: Conversation) {
        val item = CursorReader.readFirstTag(
            Twist.getFileStore().queryLastMessage(
            conversation.id
        ))
        if (item != null) {

            item.attachments = AppUtils.getRemoteItems(AttachmentInfo.CREATOR.fromMessage(item),
                item.isDetail)

            conversation.lastMessage = item
        }
    }

    /**
     * Replaces the comment's reactions with the map read from the store. The workspace, channel,
     * thread and comment ids go in the first four slots, and -1 fills the last two.
     */
    @JvmStatic
    fun populateLinks(comment: Comment) {
        comment.reactions = getRemoteMap(
            comment.workspaceId,
            comment.channelId,
            comment.threadId,
            comment.id,
            -1,
            -1
        )
    }

    /**
     * Replaces the post's reactions with the map read from the store. The workspace, channel and
     * post ids go in the first three slots, and -1 fills the other three.
     */
    @JvmStatic
    fun populateStats(post: Post) {
        post.reactions = getRemoteMap(
            post.workspaceId,
            post.channelId,
            post.id,
            -1,
            -1,
            -1
        )
    }

    /**
     * Works like mutableListOfElements but declares the result as ArrayList.
     */
    @JvmStatic
    fun <T> arrayListOfElements(vararg elements: T): ArrayList<T> =
        if (elements.size == 0) ArrayList() else ArrayList(kotlin.collections.ArrayAsCollection(elements, true))

    /**
     * Compares byteCount bytes from each offset without any range check. Callers must keep both
     * ranges inside their arrays, or ArrayIndexOutOfBoundsException follows. A count of zero
     * returns true.
     */
    @JvmStatic
    fun regionMatches(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
        for (i in 0 until byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) return false
        }
        return true
    }

    /**
     * Returns the same instance when it already is a SpannableStringBuilder, so later appends
     * change the caller's object. Anything else is copied, spans included, into a new builder.
     */
    @JvmStatic
    fun toSpannableBuilder(charSequence: CharSequence): SpannableStringBuilder {
        return if (charSequence is SpannableStringBuilder) {
            charSequence
        } else {
            SpannableStringBuilder(charSequence)
        }
    }

    /**
     * Casts to the stdlib ListBuilder and freezes it with build(), after which changes through the
     * builder throw. Any other list type throws ClassCastException at the cast.
     */
    @JvmStatic
    fun sealListBuilder(list: List<*>): List<*> {
        val builder = list as kotlin.collections.builders.ListBuilder<*>
        return builder.build()
    }

    /**
     * Casts to the stdlib SetBuilder and freezes it with build(). Any other set type throws
     * ClassCastException at the cast.
     */
    @JvmStatic
    fun sealSetBuilder(set: Set<*>): Set<*> {
        val builder = set as kotlin.collections.builders.SetBuilder<*>
        return builder.build()
    }

    @JvmStatic
    fun checkOffsetAndCount(arrayLength: Long, start: Long, count: Long) {
        // Or-ing start and count sets the sign bit when either is negative, so one test covers
        // both. Comparing arrayLength - start with count avoids the overflow that start + count
        // could hit. For size 10, offset 8 and count 3, 2 < 3 throws.
        if ((start or count) < 0 || start > arrayLength || arrayLength - start < count) {
            throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$start byteCount=$count")
        }
    }

    /**
     * Works like appendMentionIcon but uses the closed indicator over a 'C' placeholder.
     * checkNotNull throws when the attribute has no drawable.
     */
    @JvmStatic
    fun appendClosedIcon(
        builder: SpannableStringBuilder,
        theme: Resources.Theme
    ) : SpannableStringBuilder{
        val emptyIcon = checkNotNull(theme.requireDrawable(R.attr.indicatorClosed))
        emptyIcon.setBoundsForTextAndCenter()
        val span = ImageSpan(emptyIcon)
        val start = builder.length
        builder.append('C')
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Merges into an ordered, de-duplicated collection. An empty addition returns current as is,
     * even when it is null, and a null current returns the added collection itself, not a copy. A
     * LinkedHashSet current is grown in place. Any other current is copied into a new
     * LinkedHashSet, so a list [a, b] plus [b, c] gives {a, b, c}.
     */
    @JvmStatic
    fun <T> mergeCollections(current: Collection<T>?, collection: Collection<T>): Collection<T>? {
        if (collection.isEmpty()) {
            return current
        }
        if (current == null) {
            return collection
        }
        if (current is LinkedHashSet<*>) {
            @Suppress("UNCHECKED_CAST")
            (current as LinkedHashSet<T>).addAll(collection)
            return current
        }
        val set = LinkedHashSet(current)
        set.addAll(collection)
        return set
    }

    /**
     * Copies with IO errors swallowed, so a failed read or write can leave a partial or empty file
     * and no exception.
     */
    @JvmStatic
    fun copyUriToFile(uri: Uri, file: File, context: Context) {
        copyUriToFile(uri, file, context, false)
    }

    /** As above; with rethrow set, a read or write error is thrown instead of dropped. */
    private fun copyUriToFile(uri: Uri, file: File, context: Context, rethrow: Boolean) {
        var istream: InputStream? = null
        var ostream: OutputStream? = null
        try {
            // A file Uri is canonicalized before the data-directory check, which resolves ..
            // segments and symbolic links. Any other scheme is opened through the ContentResolver.
            if (ContentResolver.SCHEME_FILE == uri.scheme) {
                val source = File(uri.path ?: throw FileNotFoundException("No path in $uri")).canonicalFile
                if (isInsideAppDataDir(context, source)) {
                    throw FileNotFoundException("Refusing to read app data file $source")
                }
                val path = source.path
                istream = SentryFileInputStream.Factory.create(FileInputStream(source), path)
            } else {
                val cr: ContentResolver = context.contentResolver
                // openInputStream may return null. The !! below then throws a
                // NullPointerException, which is only logged, after the output file was already
                // created empty.
                istream = cr.openInputStream(uri)
            }
            ostream = SentryFileOutputStream.Factory.create(
                FileOutputStream(file),
                file
            )
            // Streams through an 8 KB buffer until read returns -1, so the whole content is never
            // held in memory at once.
            val buffer = ByteArray(8192)
            var n: Int
            while (istream!!.read(buffer).also { n = it } != -1) {
                ostream!!.write(buffer, 0, n)
            }
        } catch (e: FileNotFoundException) {
            AppLog.error("FileUtils", null, e)
        } catch (e: NullPointerException) {
            AppLog.error("FileUtils", null, e)
        } catch (e: IOException) {
            if (rethrow) throw e
            // Ignored unless rethrow is set.
        } finally {
            // Both streams are closed whatever happened above, and either may still be null here.
            IOUtils.closeQuietly(istream)
            IOUtils.closeQuietly(ostream)
        }
    }

    /**
     * Walks from the file up through its parents and returns true when one equals the canonical
     * app data directory. Equality is by path, so the file must already be canonical, as the
     * caller makes it. For example, a file at dataDir/files/x reaches dataDir two steps up.
     */
    private fun isInsideAppDataDir(context: Context, file: File): Boolean {
        val dataDir = File(context.applicationInfo.dataDir).canonicalFile
        var current: File? = file
        while (current != null) {
            if (current == dataDir) {
                return true
            }
            current = current.parentFile
        }
        return false
    }

    /**
     * Wraps the exception as a Result failure value, the form that throwIfFailure and toState test
     * for.
     */
    @JvmStatic
    fun createFailure(exception: Throwable): Any = kotlin.Result.Failure(exception)

    /**
     * Copies the Uri's content into a new, uniquely named file under the uploads cache folder and
     * returns it, keeping the original name's stem and extension. IO errors while copying reach
     * the caller. A missing source is only logged and leaves an empty file.
     */
    @JvmStatic
    fun copyToCacheFile(context: Context, uri: Uri): File {
        val cursor: Cursor? = context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
        var name: String? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("_display_name"))
            }
            cursor.close()
        }
        // Falls back to the last path segment when the provider gives no display name. When both
        // are null, the !! below throws NullPointerException.
        if (name == null) {
            name = uri.lastPathSegment
        }
        // The code treats the extension as excluding its dot, hence the + 1 when cutting it off.
        // report.pdf gives prefix report and suffix .pdf, and a.pdf gives prefix a, padded to a__.
        val extension = FileNameUtils.getExtension(name)
        var prefix: String = name!!
        if (extension != null) {
            prefix = prefix.substring(0, prefix.length - (extension.length + 1))
        }
        // Temp file prefixes must be at least three characters long
        while (prefix.length < 3) {
            prefix = prefix + "_"
        }
        val suffix = if (extension != null) "." + extension else null
        // The folder sits under the cache directory of the static getContext(), not the context
        // argument.
        val uploadsDir = File(Twist.getContext().cacheDir, "uploads")
        var directory: File? = uploadsDir
        // A failed mkdirs is checked again with exists because the folder may have been created in
        // between. If it is still missing, directory becomes null and createTempFile uses the
        // default temporary directory.
        if (!uploadsDir.exists() && !uploadsDir.mkdirs()) {
            if (!uploadsDir.exists()) {
                Log.e("FileUtils", "Unable to create cache directory " + uploadsDir.absolutePath)
                directory = null
            }
        }
        // createTempFile puts a random part between prefix and suffix, so two uploads with the
        // same name do not collide.
        val tempFile = File.createTempFile(prefix, suffix, directory)
        // rethrow is true here, so a read or write IOException reaches the caller.
        copyUriToFile(uri, tempFile, context, true)
        return tempFile
    }

    /**
     * Returns a file with the given name in the external cache directory, or null when storage is
     * not mounted or the directory is unavailable. The result of mkdirs is ignored. createNewFile
     * returns false for an existing file, which is then returned with its old content.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createExternalCacheFile(context: Context, fileName: String): File? {
        if ((Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())) {
            val directory = context.externalCacheDir
            if (directory != null) {
                directory.mkdirs()
                val file = File(directory, fileName)

                file.createNewFile()
                return file
            }
        }

        return null
    }

    /**
     * Parses the IPv6 text in input from pos up to limit into 16 bytes, or returns null when it is
     * malformed. b is the next byte to write, and compress is the byte offset just after the two
     * bytes reserved for ::. groupOffset is where the last hex group began; an IPv4 suffix
     * re-reads it as decimal.
     */
    @JvmStatic
    fun decodeIpv6(input: String, pos: Int, limit: Int): InetAddress? {
        val address = ByteArray(16)
        var b = 0
        var compress = -1
        var groupOffset = -1
        var i = pos
        while (i < limit) {
            // More input after all 16 bytes are filled makes the address malformed.
            if (b == address.size) {
                return null
            }
            if (i + 2 <= limit && input.startsWith("::", i)) {
                // "::" may appear only once and stands for a run of zero groups
                if (compress != -1) {
                    return null
                }
                // The two bytes reserved for :: stay zero, and compress marks the point after
                // them. Groups parsed later are moved to the end once parsing stops.
                i += 2
                b += 2
                compress = b
                if (i == limit) {
                    break
                }
            } else if (b != 0) {
                if (input.startsWith(":", i)) {
                    i++
                } else if (input.startsWith(".", i)) {
                    // A dotted IPv4 suffix replaces the group that was just parsed
                    val addressOffset = b - 2
                    var ipv4Offset = addressOffset
                    var p = groupOffset
                    var ipv4Valid = false
                    while (true) {
                        if (p < limit) {
                            if (ipv4Offset == address.size) {
                                break
                            }
                            // Every octet after the first must be preceded by a dot.
                            if (ipv4Offset != addressOffset) {
                                if (input[p] != '.') {
                                    break
                                }
                                p++
                            }
                            var value = 0
                            var j = p
                            var invalidOctet = false
                            while (j < limit) {
                                val c = input[j]
                                if (c < '0' || c > '9') {
                                    break
                                }
                                // A digit after a leading zero is rejected, so 01 fails while 0
                                // alone passes.
                                if (value == 0 && p != j) {
                                    invalidOctet = true
                                    break
                                }
                                value = value * 10 + c.code - '0'.code
                                // A value above 255 ends the octet as invalid.
                                if (value > 255) {
                                    invalidOctet = true
                                    break
                                }
                                j++
                            }
                            if (invalidOctet || j - p == 0) {
                                break
                            }
                            address[ipv4Offset++] = value.toByte()
                            p = j
                        } else {
                            // Reaching the end of input is the only way to succeed, and only with
                            // exactly four octets written.
                            ipv4Valid = ipv4Offset == addressOffset + 4
                            break
                        }
                    }
                    if (!ipv4Valid) {
                        return null
                    }
                    // The IPv4 part must end the address, so parsing stops after counting its two
                    // extra bytes.
                    b += 2
                    break
                } else {
                    return null
                }
            }
            // Character.digit returns -1 at the first character that is not hex, which ends the
            // group.
            var value = 0
            groupOffset = i
            while (i < limit) {
                val hexDigit = Character.digit(input[i], 16)
                if (hexDigit == -1) {
                    break
                }
                value = (value shl 4) + hexDigit
                i++
            }
            val groupLength = i - groupOffset
            // An empty group, such as a stray colon, or a group of five or more digits is
            // malformed.
            if (groupLength == 0 || groupLength > 4) {
                return null
            }
            address[b++] = (value ushr 8 and 0xff).toByte()
            address[b++] = (value and 0xff).toByte()
        }
        // Without :: the groups must fill all 16 bytes. With it, the bytes written after compress
        // move to the end and the gap is zeroed. For 1::2, bytes 0 and 1 hold 1, compress is 4,
        // and bytes 4 and 5 hold 2. Moving those to 14 and 15 and zeroing 4 to 13 gives
        // 1:0:0:0:0:0:0:2.
        if (b != address.size) {
            if (compress == -1) {
                return null
            }
            val moved = b - compress
            System.arraycopy(address, compress, address, address.size - moved, moved)
            Arrays.fill(address, compress, address.size - b + compress, 0.toByte())
        }
        // getByAddress does no name lookup for a raw byte array, and it returns an IPv4 address
        // for IPv4-mapped input.
        return InetAddress.getByAddress(address)
    }

    /**
     * Appends text in the theme's accent colour, with the span covering only the appended text,
     * and returns the same builder.
     */
    @JvmStatic
    fun appendAccentText(
        builder: SpannableStringBuilder,
        theme: Resources.Theme,
        text: String
    ) : SpannableStringBuilder{
        val colorAccent = theme.getThemeColor(R.attr.colorAccent)
        val span = ForegroundColorSpan(colorAccent)
        val start = builder.length
        builder.append(text)
        builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Runs the store's attachment query for the given source, with isDetail choosing the query
     * variant. The rows are read into an array, which may be null.
     */
    @JvmStatic
    fun getRemoteItems(attachmentInfo: AttachmentInfo, isDetail: Boolean): Array<Attachment?>? = CursorReader.readDetailArray(
        Twist.getFileStore().queryAttachments(
            attachmentInfo,
            isDetail)
    )

    /**
     * Runs the reaction query for the given ids, where the callers here pass -1 for unused slots.
     * The result is read into a map from string keys to arrays of user ids, which may be null.
     */
    @JvmStatic
    fun getRemoteMap(
        workspaceId: Long, channelId: Long, objectId: Long,
        conversationId: Long, commentId: Long, draftId: Long): Map<String, LongArray>? = CursorReader.readReactionUserIds(
        Twist.getFileStore().queryReactions(
        workspaceId,
        channelId,
        objectId,
        conversationId,
        commentId,
        draftId
    ))
}

/** A copy of the message with other attachments (the copy withAttachments makes); breaksSequence is kept too. */
private fun Message2.copy(attachments: Array<Attachment>?): Message2 =
    Message2(id, objIndex, workspaceId, conversationId, creator, content, posted, lastEdited, mentions, attachments,
        reactions, removed, actions, systemMessage as SystemMessage?, version).also { it.breaksSequence = breaksSequence }
