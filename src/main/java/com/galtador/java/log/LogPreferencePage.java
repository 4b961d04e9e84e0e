package com.galtador.java.log;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/** The Log Page of the preferences, where the profile and outputs read by {@link Log} at its first use are chosen. */
public class LogPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/** Create the page, its fields laid out in a grid. */
	public LogPreferencePage() {
		super(GRID);
		// The plug-in must be started, since getDefault gives null before.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		// Log reads the store only at its first use, so a change takes effect at the next start.
		setDescription("Log profile and outputs, applied at the next start.");
	}

	/** Create one field for each Log preference. */
	@Override
	protected void createFieldEditors() {
		// These keys are the ones Log reads. The stored values "0" to "3" equal PROFILE_USER to
		// PROFILE_DEBUGGER, as ProfilesTest shows.
		addField(new RadioGroupFieldEditor("LogPreferencePage.logProfile", "Profile", 1, new String[][] {
				{ "User", "0" }, { "Demonstrator", "1" }, { "Developper", "2" }, { "Debugger", "3" } }, getFieldEditorParent()));
		addField(new BooleanFieldEditor("LogPreferencePage.logDisplayConsole", "Print in the Log Console", getFieldEditorParent()));
		addField(new BooleanFieldEditor("LogPreferencePage.logDisplayErrorLog", "Print in the Error Log", getFieldEditorParent()));
		addField(new BooleanFieldEditor("LogPreferencePage.logDisplayFile", "Print in a log file", getFieldEditorParent()));
		// Log writes to the file of the name below inside this directory, e.g. <directory>/a.log.
		addField(new DirectoryFieldEditor("LogPreferencePage.logFileDirectory", "Log file directory", getFieldEditorParent()));
		addField(new StringFieldEditor("LogPreferencePage.logFileName", "Log file name", getFieldEditorParent()));
	}

	/** Nothing to initialize with the workbench. */
	@Override
	public void init(IWorkbench workbench) {
	}
}
