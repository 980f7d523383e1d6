/*
 * Loads every user of the view model's channel on the IO dispatcher and stores them in allUsers.
 * Only after that does it call loadRecipients.
 */
package app.viewmodel

import app.database.readSettingList
import app.database.readUserMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import users.UserResolver

class RecipientsLoader(private val viewModel: ManageRecipientsViewModel) {

    suspend fun loadData() {
        viewModel.allUsers = withContext(Dispatchers.IO) {
            val groupUsers = viewModel.userRepository.getGroupUsersCursor(viewModel.channelId).readSettingList()
            // The resolver starts from the group's user map and resolves each group user setting's
            // id array before getAllUsers is read.
            UserResolver(viewModel.channelId, viewModel.userRepository.getGroupCursor(viewModel.channelId).readUserMap())
                .apply { groupUsers.forEach { resolveIdArray(it.userIds) } }
                .getAllUsers()
        }
        viewModel.loadRecipients()
    }
}
