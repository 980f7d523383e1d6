/*
 * Turns an action and an optional value into a submission run on the view model. Each invoke
 * cancels the Job held in the view model's job field, launches a SubmitCoroutine in the view
 * model's scope, and stores the new Job back in that field, so the field refers to the latest
 * submission.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;

import prinomex.coroutines.PrinoMexViewModel;
import prinomex.coroutines.SubmitCoroutine;
import app.util3.CommonUtils;

import concurrent.Builders;

import core.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class ActionLauncher extends Lambda implements Function2 {
    public final PrinoMexViewModel viewModel;

    public ActionLauncher(PrinoMexViewModel prinoMexViewModel) {
        super(2);
        this.viewModel = prinoMexViewModel;
    }

    @Override
    public Object invoke(Object actionObj, Object valueObj) {
        Action.Base action = (Action.Base) actionObj;
        String value = (String) valueObj;
        // Only the action is null-checked; value is handed to SubmitCoroutine as given and may be
        // null.
        Intrinsics.checkNotNullParameter(action, "action");
        PrinoMexViewModel model = viewModel;
        Objects.requireNonNull(model);
        // Cancel a still running submission before starting a new one.
        Job job = model.job;
        if (job != null) {
            job.cancel(null);
        }
        // The new Job is stored before invoke returns, so the next call can cancel it.
        model.job = Builders.launch(CommonUtils.viewModelScope(model), null, 0, new SubmitCoroutine(action, model, value, null), 3, null);
        return Unit.INSTANCE;
    }
}
