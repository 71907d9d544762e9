/*
 * Shows a scrollable grid of enemy cards along a snaking three-column path inside a panel actor,
 * with a button that slides the panel away. The constructor sizes the grid from the card count,
 * builds a private Stage holding a ScrollWidget, and resets every enemy's state and stun flag.
 * Each draw pauses the shared GCanvas batch, draws background and button, pins the grid to the
 * panel's y, then acts and draws the stage, which calls back into drawArea and the bar and knob
 * methods. Once the slide-out finishes, closed is set and drawArea and drawKnobV stop drawing.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belrinix.frames.FrameRenderer;
import com.belrinix.scroll.PaneRenderer;
import com.belrinix.scroll.ScrollWidget;
import com.belrinix.ui.Button;
import com.belrinix.ui.ButtonListener;
import com.belrinix.pub.DCActor;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.Image;

public class TeamPanel extends DCActor implements PaneRenderer, ButtonListener {
   private Stage stage;
   private boolean closing = false;
   boolean closed = false;
   public ScrollWidget grid = null;
   private PaneRenderer gridListener = null;
   public final int kind;
   private final int gridX;
   private final int gridWidth;
   private final int gridHeight;
   private final int cardWidth;
   private final int rowSpacing;
   private GameMain state;
   private Button touchArea;
   private int count;
   private int rowCount;
   private int totalHeight;

   public TeamPanel(GameMain state, int count) {
      this.kind = 0;
      this.gridX = 60;
      this.gridWidth = 380;
      this.gridHeight = 490;
      this.cardWidth = 180;
      this.rowSpacing = 170;
      this.state = state;
      this.touchArea = new Button(0, Resources.image3.getFrame(32), 0, 0, 0, 0, 0, 0, this);
      this.count = count;
      // Rows round up: 7 cards give 7 / 3 + 1 = 3 rows and 510 pixels of content.
      this.rowCount = this.count / 3 + (this.count % 3 == 0?0:1);
      this.totalHeight = this.rowCount * 170;
      // The stage must exist before ensureGrid creates the widget on it, and totalHeight must be
      // set before the grid takes its content size.
      this.ensureStage();
      this.ensureGrid();
      this.closed = false;

      // Enemies below the stage type index start stunned and the rest not, all in state 0;
      // drawFull later picks frames from these flags.
      for(int i = 0; i < this.state.enemies.length; ++i) {
         this.state.enemies[i].setState(0);
         if(i < GameMain.getStageType()) {
            this.state.enemies[i].setStunned(true);
         } else {
            this.state.enemies[i].setStunned(false);
         }
      }

   }

   public void requestClose() {
      this.closing = true;
      this.closed = false;
   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      // stage.draw below renders through the Stage, so the shared canvas batch is ended first and
      // restarted at the end.
      GCanvas.g.batchEnd();
      float x = this.getX();
      float y = this.getY();
      Image background = Resources.image2.getFrame(5);
      int width = background.getWidth();
      int height = background.getHeight();
      float scaledWidth = this.getScaleX() * (float)width;
      float scaledHeight = this.getScaleY() * (float)height;
      GCanvas.g.drawImage(background, x, y + 0.0F, scaledWidth, scaledHeight, '!', 0);
      // The close button is centred at (x + 170, y - 656) with an 80 by 80 touch box around it.
      int buttonY = (int)(y - 664.0F + 8.0F);
      int buttonX = (int)(x + 200.0F - 30.0F);
      this.touchArea.setCenter(buttonX, buttonY);
      this.touchArea.setBounds(buttonX - 40, buttonY - 40, 80, 80);
      this.touchArea.draw(GCanvas.g);
      ScrollWidget scroll = this.grid;
      float panelY = this.getY();
      // Grid y works out to 954 minus the panel y, so the grid follows the panel with opposite
      // sign; at panel y 590 it sits at 364.
      float offset = panelY - 590.0F + 490.0F;
      float gridY = 854.0F - offset;
      scroll.setY(gridY);
      this.stage.act();
      this.stage.draw();
      GCanvas.g.batchBegin();
   }

   @Override
   public void draw(int mode, float x, float y, float scale) {}

   public void slideOut() {
      final TeamPanel panel = this;
      // Runs once after the slide, since returning true ends the action; closed is set before
      // image13 is released and nulled, so drawArea and drawKnobV stop using it.
      Action onClosed = new Action() {
         @Override
         public boolean act(float delta) {
            panel.closed = true;
            GameMain.setPendingTutorialStep(2);
            GameMain.levelEnded = false;
            if (Resources.image13 != null) {
               Resources.image13.unload(true);
               Resources.image13 = null;
            }
            FrameRenderer.clearBins();
            return true;
         }
      };
      // Calling again restarts the slide from the current position instead of queuing another; the
      // panel moves to y -50 over half a second.
      this.clearActions();
      this.addAction(Actions.sequence(Actions.moveTo(this.getX(), -50.0F, 0.5F, Interpolation.linear), onClosed));
      this.closing = false;
   }

   @Override
   public void clicked(int id) {
      // Only id 0, the close button built in the constructor, is handled.
      switch(id) {
      case 0:
         this.slideOut();
         break;
      default:
      }

   }

   private void ensureStage() {
      if(this.stage == null) {
         this.stage = GCanvas.createStage();
      }

      this.stage.dispose();
      this.stage.clear();
      // Registered with GCanvas input so touches reach the scroll widget.
      GCanvas.addInputProcessor(this.stage);
   }

   private void ensureGrid() {
      if(this.gridListener == null) {
         this.gridListener = this;
      }

      if(this.grid == null) {
         // The panel renders its own pane; only vertical scrolling is enabled, with no overscroll
         // past the totalHeight pixels of content.
         this.grid = ScrollWidget.create(60, 0, 380, 490, this.stage, this.gridListener);
         this.grid.setContentSize(480, this.totalHeight);
         this.grid.setScrollingDisabled(true, false);
         this.grid.setOverscroll(false, false);
         this.grid.setVerticalBarSize(30, 300);
         this.grid.setVerticalKnobSize(30, 400);
      }

   }

   @Override
   public void drawArea(int left, int top, int width, int height, int mode) {
      // columnWidth is a third of the width minus 20; a 380-wide area gives 120.
      int rowTop = top + 20;
      int columnWidth = (width - 20) / 3;
      if(!this.closed) {
         GCanvas.g.setBuffer(true);
         GCanvas.g.batch.begin();
         Resources.image3.getFrame(80);

         int row;
         // Connector lines between the cards of each row
         for(row = 0; row < this.rowCount; ++row) {
            // Rows are skipped unless 0 < rowY < height + 510.
            int rowY = row * 170 + rowTop + 130;
            int rowBottom = rowY - 510;
            if(rowBottom < height) {
               if(rowY > 0) {
                  if(row < this.rowCount - 1) {
                     NumberRenderer g = GCanvas.g;
                     Image link = Resources.image3.currentImage;
                     int halfColumn = columnWidth / 2;
                     int baseX = left + halfColumn;
                     int offsetX;
                     // Even rows run left to right and end at the right column, so the link down
                     // to the next row sits there; odd rows end at the left column.
                     if(row % 2 != 0) {
                        offsetX = 0;
                     } else {
                        offsetX = columnWidth * 2;
                     }

                     int drawX = baseX + offsetX;
                     int drawY = rowTop + 100 + row * 170;
                     char anchor = 17;
                     byte transform = 5;
                     g.drawImage(link, drawX, drawY, anchor, transform);

                     // Two horizontal links join columns 0–1 and 1–2 of a full row.
                     for(int column = 0; column < 2; ++column) {
                        GCanvas.g.drawImage(Resources.image3.currentImage, left + 10 + columnWidth / 2 + columnWidth * column, rowTop + 75 + row * 170, 6);
                     }
                  } else if(row == this.rowCount - 1 && this.count % 3 != 1) {
                     if(this.count % 3 == 0) {
                        for(int column = 0; column < 2; ++column) {
                           GCanvas.g.drawImage(Resources.image3.currentImage, left + 10 + columnWidth / 2 + columnWidth * column, rowTop + 75 + row * 170, 6);
                        }
                     } else if(this.count % 3 == 2) {
                        NumberRenderer g = GCanvas.g;
                        Image link = Resources.image3.currentImage;
                        int lastX = left + 10;
                        int halfColumn = columnWidth / 2;
                        int column;
                        if(row % 2 != 0) {
                           column = 1;
                        } else {
                           column = 0;
                        }

                        column *= columnWidth;
                        int drawX = lastX + halfColumn + column;
                        int drawY = rowTop + 75 + row * 170;
                        g.drawImage(link, drawX, drawY, 6);
                     }
                  }
               }
            }
         }

         GCanvas.g.batch.end();
         GCanvas.g.setBuffer(false);
         int unlocked = GameMain.maxEnemyOpen;

         // Cards run left to right on even rows and right to left on odd rows
         for(row = 0; row < this.rowCount; ++row) {
            int rowY = row * 170 + rowTop + 130;
            if(rowY - 510 < height) {
               if(rowY > 0) {
                  for(int column = 0; column < 3; ++column) {
                     int cellX;
                     if(row % 2 != 0) {
                        // With columnWidth 120, row 0 column 0 is at left + 60 and row 1 column 0
                        // at left + 300.
                        cellX = columnWidth / 2 + left + (2 - column) * columnWidth;
                     } else {
                        cellX = columnWidth / 2 + left + columnWidth * column;
                     }

                     // Indexes below GameMain.maxEnemyOpen draw the enemy at quarter scale; the
                     // rest draw a locked placeholder from image13 frames 0 and 2, skipped once
                     // image13 is unloaded.
                     if(row * 3 + column < unlocked) {
                        this.state.enemies[row * 3 + column].drawFull(GCanvas.g, (float)cellX, (float)rowY, 0.25F, 0, true, false);
                     } else if(Resources.image13 != null) {
                        Resources.image13.getFrame(0).setColor(0);
                        GCanvas.g.drawImage(Resources.image13.currentImage, cellX, rowY, '!');
                        Resources.image13.getFrame(2);
                        GCanvas.g.drawImage(Resources.image13.currentImage, cellX, rowY - 40, '!');
                     }
                  }
               }
            }
         }

         return;
      }
   }

   @Override
   public void drawBarH(int left, int top, int width, int height, int mode) {}

   @Override
   public void drawKnobH(int left, int top, int width, int height, int mode) {}

   @Override
   public void drawBackground(int left, int top, int width, int height, int mode) {}

   @Override
   public void drawBarV(int left, int top, int width, int height, int mode) {
      // Draws the vertical track as a 2-pixel line centred in the bar, 10 pixels shorter than it.
      GCanvas.g.setColor(15321496);
      GCanvas.g.fillRect(left + width / 2 - 1, top, 2, height - 10);
   }

   @Override
   public void drawKnobV(int left, int top, int width, int height, int mode) {
      // The knob image keeps its width but stretches to the knob height, centred in the knob box.
      if(!this.closed && Resources.image13 != null) {
         Image knob = Resources.image13.getFrame(1);
         int knobWidth = knob.getWidth();
         int centerX = left + width / 2;
         int centerY = top + height / 2;
         GCanvas.g.drawImage(knob, centerX, centerY, knobWidth, height, 3, 0);
      }

   }
}
