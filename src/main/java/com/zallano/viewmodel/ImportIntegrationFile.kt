package com.zallano.viewmodel

import app.model.Integration2
import com.zallano.integrations.model.Integration
import java.io.File
import java.io.IOException

/**
 * Reads the UI extensions that the integrations request cached for a workspace (a JSON array of
 * [Integration2]) and stores them in the manager as that workspace's fetched integrations, or as
 * Failed when the file can't be read.
 */
class ImportIntegrationFile(
    private val filePath: String,
    private val manager: IntegrationsManager,
    private val workspaceId: Long,
    private val timestamp: Long,
) {

    suspend fun execute() {
        val state = try {
            val extensions = manager.objectMapper.readValue(File(filePath), Array<Integration2>::class.java)
            IntegrationsManager.IntegrationsState.Fetched(
                timestamp,
                extensions.mapNotNull { it.toIntegration() }.asSequence(),
            )
        } catch (e: IOException) {
            IntegrationsManager.IntegrationsState.Failed
        }
        manager.storeIntegrationState(workspaceId, state)
    }

    /** Null for an extension type this app doesn't show. */
    private fun Integration2.toIntegration(): Integration? {
        val types = listOf(Integration.Type.Composer, Integration.Type.ContextMenu, Integration.Type.Settings)
        val integrationType = types.firstOrNull { it.value == type } ?: return null
        return Integration(id, integrationType, name, icon)
    }
}
