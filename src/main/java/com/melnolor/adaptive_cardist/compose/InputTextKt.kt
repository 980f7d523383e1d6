/*
 * Renders an adaptive-card text input as an outlined Material text field, with an optional error
 * line beneath it. InputText keeps the typed text in saveable state, sends every edit out through
 * onInputChange as text data, and reads the error flag from the view model's per-id flow. It also
 * requests focus once when the input id matches the view model's autofocus id. TextInputField
 * derives the keyboard type, IME action, leading icon and keyboard handlers from the input style
 * and whether an inline action exists, and it tracks focus to gate the clear icon.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.spacingDp
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input

@Composable
fun InputText(
  input: Input.Text,
  viewModel: PrinoMexViewModel,
  onInputChange: (Action.Data, Input.Base) -> Unit,
  onActionSubmit: (Action.Base, elementId: String?) -> Unit,
  modifier: Modifier = Modifier,
) {
  val hostConfig = LocalHostConfig.current
  val focusRequester = remember { FocusRequester() }
  // Keyed on input, so a different Input.Text value resets the text to empty. The text survives
  // configuration changes but always starts empty rather than from any value in the card.
  var textValue by rememberSaveable(input) { mutableStateOf("") }
  // Until the flow emits, the field shows no error.
  val hasError by viewModel.subscribeToInputHasError(input.id).collectAsState(false)

  var errorMessage = input.errorMessage

  // The generic message is used only when the card supplies no errorMessage of its own and the
  // view model reports an error.
  if (errorMessage == null && hasError) {
    errorMessage = "This field is Required."
  }

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(
        hostConfig.spacingDp(input.spacing) ?: 0.dp,
        Alignment.Start
      ),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The local state is updated before the callback, so onInputChange always receives the newly
      // typed text. A null rows becomes Int.MAX_VALUE, which leaves the height unlimited.
      TextInputField(
        value = textValue,
        onValueChange = {
          textValue = it
          onInputChange(Action.Data.Text(textValue), input)
        },
        modifier = Modifier
          .padding(0.dp)
          .weight(1f),
        inlineAction = input.inlineAction,
        rows = input.rows ?: Int.MAX_VALUE,
        placeholder = input.placeholder,
        label = input.label,
        style = input.inputStyle,
        onActionSubmit = { action ->
          onActionSubmit(action, input.id)
        },
        requester = focusRequester
      )
    }
    // The error line appears only while hasError is true, even when the card defines an
    // errorMessage.
    if (hasError && errorMessage != null) {
      ThemedTextError(errorMessage, Modifier.padding(vertical = 4.dp))
    }
  }

  // Runs after the first composition, once focusRequester is attached to the field, and runs again
  // only when input.id changes. Requesting focus before the requester is attached would fail.
  LaunchedEffect(input.id) {
    if (input.id == viewModel.autoFocusId) {
      focusRequester.requestFocus()
    }
  }
}

@Composable
fun TextInputField(
  value: String,
  onValueChange: (String) -> Unit,
  onActionSubmit: (Action.Base) -> Unit,
  modifier: Modifier = Modifier,
  inlineAction: Action.Base? = null,
  rows: Int = Int.MAX_VALUE,
  placeholder: String? = null,
  label: String? = null,
  style: Input.Text.InputStyle? = null,
  requester: FocusRequester? = null
) {
  val focusManager = LocalFocusManager.current
  var isFocused by rememberSaveable { mutableStateOf(false) }

  // Go and Search both submit the inline action and then force focus off the field, which hides
  // the keyboard. Without an inline action, the default IME handling applies.
  val keyboardActions = if (inlineAction != null) {
    KeyboardActions(onGo = {
      onActionSubmit(inlineAction)
      focusManager.clearFocus(true)

    }, onSearch = {
      onActionSubmit(inlineAction)
      focusManager.clearFocus(true)
    })
  } else {
    KeyboardActions.Default
  }

  // The requester is attached only when one is given. InputText always passes one, so autofocus
  // can target the field.
  val focusedModifier = if (requester != null) {
    modifier.focusRequester(requester)
  } else {
    modifier
  }

  // Focus is tracked so the trailing clear icon can be shown only while the field is focused.
  val outerModifier = focusedModifier.onFocusChanged { focusState ->
    isFocused = focusState.isFocused
  }

  val shape = RoundedCornerShape(8.dp)

  // With an inline action, Search style gives ImeAction.Search and every other style gives
  // ImeAction.Go, for example Url with an inline action gives Go, handled by onGo. Without an
  // inline action the result is Default.
  val imeAction = if (inlineAction != null) {
    when (style) {
      Input.Text.InputStyle.Search -> {
        ImeAction.Search
      }
      else -> {
        ImeAction.Go
      }
    }
  } else ImeAction.Default

  val keyboardOptions = when (style) {
    Input.Text.InputStyle.Email -> KeyboardOptions(
      capitalization = KeyboardCapitalization.None,
      autoCorrect = false,
      keyboardType = KeyboardType.Email,
      imeAction = imeAction
    )
    Input.Text.InputStyle.Tel -> KeyboardOptions(
      capitalization = KeyboardCapitalization.None,
      autoCorrect = false,
      keyboardType = KeyboardType.Phone,
      imeAction = imeAction
    )
    Input.Text.InputStyle.Url -> KeyboardOptions(
      capitalization = KeyboardCapitalization.None,
      autoCorrect = false,
      keyboardType = KeyboardType.Uri,
      imeAction = imeAction
    )
    // Keeps the default keyboard type and capitalization, and picks the same IME action that
    // imeAction already computed for this style.
    Input.Text.InputStyle.Search -> KeyboardOptions(
      imeAction = if (inlineAction != null) {
        ImeAction.Search
      } else {
        ImeAction.Default
      }
    )
    else -> KeyboardOptions(
      imeAction = imeAction
    )
  }

  // Only Tel, Email and Search get a leading icon. Url and all other styles get none.
  val leadingIcon: (@Composable () -> Unit)? = when (style) {
    Input.Text.InputStyle.Tel -> ComposableSingletonsInputTextKt.phoneIconLambda
    Input.Text.InputStyle.Email -> ComposableSingletonsInputTextKt.emailIconLambda
    Input.Text.InputStyle.Search -> ComposableSingletonsInputTextKt.searchIconLambda
    else -> null
  }

  // A single line is used only when rows is 1. Otherwise maxLines caps growth at rows. A null
  // placeholder or label shows as empty text.
  OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = outerModifier,
    placeholder = {
      Text(placeholder ?: "")
    },
    label = {
      Text(label ?: "")
    },
    leadingIcon = leadingIcon,
    trailingIcon = {
      // The clear button is only shown and clickable while focused with non-blank text.
      val iconModifier = Modifier
        .alpha(if (isFocused && value.isNotBlank()) 1f else 0f)
      Icon(
        Icons.Default.Clear,
        "clear",
        if (isFocused && value.isNotBlank()) {
          // Clearing goes through onValueChange, so InputText's state and onInputChange both
          // receive the empty string.
          iconModifier.clickable { onValueChange("") }
        } else {
          iconModifier
        },
      )
    },
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = rows == 1,
    maxLines = rows,
    shape = shape
  )
}
