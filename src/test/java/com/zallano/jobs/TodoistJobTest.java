package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** With Todoist installed, the thread menu's "Todoist task" opens Todoist's add-task link for the thread. */
public class TodoistJobTest extends JobTest {
	/** Opens the thread's menu, taps "Todoist task" and returns the link the app opens. */
	private String todoistTask(Activity thread) throws Exception {
		ShadowActivity shadow = shadowOf(thread);
		await("the thread's menu", () -> openOverflow(thread));
		tap("Todoist task");
		Intent[] view = new Intent[1];
		await("the link opened", () -> (view[0] = shadow.getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
		return view[0].getDataString();
	}

	@Test
	public void todoistTaskOpensTodoistsAddTaskLink() throws Exception {
		PackageInfo todoist = new PackageInfo();
		todoist.packageName = "com.todoist";
		todoist.setLongVersionCode(1001);
		shadowOf(twist.getPackageManager()).installPackage(todoist);
		Activity thread = openInboxThread(signIn());
		await("the thread", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);

		Uri link = Uri.parse(todoistTask(thread));
		assertEquals("todoist://addtask", link.toString().substring(0, link.toString().indexOf('?')));
		assertEquals("[Difference engine](https://", link.getQueryParameter("content").replaceAll("//.*", "//"));
	}

	/** Todoist was installed at a first task (the app keeps that it has it), then uninstalled: the next task goes to the Play Store. */
	@Test
	public void todoistTaskAfterTodoistIsUninstalledOpensThePlayStore() throws Exception {
		PackageInfo todoist = new PackageInfo();
		todoist.packageName = "com.todoist";
		todoist.setLongVersionCode(1001);
		shadowOf(twist.getPackageManager()).installPackage(todoist);
		Activity thread = openInboxThread(signIn());
		await("the thread", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		assertEquals("todoist:", todoistTask(thread).substring(0, 8));

		shadowOf(twist.getPackageManager()).removePackage("com.todoist");
		assertEquals("https://play.google.com/store/apps/details?id=com.todoist", todoistTask(thread));
	}
}
