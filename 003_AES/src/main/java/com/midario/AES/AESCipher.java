/*
 * Encrypts and decrypts sequences of byte values held in int arrays with AES in cipher-block
 * chaining, keyed from a password through AESKey. EncryptString draws a random IV and writes it
 * first, then chains each 16-value block through aes_enc_blk. A short final block is folded into
 * the block before it, and an input under one block is masked with the IV and encrypted inside the
 * IV's block, so every non-empty result is plaintext length + 16 values. DecryptString reverses
 * both paths. The block routines load a block XORed with the first round key, pass the state back
 * and forth between two word arrays through the round helpers, and store the result.
 */
package com.midario.AES;

import java.security.SecureRandom;

public class AESCipher extends AESBase {
	/**
	 * Three blocks of scratch, reallocated and zeroed by each EncryptString and DecryptString
	 * call; the blocks at 0, 16 and 32 are reached through the b1, b2 and b3 offsets, which rotate
	 * so that no block is copied between iterations.
	 */
	private int[] OutputBuffer;
	
	/**
	 * Loads state column c: the little-endian word at x[4c..4c+3] XORed with round-key word k[ko +
	 * c].
	 */
	private void si( long[]  y, int[]  x, long[] k,int ko, int c )
	{ y[(c)] = ixor(word_in(x, 4 * (c)), k[(c)+ko]);
	}
	private void si( long[]  y, int[]  x,int xo, long[] k,int ko, int c )
	{ y[(c)] = ixor(word_in(x, 4 * (c)+xo), k[(c)+ko]);
	}
	/**
	 * Stores column c as four byte values at y[4c..4c+3], lowest byte first.
	 */
	private void so( int[]  y, long[]  x, int c )
	{ word_out( y, 4 * (c), x[(c)]);
		

	}
	private void so( int[]  y,int yo, long[]  x, int c )
	{ word_out( y, yo + 4 * (c), x[(c)]);
		

	}
	
	/**
	 * Fills the four columns of y from the 16 values starting at x[xo], XORing in round-key words
	 * k[ko..ko+3]; this is the initial key addition of a block.
	 */
	private void state_in( long[] y, int[] x, int xo, long[] k, int ko )
	{ 
	   si( y, x, xo, k, ko, (0) );
	   si( y, x, xo, k, ko, (1) );
	   si( y, x, xo, k, ko, (2) );
	   si( y, x, xo, k, ko, (3) );
	  
	}

	private void state_in( long[] y, int[] x, long[] k, int ko )
	{ 
	   si( y, x, k, ko, (0) );
	   si( y, x, k, ko, (1) );
	   si( y, x, k, ko, (2) );
	   si( y, x, k, ko, (3) );
	  
	}
	
	/**
	 * Writes the four words of x as 16 byte values starting at y[yo].
	 */
	private void state_out( int[] y,int yo, long[] x )
	{
	   so( y,yo, x, (0) );
	   so( y,yo, x, (1) );
	   so( y,yo, x, (2) );
	   so( y,yo, x, (3) );
	}

	/**
	 * One column of a full encryption round: ctx.tabs.four_tables builds column c from state x
	 * with ft_tab, and round-key word k[ko + c] is XORed in. Callers always pass the two separate
	 * arrays b0 and b1 as y and x.
	 */
	private void fwd_rnd( long[] y,long[]  x,long[]  k,int ko, int c,  AESKey  ctx )
	{
		I_AES_VF fwd_var = new I_AES_VF_FWD_VAR();
		I_AES_RF rf1 = new I_AES_RF1();
		y[(c)] = ixor(k[c+ko],ctx.tabs.four_tables(x, ctx.tabs.ft_tab, fwd_var, rf1, (c), nc()));

		
	}
	
	/**
	 * Same as fwd_rnd but with fl_tab; it is reached only from the final round of aes_enc_blk.
	 */
	private void fwd_lrnd( long[] y,long[]  x,long[]  k,int ko, int c,  AESKey  ctx )
	{
		I_AES_VF fwd_var = new I_AES_VF_FWD_VAR();
		I_AES_RF rf1 = new I_AES_RF1();
		y[(c)] = ixor(k[c+ko],ctx.tabs.four_tables(x, ctx.tabs.fl_tab, fwd_var, rf1, (c), nc()));

		
	}
	
	
	/**
	 * Decryption counterpart of fwd_rnd, using it_tab and the I_AES_VF_INV_VAR variant.
	 */
	private void inv_rnd( long[] y,long[]  x,long[]  k,int ko, int c,  AESKey  ctx )
	{
		I_AES_VF inv_var = new I_AES_VF_INV_VAR();
		I_AES_RF rf1 = new I_AES_RF1();
		y[(c)] = ixor(k[c+ko],ctx.tabs.four_tables(x, ctx.tabs.it_tab, inv_var, rf1, (c), nc()));

		
	}
	
	/**
	 * Final decryption round, using il_tab.
	 */
	private void inv_lrnd( long[] y,long[]  x,long[]  k,int ko, int c,  AESKey  ctx )
	{
		I_AES_VF inv_var = new I_AES_VF_INV_VAR();
		I_AES_RF rf1 = new I_AES_RF1();
		y[(c)] = ixor(k[c+ko],ctx.tabs.four_tables(x, ctx.tabs.il_tab, inv_var, rf1, (c), nc()));

		
	}
	
	/**
	 * Runs fwd_rnd over every column, highest first, for states of 4, 6 or 8 columns. With
	 * BLOCK_LEN 16, nc() is 4, so only the first case is taken and it uses round-key words
	 * k[ko..ko+3]; any other column count leaves y unchanged.
	 */
	private void round_fwd_rnd( long[] y,long[] x,long[]  k, int ko,  AESKey  ctx )
	{  
		switch( nc() )                                      
		{   
			case 4 :             
			    fwd_rnd( y, x, k,ko, 3, ctx );
			    fwd_rnd( y, x, k,ko, 2, ctx );
			    fwd_rnd( y, x, k,ko, 1, ctx );
			    fwd_rnd( y, x, k,ko, 0, ctx );
			break;
			case 6 :             
			    fwd_rnd( y, x, k,ko, 5, ctx );
				fwd_rnd( y, x, k,ko, 4, ctx );
				fwd_rnd( y, x, k,ko, 3, ctx );
				fwd_rnd( y, x, k,ko, 2, ctx );
				fwd_rnd( y, x, k,ko, 1, ctx );
				fwd_rnd( y, x, k,ko, 0, ctx );
				break;
			case 8 :             
				fwd_rnd( y, x, k,ko, 7, ctx );
				fwd_rnd( y, x, k,ko, 6, ctx );
				fwd_rnd( y, x, k,ko, 5, ctx );
				fwd_rnd( y, x, k,ko, 4, ctx );
				fwd_rnd( y, x, k,ko, 3, ctx );
				fwd_rnd( y, x, k,ko, 2, ctx );
				fwd_rnd( y, x, k,ko, 1, ctx );
				fwd_rnd( y, x, k,ko, 0, ctx );
				break;
			default:
				break;
		} 
		
	}
	
	private void round_fwd_lrnd( long[] y,long[]  x,long[]  k,int ko, AESKey  ctx )
	{
		switch (nc()) {
		case 4:
			fwd_lrnd(y, x, k, ko, 3, ctx);
			fwd_lrnd(y, x, k, ko, 2, ctx);
			fwd_lrnd(y, x, k, ko, 1, ctx);
			fwd_lrnd(y, x, k, ko, 0, ctx);
			break;
		case 6:
			fwd_lrnd(y, x, k, ko, 5, ctx);
			fwd_lrnd(y, x, k, ko, 4, ctx);
			fwd_lrnd(y, x, k, ko, 3, ctx);
			fwd_lrnd(y, x, k, ko, 2, ctx);
			fwd_lrnd(y, x, k, ko, 1, ctx);
			fwd_lrnd(y, x, k, ko, 0, ctx);
			break;
		case 8:
			fwd_lrnd(y, x, k, ko, 7, ctx);
			fwd_lrnd(y, x, k, ko, 6, ctx);
			fwd_lrnd(y, x, k, ko, 5, ctx);
			fwd_lrnd(y, x, k, ko, 4, ctx);
			fwd_lrnd(y, x, k, ko, 3, ctx);
			fwd_lrnd(y, x, k, ko, 2, ctx);
			fwd_lrnd(y, x, k, ko, 1, ctx);
			fwd_lrnd(y, x, k, ko, 0, ctx);
			break;
		default:
			break;
		}

	}	
	
	/**
	 * Decryption round over all columns, with the same order and key layout as round_fwd_rnd.
	 */
	private void round_inv_rnd( long[] y,long[] x,long[]  k, int ko,  AESKey  ctx )
	{  
		switch( nc() )                                      
		{   
			case 4 :             
			    inv_rnd( y, x, k,ko, 3, ctx );
			    inv_rnd( y, x, k,ko, 2, ctx );
			    inv_rnd( y, x, k,ko, 1, ctx );
			    inv_rnd( y, x, k,ko, 0, ctx );
			break;
			case 6 :             
			    inv_rnd( y, x, k,ko, 5, ctx );
				inv_rnd( y, x, k,ko, 4, ctx );
				inv_rnd( y, x, k,ko, 3, ctx );
				inv_rnd( y, x, k,ko, 2, ctx );
				inv_rnd( y, x, k,ko, 1, ctx );
				inv_rnd( y, x, k,ko, 0, ctx );	
				break;
			case 8 :             
				inv_rnd( y, x, k,ko, 7, ctx );
				inv_rnd( y, x, k,ko, 6, ctx );
				inv_rnd( y, x, k,ko, 5, ctx );
				inv_rnd( y, x, k,ko, 4, ctx );
				inv_rnd( y, x, k,ko, 3, ctx );
				inv_rnd( y, x, k,ko, 2, ctx );
				inv_rnd( y, x, k,ko, 1, ctx );
				inv_rnd( y, x, k,ko, 0, ctx );
				break;
			default:
				break;
		} 
		
	}
	
	private void round_inv_lrnd( long[] y,long[] x,long[]  k, int ko,  AESKey  ctx )
	{  
		switch( nc() )                                      
		{   
			case 4 :             
			    inv_lrnd( y, x, k,ko, 3, ctx );
			    inv_lrnd( y, x, k,ko, 2, ctx );
			    inv_lrnd( y, x, k,ko, 1, ctx );
			    inv_lrnd( y, x, k,ko, 0, ctx );
			break;
			case 6 :             
			    inv_lrnd( y, x, k,ko, 5, ctx );
				inv_lrnd( y, x, k,ko, 4, ctx );
				inv_lrnd( y, x, k,ko, 3, ctx );
				inv_lrnd( y, x, k,ko, 2, ctx );
				inv_lrnd( y, x, k,ko, 1, ctx );
				inv_lrnd( y, x, k,ko, 0, ctx );
				break;
			case 8 :             
				inv_lrnd( y, x, k,ko, 7, ctx );
				inv_lrnd( y, x, k,ko, 6, ctx );
				inv_lrnd( y, x, k,ko, 5, ctx );
				inv_lrnd( y, x, k,ko, 4, ctx );
				inv_lrnd( y, x, k,ko, 3, ctx );
				inv_lrnd( y, x, k,ko, 2, ctx );
				inv_lrnd( y, x, k,ko, 1, ctx );
				inv_lrnd( y, x, k,ko, 0, ctx );
				break;
			default:
				break;
		} 
		
	}
	
	/**
	 * Encrypts the 16 values at in_blk[in_offset..] into out_blk[out_offset..] and returns 1, or
	 * returns 0 without writing when bit 0 of ctx.n_blk is clear. The callers pass the same range
	 * for input and output, which works because the whole block is read into b0 before anything is
	 * stored.
	 */
	public long aes_enc_blk( int[] in_blk,int in_offset, int[] out_blk,int out_offset, AESKey ctx )
	{   long[] b0=new long[4],b1=new long[4]; 
	    zeroMemory(b0,4);
	    zeroMemory(b1,4);
		int  kp = 0;
	   
       if(  ( ctx.n_blk&1)<=0 )
	   return 0;

	   state_in( b0, in_blk, in_offset,ctx.keyschedule, kp );

	  // Skips the round keys of the extra rounds a longer key adds, so the shared ten-round
	  // sequence below always starts at kp: with nc() = 4, n_rnd 10 gives kp = 4 and n_rnd 14
	  // gives kp = 20, so its first extra round uses kp - 16 = 4.
	  kp+=(ctx.n_rnd-9)*nc();
	  

	   // The cases have no break, so 14 also runs the rounds of 12, and 12 those of 10. Each call
	   // swaps the roles of b0 and b1, and the even number of calls leaves the result in b0. For
	   // n_rnd 10 the full rounds use words 4, 8, ..., 36 and the last round uses kp + 9*4 = 40.
	   // Any other n_rnd runs no rounds.
	   switch( (int)ctx.n_rnd)
	   {
			case 14: round_fwd_rnd( b1, b0, ctx.keyschedule, kp - 4 * nc(), ctx );
			round_fwd_rnd( b0, b1, ctx.keyschedule, kp - 3 * nc(), ctx );
			case 12: round_fwd_rnd( b1, b0, ctx.keyschedule, kp - 2 * nc(), ctx );
			round_fwd_rnd( b0, b1, ctx.keyschedule, kp - nc(), ctx );
			case 10: round_fwd_rnd( b1, b0, ctx.keyschedule, kp, ctx );
			round_fwd_rnd( b0, b1, ctx.keyschedule, kp + nc(), ctx );
			round_fwd_rnd( b1, b0, ctx.keyschedule, kp + 2 * nc(), ctx );
			round_fwd_rnd( b0, b1, ctx.keyschedule, kp + 3 * nc(), ctx );
			round_fwd_rnd( b1, b0, ctx.keyschedule, kp + 4 * nc(), ctx );
			round_fwd_rnd( b0, b1, ctx.keyschedule, kp + 5 * nc(), ctx );
			round_fwd_rnd( b1, b0, ctx.keyschedule, kp + 6 * nc(), ctx );
			round_fwd_rnd( b0, b1, ctx.keyschedule, kp + 7 * nc(), ctx );
			round_fwd_rnd( b1, b0, ctx.keyschedule, kp + 8 * nc(), ctx );
			round_fwd_lrnd( b0, b1, ctx.keyschedule, kp + 9 * nc(), ctx );
			break;
			default: break;
	   }
		
	   state_out( out_blk,out_offset, b0 );
	   return 1;
	}



	/*** AES DECRYPTION CODE ***/

	public long aes_dec_blk( int[] in_blk,int in_offset, int[] out_blk,int out_offset, AESKey ctx )
	{   long[]  b0=new long[4],b1=new long[4]; 
		zeroMemory(b0,4);
	    zeroMemory(b1,4);
		// Decryption starts from the last round key; for n_rnd 10 and nc() = 4 that is word 40.
		int  kp = nc() * (int)ctx.n_rnd;

		

	   // Returns 0 without writing unless bit 1 of ctx.n_blk is set.
	   if(  ( ctx.n_blk&2)<=0  )
	   return 0;

	   state_in( b0, in_blk, in_offset,ctx.keyschedule, kp );

		
	   // Fixed at the start of the shared ten-round sequence. For 14 rounds the keys used are 52,
	   // 48, 44 and 40, then 36 down to 4, with the final round at 36 - 36 = 0.
	   kp = 9 * nc();

	   // Same fall-through as in aes_enc_blk, but walking the round keys downwards.
	   switch(  (int)ctx.n_rnd )
	   {
			case 14: round_inv_rnd( b1, b0, ctx.keyschedule, kp + 4 * nc(), ctx );
			round_inv_rnd( b0, b1, ctx.keyschedule, kp + 3 * nc(), ctx );
			case 12: round_inv_rnd( b1, b0, ctx.keyschedule, kp + 2 * nc(), ctx );
			round_inv_rnd( b0, b1, ctx.keyschedule, kp + nc(), ctx );
			case 10: round_inv_rnd( b1, b0, ctx.keyschedule, kp, ctx );
			round_inv_rnd( b0, b1, ctx.keyschedule, kp - nc(), ctx );
			round_inv_rnd( b1, b0, ctx.keyschedule, kp - 2 * nc(), ctx );
			round_inv_rnd( b0, b1, ctx.keyschedule, kp - 3 * nc(), ctx );
			round_inv_rnd( b1, b0, ctx.keyschedule, kp - 4 * nc(), ctx );
			round_inv_rnd( b0, b1, ctx.keyschedule, kp - 5 * nc(), ctx );
			round_inv_rnd( b1, b0, ctx.keyschedule, kp - 6 * nc(), ctx );
			round_inv_rnd( b0, b1, ctx.keyschedule, kp - 7 * nc(), ctx );
			round_inv_rnd( b1, b0, ctx.keyschedule, kp - 8 * nc(), ctx );
			round_inv_lrnd( b0, b1, ctx.keyschedule, kp - 9 * nc(), ctx );
			break;
			default: break;
	   }
	   state_out( out_blk,out_offset, b0 );
	   return 1;
	}

	/**
	 * Fills OutputBuffer[0..n) with SecureRandom values, each in 1..255 because a zero byte is
	 * replaced by 1. o indexes the generated array, so o + n may not exceed n; the only call
	 * passes o = 0. OutputBuffer must already be allocated.
	 */
	private void randomise(int o, int n)
	{
	    byte[] b = new byte[n];
	    SecureRandom random = new SecureRandom();
		random.nextBytes(b);
	    
	    int[] i = new int[n];
	    for (int j=0;j<n;j++) {
	    	if ((b[j]&0xff) == 0) i[j] =1;
	    	else i[j] = b[j]&0xff;
	    }
	    bcopy(OutputBuffer,0,i,o,n);
	}

	/**
	 * Buffer size for a plaintext of the given length: two blocks plus one value beyond it, e.g.
	 * 20 gives 20 + 32 + 1 = 53. EncryptString passes only plaintext length + 16 values to mOut.
	 */
	public int GetEncryptedLength( int puintCTxtLen ){
		return puintCTxtLen + (2*BLOCK_LEN)+1;
	}

	


	/**
	 * Returns a one-element array for an empty plaintext or a failed block encryption; otherwise
	 * it returns bOut, whose first plaintextLen + 16 values carry the result.
	 */
	public int[] EncryptString( int[] plaintext, int[] password ,int plaintextLen,int passwordLen )  {
	 AESKey  key = new AESKey();
	 key.aes_enc_key(password,passwordLen);
	 int len;
	 int j=0;
	 int bytesOut=0;
	 int wlen=BLOCK_LEN;

	 if (plaintextLen==0) return new int[1];

	 int dwBufSz = GetEncryptedLength( plaintextLen );
	 int[] bOut = new int[dwBufSz]; // this is the final destination of the encrypted output
	 zeroMemory(bOut,dwBufSz);
	 OutputBuffer = new int[3*BLOCK_LEN];
	 zeroMemory(OutputBuffer,3*BLOCK_LEN);
	 // The IV occupies OutputBuffer[0..15], and the first plaintext block is read in right after
	 // it at offset BLOCK_LEN.
	 randomise(0, BLOCK_LEN); // generate the IV
	 // instantiate the file i/o
	 AESMemFile mIn = new AESMemFile(plaintext, "rb",plaintextLen);
	 AESMemFile mOut  = new AESMemFile(bOut, "wb",dwBufSz);
	 // perform encryption
	 
	 
	 // one block plaintext encryption
	 len = mIn.read((OutputBuffer),BLOCK_LEN,1,BLOCK_LEN);
	 // Under one block: XOR the len plaintext values with IV[0..len), then encrypt the 16 values
	 // starting at index len, which are IV[len..15] followed by the masked plaintext. The output
	 // is IV[0..len) followed by that block; e.g. len 5 encrypts indices 5..20 and writes 21
	 // values.
	 if (len<BLOCK_LEN) {
		 // plaintext is less than one block length
		 System.out.println("Encrypt One Block");
		 for (int i=0;i<len;i++)
		 {
		    OutputBuffer[i + BLOCK_LEN] = (int) ixor(OutputBuffer[i + BLOCK_LEN],OutputBuffer[i]);
		 }
		 if (aes_enc_blk(OutputBuffer,len, OutputBuffer,len, key)!=1) {
			 return new int[1];
		 }
		 len = len+BLOCK_LEN;
		 mOut.write(OutputBuffer, 0,1,len);
		 bytesOut+=len;
		 mOut.flush(bOut, 0, bytesOut);
		 return bOut;
	 }
	 // b1 and b2 hold the previous ciphertext and the next plaintext block, in either order since
	 // XOR is symmetric, and b3 holds the block read ahead; the chained block is built and
	 // encrypted in b1. At first b1 is the IV and b2 the first plaintext block.
	 int b1=0; /* buffer 1 */
	 int b2=b1+BLOCK_LEN; /* buffer 2 */
	 int b3=b2+BLOCK_LEN; /* buffer 3 */
	 
	 // code to encrypt more than one block
	 // output IV.
	 mOut.write(OutputBuffer, 0,1,BLOCK_LEN);
	 bytesOut+=BLOCK_LEN;

	 for(;;)
	 {
		 // read the plaintext. 
		len=mIn.read((OutputBuffer), b3, 1, BLOCK_LEN); 
	
		// perform the encryption.
		for(j=0 ; j < BLOCK_LEN ; j++) {
			OutputBuffer[b1+j] = (int)ixor(OutputBuffer[b1+j] , OutputBuffer[b2+j]);
        }
		if (aes_enc_blk( OutputBuffer,b1,OutputBuffer,b1, key)!=1) {
			return new int[1];
         }
			
			// a short final block: encrypt it padded to a whole block and
			// shorten the following write to its length
			if (len!=0 && len!=BLOCK_LEN){
			   // The last len values are XORed with the current ciphertext C, padded with
			   // C[len..15], encrypted and written first; only C[0..len) is written after them.
			   // E.g. 20 plaintext values give 16 + 16 + 4 = 36.
			   wlen = len; // write this much out
			   for(j=0 ; j < len ; j++) {
					OutputBuffer[b3+j] = (int) ixor(OutputBuffer[b3+j] , OutputBuffer[b1+j]);
			    }
			
		       // Pad the buffer with replicas of b1.
		       for(j=len; j<BLOCK_LEN; j++) OutputBuffer[b3+j] = OutputBuffer[b1+j];
		     
		       // Now write that out.
		       if (aes_enc_blk(OutputBuffer, b3, OutputBuffer, b3, key)!=1) {        
		    	   return new int[1];
		       } 
				
		       mOut.write(OutputBuffer, b3,1,BLOCK_LEN);
		       
		       bytesOut+=BLOCK_LEN;
			}
			   // write final output
			   mOut.write(OutputBuffer, b1,1,wlen);
			   bytesOut+=wlen;
			   // A read of 0 or of a partial block ends the input; with 0 the full last ciphertext
			   // block has just been written.
			   if (len!=BLOCK_LEN) {
			     mOut.flush(bOut, 0, bytesOut);
				   return bOut;
			   }
			   
			   int bt;
			   // Rotate the slots: the block just read becomes b1, the new ciphertext becomes b2
			   // to chain with it, and the freed slot becomes b3.
			   bt=b3;b3=b2;b2=b1;b1=bt;
			   
		   }
	 }
	
	
	/*****************************************************************************
	*
	*     Routine: DecryptString
	*
	*  Description: Decrypts data produced by EncryptString; the first block
	*   of the crypttext holds the IV.
	*
	*****************************************************************************/
	public int[] DecryptString( int[] crypttext, int[] password ,int crypttextLen,int passwordLen ) {
	 AESKey  key = new AESKey();
	 int j=0;
	 int wlen=BLOCK_LEN;
	 // A key that aes_dec_key does not accept yields the one-element error array.
	 if (key.aes_dec_key(password,passwordLen)!=1) {
		 return new int[1];
	 }
	 // One block more than the crypttext, as room; the plaintext written is 16 values shorter than
	 // the crypttext.
	 int iOutSize = crypttextLen + BLOCK_LEN;
	 int[] bOut = new int[iOutSize]; // destination
	 zeroMemory(bOut,iOutSize);
	 
	 OutputBuffer = new int[3*BLOCK_LEN];
	 zeroMemory(OutputBuffer,3*BLOCK_LEN);
	 // instantiate the memory file
	 AESMemFile mIn=new AESMemFile(crypttext, "rb",crypttextLen);
	 AESMemFile mOut = new AESMemFile(bOut,"wb",iOutSize);
	 // now decrypt (the IV is read from the crypttext)
	 int len = mIn.read(OutputBuffer,0,1,2*BLOCK_LEN);
	 int bytesOut=0;
	 if (len<2*BLOCK_LEN) {
	     // decrypt data that needs only one block
		 len-=BLOCK_LEN;
		 
       // len is now the plaintext length. The len < 0 test runs first, so aes_dec_blk never gets a
       // negative offset; e.g. 21 values give len 5, and indices 5..20 are decrypted in place.
       if (len<0 || aes_dec_blk(OutputBuffer, len, OutputBuffer, len, key)!=1) { // shorter than the IV block
    	   return new int[1];
       }
       // After decryption, OutputBuffer[j + 16] holds plaintext XOR IV[j], while OutputBuffer[j]
       // for j < len is still IV[j], so the XOR leaves the plaintext at 0..len-1; the mask keeps
       // each value in 0..255.
       for(j=0 ; j < len ; j++) 
       {
    	   OutputBuffer[j] ^= OutputBuffer[j+BLOCK_LEN];
    	   OutputBuffer[j] &= 0xff;
       }


      mOut.write(OutputBuffer,0,1,len);
      
      bytesOut+=len;
   
      mOut.flush(bOut, 0, bytesOut);
      return bOut;
     
    }
	 // Each decrypted block goes to buf, so the ciphertext in b2 survives to chain the next block.
	 int[] buf = new int[BLOCK_LEN];
	 zeroMemory(buf,BLOCK_LEN);
    // decrypt block by block; a short final block is handled
    // together with the block before it
    int b1=0; /* buffer 1 */
    int b2=b1+BLOCK_LEN; /* buffer 2 */
    int b3=b2+BLOCK_LEN; /* buffer 3 */
	
	
    for(;;)
	{
        // Reading ahead shows whether b2 is the full block that carries a stolen tail.
        len=mIn.read(OutputBuffer,b3,1,BLOCK_LEN);
	
        if (aes_dec_blk(OutputBuffer, b2, buf, 0, key)!=1) {
        return new int[1];

        }
        // a short next block is the last one; otherwise b2 is chained with b1
        if(len!=0 && len!=BLOCK_LEN)
        {
            // buf holds the last plaintext XORed with the short b3 values, followed by the tail of
            // the previous ciphertext. The XOR recovers those len plaintext values, and the tail
            // completes b3 into that ciphertext. Decrypting b3 and XORing in b1 then gives the
            // second-to-last plaintext block, which is written before the short one.
            wlen=len;
            for(j=0 ; j < len ; j++) 
			{
				buf[j] = (int)ixor(buf[j],OutputBuffer[b3+j]);
				buf[j] &= 0xff;
			}

            for(j=len ; j < BLOCK_LEN ; j++) OutputBuffer[b3+j] = buf[j];

            if (aes_dec_blk(OutputBuffer, b3, OutputBuffer, b3, key)!=1) {
                 return new int[1]; 
            }

            for(j=0 ; j < BLOCK_LEN ; j++) 
			{
				OutputBuffer[b3+j] ^= OutputBuffer[b1+j];
				OutputBuffer[b3+j] &= 0xff;
			}
			
            mOut.write(OutputBuffer,b3,1,BLOCK_LEN);
            
            bytesOut+=BLOCK_LEN;
        }
        else
        {
            // Ordinary chaining step: the decrypted block XOR the previous ciphertext.
            for(j=0 ; j < BLOCK_LEN ; j++) {
				buf[j] = (int)ixor(buf[j],OutputBuffer[b1+j]);
				buf[j] &= 0xff;
			}
        }

        mOut.write(buf,0,1,wlen);
        
	    bytesOut += wlen;

		// Any read shorter than a block, including 0, ends the stream.
		if (len!=BLOCK_LEN) { 
        mOut.flush(bOut, 0, bytesOut);
		return bOut;
		}

       	int bt;
		// Rotate so the ciphertext just decrypted becomes the chaining value b1 and the block read
		// ahead becomes b2.
		bt=b1;b1=b2;b2=b3;b3=bt;
	
	}
	
	}
	
	
}
