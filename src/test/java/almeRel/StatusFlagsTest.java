/*
 * Exercises the static StatusFlags helpers on bare int words. The tests cover the all-bits mask
 * test, setting and clearing, building a word from six booleans plus an ownership value (and a
 * seventh flag in one variant), and listing set bits by name.
 */
package almeRel;

import static com.elredor.generalStore.model.ObjectStatusFlag.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elredor.generalStore.model.MDFOwnershipEnum;

import org.junit.jupiter.api.Test;

class StatusFlagsTest {

    @Test
    void flagWordOperations() {
        // hasFlag needs every bit of the mask: here both are present. The next line is false
        // because CHECKED_OUT is missing.
        assertTrue(StatusFlags.hasFlag(LOCKED | CHECKED_OUT | NEWESTREVISION, LOCKED | CHECKED_OUT));
        assertFalse(StatusFlags.hasFlag(LOCKED | NEWESTREVISION, LOCKED | CHECKED_OUT));
        // 97 is 64 + 32 + 1; clearing 32 leaves 65, setting it again restores 97, and withFlag
        // does the same driven by its boolean.
        assertEquals(65, StatusFlags.clearFlags(97, 32));
        assertEquals(97, StatusFlags.setFlags(65, 32));
        assertEquals(97, StatusFlags.withFlag(65, 32, true));
        assertEquals(65, StatusFlags.withFlag(97, 32, false));
    }

    @Test
    void buildStatusFlagsSetsOneBitPerArgumentAndAddsOwnership() {
        // OTHER_APPLICATION adds ownership flags 1 and 3 on top of the six one-bit arguments.
        assertEquals(CHECKED_OUT | CHECKED_OUT_IN_DB | LOCKED | SHARED_LOCKED | NEWESTREVISION | SHARED_OBJECT
                | IS_APPLICATION_SYNCED_ARTIFACT_FLAG_1 | IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3,
                StatusFlags.buildStatusFlags(true, true, true, true, true, true, MDFOwnershipEnum.OTHER_APPLICATION));
        assertEquals(CHECKED_OUT_IN_DB, StatusFlags.buildBaseStatusFlags(false, true, false, false, false, false));
        // The seventh boolean alone controls RECREATED_LOCALLY; the next case leaves it false and
        // gets NEWESTREVISION only.
        assertEquals(NEWESTREVISION | RECREATED_LOCALLY,
                StatusFlags.buildStatusFlagsWithLocalRecreate(false, false, false, false, true, false, true));
        assertEquals(NEWESTREVISION,
                StatusFlags.buildStatusFlagsWithLocalRecreate(false, false, false, false, true, false, false));
    }

    @Test
    void stateStringNamesTheSetBitsFromLowestToHighest() {
        // Every name is followed by a comma, including the last, so 0 gives the empty string.
        assertEquals("", StatusFlags.getStateString(0));
        // 33 is 1 + 32; two bits give two names, lowest bit first.
        assertEquals("LOCKED,CHECKED_OUT,", StatusFlags.getStateString(33));
        assertEquals("SHARED_LOCKED,IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3,IS_SHADOW,REMOVED,",
                StatusFlags.getStateString(SHARED_LOCKED | IS_APPLICATION_SYNCED_ARTIFACT_FLAG_3 | IS_SHADOW | REMOVED));
    }
}
