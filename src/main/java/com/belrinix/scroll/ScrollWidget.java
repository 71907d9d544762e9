/*
 * A libGDX ScrollPane whose content and style parts are all drawn through one PaneRenderer. create
 * builds a ScrollArea as the scrolled actor and five ScrollPartDrawables for background, bars and
 * knobs. The private constructor then links the area back to the pane, places the pane from
 * top-down coordinates and adds it to the stage. Bar and knob thickness comes from the drawables'
 * minimum sizes, which the four size setters change.
 */
package com.belrinix.scroll;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.utils.DelayedRemovalArray;

public class ScrollWidget extends ScrollPane
{
	private ScrollArea area = null;

	private Stage stage = null;
	private ScrollbarPolicy scrollbarPolicy = ScrollbarPolicy.Auto;
	private DelayedRemovalArray<EventListener> inputListeners = new DelayedRemovalArray<EventListener>();
	private DelayedRemovalArray<EventListener> unusedListeners = new DelayedRemovalArray<EventListener>();

	// ScrollPaneStyle绘图控件部分
	private ScrollPartDrawable backgroundPart;
	private ScrollPartDrawable barHPart;
	private ScrollPartDrawable knobHPart;
	private ScrollPartDrawable barVPart;
	private ScrollPartDrawable knobVPart;

	private ScrollWidget( ScrollArea area,
			ScrollPartDrawable background,
			ScrollPartDrawable barH,
			ScrollPartDrawable knobH,
			ScrollPartDrawable barV,
			ScrollPartDrawable knobV,
			PaneRenderer drawer,
			Stage stage,
			int x, int y, int width, int height )
	{
		// 设置ScrollPaneStyle绘图控件
		super( area, new ScrollPaneStyle
		(
				background,
				barH, knobH,
				barV, knobV
		) );

		// 记录绘图控件到成员变量
		this.area = area;
		this.backgroundPart = background;
		this.barHPart = barH;
		this.knobHPart = knobH;
		this.barVPart = barV;
		this.knobVPart = knobV;

		this.stage = stage;

		// The area needs its pane before its first draw, because draw reads the pane's size and
		// scroll.
		this.area.setPane( this );
		this.area.setPosition( 0, 0 );
		this.setSize( width, height );
		// y is taken top-down and flipped against 854, so y 20 with height 300 puts the bottom
		// edge at 534.
		this.setPosition( x, 854 - y - height );
		// The pane adds itself to the stage, so callers of create do not add it again.
		this.stage.addActor( this );

		// 设置滚动条与滑块的固定尺寸
		setHorizontalBarSize( 10, 10 );
		setVerticalBarSize( 10, 10 );
		setHorizontalKnobSize( 10, 10 );
		setVerticalKnobSize( 10, 10 );
	}

	/**
	 * The only way to build the widget; every part gets the same drawer, and the area has zero
	 * size until setContentSize is called.
	 */
	public static ScrollWidget create( int x, int y, int width, int height,
			Stage stage, PaneRenderer drawer )
	{
		ScrollArea area = new ScrollArea( drawer );
		return new ScrollWidget
		(
				area,
				new ScrollPartDrawable( drawer, ScrollPartType.BG ),
				new ScrollPartDrawable( drawer, ScrollPartType.BarH ),
				new ScrollPartDrawable( drawer, ScrollPartType.KnobH ),
				new ScrollPartDrawable( drawer, ScrollPartType.BarV ),
				new ScrollPartDrawable( drawer, ScrollPartType.KnobV ),
				drawer, stage, x, y, width, height
		);
	}

	// Empty; it overrides no ScrollPane method in libGDX 1.9.14.
	public void f(float value) {}

	/**
	 * Every size setter calls invalidate() after the base class, so each way of resizing goes through it.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		invalidate();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		invalidate();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		invalidate();
	}

	/**
	 * The area's size sets the scrollable extent, so the pane cannot scroll until this is called
	 * with content larger than the pane.
	 */
	public void setContentSize( int contentWidth, int contentHeight ) {
		area.setSize(contentWidth, contentHeight);
	}

	/**
	 * Each of these four setters stores its values as a drawable's minimum size, which the
	 * ScrollPane reads for bar or knob thickness; the constructor sets all of them to 10.
	 */
	public void setHorizontalBarSize( int width, int height ) {
		barHPart.setMinWidth( width );
		barHPart.setMinHeight( height );
	}

	public void setVerticalBarSize( int width, int height ) {
		barVPart.setMinWidth( width );
		barVPart.setMinHeight( height );
	}

	public void setHorizontalKnobSize( int width, int height ) {
		knobHPart.setMinWidth( width );
		knobHPart.setMinHeight( height );
	}

	public void setVerticalKnobSize( int width, int height ) {
		knobVPart.setMinWidth( width );
		knobVPart.setMinHeight( height );
	}
}
