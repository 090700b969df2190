/*
 * Turns a password into a 128-bit AES key, encrypts or decrypts whole byte arrays with that key in
 * one cipher call, and reads a file fully into memory. deriveAesKey seeds a SHA1PRNG generator
 * from the password's UTF-8 bytes and lets KeyGenerator draw the key from it. The resulting bytes
 * are the keyValue that encrypt and decrypt expect. Each cipher call builds its own Cipher, so
 * calls share no state.
 */
package info.selmevia.android.AppNoteMini;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES util 
 *
 */
public class AesUtil
{
	public static byte[] deriveAesKey( String password ) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchProviderException
	{
	    // UTF-8 fixes the byte form of the password, so the seed does not depend on the platform's
	    // default charset.
	    final byte[] pwBytes = password.getBytes("UTF-8");
	  
	    final KeyGenerator keygen = KeyGenerator.getInstance("AES");
	    final SecureRandom rand = SecureRandom.getInstance("SHA1PRNG", "Crypto");
	    // The password bytes are handed to the generator before keygen draws from it, so they feed
	    // the random bytes the key is built from.
	    rand.setSeed(pwBytes);
	    // 128 bits fixes the key length at 16 bytes.
	    keygen.init(128, rand);
	    // getEncoded gives the raw 16 key bytes, in the form SecretKeySpec in encrypt and decrypt
	    // accepts.
	    final byte[] raw = keygen.generateKey().getEncoded();
	    
	    return raw;	    
	}
	
	public static byte[] encrypt(byte[] keyValue, byte[] unencryptedBytes) 
	        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
	{
	    SecretKeySpec aesKeySpec = new SecretKeySpec(keyValue, "AES");

	    // Instantiate the cipher
	    Cipher cipher = Cipher.getInstance("AES");
	    // Plain "AES" leaves the mode and padding to the provider's defaults, and decrypt uses the
	    // same transformation string so the two match.
	    cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
	    // doFinal handles the whole array at once. With PKCS5 padding, a 10-byte input becomes 16
	    // bytes and a 16-byte input becomes 32.
	    byte[] encrypted = cipher.doFinal(unencryptedBytes);	    
	    return encrypted;
	}	
	
	public static byte[] decrypt(byte[] keyValue, byte[] encrypted) 
	        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
	{
	    SecretKeySpec aesKeySpec = new SecretKeySpec(keyValue, "AES");

	    // Instantiate the cipher
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.DECRYPT_MODE, aesKeySpec);
	    // A wrong key or damaged ciphertext usually shows up here as a BadPaddingException, which
	    // is passed on to the caller.
	    byte[] original = cipher.doFinal(encrypted);	    
	    return original;
	}	
	
	/**
	 * Read file as byte array
	 */
	public static byte[] readFileBytes(String path) {
		File file = new File(path);
		// The buffer is sized from file.length() before the file is opened. For a missing file
		// that length is 0, so an empty array comes back after the stack trace is printed.
		byte[] bFile = new byte[(int) file.length()];

		//convert file into array of bytes
		try {
			BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			bufferedInputStream.read(bFile, 0, bFile.length);
			bufferedInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an I/O error the array is still returned, with zeros wherever no bytes were read.
		return bFile;
	}//end method
	
}//end class
