/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing ciphertext as
 * URL-safe Base64 without line wrapping or padding. Both directions build a 16-byte key through
 * toKeyBytes and use the same constant IV, so decrypt reverses encrypt only when given the same
 * key string. Cipher exceptions are caught and turned into a null result.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	private static final String transformation = "AES/CBC/PKCS5Padding";  
	private static final String algorithm = "AES";
	private static final Charset charset = Charset.forName("UTF-8");

	/**
	 * Returns null for null text or any caught cipher error; a wrong key typically surfaces as
	 * BadPaddingException and yields null. Malformed Base64 throws IllegalArgumentException,
	 * because decoding runs outside the try.
	 */
	public static String decrypt(String text, String key){
		if(text == null) {
			return null;
		}
		byte[] enBytes =  Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		
		try {
			final byte[] keyStr = toKeyBytes(key);
			SecretKeySpec aesKey = new SecretKeySpec(keyStr, algorithm);
			Cipher cipher = Cipher.getInstance(transformation);
			byte[] ivStr = "16-Bytes--String".getBytes();
			IvParameterSpec iv = new IvParameterSpec(ivStr);
			cipher.init(Cipher.DECRYPT_MODE, aesKey, iv);
			byte[] decryptedData = cipher.doFinal(enBytes);
			// The plaintext bytes are read as UTF-8.
			return new String(decryptedData, charset.name());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidKeyException e) {
		} catch (InvalidAlgorithmParameterException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}
		return null;
	}

	/**
	 * Returns null for null input or a caught cipher error; the output uses '-' and '_' and has no
	 * trailing '='.
	 */
	public static String encrypt(String inputText,String key){
		if(inputText == null) {
			return null;
		}
		try {
			byte[] keyStr = toKeyBytes(key);
			SecretKeySpec skeySpec = new SecretKeySpec(keyStr, algorithm);
			Cipher cipher = Cipher.getInstance(transformation);// 创建密码器  
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec("16-Bytes--String".getBytes()));// 初始化  
			byte[] item = cipher.doFinal(inputText.getBytes());
			return Base64.encodeToString(item, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (UnsupportedEncodingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (NoSuchPaddingException e) {
		} catch (InvalidAlgorithmParameterException e) {
		} catch (InvalidKeyException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (BadPaddingException e) {
		}
        return null;
	}
	
	/**
	 * Encodes the key as UTF-8 and fits it to 16 bytes for AES-128: longer keys are cut and
	 * shorter ones padded with zero bytes, e.g. a 20-byte key keeps its first 16 and a 10-byte key
	 * gets 6 zeros. A null key throws NullPointerException.
	 */
	public static byte[] toKeyBytes(String key) throws UnsupportedEncodingException{
		final byte[] keyStr = key.getBytes("UTF-8");
		final byte[] result = new byte[16];
		System.arraycopy(keyStr, 0, result, 0, Math.min(keyStr.length, result.length));
		return result;
	}

}
