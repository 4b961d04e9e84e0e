package com.galtador.java.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** The first use of Log applies the Log preferences of the store. */
@RunWith(InFramework.class)
public class InitFromPreferencesTest {
	/** The folder of the log file. */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The profile, the outputs and the file directory + name set in the store before any call into Log are applied. */
	@Test
	public void initAppliesThePreferences() throws Exception {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// These are set before any call into Log, which reads the store only at its first use. "3"
		// is the Debugger profile.
		store.setValue("LogPreferencePage.logProfile", "3");
		store.setValue("LogPreferencePage.logDisplayConsole", false);
		store.setValue("LogPreferencePage.logDisplayErrorLog", true);
		store.setValue("LogPreferencePage.logDisplayFile", true);
		store.setValue("LogPreferencePage.logFileDirectory", folder.getRoot().getPath());
		store.setValue("LogPreferencePage.logFileName", "a.log");
		// This first use applies the store.
		Log.debugMessage("id", "first");
		assertTrue(Log.isDEBUGEnabled());
		assertEquals(List.of("DEBUG / id / first"), Files.readAllLines(new File(folder.getRoot(), "a.log").toPath()));
		// The console is filled on the UI thread, so its emptiness is checked only after a second.
		Thread.sleep(1000);
		assertEquals("", Log.LOG_CONSOLE.getDocument().get());
	}
}
