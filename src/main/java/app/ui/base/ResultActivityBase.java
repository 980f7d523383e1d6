/*
 * Base activity that registers one activity-result launcher for its subclasses and passes each
 * result to a ResultCallback built with this activity and the value 3.
 */
package app.ui.base;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.base2.BaseActivity;
import app.callback.ResultCallback;

public abstract class ResultActivityBase extends BaseActivity {

	public static final int DEFAULT_MODE = 0;
	/**
	 * Registered in a field initializer, so it runs during construction and before the activity
	 * starts, which the AndroidX result API requires.
	 */
	public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ResultCallback(this, 3));

	public interface Callback {
		void onFinished();
	}
}
