/*
 * Builds the Jackson ObjectMapper that parses the library's JSON into its card, element, action,
 * input, layout and host-config models. A JSON mapper with the Kotlin module is created first.
 * Each model class is then paired with a mix-in class, whose Jackson annotations are applied to
 * that model as if they were declared on it. Last, unknown JSON properties are set to be ignored.
 * Every call builds a fresh mapper, so calls share no state, and all registration finishes before
 * the mapper is handed out.
 */
package com.melnolor.adaptive_cardist.parser

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.model.BasePrinoMex
import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.NotSupportedElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.melnolor.adaptive_cardist.model.card.PrinoMex
import com.melnolor.adaptive_cardist.model.card.NotSupportedPrinoMex
import com.melnolor.adaptive_cardist.model.config.ActionsConfig
import com.melnolor.adaptive_cardist.model.config.ColorConfig
import com.melnolor.adaptive_cardist.model.config.ContainerAlignment
import com.melnolor.adaptive_cardist.model.config.ContainerColorConfig
import com.melnolor.adaptive_cardist.model.config.ContainerOrientation
import com.melnolor.adaptive_cardist.model.config.ContainerStylesConfig
import com.melnolor.adaptive_cardist.model.config.FontConfig
import com.melnolor.adaptive_cardist.model.config.FontSizeConfig
import com.melnolor.adaptive_cardist.model.config.FontTypes
import com.melnolor.adaptive_cardist.model.config.FontWeightConfig
import com.melnolor.adaptive_cardist.model.config.ForegroundColorConfig
import com.melnolor.adaptive_cardist.model.config.HostConfig
import com.melnolor.adaptive_cardist.model.config.ImageSizes
import com.melnolor.adaptive_cardist.model.config.SeparatorConfig
import com.melnolor.adaptive_cardist.model.config.ShowCardConfig
import com.melnolor.adaptive_cardist.model.config.SpacingConfig
import com.melnolor.adaptive_cardist.model.container.ActionSet
import com.melnolor.adaptive_cardist.model.container.Column
import com.melnolor.adaptive_cardist.model.container.ColumnSet
import com.melnolor.adaptive_cardist.model.container.Container
import com.melnolor.adaptive_cardist.model.container.ContainerStyle
import com.melnolor.adaptive_cardist.model.element.Image
import com.melnolor.adaptive_cardist.model.element.TextBlock
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.BackgroundImage
import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.ColumnWidth
import com.melnolor.adaptive_cardist.model.type.ContainerBackground
import com.melnolor.adaptive_cardist.model.type.FillMode
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.FontWeight
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.ImageHeight
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment
import com.melnolor.adaptive_cardist.parser.mixin.ActionBaseMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ActionDataMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ActionOpenUrlMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ActionSetMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ActionStyleMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ActionSubmitAssociateInputsMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ActionSubmitMixIn
import com.melnolor.adaptive_cardist.parser.mixin.PrinoMexMixIn
import com.melnolor.adaptive_cardist.parser.mixin.AdaptiveCardistResponseMixIn
import com.melnolor.adaptive_cardist.parser.mixin.BackgroundImageMixIn
import com.melnolor.adaptive_cardist.parser.mixin.BasePrinoMexMixIn
import com.melnolor.adaptive_cardist.parser.mixin.BaseElementMixIn
import com.melnolor.adaptive_cardist.parser.mixin.BridgeGenericMixIn
import com.melnolor.adaptive_cardist.parser.mixin.BridgeMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ColorMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ColumnMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ColumnSetMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ColumnWidthMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ContainerBackgroundMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ContainerMixIn
import com.melnolor.adaptive_cardist.parser.mixin.FillModeMixIn
import com.melnolor.adaptive_cardist.parser.mixin.FontSizeMixIn
import com.melnolor.adaptive_cardist.parser.mixin.FontWeightMixIn
import com.melnolor.adaptive_cardist.parser.mixin.HorizontalAlignmentMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ImageHeightMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ImageMixIn
import com.melnolor.adaptive_cardist.parser.mixin.ImageSizeMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputBaseMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputChoiceItemMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputChoiceSetMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputDateMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputTextMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputTextStyleMixIn
import com.melnolor.adaptive_cardist.parser.mixin.InputTimeMixIn
import com.melnolor.adaptive_cardist.parser.mixin.NotSupportedInputMix
import com.melnolor.adaptive_cardist.parser.mixin.NotSupportedMixIn
import com.melnolor.adaptive_cardist.parser.mixin.SpacingMixIn
import com.melnolor.adaptive_cardist.parser.mixin.TextBlockMixIn
import com.melnolor.adaptive_cardist.parser.mixin.VerticalAlignmentMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ActionsConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ColorConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ContainerAlignmentMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ContainerColorConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ContainerOrientationMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ContainerStyleMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ContainerStylesConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.FontConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.FontSizeConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.FontTypesMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.FontWeightConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ForegroundColorConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.HostConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ImageSizesMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.SeparatorConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.ShowCardConfigMixIn
import com.melnolor.adaptive_cardist.parser.mixin.config.SpacingConfigMixIn
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule

/**
 * Has no state of its own. The companion factory is its only member, so callers reach it as
 * JacksonParserHandler.createDefaultMapper() without creating an instance.
 */
internal class JacksonParserHandler {

    companion object {
        /**
         * Nothing here caches the result, so each call repeats the full setup. A caller that
         * parses often should keep the returned mapper and reuse it, which Jackson allows across
         * threads once configuration is done.
         */
        fun createDefaultMapper(): ObjectMapper {
            // jsonMapper from jackson-module-kotlin builds a JsonMapper. kotlinModule lets Jackson
            // create Kotlin classes through their constructors, matching JSON fields to parameter
            // names and honouring default arguments and nullable types, so models without a
            // no-argument constructor can still be read.
            val mapper: ObjectMapper = jsonMapper {
                addModule(kotlinModule())
            }

            // addMixIn stores the mix-in in a map keyed by target class, so the order of these
            // calls does not change parsing. A second call for the same target would replace the
            // first, and each target here is registered once. The target class itself is never
            // modified.
            mapper.addMixIn(
                AdaptiveCardistResponse::class.java,
                AdaptiveCardistResponseMixIn::class.java
            )
            mapper.addMixIn(
                BasePrinoMex::class.java,
                BasePrinoMexMixIn::class.java
            )
            mapper.addMixIn(
                PrinoMex::class.java,
                PrinoMexMixIn::class.java
            )
            // NotSupportedMixIn is shared by NotSupportedPrinoMex, NotSupportedElement and
            // Action.NotSupportedAction, so changing it changes all three. Input.NotSupportedInput
            // uses NotSupportedInputMix instead.
            mapper.addMixIn(
                NotSupportedPrinoMex::class.java,
                NotSupportedMixIn::class.java
            )
            mapper.addMixIn(
                BaseElement::class.java,
                BaseElementMixIn::class.java
            )
            mapper.addMixIn(
                NotSupportedElement::class.java,
                NotSupportedMixIn::class.java
            )
            // Action and Input types are nested classes, and Jackson treats each nested class as a
            // separate class. A mix-in on Action.Submit or Input.ChoiceSet therefore does not
            // reach Action.Submit.AssociateInputs or Input.ChoiceSet.Choice, so each needs its own
            // entry, as below.
            mapper.addMixIn(
                Action.Base::class.java,
                ActionBaseMixIn::class.java
            )
            mapper.addMixIn(
                Action.NotSupportedAction::class.java,
                NotSupportedMixIn::class.java
            )
            mapper.addMixIn(
                Action.Submit::class.java,
                ActionSubmitMixIn::class.java
            )
            mapper.addMixIn(
                Action.Submit.AssociateInputs::class.java,
                ActionSubmitAssociateInputsMixIn::class.java
            )
            mapper.addMixIn(
                Action.OpenUrl::class.java,
                ActionOpenUrlMixIn::class.java
            )
            mapper.addMixIn(
                Action.Style::class.java,
                ActionStyleMixIn::class.java
            )
            mapper.addMixIn(
                Action.Data::class.java,
                ActionDataMixIn::class.java
            )
            mapper.addMixIn(
                Input.Base::class.java,
                InputBaseMixIn::class.java
            )
            mapper.addMixIn(
                Input.Text.InputStyle::class.java,
                InputTextStyleMixIn::class.java
            )
            mapper.addMixIn(
                Input.Text::class.java,
                InputTextMixIn::class.java
            )
            mapper.addMixIn(
                Input.Time::class.java,
                InputTimeMixIn::class.java
            )
            mapper.addMixIn(
                Input.ChoiceSet.Choice::class.java,
                InputChoiceItemMixIn::class.java
            )
            mapper.addMixIn(
                Input.ChoiceSet::class.java,
                InputChoiceSetMixIn::class.java
            )
            mapper.addMixIn(
                Input.Date::class.java,
                InputDateMixIn::class.java
            )
            mapper.addMixIn(
                Input.NotSupportedInput::class.java,
                NotSupportedInputMix::class.java
            )
            // From here the layout models (action sets, columns, text blocks, containers, images)
            // are interleaved with the value types they use, such as Spacing, the alignments,
            // ColumnWidth and the font and color types.
            mapper.addMixIn(
                ActionSet::class.java,
                ActionSetMixIn::class.java
            )
            mapper.addMixIn(
                Spacing::class.java,
                SpacingMixIn::class.java
            )
            // These HorizontalAlignment and VerticalAlignment types are the same ones that
            // toAlignment and toVerticalArrangement later turn into Compose Alignment and
            // Arrangement values.
            mapper.addMixIn(
                HorizontalAlignment::class.java,
                HorizontalAlignmentMixIn::class.java
            )
            mapper.addMixIn(
                Column::class.java,
                ColumnMixIn::class.java
            )
            mapper.addMixIn(
                VerticalAlignment::class.java,
                VerticalAlignmentMixIn::class.java
            )
            mapper.addMixIn(
                ColumnWidth::class.java,
                ColumnWidthMixIn::class.java
            )
            mapper.addMixIn(
                ColumnSet::class.java,
                ColumnSetMixIn::class.java
            )
            mapper.addMixIn(
                TextBlock::class.java,
                TextBlockMixIn::class.java
            )
            mapper.addMixIn(
                FontSize::class.java,
                FontSizeMixIn::class.java
            )
            mapper.addMixIn(
                FontWeight::class.java,
                FontWeightMixIn::class.java
            )
            mapper.addMixIn(
                Color::class.java,
                ColorMixIn::class.java
            )
            mapper.addMixIn(
                Container::class.java,
                ContainerMixIn::class.java
            )
            mapper.addMixIn(
                ContainerBackground::class.java,
                ContainerBackgroundMixIn::class.java
            )
            mapper.addMixIn(
                BackgroundImage::class.java,
                BackgroundImageMixIn::class.java
            )
            // Image.ImageSize, nested in Image, is a different class from the ImageSizes
            // host-config type registered further down. Each has its own mix-in (ImageSizeMixIn
            // versus ImageSizesMixIn), and swapping them would attach the wrong annotations.
            mapper.addMixIn(
                Image.ImageSize::class.java,
                ImageSizeMixIn::class.java
            )
            mapper.addMixIn(
                Image::class.java,
                ImageMixIn::class.java
            )
            mapper.addMixIn(
                ImageHeight::class.java,
                ImageHeightMixIn::class.java
            )
            mapper.addMixIn(
                FillMode::class.java,
                FillModeMixIn::class.java
            )
            // Bridge.Base and Bridge.Generic follow the action and input pattern: a base type plus
            // a concrete nested type, each with its own mix-in.
            mapper.addMixIn(
                Bridge.Base::class.java,
                BridgeMixIn::class.java
            )
            mapper.addMixIn(
                Bridge.Generic::class.java,
                BridgeGenericMixIn::class.java
            )
            // Host-config classes take their mix-ins from the parser.mixin.config package.
            // Registering them on this same mapper lets it read HostConfig, the type
            // AdaptiveCardistCore holds by default, with the same settings as card JSON.
            mapper.addMixIn(
                HostConfig::class.java,
                HostConfigMixIn::class.java
            )
            mapper.addMixIn(
                ColorConfig::class.java,
                ColorConfigMixIn::class.java
            )
            mapper.addMixIn(
                ForegroundColorConfig::class.java,
                ForegroundColorConfigMixIn::class.java
            )
            mapper.addMixIn(
                ContainerColorConfig::class.java,
                ContainerColorConfigMixIn::class.java
            )
            mapper.addMixIn(
                ContainerStylesConfig::class.java,
                ContainerStylesConfigMixIn::class.java
            )
            // ContainerStyle comes from the model.container package, yet its mix-in is taken from
            // parser.mixin.config alongside the host-config mix-ins rather than from parser.mixin.
            mapper.addMixIn(
                ContainerStyle::class.java,
                ContainerStyleMixIn::class.java
            )
            mapper.addMixIn(
                ShowCardConfig::class.java,
                ShowCardConfigMixIn::class.java
            )
            mapper.addMixIn(
                ContainerOrientation::class.java,
                ContainerOrientationMixIn::class.java
            )
            mapper.addMixIn(
                ContainerAlignment::class.java,
                ContainerAlignmentMixIn::class.java
            )
            mapper.addMixIn(
                ActionsConfig::class.java,
                ActionsConfigMixIn::class.java
            )
            mapper.addMixIn(
                SeparatorConfig::class.java,
                SeparatorConfigMixIn::class.java
            )
            mapper.addMixIn(
                SpacingConfig::class.java,
                SpacingConfigMixIn::class.java
            )
            mapper.addMixIn(
                ImageSizes::class.java,
                ImageSizesMixIn::class.java
            )
            // The font config classes are separate from the FontSize and FontWeight model types
            // registered earlier, each with its own mix-in, so changing one set's mix-in does not
            // affect the other.
            mapper.addMixIn(
                FontTypes::class.java,
                FontTypesMixIn::class.java
            )
            mapper.addMixIn(
                FontConfig::class.java,
                FontConfigMixIn::class.java
            )
            mapper.addMixIn(
                FontSizeConfig::class.java,
                FontSizeConfigMixIn::class.java
            )
            mapper.addMixIn(
                FontWeightConfig::class.java,
                FontWeightConfigMixIn::class.java
            )

            // With this feature off, a JSON property that no constructor parameter or mix-in maps
            // is skipped instead of raising UnrecognizedPropertyException. Payloads that carry
            // fields the models don't declare therefore still parse, and turning the feature on
            // would make them fail.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

            // The mapper is returned fully configured. Jackson caches deserializers per type on
            // first use, so mix-ins or features a caller adds after reading may not reach types
            // already read.
            return mapper
        }
    }
}
