/*
 * Tests that DataConversion turns a string map into a token and back under the same key, keeping
 * insertion order, punctuation and non-ASCII text. A different key fails, and an empty map and an
 * empty token map onto each other.
 */
package com.gallaria.ariel.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class DataConversionTest {

    @Test
    public void decryptGivesTheMapBackInOrder() throws Exception {
        // A LinkedHashMap with "zeta" before "alpha" makes the expected toString fail if
        // decryption sorted or reshuffled the keys.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("zeta", "1");
        data.put("alpha", "a&b=c");
        data.put("name", "Zo\u00eb");
        String token = DataConversion.encrypt("secret", data);
        assertEquals("{zeta=1, alpha=a&b=c, name=Zo\u00eb}", DataConversion.decrypt("secret", token).toString());

        assertThrows(Exception.class, () -> DataConversion.decrypt("other", token));
        // Empty input gives an empty token, and an empty token decrypts to an empty map.
        assertEquals("", DataConversion.encrypt("secret", new LinkedHashMap<>()));
        assertTrue(DataConversion.decrypt("secret", "").isEmpty());
    }
}
