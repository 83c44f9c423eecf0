/*
 * Adds no behaviour of its own to Sprite: the constructor hands the game, sheet, animation tables
 * and start position straight to it.
 */
import javax.microedition.lcdui.Image;

/**
 * A person to rescue: a worker, a scientist or a girl. Sprite.update hooks it onto the rope,
 * hauls it up and sets finished once step reaches 8.
 */
public class Survivor
	extends Sprite
{
	public Survivor(MineGame game, Image image, int[][][] sequences, int[][][] animations, int[][] frameRects, int[][] regions, int x, int y)
    {
    	super(game, image, sequences, animations, frameRects, regions, x, y);
    }
}
