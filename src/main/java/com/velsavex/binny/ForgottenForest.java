/*
 * Builds forest terrain around a fixed centre one chunk at a time on demand, plus the return gate
 * frame. init must run first, because the block fields it fills stay null until then. around hands
 * the nearest unbuilt chunk near a player to build, which takes column heights from floor and
 * trees from tree.
 */
package com.velsavex.binny;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * The Forgotten Forest and its return gate.
 * <p>
 * Ground and trees are derived from fixed hashes of the coordinates: {@code tree} places at most one tree in
 * every eight-block cell, and {@code build} writes the floor, canopy and trunks of one chunk. The area around
 * the centre stays flat. Each chunk is built at most once per world; a stamp block at y=1 marks chunks that
 * were already built.
 */
final class ForgottenForest {
	static final int CX = 8, CZ = 8, FLOOR = 63, GATE_Z = 4;

	/**
	 * Weak keys let an unloaded world's entry be dropped; each set holds the packed chunk keys
	 * that build has claimed.
	 */
	static final Map<class_3218, Set<Long>> CHUNKS = new WeakHashMap<>();
	static class_2248 grass, gate, log, iron, cobble, soil, air;
	static class_2680 leafState;

	static int hash(int x, int z) {
		int n = x * 1663821227 + z * -2062189835 + 150250347;
		n ^= n >>> 16;
		n *= 0x7feb352d;
		n ^= n >>> 15;
		n *= -0x7b935975;
		return n ^ (n >>> 16);
	}

	record Tree(int x, int z, int feet, int height) {
	}

	/**
	 * Within 15 blocks of the centre the ground stays at FLOOR. Farther out, three waves give a
	 * hill offset that ramps up linearly to full strength at distance 30, so at distance 22.5 the
	 * offset is halved before rounding.
	 */
	static int floor(int x, int z) {
		double dx = x - CX, dz = z - CZ;
		double dist = Math.hypot(dx, dz);
		if (dist < 15) return FLOOR;
		double hill = Math.sin(x * 0.079) * 3.4 + Math.cos(z * 0.111) * 1.8 + Math.sin((x + z) * 0.041) * 2.5;
		return FLOOR + (int) Math.round(hill * Math.min(1.0, (dist - 15.0) / 15.0));
	}

	/**
	 * Three of the eleven hash residues give no tree. Otherwise the trunk sits 1 to 5 blocks into
	 * its 8-block cell on each axis, starts one block above the ground and is 5 to 8 tall, and any
	 * tree under 14 blocks from the centre is dropped.
	 */
	static Tree tree(int tx, int tz) {
		int h = hash(tx, tz);
		if (Math.floorMod(h, 11) <= 2) return null;
		int x = tx * 8 + 1 + Math.floorMod(h >>> 3, 5);
		int z = tz * 8 + 1 + Math.floorMod(h >>> 11, 5);
		if (Math.hypot(x - CX, z - CZ) < 14) return null;
		return new Tree(x, z, floor(x, z) + 1, 5 + Math.floorMod(h >>> 20, 4));
	}

	static void init(class_2248 black, class_2248 returnGate) {
		grass = black;
		gate = returnGate;
		log = byName("dark_oak_log");
		iron = byName("iron_block");
		cobble = byName("cobblestone");
		soil = byName("coarse_dirt");
		air = byName("air");
		leafState = byName("dark_oak_leaves").method_9564().method_11657(class_2741.field_12514, true);
	}

	static class_2248 byName(String name) {
		return class_7923.field_41175.method_10223(new class_2960("minecraft", name));
	}

	static void put(class_3218 world, int x, int y, int z, class_2680 s) {
		world.method_8652(new class_2338(x, y, z), s, 2);
	}

	static boolean build(class_3218 world, int chunkX, int chunkZ) {
		// Chunk x fills the high 32 bits, and chunk z, masked to stop sign extension, fills the
		// low 32 bits.
		long key = (long) chunkX << 32 | chunkZ & 0xffff_ffffL;
		Set<Long> built = CHUNKS.computeIfAbsent(world, k -> new HashSet<>());
		if (!built.add(key)) return false;
		// On a runtime failure the key is removed before rethrowing, so a later call can retry the
		// chunk.
		try {
			int x0 = chunkX * 16, z0 = chunkZ * 16;
			class_2680 grassState = grass.method_9564(), airState = air.method_9564();
			class_2680 soilState = soil.method_9564(), logState = log.method_9564();
			class_2338 stamp = new class_2338(x0, 1, z0);
			// A grass block at the stamp means an earlier run built this chunk, so nothing is
			// written and the key stays claimed.
			if (world.method_8320(stamp).method_27852(grass)) return false;
			List<Tree> trees = new ArrayList<>();
			// Tree cells are scanned past each chunk edge so that canopies of trees in
			// neighbouring cells still reach into this chunk.
			for (int tx = Math.floorDiv(x0 - 6, 8); tx <= Math.floorDiv(x0 + 21, 8); tx++)
				for (int tz = Math.floorDiv(z0 - 6, 8); tz <= Math.floorDiv(z0 + 21, 8); tz++) {
					Tree t = tree(tx, tz); if (t != null) trees.add(t);
				}
			for (int x = x0; x < x0 + 16; x++) for (int z = z0; z < z0 + 16; z++) {
				int floorY = floor(x, z);
				for (int y = FLOOR - 9; y < floorY; y++) put(world, x, y, z, soilState);
				put(world, x, floorY, z, grassState);
				for (int y = floorY + 1; y <= FLOOR; y++) put(world, x, y, z, airState);
				for (Tree t : trees) {
					int dx = x - t.x(), dz = z - t.z(); if (Math.abs(dx) > 3 || Math.abs(dz) > 3) continue;
					for (int y = -2; y <= 2; y++) { int top = t.feet() + t.height(); int py = top + y; if (py <= floorY) continue;
						// Radius is 3 up to the trunk top, then 2, then 1, and the cap adds 3
						// below the top and 1 from it up. At the top the cap is 10, so offset
						// (3,1) gets leaves and (3,2) does not.
						int radius = y <= 0 ? 3 : y == 1 ? 2 : 1, cap = radius * radius + (y < 0 ? 3 : 1);
						if (dx * dx + dz * dz <= cap && !(dx == 0 && dz == 0 && y < 0)) put(world, x, py, z, leafState); }
				}
				for (Tree t : trees) if (t.x() == x && t.z() == z) for (int y = t.feet(); y < t.feet() + t.height(); y++) put(world, x, y, z, logState);
			}
			world.method_8652(stamp, grassState, 2);
			return true;
		} catch (RuntimeException e) { built.remove(key); throw e; }
	}

	static void buildGate(class_3218 world) {
		// The chunk holding the gate is built first so the frame stands on finished ground.
		build(world, 0, 0);
		class_2680 ironState = iron.method_9564(), cobbleState = cobble.method_9564(), gateState = gate.method_9564();
		// PortalFrame.wanted picks iron for kind 1, cobblestone for kind 2 and the gate block for
		// anything else across the 4 by 5 frame.
		for (int y = 0; y < 5; y++) for (int x = 0; x < 4; x++) {
			int kind = PortalFrame.wanted(x, y);
			put(world, 7 + x, FLOOR + 1 + y, GATE_Z, kind == 1 ? ironState : kind == 2 ? cobbleState : gateState);
		}
	}

	/**
	 * Walks square rings of chunk radius 0 to 3, nearest first, and stops at the first chunk build
	 * writes, so at most one chunk is built per call.
	 */
	static boolean around(class_3222 player) {
		class_3218 world = player.method_51469(); int cx = (int) Math.floor(player.method_23317() / 16), cz = (int) Math.floor(player.method_23321() / 16);
		for (int ring = 0; ring <= 3; ring++) for (int dx = -ring; dx <= ring; dx++) for (int dz = -ring; dz <= ring; dz++) {
			if (Math.max(Math.abs(dx), Math.abs(dz)) == ring && build(world, cx + dx, cz + dz)) return true;
		}
		return false;
	}
}
