package vellavex.mmregistry;

/**
 * Identifies a metamodel by its id and version.
 */
public interface IMetamodelIdentifier {

    /** @return the id, matched against the "metamodel" property of metadata services */
    public String getId();

    /** @return the version, e.g. "1.0", matched against the "version" property of metadata services */
    public String getVersion();
}
