package com.belrinix.scroll;

/**
 * When a ScrollWidget shows its scroll bars. Auto leaves it to the ScrollPane.
 */
public enum ScrollbarPolicy
{
	Auto
}
