package com.galtador.java.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** The messages, the log file, the module filter and all outputs at once, read from the log file. */
@RunWith(InFramework.class)
public class LogFileTest {
	/** The folder of the log files. */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** @return the lines of the file, less those that Log writes of itself. */
	private static List<String> lines(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath());
		// Log's own entries, such as a failed file creation, carry its plug-in ID and are dropped
		// before comparing.
		lines.removeIf(line -> line.contains("com.galtador.java.log"));
		return lines;
	}

	/** Write a message at each of the five levels under the profile, to the file only, and read them back. */
	private List<String> fiveMessages(int profile) throws Exception {
		File file = folder.newFile();
		// The booleans switch the console, the Error Log and the file, in that order, so only the
		// file is on here.
		Log.config(profile, false, false, true, file.getPath());
		Log.debugMessage("id", "text");
		Log.verboseMessage("id", "text");
		Log.demoMessage("id", "text");
		Log.warningMessage("id", "text");
		Log.errorMessage("id", "text");
		return lines(file);
	}

	/** Each level writes its line in its form when the profile lets it. */
	@Test
	public void messagesAtFiveLevels() throws Exception {
		// Debugger has DEMO off and Developper has DEBUG off; User keeps only warnings and errors.
		// A demo line has no module: "DEMO / text".
		assertEquals(List.of("DEBUG / id / text", "VERBOSE / id / text", "WARNING / id / text", "ERROR / id / text"), fiveMessages(Log.PROFILE_DEBUGGER));
		assertEquals(List.of("VERBOSE / id / text", "DEMO / text", "WARNING / id / text", "ERROR / id / text"), fiveMessages(Log.PROFILE_DEVELOPPER));
		assertEquals(List.of("WARNING / id / text", "ERROR / id / text"), fiveMessages(Log.PROFILE_USER));
	}

	/** The file at directory + name, or at path, gets the lines until it is closed or switched off; before a path is set, nothing is written; a file that cannot be created switches file output off and is reported. */
	@Test
	public void logFile() throws Exception {
		Log.setDisplayErrorLog(false);
		Log.config(Log.PROFILE_USER);
		Log.setDisplayFile(true);
		// File output is on but no path is set, so this line reaches no file.
		Log.errorMessage("id", "no path yet");
		Log.setFilePath(folder.getRoot().getPath(), "a.log");
		Log.setDisplayFile(true);
		Log.warningMessage("id", "one");
		Log.errorMessage("id", "two");
		Log.close();
		// After close, lines no longer reach a.log.
		Log.errorMessage("id", "closed");
		assertEquals(List.of("WARNING / id / one", "ERROR / id / two"), lines(new File(folder.getRoot(), "a.log")));

		File file = new File(folder.getRoot(), "b.log");
		// config with a path turns file output on without setDisplayFile.
		Log.config(Log.PROFILE_USER, file.getPath());
		Log.errorMessage("id", "three");
		Log.setDisplayFile(false);
		Log.errorMessage("id", "off");
		assertEquals(List.of("ERROR / id / three"), lines(file));

		String missing = folder.getRoot() + "/missing/c.log";
		List<String> logged = InFramework.errorLog(() -> {
			Log.setDisplayErrorLog(true);
			// The folder "missing" is not created. The FileNotFoundException is reported under
			// Log's plug-in ID at severity 4, and file output goes off.
			Log.config(Log.PROFILE_USER, missing);
			Log.errorMessage("id", "after");
		});
		// There are two entries: the report of the file, then the error message itself.
		assertEquals(2, logged.size());
		assertTrue(logged.get(0), logged.get(0).startsWith("4 com.galtador.java.log Impossible to create the file " + missing + " 0 java.io.FileNotFoundException"));
		assertEquals("4 id after 0 null", logged.get(1));
		assertFalse(new File(missing).exists());
	}

	/** The module filter chooses whose debug messages are written; warnings and errors ignore it. */
	@Test
	public void moduleFilter() throws Exception {
		File file = folder.newFile();
		Log.config(Log.PROFILE_DEBUGGER, false, false, true, file.getPath());
		// Adding a module narrows debug messages to the modules added, so only a's line is
		// written.
		Log.addModule("a");
		Log.debugMessage("a", "narrowed");
		Log.debugMessage("b", "narrowed");
		Log.removeModules();
		Log.addModule("a");
		Log.debugMessage("a", "added");
		Log.debugMessage("b", "added");
		Log.removeModule("a");
		// With "a" removed, its debug line is no longer written, while b's warning and error still
		// are.
		Log.debugMessage("a", "removed");
		Log.warningMessage("b", "removed");
		Log.errorMessage("b", "removed");
		assertEquals(List.of("DEBUG / a / narrowed", "DEBUG / a / added", "WARNING / b / removed", "ERROR / b / removed"), lines(file));
	}

	/** The config with all outputs writes to the file, and not to the console or the Error Log. */
	@Test
	public void allOutputsAtOnce() throws Exception {
		File file = folder.newFile();
		// The Error Log must stay empty under both configs, as their second boolean, the Error Log
		// switch, is false.
		assertEquals(List.of(), InFramework.errorLog(() -> {
			Log.config(Log.PROFILE_DEBUGGER, false, false, true, file.getPath());
			Log.errorMessage("id", "file only");
			Log.config(Log.PROFILE_DEBUGGER, true, false, true, file.getPath());
			Log.errorMessage("id", "console");
		}));
		assertEquals(List.of("ERROR / id / console"), lines(file));
		// The first error was written with the console off, so it never reaches the console.
		assertFalse(InFramework.waitForConsole("ERROR / id / console").contains("file only"));
	}
}
