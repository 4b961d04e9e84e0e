/*
 * Stand-in for the part of the Eclipse IDE's launcher that runs the workbench, loaded inside the
 * framework that launcher.Eclipse starts. It registers a plain application context, as Eclipse's
 * application container does, runs the real workbench on a UI thread of its own and closes it.
 */
package launcher;

import java.util.Map;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** The workbench's advisor and application context, with no perspective and no branding. */
public class Workbench extends WorkbenchAdvisor implements IApplicationContext {
	/** The UI thread, where the workbench runs. */
	private static Thread uiThread;

	/** Run the workbench on a thread of its own, and wait until it runs. */
	public static void start() throws InterruptedException {
		FrameworkUtil.getBundle(Workbench.class).getBundleContext().registerService(IApplicationContext.class, new Workbench(), null);
		uiThread = new Thread(() -> PlatformUI.createAndRunWorkbench(PlatformUI.createDisplay(), new Workbench()), "main");
		uiThread.start();
		while (uiThread.isAlive() && (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0))
			Thread.sleep(100);
		if (!uiThread.isAlive())
			throw new IllegalStateException("The workbench did not start");
	}

	/** Close the workbench on its UI thread, and wait for the thread's end. */
	public static void close() throws InterruptedException {
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(() -> PlatformUI.getWorkbench().close());
		uiThread.join(60000);
	}

	/** No initial perspective. */
	@Override
	public String getInitialWindowPerspectiveId() {
		return null;
	}

	/** No arguments. */
	@Override
	public Map<String, String[]> getArguments() {
		return Map.of(APPLICATION_ARGS, new String[0]);
	}

	/** Nothing to bring down: there is no splash screen. */
	@Override
	public void applicationRunning() {
	}

	/** No branding. */
	@Override
	public String getBrandingApplication() {
		return null;
	}

	/** No branding. */
	@Override
	public String getBrandingName() {
		return null;
	}

	/** No branding. */
	@Override
	public String getBrandingDescription() {
		return null;
	}

	/** No branding. */
	@Override
	public String getBrandingId() {
		return null;
	}

	/** No branding. */
	@Override
	public String getBrandingProperty(String key) {
		return null;
	}

	/** No branding. */
	@Override
	public Bundle getBrandingBundle() {
		return null;
	}

	/** No result is awaited. */
	@Override
	public void setResult(Object result, IApplication application) {
	}
}
