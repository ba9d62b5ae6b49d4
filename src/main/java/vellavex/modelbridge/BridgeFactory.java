package vellavex.modelbridge;

import vellavex.log.Log;
import vellavex.mm.impl.m2m.rm3.core.IBridgeConfiguration;
import vellavex.mmregistry.IMetamodelIdentifier;
import vellavex.mmregistry.IMetamodelMetadata;
import vellavex.mmregistry.MetamodelMetadataServiceHelper;

import com.elredor.generalStore.model.IModelBridge;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Default implementation of an {@link IBridgeFactory}. 
 * 
 */
public class BridgeFactory implements IBridgeFactory {
    
    /*
     * Implementation of the methods of the IBridgeFactory interface
     * Plus osgi methods
     */  
    
    
    /** Store the framework bridge factories **/
    private Set<IFrameworkBridgeFactory<?,?,?,?>> frameworkBridgeFactories = new CopyOnWriteArraySet< IFrameworkBridgeFactory<?,?,?,?>>();
    
    
    /**
     * Set by activate and cleared by deactivate. create(configuration) uses it for the metadata
     * lookup and the service release, so it only works between those two calls.
     */
    private BundleContext _bundleContext;
    
    /**
     * Stores the context that findMetamodelMetadata needs to build filters and get services.
     */
    public synchronized void activate(BundleContext ctx){
        _bundleContext = ctx;
    }
    
    /**
     * After this, metadata lookup through this component has no context until activate runs again.
     */
    public synchronized void deactivate(BundleContext ctx){
        _bundleContext = null;
    }
    
    /**
     * OSGi method to register a IFrameworkBridgeFactory
     * @param frameworkBridgeFactory a reference to the object to be injected
     */
    public void addMDFFrameworkBridgeFactory(IFrameworkBridgeFactory<?,?,?,?> frameworkBridgeFactory) {
        // add the factory to the set
        this.frameworkBridgeFactories.add(frameworkBridgeFactory);
    }

    /**
     * OSGi method to unregister a IFrameworkBridgeFactory
     * @param frameworkBridgeFactory a reference to the object to be injected
     */
    public void removeMDFFrameworkBridgeFactory(IFrameworkBridgeFactory<?,?,?,?> frameworkBridgeFactory) {
        // Both bind-method pairs share one Set, so a factory bound under both names is stored
        // once, and removing it under either name drops it.
        this.frameworkBridgeFactories.remove(frameworkBridgeFactory);
    }
    
    
    /**
     * OSGi method to register a IFrameworkBridgeFactory
     * @param frameworkBridgeFactory a reference to the object to be injected
     */
    public void addFrameworkBridgeFactory(IFrameworkBridgeFactory<?,?,?,?> frameworkBridgeFactory) {
        // add the factory to the set
        this.frameworkBridgeFactories.add(frameworkBridgeFactory);
    }

    /**
     * OSGi method to unregister a IFrameworkBridgeFactory
     * @param frameworkBridgeFactory a reference to the object to be injected
     */
    public void removeFrameworkBridgeFactory(IFrameworkBridgeFactory<?,?,?,?> frameworkBridgeFactory) {
        // Shares the Set with the MDF pair above; see removeMDFFrameworkBridgeFactory.
        this.frameworkBridgeFactories.remove(frameworkBridgeFactory);
    }
    
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(IMetamodelIdentifier metamodelIdentifier) {
        // Passes true, the same value DefaultBridgeConfiguration holds when nothing is set.
        return create(metamodelIdentifier, true);        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(IMetamodelIdentifier metamodelIdentifier, boolean isCreationJustWithRoot) {
        // Metadata is left unset so create(configuration) looks it up from the bound services.
        final DefaultBridgeConfiguration configuration = new DefaultBridgeConfiguration();
        configuration.setMetamodelIdentifier(metamodelIdentifier);
        configuration.setIsCreationJustWithRoot(isCreationJustWithRoot);
        return this.create(configuration);        
    }
	
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> create(final IBridgeConfiguration configuration) {
        // check parameter
    	IMetamodelIdentifier metamodelIdentifier = configuration.getMetamodelIdentifier();
        // A null identifier is logged and answered with null, not an exception; callers must check
        // the result.
        if (metamodelIdentifier == null) {
            Log.errorMessage("Trying to create a bridge for a null identifier");
            Log.dumpCurrentThread();
            return null;
        }
        
        // Metadata already in the configuration wins and skips the service lookup.
        IMetamodelMetadata metamodelMetadata = configuration.getMetamodelMetadata();
        
        if(metamodelMetadata == null){
        	// find the metamodel metadata
        	metamodelMetadata = findMetamodelMetadata(metamodelIdentifier);
        }
        
        // find the right metamodel framework bridge factory
        for (IFrameworkBridgeFactory<?,?,?,?> frameworkBridgeFactory : this.frameworkBridgeFactories) {
            // The first factory, in bind order, whose supported type accepts the metadata is used;
            // the copy-on-write set keeps this loop safe while factories are bound and unbound. Null
            // metadata matches no factory, and the code falls through to the error.
            if (frameworkBridgeFactory.getSupportedMetadataType().isInstance(metamodelMetadata)) {
            	// add the metamodel metadata
            	configuration.setMetamodelMetadata(metamodelMetadata);
                // The factory set is wildcard-typed, so the caller's type parameters are not
                // checked at runtime.
                IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> result = (IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation>)frameworkBridgeFactory.create(configuration);
                
                // release service
                MetamodelMetadataServiceHelper.releaseMetamodelMetadataService(_bundleContext, metamodelIdentifier);
                return result;
            }
            
        }
        
        // could not find a factory that could provide access
        MetamodelMetadataServiceHelper.releaseMetamodelMetadataService(_bundleContext, metamodelIdentifier);
        Log.errorMessage("Unable to provide access to the metamodel {0}. Common reason: some rule-models may have references to older meta-models.", metamodelIdentifier);
        // Returns null when no factory matched, which includes the case where no metadata was
        // found.
        return null;
    }
    
    /**
     * Finds metadata among the bound references: first an exact filter match, then the "metamodel"
     * property plus the version range. Returns null if nothing matches or the filter cannot be
     * parsed.
     */
    private IMetamodelMetadata findMetamodelMetadata(IMetamodelIdentifier metamodelIdentifier){
    	IMetamodelMetadata result = null;
    	
    	try {
			// The copy-on-write list lets this iterate a stable snapshot while bind and unbind run
			// concurrently.
			List<ServiceReference<IMetamodelMetadata>> list = this.metamodelMetadataReferences;
			Filter filter = this._bundleContext.createFilter(MetamodelMetadataServiceHelper.getFilter(metamodelIdentifier, false));
			
			
			for(ServiceReference<IMetamodelMetadata> serviceReference : list){
				
				// The first match in bind order wins.
				if(filter.match(serviceReference)){
					//this service provides matching metadata
					result = this._bundleContext.getService(serviceReference);
					break;
				}
			}
			
			
			// The id-and-version fallback runs only when no reference passed the filter.
			if(result == null){
			
				//no exact filter match, fall back to comparing the metamodel id
				for(ServiceReference<IMetamodelMetadata> serviceReference : list){
					// A reference without the property yields null, which never equals the id.
					Object propertyValue = serviceReference.getProperty("metamodel");
					if (metamodelIdentifier.getId().equals(propertyValue)) {
						// now, check the version
						if (MetamodelMetadataServiceHelper.isValidServiceReferenceFromVersionRange(metamodelIdentifier, serviceReference)) {
							// retrieve metamodel metadata
							result = this._bundleContext.getService(serviceReference);
							
							//just use the first one which matches the version
							break;
						}
					}
				}
				
			}
			
			
		} catch (InvalidSyntaxException e) {
			// result stays null, so the caller reports that no factory matched.
			Log.errorMessage("Not a osgi LDAP syntax filter : {0}");
		}
    	
    	return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createWithNoContents(IMetamodelIdentifier metamodelIdentifier) {
        // Only the identifier is set, so creationJustWithRoot keeps its default of true.
        final DefaultBridgeConfiguration configuration = new DefaultBridgeConfiguration();
        configuration.setMetamodelIdentifier(metamodelIdentifier);
        return this.createWithNoContents(configuration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T_MetaBaseType, T_Object, T_Attribute, T_Relation> IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> createWithNoContents(final IBridgeConfiguration configuration) {
        // check parameter
    	IMetamodelIdentifier metamodelIdentifier = configuration.getMetamodelIdentifier();
        // Same null handling as create(configuration): logged, then null returned.
        if (metamodelIdentifier == null) {
            Log.errorMessage("Trying to create a bridge for a null identifier");
            Log.dumpCurrentThread();
            return null;
        }
        
        
        // Uses the activator's context, not this component's, so the plug-in must be started for
        // getDefault to be non-null.
        BundleContext context = ModelBridgeActivator.getDefault().getBundle().getBundleContext();

        // retrieve metamodel metadata
        IMetamodelMetadata metamodelMetadata = MetamodelMetadataServiceHelper.retrieveMetamodelMetadataService(context, metamodelIdentifier);
        
        // find the right metamodel framework bridge factory
        for (IFrameworkBridgeFactory<?,?,?,?> frameworkBridgeFactory : this.frameworkBridgeFactories) {
            if (frameworkBridgeFactory.getSupportedMetadataType().isInstance(metamodelMetadata)) {
                // add the metamodel metadata
                configuration.setMetamodelMetadata(metamodelMetadata);
                IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> result = (IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation>)frameworkBridgeFactory.createWithNoContents(configuration);
                
                // release service
                MetamodelMetadataServiceHelper.releaseMetamodelMetadataService(context, metamodelIdentifier);
                return result;
            }
        }
        
        // could not find a factory that could provide access
        MetamodelMetadataServiceHelper.releaseMetamodelMetadataService(context, metamodelIdentifier);
        Log.errorMessageWithStacktrace(false, "Unable to provide access to the metamodel {0}. Common reason: some rule-models may have references to older meta-models.", metamodelIdentifier);
        return null;
    }
    
    /**
     * Filled by bind and unbind in bind order; findMetamodelMetadata iterates over it.
     */
    private List<ServiceReference<IMetamodelMetadata>> metamodelMetadataReferences = new CopyOnWriteArrayList<ServiceReference<IMetamodelMetadata>>();

	/**
	 * Bind service.
	 * 
	 * @param ref
	 *            serviceReference
	 */
	public void bindIMetamodelMetadata(ServiceReference<IMetamodelMetadata> ref){
		metamodelMetadataReferences.add(ref);
	}

	/**
	 * Unbind service.
	 * 
	 * @param ref
	 *            serviceReference
	 */
	public void unbindIMetamodelMetadata(ServiceReference<IMetamodelMetadata> ref){
		metamodelMetadataReferences.remove(ref);
	}
}
