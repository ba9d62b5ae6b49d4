package almeRel;

import com.elredor.generalStore.model.IPersistable;
import com.elredor.generalStore.model.MDFOwnershipEnum;
import com.elredor.generalStore.model.ObjectStatusFlag;

/**
 * This class holds the status flags (see {@link ObjectStatusFlag}).
 *
 */
public abstract class StatusFlaggedObject extends TimeSliceLockableObject implements IPersistable {

	/**
	 * Public, so code may write it directly, which bypasses handleFlagSet, logging and
	 * notification. It starts as CHECKED_OUT | NEWESTREVISION (0x60).
	 */
	public int _objectStatusFlags = ObjectStatusFlag.DEFAULTFLAGS;

	/**
	 * Retrieves the primary key. Subclasses that store a primary key override this.
	 *
	 * @return the optional primary key or -1
	 */
	public int getPrimaryKey() {
		// Base objects have no primary key, and setPrimaryKey below ignores its argument. So
		// cloneGMDAttributes copies a key only between subclasses that override both methods.
		return -1;
	}

	public void setPrimaryKey(final int value) {
		return;
	}

	/*************************************************************************
	 * Updates and readouts for the status flags...
	 *************************************************************************/

	/* "this" is locked with WRITE_LOCK */
	public boolean isLocked() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.LOCKED);
	}

	/* "this" shared locked */
	public boolean isSharedLocked() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.SHARED_LOCKED);
	}

	public void setLockStatus(final boolean isLocked) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.LOCKED, isLocked);
	}

	public void setSharedLockStatus(final boolean isLocked) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.SHARED_LOCKED,
				isLocked);
	}

	/**
	 * Sets the shared object flag.
	 *
	 * @param value
	 */
	public void setSharedObject(final boolean value) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.SHARED_OBJECT, value);
	}

	@Override
	public void setCheckoutStatus(final boolean isCheckedOut) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.CHECKED_OUT,
				isCheckedOut);
	}

	@Override
	public void setDBCheckoutStatus(final boolean isCheckedOut) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.CHECKED_OUT_IN_DB,
				isCheckedOut);
	}

	@Override
	public void setNewestRevisionStatus(final boolean status) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.NEWESTREVISION, status);
	}

	public void setRecreatedLocallyStatus(final boolean status) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.RECREATED_LOCALLY,
				status);
	}

	public void setDisabledCheckAccessStatus(final boolean status) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.DISABLED_CHECK_ACCESS,
				status);
	}

	@Override
	public void setIllegalModelChangesStatus(final boolean illegalModelChanges) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.ILLEGAL_MODEL_CHANGES,
				illegalModelChanges);
	}

	public void setHiddenChildrenChanged(final boolean status) {
		handleFlagSetAndNotifyListener(ObjectStatusFlag.HIDDEN_CHILDREN_CHANGED, status);
	}

	public boolean hasHiddenChildrenChanged() {
		return StatusFlags.hasFlag(this.getObjectStatusFlags(), ObjectStatusFlag.HIDDEN_CHILDREN_CHANGED);
	}

	public boolean isChanged() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.CHANGED);
	}

	public boolean isUnloadIfPossible() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.UNLOAD_IS_POSSIBLE);
	}

	public boolean isCheckedout() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.CHECKED_OUT);
	}

	public boolean isSharedObject() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.SHARED_OBJECT);
	}

	public boolean isCheckedoutInDatabase() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.CHECKED_OUT_IN_DB);
	}

	public boolean isNewestRevision() {
		return StatusFlags.hasFlag(getObjectStatusFlags(),
				ObjectStatusFlag.NEWESTREVISION);
	}

	public boolean isRecreatedLocally() {
		return StatusFlags.hasFlag(getObjectStatusFlags(), ObjectStatusFlag.RECREATED_LOCALLY);
	}

	public boolean isDisabledCheckAccess() {
		return StatusFlags.hasFlag(getObjectStatusFlags(), ObjectStatusFlag.DISABLED_CHECK_ACCESS);
	}

	@Override
	public boolean isIllegalModelChanges() {
		return StatusFlags.hasFlag(getObjectStatusFlags(), ObjectStatusFlag.ILLEGAL_MODEL_CHANGES);
	}
    /**
     *  If a object have never been versioned, therefore both bits are false
     */
    public boolean isDefault(){
        // The two IMPORT_WIZARD bits form a two-bit state. Both clear is isDefault, only FLAG_1 is
        // isVersionIDWorking, and only FLAG_2 is isVersionIDDefault. With both set, none of the
        // three returns true.
        return ( ( !StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_1)
                && !StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_2)
                ) ? true : false );
    }
    public boolean isVersionIDWorking(){
        return ( ( StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_1)
                && !StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_2)
                ) ? true : false );
    }
    public boolean isVersionIDDefault(){
        return ( ( !StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_1)
                && StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_2)
                ) ? true : false );
    }

    /** Sets the VersionID to 0x00 which is <i>Default</i> ! */
    public void setVersionIDToDefault(){
        // Writes through internalSetObjectStatusFlags, so these changes are neither logged nor
        // notified. The second call rereads the flags, so it keeps the first change.
        internalSetObjectStatusFlags( StatusFlags.clearFlags( this.getObjectStatusFlags() , ObjectStatusFlag.IMPORT_WIZARD_FLAG_1 ));
        internalSetObjectStatusFlags( StatusFlags.clearFlags( this.getObjectStatusFlags() , ObjectStatusFlag.IMPORT_WIZARD_FLAG_2 ));
    }

    /** Sets the VersionID to 0x01 which is <i>Working</i> ! */
    public void setVersionIDToWorking() {
        // Sets FLAG_1 only and leaves FLAG_2 as it is; if FLAG_2 was already set, both bits end up
        // set.
        internalSetObjectStatusFlags( StatusFlags.setFlags(this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_1));
    }

    /** Sets the second VersionID bit (0x02) which is <i>Removed</i> ! */
    public void setVersionIDToRemoved(){
        // Sets FLAG_2 only, through the same unlogged and unnotified path as above.
        internalSetObjectStatusFlags( StatusFlags.setFlags(this.getObjectStatusFlags(), ObjectStatusFlag.IMPORT_WIZARD_FLAG_2));
    }


    public void setUnLoadIfPossible( final boolean isLocked ){
        handleFlagSetAndNotifyListener( ObjectStatusFlag.UNLOAD_IS_POSSIBLE, isLocked);
    }

    public void setChanged( final boolean isChanged ){
        handleFlagSetAndNotifyListener( ObjectStatusFlag.CHANGED, isChanged);
    }


    /**
     * @see ObjectStatusFlag REMOVED flag.
     */
    public boolean isRemoved(){
    	// Reads the field directly instead of calling getObjectStatusFlags, so an override of that
    	// getter does not affect this result.
    	return StatusFlags.hasFlag(_objectStatusFlags, ObjectStatusFlag.REMOVED);
    }
    /**
     * @param isRemoved new value of the REMOVED flag
     */
    public void setRemoved( final boolean isRemoved ){
    	handleFlagSetAndNotifyListener( ObjectStatusFlag.REMOVED, isRemoved );
    }


    /**
     * Method copies required flags from a given source object to the current object.
     *
     * @param objectToBeCloned gmd object from which values should be copied.
     */
    public void cloneGMDAttributes(final StatusFlaggedObject objectToBeCloned) {
        // Copies only the lock, shared-lock, primary-key, checkout, DB-checkout and
        // newest-revision state; all other flags of this object stay. Each setter notifies
        // listeners.
        this.setLockStatus(objectToBeCloned.isLocked());
        this.setSharedLockStatus(objectToBeCloned.isSharedLocked());
	this.setPrimaryKey(objectToBeCloned.getPrimaryKey());
        this.setCheckoutStatus(objectToBeCloned.isCheckedout());
        this.setDBCheckoutStatus(objectToBeCloned.isCheckedoutInDatabase());
        this.setNewestRevisionStatus(objectToBeCloned.isNewestRevision());
    }

    /**
     * Replaces all flags one bit at a time through handleFlagSetAndNotifyListener. So every bit
     * outside the notification blacklist reaches notifyFlagSet, including bits whose value does
     * not change; for those, oldValue equals value. E.g. the last pass, 1 << 31, is REMOVED.
     */
    public void setObjectStatusFlags(final int flags) {
        // Sets every bit one by one, except bit 27 (IS_SHADOW), which is left unchanged.
        for (int i = 0; i < 32; i++) {
            int mask = 1 << i;
            boolean isMaskedBitSet = (flags & mask) != 0;
            // Bit 27 is IS_SHADOW (0x8000000); it changes only through setShadowArtifact or
            // internalSetObjectStatusFlags.
            if (i == 27) {
                // do nothing, i.e. don't set IS_SHADOW
            } else {
            this.handleFlagSetAndNotifyListener(mask, isMaskedBitSet);
            }
        }
    }

    public boolean hasReadAccessCached() {
        return StatusFlags.hasFlag(getObjectStatusFlags(), ObjectStatusFlag.READ_ACCESS);
    }

    public void setReadAccessCache(final boolean value) {
        handleFlagSetAndNotifyListener(ObjectStatusFlag.READ_ACCESS, value);
    }

    public boolean hasWriteAccessCached() {
        return StatusFlags.hasFlag(getObjectStatusFlags(), ObjectStatusFlag.WRITE_ACCESS);
    }

    public void setWriteAccessCached(final boolean value) {
        handleFlagSetAndNotifyListener(ObjectStatusFlag.WRITE_ACCESS, value);
    }

    @Override
    public void setScheduledForRemove( final boolean scheduledForRemove ) {
        handleFlagSetAndNotifyListener( ObjectStatusFlag.SCHEDULED_FOR_REMOVE, scheduledForRemove);
    }

    @Override
    public boolean isScheduledForRemove() {
        return StatusFlags.hasFlag(  this.getObjectStatusFlags(), ObjectStatusFlag.SCHEDULED_FOR_REMOVE );
    }

    /**
     * Sets all status flags, see {@link #setObjectStatusFlags(int)}.
     */
    public void setFlags(final int value) {
        setObjectStatusFlags(value);
    }

    public int getObjectStatusFlags() {
        return _objectStatusFlags;
    }

    public void setFlag(final int bit, final boolean value) {
        // Unlike the named setters, this logs the change but never notifies listeners.
        handleFlagSet(bit, value);
    }

    /**
     * Empty hooks for subclasses to override. logFlagSet runs only after an actual change;
     * notifyFlagSet also runs for unchanged values.
     */
    public void logFlagSet(final int bit, final boolean oldvalue, final boolean value) {
    }

    public void notifyFlagSet(final int bit, final boolean oldValue, final boolean value) {
        // nothing
    }

    public boolean isInScope() {
        return StatusFlags.hasFlag(this.getObjectStatusFlags(), ObjectStatusFlag.IN_SCOPE);
    }

    public boolean isInScopeBoundary() {
        return StatusFlags.hasFlag(this.getObjectStatusFlags(), ObjectStatusFlag.SCOPE_BOUNDARY);
    }

    public void setInScope(final boolean value) {
        handleFlagSetAndNotifyListener(ObjectStatusFlag.IN_SCOPE, value);
    }

    public void setInScopeBoundary(final boolean value) {
        handleFlagSetAndNotifyListener(ObjectStatusFlag.SCOPE_BOUNDARY, value);
    }

    public boolean isOutOfScopeNavigable() {
        return StatusFlags.hasFlag(this.getObjectStatusFlags(), ObjectStatusFlag.OUT_OF_SCOPE_NAVIGABLE);
    }

    public void setOutOfScopeNavigable(final boolean value) {
        handleFlagSetAndNotifyListener(ObjectStatusFlag.OUT_OF_SCOPE_NAVIGABLE, value);
    }

    /** Returns the ownership derived from the IS-APPLICATION-SYNCED-ARTEFACT flags of "this" gmdObject. */
    public MDFOwnershipEnum getOwnership() {

        return MDFOwnershipEnum.getOwnershipByFlags(this.getObjectStatusFlags());

    }

    /** Sets the IS-APPLICATION-SYNCED-ARTEFACT flags in "this" gmdObject as required. */
    public void setOwnership(final MDFOwnershipEnum fo) {

        // Three separate writes through handleFlagSet: each is logged but not notified. A null
        // argument throws NullPointerException before any bit changes.
        this.handleFlagSet(ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1, fo.isFlag1());
        this.handleFlagSet(ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2, fo.isFlag2());
        this.handleFlagSet(ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3, fo.isFlag3());

    }

    public void setHasReuse(final boolean hasReuse) {
        // Like setOwnership, this uses handleFlagSet, so listeners are not notified.
        this.handleFlagSet(ObjectStatusFlag.HAS_REUSE, hasReuse);
    }

    public boolean hasReuse() {
        return StatusFlags.hasFlag(this.getObjectStatusFlags(), ObjectStatusFlag.HAS_REUSE);
    }

    public void setInvisibleReuse(final boolean invisibleReuse) {
        this.handleFlagSet(ObjectStatusFlag.INVISIBLE_REUSE, invisibleReuse);
    }

    public boolean hasInvisibleReuse() {
        return StatusFlags.hasFlag(this.getObjectStatusFlags(), ObjectStatusFlag.INVISIBLE_REUSE);
    }
    
	public void setShadowArtifact(boolean shadow) {
		// Writes the field directly, with no logging and no notification; setObjectStatusFlags
		// never resets this bit.
		if (shadow) {
			_objectStatusFlags = StatusFlags.setFlags(_objectStatusFlags, ObjectStatusFlag.IS_SHADOW);
		} else {
			_objectStatusFlags = StatusFlags.clearFlags(_objectStatusFlags, ObjectStatusFlag.IS_SHADOW);
		}
	}

	public boolean isShadowArtifact() {
		return StatusFlags.hasFlag(this._objectStatusFlags, ObjectStatusFlag.IS_SHADOW);
	}

    /**
     * This method allows "this" object to handle the old and the next value of the "swapping" flag itself, i.e. no other class must query or change the
     * objectStatusFlag of "this" object.
     *
     * @return the old value of the flag
     */
    public boolean handleFlagSet(final int bit, final boolean set) {
        // Returns the previous value. Nothing is written or logged when the bit already has the
        // requested value.
        int newObjectStatusFlag;
        int oldflags = this.getObjectStatusFlags();

        // get the old value of the "swapping" flag.
        boolean oldValue = StatusFlags.hasFlag(oldflags, bit);

        // nothing must be done as the old value and the requested value are identical.
        if (oldValue == set) {
            return oldValue;
        }

        // if (oldValue != set), is takes place and must be stored "here".
        if (set) {
            newObjectStatusFlag = StatusFlags.setFlags(oldflags, bit);
        } else {
            newObjectStatusFlag = StatusFlags.clearFlags(oldflags, bit);
        }
        this.internalSetObjectStatusFlags(newObjectStatusFlag);

        logFlagSet(bit, oldValue, set);

        return oldValue;
    }

    /**
     * READ_ACCESS | WRITE_ACCESS | IS_RIGHTS_MANAGEMENT_INITIALIZED: cached states whose changes
     * don't require notifying listeners.
     */
    private static final int BLACKLIST_NOTIFY_FLAGS = StatusFlags.setFlags(0, ObjectStatusFlag.READ_ACCESS
        | ObjectStatusFlag.WRITE_ACCESS | ObjectStatusFlag.IS_RIGHTS_MANAGEMENT_INITIALIZED);

    /**
     * Sets the flag and notifies listeners unless only blacklisted flags are affected.
     */
    public void handleFlagSetAndNotifyListener(final int bit, final boolean set) {
        boolean oldValue = handleFlagSet(bit, set);
        // Not all GObject-Flags are specified "crucial". Changes of the read- or write-access-caches or the
        // rights management initialization don't require informing the "observing framework".
        // Listeners are notified only if the bit contains a flag outside the blacklist.
        if ((bit & ~BLACKLIST_NOTIFY_FLAGS) != 0) {
            notifyFlagSet(bit, oldValue, set);
        }
    }

    /**
     * Sets the status flags directly, without logging or notification.
     */
    public void internalSetObjectStatusFlags(final int newObjectStatusFlags) {
        // Bypasses logFlagSet and notifyFlagSet; callers that need listeners informed must use the
        // handleFlag* methods.
        this._objectStatusFlags = newObjectStatusFlags;
    }
    
    @Override
    public boolean needsTimeSliceLock() {
        // Because this returns false, read-lock calls do nothing for this class; the commit lock
        // still uses the counter.
        return false;
    }

}
