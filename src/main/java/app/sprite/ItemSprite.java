/*
 * Plays one sound resource from the class path through the media API. It keeps the last Player so
 * that isPlaying can report whether that sound is still started.
 */
package app.sprite;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * A sound resource played through the phone's media API. Each play builds a new Player, because
 * a MIDI Player is closed once its file has ended and cannot be started again.
 */
public class ItemSprite
{
	private String path;
	private String type;
	private int loopCount;
	private Player player;
	
	public ItemSprite(String path, String type, int loopCount)
	{
		this.path = path;
		this.type = type;
		this.loopCount = loopCount;
	}
	
	public boolean isPlaying()
	{
		return player != null && player.getState() == Player.STARTED;
	}
	
	/**
	 * Errors are printed, not thrown, so a missing sound never stops the game.
	 */
	public void play()
	{
		try
		{
			// Closing the earlier Player first means repeated plays keep only one Player open, and
			// the new one starts its sound from the beginning.
			if(player != null)
				player.close();
			
			InputStream in = getClass().getResourceAsStream(path);
			player = Manager.createPlayer(in, type);
			player.setLoopCount(loopCount);
			player.start();
		}
		catch(Exception e)
		{
			// With player cleared, isPlaying returns false after a failed play.
			player = null;
			System.out.println("play " + path + " error!");
		}
	}
}
