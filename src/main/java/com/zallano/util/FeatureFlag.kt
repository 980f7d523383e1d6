/*
 * Lists feature flags, each with a title, key and default value. The constructor's namespace is
 * not kept as a property; it only sets whether a flag is global and prefixes its full key.
 */
package com.zallano.util

enum class FeatureFlag(namespace: Namespace, val title: String, val key: String, val defaultValue: Boolean) {

  NEW_MOBILE_LAYOUT(
    namespace = Namespace.GLOBAL,
    title = "Twist Preview",
    key = "new_mobile_layout",
    defaultValue = false
  ),

  NEW_TWIST_TRANSITION_MODAL(
      namespace = Namespace.GLOBAL,
      title = "New Twist transition modal",
      key = "new_twist_transition_modal",
      defaultValue = false
  ),

  NEW_ACTIONS_BOTTOM_SHEET(
    namespace = Namespace.LOCAL,
    title = "New Actions BottomSheet",
    key = "new_actions_bottom_sheet",
    defaultValue = false
  ),

  DEFAULT(
    namespace = Namespace.LOCAL,
    title = "Default (No-op)",
    key = "default",
    defaultValue = false
  );

  /**
   * Every namespace except LOCAL counts as global, so ANDROID counts as global too.
   */
  val global: Boolean = namespace != Namespace.LOCAL

  /**
   * For example, NEW_MOBILE_LAYOUT gives "global.new_mobile_layout" and DEFAULT gives
   * "local.default".
   */
  val fullKey = "${namespace.value}.$key"

  enum class Namespace(val value: String) {
    LOCAL("local"),
    GLOBAL("global"),
    ANDROID("android")
  }
}
