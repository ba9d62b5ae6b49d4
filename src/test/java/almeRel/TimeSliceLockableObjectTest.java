/*
 * Drives the time-slice locks of a TimeSliceLockableObject whose needsTimeSliceLock answers true.
 * Read locks are shared and counted, a commit waits until all have been released, and a held
 * commit makes new readers wait. Releases without a matching lock throw IllegalStateException. A
 * VersionedObject's read lock does not hold up a commit. Blocking calls run on other threads and
 * are bounded by timeouts.
 */
package almeRel;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class TimeSliceLockableObjectTest {

    private final TimeSliceLockableObject object = new TimeSliceLockableObject() {
        @Override
        public boolean needsTimeSliceLock() {
            return true;
        }
    };

    @Test
    void readLocksAreSharedAndTheCommitLockWaitsForThem() throws Exception {
        object.aquireTimeSliceReadLock();
        object.aquireTimeSliceReadLock();
        // The commit is started on a pool thread because it must block while reads are held.
        CompletableFuture<Void> commit = CompletableFuture.runAsync(object::lockForTimeSliceCommit);
        object.releaseTimeSliceReadLock();
        // The 50 ms pause gives a wrongly granted commit time to finish. A slow machine can hide
        // such a bug, but cannot make a correct lock fail.
        Thread.sleep(50);
        assertFalse(commit.isDone());
        object.releaseTimeSliceReadLock();
        // The commit must go through once the second read is released; get throws TimeoutException
        // after 5 seconds otherwise.
        commit.get(5, SECONDS);

        // While this thread holds the commit lock, a new reader has to wait.
        CompletableFuture<Void> read = CompletableFuture.runAsync(object::aquireTimeSliceReadLock);
        Thread.sleep(50);
        assertFalse(read.isDone());
        object.releaseTimeSliceCommitLock();
        read.get(5, SECONDS);
    }

    @Test
    void releasingWithoutTheLockThrows() {
        assertThrows(IllegalStateException.class, object::releaseTimeSliceReadLock);
        assertThrows(IllegalStateException.class, object::releaseTimeSliceCommitLock);
        object.lockForTimeSliceCommit();
        // Holding the commit lock does not count as holding a read lock.
        assertThrows(IllegalStateException.class, object::releaseTimeSliceReadLock);
    }

    @Test
    void statusFlaggedObjectsTakeNoReadLocks() {
        VersionedObject versioned = new VersionedObject();
        versioned.aquireTimeSliceReadLock();
        // The preemptive timeout fails the test after 5 seconds instead of hanging if the read
        // lock did block the commit.
        assertTimeoutPreemptively(Duration.ofSeconds(5), versioned::lockForTimeSliceCommit);
        versioned.releaseTimeSliceCommitLock();
    }
}
