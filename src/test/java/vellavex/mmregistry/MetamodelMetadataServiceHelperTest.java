/*
 * Checks the metadata lookup helper against a real Equinox framework, which each test starts in a
 * fresh temporary directory and stops afterwards. Metadata services are registered with metamodel
 * and version properties. The tests then assert three things: the LDAP filter built from an
 * identifier, which installed versions count as compatible with a requested one, and which
 * registration retrieval picks and later releases.
 */
package vellavex.mmregistry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import vellavex.testing.Equinox;
import vellavex.testing.Equinox.Identifier;
import vellavex.testing.Equinox.Metadata;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

class MetamodelMetadataServiceHelperTest {

    private Framework framework;

    private BundleContext context;

    /**
     * Equinox.start also clears LOGGED, so each test begins with no recorded log messages.
     */
    @BeforeEach
    void startFramework(@TempDir Path storage) throws Exception {
        framework = Equinox.start(storage);
        context = framework.getBundleContext();
    }

    @AfterEach
    void stopFramework() throws Exception {
        Equinox.stop(framework);
    }

    /**
     * Registers one more metadata service under id demo, where a null installed version leaves the
     * version property out. It then asks whether that reference satisfies the required version.
     * Registrations pile up within a test, but each check looks only at its own reference.
     */
    private boolean inRange(String required, String installed) {
        ServiceReference<IMetamodelMetadata> reference = Equinox
                .registerMetadata(context, new Metadata(), "demo", installed).getReference();
        return MetamodelMetadataServiceHelper.isValidServiceReferenceFromVersionRange(new Identifier("demo", required),
                reference);
    }

    @Test
    void filterNamesTheIdAndTheVersion() {
        Identifier identifier = new Identifier("demo", "1.0");
        // With the flag false the filter pins both the id and the exact version; with true only
        // the id is matched.
        assertEquals("(&(metamodel=demo)(version=1.0))", MetamodelMetadataServiceHelper.getFilter(identifier, false));
        assertEquals("(metamodel=demo)", MetamodelMetadataServiceHelper.getFilter(identifier, true));
    }

    @Test
    void versionRangeRunsFromTheVersionToTheNextMajor() {
        // Required 1.2 accepts installed versions from 1.2 up to but not including 2.0: 1.9.3
        // passes, 1.1 is below and 2.0 is the next major. A missing version property and an
        // unparsable one both count as out of range rather than throwing.
        assertTrue(inRange("1.2", "1.2"));
        assertTrue(inRange("1.2", "1.9.3"));
        assertFalse(inRange("1.2", "1.1"));
        assertFalse(inRange("1.2", "2.0"));
        assertFalse(inRange("1.2", null));
        assertFalse(inRange("1.2", "one"));
    }

    @Test
    void retrievePrefersTheExactMatchThenTheRangeAndReleaseUngetsIt() {
        Metadata newer = new Metadata();
        Metadata exact = new Metadata();
        // The in-range 1.4 service is registered first, so picking 1.0 below shows that an exact
        // version match wins over registration order.
        Equinox.registerMetadata(context, newer, "demo", "1.4");
        ServiceReference<IMetamodelMetadata> exactReference = Equinox
                .registerMetadata(context, exact, "demo", "1.0").getReference();
        Identifier identifier = new Identifier("demo", "1.0");

        assertSame(exact, MetamodelMetadataServiceHelper.retrieveMetamodelMetadataService(context, identifier));
        // getUsingBundles is non-null only while some bundle holds the service, so the pair of
        // checks proves that retrieve got it and release ungot it.
        assertNotNull(exactReference.getUsingBundles());
        MetamodelMetadataServiceHelper.releaseMetamodelMetadataService(context, identifier);
        assertNull(exactReference.getUsingBundles());

        // 1.1 has no exact match; 1.4 lies in [1.1, 2.0) while 1.0 is below it, so the newer
        // service is chosen without logging. A 2.0 request finds nothing in [2.0, 3.0), returns
        // null and logs exactly one message.
        assertSame(newer, MetamodelMetadataServiceHelper.retrieveMetamodelMetadataService(context, new Identifier("demo", "1.1")));
        assertTrue(Equinox.LOGGED.isEmpty());
        assertNull(MetamodelMetadataServiceHelper.retrieveMetamodelMetadataService(context, new Identifier("demo", "2.0")));
        assertEquals(1, Equinox.LOGGED.size());
    }
}
