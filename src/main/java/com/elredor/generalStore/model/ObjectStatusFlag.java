package com.elredor.generalStore.model;

/**
 * 
 * Defines meaning of each bit in the status flags of a {@link IGMDObject}
 * 
 * 
 */
public interface ObjectStatusFlag
{
    /**
     * Equals CHECKED_OUT (0x20) | NEWESTREVISION (0x40); StatusFlaggedObject starts every object
     * with this value.
     */
    public static final int DEFAULTFLAGS = 0x60; // CHECKED_OUT | NEWESTREVISION

    public static final int LOCKED = 0x01; // ((GObject)object).isLocked()
    public static final int CHANGED = 0x02; // ((GObject)object).isChanged()
    public static final int NEW = 0x04; // ((GObject)object).isNew()

    public static final int READ_ACCESS = 0x08; // ((GObject)object).hasReadAccessCached()
    public static final int WRITE_ACCESS = 0x10; // ((GObject)object).hasWriteAccessCached()
    public static final int CHECKED_OUT = 0x20; // ((GObject)object).isCheckedout()
    public static final int NEWESTREVISION = 0x40;
    /**
     * Together with IMPORT_WIZARD_FLAG_2 this forms a two-bit state, read by the isDefault and
     * isVersionID* methods of StatusFlaggedObject.
     */
    public static final int IMPORT_WIZARD_FLAG_1 = 0x80; // -> Default, Working, flags are combined from first two items
    public static final int IMPORT_WIZARD_FLAG_2 = 0x100;
    public static final int SCHEDULED_FOR_REMOVE = 0x200;
    public static final int CHECKED_OUT_IN_DB = 0x400; // check in check_out status database.
    public static final int SHARED_OBJECT = 0x800;
    public static final int UNLOAD_IS_POSSIBLE = 0x1000;

    /**
     * Depending to the recreation of their relation, we have to re - create the objects containing this relation
     *
     * e.g. SCLState, TimesliceState, PacketFillState, StartPacketFill, LastPacketFill saves connection to
     * StateMachineProxy ( State.s ); because they are stored as String, we have to recreate object.
     */
    public static final int RECREATED_LOCALLY = 0x2000;

    public static final int IN_SCOPE = 0x4000;

    public static final int SCOPE_BOUNDARY = 0x8000;

    // e.g. FMDL_MDLBoundaryConnection
    public static final int OUT_OF_SCOPE_NAVIGABLE = 0x10000;

    public static final int SHARED_LOCKED = 0x20000; // marked object during ISP browse, as LOCKED

    // object, but locked only for the current ISP user.

    /**
     * @see vellavex.mmregistry.IMetamodelRegistry for details.
     * Appliation specific flags
     * nothing set: not specified
     * ..._FLAG_1 and ..._FLAG_2 both flags are set: this application has ownership over this artifact.
     * only ..._FLAG_1 is set: neutral ownership, i.e. any application can exist with its private version of the artifact.
     * ..._FLAG_1 and ..._FLAG_3 are set: this artifact does not belong to this application.
     *
     * So, the second flag FLAG_2 is ONLY relevant, if the FLAG_1 is set (since flag_2 states "this application owns the artifact", which makes only
     *  sense if the artifact belongs to some application...)
     */
    public static final int IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1 = 0x40000;

    public static final int IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2 = 0x80000;

    public static final int HAS_REUSE = 0x100000;
    public static final int INVISIBLE_REUSE = 0x200000;

    /**
     * Third ownership bit. It is not adjacent to FLAG_1 and FLAG_2, so the three bits can't be
     * handled as one contiguous field; MDFOwnershipEnum reads and writes all three.
     */
    public static final int IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3 = 0x400000;

    public static final int DISABLED_CHECK_ACCESS = 0x800000;
    
    public static final int ILLEGAL_MODEL_CHANGES = 0x1000000;    
    public static final int IS_RIGHTS_MANAGEMENT_INITIALIZED = 0x2000000;
    public static final int HIDDEN_CHILDREN_CHANGED = 0x4000000;
    
    /**
     * Bit 27. StatusFlaggedObject.setObjectStatusFlags skips this bit by its position, so moving
     * the flag to another bit requires changing that loop.
     */
    public static final int IS_SHADOW = 0x8000000;

    // reserved for future flags
    public static final int FREE_BIT_28 = 0x10000000;
    public static final int FREE_BIT_29 = 0x20000000;
    public static final int FREE_BIT_30 = 0x40000000;
    /**
     * The sign bit, so any flag word with REMOVED set is a negative int; test it with bit masks,
     * not with < or >.
     */
    public static final int REMOVED = 0x80000000;
}
