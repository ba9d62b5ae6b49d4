/*
 * Adds primary key, revision, version, branch and variant ints to the status-flag base class, each
 * -1 until a setter stores a value. The primary key accessors override the base ones, so the base
 * cloneGMDAttributes copies the key through them.
 */
package almeRel;

public class VersionedObject extends StatusFlaggedObject
{
    private int primaryKey = -1;
    private int revision = -1;
    private int version = -1;
    private int branch = -1;
    private int variant = -1;

    @Override
    public int getPrimaryKey()
    {
        return primaryKey;
    }
    @Override
    public void setPrimaryKey( final int newPrimaryKey )
    {
        this.primaryKey = newPrimaryKey;
    }

    public int getRevision()
    {
        return revision;
    }

    public void setRevision( final int revision )
    {
        this.revision = revision;
    }

    @Override
    public void cloneGMDAttributes( final StatusFlaggedObject gobjectToBeCloned )
    {
        // The base call copies the lock, checkout and revision flags and the primary key; revision
        // is copied only from another VersionedObject, and version, branch and variant are not
        // copied at all.
        super.cloneGMDAttributes( gobjectToBeCloned );

        if( gobjectToBeCloned instanceof VersionedObject )
        {
            this.setRevision( ( (VersionedObject)gobjectToBeCloned ).getRevision() );
        }
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion( final int newVersion )
    {
        this.version = newVersion;
    }

    public int getBranch()
    {
        return branch;
    }

    public void setBranch( final int newBranch )
    {
        this.branch = newBranch;
    }

    public int getVariant()
    {
        return variant;
    }

    public void setVariant( final int newVariant )
    {
        this.variant = newVariant;
    }
}
