package almeRel;

import com.elredor.generalStore.model.MDFOwnershipEnum;
import com.elredor.generalStore.model.ObjectStatusFlag;

/**
 * Static helpers that treat an object's status as an int bit mask of ObjectStatusFlag constants;
 * every method returns a new int and keeps no state.
 */
public class StatusFlags {
	/**
	 * Returns true only when every bit of flag is set in st: st 0b0110 with flag 0b0010 gives
	 * true, with flag 0b0011 gives false because 0b0010 differs from 0b0011; a flag of 0 always
	 * gives true.
	 */
	public static final boolean hasFlag( int st, int flag )
	{
		if( ( st & flag ) == flag ) {
			return true;
		}
		return false;
	}
	public static final int clearFlags( int st, int flag )
	{
		// Clears only the bits of flag and keeps all others, e.g. st 0b1110 with flag 0b0110 gives
		// 0b1000.
		return ( st & ( ~flag ) );
	}
	public static final int setFlags( int st, int flag )
	{
		// Setting bits that are already set leaves st unchanged, so repeated calls are harmless.
		return ( st | flag );
	}
	public static final int withFlag( int st, int flag, boolean set )
	{
		// Lets callers map a boolean onto a bit without writing the set-or-clear branch
		// themselves.
		return ( set ) ? setFlags( st, flag ) : clearFlags( st, flag );
	}

	/**
	 * Each of the six booleans decides one bit. Bits of the start value that none of these steps
	 * touch pass through unchanged, and the ownership hook runs last, so it sees the finished base
	 * bits.
	 */
	public static final int buildStatusFlags(
			boolean canRead, boolean canWrite, boolean isLocked,
			boolean isLockedByOther, boolean newestReference,
			boolean sharedObject, MDFOwnershipEnum mdfoe )
	{
		// DEFAULTFLAGS is CHECKED_OUT | NEWESTREVISION. Both bits are set or cleared below, so the
		// result never depends on this start value.
		int s = ObjectStatusFlag.DEFAULTFLAGS;

		// Read and write permission are recorded in CHECKED_OUT and CHECKED_OUT_IN_DB, not in
		// READ_ACCESS or WRITE_ACCESS.
		s = ( canRead )	? setFlags( s, ObjectStatusFlag.CHECKED_OUT )
																						: clearFlags( s, ObjectStatusFlag.CHECKED_OUT );
		s = ( canWrite ) ? setFlags( s, ObjectStatusFlag.CHECKED_OUT_IN_DB )
																						: clearFlags( s, ObjectStatusFlag.CHECKED_OUT_IN_DB );
		s = ( isLocked ) ? setFlags( s, ObjectStatusFlag.LOCKED )
																						: clearFlags( s, ObjectStatusFlag.LOCKED );
		// Being locked by another party is recorded in SHARED_LOCKED, separate from LOCKED.
		s = ( isLockedByOther ) ? setFlags( s, ObjectStatusFlag.SHARED_LOCKED )
																							: clearFlags( s, ObjectStatusFlag.SHARED_LOCKED );
		s = ( newestReference )	? setFlags( s, ObjectStatusFlag.NEWESTREVISION )
																							: clearFlags( s, ObjectStatusFlag.NEWESTREVISION );
		s = ( sharedObject ) ? setFlags( s, ObjectStatusFlag.SHARED_OBJECT )
																							: clearFlags( s, ObjectStatusFlag.SHARED_OBJECT );
		// let the ownership add its own status flags
		if( mdfoe != null )
			s = mdfoe.setObjectStatusFlags( s );

		// With a null ownership argument the result holds only the start value and the six bits
		// set above.
		return s;
	}

	public static final int buildBaseStatusFlags(
			boolean canRead, boolean canWrite, boolean isLocked,
			boolean isLockedByOther, boolean newestReference,
			boolean sharedObject )
	{
		// Passing null skips the ownership hook, so no ownership-specific bits are added.
		return buildStatusFlags( canRead, canWrite, isLocked, isLockedByOther,
																	newestReference, sharedObject, null );
	}

	public static final int buildStatusFlagsWithLocalRecreate(
			boolean canRead, boolean canWrite, boolean isLocked,
			boolean isLockedByOther, boolean newestReference,
			boolean sharedObject, boolean recreatedLocally )
	{
		// Builds the base mask first, so RECREATED_LOCALLY is set or cleared on top of it.
		int s = buildStatusFlags( canRead, canWrite, isLocked,
				isLockedByOther, newestReference, sharedObject, null);
		// RECREATED_LOCALLY is applied after the base flags, and no ownership flags are added here.
		return ( recreatedLocally ) ?
										setFlags( s, ObjectStatusFlag.RECREATED_LOCALLY )
										:  clearFlags( s, ObjectStatusFlag.RECREATED_LOCALLY );
	}

	/**
	 * Renders a mask for logs as flag names, each followed by a comma, so the text keeps a
	 * trailing comma. A state that matches none of the listed flags yields an empty string.
	 */
	public static String getStateString( int state )
	{
		StringBuffer sb = new StringBuffer();
			// Names come out in the order of these checks rather than in bit order. Because
			// hasFlag needs all bits of a constant, a constant with several bits is named only
			// when all of them are set.
			if ( hasFlag( state, ObjectStatusFlag.LOCKED ) ) sb.append("LOCKED,");
			if ( hasFlag( state, ObjectStatusFlag.CHANGED ) ) sb.append("CHANGED,");
			if ( hasFlag( state, ObjectStatusFlag.NEW ) ) sb.append("NEW,");
			if ( hasFlag( state, ObjectStatusFlag.READ_ACCESS ) ) sb.append("READ_ACCESS,");
			if ( hasFlag( state, ObjectStatusFlag.WRITE_ACCESS ) ) sb.append("WRITE_ACCESS,");
			if ( hasFlag( state, ObjectStatusFlag.CHECKED_OUT ) ) sb.append("CHECKED_OUT,");
			if ( hasFlag( state, ObjectStatusFlag.NEWESTREVISION ) ) sb.append("NEWESTREVISION,");
			if ( hasFlag( state, ObjectStatusFlag.IMPORT_WIZARD_FLAG_1 ) ) sb.append("IMPORT_WIZARD_FLAG_1,");
			if ( hasFlag( state, ObjectStatusFlag.IMPORT_WIZARD_FLAG_2 ) ) sb.append("IMPORT_WIZARD_FLAG_2,");
			if ( hasFlag( state, ObjectStatusFlag.SCHEDULED_FOR_REMOVE ) ) sb.append("SCHEDULED_FOR_REMOVE,");
			if ( hasFlag( state, ObjectStatusFlag.CHECKED_OUT_IN_DB ) ) sb.append("CHECKED_OUT_IN_DB,");
			if ( hasFlag( state, ObjectStatusFlag.SHARED_OBJECT ) ) sb.append("SHARED_OBJECT,");
			if ( hasFlag( state, ObjectStatusFlag.UNLOAD_IS_POSSIBLE ) ) sb.append("UNLOAD_IS_POSSIBLE,");
			if ( hasFlag( state, ObjectStatusFlag.RECREATED_LOCALLY ) ) sb.append("RECREATED_LOCALLY,");
			if ( hasFlag( state, ObjectStatusFlag.IN_SCOPE) ) sb.append("IN_SCOPE,");
			if ( hasFlag( state, ObjectStatusFlag.SCOPE_BOUNDARY) ) sb.append("SCOPE_BOUNDARY,");
			if ( hasFlag( state, ObjectStatusFlag.OUT_OF_SCOPE_NAVIGABLE ) ) sb.append("OUT_OF_SCOPE_NAVIGABLE,");
			if ( hasFlag( state, ObjectStatusFlag.SHARED_LOCKED) ) sb.append("SHARED_LOCKED,");
			if ( hasFlag( state, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1 ) ) sb.append("IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1,");
			if ( hasFlag( state, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2 ) ) sb.append("IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2,");
			if ( hasFlag( state, ObjectStatusFlag.HAS_REUSE ) ) sb.append("HAS_REUSE,");
			if ( hasFlag( state, ObjectStatusFlag.INVISIBLE_REUSE ) ) sb.append("INVISIBLE_REUSE,");
			if ( hasFlag( state, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3) ) sb.append("IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3,");

			if (hasFlag(state,ObjectStatusFlag.DISABLED_CHECK_ACCESS)) sb.append("DISABLED_CHECK_ACCESS,");

			if (hasFlag(state, ObjectStatusFlag.ILLEGAL_MODEL_CHANGES)) sb.append("ILLEGAL_MODEL_CHANGES,");
			if (hasFlag(state, ObjectStatusFlag.IS_RIGHTS_MANAGEMENT_INITIALIZED )) sb.append("IS_RIGHTS_MANAGEMENT_INITIALIZED,");
			if (hasFlag(state, ObjectStatusFlag.HIDDEN_CHILDREN_CHANGED )) sb.append("HIDDEN_CHILDREN_CHANGED,");
			if (hasFlag(state, ObjectStatusFlag.IS_SHADOW )) sb.append("IS_SHADOW,");

			// The spare bits are checked too, so unexpected bits still show up in the output.
			if (hasFlag(state, ObjectStatusFlag.FREE_BIT_28 )) sb.append("FREE_BIT_28,");
			if (hasFlag(state, ObjectStatusFlag.FREE_BIT_29 )) sb.append("FREE_BIT_29,");
			if (hasFlag(state, ObjectStatusFlag.FREE_BIT_30 )) sb.append("FREE_BIT_30,");
			// REMOVED is the int sign bit, so this name appears for every negative state.
			if (hasFlag(state, ObjectStatusFlag.REMOVED )) sb.append("REMOVED,");
		return sb.toString();
	}
}
