/*
 * Checks how objects act on one another through interactWith: the uniqueness draw, treasure taken
 * once, booby-trapped and broken chests, traps that hurt the player or ground mobs, and a flying
 * mob that puts out the torch, which fire then relights. Each test makes its own player and
 * objects. The game is created once for the class so that the asset manager holds the textures
 * that the asserts compare against.
 */
package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.GameHarness;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.*;

public class InteractionTest
{
    @BeforeClass
    public static void loadAssets()
    {
        GameHarness.newGame(new GameHarness.RecordingHelper());
    }

    private static Mob mob(EUniqueness howUnique, ETileType tileType, EObjectType type)
    {
        // The object type is set after construction, so each test picks a ground or flying mob.
        Mob mob = new Mob(howUnique, tileType);
        mob.setType(type);
        return mob;
    }

    @Test
    public void uniquenessPicksOnlyItsMembersCommonMostOften()
    {
        Map<EUniqueness, Integer> counts = new EnumMap<>(EUniqueness.class);
        // The draws are random, so only the order against COMMON is held, not exact shares; with
        // 5000 draws every member must still come up at least once.
        for (int i = 0; i < 5000; i++)
        {
            counts.merge(EUniqueness.chooseFromUniquenessProbabilities(), 1, Integer::sum);
        }
        assertEquals(EUniqueness.values().length, counts.size());
        for (EUniqueness u : EUniqueness.values())
        {
            assertTrue(u.name(), counts.get(u) <= counts.get(EUniqueness.COMMON));
        }
    }

    @Test
    public void treasureIsTakenOnceBoobyTrapsHurtAndBrokenChestsAreEmpty()
    {
        Player player = new Player();
        Treasure gems = new Treasure(EUniqueness.RARE, ETileType.GEMS1);
        player.interactWith(gems);
        // A second interaction with the same gems adds nothing: the total is one value, and the
        // gems are marked consumed.
        player.interactWith(gems);
        assertEquals(gems.getValue(), player.getTreasureFound());
        assertTrue(gems.isConsumed());

        Treasure trapped = new Treasure(EUniqueness.COMMON, ETileType.CHEST1);
        // A trap of 7 takes exactly 7 health from a full player, and the chest adds no treasure to
        // the total.
        trapped.configureBoobyTrap(true, 7);
        player.interactWith(trapped);
        assertEquals(Player.MAX_HEALTH - 7, player.getHealth());
        assertEquals(gems.getValue(), player.getTreasureFound());

        // A broken chest is neither consumed nor counted.
        Treasure broken = new Treasure(EUniqueness.COMMON, ETileType.BROKEN_CHEST);
        player.interactWith(broken);
        assertFalse(broken.isConsumed());
        assertEquals(gems.getValue(), player.getTreasureFound());
    }

    @Test
    public void aTrapAtLowHealthKillsThePlayer()
    {
        Player player = new Player();
        // Leaves 5 health; the spiked pit must bring it to 0, not below, and the player counts as
        // dead.
        player.reduceHealth(Player.MAX_HEALTH - 5);
        assertFalse(player.isDead());

        player.interactWith(new Misc(EUniqueness.COMMON, ETileType.SPIKED_PIT));
        assertEquals(0, player.getHealth());
        assertTrue(player.isDead());
    }

    @Test
    public void aFlyingMobPutsTheTorchOutAndAFireRelightsIt()
    {
        Player player = new Player();
        Mob bat = mob(EUniqueness.COMMON, ETileType.BLACK_BAT, EObjectType.FLYING_MOB);
        // A bat puts the torch out only on some interactions, so each try uses a fresh player, up
        // to 200 tries, until one loses the torch.
        for (int i = 0; i < 200 && player.isTorchLit(); i++)
        {
            player = new Player();
            player.interactWith(bat);
        }
        assertFalse(player.isTorchLit());
        // The texture follows the torch: PLAYER_NO_TORCH while it is out and PLAYER again once
        // FIRE1 relights it.
        assertSame(AssetMan.INSTANCE.get(ETileType.PLAYER_NO_TORCH), player.getTexture());

        player.interactWith(new Misc(EUniqueness.COMMON, ETileType.FIRE1));
        assertTrue(player.isTorchLit());
        assertSame(AssetMan.INSTANCE.get(ETileType.PLAYER), player.getTexture());
    }

    @Test
    public void trapsHurtGroundMobsOnly()
    {
        Misc pit = new Misc(EUniqueness.COMMON, ETileType.PIT);
        Mob rat = mob(EUniqueness.VERY_RARE, ETileType.GIANT_RAT, EObjectType.GROUND_MOB);
        int health = rat.getHealth();
        rat.interactWith(pit);
        // A very rare giant rat loses at least 10 health to a pit and survives, a common beetle
        // drops to 0, and a flying ghost keeps all its health.
        assertTrue(rat.getHealth() > 0 && rat.getHealth() <= health - 10);

        Mob beetle = mob(EUniqueness.COMMON, ETileType.BEETLE1, EObjectType.GROUND_MOB);
        beetle.interactWith(pit);
        assertEquals(0, beetle.getHealth());

        Mob ghost = mob(EUniqueness.VERY_RARE, ETileType.GHOST1, EObjectType.FLYING_MOB);
        health = ghost.getHealth();
        ghost.interactWith(pit);
        assertEquals(health, ghost.getHealth());
    }
}
