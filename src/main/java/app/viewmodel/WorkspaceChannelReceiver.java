/*
 * Suspends a caller until a local broadcast names both the expected workspace and the expected
 * channel, then resumes it with that Intent. onReceive checks the workspace extra first, and
 * checks the channel extra the same way only when the workspace matches. A missing bundle or a -1
 * id for either one throws IllegalArgumentException. On a match the receiver unregisters itself
 * and then resumes the continuation. Unlike ChannelInitReceiver, it needs no init flag, and a
 * missing channel id throws instead of quietly failing the match.
 */
package app.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import text.ConcatHelper;

public final class WorkspaceChannelReceiver extends BroadcastReceiver {
   public final long channelId;
   public final kotlinx.coroutines.CancellableContinuation listener;
   public final LocalBroadcastManager registry;
   public final long workspaceId;

   public WorkspaceChannelReceiver(LocalBroadcastManager registry, kotlinx.coroutines.CancellableContinuation listener, long workspaceId, long channelId) {
      this.registry = registry;
      this.listener = listener;
      this.workspaceId = workspaceId;
      this.channelId = channelId;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // Reading with a -1 default sends an absent workspace key to the -1 branch, where it throws.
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
            // When the intent has an action, the action is put in front: action A gives "A -
            // bundle is null for extras.workspace_id".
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
            // With action A the final text is "A - argument for key extras.workspace_id - is
            // invalid (-1)"; with no action it starts at "argument for key".
            String full = ConcatHelper.join(keyMessage, " - ", "is invalid (-1)");
            if (full != null) {
               message = full;
            }
         }

         throw new IllegalArgumentException(message);
      } else {
         boolean matches;
         // A broadcast for another workspace sets matches to false without reading the channel
         // extra, so its channel id is never validated and cannot cause a throw.
         if (workspace == this.workspaceId) {
            Bundle channelExtras = intent.getExtras();
            Long channel;
            if (channelExtras == null) {
               channel = null;
            } else {
               // The channel id is read from a second getExtras call, and a missing key defaults
               // to -1, which throws below.
               channel = channelExtras.getLong("extras.channel_id", -1L);
            }

            if (channelExtras == null) {
               StringBuilder builder = new StringBuilder();
               builder.append("bundle is null for ");
               builder.append("extras.channel_id");
               message = builder.toString();
               action = intent.getAction();
               if (action != null) {
                  String prefixed = ConcatHelper.join(action, " - ", message);
                  if (prefixed != null) {
                     message = prefixed;
                  }
               }

               throw new IllegalArgumentException(message);
            } else if (channel == null) {
               message = "argument for extras.channel_id is null";
               action = intent.getAction();
               if (action != null) {
                  String prefixed = ConcatHelper.join(action, " - ", "argument for extras.channel_id is null");
                  if (prefixed != null) {
                     message = prefixed;
                  }
               }

               throw new IllegalArgumentException(message);
            } else if (channel == -1L) {
               String invalidMessage = "is invalid (-1)";
               StringBuilder builder = new StringBuilder();
               builder.append("argument for key ");
               builder.append("extras.channel_id");
               String keyMessage = builder.toString();
               action = intent.getAction();
               if (action != null) {
                  String prefixed = ConcatHelper.join(action, " - ", keyMessage);
                  if (prefixed != null) {
                     keyMessage = prefixed;
                  }
               }

               if (keyMessage != null) {
                  String full = ConcatHelper.join(keyMessage, " - ", "is invalid (-1)");
                  if (full != null) {
                     invalidMessage = full;
                  }
               }

               // This throw happens only for broadcasts of the expected workspace. If workspace 5
               // is expected, an intent for workspace 5 with no channel id throws here, while one
               // for workspace 6 with no channel id is simply ignored.
               throw new IllegalArgumentException(invalidMessage);
            } else {
               matches = channel == this.channelId;
            }
         } else {
            matches = false;
         }

         if (matches) {
            // Unregistering first keeps any later broadcast from reaching this receiver, so the
            // continuation is resumed once from here.
            this.registry.unregisterReceiver(this);
            this.listener.resumeWith(intent);
         }
      }
   }
}
