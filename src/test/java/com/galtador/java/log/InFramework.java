package com.galtador.java.log;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;

import launcher.Eclipse;

/** Runs a test class inside Eclipse, started by the launcher stand-in: the same class, loaded from the plug-in's bundle. */
public class InFramework extends BlockJUnit4ClassRunner {

	/**
	 * Start Eclipse and load the test class from the plug-in's bundle.
	 * @param testClass The test class as the test runner loaded it.
	 */
	public InFramework(Class<?> testClass) throws Exception {
		// The test is reloaded by name from the bundle, so it uses the bundle's Log and Activator,
		// whose static state the plug-in shares.
		super(Eclipse.start().loadClass(testClass.getName()));
	}

	/** Run the tests, then close Eclipse. */
	@Override
	public void run(RunNotifier notifier) {
		super.run(notifier);
		try {
			Eclipse.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Run the calls and collect what they log to the platform log, that the Error Log shows.
	 * @param calls The calls to run.
	 * @return each entry as "severity pluginID message code exception".
	 */
	public static List<String> errorLog(Runnable calls) {
		List<String> logged = new ArrayList<>();
		// The tests compare entries such as "2 id first 0 null": severity 2 is IStatus.WARNING,
		// code 0, and there is no exception.
		ILogListener listener = (status, plugin) -> logged.add(status.getSeverity() + " " + status.getPlugin() + " " + status.getMessage() + " " + status.getCode() + " " + status.getException());
		Platform.addLogListener(listener);
		try {
			calls.run();
		} finally {
			// The listener is removed in finally, so a failing call leaves no listener collecting
			// for later tests.
			Platform.removeLogListener(listener);
		}
		return logged;
	}

	/**
	 * Wait, at most 10 s, until the Log Console shows the line: the workbench fills its document on the UI thread.
	 * @param line The line awaited.
	 * @return the text of the Log Console.
	 */
	public static String waitForConsole(String line) throws InterruptedException {
		// There are 100 tries of 100 ms, so 10 s in all.
		for (int i = 0; i < 100 && !Log.LOG_CONSOLE.getDocument().get().contains(line); i++)
			Thread.sleep(100);
		String text = Log.LOG_CONSOLE.getDocument().get();
		// This checks a whole line ended by "\n", not a prefix of a longer one, and the console
		// text is the failure message.
		assertTrue(text, text.contains(line + "\n"));
		return text;
	}
}
