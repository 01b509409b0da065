/*
 * Computes MD5 digests as uppercase hex, either of a string's UTF-8 bytes or of a file's contents
 * read in chunks.
 */
package com.garmetro.wave.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * Null or empty input returns null. Otherwise the result is always 32 hex characters, unless
	 * hashing throws, in which case the result is an empty string.
	 */
	public static String md5(String input) {
		String result = null;
        if (TextUtils.isEmpty(input)) {
            return result;
        }
		StringBuilder hexString = new StringBuilder();

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");

			digest.reset();
			digest.update(input.getBytes("UTF-8"));
			byte[] messageDigest = digest.digest();
			for (byte b : messageDigest) {
				// %02X on a byte prints it as unsigned with two digits, so -1 becomes "FF" and 10
				// becomes "0A".
				hexString.append(String.format("%02X", b));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hexString.toString();
	}
	
	/**
	 * Returns null if the file can't be opened or read, or if MD5 is unavailable. An existing
	 * empty file still gets a 32-character digest.
	 */
	public static String fileMd5(String file) {
		String result = null;  
	    MessageDigest digest = null;  
	    FileInputStream in = null;  
	    byte buffer[] = new byte[8192];  
	    int len;  
	    try {  
	        digest = MessageDigest.getInstance("MD5");  
	    } catch (NoSuchAlgorithmException e) {  
	        e.printStackTrace();  
	        return result;  
	    }  
	    try {  
	        in = new FileInputStream(file);  
	        // Feeds only the len bytes read in each pass, so the final partial chunk of a file
	        // smaller than 8192 bytes is hashed correctly.
	        while ((len = in.read(buffer)) != -1) {  
	            digest.update(buffer, 0, len);  
	        }  
	        byte[] messageDigest = digest.digest();
	        StringBuilder hexString = new StringBuilder();  
	        for (byte b : messageDigest) {  
	            hexString.append(String.format("%02X", b));  
	        }  
	        result = hexString.toString();  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } finally {  
	        if (in != null) {  
	            try {  
	                in.close();  
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }  
	    }  
	    // result is set only after a full successful read, so any caught exception leaves it null
	    // here.
	    if (TextUtils.isEmpty(result)) {  
	    	return null;
	    }
	    return result;  
	}
}
