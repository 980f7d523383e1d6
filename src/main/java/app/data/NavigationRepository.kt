package app.data

/** The More tab's store (NavigationViewModel.repository): the one query layer, which its list is read from. */
typealias NavigationRepository = app.database.ChatRepository
