/*
 * Abstract base holding a module-internal HostConfig that defaults to HostConfig().
 */
package com.melnolor.adaptive_cardist.core

import com.melnolor.adaptive_cardist.model.config.HostConfig

abstract class AdaptiveCardistCore {

    internal var hostConfig: HostConfig = HostConfig()
}
