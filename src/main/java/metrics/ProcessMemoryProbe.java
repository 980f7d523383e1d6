/*
 * Captures the process's memory context once, on construction: the runtime, the ActivityManager
 * and a filled MemoryInfo. It also records the current process name, found by matching this pid
 * among the running app processes.
 */
package metrics;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

import app.util4.PerfLogger;

public class ProcessMemoryProbe {
   public static final PerfLogger LOGGER = PerfLogger.getInstance();
   public final ActivityManager activityManager;
   public final Context context;
   public final ActivityManager.MemoryInfo memoryInfo;
   public final String processName;
   public final Runtime runtime;

   public ProcessMemoryProbe(Context context) {
      Runtime runtime = Runtime.getRuntime();
      this.runtime = runtime;
      this.context = context;
      this.activityManager = (ActivityManager)context.getSystemService("activity");
      this.memoryInfo = new ActivityManager.MemoryInfo();
      // Filled only here, so memoryInfo reflects system memory at construction time.
      this.activityManager.getMemoryInfo(this.memoryInfo);
      int myPid = android.os.Process.myPid();
      List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = this.activityManager.getRunningAppProcesses();
      if (runningAppProcesses != null) {
         Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();

         while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.pid == myPid) {
               // The first process whose pid matches wins, and returning here keeps the final
               // field assigned exactly once.
               this.processName = info.processName;
               return;
            }
         }

         // When no pid matches, or when the process list below is null, the name falls back to the
         // package name.
         this.processName = this.context.getPackageName();
      } else {
         this.processName = this.context.getPackageName();
      }
   }
}
