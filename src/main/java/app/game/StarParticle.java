/*
 * A background star that drifts left 0.6 units per move call and respawns at a random position,
 * size and alpha after passing x = -100.
 */
package app.game;

import com.belrinix.pub.Tools;

public class StarParticle
{
  private float x;
  private float y;
  private float scale;
  private int alpha;
  private float speed;
  
  public StarParticle()
  {
    reset();
  }

  public void reset()
  {
    this.x = Tools.NextInt(550, 1440);
    this.y = Tools.NextInt(0, 200);
    
    // Whole tenths, so 7 from NextInt gives scale 0.7.
    this.scale = (Tools.NextInt(5, 10) / 10.0F);
    
    this.alpha = Tools.NextInt(150, 255);
    
    this.speed = -0.6F;
  }
  
  public void move()
  {
    this.x += this.speed;
    if (this.x < -100.0F) {
      reset();
    }
  }
  
  public float getX()
  {
    return this.x;
  }
  
  public float getY()
  {
    return this.y;
  }
  
  public float getScale()
  {
    return this.scale;
  }
  
  public int getAlpha()
  {
    return this.alpha;
  }
}
