package styles

/**
 * The Toolbar attributes AvatarToolbar reads from its style (appcompat's Toolbar styleable).
 */
object ToolbarStyleable {
    @JvmField
    val toolbarAttrs: IntArray = androidx.appcompat.R.styleable.Toolbar
}
