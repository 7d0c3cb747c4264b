/*
 * Supplies the word and byte helpers the AES cipher code inherits. Bytes are packed little-endian
 * into 32-bit words held in longs, split apart again with bval, rotated or shifted by whole bytes,
 * and combined with XOR. FFmulX doubles all four packed bytes at once in the AES field, and the
 * zeroMemory and bcopy overloads clear and copy arrays one element at a time.
 */
package com.midario.AES;

class AESBase {
	/**
	 * Block size in bytes; nc() and RC_LENGTH() are derived from it, and with 16 they give 4 and
	 * 10.
	 */
	protected int BLOCK_LEN=16;
	protected int nc() { return BLOCK_LEN >>> 2; }    // Number of columns comprising a state in AES. This is a constant in AES. Value=4
	protected int toByte( long x )               { return (int)(x&0xFF); }
	/**
	 * For 16 this is 5*16/4 - 10 = 10; any other length subtracts 11 instead, so 32 gives 40 - 11
	 * = 29.
	 */
	protected long RC_LENGTH()             { int x=0; if ( BLOCK_LEN == 16) x = 10; else x = 11; return (5 * BLOCK_LEN / 4) - x; }
	/**
	 * Rotates the low 32 bits left by n, e.g. lrotl(0x12345678, 8) = 0x34567812; x must already
	 * fit in 32 bits, since higher bits would be shifted right into the result.
	 */
	protected long lrotl( long x, int n )        { return ((((x) << (n)) | ((x) >>> (32 - (n)))) & 0xffffffffL ); }   
	protected long upr( long x, int n )          { return ((lrotl(x, 8 * (n))) & 0xffffffff); }
	/**
	 * Shifts by n whole bytes without wrap-around, dropping bytes pushed past the fourth:
	 * ups(0x12345678, 1) = 0x34567800.
	 */
	protected long ups( long x, int n )            { return ((x << (8 * (n))) & 0xffffffffL); }
	/**
	 * Byte n of the word, counting from the least significant byte as n = 0.
	 */
	protected int bval( long x, int n )                   { return (int)((x >>> (8 * (n))) & 0xff); }
	/**
	 * Packs b0 as the lowest byte and b3 as the highest, keeping only the low 8 bits of each:
	 * bytes2word(0x01, 0x02, 0x03, 0x04) = 0x04030201.
	 */
	protected long bytes2word(long b0, long b1, long b2, long b3) { return (((b3 & 0xFFL)<<24) | ((b2 & 0xFFL)<<16) | ((b1&0xFFL)<<8) | (b0&0xFFL)) & 0xffffffff; }

	// little endian word input and output
	  protected long word_in( int[] x )                    { return bytes2word( x[0], x[1], x[2], x[3]); }
	  /**
	   * xo is the index of the word's lowest byte, so x[xo..xo+3] must exist.
	   */
	  protected long word_in( int[] x, int xo )             { return bytes2word( x[xo+0], x[xo+1], x[xo+2], x[xo+3]); }
	  /**
	   * Inverse of word_in: stores the bytes of v lowest first, each as a value 0..255.
	   */
	  protected void  word_out( int[] x, long v )            { x[0] = bval(v,0); x[1] = bval(v,1); x[2] = bval(v,2); x[3] = bval(v,3); }
	  protected void  word_out( int[] x, int xo, long v )    { x[xo+0] = bval(v,0); x[xo+1] = bval(v,1); x[xo+2] = bval(v,2); x[xo+3] = (bval(v,3)); }
	  
	  // define arithmetic operations needed for aes here
	  // multiplication
	  protected long imul( long x, long y ) { return ((x & 0xffffffff) * (y & 0xffffffff)) & 0xffffffff; }
	  // bitwise xor
	  protected long ixor( long x, long y ) { return ((x & 0xffffffff) ^ (y & 0xffffffff)) & 0xffffffff; }
	  protected long ixor( long x, long y, long z ) { return ((x & 0xffffffff) ^ (y & 0xffffffff)^ (z & 0xffffffff)) & 0xffffffff; }
	  protected long ixor( long x, long y, long z, long w ) { return ((x & 0xffffffff) ^ (y & 0xffffffff)^ (z & 0xffffffff)^ (w & 0xffffffff)) & 0xffffffff; }

	  // bitwise and
	  protected long iand( long x, long y ) { return ((x & 0xffffffff) & (y & 0xffffffff)) & 0xffffffff; }

	  /* Finite Field operations x^8+x^4+x^3+x+1=0x11b */
	  protected long  WPOLY = 0x11b; // primitive polynomial for multiplication (x^8+x^4+x^3+x+1=0x11b)
	  /**
	   * WPOLY without its x^8 term; XORing it in reduces a byte that overflowed past bit 7.
	   */
	  protected long  BPOLY = 0x1b; // reduced primitive polynomial

	  // masks used by FFmulX on the four packed bytes

	  protected long  m1 = -2139062144L;
	  /**
	   * Keeps the low seven bits of each byte, so the left shift in FFmulX cannot carry one byte's
	   * top bit into the next byte.
	   */
	  protected long  m2 = 0x7f7f7f7fL;

	  // field multiplication by the element {02} 

	  protected long FFmulX( long x )
	  { return ixor( iand(x,m2) << 1, imul(iand(x,m1) >>> 7,BPOLY) );
	  }
	  
	  /**
	   * Clears the first len entries; a len beyond the array length throws
	   * ArrayIndexOutOfBoundsException.
	   */
	  protected void zeroMemory(long[] mem, int len){
		  for (int i=0;i<len;i++){
			  mem[i] = 0;
		  }
	  }
	  
	  protected void zeroMemory(int[] mem, int len){
		  for (int i=0;i<len;i++){
			  mem[i] = 0;
		  }
	  }
	  
	  protected void zeroMemory(byte[] mem, int len){
		  for (int i=0;i<len;i++){
			  mem[i] = 0;
		  }
	  }
	  
	  /**
	   * Copies n elements from s[os..] to d[od..] in ascending index order.
	   */
	  protected void bcopy(byte[] d, int od, byte[] s, int os, int n){
		  for (int i=0;i<n;i++){
			  d[od+i] = s[i+os];
		  }
	  }
	  
	  /**
	   * The cast keeps only the low 8 bits of each int.
	   */
	  protected void bcopy(byte[] d, int od, int[] s, int os, int n){
		  for (int i=0;i<n;i++){
			  d[od+i] = (byte)s[i+os];
		  }
	  }
	  
	  /**
	   * Java sign-extends each byte, so (byte)0xFF arrives as -1, not 255.
	   */
	  protected void bcopy(int[] d, int od, byte[] s, int os, int n){
		  for (int i=0;i<n;i++){
			  d[od+i] = s[i+os];
		  }
	  }
	  
	  protected void bcopy(int[] d, int od, int[] s, int os, int n){
		  for (int i=0;i<n;i++){
			  d[od+i] = s[i+os];
		  }
	  }

}
