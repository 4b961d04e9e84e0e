package com.galtador.java.log;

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
}
