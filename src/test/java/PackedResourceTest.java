/*
 * Checks MineGame's readers for resources that hold a 4-byte big-endian length followed by that
 * many bytes, and its loading of images by name. setUp writes such a file next to kuang.png, so
 * the class path finds it, and keeps the offset of each block.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MineGame's readers of resources that pack a 4-byte big-endian length and that many bytes. */
public class PackedResourceTest
{
	MineGame game;
	int imageAt, bytesAt;
	
	@Before
	public void setUp() throws Exception
	{
		game = Phone.start();
		InputStream in = getClass().getResourceAsStream("/kuang.png");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		for(int b = in.read(); b >= 0; b = in.read())
			png.write(b);
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(packed);
		// Three filler bytes come first, so the readers must seek to a non-zero offset.
		out.write(new byte[] {9, 9, 9});
		imageAt = out.size();
		// DataOutputStream.writeInt writes big-endian, as the readers expect.
		out.writeInt(png.size());
		out.write(png.toByteArray());
		bytesAt = out.size();
		// The length says 3 but four bytes follow, so the reader must stop at the stated length
		// and return 7, 8, 9.
		out.writeInt(3);
		out.write(new byte[] {7, 8, 9, 10});
		File file = new File(new File(getClass().getResource("/kuang.png").toURI()).getParentFile(), "packed.bin");
		FileOutputStream write = new FileOutputStream(file);
		write.write(packed.toByteArray());
		write.close();
	}
	
	@After
	public void tearDown()
	{
		Phone.stop(game);
	}
	
	@Test
	public void packedImageAndBytesAreReadAtTheirOffsets()
	{
		Image image = game.loadImageMode("packed.bin", 0, imageAt);
		assertEquals(15, image.getWidth());
		assertEquals(12, image.getHeight());
		assertArrayEquals(new byte[] {7, 8, 9}, game.loadBytes("packed.bin", bytesAt));
		// Mode 1 takes the name without its extension and offset 0, and loads the same
		// 15-pixel-wide image.
		assertEquals(15, game.loadImageMode("kuang", 1, 0).getWidth());
	}
	
	@Test
	public void missingResourceGivesNull()
	{
		// A missing file gives null in every mode rather than an exception.
		assertNull(game.loadImageMode("missing.bin", 0, 0));
		assertNull(game.loadBytes("missing.bin", 0));
		assertNull(game.loadImageMode("missing", 1, 0));
	}
}
