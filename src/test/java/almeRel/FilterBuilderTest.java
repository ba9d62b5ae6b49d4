/*
 * Checks the exact LDAP strings FilterBuilder produces, then starts an Equinox framework in a
 * temporary directory to match a scoped filter against real service references. A reference
 * matches only when both its objectClass and its contextID fit, and malformed or empty context
 * input must raise InvalidSyntaxException.
 */
package almeRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import vellavex.testing.Equinox;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.launch.Framework;

class FilterBuilderTest {

    private final FilterBuilder builder = new FilterBuilder();

    @Test
    void buildsTheContextFilterStrings() {
        // The form shows the context value placed unescaped between "contextID=" and ")".
        assertEquals("(contextID=eea)", builder.contextIdFilter("eea"));
        // The class filter adds a primaryContext=true clause rather than any context IDs.
        assertEquals("(&(objectClass=java.lang.Runnable)(primaryContext=true))", builder.objectClassFilter(Runnable.class));
        // Each context becomes its own contextID clause inside one OR, in array order, and the OR
        // is ANDed with the class.
        assertEquals("(&(objectClass=java.lang.Runnable)(|(contextID=eea)(contextID=admin)))",
                builder.objectClassAndContextsFilter(Runnable.class, new String[] { "eea", "admin" }));
    }

    @Test
    void scopedFilterMatchesServicesOfTheClassInTheContexts(@TempDir Path storage) throws Exception {
        Framework framework = Equinox.start(storage);
        try {
            BundleContext context = framework.getBundleContext();
            Runnable service = () -> {
            };
            // One filter is built and reused; each registration below is matched against it
            // through the returned reference.
            Filter filter = builder.createScopedFilter(context, Runnable.class, new String[] { "eea", "admin" });

            // "admin" is one of the listed contexts and the class is Runnable, so both clauses
            // hold.
            assertTrue(filter.match(context.registerService(Runnable.class, service,
                    FrameworkUtil.asDictionary(Map.of("contextID", "admin"))).getReference()));
            assertFalse(filter.match(context.registerService(Runnable.class, service,
                    FrameworkUtil.asDictionary(Map.of("contextID", "other"))).getReference()));
            // The context is listed, but the service is registered under Object, so its
            // objectClass is java.lang.Object and the class clause fails.
            assertFalse(filter.match(context.registerService(Object.class, service,
                    FrameworkUtil.asDictionary(Map.of("contextID", "eea"))).getReference()));
            // The unbalanced parenthesis in the context makes the filter text unparseable.
            assertThrows(InvalidSyntaxException.class,
                    () -> builder.createScopedFilter(context, Runnable.class, new String[] { "ee(a" }));
            // An empty context array must also be rejected rather than produce a filter.
            assertThrows(InvalidSyntaxException.class,
                    () -> builder.createScopedFilter(context, Runnable.class, new String[0]));
        } finally {
            // Stops the framework even when an assertion fails, so no framework is left running
            // between tests.
            Equinox.stop(framework);
        }
    }
}
