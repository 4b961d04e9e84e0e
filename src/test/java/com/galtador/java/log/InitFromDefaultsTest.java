package com.galtador.java.log;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** On the default preferences shipped with the plug-in, the first use of Log applies the fields' values. */
@RunWith(InFramework.class)
public class InitFromDefaultsTest {

	/** The User profile with the console and the Error Log on and the file off, and no warning of preferences badly loaded. */
	@Test
	public void initAppliesTheDefaults() throws Exception {
		// This must be Log's first use in the framework, so it reads the defaults. The only entry
		// is the warning itself.
		assertEquals(List.of("2 id first 0 null"), InFramework.errorLog(() -> Log.warningMessage("id", "first")));
		// The User profile has only WARNING and ERROR on.
		ProfilesTest.assertProfile(Log.PROFILE_USER, "falsefalsefalsetruetrue");
		// The console is on; a file on by default would have been reported above, as no directory or name is set.
		Log.config(Log.PROFILE_DEBUGGER);
		Log.debugMessage("id", "console");
		InFramework.waitForConsole("DEBUG / id / console");
	}
}
