/*
 * Waits for a local broadcast reporting that a channel has been initialized in a given workspace,
 * then resumes a suspended caller with that Intent. onReceive first validates the workspace extra
 * and throws IllegalArgumentException when the bundle is missing or the id is -1. It then compares
 * the workspace, the channel id and the channel_init flag with the values given at construction.
 * On a match it unregisters itself from the registry before resuming the continuation; a broadcast
 * that does not match is ignored and the receiver stays registered.
 */
package app.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import text.ConcatHelper;

public final class ChannelInitReceiver extends BroadcastReceiver {
   public final long channelId;
   public final kotlinx.coroutines.CancellableContinuation listener;
   public final LocalBroadcastManager registry;
   public final long workspaceId;

   public ChannelInitReceiver(LocalBroadcastManager registry, kotlinx.coroutines.CancellableContinuation listener, long workspaceId, long channelId) {
      this.registry = registry;
      this.listener = listener;
      this.workspaceId = workspaceId;
      this.channelId = channelId;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // A missing extras.workspace_id key reads as -1, so it is reported by the invalid (-1)
      // branch below.
      Bundle extras = intent.getExtras();
      Long workspace;
      if (extras == null) {
         workspace = null;
      } else {
         workspace = extras.getLong("extras.workspace_id", -1L);
      }

      String message;
      String action;
      if (extras == null) {
         StringBuilder builder = new StringBuilder();
         builder.append("bundle is null for ");
         builder.append("extras.workspace_id");
         message = builder.toString();
         action = intent.getAction();
         if (action != null) {
            // When the intent has an action, the action is put in front of the message: action A
            // gives "A - bundle is null for extras.workspace_id".
            String prefixed = ConcatHelper.join(action, " - ", message);
            if (prefixed != null) {
               message = prefixed;
            }
         }

         throw new IllegalArgumentException(message);
      } else if (workspace == null) {
         message = "argument for extras.workspace_id is null";
         action = intent.getAction();
         if (action != null) {
            String prefixed = ConcatHelper.join(action, " - ", "argument for extras.workspace_id is null");
            if (prefixed != null) {
               message = prefixed;
            }
         }

         throw new IllegalArgumentException(message);
      } else if (workspace == -1L) {
         message = "is invalid (-1)";
         StringBuilder builder = new StringBuilder();
         builder.append("argument for key ");
         builder.append("extras.workspace_id");
         String keyMessage = builder.toString();
         action = intent.getAction();
         if (action != null) {
            String prefixed = ConcatHelper.join(action, " - ", keyMessage);
            if (prefixed != null) {
               keyMessage = prefixed;
            }
         }

         if (keyMessage != null) {
            // The -1 message is built in two steps: with action A the result is "A - argument for
            // key extras.workspace_id - is invalid (-1)", and with no action it starts at
            // "argument for key".
            String full = ConcatHelper.join(keyMessage, " - ", "is invalid (-1)");
            if (full != null) {
               message = full;
            }
         }

         throw new IllegalArgumentException(message);
      } else {
         long workspaceId = this.workspaceId;
         boolean matches;
         // The channel id defaults to -1 and the init flag to false. A broadcast missing either
         // one therefore fails the match quietly instead of throwing, unlike a bad workspace id.
         if (workspace == workspaceId && intent.getLongExtra("extras.channel_id", -1L) == this.channelId && intent.getBooleanExtra("extras.channel_init", false)) {
            matches = true;
         } else {
            matches = false;
         }

         if (matches) {
            // Unregistering before resuming keeps any later matching broadcast from reaching this
            // receiver and resuming the same continuation again.
            this.registry.unregisterReceiver(this);
            this.listener.resumeWith(intent);
         }
      }
   }
}
