/*
 * Mutable carrier handed to a framework bridge factory: the metamodel identifier, its metadata and
 * two booleans, each as a getter and setter pair. The example factory keeps it inside each bridge
 * and later reads back the identifier, creationJustWithRoot and the metadata.
 */
package vellavex.mm.impl.m2m.rm3.core;

import vellavex.mmregistry.IMetamodelIdentifier;
import vellavex.mmregistry.IMetamodelMetadata;

/**
 * What a framework bridge factory is handed to build a model bridge.
 */
public interface IBridgeConfiguration {

    public void setMetamodelIdentifier(IMetamodelIdentifier metamodelIdentifier);

    public IMetamodelIdentifier getMetamodelIdentifier();

    public boolean isCreationJustWithRoot();

    public void setIsCreationJustWithRoot(boolean isCreationJustWithRoot);

    public boolean isPrimaryContext();

    public void setPrimaryContext(boolean isPrimaryContext);

    public IMetamodelMetadata getMetamodelMetadata();

    public void setMetamodelMetadata(IMetamodelMetadata metamodelMetadata);
}
