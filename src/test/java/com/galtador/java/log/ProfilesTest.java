package com.galtador.java.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The profiles set PROFILE and the five switches. */
@RunWith(InFramework.class)
public class ProfilesTest {

	/** Check the profile and its switches DEBUG, VERBOSE, DEMO, WARNING, ERROR. */
	static void assertProfile(int profile, String switches) {
		assertEquals(profile, (int) Log.PROFILE);
		// The switches are DEBUG, VERBOSE, DEMO, WARNING and ERROR, each printed as true or false.
		assertEquals(switches, "" + Log.isDEBUGEnabled() + Log.isVERBOSEEnabled() + Log.isDEMOEnabled() + Log.isWARNINGEnabled() + Log.isERROREnabled());
	}

	/** Each profile sets its switches; a mode that is no profile leaves them. */
	@Test
	public void profilesSetTheSwitches() {
		Log.config(Log.PROFILE_DEBUGGER);
		assertProfile(3, "truetruefalsetruetrue");
		// 42 is no profile, so PROFILE and the switches stay those of Debugger.
		Log.config(42);
		assertProfile(3, "truetruefalsetruetrue");
		Log.config(Log.PROFILE_DEVELOPPER);
		assertProfile(2, "falsetruetruetruetrue");
		Log.config(Log.PROFILE_DEMONSTRATOR);
		assertProfile(1, "falsefalsetruetruetrue");
		Log.config(Log.PROFILE_USER);
		assertProfile(0, "falsefalsefalsetruetrue");
	}
}
