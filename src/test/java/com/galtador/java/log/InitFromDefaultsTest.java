package com.galtador.java.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 1: on the default preferences shipped with the plug-in, the first use of Log applies the fields' values. */
@RunWith(InFramework.class)
public class InitFromDefaultsTest {

	/** The User profile with the console and the Error Log on and the file off, and no warning of preferences badly loaded. */
	@Test
	public void initAppliesTheDefaults() throws Exception {
		List<String> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status.getMessage());
		Platform.addLogListener(listener);
		Log.warningMessage("id", "first");
		Platform.removeLogListener(listener);
		assertEquals(List.of("first"), logged);
		assertEquals(Log.PROFILE_USER, Log.PROFILE);
		assertEquals("falsefalsefalsetruetrue", "" + Log.isDEBUGEnabled() + Log.isVERBOSEEnabled() + Log.isDEMOEnabled() + Log.isWARNINGEnabled() + Log.isERROREnabled());
		// With the file on and no file opened, this message would throw.
		Log.config(Log.PROFILE_DEBUGGER);
		Log.debugMessage("id", "console");
		InFramework.waitForConsole("DEBUG / id / console");
	}
}
