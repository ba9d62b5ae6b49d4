/*
 * Pins down VersionedObject's int status word through its public setters and getters. The tests
 * check that each named setter owns exactly one bit, and that bulk setting keeps the shadow bit.
 * They also check which calls reach the log and notify hooks, and in what order. Further tests
 * cover what cloneGMDAttributes copies, the two-bit version-ID states, the three-bit ownership
 * encoding and LockUtils' lock test. Most cases seed the word directly through withFlags so that
 * one test's defaults do not leak into another's expectations.
 */
package almeRel;

import static com.elredor.generalStore.model.ObjectStatusFlag.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elredor.generalStore.model.MDFOwnershipEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class StatusFlaggedObjectTest {

    /** Records the bits that reach the two hooks. */
    static class RecordingObject extends VersionedObject {
        /**
         * Kept as lists rather than sets so that assertions against List.of check the order of the
         * calls as well as the bits.
         */
        final List<Integer> logged = new ArrayList<>();
        final List<Integer> notified = new ArrayList<>();

        @Override
        public void logFlagSet(int bit, boolean oldvalue, boolean value) {
            logged.add(bit);
        }

        @Override
        public void notifyFlagSet(int bit, boolean oldValue, boolean value) {
            notified.add(bit);
        }
    }

    /**
     * Seeds the word through internalSetObjectStatusFlags; the result is a plain VersionedObject,
     * so nothing is recorded.
     */
    private static VersionedObject withFlags(int flags) {
        VersionedObject object = new VersionedObject();
        object.internalSetObjectStatusFlags(flags);
        return object;
    }

    /**
     * Starting from 0, the whole word must equal the bit after setting and return to 0 after
     * clearing, so a setter that touches any other bit fails. The hex bit is the failure message,
     * which shows which pair broke.
     */
    private static void assertOwnBit(int bit, BiConsumer<VersionedObject, Boolean> setter, Predicate<VersionedObject> getter) {
        VersionedObject object = withFlags(0);
        setter.accept(object, true);
        assertEquals(bit, object.getObjectStatusFlags(), Integer.toHexString(bit));
        assertTrue(getter.test(object));
        setter.accept(object, false);
        assertEquals(0, object.getObjectStatusFlags(), Integer.toHexString(bit));
        assertFalse(getter.test(object));
    }

    @Test
    void eachSetterAndGetterPairWorksOnItsOwnBit() {
        assertOwnBit(LOCKED, VersionedObject::setLockStatus, VersionedObject::isLocked);
        assertOwnBit(SHARED_LOCKED, VersionedObject::setSharedLockStatus, VersionedObject::isSharedLocked);
        assertOwnBit(SHARED_OBJECT, VersionedObject::setSharedObject, VersionedObject::isSharedObject);
        assertOwnBit(CHECKED_OUT, VersionedObject::setCheckoutStatus, VersionedObject::isCheckedout);
        assertOwnBit(CHECKED_OUT_IN_DB, VersionedObject::setDBCheckoutStatus, VersionedObject::isCheckedoutInDatabase);
        assertOwnBit(NEWESTREVISION, VersionedObject::setNewestRevisionStatus, VersionedObject::isNewestRevision);
        assertOwnBit(RECREATED_LOCALLY, VersionedObject::setRecreatedLocallyStatus, VersionedObject::isRecreatedLocally);
        assertOwnBit(DISABLED_CHECK_ACCESS, VersionedObject::setDisabledCheckAccessStatus, VersionedObject::isDisabledCheckAccess);
        assertOwnBit(ILLEGAL_MODEL_CHANGES, VersionedObject::setIllegalModelChangesStatus, VersionedObject::isIllegalModelChanges);
        assertOwnBit(HIDDEN_CHILDREN_CHANGED, VersionedObject::setHiddenChildrenChanged, VersionedObject::hasHiddenChildrenChanged);
        assertOwnBit(CHANGED, VersionedObject::setChanged, VersionedObject::isChanged);
        assertOwnBit(UNLOAD_IS_POSSIBLE, VersionedObject::setUnLoadIfPossible, VersionedObject::isUnloadIfPossible);
        assertOwnBit(REMOVED, VersionedObject::setRemoved, VersionedObject::isRemoved);
        assertOwnBit(READ_ACCESS, VersionedObject::setReadAccessCache, VersionedObject::hasReadAccessCached);
        assertOwnBit(WRITE_ACCESS, VersionedObject::setWriteAccessCached, VersionedObject::hasWriteAccessCached);
        assertOwnBit(SCHEDULED_FOR_REMOVE, VersionedObject::setScheduledForRemove, VersionedObject::isScheduledForRemove);
        assertOwnBit(IN_SCOPE, VersionedObject::setInScope, VersionedObject::isInScope);
        assertOwnBit(SCOPE_BOUNDARY, VersionedObject::setInScopeBoundary, VersionedObject::isInScopeBoundary);
        assertOwnBit(OUT_OF_SCOPE_NAVIGABLE, VersionedObject::setOutOfScopeNavigable, VersionedObject::isOutOfScopeNavigable);
        assertOwnBit(HAS_REUSE, VersionedObject::setHasReuse, VersionedObject::hasReuse);
        assertOwnBit(INVISIBLE_REUSE, VersionedObject::setInvisibleReuse, VersionedObject::hasInvisibleReuse);
        assertOwnBit(IS_SHADOW, VersionedObject::setShadowArtifact, VersionedObject::isShadowArtifact);
    }

    @Test
    void setObjectStatusFlagsReplacesAllBitsButShadowAndNotifiesAllButBlacklisted() {
        RecordingObject object = new RecordingObject();
        // The shadow bit is set before the bulk call so that the test can show the bulk call keeps
        // it.
        object.setShadowArtifact(true);
        object.setObjectStatusFlags(LOCKED | READ_ACCESS | REMOVED);

        // IS_SHADOW was not in the argument but survives, so setObjectStatusFlags does not replace
        // that bit.
        assertEquals(LOCKED | READ_ACCESS | REMOVED | IS_SHADOW, object.getObjectStatusFlags());
        // CHECKED_OUT and NEWESTREVISION appear although the call does not set them. The list
        // therefore fixes exactly which bits logFlagSet sees and in what order.
        assertEquals(List.of(LOCKED, READ_ACCESS, CHECKED_OUT, NEWESTREVISION, REMOVED), object.logged);
        // The count and the four excluded bits together fix the notify hook's calls; changing the
        // excluded set changes both checks.
        assertEquals(28, object.notified.size());
        for (int notNotified : new int[] { READ_ACCESS, WRITE_ACCESS, IS_RIGHTS_MANAGEMENT_INITIALIZED, IS_SHADOW }) {
            assertFalse(object.notified.contains(notNotified), Integer.toHexString(notNotified));
        }
        // setFlags(0) also leaves the shadow bit in place.
        object.setFlags(0);
        assertEquals(IS_SHADOW, object.getObjectStatusFlags());
    }

    @Test
    void setFlagOwnershipAndReuseSettersLogWithoutNotifying() {
        RecordingObject object = new RecordingObject();
        object.setFlag(CHANGED, true);
        object.setOwnership(MDFOwnershipEnum.THIS_APPLICATION);
        object.setHasReuse(true);
        object.setInvisibleReuse(true);

        // setOwnership(THIS_APPLICATION) logs flag 1 then flag 2, matching the bits that
        // ownershipIsSetAndReadBackThroughItsThreeBits expects for it.
        assertEquals(List.of(CHANGED, IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1, IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2,
                HAS_REUSE, INVISIBLE_REUSE), object.logged);
        // None of these four setters calls notifyFlagSet.
        assertTrue(object.notified.isEmpty());
        object.setChanged(false);
        // setChanged notifies where setFlag(CHANGED, true) did not, so the two paths to the same
        // bit differ in their hooks.
        assertEquals(List.of(CHANGED), object.notified);
    }

    @Test
    void cloneGMDAttributesCopiesLockCheckoutRevisionStateKeyAndRevision() {
        VersionedObject source = withFlags(LOCKED | SHARED_LOCKED | CHECKED_OUT_IN_DB | CHANGED);
        source.setPrimaryKey(7);
        source.setRevision(3);
        source.setVersion(5);
        VersionedObject target = new VersionedObject();
        target.setInScope(true);

        target.cloneGMDAttributes(source);

        // The lock, shared-lock and DB-checkout bits are copied, but CHANGED is not. The target's
        // own IN_SCOPE stays, so only some bits are overwritten.
        assertEquals(LOCKED | SHARED_LOCKED | CHECKED_OUT_IN_DB | IN_SCOPE, target.getObjectStatusFlags());
        assertEquals(7, target.getPrimaryKey());
        assertEquals(3, target.getRevision());
        // The version is not carried over: the target keeps -1, not the source's 5.
        assertEquals(-1, target.getVersion());
        assertTrue(LockUtils.isLockedOrShared(target));
        assertTrue(LockUtils.isLockedOrShared(withFlags(SHARED_LOCKED)));
        // Every bit except the two lock bits is set, which shows that no other bit makes LockUtils
        // report a lock.
        assertFalse(LockUtils.isLockedOrShared(withFlags(~(LOCKED | SHARED_LOCKED))));
    }

    @Test
    void versionIdStateIsTheTwoImportWizardBits() {
        VersionedObject object = new VersionedObject();
        assertTrue(object.isDefault());
        object.setVersionIDToWorking();
        // Working adds IMPORT_WIZARD_FLAG_1 on top of DEFAULTFLAGS, and a fresh object already
        // counts as default.
        assertEquals(DEFAULTFLAGS | IMPORT_WIZARD_FLAG_1, object.getObjectStatusFlags());
        assertTrue(object.isVersionIDWorking());
        assertFalse(object.isDefault() || object.isVersionIDDefault());
        object.setVersionIDToDefault();
        assertEquals(DEFAULTFLAGS, object.getObjectStatusFlags());
        object.setVersionIDToRemoved();
        // After removal only isVersionIDDefault holds, so removed and default are not the same
        // state.
        assertTrue(object.isVersionIDDefault());
        assertFalse(object.isDefault() || object.isVersionIDWorking());
        object.setVersionIDToWorking();
        // Going to working from removed leaves none of the three predicates true. The result of
        // setVersionIDToWorking therefore depends on the bits it starts from.
        assertFalse(object.isDefault() || object.isVersionIDWorking() || object.isVersionIDDefault());
    }

    @Test
    void ownershipIsSetAndReadBackThroughItsThreeBits() {
        int flag1 = IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1;
        int flag2 = IS_APPLICATION_SYNCED_ARTIFACT_FLAG_2;
        int flag3 = IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3;
        Map.of(MDFOwnershipEnum.ARTIFACT_HAS_NO_OWNERSHIP, 0, MDFOwnershipEnum.NEUTRAL, flag1,
                MDFOwnershipEnum.OTHER_APPLICATION, flag1 | flag3, MDFOwnershipEnum.THIS_APPLICATION, flag1 | flag2,
                MDFOwnershipEnum.NEW_OWNERSHIP, flag1 | flag2 | flag3).forEach((ownership, bits) -> {
                    // Each case starts with all three ownership bits plus LOCKED, so setOwnership
                    // must clear the ownership bits it does not want and leave LOCKED alone.
                    VersionedObject object = withFlags(LOCKED | flag1 | flag2 | flag3);
                    object.setOwnership(ownership);
                    assertEquals(LOCKED | bits, object.getObjectStatusFlags(), ownership.name());
                    assertEquals(ownership, object.getOwnership());
                });
        // Flags 2 and 3 without flag 1 match no listed combination and read back as having no
        // ownership.
        assertEquals(MDFOwnershipEnum.ARTIFACT_HAS_NO_OWNERSHIP, MDFOwnershipEnum.getOwnershipByFlags(flag2 | flag3));
    }
}
