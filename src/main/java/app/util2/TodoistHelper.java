package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zallano.Twist;

public class TodoistHelper {

  public static volatile Boolean hasTodoist;

  public static boolean isTodoistInstalled() {
    PackageManager packageManager = Twist.getContext().getPackageManager();
    PackageInfo packageInfo = null;
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
      // packageInfo null and the result false.
      packageInfo = packageManager.getPackageInfo("com.todoist", 0);
    } catch (PackageManager.NameNotFoundException e) {
      // Todoist is not installed.
    }
    // app version
    return packageInfo != null && packageInfo.versionCode >= 1001;
  }

  public static void shareTaskToTodoist(Context context, CharSequence title,
      String url) {
    // The result is cached in memory and in preferences. A stored true is confirmed before use, but a missing or
    // false value is checked again and saved, so a later install is noticed.
    if (hasTodoist == null) {
      SharedPreferences preferences = Twist.getContext()
          .getSharedPreferences("todoist", Context.MODE_PRIVATE);
      if (preferences.contains("has_todoist")) {
        hasTodoist = preferences.getBoolean("has_todoist", false);
      }
      if (hasTodoist == null || !hasTodoist) {
        hasTodoist = isTodoistInstalled();
        preferences.edit()
            .putBoolean("has_todoist", hasTodoist)
            .apply();
      }
    }

    Intent intent;
    // Even a cached true is confirmed by a fresh check, so an app removed since caching falls
    // through to the store page.
    if (hasTodoist && isTodoistInstalled()) {
      // Parentheses in the title become brackets so they cannot close the [title](url) form early:
      // "Plan (v2)" gives "[Plan [v2]](url)".
      StringBuilder contentBuilder = new StringBuilder("[")
          .append(title.toString().replaceAll("\\(", "\\[").replaceAll("\\)", "\\]"))
          .append("](")
          .append(url)
          .append(")");
      Uri uri = Uri.parse("todoist://addtask?content=" + com.zallano.util.StringUtils.urlEncode(contentBuilder.toString()));

      intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(uri);
    } else {
      Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.todoist");

      intent = new Intent(Intent.ACTION_VIEW, uri);
    }
    context.startActivity(intent);
  }

}
