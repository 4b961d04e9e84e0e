package com.galtador.java.log;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;

/**
 * Combine all the different types of logs into a single easy-to-use solution.<br>
 * The different Logs used : Log Console, Error Log and/or File.<br>
 * This class is instanciated once for all (static class), so it can be called from every where in the code.<br>
 * This class can also be instanciated for less Combine Logs if needed.
 * <br><b>Implementation example:</b>
 * <pre><code>
 * Log.config(Log.PROFILE_DEBUGGER);
 * Log.setDisplayFile(true);
 * Log.setFilePath("c:", "log_derbyconsistency.txt");
 * Log.debugMessage("com.galtador.java.derby.actions", "Entering the JobCheckDerbyConsistency Job");
 * Log.addModule(Log.ALL);
 * Log.warningMessage("com.galtador.java.derby.actions", "The debug mode of the Job 
 * CheckDerbyIntegrity is not active and no further modification can be done");
 * Log.demoMessage("com.galtador.java.derby.actions", "The diagnosis has been started");
 * Log.errorMessage("com.galtador.java.derby.actions", "A database is empty, impossible to analyse it");
 * </code></pre>
 */
public class Log {
	/** Stable profile suitable for a basic user of the solution. */
	public static final Integer PROFILE_USER = 0;
	/** Stable profile suitable for a demonstrator of the solution. */
	public static final Integer PROFILE_DEMONSTRATOR = 1;
	/** Unstable profile suitable for a developper working on the solution. */
	public static final Integer PROFILE_DEVELOPPER = 2;
	/** Unstable profile suitable for a developer who debug his code. */
	public static final Integer PROFILE_DEBUGGER = 3;
	
	/** Indicate whether to print the {@link #debugMessage(String, String)} messages. */
	protected static boolean DEBUG = false;
	/** Indicate whether to print the {@link #verboseMessage(String, String)} messages. */
	protected static boolean VERBOSE = false;
	/** Indicate whether to print the {@link #demoMessage(String, String)} messages. */
	protected static boolean DEMO = true;
	/** Indicate whether to print the {@link #warningMessage(String, String)} messages. */
	protected static boolean WARNING = true;
	/** Indicate whether to print the {@link #errorMessage(String, String)} messages. */
	protected static boolean ERROR = true;
	/** Preset predefined mode,<br> {@link #DEBUG}, {@link #VERBOSE}, {@link #DEMO}, {@link #WARNING}, {@link #ERROR}. */
	public static Integer PROFILE = PROFILE_USER;
	
	/** Indicate whether to use the Log Console. */
	protected static boolean DISPLAY_CONSOLE = true;
	/** Indicate whether to use the Eclipse Error Log (seen from the PDE Perspective). */
	protected static boolean DISPLAY_ERRORLOG = true;
	/** Indicate whether to use the Log File. */
	protected static boolean DISPLAY_FILE = false;
	
	protected static boolean INITIALIZED_FILE = false;
	/** Current log file used if #LOG_FILE_PATH is specified, null otherwise. */
	protected static PrintWriter LOG_FILE;
	/** Current path used for the log file if it is used, "com.galtador.java.log" by default. */
	protected static String LOG_FILE_PATH = "com.galtador.java.log";
	/** The Log Console used for the PlugIn. */	
	public static LogConsole LOG_CONSOLE = new LogConsole();
	/** Workspace file reference, not used by this class. */
	public static IFile file;
	/** Specifies to print all messages of all plugin. */
	public static String ALL = "ALL";
	/** Specifies which module can print its messages. */
	private static List<String> pluginIDs = new ArrayList<String>();
	/** Specifies if the Log class is used for the first time.*/
	private static boolean INITIALIZED = false;

	/** Initialize once the Log profile preferences in regard to the preference menu Log Page. */
	private static void init() {
		// The flag is set before any work so that the debug and warning calls made below, which
		// call init() again, return at once instead of recursing.
		if (!INITIALIZED)  {
			// Set even if reading preferences later throws, so initialization is attempted only
			// once per class load.
			INITIALIZED=true;
			
			int profilePreferenceValue = PROFILE_USER; 
			boolean consolePreferenceValue = false;
			boolean errorLogPreferenceValue = false;
			boolean filePreferenceValue = false;
			String filePathPreferenceValue="";
							
			// Update variable values in regard to their preference values
			if (Activator.getDefault().getPreferenceStore() != null) {
				if (Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logProfile") != null && Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logProfile").length()!=0) {
					// Initiate profile value 
					debugMessage("com.galtador.java.log", "Log Profile Preference : "+Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logProfile"));
					// A profile string that is not a number throws NumberFormatException here,
					// which leaves the Log with INITIALIZED already true but config() never
					// called.
					profilePreferenceValue = new Integer(Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logProfile"));
				}
				else {
					warningMessage("com.galtador.java.log", "The Log Preference Store Profile information has not been loaded correctly");
				}
				
				consolePreferenceValue = Activator.getDefault().getPreferenceStore().getBoolean("LogPreferencePage.logDisplayConsole");
				errorLogPreferenceValue = Activator.getDefault().getPreferenceStore().getBoolean("LogPreferencePage.logDisplayErrorLog");
				filePreferenceValue = Activator.getDefault().getPreferenceStore().getBoolean("LogPreferencePage.logDisplayFile");
	
				if (filePreferenceValue) {
					if (Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logFileDirectory") != null && Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logFileName") != null ) {
						// The directory and file name are joined with the platform's separator.
						filePathPreferenceValue = Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logFileDirectory")+File.separator+Activator.getDefault().getPreferenceStore().getString("LogPreferencePage.logFileName");
					}
					else {
						warningMessage("com.galtador.java.log", "The Log Preference Store File information has not been loaded correctly");
					}
				}
			}
			else {
				warningMessage("com.galtador.java.log", "The Log Preference Store has not been loaded correctly");
			}

			// Initiate log profile and display options value 
			config(profilePreferenceValue,consolePreferenceValue,errorLogPreferenceValue,filePreferenceValue, filePathPreferenceValue);
	
			// config() has already opened the file; an empty path (preference missing) makes
			// initFile() do nothing.
			if (filePreferenceValue)
				initFile(filePathPreferenceValue);
		}
	}	
	/** Close the different log option (file). */
	public static void close() {
		closeFile();
	}
	
	/** Close the file log. */
	protected static void closeFile() {
		// Guarded so that closing twice, or closing before any file was opened, does nothing.
		if (INITIALIZED_FILE) {
			LOG_FILE.close();
			INITIALIZED_FILE = false;
		}
	}
	
	/** Initialize the log file. */
	protected static boolean initFile(String logFilePath) {
		// Opening is skipped when a file is already open or the path is empty; callers that change
		// the path must close the current file first.
		if (!INITIALIZED_FILE  && !logFilePath.equals("")) {
			try {
				LOG_FILE_PATH = logFilePath;
				// PrintWriter(String) truncates an existing file of the same name, so each opening
				// starts a new log.
				LOG_FILE = new PrintWriter(logFilePath);
				INITIALIZED_FILE = true;
			} catch (Exception e) {
				// File output is switched off before logging the failure, so that errorMessage()
				// does not try to write to a file that was never opened.
				DISPLAY_FILE = false;
				errorMessage("com.galtador.java.log", "Impossible to create the file "+LOG_FILE_PATH, e);
			}
			// Returns true even when opening failed; true only means an attempt was made.
			return true;
		}
		return false;
	}

	/** Initialize the log file with the static path. */
	protected static boolean initFile() {
		return initFile(LOG_FILE_PATH);
	}
	
	/**
	 * Predefined profiles using #PROFILE_DEBUGGER, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_USER}, {@link #PROFILE_DEMONSTRATOR}.
	 * @param mode Define which profile will be used.
	 */
	public static void config (int mode) {
		// An unknown mode matches none of the profiles and leaves the current flags unchanged.
		if (mode==Log.PROFILE_USER) user();
		if (mode==Log.PROFILE_DEMONSTRATOR) demonstrator();
		if (mode==Log.PROFILE_DEVELOPPER) developper();
		if (mode==Log.PROFILE_DEBUGGER) debugger();
	}
	
	/**
	 * Predefined profiles using #PROFILE_DEBUGGER, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_USER}, {@link #PROFILE_DEMONSTRATOR}.
	 * @param mode Define which profile will be used.
	 * @param path Set the path where to save the log file.
	 */
	public static void config (int mode, String path) {
		// The profile is applied first, so DISPLAY_FILE and the console set here are not reset by
		// it; the file is opened at path, and a file that cannot be created switches DISPLAY_FILE off.
		config(mode);
		DISPLAY_FILE = true;
		setFilePath(path);
		// Added the console if needed
		if (DISPLAY_CONSOLE)
			ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[]{LOG_CONSOLE});
	}	
	
	/**
	 * Predefined profiles #PROFILE_DEBUGGER, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_USER}, {@link #PROFILE_DEMONSTRATOR}.
	 * @param mode Define which profile will be used.
	 * @param displayConsole If the profile will also print in the log console.
	 * @param displayErrorLog if the profile will also print in the error log.
	 * @param displayFile If the profile will also print in log file.
	 * @param path Set the path where to save the log file.
	 */
	public static void config (int mode, boolean displayConsole, boolean displayErrorLog, boolean displayFile, String path) {
		// The console flag is stored first, so that config(mode, path) registers the console only
		// when it is wanted.
		DISPLAY_CONSOLE = displayConsole;	
		config(mode,path);
		DISPLAY_ERRORLOG = displayErrorLog;
		// Overrides the DISPLAY_FILE = true forced by config(mode, path).
		DISPLAY_FILE = displayFile;
	}	
	
	/**
	 * Set up whether log messages will be printed in the console.
	 * @param set To use or not console as a log option.	 
	 */
	public static void setDisplayConsole(boolean set) {
		DISPLAY_CONSOLE = set;
		// Registers the console again each time it is enabled. When disabled, it is removed, which
		// destroys it, and a new one waits to be registered.
		if (set)
			ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[]{LOG_CONSOLE});
		else {
			ConsolePlugin.getDefault().getConsoleManager().removeConsoles(new IConsole[]{LOG_CONSOLE});
			LOG_CONSOLE = new LogConsole();
		}
	}

	/**
	 * Set up whether log messages will be printed in the Error Log (seen from the PDE Perspective).
	 * @param set To use or not the error log as a log option.	 
	 */
	public static void setDisplayErrorLog(boolean set) {
		DISPLAY_ERRORLOG = set;
	}
	
	/**
	 * Set up whether log messages will be printed in a File.
	 * @param set To use or not the log file as a log option.	 
	 */
	public static void setDisplayFile(boolean set) {
		DISPLAY_FILE = set;
		// Enabling reopens the file so that output goes to the current LOG_FILE_PATH, truncating
		// it.
		if (set) {
			if (INITIALIZED_FILE)
				closeFile();
			initFile();
		}
		else
			closeFile();
	}
	
	/**
	 * Set up the path where to save the log file.
	 * @param path Set the path where to save the log file.
	 * @param fileName Set the file name of the log file.
	 */
	public static void setFilePath(String path, String fileName) {
		// Uses the platform's separator. The file is opened even if DISPLAY_FILE is false.
		LOG_FILE_PATH = path + File.separator + fileName;
		if (INITIALIZED_FILE)
			closeFile();
		initFile(LOG_FILE_PATH);
	}
	
	/**
	 * Set up the path where to save the log file.
	 * @param path Set the path where to save the log file.
	 */
	public static void setFilePath (String path) {
		LOG_FILE_PATH = path;
		if (INITIALIZED_FILE)
			closeFile();
		initFile(LOG_FILE_PATH);
	}

	/** Activate the debug predefined mode {@link #PROFILE_DEBUGGER}. */
	public static void debugger() {
		// Every profile turns on output for every plug-in by adding ALL to the module list.
		addModule("ALL");
		PROFILE = PROFILE_DEBUGGER;
		DEBUG = true;
		VERBOSE = true;
		DEMO = false;
		WARNING = true;
		ERROR = true;
	}

	/** Activate the development predefined mode {@link #PROFILE_DEVELOPPER}. */
	public static void developper() {
		addModule("ALL");
		PROFILE = PROFILE_DEVELOPPER;
		DEBUG = false;
		VERBOSE = true;
		DEMO = true;
		WARNING = true;
		ERROR = true;
	}

	/** Activate the current user predefined mode {@link #PROFILE_USER}. */
	public static void user() {
		addModule("ALL");
		PROFILE = PROFILE_USER;
		DEBUG = false;
		VERBOSE = false;
		DEMO = false;
		WARNING = true;
		ERROR = true;
	}

	/** Activate the demonstration predefined mode {@link #PROFILE_DEMONSTRATOR}. */
	public static void demonstrator() {
		addModule("ALL");
		PROFILE = PROFILE_DEMONSTRATOR;
		DEBUG = false;
		VERBOSE = false;
		DEMO = true;
		WARNING = true;
		ERROR = true;
	}

	/**
	 * @return true if the {@link #debugMessage(String, String)} are enabled for every plug-in, false otherwise;
	 */
	public static boolean isDEBUGEnabled() {
		init();
		return DEBUG;
	}

	/**
	 * @return true if the {@link #verboseMessage(String, String)} are enabled for every plug-in, false otherwise;
	 */
	public static boolean isVERBOSEEnabled(){
		init();
		return VERBOSE;
	}

	/**
	 * @return true if the {@link #demoMessage(String, String)} are enabled for every plug-in, false otherwise;
	 */	
	public static boolean isDEMOEnabled(){
		init();
		return DEMO;
	}

	/**
	 * @return true if the {@link #warningMessage(String, String)} are enabled for every plug-in, false otherwise;
	 */
	public static boolean isWARNINGEnabled() {
		init();
		return WARNING;
	}

	/**
	 * @return true if the {@link #errorMessage(String, String)} are enabled for every plug-in, false otherwise;
	 */
	public static boolean isERROREnabled() {
		init();
		return ERROR;
	}

	/**
	 * Add the plugin whose messages has to be printed or {@link #ALL} for every plug-in.
	 * @param pluginID The plugin whose messages has to be printed out.
	 */
	public static void addModule(String pluginID) {
		// This is logged before the module is added, so it is filtered by the previous module
		// list.
		verboseMessage("com.galtador.java.log", "Add a module for which displaying messages : " + pluginID);
		
		// When ALL is present, it is removed, so that only the given ID stays in the list.
		if (pluginIDs.contains(ALL)) {
			pluginIDs.remove(ALL);
			debugMessage("com.galtador.java.log", "Remove module " + ALL);
		}

		// Prevents duplicate entries in the module list.
		if (!pluginIDs.contains(pluginID))
			pluginIDs.add(pluginID);
	}

	/**
	 * Stop printing the messages from the specified plugin.
	 * @param pluginID The name of the plug-in.
	 */
	public static void removeModule(String pluginID) {
		verboseMessage("com.galtador.java.log", "Remove a module for which no more displaying messages : " + pluginID);

		// When ALL is present, it is removed first; the plug-in was printed through it, so it is
		// not reported missing below.
		boolean containsALL = pluginIDs.contains(ALL);
		if (containsALL) {
			pluginIDs.remove(ALL);
			debugMessage("com.galtador.java.log", "Remove module " + ALL);
		}

		// ArrayList.remove(Object) removes only the first match; add() keeps IDs unique, so one
		// removal is enough.
		if (pluginIDs.contains(pluginID))
			pluginIDs.remove(pluginID);
		else if (!containsALL)
			warningMessage(ResourcesPlugin.getPlugin().toString(), "Trying to remove a non-existant pluginID");
	}

	/** Stop printing messages from all plug-in. */
	public static void removeModules() {
		verboseMessage("com.galtador.java.log", "Remove pluginIDs for which no more displaying messages");
		// With the list empty, debug, verbose and demo messages are no longer shown; warnings and
		// errors do not check the list.
		pluginIDs.clear();
	}

	/** 
	 * Display the message on the Log Console.
	 * @param message The text to be sent to the console.
	 */
	protected static void displayOnConsole(String message, int severity) {
		// The console is initialized lazily here so that preference loading happens before the
		// first display.
		if (DISPLAY_CONSOLE) {
			try {
				init();
				LOG_CONSOLE.display(message,severity);
			}
			catch (Exception e) {
				// Console output is turned off before the error is logged, so the error report
				// cannot fail on the console again and recurse.
				setDisplayConsole(false); // Erroneous displays on Console are cancelled
				errorMessage("com.galtador.java.log", "Error writing in the Log Console : " + message, e);
			}
		}
	}	
	
	/** 
	 * Display the message in the Log File.
	 * @param message The text to be written to the log file.
	 */
	protected static void displayInFile(String message, int severity) {
		// Nothing is written while no file is open: an empty path opens none, and a file that
		// cannot be created is reported by initFile().
		if (DISPLAY_FILE && INITIALIZED_FILE) {
			init();
			LOG_FILE.println(message);
			// Flushed after each line so the file holds every message even if the workbench stops
			// without close().
			LOG_FILE.flush();
		}
	}
	
	/** 
	 * Display the message on the Error Log (seen from the PDE Perspective).
	 * @param message The text to be sent to the error log.
	 */
	protected static void displayOnErrorLog(int severity, String pluginID, int statusCode, String message, Throwable exception) {
		if (DISPLAY_ERRORLOG) {
			init();
			ResourcesPlugin.getPlugin().getLog().log(new Status(severity,pluginID,statusCode,message,exception));
		}
	}
	
	
	/** 
	 * Display the message on the Error Log (seen from the PDE Perspective).
	 * @param severity The progress of the program (Status.OK, Status.INFO, Status.CANCEL, Status.WARNING, Status.ERROR)
	 * @param pluginID (can be "" when not applied)
	 * @param statusCode Status code specific to the plug-in
	 * @param message The text to be sent to the error log (can be "" when not applied).
	 */
	protected static void displayOnErrorLog(int severity, String pluginID, int statusCode, String message) {
		displayOnErrorLog(severity, pluginID, statusCode, message, null);
	}


	/**
	 * Use only when the debugging the plug-in.<br>
	 * Enable debug mode : {@link #PROFILE_DEBUGGER}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 */
	public static void debugMessage(String pluginID, String message) {
		init();
		String debugMessage = "DEBUG / " + pluginID + " / " + message;
		// A message is shown only if its plug-in is enabled (or ALL is) and the DEBUG flag is set;
		// debug output never goes to the Error Log.
		if  ((pluginIDs.contains(ALL) || pluginIDs.contains(pluginID)) && DEBUG) {
			displayOnConsole(debugMessage, Status.OK);
			displayInFile(debugMessage, Status.OK);
		}
	}

	/**
	 * Use to send more details on the demo.<br>
	 * Enable verbose mode : {@link #PROFILE_DEBUGGER} or {@link #PROFILE_DEVELOPPER}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 */
	public static void verboseMessage(String pluginID, String message){
		init();
		String verboseMessage = "VERBOSE / " + pluginID + " / " + message;
		if  ((pluginIDs.contains(ALL) || pluginIDs.contains(pluginID)) && VERBOSE) {
			displayOnConsole(verboseMessage, Status.OK);
			displayInFile(verboseMessage, Status.OK);
		}		
	}

	/**
	 * Standard log messages which will be shown to the user.<br>
	 * Enable demo mode : {@link #PROFILE_DEVELOPPER} or {@link #PROFILE_DEMONSTRATOR}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 */
	public static void demoMessage(String pluginID, String message) {
		init();
		// Unlike the other levels, the demo text does not include the plug-in ID.
		String demoMessage = "DEMO / " + message;
		if  ((pluginIDs.contains(ALL) || pluginIDs.contains(pluginID)) && DEMO) {
			displayOnConsole(demoMessage, Status.INFO);
			displayInFile(demoMessage, Status.INFO);
			// Demo messages are always sent to the Error Log under this plug-in's ID, not under
			// the caller's ID.
			displayOnErrorLog(Status.INFO, "com.galtador.java.log", 0, message);
		}
	}

	/**
	 * Use when a warning occurs.<br>
	 * Enable warning mode : {@link #PROFILE_DEBUGGER}, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_DEMONSTRATOR}, {@link #PROFILE_USER}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 */
	public static void warningMessage(String pluginID, String message) {
		init();
		warningMessage(pluginID, message, null);
	}
	
	/**
	 * Use when a warning occurs.
	 * Displays an Exception message when using the ErrorLog.<br>
	 * Enable warning mode : {@link #PROFILE_DEBUGGER}, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_DEMONSTRATOR}, {@link #PROFILE_USER}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 * @param exception The exception to be displayed on the ErrorLog. 
	 */
	public static void warningMessage(String pluginID, String message, Exception exception) {
		init();
		String warningMessage = "WARNING / " + pluginID + " / " + message;
		// Warnings ignore the module list, so removeModules() does not silence them.
		if (WARNING) {
			// Warnings reach the console only in profiles with VERBOSE set, that is the debugger
			// and developer profiles.
			if (VERBOSE)
				displayOnConsole(warningMessage, Status.WARNING);
			displayInFile(warningMessage, Status.WARNING);
			displayOnErrorLog(Status.WARNING, pluginID, 0, message, exception);
		}
	}

	/**
	 * Use when a error occurs.<br>
	 * Enable error mode : {@link #PROFILE_DEBUGGER}, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_DEMONSTRATOR}, {@link #PROFILE_USER}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 */
	public static void errorMessage(String pluginID, String message) {
		init();
		errorMessage(pluginID, message, null);
	}

	/**
	 * Use when a error occurs.<br>
	 * Enable error mode : {@link #PROFILE_DEBUGGER}, {@link #PROFILE_DEVELOPPER}, {@link #PROFILE_DEMONSTRATOR}, {@link #PROFILE_USER}.
	 * @param pluginID The name of the plug-in.
	 * @param message The text to be sent to the logs.
	 * @param exception The exception to be displayed on the ErrorLog. 
	 */
	public static void errorMessage(String pluginID, String message, Exception exception) {
		init();
		String errorMessage = "ERROR / " + pluginID + " / " + message;
		if (ERROR) {
			// As with warnings, errors appear on the console only when VERBOSE is set, but always
			// go to the file and Error Log when those are enabled.
			if (VERBOSE)
				displayOnConsole(errorMessage, Status.ERROR);
			displayInFile(errorMessage, Status.ERROR);
			displayOnErrorLog(Status.ERROR, pluginID, 0, message, exception);
		}
	}

}
