/*
 * Hazard sprite whose kind picks the branch that update runs each tick. Fire and fire-stone kinds,
 * on overlap with a box around the player while bonusKind is 0, set ropeState to 1, make ropeSpeed
 * negative and raise game.burnt. Stone kinds make the same rope change without burning, and set
 * triggered when hit by the falling bomb or touched by the player while bonusKind is 1, starting
 * bombingMusic. Overlap is tested by collides against the region of the current animation frame.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hotspot
	extends Sprite
{
	public static final int KIND_FIRE = 0;
	public static final int KIND_STONE = 1;
	public static final int KIND_FIRE_STONE = 2;
	
	public boolean triggered;
	
	public int tick;
	public boolean moving;
	
	public Random stateRandom;
	
	public int kind;
	
	public Hotspot(MineGame game, Image image, int[][][] sequences, int[][][] animations, int[][] frameRects, int[][] regions, int x, int y, int kind)
	{
		super(game, image, sequences, animations, frameRects, regions, x, y);
    	this. kind = kind;
    	stateRandom = new Random();
	}
	
	public void update(int touchX, int touchY)
	{
		if(kind == KIND_FIRE_STONE)
		{
			if(pressed == false)
		    {
		    	// The player box starts 14 pixels left of getX() and 12 below getY(), and is 19
		    	// wide and 40 high.
		    	if(collides(game.player.getX() - 14, game.player.getY() + 12, 19, 40) && game.bonusKind == 0)
		    	{
		    		pressed = true;
					
					game.ropeState = 1;
					// Only a positive speed is negated, so overlaps on later ticks keep it
					// negative rather than flipping it back.
					if(game.ropeSpeed > 0)
						game.ropeSpeed = -game.ropeSpeed;
		    	}
		    	else
		    	{
		    		pressed = false;
		    	}
		    }
		   	
		    // pressed lasts one tick: it raises burnt and is cleared at once, so the next
		    // overlap fires again.
		    if(pressed)
		    {
		    	game.burnt = true;
			    pressed = false;
		    }
		    
		    tick += 1;
		    
		    // every 30 ticks toggle between standing and a random animation
		    if(tick % 30 == 0)
		    {
		    	moving = !moving;
		    	
		    	// Math.abs of nextInt modulo 4 yields 0 to 3, so sequences must hold at least four
		    	// states.
		    	state = Math.abs(stateRandom.nextInt()) % 4;
		    }
			// For example, tick 30 sets moving and a random state; tick 60 clears moving, and from
			// then on state is forced to 0.
			if(moving == false)
			{
		    	state = 0;
			}
			
			frame += 1;
			
			if(frame > (sequences[state].length - 1))
	    	{
	    		frame = 0;
	    	}
		}
		
		if(kind == KIND_FIRE)
		{
			if(pressed == false)
		    {
		    	if(collides(game.player.getX() - 14, game.player.getY() + 12, 19, 40) && game.bonusKind == 0)
		    	{
		    		pressed = true;
					
					game.ropeState = 1;
					if(game.ropeSpeed > 0)
						game.ropeSpeed = -game.ropeSpeed;
		    	}
		    	else
		    	{
		    		pressed = false;
		    	}
		    }
		   	
		    if(pressed)
		    {
		    	if(kind == KIND_FIRE)
		    		game.burnt = true;
			    pressed = false;
		    }
		}
		
		if(kind == KIND_STONE)
		{
			if(pressed == false && kind == KIND_STONE)
		    {
		    	// Stone boxes start at getX() minus 10 and count whenever bonusKind is not 1.
		    	if(collides(game.player.getX() - 10, game.player.getY() + 12, 19, 40) && game.bonusKind != 1)
		    	{
		    		pressed = true;
					
					game.ropeState = 1;
					if(game.ropeSpeed > 0)
						game.ropeSpeed = -game.ropeSpeed;
		    	}
		    	else
		    	{
		    		pressed = false;
		    	}
		    }
		   	
		    if(pressed && kind == KIND_STONE)
		    {
			    pressed = false;
		    }
		    
		    // Setting fallingBomb to null means a single bomb can trigger only one hotspot.
		    if(game.fallingBomb != null && collides(game.fallingBomb.posX, game.fallingBomb.posY, 15, 20))
		    {
		    	triggered = true;
		    	game.fallingBomb = null;
		    	
				// The sound starts only when it is not already playing and soundOff is 0.
				if(game.bombingMusic.isPlaying() == false && game.soundOff == 0)
					game.bombingMusic.play();
		    }
		    
		    if(game.bonusKind == 1 && collides(game.player.getX() - 5, game.player.getY(), 20, 40))
		    {
		    	triggered = true;
		    	
				if(game.bombingMusic.isPlaying() == false && game.soundOff == 0)
					game.bombingMusic.play();
		    }
		}
			
		// Fire stones advance their frame above, after their state change, so they are
		// skipped here.
		if(kind != KIND_FIRE_STONE)
		{
	    	frame += 1;
			
	    	if(frame > (sequences[state].length - 1))
	    	{
	    		frame = 0;
	    	}
	    }
	}
	
	public void paint(Graphics g)
	{
		// Once step reaches 8, nothing is drawn and finished is set instead.
		if(step < 8)
		{
			drawFrame(g, image, frameRects, animations, sequences, state, frame, posX, posY);
		}
		else
		{
			finished = true;
		}
	}
	
	public void drawParts(Graphics g, Image image, int[][] regions, int[][][] animations, int animation, int targetX, int targetY)
    {
        for(int i = 0; i < animations[animation].length; i++)
        {
            drawPart(g, image, targetX, targetY, regions, animations[animation][i]);
        }
    }
    
    public boolean collides(int x, int y, int w, int h)
    {
        int sy0, sy1, sx0, sx1, x0, y0, x1, y1;

		// Each region row holds x0, y0, x1, y1 offsets from the sprite position; the frame's first
		// sequence entry picks the row.
		sx0 = posX + regions[sequences[state][frame][0]][0];
		sy0 = posY + regions[sequences[state][frame][0]][1];
		
		sx1 = regions[sequences[state][frame][0]][2] - regions[sequences[state][frame][0]][0];
		sy1 = regions[sequences[state][frame][0]][3] - regions[sequences[state][frame][0]][1];
		
		// the bounding box that collision is checked against
		x0 = x;
		y0 = y;
		
		x1 = w;
		y1 = h;
		
		// Edges are inclusive: with sx0 10 and width 20, a box starting at x 30 still overlaps.
		if(((sy0 + sy1) >= y0) && (sy0 <= (y0 + y1)))
		{
			if(((sx0 + sx1) >= x0) && (sx0 <= (x0 + x1)))
			{
				return true;
			}
		}
		
		return false;
    }
}
