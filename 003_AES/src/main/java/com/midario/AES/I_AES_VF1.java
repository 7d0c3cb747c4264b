package com.midario.AES;

/********************************************************************
Value function that always returns the first element of x.
********************************************************************/
public class I_AES_VF1 implements I_AES_VF{

	
	
	@Override
	public long vf(long[] x, int row, int column, long nc) {
		return x[0];
	}
}
