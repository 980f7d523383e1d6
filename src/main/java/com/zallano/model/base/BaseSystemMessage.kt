package com.zallano.model.base

/**
 * Declares no members, so implementing it adds no behavior or obligations.
 */
interface BaseSystemMessage
