/*
 * Maps three ownership bits of an object's status flags to five ownership values and back. Each
 * constant holds a flag triple; setObjectStatusFlags writes that triple into a given flags int,
 * and getOwnershipByFlags reads the three bits and returns the constant with the matching triple.
 * Writing a constant and reading it back gives the same constant, while read flags whose first bit
 * is clear yield ARTIFACT_HAS_NO_OWNERSHIP whatever the other two bits hold.
 */
package com.elredor.generalStore.model;

import almeRel.StatusFlags;

public enum MDFOwnershipEnum
{
    /**
     * The one-argument constructor leaves flags 2 and 3 false, so this constant clears all three
     * bits when written.
     */
    ARTIFACT_HAS_NO_OWNERSHIP( false ),
    NEUTRAL( true, false, false ),
    OTHER_APPLICATION( true, false, true ),
    THIS_APPLICATION( true, true, false ),
    NEW_OWNERSHIP( true, true, true );

    private final boolean _flag1;
    private final boolean _flag2;
    private final boolean _flag3;

    private MDFOwnershipEnum( boolean flag1, boolean flag2, boolean flag3 )
    {
        _flag1 = flag1;
        _flag2 = flag2;
        _flag3 = flag3;
    }

    private MDFOwnershipEnum( boolean flag1 )
    {
        _flag1 = flag1;
        _flag2 = false;
        _flag3 = false;
    }

    /**
     * Returns the updated int rather than changing any object; for example, THIS_APPLICATION sets
     * flags 1 and 2 and clears flag 3.
     */
    public int setObjectStatusFlags( int statusFlags )
    {
        int newStatusFlags = statusFlags;

        newStatusFlags = _flag1 ? StatusFlags.setFlags( newStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1 )
            : StatusFlags.clearFlags( newStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1 );

        newStatusFlags = _flag2 ? StatusFlags.setFlags( newStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2 )
            : StatusFlags.clearFlags( newStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2 );

        newStatusFlags = _flag3 ? StatusFlags.setFlags( newStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3 )
            : StatusFlags.clearFlags( newStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3 );

        return newStatusFlags;
    }

    public static MDFOwnershipEnum getOwnershipByFlags( int objectStatusFlags )
    {
        boolean obj_flag1 = StatusFlags.hasFlag( objectStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1 );
        boolean obj_flag2 = StatusFlags.hasFlag( objectStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2 );
        boolean obj_flag3 = StatusFlags.hasFlag( objectStatusFlags, ObjectStatusFlag.IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3 );

        // A clear first bit decides the result alone; otherwise the second bit separates NEUTRAL
        // and OTHER_APPLICATION from THIS_APPLICATION and NEW_OWNERSHIP, and the third bit picks
        // within each pair, so bits 1 and 3 set give OTHER_APPLICATION.
        if( !obj_flag1 )
        {
            return ARTIFACT_HAS_NO_OWNERSHIP;
        }
        // artifact has an ownership range
        else if( !obj_flag2 )
        {
            if( !obj_flag3 )
            {
                // artifact has a neutral-ownership
                return MDFOwnershipEnum.NEUTRAL;
            }
            else
            {
                // artifact does not belong to this application
                return MDFOwnershipEnum.OTHER_APPLICATION;
            }
        }
        else
            // belongs to this application
            if( !obj_flag3 )
            {
                // "this_application"
                return MDFOwnershipEnum.THIS_APPLICATION;
            }
            // "new_ownership"
            else
            {
                return MDFOwnershipEnum.NEW_OWNERSHIP;
            }
    }

    public boolean isFlag1()
    {
        return _flag1;
    }

    public boolean isFlag2()
    {
        return _flag2;
    }

    public boolean isFlag3()
    {
        return _flag3;
    }
}
