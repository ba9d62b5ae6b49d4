package com.elredor.generalStore.model;

import vellavex.mm.impl.m2m.rm3.core.IOutermostPackage;
import vellavex.mmregistry.IMetamodelIdentifier;

/**
 * Interface describing the basic structure for generalStore contexts. Not an OSGi service as more than one Context
 * may be active at a time (nested contexts).
 *
 */
public interface IContext {

    /**
     * OSGi service property used to flag primary context (e.g. the context the UI should use as a default and which is used by clients that do not specify a special context)
     */
    String PRIMARYCONTEXT = "primaryContext" ;

    /**
     * Filter expression matching contexts with the {@link #PRIMARYCONTEXT} flag
     */
    String PRIMARYCONTEXT_TRUE = "(primaryContext=true)";
    /**
     * Filter expression matching contexts without the {@link #PRIMARYCONTEXT} flag
     */
    String PRIMARYCONTEXT_FALSE = "(primaryContext=false)";

    /**
     * {@link IContext#getContextId()} of general authority model - every GObject must have this context. It is the
     * secondary context used when specifying two requested contexts.
     */
    String CONTEXT_ID_AUTHORITY_MODEL = "(contextID=authorityModel)";

    /**
     * {@link IContext#getContextId()} of EEA metamodel - all metamodels frist level extensions must have this context in
     * order to be able to support GObjects.
     * <p>
     * TODO: discuss if we should have two contexts (e.g. also PVDL)
     */
    String CONTEXT_ID_EEA = "(contextID=eea)";

    /**
     * Authority model with context for database operations (like setUserName, createDefaultModel). Should only be used by IDataStorageService implementor
     */
    String CONTEXT_ID_AUTHORITY_MODEL_DATABASE = "(contextID=authorityModelDatabase)";

    /**
     * Constant can be used to add context for cp_property
     */
    String CONTEXT_ID_CONFIGURATION_PROPERTY = "(contextID=cp_property)";

    /**
     * OSGi service property describing the value of {@link #getContextId()}
     */
    String CONTEXTID = "contextID";

    /**
     * OSGi service Property which gives the model type (e.g. FMaster, FModelDiff)
     */
    String TYPE = "type";

    /**
     * Context to use for admin on the server side - Admin on the server side might need to stop the server
     * (<code>admin.stopServer()</code>) and must be able to create properties like <code>setUserName</code>
     * on server side
     */
    String CONTEXT_ID_ADMIN = "admin" ;

    /**
     * Filter expression matching context IDs that support an onlinecheck
     */

    String ONLINECHECK_ENABLED_TRUE = "(onlinecheckEnabled=true)";


    /**
     * Bare OSGi service property key that ONLINECHECK_ENABLED_TRUE spells out literally in its
     * filter text, so changing one without the other makes that filter miss. PRIMARYCONTEXT and
     * CONTEXTID are tied to their filters the same way. CONTEXTID, PRIMARYCONTEXT and TYPE are
     * also keys, while the CONTEXT_ID_* constants are complete parenthesised filter expressions.
     * The exception is CONTEXT_ID_ADMIN, a bare value that must be wrapped before use as a filter,
     * e.g. through FilterBuilder.contextIdFilter.
     */
    String ONLINECHECK_ENABLED = "onlinecheckEnabled";

    /**
     * Returns a unique Identifier for this context.
     * @return the unique identifier.
     */
    public String getContextId();

    /**
     * Returns the Identifier of the Authority Model_mm.xmi, which belongs to this context.
     * @return the unique identifier.
     */
    public String getAuthorityContextId();


    /**
     * @return metamodel identifier for inner model. Throws {@link UnsupportedOperationException} if this context is
     * an instance context
     */
    public IMetamodelIdentifier getMetamodelIdentier();

    /**
     *
     * @param modelIdentifier metamodel identifier for which this context is created
     * @throws UnsupportedOperationException if this is not a temporary context
     */
    public void setModelIdentifier(IMetamodelIdentifier modelIdentifier);

    /**
     *
     * @return the outermost package of this contest for which this is context is valid
     */
    public <T> IOutermostPackage<T> getOutermostPackage();

    /**
     *
     * @return true if this is a temporary context
     */
    public boolean isTempContext();

}
