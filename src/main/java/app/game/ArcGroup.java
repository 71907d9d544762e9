/*
 * Runs a trace-the-path gesture: a chain of Target nodes joined by rows of fading dots, which the
 * player drags through in order starting from node 0. Node positions come either from caller
 * arrays or from generateOrder's random walk on a 3x3 grid. The elapsed clock reveals one more
 * node every interval seconds, and curIndex tracks the node being traced. A node that finishes
 * with result -1 marks every later node failed and finished. The group reports node 0's hit state
 * and finishes when its last node does.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.pub.Image;
import com.belrinix.pub.Tools;

import java.util.ArrayList;

public class ArcGroup implements GameItem {
	private ArrayList<Target> nodes = new ArrayList();
	/**
	 * Dots along the segments, each named with the index of the node its segment leads into, so
	 * onTouchMove fades only the dots on the segment being traced.
	 */
	private ArrayList<Actor> pathActors = new ArrayList<Actor>();
	/**
	 * First dot index onTouchMove still scans; it moves past each dot the finger has erased.
	 */
	private int actorCursor = 0;
	private int touchX, touchY;
	private int curIndex;
	private boolean touching;
	private float elapsed;
	private float interval;

	/**
	 * nX and bX hold the first and second node coordinates, one entry per node, and must be the
	 * same length.
	 */
	public ArcGroup(GameMain game, float speed,int[] nX,int[] bX)
	{
		int num = nX.length;
		for (int j = 0; j < num; j++)
		{
			Target target = new Target(nX[j], bX[j], speed, 0.2F + j * 0.5F, game);
			target.setGroupIndex(j);
			this.nodes.add(target);
		}
		this.interval = 0.1F;
		for (int i = 1; i < num; i++) {

			float angle = Tools.getAngle(nX[i - 1], bX[i - 1], nX[i], bX[i]);

		    // One dot per whole 20 units of segment length; a segment under 20 units gets none, so
		    // the divisions below never see a zero distance.
		    int distance = (int) (Tools.getDistance(nX[i-1], bX[i-1], nX[i], bX[i])) / 20;

			for (int y = 0; y < distance; y++) {

				Actor actor = new Actor();
				actor.setName("" + i);
				int[] pathXY = Tools.getPathXY(nX[i - 1], bX[i - 1], nX[i], bX[i], distance + 1, y + 1);

				actor.setPosition(pathXY[0], pathXY[1]);

				actor.setColor(1.0F, 1.0F, 1.0F, 0.0F);
				actor.setRotation(angle);

			
				// Dots start invisible. Segment i begins fading in at i * 0.1 s, and its dots
				// follow over half an interval, each taking interval / distance to reach alpha
				// 0.7; for a 120-unit segment distance is 6, and dot 3 starts at 0.025 + 0.1 i
				// seconds.
				actor.addAction(Actions.delay(y * this.interval / distance / 2.0F + i * this.interval, Actions.alpha(0.7F, this.interval / distance)));

				this.pathActors.add(actor);

			}

		}
	}

	public ArcGroup(GameMain game, int count, float speed)
	{
		build(game, count, speed);
	}

	/**
	 * Same dot construction as the array constructor, but positions come from generateOrder; nodes
	 * are appended, so a second call adds to the existing chain while restarting actorCursor.
	 */
	public void build(GameMain game, int count, float speed) {
		this.actorCursor = 0;
		int[] order = generateOrder(count);
		int[] xs = new int[count];
		int[] ys = new int[count];
		for (int i = 0; i < count; i++) {

			// Grid cell c maps to column c % 3 and row c / 3 with 120-unit spacing, so cell 5
			// lands at (360, 427).
			xs[i] = (order[i] % 3 * 120 + 120);
			ys[i] = (order[i] / 3 * 120 + 307);

		}

		for (int i = 0; i < count; i++) {

			Target target = new Target(xs[i], ys[i], speed, 0.2F + i * 0.5F,game);
			target.setGroupIndex(i);
			this.nodes.add(target);

		}

		this.interval = 0.1F;
		for (int i = 1; i < count; i++) {

			float angle = Tools.getAngle(xs[(i - 1)], ys[(i - 1)],xs[i], ys[i]);

			int distance = (int) (Tools.getDistance(xs[(i - 1)],ys[(i - 1)], xs[i],ys[i])) / 20;

			for (int j = 0; j < distance; j++) {

				Actor actor = new Actor();
				actor.setName("" + i);

				int[] pathXY = Tools.getPathXY(xs[(i - 1)], ys[(i - 1)],xs[i], ys[i], distance + 1, j + 1);

				actor.setPosition(pathXY[0], pathXY[1]);
				actor.setColor(1.0F, 1.0F, 1.0F, 0.0F);
				actor.setRotation(angle);

				actor.addAction(Actions.delay(j * this.interval / distance / 2.0F + i * this.interval,
						Actions.alpha(0.7F, this.interval / distance)));

				this.pathActors.add(actor);

			}
		}
	}

	// Picks a random sequence of cells on the 3x3 grid; a cell jumped over between two picks is blocked.
	public static int[] generateOrder(int count)
	{
		int[] order = new int[count];
		// Slot k holds cell k until it is used or blocked, when it becomes -1; slot 0 keeps its
		// default 0.
		int[] available = new int[9];
		available[1] = 1;
		available[2] = 2;
		available[3] = 3;
		available[4] = 4;
		available[5] = 5;
		available[6] = 6;
		available[7] = 7;
		available[8] = 8;
		for (int i = 0; i < count; i++)
		{
			int j = 0;
			// Redraws until it hits a slot not yet used or blocked, so count must not exceed the
			// cells that stay reachable.
			do
			{
				j = Tools.NextInt(0, 8);
			} while (available[j] == -1);
			order[i] = available[j];
			available[j] = -1;
			if (i > 0)
			{
				int row = order[i] / 3;
				int prevRow = order[(i - 1)] / 3;
				int col = order[i] % 3;
				int prevCol = order[(i - 1)] % 3;
				if ((Math.abs(row - prevRow) > 1) || (Math.abs(col - prevCol) > 1))
				{
					// A cell lies exactly between two picks only when their sum is even: 0 then 8
					// gives 8 and blocks cell 4, while 0 then 5 gives 5 and blocks nothing.
					int sum = order[i] + order[(i - 1)];
					if (sum % 2 == 0) {
						available[(sum / 2)] = -1;
					}
				}
			}
		}
		return order;
	}

	@Override
	public int getHitState()
	{
		// The group's hit state is node 0's, whatever happens to later nodes.
		return this.nodes.get(0).getHitState();
	}

	@Override
	public void step()
	{
		// step and update each add the frame time to elapsed, and node j joins once elapsed
		// reaches j * interval; node 3, for example, joins after 0.3 s.
		this.elapsed += Gdx.graphics.getDeltaTime();
		int i = (int)(this.elapsed / this.interval);
		for (int j = 0; j < this.nodes.size(); j++) {
			if (j <= i) {
				this.nodes.get(j).step();
			}
		}
	}

	@Override
	public void update(float speed)
	{
		this.elapsed += Gdx.graphics.getDeltaTime();
		int i = (int)(this.elapsed / this.interval);
		for (int j = 0; j < this.nodes.size(); j++) {
			if (j <= i) {
				this.nodes.get(j).update(speed);
			}
		}
	}

	@Override
	public void render(NumberRenderer renderer)
	{
		Image image=Resources.image3.getImage(6);

		renderer.setBuffer(true);
		renderer.batch.begin();
		for (int i = 0; i < this.pathActors.size(); i++)
		{
			Actor actor = this.pathActors.get(i);
			// Dot fade actions advance only here, so dots animate only while the group is being
			// rendered.
			actor.act(Gdx.graphics.getDeltaTime());
			image.setColor(actor.getColor());

			renderer.drawImageRotation(
                    image, actor.getX(), actor.getY(),
		            image.getWidth(),image.getHeight(),
		            image.getWidth()/2,image.getHeight()/2, actor.getRotation(),3,
		            false,false);
		}
		renderer.batch.end();
		renderer.setBuffer(false);
		int i = (int)(this.elapsed / this.interval);
		for (int j = 0; j < this.nodes.size(); j++) {
			if (j <= i)
			{
				this.nodes.get(j).render(renderer);
			}
		}
		if (this.touching) {
			renderer.drawImage(Resources.image3.getImage(4), this.touchX, this.touchY, 60.0F, 60.0F,3,0);
		}
	}

	@Override
	public void dispose() {
		 if (nodes!=null)
		 {
	      this.nodes.clear();
	      nodes=null;
		 }
	      if ( pathActors!=null)
	          {
		      for (int i = 0; i < this.pathActors.size(); i++) {
		        // Actor.clear drops each dot's pending actions before the list is released.
		        this.pathActors.get(i).clear();
		      }
		      this.pathActors.clear();
		      pathActors = null;
		}
	}

	@Override
	public void onTouchDown(int x, int y)
	{
		// Finds the first node containing the point; -1 means none.
		int i = -1;
		for (int j = 0; j < this.nodes.size(); j++) {
			if (this.nodes.get(j).containsPoint(x, y))
			{
				i = j;
				break;
			}
		}
		// Only node 0 can start a trace. Touching empty space does nothing, and touching any later
		// node fails nodes 1 onward at once.
		if ((i == 0) || (i == -1)) {
			if (i == 0)
			{
				this.touching = true;
				this.touchX = x;
				this.touchY = y;
				this.curIndex = 0;
				this.nodes.get(this.curIndex).onTouchDown(x, y);
				// If node 0 itself reports -1 on touch, the rest of the chain is failed; otherwise
				// tracing moves on to node 1.
				if (this.nodes.get(this.curIndex).getResult() == -1) {
					for (int k = 1; k < this.nodes.size(); k++) {
						this.nodes.get(k).setResult(-1);
						this.nodes.get(k).setFinished(true);
					}
				}
				else {
					this.curIndex = 1;
				}
			}
		} else {
			for (i = 1; i < this.nodes.size(); i++) {
				this.nodes.get(i).setResult(-1);
				this.nodes.get(i).setFinished(true);
			}
		}
	}

	@Override
	public void onTouchUp(int x, int y) {
		this.touching = false;
	}

	@Override
	public void onTouchMove(int x, int y) {
		if (this.touching) {
			this.touchX = x;
			this.touchY = y;
			if (this.curIndex <= this.nodes.size() - 1) {
				// Fades the dots of the segment leading into the current node when they lie within
				// the 30-unit collision radius of the finger.
				for (int i = this.actorCursor; i < this.pathActors.size(); i++) {
					Actor actor = this.pathActors.get(i);

					if ((actor.getName().equals("" + this.curIndex)) &&
							(Tools.collision(x, y, 30, actor.getX(), actor.getY(), 30)))
					{
						actor.addAction(Actions.alpha(0.0F, 0.4F));
						this.actorCursor = (i + 1);
					}
				}
				this.nodes.get(this.curIndex).onTouchMove(x, y);
				// A finished node with result -1 fails and finishes every later node and leaves
				// curIndex in place; any other result advances to the next node.
				if (this.nodes.get(this.curIndex).isFinished() == true) {
					if (this.nodes.get(this.curIndex).getResult() == -1) {
						for (int i = this.curIndex + 1; i < this.nodes.size(); i++) {
							this.nodes.get(i).setResult(-1);
							this.nodes.get(i).setFinished(true);
						}
					} else {
						this.curIndex += 1;
					}
					Gdx.app.log("ArcGroup", "curIndex = " + this.curIndex);
				}
			}
		}
	}

	@Override
	public boolean isFinished() {
		// The group finishes when its last node does, which a failure forces through the cascade
		// in onTouchMove.
		return this.nodes.get(this.nodes.size() - 1).isFinished();
	}

	@Override
	public int getX() {
		return this.nodes.get(this.curIndex).getX();
	}

	@Override
	public int getY() {
		return this.nodes.get(this.curIndex).getY();
	}

	@Override
	public int getResult() {
		return this.nodes.get(this.curIndex).getResult();
	}

	@Override
	public int getGroupIndex() {
		return 0;
	}
}
