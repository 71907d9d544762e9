/*
 * One-shot scene2d action: on its first act call it marks its DualActorMover finished and reports
 * itself complete.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Action;

class ActorFinishAction extends Action
{
  ActorFinishAction( DualActorMover owner)
  {
    this.owner = owner;
  }
  
  @Override
  public boolean act(float delta)
  {
    this.owner.finished = true;
    return true;
  }

  final DualActorMover owner;
}
