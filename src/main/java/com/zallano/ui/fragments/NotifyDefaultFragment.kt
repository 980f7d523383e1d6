/*
 * Lets the user choose whether a channel notifies everyone in it or a set of default recipients.
 * onViewCreated reads the workspace id, the management mode and the channel from the arguments and
 * stores them in the view model, then wires the views. Taps on either group go to the view model,
 * and its LiveData drives the selection and the two recipient lists. The recipients screen sends
 * back an updated channel through onActivityResult. The create or save menu item applies the
 * choice, then opens the next screen with clear-top.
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

import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.Channel
import com.zallano.ui.activities.ChannelInformationActivity
import com.zallano.ui.activities.ChannelManagementMode
import com.zallano.ui.activities.HomeActivity
import com.zallano.ui.activities.NotifyAddNestedManagersActivity
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.ui.widgets.SmartListTextView
import com.zallano.ui.widgets.drawables.DrawableCircleColorDrawable
import com.zallano.util.ThemeUtils
import app.util2.ToolbarUtils
import com.zallano.util.requireAppCompatActivity
import com.zallano.viewmodel.NotifyDefaultViewModel
import com.zallano.viewmodel.NotifyDefaultViewModelFactory

/**
 * Fragment to manage default recipients for a channel.
 */
class NotifyDefaultFragment : EngineFragment() {

    /**
     * Each lateinit view is assigned by findViewById in onViewCreated, so reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var everyoneView: Group
    lateinit var defaultView: Group
    lateinit var everyoneImageView: ImageView
    lateinit var defaultImageView: ImageView
    lateinit var everyoneButton: RadioButton
    lateinit var defaultButton: RadioButton
    lateinit var manageRecipientsTextView: TextView
    lateinit var everyoneDescription: SmartListTextView
    lateinit var defaultDescription: SmartListTextView

    /**
     * The view model is built lazily on first access. The factory takes this fragment, the
     * database adapter and the engine, and the application context must be a Twist or the cast
     * throws ClassCastException.
     */
    val viewModel: NotifyDefaultViewModel by viewModels {
        NotifyDefaultViewModelFactory(
            this,
            Twist.getDbAdapter(),
            (requireContext().applicationContext as Twist).engine,
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the recipients screen is handled, so a cancelled screen leaves
        // the stored channel unchanged.
        if (requestCode == REQUEST_CODE_MANAGE_RECIPIENTS && resultCode == Activity.RESULT_OK) {
            // A missing extra fails requireNotNull. The returned model is converted with
            // toComChannel and stored under "channel", the same saved-state key that onViewCreated
            // writes.
            val channel = requireNotNull(data?.getParcelableExtra<app.model.Channel>("extras.channel")).toComChannel()
            viewModel.savedStateHandle.set("channel", channel)
        }
    }

    // Menus

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // CREATE shows the create item and EDIT shows the save item. Any other mode inflates
        // nothing, so no menu actions are offered.
        when (viewModel.channelManagementMode) {
            ChannelManagementMode.CREATE -> {
                inflater.inflate(R.menu.create, menu)
            }
            ChannelManagementMode.EDIT -> {
                inflater.inflate(R.menu.save, menu)
            }
            else -> Unit
        }
    }

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates the layout associated with this fragment.
        return inflater.inflate(R.layout.fragment_notify_default, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Go back to the home screen once the new channel is created.
            R.id.menu_create -> {
                // The choice is applied before the activity starts.
                viewModel.applyDefaultRecipients()

                val intent = HomeActivity.newIntent(requireContext(), null)
                // If HomeActivity is already in the task, every activity above it is finished
                // instead of a new copy being stacked.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                true
            }

            // Go back to the information screen once the default
            // recipients are saved.
            R.id.menu_save -> {
                viewModel.applyDefaultRecipients()

                // The view model must hold a channel by now, otherwise requireNotNull throws
                // before any navigation happens.
                val intent = ChannelInformationActivity.newIntent(
                    requireContext(),
                    (requireContext().applicationContext as Twist).session.userId,
                    viewModel.workspaceId,
                    requireNotNull(viewModel.channel).id,
                )
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so a channel returned by the recipients screen is
        // already in saved state when the data reloads.
        viewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val workspaceArguments = arguments
        // -1 is the fallback when the key is absent, so a missing id and an explicit -1 both fail
        // the third check.
        val workspaceId = workspaceArguments?.getLong("extras.workspace_id", -1L)
        if (workspaceArguments == null) {
            throw IllegalArgumentException("bundle is null for extras.workspace_id")
        }
        if (workspaceId == null) {
            throw IllegalArgumentException("argument for extras.workspace_id is null")
        }
        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }

        val modeArguments = arguments
        val serializable = modeArguments?.getSerializable("extras.channel_management_mode")
        if (modeArguments == null) {
            throw IllegalArgumentException("bundle is null for extras.channel_management_mode")
        }
        if (serializable == null) {
            throw IllegalArgumentException("argument for extras.channel_management_mode is null")
        }
        // An unchecked cast, so a Serializable of another type under this key throws
        // ClassCastException.
        val channelManagementMode = serializable as ChannelManagementMode

        val channelArguments = arguments ?: throw IllegalStateException("arguments are null")
        // The safe cast turns a Parcelable of another type into null. A wrong type and a missing
        // key both end in the same IllegalStateException.
        val channel = channelArguments.getParcelable<Parcelable>("extras.channel") as? Channel
            ?: throw IllegalStateException("argument for extras.channel not found")

        // These values are reassigned on every view creation, before any listener or menu action
        // can read them.
        viewModel.workspaceId = workspaceId
        viewModel.channelManagementMode = channelManagementMode
        // Keep a channel already restored into the saved state.
        if (viewModel.channel == null) {
            viewModel.savedStateHandle.set("channel", channel)
        }

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        ToolbarUtils.setupToolbar(requireAppCompatActivity(), toolbar)

        everyoneImageView = view.findViewById(R.id.image_everyone)
        defaultImageView = view.findViewById(R.id.image_default)
        everyoneButton = view.findViewById(R.id.button_everyone)
        defaultButton = view.findViewById(R.id.button_default)
        manageRecipientsTextView = view.findViewById(R.id.manage_recipients)
        everyoneView = view.findViewById(R.id.everyone_in_channel)
        defaultView = view.findViewById(R.id.default_recipients)
        everyoneDescription = view.findViewById(R.id.everyone_description)
        defaultDescription = view.findViewById(R.id.default_description)

        // Both drawables use the same icon and differ only in circle colour: the destructive
        // colour for everyone, the theme accent for default recipients.
        val everyoneDrawable = DrawableCircleColorDrawable()
        everyoneDrawable.setDrawable(requireContext(), R.drawable.ic_group_everyone_in_channel)
        everyoneDrawable.setColor(
            requireContext().getColor(R.color.theme_tw_default_actionable_destructive_idle)
        )

        val defaultDrawable = DrawableCircleColorDrawable()
        defaultDrawable.setDrawable(requireContext(), R.drawable.ic_group_everyone_in_channel)
        defaultDrawable.setColor(
            ThemeUtils.getThemeColor(requireContext().theme, R.attr.colorAccent)
        )

        Glide.with(requireContext()).load(everyoneDrawable).into(everyoneImageView)
        Glide.with(requireContext()).load(defaultDrawable).into(defaultImageView)

        // The click handlers do not change the buttons themselves. The new state comes back
        // through the useDefaultRecipients observer.
        everyoneView.setOnClickListener {
            viewModel.selectEveryone()
        }
        defaultView.setOnClickListener {
            viewModel.selectDefault()
        }
        manageRecipientsTextView.setOnClickListener {
            // The result comes back to onActivityResult, tagged with this request code.
            startActivityForResult(
                NotifyAddNestedManagersActivity.newIntent(
                    requireContext(),
                    viewModel.workspaceId,
                    requireNotNull(viewModel.channel),
                ),
                REQUEST_CODE_MANAGE_RECIPIENTS,
            )
        }

        // The two buttons always show opposite states: true selects the default button, false
        // selects the everyone button.
        viewModel.useDefaultRecipients.observe(viewLifecycleOwner) { selectDefault ->
            everyoneButton.isSelected = !selectDefault
            defaultButton.isSelected = selectDefault
        }

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        viewModel.everyoneRecipients.observe(viewLifecycleOwner) { everyoneRecipients ->
            everyoneDescription.setItems(everyoneRecipients)
        }

        // The default description lists whatever the view model currently emits for the default
        // recipients.
        viewModel.defaultRecipients.observe(viewLifecycleOwner) { defaultRecipients ->
            defaultDescription.setItems(defaultRecipients)
        }
    }

    companion object {
        // Request code of the recipients screen, answered in onActivityResult.
        private const val REQUEST_CODE_MANAGE_RECIPIENTS = 1
    }
}
