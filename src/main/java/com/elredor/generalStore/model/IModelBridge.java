package com.elredor.generalStore.model;

import vellavex.mm.impl.m2m.rm3.core.IM2MModelElement;
import vellavex.mm.impl.m2m.rm3.core.IOutermostPackage;
import vellavex.mmregistry.IMetamodelIdentifier;
import vellavex.modelbridge.io.IMModelReader;
import vellavex.modelbridge.io.IModelWriter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 *
 * This Interface is implemented by every metamodel. It converts the MetaModelElements of a loaded application model
 * into another representation (e.g. configuration tree). The metamodel itself define the structure (hierarchical, network, etc).
 * This interface is used by the Authority model to describe the contents of the metamodel from different types of view :<br>
 * <ul>
 * <li>A usm that shows the metamodel in the Object Manager.</li>
 * <li>A UML which describes the metamodel itself as a UML-instance.</li>
 * </ul>
 *
 * Every metamodel must provide a model bridge.
 *
 * Each model bridge filters from a single model (which means one EMF - Source file) the relevant objects (e.g.
 * non-generic objects) and the relevant connections between the objects. What is relevant is defined by the model bridge.
 * All operations on the model bridge relate to only one single model !
 *
 * The requirement to filter the relevant objects for an MDF -model from a single EMF-model leads to the introduction
 * of the "Kind-Attribute"
 *
 */
public interface IModelBridge<T_MetaBaseType, T_Object, T_Attribute, T_Relation> {

    /**
     * Transforms a metamodel object into its view object.
     *
     * @param mmdBase metamodel object to transform
     */
    public T_Object transform2GObject(T_MetaBaseType mmdBase) throws GModelBridgeException;

    /**
     * Retrieves the Metamodelelement that corresponds to a View-MDF-Element.
     *
     * @return the metamodel element corresponding to the given view element
     */
    public T_MetaBaseType transform2Object(T_Object mmdView) throws GModelBridgeException;


    // move to config
    public T_Object transform2GObject(T_MetaBaseType mmd, IProgressMonitor monitor) throws GModelBridgeException;

    // move to config
    public T_MetaBaseType transform2Object(T_Object view2Object, IProgressMonitor monitor)
    throws GModelBridgeException;

    /**
     * Returns the meta-metamodel - instance for this model bridge.
     *
     * @return
     */
    public String getMetaModelDefinition();

    /**
     * Returns a raw List, so the compiler does not check the element type; callers cast each
     * element themselves and a wrong cast fails only at run time.
     */
    public List getAllUMLClasses();

    /**
     * Prefix of metamodel which is introduced in mapping, must be unique.
     *
     * @return
     */
    public String getMetamodelPrefix();

    /**
     * Resolves a class from its local name alone; the overload below also takes a namespace. Both
     * return a raw Class, so the resolved type gets no compile-time check.
     */
    public Class getClassFromLocalName(String local_name);

    /**
     * Optimized version of the method above: with given namespace, desired MDFAbstractsMM is directly instantiated.
     *
     * @param local_name
     * @param namespace
     * @return
     */
    public Class getClassFromLocalName(String local_name, String namespace);

    /**
     * Find searching for a defined id (defined in the object by apis like setuuid or setXMIID) in the given object
     * model.
     * Example: during a diff operation, some objects are identical, some objects exist in the origin model, some in the
     * target model,
     * some in both, but with different contents.
     *
     * @param xmiID
     * @return
     *
     */
    public IM2MModelElement getModelElementByXMIID(String xmiID);

    /**
     * Same as getModelElementByXMIID
     *
     * @param uuid
     * @return
     *
     */
    public IM2MModelElement getModelElementByUUID(String uuid);

    /**
     * Returns fully qualified name of object.
     *
     * @param m2mModelElement
     * @return
     */
    public String getUMLFullyQualifiedName(IM2MModelElement m2mModelElement);

    /**
     * Returns the instance of the outermost model package.
     *
     * <strong> This method provides a java-bean way to access the MetaModel of the bridge and is required
     * for getting access to the metamodel's classes without coding it's class- package anywhere
     * in the generalStore. </strong>
     *
     * @return the instance of the outermost model package.
     */
    public IOutermostPackage getModelFactory();

    /**
     * Returns true if a sub elment is a composite sub - element according to the metamodel
     *
     * @param rel_name
     * @return
     */
    public boolean isComposite(final String rel_name);

    /**
     * Counterpart of isComposite, queried with the same relation name. Both take only a name, so
     * two relations sharing a name cannot be told apart through these calls.
     */
    public boolean isOppositeComposite(final String rel_name);

    /**
     * Returns a fully filtered tree corresponding to the outermost object of a metamodel
     *
     * @param mm_object Object with full tree
     * @param no_defaults true, to simply filter old tree, if false for every default feature a object will be
     * created.
     * @return
     */

    public T_Object transform2GObject(final T_MetaBaseType mm_object, final boolean no_defaults)
    throws GModelBridgeException;

    /**
     * Creates the generalStore Kind-MDF - attributes of an existing mdf - object, based on the meta - model_mm.xmi - description
     * of the mmd - object.
     *
     * All MetaAttributes which are defined as "kind" in the UML of the metamodel are stored.
     *
     * The attributes (or containments) label-name is not copied from the metamodel.
     *
     * <hr>Attributes:<ul>
     * <li>check_existing: if the <code> true </code> is passed, duplicate attributes / elements are not allowed.
     * <li>set_default = true is possible in attributes, but not in containments <code>IStatus.Error</code> will be
     * reported
     * </ul>
     * @return IStatus if registerPropertiesToMDFobject was successful. The status message report special messages and
     * warnings occurred executing method.
     */
    public IStatus createMDFAttributes(T_Object mdfObject, T_MetaBaseType mmd_source_object, final String label_name,
            final boolean check_duplicates, final boolean initialize_with_default_value,
            final boolean set_kind_attributes);

    /**
     * Creates a model with only the root element and default values set.
     *
     * See getGenericExtend() for retrieving the generic extend to the metamodel.
     *
     * @return an empty model with only one root element and default values set.
     * @see #getGenericExtend()
     */
    public T_Object createDefaultModelJustWithRoot() throws GModelBridgeException;

    /**
     * Retrieve the meta model info.
     *
     * There is no way to guarantee, that the internal representation is equivalent to the MetaModel Information. For
     * getting information about the MetaModel, a separate interface will be used.
     *
     */
    public IMetaModelInfo getMetamodelInfo();

    /*
     * Limits the number of status entries for errors.
     * */
    public void setLimitErrors(boolean setLimit);

    // Set a new Name on an element if there is an Attribute Name available.
    public String getNameOfElement(Object rootElement);

    /**
     * Takes a plain Object rather than T_Object or T_MetaBaseType, so the generic parameters give
     * no compile-time check that the element is of a type this bridge handles.
     */
    public void setNameOfElement(Object rootElement, String name);

    // TODO Korrektes Handling, wenn man Attributes verzweigt!
    public boolean isVolatileAttribute(String sourceAttributeName);

    /**
     * Queried with the same source attribute name as isVolatileAttribute; the two are separate
     * queries.
     */
    public boolean isDistributedVolatileAttribute(String sourceAttributeName);

    /**
     * Raw List like getAllUMLClasses; the element type is left to the implementation and unchecked
     * at compile time.
     */
    public List getAllEnumerations();

    /**
     * Takes and returns plain strings; the interface fixes no format for either form of the name.
     */
    public String expandName(String compressedName);

    /**
     * Creates a metamodel-side object, typed T_MetaBaseType, from a name; failures are reported
     * through the checked GModelBridgeException.
     */
    public T_MetaBaseType createMDFObjectByName(String name) throws GModelBridgeException;

    /**
     * Returns the concrete raw ArrayList rather than List, so implementations must return that
     * class or a subclass of it. The source element is a plain Object.
     */
    public ArrayList getAllPossibleTargetClasses(Object MDFSourceElement, String containmentName)
    throws GModelBridgeException;

    /**
     * Selects by a type given as a String and returns a raw List; callers cast the elements.
     */
    public List getAllOfType(String type);

    /**
     * Gets the extend which was generated from the metamodel description.
     *
     * @return the extended classes of the model factory as MetaModelPackage
     */
    public IOutermostPackage getGenericExtend();

    /**
     * Returns the metamodel Identifier for this modelbridge (if exists)
     *
     * @return metamodel identifier
     */
    public IMetamodelIdentifier getMetamodelIdentifier();

    /**
     * Creates a MDF Kind Object by the Kind name
     *
     * @param MDFKindNameRef
     * @param target
     * @return
     */
    public Object createKindMDFObject(String MDFKindNameRef, String target);

    /**
     * Returns a model reader for the correct type of model.
     *
     * @return
     */
    public IMModelReader getModelReader();

    /**
     * Returns model writer for the appropriate model.
     *
     * @return
     */
    public IModelWriter getModelWriter();

    /**
     * This method may be used to store the information which classes in the data model may be used as the root class.
     *
     * This information is not available in the metamodel, thus it must be supplied somehow. In consequence, every
     * implementing data model must have a possibility to supply this information.
     *
     * @param type
     * @return
     */
    public boolean isRootElementType(Class<?> type);

    /**
     * Sets whether a default marker is set if an attribute has a value.
     * @param defaultMarkerIfAttributeHasValue
     */
    public void setDefaultMarkerIfAttributeHasValue(final boolean defaultMarkerIfAttributeHasValue);
}
