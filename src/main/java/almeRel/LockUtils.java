/*
 * Returns true when the given object has its LOCKED or SHARED_LOCKED status flag set.
 */
package almeRel;

public class LockUtils {
    public static boolean isLockedOrShared(StatusFlaggedObject gmdObject) {
        return gmdObject.isLocked() || gmdObject.isSharedLocked();
    }

}
