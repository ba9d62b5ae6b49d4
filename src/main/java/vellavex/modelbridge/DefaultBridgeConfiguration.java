package vellavex.modelbridge;

import vellavex.mm.impl.m2m.rm3.core.IBridgeConfiguration;
import vellavex.mmregistry.IMetamodelIdentifier;
import vellavex.mmregistry.IMetamodelMetadata;

/**
 * Default implementation of the {@link IBridgeConfiguration} interface
 * 
 */
public class DefaultBridgeConfiguration implements IBridgeConfiguration {

    /** the metamodel identifier of the bridge */
    private IMetamodelIdentifier _metamodelIdentifier;

    /** the metamodelMetadata to retrieve meta information from the meta model */
    private IMetamodelMetadata metamodelMetadata;
 
    
    /** true if the bridge is with root or not */
    private boolean creationJustWithRoot = true;
    
    /** true if the bridge represents its main context */
    private boolean primaryContext;


    /** {@inheritDoc} */
    @Override
    public void setMetamodelIdentifier(IMetamodelIdentifier metamodelIdentifier) {
        this._metamodelIdentifier = metamodelIdentifier;
    }

    /** {@inheritDoc} */
    @Override
    public IMetamodelIdentifier getMetamodelIdentifier() {
        return this._metamodelIdentifier;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCreationJustWithRoot() {
        // Stays true until set otherwise.
        return this.creationJustWithRoot;
    }

    /** {@inheritDoc} */
    @Override
    public void setIsCreationJustWithRoot(boolean isCreationJustWithRoot) {
        this.creationJustWithRoot = isCreationJustWithRoot;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isPrimaryContext() {
        // Stays false until set.
        return this.primaryContext;
    }
    
    /** {@inheritDoc} */
    @Override
    public void setPrimaryContext(boolean isPrimaryContext) {
        this.primaryContext = isPrimaryContext;
    }

	/**
	 * BridgeFactory.create looks up metadata only while this is null, then writes what it found
	 * back here.
	 */
	@Override
	public IMetamodelMetadata getMetamodelMetadata() {
		return metamodelMetadata;
	}

	/**
	 * The bridge factories overwrite this just before handing the configuration to a framework
	 * factory.
	 */
	@Override
	public void setMetamodelMetadata(IMetamodelMetadata metamodelMetadata) {
		this.metamodelMetadata = metamodelMetadata;
	}
        
}
