/*
 * Bomb image drawn at its position; each fall call moves it 8 pixels down and sets offscreen once
 * posY exceeds the game's screenHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomb
{
    private Image image;
    
    public int posX, posY;
    
    public boolean offscreen;
    
    public MineGame game;
    
    public Bomb(MineGame game, int x, int y)
    {
    	posX = x;
    	posY = y;
    	image = MineGame.loadImage("/bomb.png");
    	this.game = game;
    }
	
	public void paint(Graphics g)
	{
		g.drawImage(image, posX, posY, 0);
	}
	
	public void fall()
	{
		posY += 8;
		
		if(posY > game.screenHeight)
		{
			offscreen = true;
		}
	}
}
