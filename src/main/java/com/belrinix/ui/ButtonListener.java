/*
 * Button callbacks: click after the press animation; drawing image-less buttons.
 */
package com.belrinix.ui;

public interface ButtonListener {

    public abstract void clicked(int id);

    public abstract void draw(int id, float x, float y, float scale);
}
