/*
 * Mutable holder for a quantity and three text fields; toString joins title, description and
 * category with commas and leaves out quantity.
 */
package vn.valralio.obj;

public final class ItemEntry {

	public int quantity;
	public String title;
	public String category;
	public String description;

	public ItemEntry() {
		quantity = 0;
		title = "";
		category = "";
		description = "";
	}

	public ItemEntry(final int quantity, final String title, final String category, final String description) {
		this.quantity = quantity;
		this.title = title;
		this.category = category;
		this.description = description;
	}

	@Override
	public final String toString() {
		// Example: Sword, Sharp and Weapon give "Sword,Sharp,Weapon"; a null field prints as null.
		String s = "";
		s += title+",";
		s += description+",";
		s += category;
		return s;
	}

}
