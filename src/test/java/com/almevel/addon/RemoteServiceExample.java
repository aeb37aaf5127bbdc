package com.almevel.addon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.almevel.util.JavaLogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The start: plays the host that binds RemoteService, runs the IRemoteService calls of the system
 * property "calls" (separated by ';', such as "getAppName; logMessage(hello)") and prints one line
 * per call, then the add-on's log files. Run it with -Dtest=RemoteServiceExample; -Dadmin=refuse
 * refuses the device admin request.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceExample {

	/** Binds RemoteService as the host does and returns the interface that a local client gets. */
	static IRemoteService bind() {
		RemoteService service = Robolectric.buildService(RemoteService.class).create().get();
		// queryLocalInterface returns the binder's own implementation, so calls run in-process and
		// skip transact. RemoteServiceTest goes through transact to reach the caller check.
		return (IRemoteService) service.onBind(new Intent()).queryLocalInterface("com.almevel.addon.IRemoteService");
	}

	/**
	 * Runs call on a worker thread, as a binder call runs, while the main thread idles the main
	 * looper and answers the device admin request of an AddonDeviceAdminActivity that the service
	 * starts with answer, or stops the activity with no answer when answer is null.
	 */
	static <T> T onBinderThread(Callable<T> call, Integer answer) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Thread worker = new Thread(task);
		worker.start();
		// Each turn idles the main looper, so posted work and started activities run while the
		// worker waits.
		while (!task.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				// the wait starts once the activity is started: let it begin before the answer
				while (worker.getState() == Thread.State.RUNNABLE) {
					Thread.sleep(10);
				}
				answerAdminRequest(started, answer);
			}
			// Sleep between turns so the loop does not spin while the worker runs.
			Thread.sleep(10);
		}
		return task.get();
	}

	private static void answerAdminRequest(Intent started, Integer answer) {
		ActivityController<AddonDeviceAdminActivity> controller = Robolectric.buildActivity(AddonDeviceAdminActivity.class, started).setup();
		IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
		// No request means the activity finished without asking, as it does when the add-on is
		// already admin.
		if (request == null) {
			return;
		}
		if (answer == null) {
			// Stopping without a result is how the no-answer case reaches the service.
			controller.pause().stop();
			return;
		}
		if (answer == Activity.RESULT_OK) {
			DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
			// Make the admin active before delivering the result, as acceptance would, so that
			// isAdministrator2 agrees.
			shadowOf(dpm).setActiveAdmin((ComponentName) request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		}
		shadowOf(controller.get()).receiveResult(request.intent, answer, null);
	}

	/** Waits until an ApkInstallTask that an install of the add-on itself started has run. */
	static void awaitInstallTask() throws Exception {
		FutureTask<Void> after = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task has run,
		// earlier tasks are done.
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
	}

	/** The add-on's log file 1 or 2, in the folder tmp of the app's data dir. */
	static File logFile(int number) {
		return new File(JavaLogUtil.getDataDir(RuntimeEnvironment.getApplication()), "tmp/java_addon_" + number + ".txt");
	}

	/** Calls the IRemoteService method that call names, such as "synchroDate(1, 24/12/2025 10:30:00)". */
	private static Object invoke(IRemoteService remote, String call) throws Exception {
		int open = call.indexOf('(');
		String name = (open < 0 ? call : call.substring(0, open)).trim();
		String inner = open < 0 ? "" : call.substring(open + 1, call.lastIndexOf(')')).trim();
		// Takes the first method with that name; overloads are not told apart.
		for (Method method : IRemoteService.class.getMethods()) {
			if (method.getName().equals(name)) {
				Class<?>[] types = method.getParameterTypes();
				// The limit keeps any commas inside the last argument. "1, 24/12/2025 10:30:00"
				// gives "1" and "24/12/2025 10:30:00". Fewer texts than parameters throws below.
				String[] texts = inner.isEmpty() ? new String[0] : inner.split(",", types.length);
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					String text = texts[i].trim();
					// int and boolean parameters are parsed; any other parameter gets the text as
					// a String.
					args[i] = types[i] == int.class ? Integer.valueOf(text) : types[i] == boolean.class ? Boolean.valueOf(text) : text;
				}
				Object result = method.invoke(remote, args);
				// void calls print "done" instead of null.
				return method.getReturnType() == void.class ? "done" : result;
			}
		}
		throw new IllegalArgumentException("no IRemoteService method " + name);
	}

	@Test
	public void run() throws Exception {
		final IRemoteService remote = bind();
		// Any admin value other than "refuse" accepts the request.
		Integer answer = "refuse".equals(System.getProperty("admin")) ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
		for (final String call : System.getProperty("calls", "getAppName").split(";")) {
			if (!call.trim().isEmpty()) {
				System.out.println(call.trim() + " -> " + onBinderThread(() -> invoke(remote, call), answer));
			}
		}
		// Waits for a deferred self-install so that its log lines appear in the files printed
		// below.
		awaitInstallTask();
		for (int number = 1; number <= 2; number++) {
			File log = logFile(number);
			if (log.exists()) {
				System.out.println("== " + log);
				System.out.print(new String(Files.readAllBytes(log.toPath())));
			}
		}
	}
}
