package com.midario.AES;

/********************************************************************
Rotation function for the 4x4 state array.

Params:
row, column NUMBER as int

Return: returns NUMBER as int
********************************************************************/
public interface I_AES_RF
{
	public int rf(int value, int changeby);
	
}
