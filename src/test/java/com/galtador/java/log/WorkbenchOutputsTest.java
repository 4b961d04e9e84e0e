package com.galtador.java.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsoleDocumentPartitioner;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The Log Console and the Error Log of the running workbench. */
@RunWith(InFramework.class)
public class WorkbenchOutputsTest {

	/** The console is registered and shows the debug line in the default colour and the error line in red, until it is switched off, and again when it is switched back on. */
	@Test
	public void logConsole() throws Exception {
		Log.config(Log.PROFILE_DEBUGGER);
		Log.setDisplayConsole(true);
		// Switching the console on registers it with the console manager.
		assertTrue(Arrays.asList(ConsolePlugin.getDefault().getConsoleManager().getConsoles()).contains(Log.LOG_CONSOLE));
		Log.debugMessage("id", "text");
		Log.errorMessage("id", "text");
		String text = InFramework.waitForConsole("ERROR / id / text");
		IConsoleDocumentPartitioner partitioner = (IConsoleDocumentPartitioner) Log.LOG_CONSOLE.getDocument().getDocumentPartitioner();
		int debug = text.indexOf("DEBUG / id / text\n"), error = text.indexOf("ERROR / id / text\n");
		assertTrue(debug >= 0);
		// 17 is the length of "DEBUG / id / text" and of "ERROR / id / text". A null foreground
		// means the console's default colour.
		assertNull(partitioner.getStyleRanges(debug, 17)[0].foreground);
		StyleRange errorRange = partitioner.getStyleRanges(error, 17)[0];
		assertEquals(new RGB(255, 0, 0), errorRange.foreground.getRGB());

		Log.setDisplayConsole(false);
		Log.errorMessage("id", "later");
		// No line is awaited, so a second is given for one that must not come.
		Thread.sleep(1000);
		assertFalse(Log.LOG_CONSOLE.getDocument().get().contains("later"));
		// Switching off twice before on must not keep the console from showing lines again.
		Log.setDisplayConsole(false);
		Log.setDisplayConsole(true);
		Log.errorMessage("id", "again");
		InFramework.waitForConsole("ERROR / id / again");
	}

	/** Demo, warning and error messages reach the platform log with their severity, plug-in ID and exception, until it is switched off. */
	@Test
	public void errorLog() {
		Exception exception = new Exception("cause");
		// Severities 2, 4 and 1 are WARNING, ERROR and INFO. The demo entry carries Log's plug-in
		// ID, not the caller's. The debug line and the error after switching off never reach the
		// Error Log.
		assertArrayEquals(new String[] { "2 id careful 0 java.lang.Exception: cause", "4 id failed 0 null", "1 com.galtador.java.log shown 0 null" }, InFramework.errorLog(() -> {
			Log.setDisplayErrorLog(true);
			Log.config(Log.PROFILE_DEBUGGER);
			Log.warningMessage("id", "careful", exception);
			Log.errorMessage("id", "failed");
			Log.debugMessage("id", "hidden");
			Log.config(Log.PROFILE_DEVELOPPER);
			Log.demoMessage("id", "shown");
			Log.setDisplayErrorLog(false);
			Log.errorMessage("id", "unseen", exception);
		}).toArray());
	}
}
