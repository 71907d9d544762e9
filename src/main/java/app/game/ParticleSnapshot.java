/*
 * Loads a particle effect as usual, then appends four numbers per emitter to a list: a new X-scale
 * high value, the X-scale low minimum, a new velocity high value and the velocity low minimum.
 * Each load adds to the same list.
 */
package app.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.ArrayList;

public class ParticleSnapshot extends ParticleEffect {

	private ArrayList<Float> values = new ArrayList<Float>();

	public ParticleSnapshot() {
		super();
	}

	@Override
	public void load(FileHandle effectFile, FileHandle imagesDir) {
		super.load(effectFile, imagesDir);
		for (int i = 0, n = getEmitters().size; i < n; i++) {
			values.add(getEmitters().get(i).getXScale().newHighValue());
			values.add(getEmitters().get(i).getXScale().getLowMin());
			values.add(getEmitters().get(i).getVelocity().newHighValue());
			values.add(getEmitters().get(i).getVelocity().getLowMin());
		}
		
	}

}
