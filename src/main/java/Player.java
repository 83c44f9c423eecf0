import javax.microedition.lcdui.Image;

public class Player
	extends Sprite
{
    public boolean done, flexes;
    public boolean movingRight;
    
	public Player(MineGame game, Image image, int[][][] sequences, int[][][] animations, int[][] frameRects, int[][] regions, int x, int y)
    {
    	super(game, image, sequences, animations, frameRects, regions, x, y);
    }

	/**
	 * Tests overlap between this sprite's collision region and the box (x, y, w, h). Regions hold
	 * left, top, right, bottom, and edges that only touch count as a hit.
	 */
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
    
    public void update(int touchX, int touchY)
    {
    	if(pressed == false)
    	{
    		// The touch box is offset from the touch point, and a hit only counts while weapon
    		// is 2.
    		if(collides(touchX - 6, touchY + 12, 10, 30) && game.weapon == 2)
    		{
    			pressed = true;
    			if(game.touchMusic.isPlaying() == false && game.soundOff == 0)
    				game.touchMusic.play();
    			
    			game.ropeState = 1;
    			if(game.ropeSpeed > 0)
    			game.ropeSpeed = -game.ropeSpeed;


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
    	}
    	
    	if(pressed)
    	{
    		// The player leaves the rope when ropeState is 0 or 2, once step has moved past 1, or
    		// at once for a pill, which flexes.
    		if(game.ropeState == 2 || game.ropeState == 0 || step != 1 || flexes)
    		{
    			if(step == 1)
    			{
    				// move off towards the top-left corner
    				if(movingRight == false && flexes == false)
    				{
				    	if(posX > 13)
	    					posX -= 15;
	    				else
	    					posX = 14;
	    				
    					if(posY > 4)
							posY -= 15;
						else
							posY = 4;
							
						if(posX <= 13 && posY <= 4)
							step += 1;
		    		}
		    		else
		    		if(movingRight)
		    		{
		    			// move off past the right edge of the screen
		    			if(posX > 13)
	    					posX += 15;
	    				else
	    					posX = 14;
	    				
    					if(posY > 4)
							posY -= 15;
						else
							posY = 4;

		    			if(posX > game.screenWidth && posY <= 4)
		    			{
		    				step += 1;
		    				game.timerPhase += 1;
		    			}
		    		}
		    		else
		    		if(flexes)
		    		{
		    			game.bonusKind = 0;
						game.bonusTimer = 100;
						game.shakeTimer = 1;
						done = true;
		    		}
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
		    		// Step 4 ends the sequence; step 1 is the walk-off handled in the branch
		    		// above.
		    		if(step >= 4)
		    			done = true;
	    			idle = false;
	    		}
	    	}
	    	else
	    	{
	    		// hang on the rope
				if(MineGame.swingDirection == 1)
				{
    				state = 1;
    				// Table values are sine scaled by 1024, so >> 10 scales back to pixels, and
    				// sin(90 + a) gives the cosine. With ropeLength 40 and swingAngle 0, dx is 40
    				// and dy is 0, which places the player at (139, 36).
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
	    }
	    else
	    {
			frame += 1;
			
			if(frame > (sequences[state].length - 1))
    		{
    			frame = 0;
    		}
    	}
    }
}
