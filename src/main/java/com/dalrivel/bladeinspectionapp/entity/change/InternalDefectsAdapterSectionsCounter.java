/*
 * Tallies items per surface for the four labels in SURFACES. putItemsBySection and
 * removeItemsBySection map a surface string to its slot by its index in SURFACES, and the query
 * methods read the tallies. A string that matches no label changes nothing.
 */
package com.dalrivel.bladeinspectionapp.entity.change;

public class InternalDefectsAdapterSectionsCounter {

	public static final String[] SURFACES = { "Surface from Root toward Tip",
			"Surface from Web toward Root", "Web start - Overview",
			"Web start - Side view" };

	private int[] sections = new int[4];

	public void putItemsBySection(String surface) {

		int iterator = -1;
		for (String quard : SURFACES) {
			iterator++;
			if (surface.equals(quard)) {
				sections[iterator]++;
			}
		}
	}

	public void removeItemsBySection(String surface) {

		int iterator = -1;
		for (String quard : SURFACES) {
			iterator++;
			if (surface.equals(quard)) {
				int count = sections[iterator];
				// Counts never go below 0, so removing from an empty section leaves it at 0.
				if (count > 0) {
					count--;
					sections[iterator] = count;
				}
			}
		}
	}

	/**
	 * True if at least one section is 0; for example, counts {2,0,1,3} give true.
	 */
	public boolean checkOnEmpty() {
		for (int cnt : sections) {
			if (cnt == 0)
				return true;
		}
		return false;
	}

	public void clear() {
		for (int i = 0; i < sections.length; i++) {
			sections[i] = 0;
		}
	}

	public int getNumberOfActiveSection() {

		int count = 0;
		for (int cnt : sections) {
			if (cnt > 0)
				count++;
		}
		return count;
	}
}
