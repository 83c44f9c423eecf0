/*
 * Enemy sprite that walks left and right between minX and maxX by velocity each tick. It picks a
 * walk state (0 moving left, 1 moving right) or a hit state (2, 3) by direction. While it overlaps
 * the player and bonusKind is 0, it sets electrocuted, puts the rope into state 1 with negative
 * speed, and on level 1 with the tutorial on shows its hint.
 */
import javax.microedition.lcdui.Image;

public class Patroller
	extends Sprite
{
	public int velocity = -3;
	
	public int minX = 0;
	/**
	 * This initializer runs after the Sprite constructor has stored game, so game.screenWidth is
	 * readable here.
	 */
	public int maxX = game.screenWidth - 24; 
	
	public Patroller(MineGame game, Image image, int[][][] sequences, int[][][] animations, int[][] frameRects, int[][] regions, int x, int y)
    {
    	super(game, image, sequences, animations, frameRects, regions, x, y);
    }
    
    public void update(int touchX, int touchY)
	{
		if(collides(game.player.getX() - 14, game.player.getY() + 12, 19, 40) && game.bonusKind == 0)
    	{
    		// electrocuted is raised on every tick that the player overlaps.
    		game.electrocuted = true;
    		pressed = true;
			
			game.ropeState = 1;
			if(game.ropeSpeed > 0)
				game.ropeSpeed = -game.ropeSpeed;
			
			if(game.tutorialOff == 0 && game.level == 1)
			{
				game.hintIndex = targetIndex;
				game.showHint = true;
			}
			
			if(game.tutorialOff == 0 && game.level == 1)
			{
				game.hintIndex = targetIndex;
				game.showHint = true;
			}
    	}
    	else
    	{
    		pressed = false;
    	}
    	
		if(pressed)
		{
			if(velocity < 0)
				state = 2;
			else
				state = 3;
				
			frame += 1;
			
			if(frame > (sequences[state].length - 1))
	    	{
	    		frame = 0;
	    	}
		}
		else
		{
			if(velocity < 0)
				state = 0;
			else
				state = 1;
				
			frame += 1;
			
			if(frame > (sequences[state].length - 1))
	    	{
	    		frame = 0;
	    	}
		}
		
		// walk back and forth between minX and maxX
		posX += velocity;
		
		// Example: posX 2 with velocity -3 becomes -1, which is at or below 0, so velocity turns
		// to 3; the position itself is not clamped.
		if(posX <= minX || posX > maxX)
			velocity = -velocity;
	}
	
	public boolean collides(int x, int y, int w, int h)
    {
        int sy0, sy1, sx0, sx1, x0, y0, x1, y1;

		sx0 = posX + regions[sequences[state][frame][0]][0];
		sy0 = posY + regions[sequences[state][frame][0]][1];
		
		sx1 = regions[sequences[state][frame][0]][2] - regions[sequences[state][frame][0]][0];
		sy1 = regions[sequences[state][frame][0]][3] - regions[sequences[state][frame][0]][1];
		
		// the bounding box that collision is checked against
		x0 = x;
		y0 = y;
		
		x1 = w;
		y1 = h;
		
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
