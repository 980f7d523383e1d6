package com.zallano.engine.analytics

/**
 * Has no members. Implementations add nothing through this type.
 */
interface AnalyticsClient
