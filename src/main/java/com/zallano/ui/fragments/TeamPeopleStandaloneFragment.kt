/*
 * A standalone variant of TeamPeopleFragment that inflates its own layout with a toolbar. After
 * the base class sets up the view, it installs that toolbar on the activity and registers it with
 * the fragment.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.zallano.R
import com.zallano.util.requireAppCompatActivity as getBaseActivity
import com.zallano.util.setupToolbar

class TeamPeopleStandaloneFragment : TeamPeopleFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated, so the toolbar is set up on the view the base class has
        // already prepared.
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val baseActivity = getBaseActivity()
        baseActivity.setupToolbar(toolbar)
        setToolbar(toolbar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_team_people_standalone, container, false)
    }
}
