package com.velsavex.binny;

/**
 * Deterministic layout of the modules below the Forgotten Forest.
 * <p>
 * {@code hash} derives every module value from its coordinates and a salt, {@code style} turns that value
 * into a room class, and {@code pass} tells whether a local cell of a module is walkable. Connectors are
 * checked before the room interior, so an opening cannot be sealed by the room's own shape. Each module owns
 * an east-west and a north-south opening. The authored cottage data lives separately in CleanCottage.
 */
final class EndlessLayout {
	/**
	 * Entries with the same index form one step, so DX[i] and DZ[i] must be read together; the
	 * order turns a quarter at a time.
	 */
	static final int[] DX = new int[]{1, 0, -1, 0}, DZ = new int[]{0, 1, 0, -1};
	static final int SECRET_X = 0, SECRET_Z = -2;
	static final int FLOOR = 64, FOUNDATION = 63;

	/**
	 * Mixes coordinates and salt into 64 bits. Equal inputs always give the same value, and
	 * overflow in the long multiplications simply wraps.
	 */
	static long hash(int x, int z, int salt) {
		long h = x * -7046029288634856825L ^ z * -4417276706812531889L ^ salt * 1609587929392839161L;
		h = (h ^ (h >>> 30)) * -4658895280553007687L;
		h = (h ^ (h >>> 27)) * -7723592293110705685L;
		return h ^ (h >>> 31);
	}

	/**
	 * Always 8 to 11. floorMod keeps negative hashes in 0..3, so -5 gives 3 and a gate at 11.
	 */
	static int shift(int x, int z, int salt) {
		return 8 + Math.floorMod(hash(x, z, salt), 4);
	}

	static int eastWestGate(int x, int z) {
		return shift(x, z, 3);
	}

	static int northSouthGate(int x, int z) {
		// Modules x=0, z=-2..0 get a fixed gate at 8, so the secret module lines up with the
		// centre corridors.
		return x == 0 && z >= SECRET_Z && z <= 0 ? 8 : shift(x, z, 7);
	}

	/**
	 * Local cells run 0..15. The east opening uses the gate of module x+1, and the south opening
	 * uses that of z+1, so neighbours agree on the shared edge. Openings are three cells wide.
	 */
	static boolean connector(int x, int z, int lx, int lz) {
		int westEast = eastWestGate(x, z), eastEast = eastWestGate(x + 1, z);
		int northGate = northSouthGate(x, z), southGate = northSouthGate(x, z + 1);
		if (lx <= 4 && Math.abs(lz - westEast) <= 1 || lx >= 11 && Math.abs(lz - eastEast) <= 1
				|| lz <= 4 && Math.abs(lx - northGate) <= 1 || lz >= 11 && Math.abs(lx - southGate) <= 1)
			return true;
		// These bars join each opening to the cross at 8. With westEast=10, lx 3..6 and lz 7..11
		// are open.
		return lx >= 3 && lx <= 6 && lz >= Math.min(westEast, 8) - 1 && lz <= Math.max(westEast, 8) + 1
				|| lx >= 10 && lx <= 12 && lz >= Math.min(eastEast, 8) - 1 && lz <= Math.max(eastEast, 8) + 1
				|| lz >= 3 && lz <= 6 && lx >= Math.min(northGate, 8) - 1 && lx <= Math.max(northGate, 8) + 1
				|| lz >= 10 && lz <= 12 && lx >= Math.min(southGate, 8) - 1 && lx <= Math.max(southGate, 8) + 1
				|| lx >= 4 && lx <= 11 && Math.abs(lz - 8) <= 1 || lz >= 4 && lz <= 11 && Math.abs(lx - 8) <= 1;
	}

	static boolean pass(int x, int z, int lx, int lz, int style) {
		if (connector(x, z, lx, lz)) return true;
		return switch (style) {
			case 0 -> lx >= 6 && lx <= 10 && lz >= 6 && lz <= 10;
			case 1 -> lx >= 3 && lx <= 12 && lz >= 3 && lz <= 12;
			// Style 2 has one blocked cell at (11, 6) unless a connector covers it.
			case 2 -> lx >= 4 && lx <= 12 && lz >= 4 && lz <= 12 && !(lx == 11 && lz == 6);
			case 3 -> lx >= 2 && lx <= 13 && lz >= 6 && lz <= 10 || lx >= 6 && lx <= 10 && lz >= 3 && lz <= 12;
			case 4 -> lx >= 2 && lx <= 13 && lz >= 2 && lz <= 13;
			case 5 -> lx >= 3 && lx <= 12 && lz >= 4 && lz <= 12;
			// An unknown style leaves only the connectors walkable.
			default -> false;
		};
	}

	static int roof(int style) {
		return style == 4 ? 75 : style == 5 ? 71 : style == 3 ? 70 : 69;
	}

	/**
	 * Fixed modules are checked before the hash. Hash odds are 7, 4, 2, 2 and 1 in 16.
	 */
	static int style(int x, int z) {
		if (x == SECRET_X && z == SECRET_Z) return 5;
		if (x == 0 && z == 0) return 1;
		if (x == 1 && z == -1 || x == -1 && z == 0) return 4;
		return switch (Math.floorMod(hash(x, z, 19), 16)) {
			case 0, 1, 2, 3, 4, 5, 6 -> 0; // small rooms
			case 7, 8, 9, 10 -> 1;         // open rooms
			case 11, 12 -> 2;              // square rooms
			case 13, 14 -> 3;              // crossroads
			default -> 4;                  // great chambers
		};
	}

	static boolean guide(int x, int z) {
		// Only column x=8, z from -22 to 9 inclusive.
		return x == 8 && z >= -22 && z <= 9;
	}

	static boolean threshold(double x, double y, double z) {
		// Lower bounds are inclusive and upper bounds exclusive.
		return x >= 5.0 && x < 12.0 && y >= 63.8 && y < 70.0 && z >= -27.0 && z < -21.0;
	}

	static int cottage(int shape, int x, int y, int z) {
		return CleanCottage.cottage(shape, x, y, z);
	}
}
