/*
 * Reuses ConversationDetailActivity unchanged as a separate activity class.
 */
package com.zallano.ui.activities

class ArchivedConversationDetailActivity : ConversationDetailActivity()
