package vellavex.mmregistry;

import vellavex.log.Log;

import java.util.Collection;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.Version;

/**
 * Finds the metadata service of a metamodel. Metadata services carry the service properties "metamodel" (the
 * identifier's id) and "version".
 */
public class MetamodelMetadataServiceHelper {

    /**
     * @return "(&amp;(metamodel=id)(version=version))", or "(metamodel=id)" when ignoreVersion is true
     */
    public static String getFilter(IMetamodelIdentifier metamodelIdentifier, boolean ignoreVersion) {
        String idFilter = "(metamodel=" + metamodelIdentifier.getId() + ")";
        return ignoreVersion ? idFilter : "(&" + idFilter + "(version=" + metamodelIdentifier.getVersion() + "))";
    }

    /**
     * True when the reference's "version" property lies in [the identifier's version, the next major version),
     * so metadata 1.4 serves a model made for 1.0 but 2.0 does not; false when it is missing, malformed or outside.
     */
    public static boolean isValidServiceReferenceFromVersionRange(IMetamodelIdentifier metamodelIdentifier,
            ServiceReference<?> serviceReference) {
        Object property = serviceReference.getProperty("version");
        try {
            Version installed = Version.parseVersion(String.valueOf(property));
            Version required = Version.parseVersion(metamodelIdentifier.getVersion());
            return installed.getMajor() == required.getMajor() && installed.compareTo(required) >= 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * @return the metadata service that matches the identifier exactly, else one with the same id valid in the
     *         version range; null when there is none
     */
    public static IMetamodelMetadata retrieveMetamodelMetadataService(BundleContext context,
            IMetamodelIdentifier metamodelIdentifier) {
        ServiceReference<IMetamodelMetadata> serviceReference = findServiceReference(context, metamodelIdentifier);
        if (serviceReference == null) {
            Log.errorMessage("No metamodel metadata service for {0} {1}", metamodelIdentifier.getId(),
                    metamodelIdentifier.getVersion());
            return null;
        }
        return context.getService(serviceReference);
    }

    /**
     * Releases the service that {@link #retrieveMetamodelMetadataService} picks for the identifier.
     */
    public static void releaseMetamodelMetadataService(BundleContext context, IMetamodelIdentifier metamodelIdentifier) {
        ServiceReference<IMetamodelMetadata> serviceReference = findServiceReference(context, metamodelIdentifier);
        if (serviceReference != null) {
            context.ungetService(serviceReference);
        }
    }

    private static ServiceReference<IMetamodelMetadata> findServiceReference(BundleContext context,
            IMetamodelIdentifier metamodelIdentifier) {
        try {
            Collection<ServiceReference<IMetamodelMetadata>> exactMatches = context
                    .getServiceReferences(IMetamodelMetadata.class, getFilter(metamodelIdentifier, false));
            if (!exactMatches.isEmpty()) {
                return exactMatches.iterator().next();
            }
            for (ServiceReference<IMetamodelMetadata> serviceReference : context
                    .getServiceReferences(IMetamodelMetadata.class, getFilter(metamodelIdentifier, true))) {
                if (isValidServiceReferenceFromVersionRange(metamodelIdentifier, serviceReference)) {
                    return serviceReference;
                }
            }
        } catch (InvalidSyntaxException e) {
            Log.logException("Not an OSGi LDAP filter for the metamodel " + metamodelIdentifier.getId(), e);
        }
        return null;
    }
}
