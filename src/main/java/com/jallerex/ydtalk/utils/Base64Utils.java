/*
 * Converts between strings or byte arrays and base64 text with the Decoder package's BASE64Encoder
 * and BASE64Decoder, returning null instead of throwing for null input or a failed decode.
 */
package com.jallerex.ydtalk.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

/**
 * Utility for base64
 */
public class Base64Utils {
	
    /**
     * @param base64Stirng
     * @return  decoded string, or null on failure
     */
    public static String getFromBASE64(String base64Stirng) {
    	String result = null;
        if (base64Stirng == null)
        {
        	
        }else{
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                // Any exception from decoding is swallowed and result stays null, so callers
                // cannot tell bad input from null input.
                byte[] b = decoder.decodeBuffer(base64Stirng);
                // Bytes become text in the platform default charset, the same one getBytes uses in
                // getBASE64, so the two round-trip on one device.
                result = new String(b);
            } catch (Exception e) {
            }        	
        }
        return result;
    }
 
    /**
     * bases64
     * 
     * @param string
     * @return  bases64
     */
    public static String getBASE64(String string) {
        if (string == null){
        	return null;
        }else{
            return (new BASE64Encoder()).encode(string.getBytes());	
        }
    }
    
    public static byte[] getFromBase64(String base64String) {
    	byte[] result = null;
        if (base64String == null){
        	//Ignore..
        }else{
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                result = decoder.decodeBuffer(base64String);
            } catch (Exception e) {
            	//Ignore..
            }        	
        }
       	return result;
    }
    
    
}
