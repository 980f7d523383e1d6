package app.database

import android.content.Context
import com.zallano.db.DbAdapter

/**
 * The app/ side's name of the one query layer (Twist.getFileStore()): the same object as
 * com.zallano.db.DbAdapter, with the members app/ code calls under other names or with the app/
 * models.
 */
open class ChatRepository(context: Context, onWipe: Function0<Unit>) : DbAdapter(context, onWipe)
