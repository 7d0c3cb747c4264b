package com.midario.AES;

/********************************************************************
Rotation function that shifts the row back by the column, wrapping
within 0..3.
********************************************************************/
public class I_AES_RF2 implements I_AES_RF{

	
	
	@Override
	public int rf(int row, int column) {
		return (row-column)&(0x03);
	
	}
}
