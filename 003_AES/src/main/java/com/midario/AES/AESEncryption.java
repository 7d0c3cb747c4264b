package com.midario.AES;

import java.io.UnsupportedEncodingException;

public class AESEncryption extends AESBase {
	AESCipher ecipher;
	AESCipher dcipher;
	int[] keyBytes;

	public AESEncryption(String passPhrase) {
		try {

			// key is widened to two bytes per character
			byte[] passPhraseBytes = passPhrase.getBytes("UTF-8");
			keyBytes = new int[passPhraseBytes.length * 2];

			for (int i = 0; i < passPhraseBytes.length; i++) {
				keyBytes[2 * i] = passPhraseBytes[i] & 0xFF;
				keyBytes[2 * i + 1] = 0;
			}

			ecipher = new AESCipher();
			dcipher = new AESCipher();

		} catch (UnsupportedEncodingException ex) {
		}

	}

	public int[] encryptint(byte[] data) {

		int[] str_int = new int[data.length];

		for (int j = 0; j < data.length; j++)
			str_int[j] = data[j];

		int[] enc = ecipher.EncryptString(str_int, keyBytes, str_int.length,
				keyBytes.length / 2);

		// Trim lowest nulls: keep the input length plus one block
		int NullStart = str_int.length + BLOCK_LEN;

		int[] encTrimmed = new int[NullStart];
		for (int i = 0; i < NullStart; i++) {
			encTrimmed[i] = enc[i];
		}

		return encTrimmed;

	}

	public String decryptint(int[] encrypted) {

		int[] utf16 = dcipher.DecryptString(encrypted, keyBytes,
				encrypted.length, keyBytes.length / 2);

		if (utf16.length > 1) {

			byte[] bytes = new byte[utf16.length];
			for (int x = 0; x < utf16.length; x++) {
				bytes[x] = (byte) utf16[x];
			}

			String sOut;
			try {
				sOut = new String(bytes, "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				sOut = "";
			}
			return sOut.replaceAll("\\u0000+$", ""); // drop the zeros of the unused end of the buffer

		} else {
			return "";
		}

	}

	private String PadRight(String sValue, int iLength, char cToPad) {
		while (sValue.length() < iLength) {
			sValue = sValue + cToPad;
		}
		return sValue;
	}

	// *************************************************
	// * Purpose: Convert a value to a string in another base.
	// *************************************************
	public String ConvertBase(double dValue, int iBase, String sDigits) {

		String sOutput = "";
		double ldMax = 0;
		double ldLast = 0;
		String[] lsDigits;
		int liBase;

		// if no digits were passed in, use defaults
		if (sDigits.length() == 0) {
			// set up array
			lsDigits = new String[iBase + 1];

			// placeholder - we add a zero at the end
			for (int i = 0; i < iBase; i++) {
				lsDigits[i] = Integer.toString(i);
			}
			lsDigits[iBase] = "0";
			liBase = iBase;
		} else {

			// set up array
			lsDigits = new String[sDigits.length()];

			// fill array
			for (int j = 0; j < sDigits.length(); j++) {
				lsDigits[j] = sDigits.substring(j, j + 1);
			}

			// set stored base
			liBase = iBase == 0 ? lsDigits.length : iBase;

		}

		// set placeholder first
		ldMax = liBase;

		// set array size
		double[] ldOutput = new double[1024];

		// position pointer
		int liPos = 1;

		// check boundaries
		while ((ldMax <= dValue) && (ldMax >= 0)) {
			liPos++;
			ldLast = ldMax;
			ldMax *= liBase;
		}

		// did we just find the starting value? else the value is under the base
		if (ldLast > 0) {
			ldMax = ldLast;
		} else {
			ldMax = 1;
		}

		int i = 0;

		// convert to base
		while (i < liPos) {
			// take total, divide by max
			ldOutput[i] = Math.floor(dValue / ldMax);

			// zero maps to the last digit
			if (ldOutput[i] == 0) {
				ldOutput[i] = liBase;
			}

			int sub = 0;

			// Attempt to gather value...
			sub = (int) (ldOutput[i] - 1);

			sOutput = sOutput + lsDigits[sub];

			// audit value
			dValue %= ldMax;

			// set max
			ldMax /= liBase;

			// prepare for next loop
			i++;

		} // while

		// return data
		return sOutput;

	}

	// *************************************************
	// * Purpose: Convert a string in another base back to a value.
	// *************************************************
	public String ConvertBase(String sValue, int iBase, String sDigits) {

		double ldHash = 0;
		String[] lsDigits;
		int liBase;

		// if no digits were passed in, use defaults
		if (sDigits.length() == 0) {

			// set up array
			lsDigits = new String[iBase + 1];

			// placeholder - we add a zero at the end
			for (int i = 0; i < iBase; i++) {
				lsDigits[i] = Integer.toString(i);
			}
			lsDigits[iBase] = "0";
			liBase = iBase;
		} else {

			// set up array
			lsDigits = new String[sDigits.length()];

			// fill array
			for (int j = 0; j < sDigits.length(); j++) {
				lsDigits[j] = sDigits.substring(j, j + 1);
			}

			// set stored base
			liBase = iBase == 0 ? sDigits.length() : iBase;

		}

		// set array size
		double[] ldOutput = new double[sValue.length()];

		// convert to base
		for (int k = 0; k < sValue.length(); k++) {

			// find its value
			ldOutput[k] = 0;
			for (int iDigit = 0; iDigit < lsDigits.length; iDigit++) {

				if (!(sValue.substring(k, k + 1).compareTo(lsDigits[iDigit]) == 0))
					continue;

				// if we've found zero, kill it and exit
				if (iDigit == liBase - 1) {
					ldOutput[k] = 0;
				} else {
					ldOutput[k] = iDigit + 1;

					// and apply its value based on position
					ldOutput[k] *= (long) (Math.pow(liBase, (sValue.length() - (k + 1))));
				}

				break;

			} // next iDigit

			// hash the modified values
			ldHash += ldOutput[k];
		} // next k

		// return data
		return Double.toString(ldHash);

	}

	// *************************************************
	// * reverse a string
	// *************************************************
	public String ReverseString(String sValue) {
		String sOutput = "";
		for (int i = sValue.length() - 1; i >= 0; i--) {
			sOutput = sOutput + sValue.charAt(i);
		}
		return sOutput;
	}

	// *************************************************
	// * Purpose: Convert binary to hex.
	// *************************************************
	public String ToHex(int[] bValue) {
		String sHex = "";
		int iChar = 0;
		int iB0 = 0;
		int iB1 = 0;
		String cHEX = "0123456789ABCDEF";

		// fill with hex characters
		for (int i = 0; i < bValue.length; i++) {
			iChar = bValue[i] & 0xFF;
			iB0 = iChar % 16;
			iB1 = (iChar - iB0) / 16;
			sHex = sHex + cHEX.substring(iB1, iB1 + 1)
					+ cHEX.substring(iB0, iB0 + 1);
		}

		// return data
		return sHex;

	}

	// *************************************************
	// * Purpose: Convert hex to binary
	// *************************************************
	public int[] FromHex(String sValue) {
		String sHex = "";
		int iChar = 0;
		String HEX = "0123456789ABCDEF";

		// create return variable
		int[] bBytes = new int[sValue.length() / 2];

		// fill with hex characters
		for (int i = 0; i < sValue.length(); i += 2) {
			sHex = sValue.substring(i, i + 2);
			iChar = 16 * HEX.indexOf(sHex.substring(0, 1))
					+ HEX.indexOf(sHex.substring(1, 2));
			bBytes[i / 2] = iChar & 0xFF;
		}

		// return data
		return bBytes;

	}

	// *************************************************
	// * Purpose: Render from base 64 form to hex
	// *************************************************
	public String Render64To16(String sValue) {

		// declare vars
		String lsSubVal = "", lsDecVal = "", lsReturn = "";
		double ldDecVal = 0;

		// reverse the string
		String lsReversed = ReverseString(sValue);

		// convert each segment;
		int i = 0;
		while (i < Math.ceil(sValue.length() / 4) * 4.0) {

			// create substring
			lsSubVal = ReverseString(lsReversed.substring(i, i + 4));

			// convert to decimal
			lsDecVal = ConvertBase(
					lsSubVal,
					64,
					"1234567890+ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz");
			ldDecVal = Double.parseDouble(lsDecVal);

			// convert to hex and pad to prevent loss of small values
			lsReturn = PadRight(
					ReverseString(ConvertBase(ldDecVal, 16, "123456789ABCDEF0")),
					6, '0')
					+ lsReturn;
			i += 4;
		}

		lsReturn = ReverseString(lsReturn);

		// remove matching trunk chars
		lsDecVal = lsReturn.substring(0, 2);

		if (lsDecVal.equals("20")) {
			lsReturn = lsReturn.substring(2);

		} else if (lsDecVal.equals("40")) {
			lsReturn = lsReturn.substring(4);

		} else if (lsDecVal.equals("60")) {
			lsReturn = lsReturn.substring(6);

		}

		return lsReturn;

	}

	// *************************************************
	// * Render16To64
	// * Purpose: convert hex to the shorter base 64 form
	// *************************************************
	public String Render16To64(String sValue) {

		// declare variables
		String lsSubval = "";
		String lsDecval = "";
		String lsReturn = "";
		double ldDecval = 0;

		// let's avoid some conversion loss...
		// create filter data
		switch (sValue.length() % 6) {

		case 0:
			sValue = "60" + sValue.substring(0, 4) + sValue;

			break;

		case 2:
			sValue = "40" + sValue.substring(0, 2) + sValue;
			break;

		case 4:
			sValue = "20" + sValue;
			break;

		}

		// divide by max character increments, add trunc value
		int iParts = ((int) Math.ceil((double) (sValue.length()) / 6));

		// split values and get conversion
		// Swap to 6 chars to prevent breaking character sequence
		int i = 0;

		while (i < iParts * 6) {

			// gather segments to convert
			lsSubval = ReverseString(ReverseString(sValue).substring(i, i + 6));
			// lets convert
			lsDecval = ConvertBase(lsSubval, 16, "123456789ABCDEF0");

			ldDecval = Double.parseDouble(lsDecval);
			// reconvert as needed
			lsReturn = PadRight(
					ReverseString(ConvertBase(
							ldDecval,
							64,
							"1234567890+ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz")),
					4, 'z')
					+ lsReturn;

			// set next check
			i += 6;
		} // loop

		return ReverseString(lsReturn);

	}

	// *************************************************
	// * Decrypt Hex
	// *************************************************
	public String DecryptHex(String psValue) {
		int[] psRaw = FromHex(psValue);
		return (decryptint(psRaw));
	}

	// *************************************************
	// * Decrypt (render as hex, then decrypt)
	// *************************************************
	public String Decrypt64(String psValue) {
		if ("".equals(psValue)) {
			return ("");
		}
		psValue = psValue.replace("/", "-");
		String ps16 = Render64To16(psValue);
		return DecryptHex(ps16);
	}

	public String decrypt(String psValue) {
		return Decrypt64(psValue);
	}

	public String encrypt(String psValue) {
		return Encrypt64(psValue);
	}

	// *************************************************
	// * Encrypt Hex
	// *************************************************
	public String EncryptHex(String psValue) {
		if ("".equals(psValue)) {
			return ("");
		}

		String sHexed = "";
		int[] sCrypted;
		String sDecrypted = "";
		int iAttempts = 100;

		do {
			try {

				// encrypt the UTF-16LE bytes
				byte[] psRaw = psValue.getBytes("UTF-16LE");
				sCrypted = this.encryptint(psRaw);

				iAttempts++;

				// convert to hex
				sHexed = this.ToHex(sCrypted);

				// retest
				sDecrypted = this.DecryptHex(sHexed);
			} catch (UnsupportedEncodingException ex) {
				return "";
			}
		} while ((!(sDecrypted.compareTo(psValue) == 0)) && (iAttempts < 100));

		if (!(sDecrypted.compareTo(psValue) == 0)) {
			throw new RuntimeException(sDecrypted);
		}

		return (sHexed);
	}

	// *************************************************
	// * Encrypt (encrypt with key, render as base 64 form)
	// *************************************************
	public String Encrypt64(String psValue) {
		String sHexed = EncryptHex(psValue);
		if ("".equals(sHexed)) {
			return ("");
		}

		// convert to hash to reduce final count
		return Render16To64(sHexed);
	}

}
