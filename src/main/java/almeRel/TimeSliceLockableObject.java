/*
 * Coordinates readers and one committer through a single AtomicInteger counter: each read lock
 * adds one, a commit lock moves the counter from 0 to -1, and both wait in 5 ms sleep loops until
 * a compare-and-set succeeds. Read lock and release calls do nothing when needsTimeSliceLock()
 * returns false, while commit lock calls run regardless. A release that finds the counter at the
 * wrong value throws IllegalStateException, and an interrupt during a wait is rethrown as
 * RuntimeException.
 */
package almeRel;

import com.elredor.generalStore.model.ITimeSliceLockedObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles TimeSlice locks.
 * 
 * The access counter is positive while read locks are held and negative while a commit lock is held.
 * 
 */
public abstract class TimeSliceLockableObject implements ITimeSliceLockedObject {
	private AtomicInteger _accessCounter = new AtomicInteger(0);

	@Override
	public void aquireTimeSliceReadLock() {
		if (this.needsTimeSliceLock()) {
			boolean finished = false;
			do {
				int notBlockedLock = _accessCounter.get();

				// A negative counter means a commit lock is held, so readers sleep and re-read
				// instead of incrementing.
				if (notBlockedLock < 0) {
					try {

						Thread.sleep(5);
					} catch (InterruptedException e) {
						throw new RuntimeException("Error while handling locks for TimeSlice", e);
					}

				} else {
					// The compare-and-set fails if another thread changed the counter after the
					// read, which sends the loop round again, so two readers that both read 0
					// cannot both store 1.
					finished = _accessCounter.compareAndSet(notBlockedLock, notBlockedLock + 1);
				}

			} while (finished == false);

		}
	}

	@Override
	public void releaseTimeSliceReadLock() {
		if (this.needsTimeSliceLock()) {
			boolean finished = false;
			do {
				int existingLock = _accessCounter.get();
				if (existingLock < 0) {
					throw new IllegalStateException("TimeSlice read lock was released while commit was executed");
				} else if (existingLock == 0) {
					throw new IllegalStateException("TimeSlice read lock release called without a lock on this artifact");
				} else {
					finished = _accessCounter.compareAndSet(existingLock, existingLock - 1);
				}

			} while (finished == false);
		}
	}

	@Override
	public void lockForTimeSliceCommit() {
		boolean finished = false;
		do {
			int nonCommittedTimeslice = _accessCounter.get();

			// Waits for every reader to release; with two read locks held the counter is 2 and
			// this loops until it reaches 0.
			if (nonCommittedTimeslice != 0) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new RuntimeException("Error while handling locks for TimeSlice", e);
				}

			} else {

				// Storing -1 makes later aquireTimeSliceReadLock calls wait until the commit lock
				// is released.
				finished = _accessCounter.compareAndSet(nonCommittedTimeslice, nonCommittedTimeslice - 1);
			}

		} while (finished == false);

	}

	@Override
	public void releaseTimeSliceCommitLock() {
		boolean finished = false;
		do {
			int locked = _accessCounter.get();
			// A counter of 0 or more means no commit lock is held, so there is nothing to release.
			if (locked > -1) {
				throw new IllegalStateException("TimeSlice commit lock was released by another thread");
			} else {
				finished = _accessCounter.compareAndSet(locked, locked + 1);
			}

		} while (finished == false);

	}

	protected AtomicInteger getAccessCounter() {
		return _accessCounter;
	}

	public abstract boolean needsTimeSliceLock();

}
