/*
 * Routes one click listener to four behaviours chosen by the integer key, casting the untyped view
 * and data to the types each behaviour expects. Key 0 selects an image in a reactions category
 * view. Keys 1 and 2 forward a list holder's position, view type and item id to an item click
 * listener. Any other key passes the dialog's edited text and the composer's ids to the parent
 * fragment, then dismisses the dialog. If a key is paired with objects of the wrong types, the
 * click throws ClassCastException.
 */
package app.ui.click

import android.view.View
import android.widget.ImageView
import app.dialogs.EditContentDialog
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.list.holders.MessageCommentViewHolder
import app.list.holders.MessageViewHolder
import app.util.AppUtils
import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView
import com.zallano.ui.util.composer.EditContentComposer

class ClickHandler(val view: Any, val `data`: Any, val key: Int) :
    View.OnClickListener {
  public override fun onClick(clickedView: View?) {
    when (key) {
      0 -> {
        val reactionsCategoriesView : ReactionsCategoriesView = view as ReactionsCategoriesView
        val logo : ImageView = data as ImageView
        reactionsCategoriesView.selectView(logo)
      }
      1 -> {
        val messageCommentViewHolder : MessageCommentViewHolder = view as MessageCommentViewHolder
        val itemClickListener : ItemClickListener = data as ItemClickListener
        val position = messageCommentViewHolder.getAdapterPosition()
        // -1: the holder is not bound to an adapter position
        if (position != -1) {
          itemClickListener.onItemClick(position, messageCommentViewHolder.itemViewType, messageCommentViewHolder.itemId)
        }
      }
      2 -> {
        val messageViewHolder : MessageViewHolder = view as MessageViewHolder
        val itemClickListener : ItemClickListener = data as ItemClickListener
        val position = messageViewHolder.getAdapterPosition()
        if (position != -1) {
          itemClickListener.onItemClick(position, messageViewHolder.itemViewType, messageViewHolder.itemId)
        }
      }
      else -> {
        val editContentDialog : EditContentDialog = view as EditContentDialog
        val editContentComposer : EditContentComposer = data as
            EditContentComposer
        val text = editContentDialog.inputView.text
        val ids = AppUtils.toIdArray(editContentComposer)
        (editContentDialog.parentFragment as EditContentDialog.OnContentEditListener)
            .onContentEdited(text.toString(), ids)
        // Dismissal comes after the callback, so the parent fragment gets the text while the
        // dialog is still showing.
        editContentDialog.dismiss()
      }
    }
  }
}
