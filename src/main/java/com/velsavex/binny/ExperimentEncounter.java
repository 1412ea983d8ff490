/*
 * Offers a static per-entity tick hook on a class with a private constructor, so it is never
 * instantiated.
 */
package com.velsavex.binny;

public final class ExperimentEncounter {
	private ExperimentEncounter() {
	}

	public static void tick(Object entity) {
		// Intentionally a no-op.
	}
}
