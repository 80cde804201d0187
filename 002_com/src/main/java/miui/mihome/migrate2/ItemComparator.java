package miui.mihome.migrate2;

import java.util.Comparator;

/**
 * Orders migrated items as MigrateItemComparator orders the other item model: folders before apps
 * when the types differ, otherwise by container, screen and cell on a 6x6 grid.
 */
public class ItemComparator implements Comparator<MigrateType> {

	@Override
	public int compare(MigrateType i1, MigrateType i2) {
		if (i1.itemType != i2.itemType) {
			if (i1 instanceof MigrateFolder) {
				return -1;
			} else if (i2 instanceof MigrateFolder) {
				return 1;
			}
		}
		int v1 = i1.container * 200 + i1.screen * 6 * 6 + i1.cellY * 6 + i1.cellX;
		int v2 = i2.container * 200 + i2.screen * 6 * 6 + i2.cellY * 6 + i2.cellX;
		return v1 - v2;
	}
}
