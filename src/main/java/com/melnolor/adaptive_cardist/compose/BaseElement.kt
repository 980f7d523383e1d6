/*
 * Maps one card model element to the composable that draws it, chosen by its runtime type. Column
 * sets, containers and inputs receive the view model and both callbacks, images and action sets
 * only the submit callback, and text blocks neither. The modifier goes to every branch except the
 * fallback, and any type not matched goes to UnknownElement.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel
import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.container.ActionSet
import com.melnolor.adaptive_cardist.model.container.ColumnSet
import com.melnolor.adaptive_cardist.model.container.Container
import com.melnolor.adaptive_cardist.model.element.Image
import com.melnolor.adaptive_cardist.model.element.TextBlock
import com.melnolor.adaptive_cardist.model.input.Input

/**
 * Branches are tested top to bottom, so an element matching several types takes the first one. If
 * a ColumnSet were also a Container, for instance, it would be drawn by renderAdaptiveColumnSet.
 */
@Composable
fun renderElement(
    element: BaseElement,
    viewModel: PrinoMexViewModel,
    onInputChange: (Action.Data, Input.Base) -> Unit,
    onActionSubmit: (Action.Base, String?) -> Unit,
    modifier: Modifier = Modifier,
) = when (element) {
    is ColumnSet -> renderAdaptiveColumnSet(
        columnSet = element,
        viewModel = viewModel,
        modifier = modifier,
        onInputChange = onInputChange,
        onActionSubmit = onActionSubmit
    )
    is Container -> renderContainer(
        container = element,
        viewModel = viewModel,
        onInputChange = onInputChange,
        onActionSubmit = onActionSubmit,
        modifier = modifier
    )
    is TextBlock -> textBlock(modifier = modifier, textBlock = element)
    is Image -> renderImage(modifier = modifier, image = element, onActionSubmit = onActionSubmit)
    is Input.Base -> renderInput(
        input = element,
        viewModel = viewModel,
        onInputChange = onInputChange,
        onActionSubmit = onActionSubmit,
        modifier = modifier
    )
    is ActionSet -> RenderActionSet(
        actionSet = element,
        onActionSubmit = onActionSubmit,
        modifier = modifier
    )
    else -> UnknownElement(element)
}
