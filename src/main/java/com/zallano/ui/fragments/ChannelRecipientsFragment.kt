/*
 * Lets the user choose who a channel notifies by default: everyone in the channel, or the default
 * recipients. onViewCreated reads a workspace id, an EditMode and a Channel from the arguments,
 * and throws if any of them is missing. It seeds the ComposeViewModel with these values and wires
 * the two option groups and the manage link to it. LiveData observers then drive the radio
 * buttons, the descriptions, the busy state and the menu. In CREATE mode the menu shows create,
 * which leads to HomeActivity. In MOVE mode it shows save, which leads to
 * ChannelInformationActivity. Both first apply the draft settings.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ChannelInformationActivity
import com.zallano.ui.activities.HomeActivity
import com.zallano.ui.widgets.SmartListTextView
import app.observers.EditMode
import app.database.ChatRepository
import drawables.ImageCircleDrawable
import app.engine.Engine
import com.zallano.util.requireAppCompatActivity
import kotlinx.coroutines.launch
import app.model.Channel
import model.Recipient
import com.zallano.util.getThemeColor
import viewmodel.ChannelRecipientsViewModelFactory
import viewmodel.CombinedRecipients
import viewmodel.CombinedStoreState
import app.viewmodel.ComposeViewModel
import com.zallano.util.setupToolbar

class ChannelRecipientsFragment : ToolbarFragment() {

    lateinit var everyoneImageView: ImageView
    lateinit var defaultImageView: ImageView
    lateinit var everyoneRadioButton: RadioButton
    lateinit var defaultRadioButton: RadioButton
    lateinit var manageRecipientsTextView: TextView
    lateinit var everyoneView: Group
    lateinit var defaultView: Group
    lateinit var everyoneDescription: SmartListTextView
    lateinit var defaultDescription: SmartListTextView

    /**
     * Built lazily on first access by the factory, using the database adapter and the app engine.
     * It is scoped to this fragment, so it survives configuration changes.
     */
    val viewModel: ComposeViewModel by viewModels {
        val store: ChatRepository = Twist.getDbAdapter()
        val engine: Engine = (requireContext().applicationContext as Twist).engine
        ChannelRecipientsViewModelFactory(this, store, engine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Modes other than CREATE and MOVE inflate no item. onCombinedStateChange invalidates the
        // menu, so this runs again whenever the combined state changes.
        when (viewModel.channelManagementMode) {
            EditMode.CREATE -> {
                inflater.inflate(R.menu.create, menu)
            }
            EditMode.MOVE -> {
                inflater.inflate(R.menu.save, menu)
            }
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_notify_default, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when {
        // Both items save the draft first. Create then goes to the home screen, while save reopens
        // the channel's information screen.
        item.itemId == R.id.menu_create || item.itemId == R.id.menu_save -> {
            viewModel.applyDraftSettings()
            val intent: Intent = if (item.itemId == R.id.menu_create) {
                HomeActivity.getIntent(requireContext(), null)
            } else {
                val cx = requireContext()
                ChannelInformationActivity.createIntent(
                        cx,
                        (requireContext().applicationContext as Twist).authStore.getUserId(),
                        viewModel.pendingChannelId,
                        requireNotNull(viewModel.getChannel()).modelId)
            }

            // setFlags replaces any flags the intent already carried with exactly this value.
            intent.setFlags(67108864)
            startActivity(intent)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Launched in the view model's scope on every resume, so data reloads each time the screen
        // comes back. The job is cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        // A missing bundle or the -1 default throws IllegalArgumentException. Because -1 marks an
        // absent value, a real id of -1 is also rejected.
        val pendingNotification = arguments?.let { bundle ->
            bundle.getLong("extras.workspace_id", -1).takeIf {
                it != -1L
            } ?: throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        } ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")

        // The cast throws ClassCastException if a Serializable of another type is stored under
        // this key.
        val channelManagementMode = arguments?.let { bundle ->
            bundle.getSerializable("extras.channel_management_mode")
                    ?.let { it as EditMode }
                    ?: throw IllegalArgumentException("argument for extras.channel_management_mode is null")
        }?: throw IllegalArgumentException("bundle is null for extras.channel_management_mode")


        // A null bundle throws IllegalStateException. A parcelable that is not a Channel fails as?
        // and raises the same "not found" error.
        val channel = arguments.let { bundle ->
            checkNotNull(bundle) {
                "arguments are null"
            }
            bundle.getParcelable<Parcelable>("extras.channel") as? Channel
                    ?: throw IllegalStateException("argument for extras.channel not found")
        }
        viewModel.pendingChannelId = pendingNotification
        viewModel.channelManagementMode = channelManagementMode
        // The argument channel is only stored when the view model has none yet. A channel already
        // held, such as one set by onActivityResult, is therefore kept when the view is recreated.
        if (viewModel.getChannel() == null) {
            viewModel.savedStateHandle.set("channel", channel)
        }

        // Set action bar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        requireAppCompatActivity().setupToolbar(toolbar)

        everyoneImageView = view.findViewById(R.id.image_everyone)
        defaultImageView = view.findViewById(R.id.image_default)
        everyoneRadioButton = view.findViewById(R.id.button_everyone)
        defaultRadioButton = view.findViewById(R.id.button_default)
        manageRecipientsTextView = view.findViewById(R.id.manage_recipients)
        everyoneView = view.findViewById(R.id.everyone_in_channel)
        defaultView = view.findViewById(R.id.default_recipients)
        everyoneDescription = view.findViewById(R.id.everyone_description)
        defaultDescription = view.findViewById(R.id.default_description)

        // Both circles use the same icon. The everyone option is tinted with the destructive
        // colour, and the default option with the theme accent.
        val errorDrawable = ImageCircleDrawable().apply {
            setImageRes(requireContext(), R.drawable.ic_group_everyone_in_channel)
            setColor(requireContext().getColor(R.color.theme_tw_default_actionable_destructive_idle))
        }

        val successDrawable = ImageCircleDrawable().apply {
            setImageRes(requireContext(), R.drawable.ic_group_everyone_in_channel)
            setColor(requireContext().theme.getThemeColor(R.attr.colorAccent))
        }

        Glide.with(requireContext()).load(errorDrawable).into(everyoneImageView)
        Glide.with(requireContext()).load(successDrawable).into(defaultImageView)

        // true selects everyone in the channel, and false selects the default recipients.
        everyoneView.setOnClickListener {
            viewModel.updateRecipient(true)
        }
        defaultView.setOnClickListener {
            viewModel.updateRecipient(false)
        }
        manageRecipientsTextView.setOnClickListener {
            viewModel.showEditRecipientsScreen()
        }

        // The observers are bound to viewLifecycleOwner, so they are removed with the view and are
        // not duplicated when it is recreated.
        viewModel.loading.observe(viewLifecycleOwner, Observer(::setUiBusyState))
        viewModel.combinedState.observe(viewLifecycleOwner, Observer(::onCombinedStateChange))
        viewModel.combinedRecipients.observe(viewLifecycleOwner, Observer(::onCombinedRecipientsChange))
    }

    private fun onCombinedRecipientsChange(state: CombinedRecipients?) {
        // A null value is ignored and leaves the current UI unchanged.
        state ?: return

        val isEveryoneRecipient = state.state.recipient == Recipient.EVERYONE

        // The two radio buttons always mirror each other. The default description is hidden while
        // everyone is selected.
        everyoneRadioButton.isChecked = isEveryoneRecipient
        defaultRadioButton.isChecked = !isEveryoneRecipient
        everyoneDescription.setContentWithLabels(state.everyoneDescription)
        defaultDescription.setContentWithLabels(state.defaultsDescription)
        defaultDescription.visibility = if (isEveryoneRecipient) View.GONE else View.VISIBLE

    }

    private fun onCombinedStateChange(state: CombinedStoreState?) {
        state ?: return

        // Every non-null state rebuilds the options menu, which re-runs the mode check in
        // onCreateOptionsMenu.
        requireActivity().invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only request code 1 with RESULT_OK is handled, and every other result is ignored.
            // requireNotNull throws if that result lacks the channel extra.
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                viewModel.savedStateHandle.set(
                        "channel", requireNotNull(data?.getParcelableExtra<Channel>("extras.channel")))
            }
        }
    }
}
