/*
 * Builds DCMoveToAction instances aimed at a target position. The shorter overloads pass a
 * duration of 0 and a null interpolation to the full overload, which is the only one that creates
 * the action.
 */
package com.belrinix.pub;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// Action集合
public class DCActions {
	public static DCMoveToAction moveTo(float x, float y, int anchor, int alignX, int alignY) {
		return moveTo(x, y, 0, null, anchor, alignX, alignY);
	}

	public static DCMoveToAction moveTo(float x, float y, float duration, int anchor, int alignX, int alignY) {
		return moveTo(x, y, duration, null, anchor, alignX, alignY);
	}

	// anchor、alignX、alignY 目前未被使用
	public static DCMoveToAction moveTo(float x, float y, float duration, Interpolation interpolation, int anchor, int alignX, int alignY) {
		// Actions.action takes the instance from libgdx's pool, so position, duration and
		// interpolation are set on every call, including a null interpolation.
		DCMoveToAction action = Actions.action(DCMoveToAction.class);
		action.setPosition(x, y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}
}
