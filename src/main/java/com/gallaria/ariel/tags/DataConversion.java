/*
 * Turns a string map into an encrypted URL-safe token and back: encrypt writes the map as JSON
 * with Jackson and passes the text to PBEParams.encrypt, and decrypt undoes this in reverse order,
 * decrypting first and then parsing the JSON. Both calls need the same key.
 */
package com.gallaria.ariel.tags;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class DataConversion {
    
    public static String encrypt(String key, Map<String,String> data) throws Exception{
        String result = "";
        // A null or empty map gives an empty string instead of a token, and decrypt turns an empty
        // string back into an empty map, so the round trip still holds.
        if(CollectionUtils.isEmpty(data)){
            result = "";
        }else{
            ObjectMapper mapper = new ObjectMapper();
            result = mapper.writeValueAsString(data);
            result = PBEParams.encrypt(key, result);
        }
        return result;
    }

    public static Map<String,String> decrypt(String key, String data) throws Exception{
        Map<String,String> result;
        if(StringUtils.isEmpty(data)){
            result = new LinkedHashMap<>();
        }else{
            ObjectMapper mapper = new ObjectMapper();
            data = PBEParams.decrypt(key, data);
            result = mapper.readValue(data, LinkedHashMap.class);
        }
        return result;
    }
}
