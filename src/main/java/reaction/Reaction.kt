package reaction

/** A reaction the user picked on a post or comment: an emoji, a custom one, or the button that opens the picker. */
sealed class Reaction {
    object Add : Reaction()
    class Emoji(val value: String) : Reaction()
    class Custom(val value: String) : Reaction()
}
