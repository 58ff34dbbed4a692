/*
 * Stores an overworld tile map plus three families of sub-locations (villages, dungeons, ruins),
 * each kept as a list of byte grids beside a position table. Each position row holds x at index 0,
 * y at 1, a grid id at 2 and, for dungeons and ruins, a "filled" value at 3. Looking up a location
 * scans its table for the row whose x and y match the tile, then scans the grid list for the grid
 * whose GenerateID sum equals that row's id. Descriptions join this lookup with RebuildName, which
 * turns a grid into a seven-letter name.
 */
package GameFiles.Instances;

public class World extends Instance {
	
	/**
	 * Массив массивов самих деревень
	 */
	private byte[][][] villageArray;
	
	/**
	 * Позиции локаций
	 */
	private short[][] VillagePositionTable;
	
	/**
	 * Массив массивов самих подземелий
	 */
	private byte[][][] DungeonArray;
	
	/**
	 * Позиции локаций
	 */
	private short[][] DungeonPositionTable;
	
	/**
	 * Массив массивов самих руин
	 */
	private byte[][][] RuinArray;
	
	/**
	 * Позиции локаций
	 */
	private short[][] RuinPositionTable;

	public World() {
		// Sets none of the tables that the other constructor assigns.
		super((short)0, null, "пустота");
	}

	public World(short id, byte[][] map, byte[][][] villageArray, short[][] villagePositionTable, byte[][][] DungeonArray, short[][] DungeonPositionTable,
			byte[][][] RuinArray, short[][] RuinPositionTable, String name) {
		super (id, map, name);
		VillagePositionTable = villagePositionTable;
		this.villageArray = villageArray;
		
		this.DungeonArray = DungeonArray;
		this.DungeonPositionTable = DungeonPositionTable;
		
		this.RuinArray = RuinArray;
		this.RuinPositionTable = RuinPositionTable;
		
		// symbol, symbolDescription and colorTable are parallel 12-entry arrays indexed by the
		// tile byte, so index 6 is a village, 8 ruins, 9 a dungeon and 10 the void.
		symbol = new char[]{'-', '^', '*', '"', '~', '-', 'V', ' ', 'R', 'D', '%', '@'};
		symbolDescription = new String[]{"Вы идете по зеленому лугу", "Вы взобрались на гору", "Вы идете по страшному темному лесу", "Вы идете по кладбищу", "Вы плывете в чистой воде", 
				"Вы идете по жаркой пустыне", "Деревня", "Пещера", "Руины", "Подземелье", "Пустота", "Сам"};
		
		clip = new char[]{};
		colorTable = new int[]{65280, 12701133, 25600, 7048739, 2003199, 16776960, 11674146, 
								11674146, 11674146, 11674146, 11674146, 16777215};
	}
	
	public void setMap(byte[][] map) {
		this.map = map;
	}
	
	public void setID(int ID) {
		this.ID = ID;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The new grids are found only if their GenerateID sums match the ids already stored in the
	 * village position table.
	 */
	public void setVillageArray(byte[][][] villageArray) {
		this.villageArray = villageArray;
	}
	
	public short[][] getVillagePositionTable() {
		return VillagePositionTable;
	}

	public void setVillagePositionTable(short[][] villagePositionTable) {
		VillagePositionTable = villagePositionTable;
	}
	
	public byte[][][] getVillageArray() {
		return villageArray;
	}
	
	/**
	 * Location kinds are chosen by comparing description text, not the index, so reordering
	 * symbolDescription changes which branch runs. num outside 0..11 throws. If no position row
	 * matches x and y, or no grid has the stored id, control falls through and the plain
	 * description is returned.
	 */
	public String getSymbolDescription(byte num, int x, int y) {
		
		if (symbolDescription[num].equals("Деревня")) {
			for (int k = 0; k < VillagePositionTable.length; k++) {
				if (VillagePositionTable[k][0] == x && VillagePositionTable[k][1] == y) {
					for (int l = 0; l < villageArray.length; l++) {
						if (GenerateID(villageArray[l]) == VillagePositionTable[k][2]) {
							return new StringBuffer().append("Это деревня").append(RebuildName(villageArray[l])).toString();
						}
					}
				}
			}
		}
		
		if (symbolDescription[num].equals("Подземелье")) {
			for (int k = 0; k < DungeonPositionTable.length; k++) {
				if (DungeonPositionTable[k][0] == x && DungeonPositionTable[k][1] == y) {
					for (int l = 0; l < DungeonArray.length; l++) {
						if (GenerateID(DungeonArray[l]) == DungeonPositionTable[k][2]) {
							return new StringBuffer().append("Это подземелье").append(RebuildName(DungeonArray[l])).toString();
						}
					}
				}
			}
		}
		
		if (symbolDescription[num].equals("Руины")) {
			for (int k = 0; k < RuinPositionTable.length; k++) {
				if (RuinPositionTable[k][0] == x && RuinPositionTable[k][1] == y) {
					for (int l = 0; l < RuinArray.length; l++) {
						if (GenerateID(RuinArray[l]) == RuinPositionTable[k][2]) {
							return new StringBuffer().append("Это руины").append(RebuildName(RuinArray[l])).toString();
						}
					}
				}
			}
		}

		if (symbolDescription[num].equals("Пустота")) {
			return "Вы видите трещины в реальности";
		}

		return symbolDescription[num];
	}
	
	/**
	 * Even map[0][0] starts with a vowel. Because Java's % keeps the sign, an odd negative such as
	 * -3 gives -1 and starts with a consonant. For a first column of 4, 7, -3: 'U' (4%6), then 'k'
	 * (7%20), then 'o' (3%6).
	 */
	public static String RebuildName(byte[][] map) {
		char[] vowels = new char[]{'A', 'E', 'I', 'O', 'U', 'Y'};
		char[] consonant = new char[]{'B', 'C', 'D', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'V', 'W', 'X', 'Z'};
		boolean vovel = false;
		String name = "";
		
		if(map[0][0]%2 == 0) {
			vovel = true;
		}
		
		// Reads map[i][0] for i from 0 to 6, so the grid needs at least seven rows, and the
		// letters alternate between vowels and consonants.
		for (int i = 0; i < 7; i++) {
			if (vovel) {
				if (i == 0) {
					// The byte becomes an int before abs, so -128 yields 128, not a negative
					// index.
					name = new StringBuffer().append(name).append(vowels[Math.abs(map[i][0])%vowels.length]).toString();
				} else {
					name = new StringBuffer().append(name).append(Character.toLowerCase(vowels[Math.abs(map[i][0])%vowels.length])).toString();
				}
				
			} else {
				if (i == 0) {
					name = new StringBuffer().append(name).append(consonant[Math.abs(map[i][0])%consonant.length]).toString();
				} else {
					name = new StringBuffer().append(name).append(Character.toLowerCase(consonant[Math.abs(map[i][0])%consonant.length])).toString();
				}
				
			}
			vovel = !vovel;
		}
		return name;
	}
	
	/**
	 * Returns the first grid in array order whose sum matches, so two grids with equal sums cannot
	 * be told apart. Returns null when nothing matches.
	 */
	public byte[][] GetVillageOnPosition(int x, int y){
		for (int k = 0; k < VillagePositionTable.length; k++) {
			if (VillagePositionTable[k][0] == x && VillagePositionTable[k][1] == y) {
				for (int l = 0; l < villageArray.length; l++) {
					if (GenerateID(villageArray[l]) == VillagePositionTable[k][2]) {
						return villageArray[l];
					}
				}
			}
		}
		return null;
	}
	
	public byte[][] GetDungeonOnPosition(int x, int y){
		for (int k = 0; k < DungeonPositionTable.length; k++) {
			if (DungeonPositionTable[k][0] == x && DungeonPositionTable[k][1] == y) {
				for (int l = 0; l < DungeonArray.length; l++) {
					if (GenerateID(DungeonArray[l]) == DungeonPositionTable[k][2]) {
						return DungeonArray[l];
					}
				}
			}
		}
		return null;
	}
	
	public byte[][] GetRuinOnPosition(int x, int y){
		for (int k = 0; k < RuinPositionTable.length; k++) {
			if (RuinPositionTable[k][0] == x && RuinPositionTable[k][1] == y) {
				for (int l = 0; l < RuinArray.length; l++) {
					if (GenerateID(RuinArray[l]) == RuinPositionTable[k][2]) {
						return RuinArray[l];
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 both when no row matches and when the stored value is 0. The short is truncated to
	 * a byte, so a stored 130 reads as -126.
	 */
	public byte GetRuinFilledOnPosition(int x, int y){
		for (int k = 0; k < RuinPositionTable.length; k++) {
			if (RuinPositionTable[k][0] == x && RuinPositionTable[k][1] == y) {
				return (byte)RuinPositionTable[k][3];
			}
		}
		return 0;
	}
	
	public byte GetDungeonFilledOnPosition(int x, int y){
		for (int k = 0; k < DungeonPositionTable.length; k++) {
			if (DungeonPositionTable[k][0] == x && DungeonPositionTable[k][1] == y) {
				return (byte)DungeonPositionTable[k][3];
			}
		}
		return 0;
	}
	
	/**
	 * Updates every row at this position, not just the first. Nothing changes if no row matches.
	 */
	public void SetRuinFilledOnPosition(int x, int y, byte filled) {
		for (int k = 0; k < RuinPositionTable.length; k++) {
			if (RuinPositionTable[k][0] == x && RuinPositionTable[k][1] == y) {
				RuinPositionTable[k][3] = filled;
			}
		}
	}
	
	public void SetDungeonFilledOnPosition(int x, int y, byte filled) {
		for (int k = 0; k < DungeonPositionTable.length; k++) {
			if (DungeonPositionTable[k][0] == x && DungeonPositionTable[k][1] == y) {
				DungeonPositionTable[k][3] = filled;
			}
		}
	}
	
	/**
	 * Every row is walked up to map[0].length, so a row shorter than row 0 throws and extra cells
	 * in longer rows are ignored. The short sum wraps: a total of 32768 becomes -32768. An empty
	 * grid gives 0.
	 */
	public static short GenerateID(byte[][] map) {
		short id = 0;
		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < map[0].length; j++) {
				id += map[i][j];
			}
		}
		return id;
	}
	
	/**
	 * Each Is* check matches by description text, as getSymbolDescription does, and throws for num
	 * outside 0..11.
	 */
	public boolean IsVillage (byte num) {
		if (symbolDescription[num].equals("Деревня")) {
			return true;
		}
		return false;
	}
	
	public boolean IsVoid (byte num) {
		if (symbolDescription[num].equals("Пустота")) {
			return true;
		}
		return false;
	}

	public boolean IsDungeon (byte num) {
		if (symbolDescription[num].equals("Подземелье")) {
			return true;
		}
		return false;
	}
	
	public boolean IsRuin(byte num) {
		if (symbolDescription[num].equals("Руины")) {
			return true;
		}
		return false;
	}
	
	/**
	 * The compound += narrows to short without an error, so large totals wrap. This adds to column
	 * 3 of every dungeon row and every ruin row. Village rows are left unchanged.
	 */
	public void UpdateFilled(int valueToAdd) {
		for (int l = 0; l < DungeonPositionTable.length;l++) {
			DungeonPositionTable[l][3] +=valueToAdd;
		}
		for (int l = 0; l < RuinPositionTable.length;l++) {
			RuinPositionTable[l][3] +=valueToAdd;
		}
	}

	/**
	 * The getters return the live arrays, so a caller's edits change later lookups and filled
	 * values.
	 */
	public byte[][][] getRuinArray() {
		return RuinArray;
	}

	public byte[][][] getDungeonArray() {
		return DungeonArray;
	}

	public short[][] getDungeonPositionTable() {
		return DungeonPositionTable;
	}

	public short[][] getRuinPositionTable() {
		return RuinPositionTable;
	}
}
