package almeRel;

import com.elredor.generalStore.model.MDFOwnershipEnum;

public class StatusFlags {
	/**
	 * True only when every bit of flag is set in st, so a multi-bit mask needs all of its bits. A
	 * flag of 0 always returns true.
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
		// Clears every bit of flag and keeps all other bits. For example, clearFlags(97, 32) gives
		// 65.
		return ( st & ( ~flag ) );
	}
	public static final int setFlags( int st, int flag )
	{
		return ( st | flag );
	}
	public static final int withFlag( int st, int flag, boolean set )
	{
		return ( set ) ? setFlags( st, flag ) : clearFlags( st, flag );
	}

	public static final int buildStatusFlags(
			boolean canRead, boolean canWrite, boolean isLocked,
			boolean isLockedByOther, boolean newestReference,
			boolean sharedObject, MDFOwnershipEnum mdfoe )
	{
		// 96 is 32|64. Both bits are set or cleared below, so the result never depends on this
		// start value.
		int s = 96;

		s = ( canRead )	? setFlags( s, 32 )
																						: clearFlags( s, 32 );
		s = ( canWrite ) ? setFlags( s, 1024 )
																						: clearFlags( s, 1024 );
		s = ( isLocked ) ? setFlags( s, 1 )
																						: clearFlags( s, 1 );
		s = ( isLockedByOther ) ? setFlags( s, 131072 )
																							: clearFlags( s, 131072 );
		s = ( newestReference )	? setFlags( s, 64 )
																							: clearFlags( s, 64 );
		s = ( sharedObject ) ? setFlags( s, 2048 )
																							: clearFlags( s, 2048 );
		// let the ownership add its own status flags
		if( mdfoe != null )
			s = mdfoe.setObjectStatusFlags( s );

		return s;
	}

	public static final int buildBaseStatusFlags(
			boolean canRead, boolean canWrite, boolean isLocked,
			boolean isLockedByOther, boolean newestReference,
			boolean sharedObject )
	{
		return buildStatusFlags( canRead, canWrite, isLocked, isLockedByOther,
																	newestReference, sharedObject, null );
	}

	public static final int buildStatusFlagsWithLocalRecreate(
			boolean canRead, boolean canWrite, boolean isLocked,
			boolean isLockedByOther, boolean newestReference,
			boolean sharedObject, boolean recreatedLocally )
	{
		int s = buildStatusFlags( canRead, canWrite, isLocked,
				isLockedByOther, newestReference, sharedObject, null);
		// Bit 8192 is applied after the base flags, and no ownership flags are added here.
		return ( recreatedLocally ) ?
										setFlags( s, 8192 )
										:  clearFlags( s, 8192 );
	}

	public static String getStateString( int state )
	{
		// Names are listed from the lowest bit to the highest. Each name ends with a comma,
		// including the last one. A state of 0 gives an empty string, and 33 gives
		// "LOCKED,CHECKED_OUT,".
		StringBuffer sb = new StringBuffer();
			if ( hasFlag( state, 1 ) ) sb.append("LOCKED,");
			if ( hasFlag( state, 2 ) ) sb.append("CHANGED,");
			if ( hasFlag( state, 4 ) ) sb.append("NEW,");
			if ( hasFlag( state, 8 ) ) sb.append("READ_ACCESS,");
			if ( hasFlag( state, 16 ) ) sb.append("WRITE_ACCESS,");
			if ( hasFlag( state, 32 ) ) sb.append("CHECKED_OUT,");
			if ( hasFlag( state, 64 ) ) sb.append("NEWESTREVISION,");
			if ( hasFlag( state, 128 ) ) sb.append("IMPORT_WIZARD_FLAG_1,");
			if ( hasFlag( state, 256 ) ) sb.append("IMPORT_WIZARD_FLAG_2,");
			if ( hasFlag( state, 512 ) ) sb.append("SCHEDULED_FOR_REMOVE,");
			if ( hasFlag( state, 1024 ) ) sb.append("CHECKED_OUT_IN_DB,");
			if ( hasFlag( state, 2048 ) ) sb.append("SHARED_OBJECT,");
			if ( hasFlag( state, 4096 ) ) sb.append("UNLOAD_IS_POSSIBLE,");
			if ( hasFlag( state, 8192 ) ) sb.append("RECREATED_LOCALLY,");
			if ( hasFlag( state, 16384) ) sb.append("IN_SCOPE,");
			if ( hasFlag( state, 32768) ) sb.append("SCOPE_BOUNDARY,");
			if ( hasFlag( state, 65536 ) ) sb.append("OUT_OF_SCOPE_NAVIGABLE,");
			if ( hasFlag( state, 131072) ) sb.append("SHARED_LOCKED,");
			if ( hasFlag( state, 262144 ) ) sb.append("IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1,");
			if ( hasFlag( state, 524288 ) ) sb.append("IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2,");
			if ( hasFlag( state, 1048576 ) ) sb.append("HAS_REUSE,");
			if ( hasFlag( state, 2097152 ) ) sb.append("INVISIBLE_REUSE,");
			if ( hasFlag( state, 4194304) ) sb.append("IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3,");

			if (hasFlag(state,8388608)) sb.append("DISABLED_CHECK_ACCESS,");

			if (hasFlag(state, 16777216)) sb.append("ILLEGAL_MODEL_CHANGES,");
			if (hasFlag(state, 33554432 )) sb.append("IS_RIGHTS_MANAGEMENT_INITIALIZED,");
			if (hasFlag(state, 67108864 )) sb.append("HIDDEN_CHILDREN_CHANGED,");
			if (hasFlag(state, 134217728 )) sb.append("IS_SHADOW,");

			if (hasFlag(state, 1<<28 )) sb.append("FREE_BIT_28,");
			if (hasFlag(state, 1<<29 )) sb.append("FREE_BIT_29,");
			if (hasFlag(state, 1<<30 )) sb.append("FREE_BIT_30,");
			// 1<<31 is the int sign bit, so this name appears for every negative state.
			if (hasFlag(state, 1<<31 )) sb.append("REMOVED,");
		return sb.toString();
	}
}
