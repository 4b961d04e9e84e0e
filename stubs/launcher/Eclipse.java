/*
 * Stand-in for the Eclipse IDE's launcher, which no registry serves as a runnable program; it plays
 * the launcher and no more. It starts a real Equinox framework with the bundles of the class path and
 * this plug-in, in a fresh workspace and configuration area under target/, then the real workbench
 * (launcher.Workbench, run inside the framework). Its main runs a Runnable of the plug-in's bundle
 * (or of a fragment of it) in Eclipse, as a client plug-in would, then closes Eclipse.
 */
package launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/** Starts and closes Eclipse's runtime and workbench with the plug-in com.galtador.java.log. */
public class Eclipse {
	/** The running framework, null before start. */
	private static Framework framework;
	/** The bundle of the plug-in com.galtador.java.log. */
	private static Bundle plugin;

	/**
	 * Start Eclipse with the plug-in, then run the Runnable class named in args[0] from the plug-in's bundle and close Eclipse.
	 * @param args The name of the class to run.
	 */
	public static void main(String[] args) throws Exception {
		((Runnable) start().loadClass(args[0]).getConstructor().newInstance()).run();
		stop();
	}

	/**
	 * Start the framework, its bundles and the workbench, once.
	 * @return the bundle of the plug-in com.galtador.java.log.
	 */
	public static Bundle start() throws Exception {
		if (framework != null)
			return plugin;
		// target/, beside target/test-classes where this class is compiled
		Path target = Paths.get(Eclipse.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				"org.osgi.framework.storage", target.resolve("configuration").toString(),
				"org.osgi.framework.storage.clean", "onFirstInit",
				"osgi.instance.area", Files.createTempDirectory(target, "workspace").toUri().toString(),
				"osgi.parentClassloader", "app",
				"org.osgi.framework.bootdelegation", "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*"));
		framework.start();
		BundleContext context = framework.getBundleContext();
		List<Bundle> bundles = new ArrayList<>();
		// Batik's CSS parser and the SAC API that the workbench's CSS engine requires as the bundle
		// org.apache.batik.css: their jars have no OSGi headers, so one manifest-only bundle carries them.
		StringBuilder classPath = new StringBuilder();
		TreeSet<String> packages = new TreeSet<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry);
			JarFile jar = file.isDirectory() ? null : new JarFile(file);
			Manifest manifest = jar == null ? new Manifest(Files.newInputStream(file.toPath().resolve("META-INF/MANIFEST.MF"))) : jar.getManifest();
			String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
			if (name != null && !name.startsWith("org.eclipse.osgi;") && !name.equals("org.eclipse.osgi"))
				bundles.add(context.installBundle("reference:" + file.toURI()));
			else if (file.getName().matches("(batik|xml-apis-ext|xmlgraphics-commons|commons-logging).*")) {
				classPath.append(",external:").append(file);
				jar.stream().filter(e -> e.getName().endsWith(".class"))
						.forEach(e -> packages.add(e.getName().substring(0, e.getName().lastIndexOf('/')).replace('/', '.')));
			}
		}
		Manifest batik = new Manifest();
		Attributes attributes = batik.getMainAttributes();
		attributes.putValue("Manifest-Version", "1.0");
		attributes.putValue("Bundle-ManifestVersion", "2");
		attributes.putValue("Bundle-SymbolicName", "org.apache.batik.css");
		attributes.putValue("Bundle-Version", "1.17.0");
		attributes.putValue("Bundle-ClassPath", classPath.substring(1));
		attributes.putValue("Export-Package", String.join(",", packages).replaceAll("(org\\.w3c\\.css\\.sac[a-z.]*)", "$1;version=1.3.0"));
		Path batikBundle = Files.createDirectories(target.resolve("batik/META-INF")).getParent();
		try (FileOutputStream out = new FileOutputStream(batikBundle.resolve("META-INF/MANIFEST.MF").toFile())) {
			batik.write(out);
		}
		bundles.add(context.installBundle("reference:" + batikBundle.toUri()));
		for (Bundle bundle : bundles) {
			if (bundle.getHeaders().get("Fragment-Host") == null)
				bundle.start(Bundle.START_ACTIVATION_POLICY);
			if ("com.galtador.java.log".equals(bundle.getSymbolicName()))
				plugin = bundle;
		}
		plugin.loadClass("launcher.Workbench").getMethod("start").invoke(null);
		return plugin;
	}

	/** Close the workbench, then stop the framework. */
	public static void stop() throws Exception {
		plugin.loadClass("launcher.Workbench").getMethod("close").invoke(null);
		framework.stop();
		framework.waitForStop(60000);
	}
}
