/*
 * Provides the Compose pieces of a searchable actions sheet: a message for empty search results,
 * tappable rows for integrations and references, a search field and section headings. Every piece
 * except the search field takes a visible flag and wraps its content in a fade or vertical
 * visibility animation. Callers can therefore keep the pieces in the layout and only toggle the
 * flag. Tappable rows report their Integration or ReferenceType through the click callback. The
 * search field holds no text of its own: the caller owns the query, receives each edit and the
 * clear action through onValueChange, and gets onDone after any keyboard action.
 */
package com.zallano.ui.fragments.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.glide.rememberGlidePainter
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.integrations.model.Integration
import com.zallano.model.ReferenceType
import com.zallano.ui.compose.AnimatedFadeVisibility
import com.zallano.ui.compose.AnimatedVerticalVisibility
import com.zallano.ui.compose.TwistTheme

/**
 * Shows an illustration and a centred message with the query substituted in, fading both in or out
 * together. The string resource must contain a query placeholder, since Phrase rejects keys that
 * are absent from the pattern.
 */
@Composable
fun EmptyResults(
    query: String,
    visible: Boolean,
    modifier: Modifier = Modifier
) {
    // Formatted outside the visibility wrapper, so this runs on every recomposition even while
    // hidden. The same text serves as the image's content description and as the visible label.
    val emptySearchResultsText = Phrase.from(LocalContext.current, R.string.empty_text_search_results)
        .put("query", query)
        .format().toString()

    AnimatedFadeVisibility(visible = visible) {

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Caps the image at 260dp on each side, and Fit keeps its aspect ratio inside that
            // bound.
            Image(
                modifier = Modifier
                    .sizeIn(maxWidth = 260.dp, maxHeight = 260.dp),
                painter = painterResource(id = R.drawable.img_search_result),
                contentDescription = emptySearchResultsText,
                contentScale = ContentScale.Fit
            )

            Text(
                modifier = Modifier.padding(16.dp),
                text = emptySearchResultsText,
                color = TwistTheme.Colors.contentPrimary,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Renders one integration as an icon and name row that expands or collapses vertically and passes
 * the integration back when tapped.
 */
@Composable
fun IntegrationAction(
    integration: Integration,
    visible: Boolean,
    onClickAction: (Integration) -> Unit,
    modifier: Modifier = Modifier
) {

    AnimatedVerticalVisibility(visible = visible) {

        // The click sits on a wrapper Box, while the caller's modifier goes to the inner Row.
        // Padding supplied by the caller is therefore inside the tappable area.
        Box(
            modifier = Modifier
                .clickable {
                    onClickAction(integration)
                }
        ) {

            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = rememberGlidePainter(integration.image, fadeIn = true),
                    contentDescription = integration.name,
                    contentScale = ContentScale.Fit
                )

                Text(
                    text = integration.name,
                    color = TwistTheme.Colors.contentPrimary
                )
            }
        }
    }
}

/**
 * Renders a user, channel or post reference as an icon and label row that reports its type when
 * tapped. The text doubles as the icon's content description.
 */
@Composable
fun ReferenceAction(
    type: ReferenceType,
    text: String,
    visible: Boolean,
    onClickAction: (ReferenceType) -> Unit,
    modifier: Modifier = Modifier
) {

    AnimatedVerticalVisibility(visible = visible) {

        Box(
            modifier = Modifier
                .clickable {
                    onClickAction(type)
                }
        ) {

            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Picks the icon by type. For example, USER shows the mention icon and POST shows
                // the thread icon.
                when (type) {
                    ReferenceType.USER -> {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_composer_mention),
                            tint = TwistTheme.Colors.contentSecondary,
                            contentDescription = text,
                        )
                    }
                    ReferenceType.CHANNEL -> {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_channel_outline),
                            tint = TwistTheme.Colors.contentSecondary,
                            contentDescription = text,
                        )
                    }
                    ReferenceType.POST -> {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_thread),
                            tint = TwistTheme.Colors.contentSecondary,
                            contentDescription = text,
                        )
                    }
                    ReferenceType.GENERAL -> {
                        // Throws IllegalStateException during composition, so callers must never
                        // show this row with GENERAL.
                        error("General type is unsupported on GenericActionsBottomSheet.")
                    }
                }

                Text(
                    text = text,
                    color = TwistTheme.Colors.contentPrimary
                )
            }
        }
    }
}

/**
 * Rounded search box with a hint, a text field and a clear button. The outer Box click and the
 * FocusRequester let a tap anywhere on the box focus the field.
 */
@Composable
fun SearchInput(
    query: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
    modifier : Modifier = Modifier
) {
    // Saveable, so the focus flag survives configuration changes. onFocusChanged updates it, and
    // it gates the clear button.
    var isFocused by rememberSaveable { mutableStateOf(false) }
    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // Can be null, which is why every keyboard call below is a safe call.
    val inputService = LocalTextInputService.current
    val focusManager = LocalFocusManager.current

    // Intercepts the click and focus the Input
    // Also forces the keyboard to show up
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(TwistTheme.Colors.getAttrColor(R.attr.composerInputPlaceholderBackgroundColor))
            .border(
                width = 0.dp,
                color = colorResource(id = R.color.theme_melnolor_content_quaternary),
                shape = RoundedCornerShape(10.dp)
            )
            .clickable {
                // Focus is requested only when it is missing. The keyboard is still shown on every
                // tap, so a tap reopens it when the field already has focus but the keyboard was
                // hidden.
                if (!isFocused) {
                    focusRequester.requestFocus()
                }
                inputService?.showSoftwareKeyboard()
            },
    ) {

        Row(
            modifier = Modifier.padding(12.dp, 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_action_search),
                tint = TwistTheme.Colors.contentTertiary,
                modifier = Modifier.size(24.dp),
                contentDescription = null
            )

            // weight(1f) gives the field all width left between the search icon and the clear
            // button. The hint sits in the same Box, drawn beneath the field.
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Hint
                AnimatedFadeVisibility(visible = query.isBlank()) {
                    Text(
                        text = stringResource(id = R.string.search),
                        color = TwistTheme.Colors.contentTertiary,
                        fontSize = 16.sp
                    )
                }

                // Any IME action releases the requester, force-clears focus, hides the keyboard
                // and then calls onDone. Losing focus sets isFocused to false, which hides the
                // clear button.
                BasicTextField(
                    value = query,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .onFocusChanged { isFocused = it.isFocused }
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = TwistTheme.Colors.contentPrimary,
                        fontSize = 16.sp
                    ),
                    keyboardActions = KeyboardActions(
                        onAny = {
                            focusRequester.freeFocus()
                            focusManager.clearFocus(force = true)
                            inputService?.hideSoftwareKeyboard()
                            onDone()
                        }
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(TwistTheme.Colors.accent)
                )
            }

            // The clear button appears only while the field is focused and the query has
            // non-whitespace text. A query of "  " counts as blank, so it shows the hint and no
            // clear button.
            AnimatedFadeVisibility(visible = isFocused && query.isNotBlank()) {
                // The same condition is read again inside the content. Once it turns false during
                // the exit animation, the icon drops to alpha 0 and stops being clickable instead
                // of fading out while still tappable.
                val clearModifier = Modifier
                    .size(24.dp)
                    .alpha(
                        if (isFocused && query.isNotBlank()) 1f else 0f
                    )
                Icon(
                    imageVector = Icons.Filled.Clear,
                    tint = TwistTheme.Colors.contentTertiary,
                    modifier = if (isFocused && query.isNotBlank()) {
                        // Clearing goes through onValueChange with an empty string, so the
                        // caller's query state stays the single source of truth.
                        clearModifier.clickable { onValueChange("") }
                    } else {
                        clearModifier
                    },
                    contentDescription = "Clear"
                )
            }
        }
    }
}

/**
 * Bold 14sp heading in the secondary colour that expands or collapses vertically with the visible
 * flag.
 */
@Composable
fun SectionTitle(
    text: String,
    visible: Boolean,
    modifier: Modifier = Modifier
) {

    AnimatedVerticalVisibility(visible = visible) {
        Text(
            modifier = modifier,
            text = text,
            color = TwistTheme.Colors.contentSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
