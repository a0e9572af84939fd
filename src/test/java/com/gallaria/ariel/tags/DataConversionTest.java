package com.gallaria.ariel.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class DataConversionTest {

    @Test
    public void decryptGivesTheMapBackInOrder() throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("zeta", "1");
        data.put("alpha", "two words");
        data.put("mid", "a&b=c");
        String token = DataConversion.encrypt("secret", data);

        Map<String, String> result = DataConversion.decrypt("secret", token);
        assertEquals(data, result);
        assertEquals(new ArrayList<>(data.keySet()), new ArrayList<>(result.keySet()));
    }

    @Test
    public void emptyValuesAndOtherKeys() throws Exception {
        assertEquals("", DataConversion.encrypt("secret", new LinkedHashMap<>()));
        assertTrue(DataConversion.decrypt("secret", "").isEmpty());

        Map<String, String> data = new LinkedHashMap<>();
        data.put("id", "42");
        String token = DataConversion.encrypt("secret", data);
        assertThrows(Exception.class, () -> DataConversion.decrypt("other", token));
    }
}
