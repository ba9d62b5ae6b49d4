/*
 * Sets up both ends of a bridge lookup in one bundle and then acts as the client. start registers
 * a metadata service tagged with "metamodel" and "version" properties, plus a framework bridge
 * factory whose bridges are JDK proxies. A separate thread waits for an IBridgeFactory service and
 * sends each command word to both BridgeFactoryHelper calls. print reads the configuration back
 * out of each proxy's handler, so the output shows what the factory was given. The thread then
 * stops the framework whether or not the lookups succeed.
 */
package vellavex.modelbridge.example;

import vellavex.mm.impl.m2m.rm3.core.IBridgeConfiguration;
import vellavex.mmregistry.IMetamodelIdentifier;
import vellavex.mmregistry.IMetamodelMetadata;
import vellavex.modelbridge.BridgeFactoryHelper;
import vellavex.modelbridge.IBridgeFactory;
import vellavex.modelbridge.IFrameworkBridgeFactory;

import com.elredor.generalStore.model.IModelBridge;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.eclipse.osgi.service.environment.EnvironmentInfo;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Example caller bundle. It plays the bundles that use the plug-in: a metamodel's bundle registering its metadata
 * service, a modelling framework's bundle registering its bridge factory, and a client asking
 * {@link BridgeFactoryHelper} for a bridge for each "id:version" word given on the start command. Then it stops
 * the framework.
 */
public class ExampleActivator implements BundleActivator {

    /**
     * Registered as the "metamodel" service property in start, which is the property
     * MetamodelMetadataServiceHelper filters on.
     */
    static final String METAMODEL_ID = "example.mm";

    /**
     * Registered as the "version" property through ExampleMetadata.version, so a word
     * "example.mm:1.2" names the registered service exactly.
     */
    static final String METAMODEL_VERSION = "1.2";

    /** Metadata of the example metamodel. */
    static class ExampleMetadata implements IMetamodelMetadata {
        /**
         * print reads this back from the configuration, which shows that the metadata service
         * reached the bridge factory.
         */
        final String version = METAMODEL_VERSION;
    }

    /**
     * The components are named getId and getVersion so that the generated accessors implement
     * IMetamodelIdentifier's methods; toString restores the "id:version" form of the command word.
     */
    record Identifier(String getId, String getVersion) implements IMetamodelIdentifier {
        @Override
        public String toString() {
            return getId + ":" + getVersion;
        }
    }

    /** Behind each bridge proxy: answers getMetamodelIdentifier from the configuration it was made with. */
    record Bridge(IBridgeConfiguration configuration) implements InvocationHandler {
        /**
         * JDK proxies send equals, hashCode and toString here too, and all of them throw, so
         * nothing may print or compare the bridge proxy itself.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("getMetamodelIdentifier")) {
                return configuration.getMetamodelIdentifier();
            }
            throw new UnsupportedOperationException(method.getName());
        }
    }

    /** The framework bridge factory for {@link ExampleMetadata}. */
    static class ExampleFrameworkBridgeFactory implements IFrameworkBridgeFactory<Object, Object, Object, Object> {

        @Override
        public Class<? extends IMetamodelMetadata> getSupportedMetadataType() {
            return ExampleMetadata.class;
        }

        @Override
        public IModelBridge<Object, Object, Object, Object> create(IBridgeConfiguration configuration) {
            return bridge(configuration);
        }

        @Override
        public IModelBridge<Object, Object, Object, Object> createWithNoContents(IBridgeConfiguration configuration) {
            return bridge(configuration);
        }

        /**
         * The cast is unchecked because newProxyInstance returns Object and the proxy implements
         * only the raw IModelBridge interface.
         */
        @SuppressWarnings("unchecked")
        private static IModelBridge<Object, Object, Object, Object> bridge(IBridgeConfiguration configuration) {
            // IModelBridge's own class loader is used so that the interface is visible to the
            // proxy class.
            return (IModelBridge<Object, Object, Object, Object>) Proxy.newProxyInstance(
                    IModelBridge.class.getClassLoader(), new Class<?>[] { IModelBridge.class }, new Bridge(configuration));
        }
    }

    @Override
    public void start(BundleContext context) {
        ExampleMetadata metadata = new ExampleMetadata();
        context.registerService(IMetamodelMetadata.class, metadata,
                FrameworkUtil.asDictionary(Map.of("metamodel", METAMODEL_ID, "version", metadata.version)));
        // No service properties are given; the factory advertises its metadata through
        // getSupportedMetadataType instead.
        context.registerService(IFrameworkBridgeFactory.class, new ExampleFrameworkBridgeFactory(), null);
        // These are the command-line arguments the framework did not consume itself, taken here as
        // "id:version" words.
        String[] words = context.getService(context.getServiceReference(EnvironmentInfo.class)).getNonFrameworkArgs();
        // The work runs off the activator thread so that start returns at once and does not hold
        // up bundle activation. That thread then waits up to 30 seconds and stops the framework.
        new Thread(() -> askAndStop(context, words), "example caller").start();
    }

    /**
     * Nothing to undo here; the framework unregisters a bundle's services when the bundle stops.
     */
    @Override
    public void stop(BundleContext context) {
    }

    private static void askAndStop(BundleContext context, String[] words) {
        // The tracker serves only to wait until some bundle has registered an IBridgeFactory.
        // BridgeFactoryHelper does its own lookup.
        ServiceTracker<IBridgeFactory, IBridgeFactory> tracker = new ServiceTracker<>(context, IBridgeFactory.class, null);
        tracker.open();
        try {
            // waitForService returns null once the 30000 ms pass with no service; the finally
            // block still stops the framework.
            if (tracker.waitForService(30_000) == null) {
                System.out.println("no bridge factory service");
                return;
            }
            for (String word : words) {
                // The limit of 2 splits only at the first colon: "example.mm:1.2" gives
                // ["example.mm", "1.2"], "a:b:c" gives ["a", "b:c"], and "example.mm" gives one
                // part, so its version becomes "".
                String[] parts = word.split(":", 2);
                Identifier identifier = new Identifier(parts[0], parts.length > 1 ? parts[1] : "");
                print(identifier, "createBridge", BridgeFactoryHelper.createBridge(context, identifier));
                print(identifier, "createBridgeWithNoContent", BridgeFactoryHelper.createBridgeWithNoContent(context, identifier));
            }
        } catch (InterruptedException e) {
            // This restores the interrupt flag that waitForService cleared when it threw.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on every exit, including the early return and an interrupt, so the tracker is
            // closed and the system bundle is stopped.
            tracker.close();
            try {
                // Stopping the system bundle shuts down the whole framework.
                context.getBundle(Constants.SYSTEM_BUNDLE_LOCATION).stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void print(Identifier asked, String call, IModelBridge<?, ?, ?, ?> bridge) {
        if (bridge == null) {
            System.out.println(asked + " " + call + ": no bridge");
            return;
        }
        // This works only for proxies built by ExampleFrameworkBridgeFactory.bridge, whose handler
        // is a Bridge.
        IBridgeConfiguration configuration = ((Bridge) Proxy.getInvocationHandler(bridge)).configuration();
        // bridge.getMetamodelIdentifier goes through Bridge.invoke and returns the identifier held
        // in the configuration, which may differ from the one asked for.
        System.out.println(asked + " " + call + ": bridge for " + bridge.getMetamodelIdentifier()
                + ", creationJustWithRoot " + configuration.isCreationJustWithRoot()
                + ", metadata " + ((ExampleMetadata) configuration.getMetamodelMetadata()).version);
    }
}
