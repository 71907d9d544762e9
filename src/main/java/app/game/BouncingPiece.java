/*
 * Animates one piece through a small state machine in bounceState. It waits out a delay, falls
 * under gravity and bounces on y = targetY (states 0 and 1), hops along a 35-frame arc to
 * (targetX, targetYEnd) (state 2), and is then landed (state 3). draw shows nothing before the
 * delay ends or after landing. kind picks the image source, and type picks the picture within it.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.belrinix.pub.Image;

public class BouncingPiece
{
  private float delay;
  private float x;
  private float y;
  private int targetX;
  private int targetY;
  private int targetYEnd;
  private float velocityX;
  private float velocityY;
  private int frame;
  private int type;
  private int bounceState;
  private boolean bounced;
  private int fallFrames;
  private int kind;
  
  /**
   * targetY comes before targetX, both here and in setup.
   */
  public BouncingPiece(int kind, int type,
                       int x, int y, int targetY, int targetX,
                       int targetYEnd, float velocityX, float velocityY, float delay)
  {
    setup(kind, type, x, y, targetY, targetX, targetYEnd, velocityX, velocityY, delay);
  }
  
  public BouncingPiece() {}
  
  /**
   * Reuses a piece by resetting position, targets, velocities, delay and bounce state; fallFrames
   * is restarted only when the hop begins.
   */
  public void setup(int kind, int type, float x, float y, int targetY, int targetX, int targetYEnd, float velocityX, float velocityY, float delay)
  {
    this.type = type;
    this.x = x;
    this.y = y;
    this.targetX = targetX;
    this.targetY = targetY;
    this.targetYEnd = targetYEnd;
    
    this.velocityX = velocityX;
    this.velocityY = velocityY;
    
    this.bounceState = 0;
    this.bounced = false;
    this.delay = delay;
    
    this.kind = kind;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void draw(NumberRenderer renderer)
  {
    if ((isLanded()) || (this.delay > 0.0F)) {
      return;
    }
    
    if (this.kind == 0)
    {
      Image image = Resources.image3.getImage(38);

      // Types 4 and 5 draw at 1.5 times their source size; any type other than 3, 4 or 5 leaves
      // the region at zero size.
      float scale = (this.type == 4) || (this.type == 5) ? 1.5F : 1.0F;
      
      int i = 0;
      int j = 0;
      int k = 0;
      int m = 0;
      
      switch (this.type)
      {
      case 3: 
        i = 0;
        j = 55;k = 31;m = 37;
   
        break;
      case 4: 
        i = 31;
        j = 19;k = 67;m = 73;
 
        break;
      case 5: 
        i = 98;
        j = 0;k = 79;m = 92;
      }
      
      renderer.drawPartImage(image, i, j, k, m, this.x, this.y, 
    		  k * scale, m * scale, 3,0);
    }
    else
    {
      if (this.kind == 1)
      {
        Image image = Resources.image9.getImage(this.type);
        renderer.drawImage(image, this.x, this.y,3);

      }
      else if (this.kind == 2)
      {
        // Types 0 and 1 pick images 50 and 53; any other type falls back to 56, drawn at 60
        // percent size.
        Image image = Resources.image3.getImage(this.type == 0 ? 
                50 : this.type == 1 ? 53 : 56);
        renderer.drawImage(image, this.x, this.y,
       image.getWidth() * 0.6F, image.getHeight() * 0.6F, 3,0);
      }
    }
  }
  
  public boolean isLanded()
  {
    return this.bounceState >= 3;
  }
  
  public void update()
  {
    // The delay is counted in seconds of frame time, while all motion below is per frame.
    if (this.delay > 0.0F)
    {
      this.delay -= Gdx.graphics.getDeltaTime();
    }
    else
    {
      this.frame += 1;
      this.frame %= 25;
      
      switch (this.bounceState)
      {
      case 0: 
      case 1: 
        this.x += this.velocityX;
        this.velocityY += 0.5F;
        this.y += this.velocityY;
        
        if (this.y >= this.targetY)
        {
          this.y = this.targetY;
          // Each floor contact flips the vertical speed and keeps 60 percent of it, so a contact
          // at 10 rebounds at 6; the sound plays on the first contact only.
          this.velocityY = (-this.velocityY * 0.6F);
          this.bounceState = 1;
          if (!this.bounced)
          {
            AudioManager.playSound(7);
            this.bounced = true;
          }
          
          // Once the bounce has died down, fly to the end point over 35 frames.
          if (Math.abs(this.velocityY) < 3.0F)
          {
            this.bounceState = 2;
            
            // E.g. 350 units to targetX gives 10 per frame.
            this.velocityX = ((this.targetX - this.x) / 35);
            this.velocityY = ((this.targetYEnd - this.y) / 35);
            this.fallFrames = 0;
          }
        }
        break;
      case 2: 
        this.x += this.velocityX;
        this.y += this.velocityY;
        // Adds a hop on top of the straight line: 18 frames rising 6 per frame, then falling 6 per
        // frame until the 35th.
        if (this.fallFrames < 18)
        {
          this.y -= 6.0F;
        }
        else
        {
          this.y += 6.0F;
        }
        this.fallFrames += 1;
        if (this.fallFrames >= 35) {
          this.bounceState = 3;
        }
        break;
      }
      
    }
  }
  
  public boolean isFalling()
  {
    // True for kind 1 pieces once past the top of the hop, and still true after landing since
    // fallFrames stays at 35.
    return (this.kind == 1) && (this.bounceState >= 2) && (this.fallFrames > 18);
  }
  
  public int getKind()
  {
    return this.kind;
  }
}
