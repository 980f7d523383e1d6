package app.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only intents whose workspace_id and temp_id extras both equal this collector's ids;
 * other intents are dropped, and malformed ones throw.
 */
class WorkspaceFilterCollector<T>(
    private val upstream: FlowCollector<T>,
    private val workspaceId: Long,
    private val tempId: Long
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be Intent or null; any other type throws ClassCastException, and null fails
        // the bundle check below.
        val intent = value as Intent?
        val bundle = intent?.getExtras()
        var localArguments: String
        // -1 marks a missing key, so a real id of -1 is rejected as missing too.
        val eventWsId: Long? = bundle?.getLong("extras.workspace_id", -1L)
        if (bundle == null) {
            localArguments = "bundle is null for extras.workspace_id"
            val asRuntime: String? = intent?.getAction()
            if (asRuntime != null) {
                // Prefixes the action when present, giving "<action> - bundle is null for
                // extras.workspace_id".
                localArguments = "$asRuntime - $localArguments"
            }
            throw IllegalArgumentException(localArguments)
        }
        if (eventWsId == null) {
            localArguments = "argument for extras.workspace_id is null"
            val asRuntime: String? = intent?.getAction()
            if (asRuntime != null) {
                localArguments = "$asRuntime - $localArguments"
            }
            throw IllegalArgumentException(localArguments)
        }
        if (eventWsId == -1L) {
            localArguments = "argument for key extras.workspace_id"
            val asRuntime: String? = intent?.getAction()
            if (asRuntime != null) {
                localArguments = "$asRuntime - $localArguments"
            }
            throw IllegalArgumentException("$localArguments - is invalid (-1)")
        }
        // An event from a different workspace is dropped silently, before temp_id is read or
        // checked.
        if (eventWsId == workspaceId) {
            val tempBundle = intent?.getExtras()
            val paramId: Long? = tempBundle?.getLong("extras.temp_id", -1L)
            if (tempBundle == null) {
                localArguments = "bundle is null for extras.temp_id"
                val asRuntime: String? = intent?.getAction()
                if (asRuntime != null) {
                    localArguments = "$asRuntime - $localArguments"
                }
                throw IllegalArgumentException(localArguments)
            }
            if (paramId == null) {
                localArguments = "argument for extras.temp_id is null"
                val asRuntime: String? = intent?.getAction()
                if (asRuntime != null) {
                    localArguments = "$asRuntime - $localArguments"
                }
                throw IllegalArgumentException(localArguments)
            }
            if (paramId == -1L) {
                localArguments = "argument for key extras.temp_id"
                val asRuntime: String? = intent?.getAction()
                if (asRuntime != null) {
                    localArguments = "$asRuntime - $localArguments"
                }
                throw IllegalArgumentException("$localArguments - is invalid (-1)")
            }
            if (paramId == tempId) {
                upstream.emit(value)
            }
        }
    }
}
