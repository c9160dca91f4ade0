/*
 * encrypt pads UTF-8 text with zero bytes to a multiple of 16 and runs AES/CBC with a fixed key
 * and IV. bytesToHex writes bytes as lowercase hex, and decrypt parses that hex back and reverses
 * the cipher. Each call gets its own Cipher from cipher(mode), so no cipher state carries over
 * between calls.
 */
package com.telnotia.cpaapp.service;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The web service's parameter cipher: AES-128 in CBC mode over text padded with zero bytes to
 * whole blocks, as PHP's mcrypt pads it. Parameters travel as hex of the result.
 */
public class MCrypt {

	/**
	 * The ASCII bytes of a fixed 16-character string, which gives a 128-bit AES key.
	 */
	private final SecretKeySpec key = new SecretKeySpec("cpa2ws4telnotia!".getBytes(StandardCharsets.US_ASCII), "AES");
	/**
	 * CBC needs an IV of exactly one 16-byte block, and the same one is used for every message.
	 */
	private final IvParameterSpec iv = new IvParameterSpec("0a1b2c3d4e5f6g7h".getBytes(StandardCharsets.US_ASCII));

	public byte[] encrypt(String text) throws Exception {
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		// (length + 15) / 16 * 16 rounds up to whole blocks: 5 bytes give 16 (11 zero bytes
		// added), 16 stay 16, 17 give 32, and an empty text gives 0 bytes and an empty result.
		return cipher(Cipher.ENCRYPT_MODE).doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
	}

	/**
	 * Decrypts the hex that encrypt and bytesToHex made; the zero padding stays on the result.
	 */
	public byte[] decrypt(String hex) throws Exception {
		// Two hex digits make one byte, so an odd final digit is ignored, and a non-hex pair
		// throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// A pair such as "ff" parses to 255, and the cast stores it as the byte -1.
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private Cipher cipher(int mode) throws Exception {
		// With NoPadding the input must be a multiple of 16 bytes or doFinal throws
		// IllegalBlockSizeException; encrypt pads to ensure this.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(mode, key, iv);
		return cipher;
	}

	public static String bytesToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			// The mask turns the signed byte into 0..255, so -1 becomes 255 and prints as "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
