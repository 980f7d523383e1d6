package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 *
 * Функция для фильтра
 *
 */
suspend fun ActionsViewModel.filter(scope: CoroutineScope, text: String) {
    val pre_text = text
    val tmp = state.value.copy(query = pre_text)
    // The query is published before filtering, so the text shows without waiting for results.
    state.emit(tmp)
    // Filters the snapshot taken above, on Default.
    val filterList = withContext(Dispatchers.Default) {
        filterState(pre_text, tmp.references, tmp.integrations)
    }
    // Drop the result if the scope was cancelled while filtering
    scope.ensureActive()
    state.emit(filterList)
}
