/*
 * Pairs the light and dark image files of one illustration.
 */
package com.zallano.model

import java.io.File

data class Illustration(val light: File, val dark: File)
