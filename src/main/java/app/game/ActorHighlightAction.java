/*
 * One-shot scene2d action that switches its mover's highlight on, plays sound 6, and completes in
 * that call.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ActorHighlightAction extends Action
{
	ActorHighlightAction(DualActorMover owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean act(float delta)
	{
		owner.highlighted = true;
		AudioManager.playSound(6);
		return true;
	}

	final DualActorMover owner;
}
