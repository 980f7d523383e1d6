package app.viewmodel

import app.database.CursorReader
import app.model.WorkspaceProfile
import com.zallano.Twist

/** Reads the stored workspace profile of one workspace (null when none is stored yet). */
class WorkspaceProfileLoader(private val viewModel: LoadWorkspaceProfileViewModel, private val workspaceId: Long) {
    fun load(): WorkspaceProfile? = CursorReader.readFirstIndex(Twist.getFileStore().queryWorkspaceProfile(workspaceId))
}
