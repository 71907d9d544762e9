package com.belrinix.scroll;

/**
 * The part of a ScrollWidget that a ScrollPartDrawable draws: the pane background, the horizontal
 * bar and knob, or the vertical bar and knob.
 */
public enum ScrollPartType
{
	BG, BarH, KnobH, BarV, KnobV
}
