/*
 * Stresses UUIDFactory.createUUID for uniqueness, first from one thread and then from two at once.
 * It also checks that every id starts with the host id the factory reports.
 */
package vellavex.modelbridge.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class UUIDFactoryTest {

    @Test
    void idsStartWithTheHostIdAndNeverRepeat() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 100_000; i++) {
            String id = UUIDFactory.createUUID();
            // The id itself is the failure message, so an offending value is shown.
            assertTrue(id.startsWith(UUIDFactory.getMACAddressID()), id);
            assertTrue(ids.add(id), id);
        }
    }

    @Test
    void concurrentCallersNeverGetTheSameId() throws InterruptedException {
        Set<String> ids = ConcurrentHashMap.newKeySet();
        // Each thread counts down and then waits, so neither starts generating until both are
        // ready, which gives the calls the best chance to interleave.
        CountDownLatch bothReady = new CountDownLatch(2);
        Runnable create = () -> {
            bothReady.countDown();
            try {
                bothReady.await();
            } catch (InterruptedException e) {
                // Runnable cannot throw the checked exception, so it is wrapped.
                throw new IllegalStateException(e);
            }
            for (int i = 0; i < 100_000; i++) {
                ids.add(UUIDFactory.createUUID());
            }
        };
        Thread other = new Thread(create);
        other.start();
        // The test thread is the second caller. A concurrent set collects both streams, and
        // 200,000 distinct entries means no id came out twice.
        create.run();
        other.join();
        assertEquals(200_000, ids.size());
    }
}
