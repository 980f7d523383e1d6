package callback

import android.os.Handler
import android.os.Message
import com.zallano.engine.notification.NotificationManager

/**
 * Messages 1 and 2 on the notification manager's handler are pending notification work (see
 * NotificationManager.isIdle). Once one is handled, the manager checks on its executor whether it
 * is idle now. Returning false lets the Handler's own handleMessage run as well.
 */
class MessageHandlerCallback(private val manager: NotificationManager) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1 || msg.what == 2) {
            manager.executor.execute { manager.notifyIfIdle() }
        }
        return false
    }
}
