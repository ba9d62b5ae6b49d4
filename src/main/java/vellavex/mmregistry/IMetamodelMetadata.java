package vellavex.mmregistry;

/**
 * Type of the metadata services of a metamodel; a framework bridge factory names the subtype it supports.
 */
public interface IMetamodelMetadata {
}
