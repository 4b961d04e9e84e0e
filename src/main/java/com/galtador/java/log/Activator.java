package com.galtador.java.log;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** The activator of the Log plug-in, which gives access to its preference store. */
public class Activator extends AbstractUIPlugin {
	/** The shared instance, set while the plug-in is started. */
	private static Activator plugin;

	/** Start the plug-in and keep it as the shared instance. */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set after super.start, so getDefault gives null until the plug-in has started.
		plugin = this;
	}

	/** Stop the plug-in and forget the shared instance. */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault gives null while the plug-in stops.
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance of the plug-in.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
