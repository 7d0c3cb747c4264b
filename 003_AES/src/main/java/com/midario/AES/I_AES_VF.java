package com.midario.AES;

/********************************************************************
Value function for the state array: picks an element of x for the
given row and column.

Params:
x values to pick from
row, column NUMBER as int
nc NUMBER as long

Return: returns NUMBER as long
********************************************************************/
public interface I_AES_VF
{
	public long vf(long[] x, int row, int column, long nc);

	
}
