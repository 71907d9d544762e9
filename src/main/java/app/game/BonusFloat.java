/*
 * Animates a floating bonus sprite: init queues a scene2d action sequence on an Actor, update
 * advances it by the frame delta until finished, and draw renders one image band using the actor's
 * position, scale and alpha.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.Image;
import com.belrinix.pub.Tools;

public class BonusFloat {
	
	private int style;
	boolean finished;
	private Actor actor;
	private int frame;
	private boolean leftSide;
	
	public BonusFloat(int x, int y, int style) {
		init(x, y, style);
	}
	
	public void init(int x, int y, int style) {
		this.style = style;
		// 走的方向
		leftSide = Tools.NextInt(0, 1)==0;
		
		if (actor==null) {
			actor = new Actor();
		}
		finished = false;
		if (style==1) {
			Action done = new Action() {
				@Override
				public boolean act (float delta) {
					// Runs last in the sequence; returning true ends this action, and finished
					// then stops both update and draw.
					finished = true;
					return true;
				}
			};
			actor = new Actor();
			actor.setPosition(x+(leftSide?-50:50), y);
			actor.setColor(1, 1, 1, 1);
			actor.setScale(0);
			// Pops in from scale 0 to 1.5, settles to 0.8 then 1, then after 0.3 s drifts 70
			// sideways and 120 down while fading out.
			actor.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.3f), Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1, 1, 0.1f),
					Actions.delay(0.3f, Actions.parallel(Actions.moveBy(leftSide?-70:70, -120, 0.5f), Actions.alpha(0, 0.3f))),
					done
					));
			frame = Tools.NextInt(0,4);
		}
	}
	
	public void update() {
		if (!finished) {
			actor.act(Gdx.graphics.getDeltaTime());
		}
	}
	
	public void draw(NumberRenderer numb) {
		if (!finished) {
			Image png = Resources.image5.getImage(21);
			png.setAlpha(actor.getColor().a);
			int pw = png.getWidth();
			// The image holds five stacked bands; a height of 500 gives ph 100, so frame 2 samples
			// rows 200 to 299.
			int ph = png.getHeight()/5;
			float dw = pw*actor.getScaleX();
			float dh = ph*actor.getScaleY();
			numb.drawPartImage(png, 0, frame*ph, pw, ph, actor.getX(), actor.getY(), dw,dh,3, 0);
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	

}
