/*
 * Provides a submit target that carries no state or behaviour.
 */
package com.zallano.ui.util.composer.core

class NoOpSubmitTarget : SubmitComposer.SubmitTarget
