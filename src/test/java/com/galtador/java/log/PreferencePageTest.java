/*
 * Opens Window > Preferences > Log in a real preference dialog on the workbench's UI thread and
 * checks that the page both reads and writes the store. The store is seeded with profile "1" and
 * file name "a.log". Controls are found by walking the shell's widget tree. The test then edits
 * the name, picks Debugger and presses OK through synthetic selection events, and afterwards
 * expects the store to hold "3" and "b.log".
 */
package com.galtador.java.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Window > Preferences > Log shows and stores the Log preferences. */
@RunWith(InFramework.class)
public class PreferencePageTest {

	/** @return the control and all the controls inside it. */
	private static List<Control> controls(Control control) {
		// Depth-first: the control itself comes first, then each child's whole subtree.
		List<Control> controls = new ArrayList<>(List.of(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				controls.addAll(controls(child));
		return controls;
	}

	/** @return the button of the shell with this text or data. */
	private static Button button(List<Control> controls, Object textOrData) {
		// Radio buttons match by label; dialog buttons such as OK match by the ID JFace keeps as
		// their data. No match throws NoSuchElementException.
		return (Button) controls.stream().filter(c -> c instanceof Button && (textOrData.equals(((Button) c).getText()) || textOrData.equals(c.getData()))).findFirst().get();
	}

	/** The page shows the stored values; a new profile and file name, then OK, are stored. */
	@Test
	public void pageShowsAndStoresThePreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("LogPreferencePage.logProfile", "1");
		store.setValue("LogPreferencePage.logFileName", "a.log");
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, "com.galtador.java.log.LogPreferencePage", null, null);
			// Without this, open() would run its own event loop and never return here.
			dialog.setBlockOnOpen(false);
			dialog.open();
			assertTrue(dialog.getSelectedPage() instanceof LogPreferencePage);
			List<Control> controls = controls(dialog.getShell());
			assertTrue(button(controls, "Demonstrator").getSelection());
			Text fileName = (Text) controls.stream().filter(c -> c instanceof Text && "a.log".equals(((Text) c).getText())).findFirst().get();
			fileName.setText("b.log");
			button(controls, "Debugger").setSelection(true);
			// setSelection fires no event, so the radio group editor would not record Debugger
			// without this notification.
			button(controls, "Debugger").notifyListeners(SWT.Selection, null);
			button(controls, IDialogConstants.OK_ID).notifyListeners(SWT.Selection, null);
		});
		// "3" is the value paired with Debugger in the page's radio group.
		assertEquals("3", store.getString("LogPreferencePage.logProfile"));
		assertEquals("b.log", store.getString("LogPreferencePage.logFileName"));
	}
}
