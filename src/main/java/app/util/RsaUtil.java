/*
 * Performs RSA with PKCS#1 v1.5 padding, using a public key assembled from a decimal modulus and
 * exponent 65537. encryptSegments splits text into 117-character pieces, encrypts each with
 * encryptRsa and joins their URL-safe, unpadded Base64 forms with "#". decryptUrlSafe and
 * decryptRsa each open one block with the public key and differ only in the Base64 flavor they
 * accept. Every call rebuilds the key through publicModulus and buildPublicKey, so a change to the
 * modulus property takes effect on the next call.
 */
package app.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

    // Trailing digits of the RSA modulus, appended to getPublicModulus()
    private static final String key= "9698964389052882327233061858785853338606437118787689277792544747093568669774872422869948292029219307217272269334057896054436577619684897";


    private static final String publicExponent = "65537";

    @SuppressLint("NewApi")
    public static String decryptUrlSafe(String content) throws Exception {
        String modulus = publicModulus();
        PublicKey key = buildPublicKey(modulus, publicExponent);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] contentBytes = Base64.decode(content, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        byte[] result = cipher.doFinal(contentBytes);
        return new String(result);
    }

    @SuppressLint("NewApi")
    public static String decryptRsa(String content) throws Exception {
        String modulus = publicModulus();
        PublicKey key = buildPublicKey(modulus, publicExponent);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] contentBytes = Base64.decode(content, 2);
        byte[] result = cipher.doFinal(contentBytes);
        return new String(result);
    }


    /** The modulus in use: the setting "weather.rsa.modulus", else the digits named here. */
    private static String publicModulus() {
        // The default string is built on every call, even when the property overrides it. The
        // property must hold a decimal integer for buildPublicKey to parse.
        return System.getProperty("weather.rsa.modulus", getPublicModulus() + key);
    }

    /**
     * Returns only the leading decimal digits of the default modulus; publicModulus forms the full
     * value.
     */
    public static String getPublicModulus() {
        StringBuilder publicModulus = new StringBuilder();
        publicModulus.append("11897" + "94998" + "213019" + "14185" + "9519984" + "56019941" + "8775" +
                "1589515" + "93166" + "251095" + "60414" + "154833" + "3489" + "29126" + "542511" +
                "17082" + "210488" + "19410" + "5324" + "342101" + "453178" + "28625801" + "071666" +
                "71387" + "58016" + "87486" + "12608" + "93726" + "330213" + "70666" + "9207120");
        return publicModulus.toString();
    }

    /**
     * Both strings are parsed as base-10 integers. A parse or KeyFactory failure is printed and
     * null is returned, which makes encryptRsa return null for every piece.
     */
    public static PublicKey buildPublicKey(String modulus, String publicExponent) {

        PublicKey publicKey = null;

        try {
            BigInteger big1 = new BigInteger(modulus);
            BigInteger big2 = new BigInteger(publicExponent);
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(big1, big2);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    public static byte[] encryptRsa(byte[] plainTextData, Key key) {
        // Null or empty data, or a null key, gives null instead of an exception.
        if (plainTextData == null || plainTextData.length <= 0 || key == null) {
            return null;
        }

        Cipher cipher = null;
        byte[] output = null;
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // A block that is too long for the key, like the other caught failures, is printed and
            // yields null.
            output = cipher.doFinal(plainTextData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        return output;
    }


    /**
     * Cuts the string into pieces of partLengths characters, with a shorter last piece for any
     * remainder: length 250 in parts of 117 gives 117, 117 and 16. An empty string gives an empty
     * array, and a partLengths of 0 throws ArithmeticException.
     */
    public static String[] splitString(String originalString, int partLengths) {
        String[] result;
        int length = originalString.length();
        int copies = length / partLengths;
        int remainder = length % partLengths;
        if (remainder != 0) {
            result = new String[copies + 1];
        } else {
            result = new String[copies];
        }
        for (int i = 0; i < result.length; i++) {
            if (i == result.length - 1 && remainder != 0) {
                result[i] = originalString.substring(i * partLengths, i * partLengths + remainder);
            } else {
                result[i] = originalString.substring(i * partLengths, i * partLengths + partLengths);
            }
        }
        return result;
    }


    @SuppressLint("NewApi")
    public static String encryptSegments(String contentString) {
        String encryptedContent = "";

        // 117 bytes is the PKCS#1 v1.5 capacity of a 1024-bit key (128 minus 11). Pieces are
        // counted in characters, so multi-byte UTF-8 characters make a piece longer in bytes.
        String[] splitStrings = splitString(contentString, 117);

        String modulus = publicModulus();
        PublicKey key = buildPublicKey(modulus, publicExponent);

        try {
            for (String splitString : splitStrings) {
                byte[] rsaEncrypt = null;
                // The first piece is written bare and each later one is preceded by '#', so three
                // pieces give "A#B#C". If encryptRsa returns null, encodeToString throws, and the
                // catch below returns the pieces joined so far.
                if (encryptedContent.equals("")) {
                    rsaEncrypt = encryptRsa(splitString.getBytes("UTF-8"), key);
                    encryptedContent += Base64.encodeToString(rsaEncrypt, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                } else {
                    rsaEncrypt = encryptRsa(splitString.getBytes("UTF-8"), key);
                    encryptedContent += "#";
                    encryptedContent += Base64.encodeToString(rsaEncrypt, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedContent;
    }
}
