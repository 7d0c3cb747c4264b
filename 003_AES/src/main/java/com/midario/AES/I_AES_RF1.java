package com.midario.AES;

/********************************************************************
Rotation function that leaves the row unchanged.
********************************************************************/
public class I_AES_RF1 implements I_AES_RF{

	
	
	@Override
	public int rf(int row, int column) {
		return row;
	
	}
}
