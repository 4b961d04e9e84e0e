package com.galtador.java.log;

import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/** The Log Console of the Eclipse console view, where each message is printed on a line with the colour of its severity. */
public class LogConsole extends MessageConsole {
	/** Stream for the messages without warning or error severity, in the console's default colour. */
	private MessageConsoleStream defaultStream = newMessageStream();
	/** Stream for the warning messages, in orange. */
	private MessageConsoleStream warningStream = newMessageStream();
	/** Stream for the error messages, in red. */
	private MessageConsoleStream errorStream = newMessageStream();

	/** Create the console named "Log Console". */
	public LogConsole() {
		// The console has no image.
		super("Log Console", null);
		// Only these two streams get a colour; defaultStream keeps the console's default, which
		// WorkbenchOutputsTest reads as a null foreground.
		warningStream.setColor(new Color(255, 128, 0));
		errorStream.setColor(new Color(255, 0, 0));
	}

	/**
	 * Print the message on a line of the console.
	 * @param message The text to be printed.
	 * @param severity Its severity (Status.OK, Status.INFO, Status.WARNING, Status.ERROR), which picks the colour.
	 */
	public void display(String message, int severity) {
		// Status.CANCEL or any other value falls to the default stream.
		if (severity == Status.ERROR)
			errorStream.println(message);
		else if (severity == Status.WARNING)
			warningStream.println(message);
		else
			defaultStream.println(message);
	}
}
