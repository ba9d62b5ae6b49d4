package com.elredor.generalStore.model;

/**
 * An object whose readers and committer take time-slice locks on it.
 */
public interface ITimeSliceLockedObject {

    /** Takes a shared read lock; waits while a commit holds the object. */
    public void aquireTimeSliceReadLock();

    /** Releases a read lock taken with {@link #aquireTimeSliceReadLock()}. */
    public void releaseTimeSliceReadLock();

    /** Takes the exclusive commit lock; waits until no read lock and no other commit lock is held. */
    public void lockForTimeSliceCommit();

    /** Releases the commit lock taken with {@link #lockForTimeSliceCommit()}. */
    public void releaseTimeSliceCommitLock();
}
