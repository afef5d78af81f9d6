/*
 * Builds randomly placed Treasure objects for the game from a fixed table that maps each treasure
 * tile type to a uniqueness tier. getTreasure asks EUniqueness for a tier, draws one tile of that
 * tier through getRandomTileByUniqueness, and may arm a chest as a booby trap. getArtifact instead
 * picks a chest or sack tile through getRandomTileByName and always marks it SINGULAR with an
 * artifact. Both helpers scan the same table, so every tile they can return must be registered in
 * the constructor.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.zennorel.is.dave.goldandglory.objects.EUniqueness;
import com.zennorel.is.dave.goldandglory.objects.Treasure;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public enum TreasureMan {
	INSTANCE;

	/**
	 * Lookup table from tile type to tier; filled once in the constructor and only read
	 * afterwards.
	 */
	private ObjectMap<ETileType, EUniqueness> mTreasures;

	private TreasureMan() {
		// Several tiles share a tier, e.g. COMMON holds GOLD1, GOLD2 and SACK1, so a COMMON draw
		// picks one of those three.
		mTreasures = new ObjectMap<ETileType, EUniqueness>();
		mTreasures.put(ETileType.GEMS1, EUniqueness.UNCOMMON);
		mTreasures.put(ETileType.GEMS2, EUniqueness.UNUSUAL);
		mTreasures.put(ETileType.GEMS3, EUniqueness.VERY_RARE);
		mTreasures.put(ETileType.GEMS4, EUniqueness.UNIQUE);
		mTreasures.put(ETileType.GEMS5, EUniqueness.UNIQUE);
		mTreasures.put(ETileType.CHEST1, EUniqueness.UNCOMMON);
		mTreasures.put(ETileType.CHEST2, EUniqueness.SINGULAR);
		mTreasures.put(ETileType.CHEST3, EUniqueness.UNUSUAL);
		mTreasures.put(ETileType.CHEST4, EUniqueness.UNUSUAL);
		mTreasures.put(ETileType.CHEST5, EUniqueness.SINGULAR);
		mTreasures.put(ETileType.CHEST6, EUniqueness.RARE);
		mTreasures.put(ETileType.CHEST7, EUniqueness.VERY_RARE);
		mTreasures.put(ETileType.CHEST8, EUniqueness.UNCOMMON);
		mTreasures.put(ETileType.CHEST9, EUniqueness.UNUSUAL);
		mTreasures.put(ETileType.GOLD1, EUniqueness.COMMON);
		mTreasures.put(ETileType.GOLD2, EUniqueness.COMMON);
		mTreasures.put(ETileType.GOLD3, EUniqueness.UNCOMMON);
		mTreasures.put(ETileType.GOLD4, EUniqueness.UNUSUAL);
		mTreasures.put(ETileType.GOLD5, EUniqueness.RARE);
		mTreasures.put(ETileType.GOLD6, EUniqueness.RARE);
		mTreasures.put(ETileType.GOLD7, EUniqueness.VERY_RARE);
		mTreasures.put(ETileType.GOLD8, EUniqueness.VERY_RARE);
		mTreasures.put(ETileType.GOLD9, EUniqueness.UNIQUE);
		mTreasures.put(ETileType.GOLD10, EUniqueness.UNIQUE);
		mTreasures.put(ETileType.CHEST10, EUniqueness.SINGULAR);
		mTreasures.put(ETileType.SACK1, EUniqueness.COMMON);
		mTreasures.put(ETileType.SACK2, EUniqueness.UNCOMMON);
		mTreasures.put(ETileType.SACK3, EUniqueness.UNUSUAL);
		mTreasures.put(ETileType.SACK4, EUniqueness.RARE);
		mTreasures.put(ETileType.SACK5, EUniqueness.VERY_RARE);
		mTreasures.put(ETileType.SACK6, EUniqueness.SINGULAR);
		mTreasures.put(ETileType.TREASURE1, EUniqueness.RARE);
		mTreasures.put(ETileType.TREASURE2, EUniqueness.VERY_RARE);
		mTreasures.put(ETileType.TREASURE3, EUniqueness.UNIQUE);
		mTreasures.put(ETileType.GRAIL1, EUniqueness.SINGULAR);
	}

	/**
	 * Gets a treasure object; chests have a 1/10 chance of being a booby trap.
	 */
	public final ADynamicObject getTreasure() {
		// With nextInt(n) giving 0 to n-1, x falls in 2..12 and y in 2..8.
		int newX = RandomHelper.INSTANCE.nextInt(11) + 2;
		int newY = RandomHelper.INSTANCE.nextInt(7) + 2;
		EUniqueness howUnique = EUniqueness
				.chooseFromUniquenessProbabilities();
		// The tier returned here needs at least one tile in the table, or the helper has nothing
		// to pick from.
		ETileType tileType = getRandomTileByUniqueness(howUnique);
		Treasure newTreasure = new Treasure(howUnique, tileType);

		// Matching is by lower-cased enum name, so CHEST1 through CHEST10 all qualify.
		if (tileType.name().toLowerCase().contains("chest")) {
			// Only a roll of 0 out of 0..9 arms the trap, about one chest in ten; the second roll
			// sets its trap value.
			if (RandomHelper.INSTANCE.nextInt(10) < 1) {
				newTreasure.configureBoobyTrap(true,
						RandomHelper.INSTANCE.nextInt(10));
			}
		}
		newTreasure.setLogicalXY(newX, newY);
		return newTreasure;
	}

	/**
	 * 
	 * @param howUnique
	 *            The uniqueness value of the tiletype to grab
	 */
	final ETileType getRandomTileByUniqueness(EUniqueness howUnique) {
		// The table's key order is irrelevant because the result is a uniform random pick from all
		// matches.
		Array<ETileType> possibilities = new Array<ETileType>();
		for (Iterator iterator = mTreasures.keys().iterator(); iterator
				.hasNext();) {
			ETileType t = (ETileType) iterator.next();
			if (howUnique.equals(mTreasures.get(t))) {
				possibilities.add(t);
			}
		}
		return possibilities.get(RandomHelper.INSTANCE
				.nextInt(possibilities.size));
	}

	/**
	 * 50/50 Chance of being a chest or a sack
	 */
	public final ADynamicObject getArtifact() {
		// Uses the same position ranges as getTreasure.
		int newX = RandomHelper.INSTANCE.nextInt(11) + 2;
		int newY = RandomHelper.INSTANCE.nextInt(7) + 2;
		// The tier is fixed at SINGULAR whatever tile is drawn, so an artifact sack may show a
		// tile the table files under another tier.
		Treasure newTreasure = new Treasure(EUniqueness.SINGULAR,
				getRandomTileByName(RandomHelper.INSTANCE.nextBoolean() ? "chest"
						: "sack"));
		newTreasure.setHasArtifact(true);
		newTreasure.setLogicalXY(newX, newY);
		return newTreasure;
	}

	/**
	 * 
	 * @param name
	 *            The name of the tiletype to grab
	 */
	final ETileType getRandomTileByName(String name) {
		Array<ETileType> possibilities = new Array<ETileType>();
		for (Iterator iterator = mTreasures.keys().iterator(); iterator
				.hasNext();) {
			ETileType t = (ETileType) iterator.next();
			// Substring test on the lower-cased name; "chest" yields ten candidates and "sack"
			// six.
			if (t.name().toLowerCase().contains(name)) {
				possibilities.add(t);
			}
		}
		System.out.println("poss: "+possibilities.toString("\n"));
		// The chosen name must match at least one table key for this pick to have an index.
		return possibilities.get(RandomHelper.INSTANCE
				.nextInt(possibilities.size));
	}

}
