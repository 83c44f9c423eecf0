import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for animated objects. The first value of sequences[state][frame] picks both the animation
 * to draw and the collision region, so frame must be wrapped whenever it or state changes.
 */
public class Sprite
{
	// current state of the animating sprite
	public int state;
	public int frame;
	
	// position of the sprite on the canvas
	public int posX, posY;
	
	public boolean paused;
	
	public boolean pressed;
	
	public int step = 1;
	
	public boolean idle = true;
	
	public boolean finished;
	
	public int targetIndex;
	
	// the image that the sprite will be drawn with
	public Image image;

	public boolean loop;
	
	// sequence information for the frames of animations
	// (regions of the sprite image to be rendered)
	public int[][] frameRects;
	
	// sequence information for the animations
	// (the regions that will be used to render a particular frame)
	public int[][][] animations;
	
	// sequence information for the frames
	// (which animation is shown for each frame of a state)
	public int[][][] sequences;
	
	public int idleTimer = 0;
	
	// rectangle region information
	// (used for collision)
	public int[][] regions;
	
	public app.sprite.ItemSprite sound;
	
	// reference to the main game object / screen
	public MineGame game;
	
	// random number generator used to pick idle animations
	private Random random;
	
	public Sprite(MineGame game, Image image, int[][][] sequences, int[][][] animations, int[][] frameRects, int[][] regions, int x, int y)
	{
		this.game = game;
		this.image = image;
		posX = x;
		posY = y;
		this.sequences = sequences;
		this.animations = animations;
		this.frameRects = frameRects;
		this.regions = regions;
		
		random = new Random();
	}
	
	public void paint(Graphics g)
	{
		// Once step reaches 8 the sprite stops drawing and sets finished.
		if(step < 8)
		{
			drawFrame(g, image, frameRects, animations, sequences, state, frame, posX, posY);
		}
		else
		{
			finished = true;
		}
	}
	
	public void update(int touchX, int touchY)
	{
    	// Touches are tested only while playerFrameA is 0, 6 or 31 and weapon is not 1.
    	if(pressed == false && (game.playerFrameA == 0 || game.playerFrameA == 6 || game.playerFrameA == 31) && game.weapon != 1)
    		handleTouch(touchX, touchY + 38);
    	
    	if(pressed)
    	{
    		if(game.ropeState != 2 && game.ropeState != 0 && finished == false)
    		{
    			// hang on the rope
				if(MineGame.swingDirection == 1)
				{
    				state = 1;
    				int dx = (game.ropeLength * Trig.sin((90 + game.swingAngle) % 360)) >> 10;
					int dy = (game.ropeLength * Trig.sin(game.swingAngle % 360)) >> 10;
					posX = dx + 88;
					posX += 11;
					posY = dy;
					posY += 36;
				}
				
				if(MineGame.swingDirection == 0)
				{
	    			state = 2;
					int dx = (game.ropeLength * Trig.sin((90 + game.swingAngle) % 360)) >> 10;
					int dy = (game.ropeLength * Trig.sin(game.swingAngle % 360)) >> 10;
					posX = dx + 88;
					posX -= 11;
					posY = dy;
					posY += 36;
				}

				frame = 0;
	    	}
	    	else
	    	{
	    		if(state != 3 && state != 4)
	    		{
					if(MineGame.swingDirection == 1)
						state = 3;
						
	    			if(MineGame.swingDirection == 0)
	    				state = 4;
	    		}
				frame += 1;
				
				if(frame > (sequences[state].length - 1))
	    		{
	    			frame = 0;
	    		}
	    		step += 1;
	    		idle = false;
	    	}
    	}
    	else
    	{
    		// Looping sprites pick their idle state from idleTimer: 1 to 4 plays state 0, anything
    		// else plays state 5.
    		if(loop)
	    	{
				if(idleTimer > 0 && idleTimer < 5)
				{
					state = 0;
	    		}
	    		else
	    			state = 5;
    		}
	    	
	    	frame += 1;
	    	
	    	if(frame > (sequences[state].length - 1))
	    	{
	    		frame = 0;
	    		// A new idleTimer is drawn only when a cycle wraps, so the idle choice changes
	    		// only between full cycles.
	    		idleTimer = Math.abs(random.nextInt()) % 10;
	    	}
    	}
	}
	
	/**
	 * Uses strict bounds against the current frame's region, so a touch exactly on an edge misses.
	 * A miss also clears pressed.
	 */
	public void handleTouch(int touchX, int touchY)
	{
		if(touchX > (posX + regions[sequences[state][frame][0]][0]) && 
		   touchX < (posX + regions[sequences[state][frame][0]][2]) && 
		   touchY > (posY + regions[sequences[state][frame][0]][1]) && 
		   touchY < (posY + regions[sequences[state][frame][0]][3]))
		{
			pressed = true;
			if(game.touchMusic.isPlaying() == false && game.soundOff == 0)
				game.touchMusic.play();
			
			game.ropeState = 1;
			if(game.ropeSpeed > 0)
				game.ropeSpeed = -game.ropeSpeed;
			
			if(game.tutorialOff == 0)
			{
				if(game.level == 1)
				{
					game.hintIndex = targetIndex;
					game.showHint = true;
				}
				
				if(game.level == 2 && game.tutorialPending[targetIndex])
				{
					game.tutorialIndex = targetIndex;
					game.showHint = true;
				}
			}
		}
		else
		{
			pressed = false;
		}
	}
	
	/**
	 * part holds a region index, an x offset, a y offset and a direction. Here regions are source
	 * rectangles given as x, y, width, height. Direction 1 draws as is; -1 mirrors and shifts left
	 * by the width so the right edge stays at the offset. Any other value draws nothing.
	 */
	public void drawPart(Graphics g, Image image, int targetX, int targetY, int[][] regions, int[] part)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        
        int sx = regions[part[0]][0];
        int sy = regions[part[0]][1];
        int sw = regions[part[0]][2];
        int sh = regions[part[0]][3];
        
        if(part[3] == 1)
        {
        	// draw region from left to right
            g.drawRegion(image, sx, sy, sw, sh, javax.microedition.lcdui.game.Sprite.TRANS_NONE, targetX + part[1], targetY + part[2], 0);
        }
        else
        if(part[3] == -1)
        {
	        // draw region from right to left
		    g.drawRegion(image, sx, sy, sw, sh, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, targetX + part[1] - sw, targetY + part[2], 0);
		}
		// Restores the clip read on entry.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    public void drawParts(Graphics g, Image image, int[][] regions, int[][][] animations, int animation, int targetX, int targetY)
    {
        for(int i = 0; i < animations[animation].length; i++)
        {
            drawPart(g, image, targetX, targetY, regions, animations[animation][i]);
        }
    }
    
    public void drawFrame(Graphics g, Image image, int[][] regions, int[][][] animations, int[][][] frames, int sequence, int frame, int targetX, int targetY)
    {
        drawParts(g, image, regions, animations, frames[sequence][frame][0], targetX, targetY);
    }
}
