/*
 * Drives bridge creation end to end: a BridgeFactory is registered as the IBridgeFactory service
 * in a started Equinox framework. Metadata services and a recording framework factory are then
 * handed to it through its bind and add methods. Each test calls BridgeFactoryHelper, or the
 * factory directly, and reads back from the recording factory which creation method ran and which
 * identifier, metadata and root-only flag reached it. Failures are expected as a null bridge plus
 * at least one log message. Metadata is chosen by exact version first, otherwise from the
 * requested version up to the next major.
 */
package vellavex.modelbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import vellavex.mm.impl.m2m.rm3.core.IBridgeConfiguration;
import vellavex.mmregistry.IMetamodelMetadata;
import vellavex.testing.Equinox;
import vellavex.testing.Equinox.Identifier;
import vellavex.testing.Equinox.Metadata;

import com.elredor.generalStore.model.IModelBridge;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

/**
 * BridgeFactory registered in an Equinox framework with its services bound through the descriptor's bind methods.
 */
class BridgeFactoryTest {

    /**
     * Only this subclass is supported by the recording factory, so plain Metadata registrations
     * exercise the unsupported-type path.
     */
    static class SupportedMetadata extends Metadata {
    }

    /** Supports {@link SupportedMetadata}; remembers the last bridge it made, how, and from what. */
    static class RecordingFrameworkFactory implements IFrameworkBridgeFactory<Object, Object, Object, Object> {
        /**
         * These three fields are overwritten on every create call, so assertions see only the most
         * recent bridge, configuration and method name.
         */
        IModelBridge<Object, Object, Object, Object> bridge;
        IBridgeConfiguration configuration;
        String madeBy;

        @Override
        public Class<? extends IMetamodelMetadata> getSupportedMetadataType() {
            return SupportedMetadata.class;
        }

        @Override
        public IModelBridge<Object, Object, Object, Object> create(IBridgeConfiguration configuration) {
            return make(configuration, "create");
        }

        @Override
        public IModelBridge<Object, Object, Object, Object> createWithNoContents(IBridgeConfiguration configuration) {
            return make(configuration, "createWithNoContents");
        }

        @SuppressWarnings("unchecked")
        private IModelBridge<Object, Object, Object, Object> make(IBridgeConfiguration configuration, String madeBy) {
            this.configuration = configuration;
            this.madeBy = madeBy;
            // A dynamic proxy whose every method returns null; tests compare it with what the
            // helper returns by identity alone.
            bridge = (IModelBridge<Object, Object, Object, Object>) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { IModelBridge.class }, (proxy, method, arguments) -> null);
            return bridge;
        }
    }

    private Framework framework;

    private BundleContext context;

    private ModelBridgeActivator activator;

    private ServiceRegistration<IBridgeFactory> registration;

    private final BridgeFactory bridgeFactory = new BridgeFactory();

    private final RecordingFrameworkFactory frameworkFactory = new RecordingFrameworkFactory();

    private final SupportedMetadata metadata12 = new SupportedMetadata();

    private ServiceReference<IMetamodelMetadata> reference12;

    /**
     * Every test begins with the factory registered and activated, the recording framework factory
     * added, and one supported metadata service bound at version 1.2.
     */
    @BeforeEach
    void startFramework(@TempDir Path storage) throws Exception {
        framework = Equinox.start(storage);
        context = framework.getBundleContext();
        activator = new ModelBridgeActivator();
        activator.start(context);
        registration = context.registerService(IBridgeFactory.class, bridgeFactory, null);
        bridgeFactory.activate(context);
        bridgeFactory.addFrameworkBridgeFactory(frameworkFactory);
        reference12 = bind(metadata12, "demo", "1.2");
    }

    @AfterEach
    void stopFramework() throws Exception {
        // Stopping the activator resets ModelBridgeActivator.getDefault to null, as
        // ModelBridgeActivatorTest checks.
        activator.stop(context);
        Equinox.stop(framework);
    }

    /**
     * Registering alone is not enough. The factory only uses metadata it was told about through
     * bindIMetamodelMetadata, as servicesAreUsedOnlyWhileBound shows.
     */
    private ServiceReference<IMetamodelMetadata> bind(IMetamodelMetadata metadata, String id, String version) {
        ServiceReference<IMetamodelMetadata> reference = Equinox.registerMetadata(context, metadata, id, version).getReference();
        bridgeFactory.bindIMetamodelMetadata(reference);
        return reference;
    }

    private void assertMade(IModelBridge<?, ?, ?, ?> bridge, String madeBy, String version, IMetamodelMetadata metadata,
            boolean creationJustWithRoot) {
        assertSame(frameworkFactory.bridge, bridge);
        assertEquals(madeBy, frameworkFactory.madeBy);
        // The configuration carries the requested identifier, not the version of the metadata
        // found: a 1.0 request served by 1.2 metadata still reports 1.0.
        assertEquals(new Identifier("demo", version), frameworkFactory.configuration.getMetamodelIdentifier());
        assertSame(metadata, frameworkFactory.configuration.getMetamodelMetadata());
        assertEquals(creationJustWithRoot, frameworkFactory.configuration.isCreationJustWithRoot());
    }

    private static void assertNullAndLogged(Supplier<IModelBridge<?, ?, ?, ?>> creation) {
        // Cleared first so that only messages from this one call count.
        Equinox.LOGGED.clear();
        assertNull(creation.get());
        assertFalse(Equinox.LOGGED.isEmpty());
    }

    @Test
    void createBridgeTakesTheExactMetadataElseOneInTheVersionRange() {
        // Only 1.2 is bound, so a 1.0 request falls back to it through the [1.0, 2.0) range. The
        // explicit false reaches the configuration's root-only flag.
        assertMade(BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.0"), false), "create", "1.0",
                metadata12, false);

        SupportedMetadata metadata10 = new SupportedMetadata();
        bind(metadata10, "demo", "1.0");
        // Without the flag argument the root-only flag comes out true. Once 1.0 is bound, it wins
        // the exact match for 1.0, while 1.2 still serves 1.2.
        assertMade(BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.0")), "create", "1.0",
                metadata10, true);
        assertMade(BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.2")), "create", "1.2",
                metadata12, true);
    }

    @Test
    void createBridgeAnswersNullAndLogsWhenNoBridgeCanBeMade() {
        // Plain Metadata is not the supported type, so plain 1.0 is found but no framework factory
        // accepts it.
        bind(new Metadata(), "plain", "1.0");
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridge(context, null));
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridge(context, new Identifier("demo", "2.0")));
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridge(context, new Identifier("plain", "1.0")));
        // With the IBridgeFactory service withdrawn, even a request that succeeds elsewhere fails.
        // So the helper reaches the factory through the service registry.
        registration.unregister();
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.2")));
    }

    @Test
    void servicesAreUsedOnlyWhileBound() {
        // Unbinding hides the metadata from the factory although it is still registered in the
        // framework. Rebinding it and re-adding the framework factory are enough to recover.
        bridgeFactory.unbindIMetamodelMetadata(reference12);
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.2")));
        bridgeFactory.bindIMetamodelMetadata(reference12);
        bridgeFactory.removeFrameworkBridgeFactory(frameworkFactory);
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.2")));
        bridgeFactory.addFrameworkBridgeFactory(frameworkFactory);
        assertMade(BridgeFactoryHelper.createBridge(context, new Identifier("demo", "1.2")), "create", "1.2",
                metadata12, true);
    }

    @Test
    void createBridgeWithNoContentUsesTheNoContentsBridgeAndReleasesTheMetadata() {
        assertMade(BridgeFactoryHelper.createBridgeWithNoContent(context, new Identifier("demo", "1.1")),
                "createWithNoContents", "1.1", metadata12, true);
        // The 1.1 request resolves to 1.2 metadata by range and goes through createWithNoContents.
        // Afterwards no bundle holds the metadata service, and the same holds when creation fails
        // on the unsupported type.
        assertNull(reference12.getUsingBundles());

        ServiceReference<IMetamodelMetadata> unsupported = bind(new Metadata(), "plain", "1.0");
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridgeWithNoContent(context, new Identifier("plain", "1.0")));
        assertNull(unsupported.getUsingBundles());
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridgeWithNoContent(context, new Identifier("demo", "2.0")));
        assertNullAndLogged(() -> BridgeFactoryHelper.createBridgeWithNoContent(context, null));
    }

    @Test
    void createFromAConfigurationKeepsItsMetadataAndFlags() {
        SupportedMetadata preset = new SupportedMetadata();
        DefaultBridgeConfiguration configuration = new DefaultBridgeConfiguration();
        // No metadata is bound at 9.0, yet creation succeeds because the configuration already
        // carries its metadata. The same configuration object reaches the framework factory, and
        // the primary-context flag stays as set.
        configuration.setMetamodelIdentifier(new Identifier("demo", "9.0"));
        configuration.setMetamodelMetadata(preset);
        configuration.setPrimaryContext(true);
        configuration.setIsCreationJustWithRoot(false);

        assertMade(bridgeFactory.create(configuration), "create", "9.0", preset, false);
        assertSame(configuration, frameworkFactory.configuration);
        assertTrue(configuration.isPrimaryContext());
    }
}
