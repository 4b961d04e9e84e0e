/*
 * The README's example, run in Eclipse by the launcher stand-in (launcher.Eclipse): it uses Log as a
 * client plug-in would, with the lines of Log's class Javadoc, then prints what reached each output.
 */
package example;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;

import com.galtador.java.log.Log;

/** The sequence of Log's class Javadoc, in a folder example/ of the working directory. */
public class Example implements Runnable {

	/** Log as the Javadoc shows, then print the log file, the Log Console and the Error Log. */
	@Override
	public void run() {
		try {
			File folder = Files.createDirectories(new File("example").toPath()).toFile();
			File file = new File(folder, "log_derbyconsistency.txt");
			// Log.config comes first, so the calls after it apply to the Debugger profile, where
			// DEMO is off and DEBUG is on.
			Log.config(Log.PROFILE_DEBUGGER);
			Log.setDisplayFile(true);
			Log.setFilePath(folder.getPath(), file.getName());
			Log.debugMessage("com.galtador.java.derby.actions", "Entering the JobCheckDerbyConsistency Job");
			Log.addModule(Log.ALL);
			Log.warningMessage("com.galtador.java.derby.actions", "The debug mode of the Job CheckDerbyIntegrity is not active and no further modification can be done");
			// Debugger has DEMO off, so this line reaches no output.
			Log.demoMessage("com.galtador.java.derby.actions", "The diagnosis has been started");
			Log.errorMessage("com.galtador.java.derby.actions", "A database is empty, impossible to analyse it");

			// The workbench fills the Log Console on its UI thread.
			for (int i = 0; i < 100 && !Log.LOG_CONSOLE.getDocument().get().contains("ERROR /"); i++)
				Thread.sleep(100);
			// The console is awaited at most 100 waits of 100 ms, so 10 s; past that it is printed
			// as it stands.
			System.out.println("=== Log file " + file.getAbsolutePath());
			Files.readAllLines(file.toPath()).forEach(System.out::println);
			System.out.println("=== Log Console");
			System.out.print(Log.LOG_CONSOLE.getDocument().get());
			System.out.println("=== Error Log " + Platform.getLogFileLocation());
			Files.readAllLines(Platform.getLogFileLocation().toFile().toPath()).forEach(System.out::println);
		} catch (Exception e) {
			// run cannot throw checked exceptions, so any failure is wrapped.
			throw new IllegalStateException(e);
		}
	}
}
