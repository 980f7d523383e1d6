/*
 * A one-argument function object that decides whether a broadcast Intent belongs to the workspace
 * given at construction. invoke branches on the intent's action. Each branch reads
 * extras.conversation_id and extras.workspace_id from the extras bundle, with -1 as the default
 * for an absent key. It then either returns the match result or throws IllegalArgumentException.
 * Each error message is passed to ConcatHelper.concat together with the action when the intent has
 * one. workspaceId is the only state and never changes after construction.
 */
package app.viewmodel;

import android.content.Intent;
import android.os.Bundle;

import text.ConcatHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* Tells whether a broadcast concerns the workspace this filter was created for. */
public final class ConversationListIntentFilter extends Lambda<Boolean> implements Function1<Intent, Boolean> {
  /**
   * Compared only against a workspace id that has already been checked to differ from -1, so a
   * filter built with -1 never matches on any workspace comparison.
   */
  public final long workspaceId ;

  /**
   * Session actions always match. model_state_changed and draft_updated match only with a
   * conversation id other than -1 and this workspace. Any other action, or none, must carry a
   * valid extras.workspace_id equal to this one. A missing bundle, or a required workspace id that
   * is absent or -1, throws IllegalArgumentException.
   */
  @Override
  public Boolean invoke(Intent it) {
    // A null intent is rejected here, before its action or extras are read.
    Intrinsics.checkNotNullParameter(it, "it");
    String action = it.getAction();
    // An intent with no action skips the switch and goes to the shared extras.workspace_id check
    // after it.
    if (action != null) {
      switch (action) {
        // The session user broadcast matches every filter and needs no bundle at all.
        case "/v3.9/users/get_session_user":
          return true;
        case "model_state_changed": {
          Bundle extras = it.getExtras();
          Long conversationId;
          if (extras == null) {
            conversationId = null;
          } else {
            // An absent extras.conversation_id reads as -1, which makes the broadcast not match
            // instead of throwing.
            conversationId = extras.getLong("extras.conversation_id", -1L);
          }
          // The bundle check comes after the read because the read is guarded by the same null
          // test. The bundle is null only when the intent carries no extras.
          if (extras == null) {
            String message = Intrinsics.stringPlus("bundle is null for ", "extras.conversation_id");
            String intentAction = it.getAction();
            if (intentAction != null) {
              String prefixed = ConcatHelper.concat(intentAction, " - ", message);
              if (prefixed != null) {
                message = prefixed;
              }
            }
            throw new IllegalArgumentException(message);
          }
          // Each error path keeps its plain message when ConcatHelper.concat returns null, so a
          // message is always thrown.
          if (conversationId == null) {
            String message = "argument for extras.conversation_id is null";
            String intentAction = it.getAction();
            if (intentAction != null) {
              String prefixed = ConcatHelper.concat(intentAction, " - ", "argument for extras.conversation_id is null");
              if (prefixed != null) {
                message = prefixed;
              }
            }
            throw new IllegalArgumentException(message);
          }
          // The workspace id is validated only for conversation-specific events. An event without
          // a conversation returns false before extras.workspace_id is read.
          if (conversationId.longValue() != -1L) {
            Bundle workspaceExtras = it.getExtras();
            Long eventWorkspaceId = null;
            if (workspaceExtras != null) {
              eventWorkspaceId = workspaceExtras.getLong("extras.workspace_id", -1L);
            }
            if (workspaceExtras == null) {
              String message = Intrinsics.stringPlus("bundle is null for ", "extras.workspace_id");
              String intentAction = it.getAction();
              if (intentAction != null) {
                String prefixed = ConcatHelper.concat(intentAction, " - ", message);
                if (prefixed != null) {
                  message = prefixed;
                }
              }
              throw new IllegalArgumentException(message);
            }
            if (eventWorkspaceId == null) {
              String message = "argument for extras.workspace_id is null";
              String intentAction = it.getAction();
              if (intentAction != null) {
                String prefixed = ConcatHelper.concat(intentAction, " - ", "argument for extras.workspace_id is null");
                if (prefixed != null) {
                  message = prefixed;
                }
              }
              throw new IllegalArgumentException(message);
            }
            // A present bundle whose workspace id is -1 throws, unlike a conversation id of -1,
            // which only returns false.
            if (eventWorkspaceId.longValue() == -1L) {
              String message = Intrinsics.stringPlus("argument for key ", "extras.workspace_id");
              String intentAction = it.getAction();
              if (intentAction != null) {
                String prefixed = ConcatHelper.concat(intentAction, " - ", message);
                if (prefixed != null) {
                  message = prefixed;
                }
              }
              // Starts as the bare suffix and is replaced by the combined text whenever the
              // prefixed message can be joined with it.
              String invalidMessage = "is invalid (-1)";
              if (message != null) {
                String suffixed = ConcatHelper.concat(message, " - ", "is invalid (-1)");
                if (suffixed != null) {
                  invalidMessage = suffixed;
                }
              }
              throw new IllegalArgumentException(invalidMessage);
            }
            // Example with a filter for 42: conversation_id 7 with workspace_id 42 returns true.
            // The same event with workspace_id 5 returns false.
            if (eventWorkspaceId.longValue() == workspaceId) {
              return true;
            }
          }
          // Reached for a conversation id of -1 and for a valid but different workspace id.
          return false;
        }
        // Unlike model_state_changed, the workspace id is checked first here. A draft broadcast
        // without a valid workspace id therefore throws even when it has no conversation.
        case "draft_updated": {
          // Example with a filter for 42: workspace_id 42 with conversation_id 7 matches.
          // workspace_id 5 returns false without reading the conversation. An absent workspace_id
          // throws.
          Bundle extras = it.getExtras();
          Long eventWorkspaceId;
          if (extras == null) {
            eventWorkspaceId = null;
          } else {
            eventWorkspaceId = extras.getLong("extras.workspace_id", -1L);
          }
          if (extras == null) {
            String message = Intrinsics.stringPlus("bundle is null for ", "extras.workspace_id");
            String intentAction = it.getAction();
            if (intentAction != null) {
              String prefixed = ConcatHelper.concat(intentAction, " - ", message);
              if (prefixed != null) {
                message = prefixed;
              }
            }
            throw new IllegalArgumentException(message);
          }
          if (eventWorkspaceId == null) {
            String message = "argument for extras.workspace_id is null";
            String intentAction = it.getAction();
            if (intentAction != null) {
              String prefixed = ConcatHelper.concat(intentAction, " - ", "argument for extras.workspace_id is null");
              if (prefixed != null) {
                message = prefixed;
              }
            }
            throw new IllegalArgumentException(message);
          }
          if (eventWorkspaceId.longValue() == -1L) {
            String message = Intrinsics.stringPlus("argument for key ", "extras.workspace_id");
            String intentAction = it.getAction();
            if (intentAction != null) {
              String prefixed = ConcatHelper.concat(intentAction, " - ", message);
              if (prefixed != null) {
                message = prefixed;
              }
            }
            String invalidMessage = "is invalid (-1)";
            if (message != null) {
              String suffixed = ConcatHelper.concat(message, " - ", "is invalid (-1)");
              if (suffixed != null) {
                invalidMessage = suffixed;
              }
            }
            throw new IllegalArgumentException(invalidMessage);
          }
          // The conversation id is read only after the workspace matches. A draft for another
          // workspace therefore returns false even without a conversation id.
          if (eventWorkspaceId.longValue() == workspaceId) {
            Bundle conversationExtras = it.getExtras();
            Long conversationId = null;
            if (conversationExtras != null) {
              conversationId = conversationExtras.getLong("extras.conversation_id", -1L);
            }
            if (conversationExtras == null) {
              String message = Intrinsics.stringPlus("bundle is null for ", "extras.conversation_id");
              String intentAction = it.getAction();
              if (intentAction != null) {
                String prefixed = ConcatHelper.concat(intentAction, " - ", message);
                if (prefixed != null) {
                  message = prefixed;
                }
              }
              throw new IllegalArgumentException(message);
            }
            if (conversationId == null) {
              String message = "argument for extras.conversation_id is null";
              String intentAction = it.getAction();
              if (intentAction != null) {
                String prefixed = ConcatHelper.concat(intentAction, " - ", "argument for extras.conversation_id is null");
                if (prefixed != null) {
                  message = prefixed;
                }
              }
              throw new IllegalArgumentException(message);
            }
            // A draft update matches only for a specific conversation. A value of -1, including an
            // absent key, means no match.
            if (conversationId.longValue() != -1L) {
              return true;
            }
          }
          return false;
        }
        // Like the session user fetch, this matches unconditionally.
        case "session_updated":
          return true;
        // Unknown actions leave the switch and share the no-action path below.
        default:
          break;
      }
    }

    // Reached for unknown actions and for broadcasts with no action at all. These must always
    // carry extras.workspace_id.
    Bundle extras = it.getExtras();
    // Stays null only when the bundle is missing, and that case throws just below.
    Long eventWorkspaceId = null;
    if (extras != null) {
      eventWorkspaceId = extras.getLong("extras.workspace_id", -1L);
    }
    if (extras == null) {
      String message = Intrinsics.stringPlus("bundle is null for ", "extras.workspace_id");
      String intentAction = it.getAction();
      if (intentAction != null) {
        String prefixed = ConcatHelper.concat(intentAction, " - ", message);
        if (prefixed != null) {
          message = prefixed;
        }
      }
      throw new IllegalArgumentException(message);
    }
    if (eventWorkspaceId == null) {
      String message = "argument for extras.workspace_id is null";
      String intentAction = it.getAction();
      if (intentAction != null) {
        String prefixed = ConcatHelper.concat(intentAction, " - ", "argument for extras.workspace_id is null");
        if (prefixed != null) {
          message = prefixed;
        }
      }
      throw new IllegalArgumentException(message);
    }
    // -1 is the default for an absent key, so an absent id and an explicit -1 fail the same way.
    if (eventWorkspaceId.longValue() == -1L) {
      String message = Intrinsics.stringPlus("argument for key ", "extras.workspace_id");
      String intentAction = it.getAction();
      if (intentAction != null) {
        String prefixed = ConcatHelper.concat(intentAction, " - ", message);
        if (prefixed != null) {
          message = prefixed;
        }
      }
      String invalidMessage = "is invalid (-1)";
      if (message != null) {
        String suffixed = ConcatHelper.concat(message, " - ", "is invalid (-1)");
        if (suffixed != null) {
          invalidMessage = suffixed;
        }
      }
      throw new IllegalArgumentException(invalidMessage);
    }
    // Example with a filter for 42: an unknown action with workspace_id 42 returns true, and one
    // with workspace_id 5 returns false.
    return eventWorkspaceId.longValue() == workspaceId;
  }

  /**
   * super(1) gives the lambda an arity of one, matching Function1.
   */
  public ConversationListIntentFilter(long workspaceId) {
    super(1);
    this.workspaceId = workspaceId;
  }
}
