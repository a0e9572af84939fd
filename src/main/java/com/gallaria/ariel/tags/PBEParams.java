/*
 * Password-based encryption helpers for DataConversion. Each call derives a secret key from the
 * caller's key string with a fixed salt and iteration count, then runs the cipher. It converts
 * between UTF-8 text and URL-safe Base64. Both methods build the key and parameters the same way,
 * so a token only decrypts with the key string that made it.
 */
package com.gallaria.ariel.tags;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PBEParams {
    
    private static final String salt = "0A1R2I3E";
    private static final String ALGORITHM = "PBEWithMD5AndDES";
    private static final String ALGORITHM_TYPE = "PBE";
    private static final Integer iterationCount = 25;
    
    protected static String encrypt(String key, String value) throws Exception{
     
        // The length of the key string is passed as the PBEKeySpec key-length argument. decrypt
        // repeats this derivation, so any change here must also be made there.
        KeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt.getBytes(), iterationCount, key.length());
        SecretKey sKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
        AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt.getBytes(), iterationCount);
        
        Cipher cipher = Cipher.getInstance(sKey.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, sKey, paramSpec);
        
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        
        // URL-safe Base64 uses - and _ in place of + and /, so the token fits in a query string.
        // decrypt uses the matching URL decoder.
        return Base64.getUrlEncoder().encodeToString(encrypted);
    }
    
    protected static String decrypt(String key, String encrypted) throws Exception{
        KeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt.getBytes(), iterationCount, key.length() );
        SecretKey sKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(keySpec);
        AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt.getBytes(), iterationCount);
        
        Cipher cipher = Cipher.getInstance(sKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, sKey, paramSpec);
        byte[] original = cipher.doFinal(Base64.getUrlDecoder().decode(encrypted));
        return new String(original, StandardCharsets.UTF_8);
    }

}
