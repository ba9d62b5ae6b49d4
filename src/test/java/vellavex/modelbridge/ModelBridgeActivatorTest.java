/*
 * Checks that starting the activator in a live framework makes it the shared default instance,
 * tied to the context's bundle, and that stopping it clears that default.
 */
package vellavex.modelbridge;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import vellavex.testing.Equinox;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

class ModelBridgeActivatorTest {

    @Test
    void defaultIsTheStartedInstanceUntilItStops(@TempDir Path storage) throws Exception {
        Framework framework = Equinox.start(storage);
        try {
            BundleContext context = framework.getBundleContext();
            ModelBridgeActivator activator = new ModelBridgeActivator();
            activator.start(context);
            assertSame(activator, ModelBridgeActivator.getDefault());
            // The context here is the framework's own, so this bundle is the system bundle.
            assertSame(context.getBundle(), activator.getBundle());
            activator.stop(context);
            assertNull(ModelBridgeActivator.getDefault());
        } finally {
            Equinox.stop(framework);
        }
    }
}
