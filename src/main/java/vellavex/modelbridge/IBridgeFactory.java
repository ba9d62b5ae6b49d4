package vellavex.modelbridge;

import vellavex.mm.impl.m2m.rm3.core.IBridgeConfiguration;
import vellavex.mmregistry.IMetamodelIdentifier;

import com.elredor.generalStore.model.IModelBridge;

/**
 * Service that creates the model bridge for a metamodel; see {@link BridgeFactoryHelper}.
 */
public interface IBridgeFactory {

    /**
     * Creates a bridge for the metamodel, with creation just with root enabled.
     * @return the bridge, or null when none can be made
     */
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(IMetamodelIdentifier metamodelIdentifier);

    /**
     * Creates a bridge for the metamodel.
     * @return the bridge, or null when none can be made
     */
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(IMetamodelIdentifier metamodelIdentifier, boolean isCreationJustWithRoot);

    /**
     * Creates a bridge as the configuration describes.
     * @return the bridge, or null when none can be made
     */
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(IBridgeConfiguration configuration);

    /**
     * Creates a bridge with no contents for the metamodel.
     * @return the bridge, or null when none can be made
     */
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createWithNoContents(IMetamodelIdentifier metamodelIdentifier);

    /**
     * Creates a bridge with no contents as the configuration describes.
     * @return the bridge, or null when none can be made
     */
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createWithNoContents(IBridgeConfiguration configuration);
}
