package vellavex.modelbridge.utility;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class UUIDFactoryTest {

    @Test
    void idsStartWithTheHostIdAndNeverRepeat() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 100_000; i++) {
            String id = UUIDFactory.createUUID();
            assertTrue(id.startsWith(UUIDFactory.getMACAddressID()), id);
            assertTrue(ids.add(id), id);
        }
    }
}
