/*
 * Checks how sprite.Sprite draws its frames, not the game's own Sprite. setUp paints an 8 by 1
 * sheet, red on the left and blue on the right, and a white 30 by 4 target. Each test draws frames
 * on the target and reads a row back as a string. The phone is started only because making images
 * needs its display.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sprite.Sprite;

/** sprite.Sprite drawing its frames on an image the test paints and reads back. */
public class SpriteTest
{
	/**
	 * Colours are compared after the alpha byte is masked off.
	 */
	static final int RED = 0xFF0000, BLUE = 0x0000FF, WHITE = 0xFFFFFF;
	
	MineGame game;
	Image sheet, target;
	Graphics g;
	// region 0: red then blue, 8x1; region 1: its blue half
	int[][] regions = {{0, 0, 8, 1}, {4, 0, 4, 1}};
	// frame 0 plain at +10, frame 1 mirrored with its right edge at +10, frame 2 the blue half at +10
	int[][][] frameParts = {{{0, 10, 0, 1}}, {{0, 10, 0, -1}}, {{1, 10, 0, 1}}};
	int[][][] sequences = {{{0, 1}, {1, 1}, {2, 1}}};
	
	@Before
	public void setUp()
	{
		// the phone's display must be up to make images
		game = Phone.start();
		sheet = Image.createImage(8, 1);
		Graphics s = sheet.getGraphics();
		s.setColor(RED);
		s.fillRect(0, 0, 4, 1);
		s.setColor(BLUE);
		s.fillRect(4, 0, 4, 1);
		target = Image.createImage(30, 4);
		g = target.getGraphics();
		g.setColor(WHITE);
		g.fillRect(0, 0, 30, 4);
	}
	
	@After
	public void tearDown()
	{
		Phone.stop(game);
	}
	
	/**
	 * Gives one character per pixel of row y, with '?' for any other colour, so a blend or a stray
	 * colour shows in the string.
	 */
	String row(int y)
	{
		int[] rgb = new int[30];
		target.getRGB(rgb, 0, 30, 0, y, 30, 1);
		StringBuffer out = new StringBuffer();
		for(int i = 0; i < rgb.length; i++)
			out.append((rgb[i] & 0xFFFFFF) == RED ? 'r' : (rgb[i] & 0xFFFFFF) == BLUE ? 'b' : (rgb[i] & 0xFFFFFF) == WHITE ? '.' : '?');
		return out.toString();
	}
	
	@Test
	public void regionModeDrawsPlainAndMirroredPartsAndAdvanceFrameWraps()
	{
		// At x 2 and y 1, frame 0 goes to 2 + 10 = 12, so the eight pixels fill columns 12 to 19.
		Sprite sprite = new Sprite(sheet, regions, frameParts, sequences, 2, 1);
		sprite.draw(g);
		assertEquals("............rrrrbbbb..........", row(1));
		sprite.advanceFrame();
		assertEquals(1, sprite.getCurrentFrame());
		// Frame 1 is mirrored with its right edge at 12, so it covers 4 to 11, blue first.
		sprite.setY(2);
		sprite.draw(g);
		assertEquals("....bbbbrrrr..................", row(2));
		sprite.advanceFrame();
		// Two more steps from frame 1 wrap round past frame 2 to frame 0.
		sprite.advanceFrame();
		assertEquals(0, sprite.getCurrentFrame());
		// The clip is back to the whole target after drawing.
		assertEquals(30, g.getClipWidth());
	}
	
	@Test
	public void clipModeShowsOnlyTheRegionAndMirroredPartsDrawNothing()
	{
		Sprite sprite = new Sprite(sheet, regions, frameParts, sequences, 0, 1);
		sprite.setDrawMode(Sprite.MODE_CLIP);
		// With setFrameStep(2) the blue half is drawn at 0 + 10, in columns 10 to 13.
		sprite.setFrameStep((byte)2);
		sprite.draw(g);
		assertEquals("..........bbbb................", row(1));
		assertEquals(30, g.getClipWidth());
		sprite.setFrameStep((byte)1);
		sprite.setY(2);
		sprite.draw(g);
		// In clip mode the mirrored frame leaves the row white.
		assertEquals("..............................", row(2));
	}
	
	@Test
	public void drawingKeepsTheCallersClipThatDoesNotStartAtTheOrigin()
	{
		Sprite sprite = new Sprite(sheet, regions, frameParts, sequences, 2, 1);
		// The caller's clip covers columns 12 to 17, so only six pixels of the sprite show.
		g.setClip(12, 1, 6, 3);
		sprite.draw(g);
		g.setColor(BLUE);
		// This fill is clipped to the same columns, which shows that draw put the caller's clip
		// back rather than resetting it.
		g.fillRect(0, 2, 30, 1);
		assertEquals("............rrrrbb............", row(1));
		assertEquals("............bbbbbb............", row(2));
	}
	
	@Test
	public void ownImagesCutByCreateImagesAreDrawnPerRegion()
	{
		// Cuts one image per region; the last argument 0 keeps them as they are, so region 0 gives
		// an 8-pixel-wide image.
		Image[] plain = Sprite.createImages(sheet, regions, 0, 2, 0);
		assertEquals(8, plain[0].getWidth());
		Sprite sprite = new Sprite(sheet, regions, frameParts, sequences, 0, 1);
		sprite.setUseOwnImages((byte)1);
		sprite.setImages(plain);
		sprite.draw(g);
		assertEquals("..........rrrrbbbb............", row(1));
		// The last argument 2 gives mirrored images, which show reversed in the same place.
		sprite.setImages(Sprite.createImages(sheet, regions, 0, 2, 2));
		sprite.setY(2);
		sprite.draw(g);
		assertEquals("..........bbbbrrrr............", row(2));
	}
}
