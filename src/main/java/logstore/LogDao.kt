package logstore

import androidx.room.Dao

/**
 * The DAO of the in-house log database (com.melnolor.androist.logger.helper.LogDatabase). No code of
 * the app reads or writes that database, so it declares no queries.
 */
@Dao
interface LogDao
