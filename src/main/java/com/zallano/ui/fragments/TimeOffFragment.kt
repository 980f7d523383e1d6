/*
 * Shows the user's time-off state: a welcome group when the session has no away mode, or an
 * enabled group with avatar, title and description when it has one. The session store is obtained
 * in onAttach. refreshViews reads the session from it once after onViewCreated binds the views,
 * then again on each preference change until onDestroyView unregisters the listener. The edit menu
 * item opens the edit activity and is shown only while an away mode exists; refreshViews
 * invalidates the menu so that visibility is rechecked. Confirming request code 29 stops further
 * refreshes and finishes the activity.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import app.avatars.AvatarPresets
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import app.twist.callbacks.FragmentCallback
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.TimeOffEditActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.widgets.avatar.AvatarView
import format.CounterFormatter
import app.list.holders.DispatchClickListener
import app.onboarding.SessionStorage
import strings.getQuantityStringOrString
import com.zallano.util.setupToolbar as setUpToolbar
import utils.clearTimeFields
import com.zallano.util.formatDateLong
import utils.getCalendarInstance
import com.zallano.util.requireAppCompatActivity
import java.util.Date

class TimeOffFragment : ToolbarFragment(), ConfirmationDialog.ConfirmationListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Set only in onConfirmed. Once true, preference changes no longer call refreshViews.
     */
    private var finishRequested = false
    private lateinit var sessionStorage: SessionStorage
    private lateinit var welcomeGroup: Group
    private lateinit var enabledGroup: Group
    private lateinit var enabledAvatarView: AvatarView
    private lateinit var enabledTitleView: TextView
    private lateinit var enabledDescriptionView: TextView
    /**
     * Registered as a field initializer, before the fragment is created, as AndroidX requires.
     * Results go to a FragmentCallback wrapping this fragment.
     */
    @Suppress("UNCHECKED_CAST") @JvmField val timeOffEditLauncher = registerForActivityResult(StartActivityForResult(), FragmentCallback(this) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Assumes the application object is Twist. This must run before onViewCreated and
        // onPrepareOptionsMenu read sessionStorage.
        sessionStorage = (context.applicationContext as Twist).authStore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.time_off, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration at the end of onViewCreated, so later preference changes
        // cannot reach views that were destroyed.
        sessionStorage.unregisterListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                timeOffEditLauncher.launch(TimeOffEditActivity.createIntent(requireContext()))
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        taskRunner.runPending()
        // A null session or a null away mode hides the edit item.
        menu.findItem(R.id.menu_edit).isVisible = sessionStorage.session?.awayMode != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val activity = requireAppCompatActivity()
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)

        activity.setUpToolbar(toolbar, getString(R.string.time_off))

        welcomeGroup = view.findViewById(R.id.welcome_group)
        view.findViewById<View>(R.id.welcome_button).setOnClickListener(FragmentClickListener(this, 5))

        enabledGroup = view.findViewById(R.id.enabled_group)
        enabledAvatarView = view.findViewById<AvatarView>(R.id.enabled_avatar).apply {
            setGlide(Glide.with(this))
        }
        enabledTitleView = view.findViewById(R.id.enabled_title)
        enabledDescriptionView = view.findViewById(R.id.enabled_description)
        view.findViewById<View>(R.id.enabled_button).setOnClickListener(DispatchClickListener(this, 4))

        // Fills the views once before listening, and the listener is registered last, so no
        // callback can run before every lateinit view is assigned.
        refreshViews()

        sessionStorage.registerListener(this)
    }

    /**
     * A cancellation needs no action here. Only confirmation is handled.
     */
    override fun onCancelled(requestCode: Int) {}

    override fun onConfirmed(requestCode: Int) {
        when (requestCode) {
            // Only code 29 has an effect; any other request code is ignored.
            29 -> {
                // Set before finishing, so preference callbacks arriving during teardown skip
                // refreshViews.
                finishRequested = true
                taskRunner.post(ScreenActionDispatcher.INSTANCE)
                requireActivity().finish()
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The key is ignored, so any preference change triggers a full refresh.
        if (finishRequested.not()) {
            refreshViews()
        }
    }

    fun refreshViews() {
        // A missing session is handled the same way as having no away mode and shows the welcome
        // group.
        val awayMode = sessionStorage.session?.awayMode
        if (awayMode != null) {
            enabledGroup.visibility = View.VISIBLE
            welcomeGroup.visibility = View.GONE

            enabledAvatarView.setAvatar(
                    AvatarPresets.fromTimeOff(awayMode)
            )

            // Unrecognised type values, including null, fall back to the general title.
            enabledTitleView.setText(
                    getString(
                            when (awayMode.type) {
                                "vacation" -> R.string.time_off_title_vacation
                                "parental" -> R.string.time_off_title_parental
                                "sickleave" -> R.string.time_off_title_sick
                                else -> R.string.time_off_title_general
                            }
                    )
            )

            enabledDescriptionView.text = buildString {
                // A missing start date counts from the current moment.
                val fromDate = awayMode.fromDate ?: Date()
                append(CounterFormatter(requireContext().resources.getText(R.string.time_off_scheduled_period)).apply {
                    put("from_date", requireContext().formatDateLong(fromDate))
                    put("to_date", requireContext().formatDateLong(awayMode.untilDate))
                }.format())
                append("\n")
                // Both dates have their time fields cleared, and the difference is rounded to
                // whole days, so a day shortened by a clock change still counts. For example, 1 to
                // 5 March spanning a 23-hour day gives 95 h / 24 = 3.96, which rounds to 4. The
                // count excludes the end date, and it is negative if the end date comes first.
                val days = with(getCalendarInstance(fromDate).apply { clearTimeFields() }) {
                    val fromTime = timeInMillis
                    val toTime = getCalendarInstance(awayMode.untilDate).apply { clearTimeFields() }.timeInMillis
                    Math.round((toTime - fromTime).toDouble() / DateUtils.DAY_IN_MILLIS).toInt()
                }
                // Parental uses a plain plural resource. The other types pass both a plural and a
                // single-string resource to getQuantityStringOrString.
                append(
                        when (awayMode.type) {
                            "vacation" -> CounterFormatter(requireContext().getQuantityStringOrString(R.plurals.time_off_description_vacation_days, R.string.time_off_description_vacation_day, days))
                            "parental" -> CounterFormatter(requireContext().resources.getQuantityString(R.plurals.time_off_description_parental, days))
                            "sickleave" -> CounterFormatter(requireContext().getQuantityStringOrString(R.plurals.time_off_description_sick_days, R.string.time_off_description_sick_day, days))
                            else -> CounterFormatter(requireContext().getQuantityStringOrString(R.plurals.time_off_description_general_days, R.string.time_off_description_general_day, days))
                        }
                                .apply {
                                    // The count is put only when the pattern has a counter
                                    // placeholder, so patterns without one still format.
                                    if (pattern.contains("counter")) {
                                        put("counter", days)
                                    }
                                }.format()
                )
            }
        } else {
            enabledGroup.visibility = View.GONE
            welcomeGroup.visibility = View.VISIBLE
        }
        // Makes onPrepareOptionsMenu run again so the edit item follows the new away-mode state.
        requireActivity().invalidateOptionsMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_time_off, container, false)
    }
}
