package app.links

import android.view.View
import app.model.LinkType
import app.recipients.RecipientVisitor
import app.ui.attachments.PairListener
import com.zallano.model.Reference
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.listeners.TextTouchListener
import com.zallano.ui.widgets.OnInlineImageClickListener

/**
 * The app rows' touch listener on text with links, references and inline images: the
 * TextTouchListener of com.zallano.ui.listeners, handing a tapped reference to the row's
 * RecipientVisitor (as the app.model.Reference of the same type, name and id) and a tapped inline
 * image to its PairListener (url, message).
 */
class LinkTouchListener(
    rootView: View,
    referenceListener: RecipientVisitor?,
    imageListener: PairListener?
) : View.OnTouchListener by TextTouchListener(
    rootView,
    referenceListener?.let { listener ->
        object : OnReferenceClickListener {
            override fun onReferenceClick(reference: Reference) =
                listener.accept(app.model.Reference(LinkType.valueOf(reference.type.name), reference.name, reference.id))
        }
    },
    imageListener?.let { listener ->
        object : OnInlineImageClickListener {
            override fun onImageClick(imageUrl: String, message: String) = listener.onPair(imageUrl, message)
        }
    }
)
