package vellavex.testing;

import vellavex.log.Log;
import vellavex.mmregistry.IMetamodelIdentifier;
import vellavex.mmregistry.IMetamodelMetadata;

import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * An Equinox framework started inside a test, the metadata services registered in it, and what {@link Log} wrote.
 */
public final class Equinox {

    public record Identifier(String getId, String getVersion) implements IMetamodelIdentifier {
    }

    public static class Metadata implements IMetamodelMetadata {
    }

    /** Messages {@link Log} wrote; tests clear it before they act. */
    public static final List<String> LOGGED = new CopyOnWriteArrayList<>();

    /** Held so that the handler stays on the logger that Log gets. */
    private static final Logger LOG_LOGGER = Logger.getLogger(Log.class.getName());

    static {
        LOG_LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOGGED.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static Framework start(Path storage) throws Exception {
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
                .newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString(),
                        Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        LOGGED.clear();
        return framework;
    }

    public static void stop(Framework framework) throws Exception {
        framework.stop();
        framework.waitForStop(10_000);
    }

    /** Registers metadata with the "metamodel" and "version" properties; a null value leaves that property out. */
    public static ServiceRegistration<IMetamodelMetadata> registerMetadata(BundleContext context,
            IMetamodelMetadata metadata, String id, String version) {
        Hashtable<String, Object> properties = new Hashtable<>();
        if (id != null) {
            properties.put("metamodel", id);
        }
        if (version != null) {
            properties.put("version", version);
        }
        return context.registerService(IMetamodelMetadata.class, metadata, properties);
    }
}
