/*
 * One-shot scene2d action that switches its mover's highlight off and completes in the same call.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ActorUnhighlightAction extends Action
{
	ActorUnhighlightAction(DualActorMover owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean act(float delta)
	{
		owner.highlighted = false;
		return true;
	}

	final DualActorMover owner;
}
