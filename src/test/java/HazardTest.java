/*
 * Checks the hazards that stop the rope, how the player reacts to them, and how the tools and
 * bonuses clear them. Each test starts a level through Phone, fixes a hazard where a drop at a
 * chosen angle meets it, and waits on the game's flags and player frames.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** What the rope must not touch, and the tools that clear the way. */
public class HazardTest
{
	MineGame game;
	
	@After
	public void tearDown()
	{
		Phone.stop(game);
	}
	
	@Test
	public void monsterElectrocutesThePlayerAndSendsTheRopeBack()
	{
		game = Phone.play(5);
		// With velocity 0 the monster stays at x 140, in the path of a drop at 36.
		game.monsters[0].velocity = 0;
		game.monsters[0].posX = 140;
		Phone.drop(game, 36);
		Phone.await(() -> game.electrocuted);
		// Being hit sends the rope back at once; ropeState 1 is the return and 2 is at the top.
		assertEquals(1, game.ropeState);
		// The shock frame 37 shows while the rope returns, and frame 0 only once it is up.
		Phone.await(() -> game.playerFrameA == 37);
		Phone.await(() -> game.ropeState == 2);
		Phone.await(() -> game.playerFrameA == 0);
	}
	
	@Test
	public void fireBurnsThePlayerAndSendsTheRopeBack()
	{
		game = Phone.play(4);
		Phone.drop(game, 81);
		Phone.await(() -> game.burnt);
		assertEquals(1, game.ropeState);
		Phone.await(() -> game.playerFrameA == 29);
		Phone.await(() -> game.ropeState == 2);
		Phone.await(() -> !game.burnt && game.playerFrameA == 0);
	}
	
	@Test
	public void fireStoneBurnsThePlayer() throws Exception
	{
		game = Phone.play(8);
		// Monsters and workers are removed so that only the fire stone lies in the path at 90.
		game.monsters = null;
		Phone.set(game, "workers", null);
		// standing still, the fire stone keeps the region it has at rest
		game.fireStones[0].tick = 1;
		game.fireStones[0].moving = false;
		Phone.drop(game, 90);
		Phone.await(() -> game.burnt);
		assertEquals(1, game.ropeState);
		// Unlike a stone struck by a bomb, the fire stone stays in place after burning the player.
		assertNotNull(game.fireStones[0]);
	}
	
	@Test
	public void stoneSendsTheRopeBackAndStays()
	{
		game = Phone.play(2);
		Phone.drop(game, 90);
		Phone.await(() -> game.ropeState == 1);
		// The stone stops the rope at length 92.
		assertEquals(92, game.ropeLength);
		Phone.await(() -> game.ropeState == 2);
		assertNotNull(game.stones[3]);
		assertFalse(game.burnt);
	}
	
	@Test
	public void bonusesPassFireAndTheFirstBreaksStones()
	{
		game = Phone.play(4);
		// Bonus kind 2 lets the rope pass the level 4 fire at 81 without burning; it goes beyond
		// 128.
		game.bonusKind = 2;
		Phone.drop(game, 81);
		Phone.await(() -> game.ropeLength > 128);
		assertFalse(game.burnt);
		Phone.stop(game);
		game = Phone.play(2);
		// Bonus kind 1 breaks stone 3 on level 2, and the rope then goes on past the 92 where it
		// stopped without the bonus.
		game.bonusKind = 1;
		Phone.drop(game, 90);
		Phone.await(() -> game.stones[3] == null);
		Phone.await(() -> game.ropeState == 1);
		assertTrue(game.ropeLength > 92);
	}
	
	@Test
	public void leftAndRightAtTheTopPickTheSlot()
	{
		game = Phone.play(2);
		assertEquals(0, game.weapon);
		// Each slot has its own player frame at the top: 16 for slot 0 and 23 for slot 1.
		Phone.await(() -> game.playerFrameA == 16);
		Phone.press(Phone.RIGHT);
		assertEquals(1, game.weapon);
		Phone.await(() -> game.playerFrameA == 23);
		Phone.press(Phone.RIGHT);
		assertEquals(2, game.weapon);
		Phone.press(Phone.RIGHT);
		// The slots wrap both ways: RIGHT goes from 2 back to 0, and LEFT from 0 to 2.
		assertEquals(0, game.weapon);
		Phone.press(Phone.LEFT);
		assertEquals(2, game.weapon);
		Phone.drop(game, 9);
		// With the rope out, LEFT does not change the slot.
		Phone.press(Phone.LEFT);
		assertEquals(2, game.weapon);
	}
	
	@Test
	public void waterPutsOutTheFireInFront()
	{
		game = Phone.play(2);
		Phone.await(() -> game.playerFrameA == 16);
		Phone.drop(game, 63);
		Phone.await(() -> game.ropeLength == 44);
		Phone.press(Phone.DOWN);
		Phone.await(() -> game.fires[0] == null);
		Phone.await(() -> !game.usingTool);
		assertEquals(8, game.ammo[0]);
		// Only fires[0], the one in front of the rope, goes out; fires[1] stays.
		assertNotNull(game.fires[1]);
		Phone.await(() -> game.ropeState == 2);
	}
	
	@Test
	public void bombFallsAndBreaksTheFirstStoneItHits()
	{
		game = Phone.play(2);
		Phone.press(Phone.RIGHT);
		Phone.drop(game, 117);
		Phone.press(Phone.DOWN);
		Phone.await(() -> game.fallingBomb != null);
		assertEquals(8, game.ammo[1]);
		Phone.await(() -> game.stones[2] == null || game.stones[3] == null);
		assertNull(game.fallingBomb);
		// The bomb falls until the first stone it meets and is then cleared; stones[0] is not
		// touched.
		assertNotNull(game.stones[0]);
	}
	
	@Test
	public void aSecondBombWhileOneFallsSpendsNothing()
	{
		game = Phone.play(2);
		Phone.press(Phone.RIGHT);
		Phone.drop(game, 45);
		Phone.press(Phone.DOWN);
		Phone.await(() -> game.fallingBomb != null);
		Bomb first = game.fallingBomb;
		Phone.drop(game, 45);
		// DOWN is held down through the return so that it asks for a second bomb while the first
		// is still falling.
		Phone.down(Phone.DOWN);
		Phone.await(() -> game.ropeState == 1);
		Phone.up(Phone.DOWN);
		// The falling bomb is the same object and no bomb ammo was spent.
		assertSame(first, game.fallingBomb);
		assertEquals(8, game.ammo[1]);
	}
	
	@Test
	public void aSlotWithNoAmmoFallsBackToBareHandsAndUsesNothing()
	{
		game = Phone.play(3);
		Phone.press(Phone.LEFT);
		Phone.await(() -> game.weapon == 2);
		Phone.drop(game, 9);
		// On level 3 slot 2 has no tool to use, so DOWN starts nothing.
		Phone.press(Phone.DOWN);
		assertFalse(game.usingTool);
		assertNull(game.fallingBomb);
	}
}
