/*
 * Runs a sprite that waits a random delay, slides from x 560 to -80 at y 327 over a random
 * duration, then starts over. Two actors share the timing: mover carries the position and a final
 * ActorFinishAction, while flasher switches highlighted on and off a random number of times over
 * the same span. update advances both and calls reset once finished is set. draw shows image 2
 * while highlighted and image 1 otherwise.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.Tools;

public class DualActorMover
{
  private Actor mover;
  private Actor flasher;
  private final int originX;
  boolean highlighted;
  private final float fadeTime;
  boolean finished;
  private int firstDuration;
  private int secondDuration;
  private int steps;
  private float stepInterval;
  
  public DualActorMover()
  {
    this.originX = 327;
    
    this.fadeTime = 0.2F;
    

    this.mover = new Actor();
    this.flasher = new Actor();
    reset();
  }
  
  public void reset()
  {
    this.finished = false;
    

    this.firstDuration = Tools.NextInt(2, 10);
    this.secondDuration = Tools.NextInt(6, 10);
    
    this.mover.setPosition(560.0F, 327.0F);
    

    ActorFinishAction finishAction = new ActorFinishAction(this);
     this.mover.addAction(
     Actions.delay((float) this.firstDuration,
     (Action) Actions.sequence(Actions.moveTo(
     -80.0F, 327.0F, this.secondDuration), finishAction)));

    this.highlighted = false;
    
    this.steps = Tools.NextInt(2, 5);
    // Spreads the flashes over the slide: with secondDuration 8 and 4 steps there is one flash
    // every 2 s, each lasting fadeTime.
    this.stepInterval = ((float) this.secondDuration / this.steps);
    
    // Drops the previous pass's remaining flash steps, whose fade-outs run fadeTime each past the
    // slide's end.
    this.flasher.clearActions();
    ActorHighlightAction highlightAction = new ActorHighlightAction(this);
    ActorUnhighlightAction unhighlightAction = new ActorUnhighlightAction(this);
     this.flasher.addAction(
     Actions.delay((float) this.firstDuration,
     (Action) Actions.repeat(this.steps,
    		 Actions.sequence(Actions.delay(this.stepInterval, highlightAction),
    		 Actions.delay(this.fadeTime, unhighlightAction)))));
  }
  
  public void draw(NumberRenderer renderer)
  {
    if (this.finished) {
      return;
    }

    renderer.drawImage(Resources.image8.getImage(this.highlighted ? 2 : 1),
    this.mover.getX(), this.mover.getY(),3);
  }
  
  public void update()
  {
    this.mover.act(Gdx.graphics.getDeltaTime());
    this.flasher.act(Gdx.graphics.getDeltaTime());



    if (this.finished) {
      reset();
    }
  }
}
