/*
 * Picks which element of x goes into one cell of a row that is nc columns wide, so filling a row
 * with vf(x, row, c, nc) for c from 0 up to nc-1 gives x rotated left. The shift is the row number
 * (0 to 3) when nc is 4, and also for any nc other than 4 or 8, which the table wraps as a 6-wide
 * row. When nc is 8 the shifts are 0, 1, 3 and 4. Any row other than 0, 1 or 2 uses the row-3
 * table. Any column without its own case uses the last column's entry.
 */
package com.midario.AES;

/********************************************************************
Forward variable function: picks the element of x for the given row
and column, shifting by row; nc selects the wrapping (4, 8 or other).
********************************************************************/
public class I_AES_VF_FWD_VAR implements I_AES_VF{
	
	@Override
	public long vf(long[] x, int row, int column, long nc) {
	    switch (row)
	    {
	        // Row 0 is not shifted: column c returns x[c] up to column 6, and any other column,
	        // negative ones included, returns x[7], whatever nc is.
	        case 0:
	            switch (column)
	            {
	                case 0:
	                    return x[0];
	                case 1:
	                    return x[1];
	                case 2:
	                    return x[2];
	                case 3:
	                    return x[3];
	                case 4:
	                    return x[4];
	                case 5:
	                    return x[5];
	                case 6:
	                    return x[6];
	                default:
	                    return x[7];
	            }
	        // Row 1 shifts by one, so column c returns x[(c+1) mod nc]; with nc 4 the wrap comes
	        // at column 3, with nc 8 only at column 7.
	        case 1:
	            switch (column)
	            {
	                case 0:
	                    return x[1];
	                case 1:
	                    return x[2];
	                case 2:
	                    return x[3];
	                case 3:
	                	// Column 3 is the last one when nc is 4, so it wraps to x[0]; 6- and
	                	// 8-wide rows go on to x[4].
	                	if(nc == 4)
                	{
                		return x[0];
                	}
                	else
                	{
                		return x[4];
                	}
	                case 4:
	                    return x[5];
	                case 5:
	                    // Any nc other than 8 is treated as a 6-wide row here, so column 5 wraps
	                    // back to x[0].
	                    if(nc == 8)
	                	{
	                		return x[6];
	                	}
	                	else
	                	{
	                		return x[0];
	                	}
	                case 6:
	                    return x[7];
	                default:
	                	return x[0];
	            }
	        // Row 2 shifts by two for nc 4 or the 6-wide layout, and by three for nc 8; for
	        // example, nc 8 gives x[3] at column 0 and x[0] at column 5, and nc 4 gives x[0] at
	        // column 2.
	        case 2:
	            switch (column)
	            {
	                case 0:
	                	if(nc == 8)
	                	{
	                		return x[3];
	                	}
	                	else
	                	{
	                		return x[2];
	                	}
	                case 1:
	                	if(nc == 8)
	                	{
	                		return x[4];
	                	}
	                	else
	                	{
	                		return x[3];
	                	}
	                case 2:
	                	// The three-way switch is needed because the 4-wide row has already
	                	// wrapped at this column while the 6- and 8-wide rows have not.
	                	switch((int)nc)
	                	{
		                	case 4:
		                		return x[0];
		                	case 8:
		                		return x[5];
		                	default:
		                		return x[4];
	                	}
	                case 3:
	                	switch((int)nc)
	                	{
		                	case 4:
		                		return x[1];
		                	case 8:
		                		return x[6];
		                	default:
		                		return x[5];
	                	}
	                // Column 4 exists only in 6- and 8-wide rows; the 6-wide row has wrapped back
	                // to x[0] here, while the 8-wide row is still at x[7].
	                case 4:
	                	if(nc == 8)
	                	{
	                		return x[7];
	                	}
	                	else
	                	{
	                		return x[0];
	                	}
	                case 5:        
	                	if(nc == 8)
	                	{
	                		return x[0];
	                	}
	                	else
	                	{
	                		return x[1];
	                	}
	                // Columns 6 and 7 are reached only when nc is 8, so they return the wrapped
	                // x[1] and x[2] without testing nc.
	                case 6:
	                	return x[1];
	                default:
	                	return x[2];
	            }
	        // The row-3 table shifts by three for nc 4 or the 6-wide layout, and by four for nc 8;
	        // for example, nc 4 gives x[3] at column 0 and x[0] at column 1.
	        default:
	            switch (column)
	            {
	                case 0:
	                	if(nc == 8)
	                	{
	                		return x[4];
	                	}
	                	else
	                	{
	                		return x[3];
	                	}
	                case 1:
	                	switch((int)nc)
	                	{
		                	case 4:
		                		return x[0];
		                	case 8:
		                		return x[5];
		                	default:
		                		return x[4];
	                	}
	                case 2:
	                	switch((int)nc)
	                	{
		                	case 4:
		                		return x[1];
		                	case 8:
		                		return x[6];
		                	default:
		                		return x[5];
	                	}
	                // Column 3 returns x[2] for nc 4; here the 6-wide row wraps to x[0] and the
	                // 8-wide row reaches x[7].
	                case 3:
	                	switch((int)nc)
	                	{
		                	case 4:
		                		return x[2];
		                	case 8:
		                		return x[7];
		                	default:
		                		return x[0];
	                	}
	                case 4:
	                	if(nc == 8)
	                	{
	                		return x[0];
	                	}
	                	else
	                	{
	                		return x[1];
	                	}
	                case 5:
	                	if(nc == 8)
	                	{
	                		return x[1];
	                	}
	                	else
	                	{
	                		return x[2];
	                	}
	                // The 8-wide rotation by four ends with x[2] and x[3] in the last two columns.
	                case 6:
	                	return x[2];
	                default:
	                	return x[3];
	            }
	    }
	}

}
