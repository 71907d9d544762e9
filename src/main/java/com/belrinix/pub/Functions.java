/*
 * Static helpers. The two drawPartImage methods forward to the shared renderer GCanvas.g, and
 * AddRF composes two reflection and rotation codes using a fixed table.
 */
package com.belrinix.pub;

public class Functions
{
	/**
	 * GCanvas.g is set in GCanvas.create and cleared in dispose, so this can be called only
	 * between those two.
	 */
	public static void drawPartImage(Image image, int curx, int cury, int subx, int suby, int width, int height, int anchor, int rf)
	{
		GCanvas.g.drawPartImage( image, curx, cury, subx, suby, width, height, anchor, rf );

	}

	public static void drawPartImage(Image image, int curx, int cury, int subx, int suby, int width, int height, int anchor)
	{
		GCanvas.g.drawPartImage( image, curx, cury, subx, suby, width, height, anchor );

	}

	public static void fillRect(int x, int y, int width, int height, int color, int alpha)
	{
	}

	/**
	 * 两个反射+平面旋转 变量的叠加值
	 */
	public static int AddRF(int a, int b)
	{
		// Code 0 is the identity, so combining it with any code returns the other code unchanged.
		if ( a == 0 )
		{
			return b;
		}

		if ( b == 0 )
		{
			return a;
		}

		// Order matters: AddRF(1,4) returns 5 but AddRF(4,1) returns 6. Codes 4 to 7 are the ones
		// DCSpriteCache treats as swapping width and height.
		switch (a)
		{
		case 1:

			switch (b)
			{
			case 1:
				return 0;
			case 2:
				return 3;
			case 3:
				return 2;
			case 4:
				return 5;
			case 5:
				return 4;
			case 6:
				return 7;
			case 7:
				return 6;
			}

			break;

		case 2:

			switch (b)
			{
			case 1:
				return 3;
			case 2:
				return 0;
			case 3:
				return 1;
			case 4:
				return 6;
			case 5:
				return 7;
			case 6:
				return 4;
			case 7:
				return 5;
			}

			break;

		case 3:

			switch (b)
			{
			case 1:
				return 2;
			case 2:
				return 1;
			case 3:
				return 0;
			case 4:
				return 7;
			case 5:
				return 6;
			case 6:
				return 5;
			case 7:
				return 4;
			}

			break;

		case 4:

			switch (b)
			{
			case 1:
				return 6;
			case 2:
				return 5;
			case 3:
				return 7;
			case 4:
				return 0;
			case 5:
				return 2;
			case 6:
				return 1;
			case 7:
				return 3;
			}

			break;

		case 5:

			switch (b)
			{
			case 1:
				return 7;
			case 2:
				return 4;
			case 3:
				return 6;
			case 4:
				return 1;
			case 5:
				return 3;
			case 6:
				return 0;
			case 7:
				return 2;
			}

			break;

		case 6:

			switch (b)
			{
			case 1:
				return 4;
			case 2:
				return 7;
			case 3:
				return 5;
			case 4:
				return 2;
			case 5:
				return 0;
			case 6:
				return 3;
			case 7:
				return 1;
			}

			break;

		case 7:

			switch (b)
			{
			case 1:
				return 5;
			case 2:
				return 6;
			case 3:
				return 4;
			case 4:
				return 3;
			case 5:
				return 1;
			case 6:
				return 2;
			case 7:
				return 0;
			}

			break;
		}

		// Reached only when a is outside 1..7 or b is not in 1..7; the result is then the plain
		// sum, so AddRF(1,9) returns 10.
		return b += a;
	}

}
