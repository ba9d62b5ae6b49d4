package vellavex.modelbridge;

import vellavex.log.Log;
import vellavex.mmregistry.IMetamodelIdentifier;

import com.elredor.generalStore.model.IModelBridge;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Helper class for bridge handling.
 * 
 *
 */
public class BridgeFactoryHelper {

    /**
     * retrieve bridgeFactory.
     * 
     * @param context BundleContext 
     * @return bridgeFactory
     */
    public static IBridgeFactory retrieveBridgeFactory(BundleContext context) {
        // When several factories are registered, OSGi returns the highest-ranked one.
        ServiceReference<IBridgeFactory> serviceReference = context.getServiceReference(IBridgeFactory.class);
        IBridgeFactory bridgeFactory = serviceReference == null ? null : context.getService(serviceReference);
        // Null when no factory is registered, or when the service went away between the two calls.
        if (bridgeFactory == null) {
            Log.errorMessage("Unable to retrieve bridge factory service");
        }
        // Each call must be paired with releaseBridgeFactory so the framework's use count drops
        // again.
        return bridgeFactory;
    }
    
    /**
     * release bridgeFactory.
     * 
     * @param context BundleContext
     */
    public static void releaseBridgeFactory(BundleContext context) {
        // The reference is looked up again rather than kept, so this ungets whichever service
        // currently ranks highest.
        ServiceReference<IBridgeFactory> serviceReference = context.getServiceReference(IBridgeFactory.class);
        if (serviceReference != null) {
            context.ungetService(serviceReference);
        }
    }
    
    /**
     * create a bridge for an metamodel based on its identifier, with creation just with root enabled.
     * See also {@link #createBridgeWithNoContent(BundleContext, IMetamodelIdentifier)}.
     * 
     * @param context BundleContext
     * @param metamodelIdentifier of the metamodel to be used. 
     * @return {@link IModelBridge} for the metamodel
     */
    @SuppressWarnings("unchecked")
    public static <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createBridge(BundleContext context, IMetamodelIdentifier metamodelIdentifier) {
        // Passes true, matching the factory's own default.
        return createBridge(context, metamodelIdentifier, true);
    }
    
    /**
     * create a bridge for an metamodel based on its identifier.
     * 
     * @param context BundleContext
     * @param metamodelIdentifier of the metamodel to be used.
     * @param isCreationJustWithRoot passed on to the bridge factory. 
     * @return {@link IModelBridge} for the metamodel
     */
    @SuppressWarnings("unchecked")
    public static <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createBridge(BundleContext context, IMetamodelIdentifier metamodelIdentifier, boolean isCreationJustWithRoot) {
        // get bridge factory
        IBridgeFactory bridgeFactory = retrieveBridgeFactory(context);
        if (bridgeFactory == null) {
            return null;
        }
        // Null when the factory finds no metadata or no matching framework factory.
        IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> result = bridgeFactory.create(metamodelIdentifier, isCreationJustWithRoot);
        // The factory is released as soon as the bridge is built.
        releaseBridgeFactory(context);
        
        return result;
    }
    
    /**
     * create a bridge for an metamodel based on its identifier, using the bridge factory's
     * createWithNoContents method.
     * 
     * @param context BundleContext
     * @param metamodelIdentifier of the metamodel to be used.
     * @return {@link IModelBridge} for the metamodel
     */
    @SuppressWarnings("unchecked")
    public static <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createBridgeWithNoContent(BundleContext context, 
            IMetamodelIdentifier metamodelIdentifier) {
        // get bridge factory
        IBridgeFactory bridgeFactory = retrieveBridgeFactory(context);
        if (bridgeFactory == null) {
            return null;
        }
        // Null under the same conditions as in createBridge.
        IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> result = bridgeFactory.createWithNoContents(metamodelIdentifier);
        releaseBridgeFactory(context);
        
        return result;       
    }
 
}
