/*
 * A closed set of providers, each a singleton with a lowercase name.
 */
package com.zallano.viewmodel

sealed class Provider(val name: String) {
    object Google: Provider("google")
    object Apple: Provider("apple")
    object Email: Provider("email")
}
