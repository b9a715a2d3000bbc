/*
 * Encrypts a string with DES and writes the ciphertext as uppercase hex, and reverses that by
 * parsing hex pairs back to bytes, decrypting them and building a string. Both methods make the
 * key from the key string's bytes through DESKeySpec and a DES SecretKeyFactory, so a value can
 * only be read back with the same key string. "DES" alone selects the provider's default mode and
 * padding for both directions.
 */
package com.miratra;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

  public static String encrypt(String src, String key) throws InvalidKeyException, InvalidKeySpecException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException
      {

    Cipher cipher = null;
    StringBuffer sb = new StringBuffer();
    // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException when fewer than
    // 8 are given.
    DESKeySpec desKeySpec = new DESKeySpec( key.getBytes() );

    SecretKeyFactory keyFactory = null;

    try {
        keyFactory= SecretKeyFactory.getInstance( "DES" );
        cipher = Cipher.getInstance( "DES" );

    } catch( NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    cipher.init( Cipher.ENCRYPT_MODE, keyFactory.generateSecret( desKeySpec ) );

    byte[] result = cipher.doFinal( src.getBytes() );

    // Each byte is masked to 0..255 and padded to two digits, so the result is always twice the
    // ciphertext length; e.g. byte -16 becomes "f0" and byte 5 becomes "05".
    for( int i=0;i<result.length;++i ){
            String hex = Integer.toHexString( result[i] & 0xFF );
            if( hex.length()==1 ){
                    sb.append( "0"+hex );
            } else {
                    sb.append( hex );
            }
    }

    return sb.toString().toUpperCase();
      }

  public static String decrypt( String src, String key )
      throws InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{

    Cipher cipher = null;
    DESKeySpec desKeySpec = new DESKeySpec( key.getBytes() );

    SecretKeyFactory keyFactory = null;

    try {
        keyFactory= SecretKeyFactory.getInstance( "DES" );
        cipher = Cipher.getInstance( "DES" );
    } catch( NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    cipher.init( Cipher.DECRYPT_MODE, keyFactory.generateSecret( desKeySpec ) );

    // Expects an even-length hex string as encrypt produces; each pair fills byte i/2, so "F005"
    // becomes {0xF0, 0x05}.
    byte[] result = new byte[src.length()/2];
    for( int i=0,j=src.length();i<j;i+=2 ){
            String hex = src.substring( i, i+2 );
            result[i/2] = (byte) Integer.parseInt( hex, 16 );
    }

    // The plaintext bytes are decoded with the platform default charset, the same one encrypt used
    // in src.getBytes().
    return new String( cipher.doFinal(result) );
  }
  }
