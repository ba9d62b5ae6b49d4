package vellavex.modelbridge;

import vellavex.mm.impl.m2m.rm3.core.IBridgeConfiguration;
import vellavex.mmregistry.IMetamodelMetadata;

import com.elredor.generalStore.model.IModelBridge;

/**
 * Service of a modelling framework that makes the bridges for the metamodels whose metadata it supports.
 */
public interface IFrameworkBridgeFactory<T_MetaBaseType, T_Object, T_Attribute, T_Relation> {

    /**
     * @return the metadata type this factory makes bridges for
     */
    public Class<? extends IMetamodelMetadata> getSupportedMetadataType();

    public IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(IBridgeConfiguration configuration);

    public IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createWithNoContents(IBridgeConfiguration configuration);
}
