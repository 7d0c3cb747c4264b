package com.midario.AES;

import java.io.UnsupportedEncodingException;

public class Encryption
{
	AESCipher ecipher;
    AESCipher dcipher;
    byte keyBytes[];
    int keyBytes_int[];
    
	public Encryption(String passPhrase) 
	{	
		try
		{
			keyBytes = passPhrase.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	
        // the cipher works on int arrays, so copy the key bytes over
        keyBytes_int = new int[keyBytes.length];
        for(int i =0;i<keyBytes.length;i++)
        {
        	keyBytes_int[i] = keyBytes[i];
        }
        
        /* Setting up the Ciphers */
		ecipher = new AESCipher();
     // Setting up dcipher objects
     dcipher = new AESCipher();
	}

	public String encryptint(String plainText)
	{
		
		try
		{
			byte[] utf8 = plainText.getBytes("UTF-8");

			
			int[] utf8_int = new int[utf8.length];
	        for(int i =0;i<utf8.length;i++)
	        {
	        	utf8_int[i] = utf8[i];
	        }
	        

	        /* Encrypt */
	        int enc[] = ecipher.EncryptString(utf8_int, keyBytes_int,utf8.length, keyBytes.length);
	        // the input length plus the IV block; the rest of the buffer is unused
	        byte enc_byte[] = new byte[Math.min(enc.length, utf8.length + ecipher.BLOCK_LEN)];
            for(int i =0;i<enc_byte.length;i++)
	        {
            	enc_byte[i] = (byte) enc[i];
	        }
			return new String(enc_byte, "ISO-8859-1"); // one char for each byte
		}
		catch (UnsupportedEncodingException ex)
		{
			return null;
		}
	}

	public String decryptint(byte[] cipher)
	{
		try
		{
			int[] str_int = new int[cipher.length];
	        for(int i =0;i<cipher.length;i++)
	        {
	        	str_int[i] = cipher[i];
	        }
			/* Decrypt */
			int[] utf8 = dcipher.DecryptString(str_int,keyBytes_int,cipher.length,keyBytes.length);
			byte[] utf8_byte = new byte[utf8.length];
			for(int i =0;i<utf8.length;i++)
	        {
				utf8_byte[i] = (byte) utf8[i];
	        }
			return new String(utf8_byte, "UTF-8").replaceAll("\\u0000+$", ""); // drop the zeros of the unused end of the buffer
		}
		catch (UnsupportedEncodingException ex)
		{
			return null;
		}
	}
    
	private String PadRight(String sValue, int iLength, char cToPad)
    {
        while (sValue.length() < iLength)
        {
            sValue = sValue + cToPad;
        }

        return sValue;
    }

    public String ConvertBase(double dValue, int iBase, String sDigits) 
    {
        String sOutput = "";
        double ldMax = 0d;
        double ldLast = 0d;
        int liBase = 0;
        int liPos = 0;

        String[] lsDigits;
        if (sDigits.length() == 0)
        {
            lsDigits = new String[iBase + 1];
            for (int i = 0; i < iBase; i++)
            {
                lsDigits[i] = Integer.toString(i);
            }
            lsDigits[iBase] = "0";
            liBase = iBase;
        }
        else
        {
            lsDigits = new String[sDigits.length()];
            for (int j = 0; j < sDigits.length(); j++)
            {
                lsDigits[j] = sDigits.substring(j, j + 1);
            }
            liBase = (iBase == 0 ? sDigits.length() : iBase);
        }

        ldMax = liBase;

        liPos = 1;

        double[] ldOutput = new double[1024];

        // find the highest power of the base not above the value
        while (ldMax <= dValue && ldMax >= 0d)
        {
            ldLast = ldMax;
            ldMax = ldMax * liBase;
            liPos++;
        }

        ldMax = ldLast > 0d ? ldLast : 1d; // a value under the base has one digit

        for (int i = 0; i < liPos; i++)
        {
            ldOutput[i] = Math.floor(dValue / ldMax);
            if (ldOutput[i] == 0d)
            {
                ldOutput[i] = liBase;
            }

            int sub = (int) (ldOutput[i]-1);
            sOutput = sOutput + lsDigits[sub];
            dValue = dValue % ldMax;
            ldMax = ldMax / liBase;
        }

        return sOutput;
    }

    public String ConvertBase(String sValue, int iBase, String sDigits) 
    {
        String[] lsDigits;
        int liBase=0;

        double ldHash = 0d;

        if (sDigits.length() == 0)
        {
            lsDigits = new String[iBase + 1];
            for (int i = 0; i < iBase; i++)
            {
                lsDigits[i] = Integer.toString(i);
            }
            lsDigits[iBase] = "0";
            liBase = iBase;
        }
        else
        {
            lsDigits = new String[sDigits.length()];
            for (int j = 0; j < sDigits.length(); j++)
            {
                lsDigits[j] = sDigits.substring(j, j + 1);
            }
            liBase = (iBase == 0 ? sDigits.length() : iBase);
        }

        double[] ldOutput = new double[sValue.length()];

        for (int k = 0; k < sValue.length(); k++)
        {
            ldOutput[k] = 0d;
            for (int l = 0; l < lsDigits.length; l++)
            {
                if (sValue.substring(k, k + 1).compareTo(lsDigits[l]) == 0)
                {
                    // the last digit stands for zero
                    if (l != liBase - 1)
                    {
                        ldOutput[k] = l + 1;
                        ldOutput[k] = ldOutput[k] * (long)Math.pow(liBase, (sValue.length() - (k + 1)));
                    }

                    break;

                }
            }

            ldHash += ldOutput[k];
        }

        return Double.toString(ldHash);
    }

    public String ReverseString(String sValue)
    {
        String sOutput = "";
        for (int i = sValue.length() - 1; i >= 0; i--)
        {
            sOutput = sOutput + sValue.charAt(i);
        }

        return sOutput;
    }

    public String ToHex(byte[] bValue)
    {
        String sHex = "";
        int iChar = 0;
        int iB0 = 0;
        int iB1 = 0;
        String HEX = "0123456789ABCDEF";
        for (int i = 0; i < bValue.length; i++)
        {
            iChar = bValue[i] & 255 ;
            iB0 = iChar % 16;
            iB1 = (iChar - iB0) / 16;
            sHex = sHex + HEX.charAt(iB1) + HEX.charAt(iB0);
        }

        return sHex;
    }

    public String ToHex(String sValue)
    {

    	try
		{
			byte[] bBytes = sValue.getBytes("ISO-8859-1");
			return ToHex(bBytes);
		}
		catch (UnsupportedEncodingException ex)
		{
			return "";
		}
    }

    
    public byte[] FromHex(String sValue) 
    {
        String sHex = "";
        int iChar = 0;
        String HEX = "0123456789ABCDEF";

        byte[] bBytes = new byte[sValue.length() / 2] ;
        for (int i = 0; i < sValue.length(); i = i + 2)
        {
            sHex = sValue.substring(i, i+2);
            iChar = 16 * HEX.indexOf(sHex.substring(0, 1)) + HEX.indexOf(sHex.substring(1, 2));
            bBytes[i/2] = (byte)(iChar & 255);
        }

        return bBytes;
    }

    /**
     * Turns the 64bit string into 16bit hex
     */
    public String Render64To16(String sValue) 
    {
        String lsReturn = "";
        double ldDecVal = 0d;

        String lsReversed = ReverseString(sValue);
        for (int i = 0; i < Math.ceil(sValue.length() / 4)*4 ; i = i + 4)
        {
            String lsSubVal = ReverseString(lsReversed.substring(i, i+4));
            String sDecodeDigits = "1234567890+ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz";
            String lsDecVal = ConvertBase(lsSubVal, 64, sDecodeDigits);
            ldDecVal = Double.parseDouble(lsDecVal);
            lsReturn = PadRight(ReverseString(ConvertBase(ldDecVal, 16, "123456789ABCDEF0")), 6, '0') + lsReturn;
        }

        lsReturn = ReverseString(lsReturn);

        // the prefix tells how much padding was added
        String lsPrefix = lsReturn.substring(0, 2);
        if (lsPrefix.equals("20"))
            lsReturn = lsReturn.substring(2);
        else if(lsPrefix.equals("40"))
            lsReturn = lsReturn.substring(4);
        else if (lsPrefix.equals("60"))
            lsReturn = lsReturn.substring(6);

        return lsReturn;
    }

    /**
     * Turns 16bit hex into 64bit string
     *
     * @param sValue The string to change
     */
    public String Render16To64(String sValue) 
    {
        String lsSubval = "";
        String lsDecval = "";
        String lsReturn = "";
        double ldDecval = 0d;

        switch (sValue.length() % 6)
        {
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

        int iParts = (int)Math.ceil(sValue.length() / 6.0);

        for (int i = 0; i < iParts * 6; i = i + 6)
        {
            lsSubval = ReverseString(ReverseString(sValue).substring(i, i+6));
            lsDecval = ConvertBase(lsSubval, 16, "123456789ABCDEF0");
            ldDecval = Double.parseDouble(lsDecval);
            lsReturn = PadRight(ReverseString(ConvertBase(ldDecval, 64, "1234567890+ABCDEFGHIJKLMNOPQRSTUVWXYZ-abcdefghijklmnopqrstuvwxyz")), 4, 'z') + lsReturn;
        }

        return ReverseString(lsReturn);
    }

    public String DecryptHex(String psValue)
    {
        byte psRaw[] = FromHex(psValue);

        return decryptint(psRaw);
    }

    public String Decrypt64(String psValue)
    {
        psValue = psValue.replace("/", "-");
        String ps16 = Render64To16(psValue);
        return DecryptHex(ps16);
    }

    public String decrypt(String psValue)
    {
        return Decrypt64(psValue);
    }
    
    public String EncryptHex(String psValue)
    {

        String sCrypted = "";
        String sHexed = "";
        String sDecrypted = "";
        int iAttempts = 0;
        
        do
        {
            sCrypted = encryptint(psValue);
            iAttempts+=1;
            sHexed = ToHex(sCrypted);
            sDecrypted = DecryptHex(sHexed);
        }
        while (sDecrypted.compareTo(psValue) != 0 && iAttempts < 100);
        if (sDecrypted.compareTo(psValue) != 0)
        {
            throw new RuntimeException( sDecrypted);
        }

        return sHexed;
    }

    public String Encrypt64(String psValue)
    {
        String sHexed = EncryptHex(psValue);
        return Render16To64(sHexed);
    }
}
