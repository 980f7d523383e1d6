package com.zallano.ui.fragments

import androidx.appcompat.widget.Toolbar
import app.ui.base2.ToolbarFragment
import com.zallano.ui.fragments.composer.ComposerFragment
import com.zallano.ui.util.composer.core.Composer

/** The name the post screens give ToolbarFragment.setToolbar: the toolbar whose error menu the screen keeps. */
fun ToolbarFragment.attachToolbar(toolbar: Toolbar) = setToolbar(toolbar)

/** The composer the fragment created (ComposerFragment.composer), under the getter name the post screens call. */
fun <C : Composer<*>> ComposerFragment<C>.getComposer(): C? = composer
