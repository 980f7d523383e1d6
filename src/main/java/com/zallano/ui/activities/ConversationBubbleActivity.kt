/*
 * Runs the conversation detail screen under its own activity class.
 */
package com.zallano.ui.activities

class ConversationBubbleActivity : ConversationDetailActivity()
