/*
 * Moves a DCActor in a straight line from its position when the action begins to the action's
 * target x and y, printing both points to standard output as it starts.
 */
package com.belrinix.pub;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class DCMoveToAction extends MoveToAction {
    private float startX;
    private float startY;

    @Override
    protected void begin() {
        startX = ((DCActor) actor).getX();
        startY = ((DCActor) actor).getY();
        System.out.println( "startX = " + startX );
        System.out.println( "startY = " + startY );
        System.out.println( "endX = " + getX() );
        System.out.println( "endY = " + getY() );
    }

    /**
     * Linear interpolation from the saved start; percent 0.5 from (0,0) to (100,40) puts the actor
     * at (50,20).
     */
    @Override
    protected void update(float percent) {
        ((DCActor) actor).setPosition(startX + (getX() - startX) * percent, startY + (getY() - startY) * percent);
    }
}
