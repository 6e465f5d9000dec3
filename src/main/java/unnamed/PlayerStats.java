/*
 * Keeps the stat sheet of the character selected by the static index level in static arrays shared
 * by the whole program. computeStats rebuilds it in one pass: base abilities from class tables and
 * saved level, ability bonuses summed over the character's saved items, per-class attribute
 * formulas fed by those abilities, then item attribute bonuses and gem extras. getAbility and
 * getAttribute add the base and equipment parts, so they reflect only the last computeStats call;
 * changing level or items without calling it again leaves stale numbers.
 */
package unnamed;

/**
 * 角色数据
 */
public final class PlayerStats {
	/** 当前使用的角色 */
	public static byte level = 0;
	
	/** 能力点数 */
	private static int[] baseAbilities = new int[4];
	
	/** 装备能力点数 */
	private static int[] equipAbilities = new int[4];

	/** 基本属性 */
	private static int[] baseAttributes = new int[6];
	
	/** 装备属性 */
	private static int[] equipAttributes = new int[6];

	/** 属性附加数值 */
	public static int weaponDamage = 0;
	/**
	 * These accumulators are zeroed and refilled from item gem slots on each
	 * computeEquipAttributes run.
	 */
	public static int critRate = 0;
	public static int dodgeRate = 0;
	public static int blockRate = 0;
	public static int moveSpeed = 0;
	public static int hpRegen = 0;
	public static int mpRegen = 0;
	public static int luck = 0;

	/** 属性类型 */
	public static int elementType = 0;
	
	/** 最高等级 */
	public static int maxLevel = 200;
	
	/**
	 * 装备能力点数
	 */
	private static void computeEquipAbilities() {
		// A fresh array per run keeps a previous call's totals from being added to.
		equipAbilities = new int[4];
		for (int i = 0; i < equipAbilities.length; i++) {
			equipAbilities[i] = 0;
		}
		
		// Each of the character's items adds its bonus strength, agility, body and wisdom into
		// slots 0 to 3 in that order.
		for (int i=0; i<SaveManager.items[level].length; i++) {
			equipAbilities[0] += SaveManager.items[level][i].getBonus().getStrength();
			equipAbilities[1] += SaveManager.items[level][i].getBonus().getAgility();
			equipAbilities[2] += SaveManager.items[level][i].getBonus().getBody();
			equipAbilities[3] += SaveManager.items[level][i].getBonus().getWisdom();
		}
		System.out.println("装备能力:[ " + equipAbilities[0] + "." + equipAbilities[1] + "." + equipAbilities[2] + "." + equipAbilities[3] + " ]");
	}
	
	/**
	 * 基本属性
	 */
	private static void computeBaseAttributes() {
		baseAttributes = new int[6];
		for (int i = 0; i < baseAttributes.length; i++) {
			baseAttributes[i] = 0;
		}
		
		// Only classes 0, 1 and 2 have formulas; any other index leaves all six attributes at 0.
		// Each formula scales abilities: for class 2, attribute 0 gains 8000 per point of ability
		// 2, so 5 points add 40000.
		switch (level) {
		case 2:
			baseAttributes[0] = ClassData.attributeBase[level][0]
					+ getAbility(2) * 8000;
			baseAttributes[1] = ClassData.attributeBase[level][1]
					+ getAbility(3) * 5000;
			baseAttributes[2] = ClassData.attributeBase[level][2]
					+ getAbility(3) * 1500;
			baseAttributes[3] = ClassData.attributeBase[level][3]
					+ getAbility(2) * 400;
			baseAttributes[4] = ClassData.attributeBase[level][4]
					+ getAbility(1) * 1;
			baseAttributes[5] = ClassData.attributeBase[level][5]
					+ getAbility(1) * 1
					+ SaveManager.skillLevels[level][4] * 50;
			break;
		case 0:
			baseAttributes[0] = ClassData.attributeBase[level][0]
					+ getAbility(2) * 8000;
			baseAttributes[1] = ClassData.attributeBase[level][1];
			baseAttributes[2] = ClassData.attributeBase[level][2]
					+ getAbility(0) * 1000;
			baseAttributes[3] = ClassData.attributeBase[level][3]
					+ getAbility(2) * 1000;
			baseAttributes[4] = ClassData.attributeBase[level][4]
					+ getAbility(1) * 2;
			baseAttributes[5] = ClassData.attributeBase[level][5]
					+ getAbility(1) * 2
					+ SaveManager.skillLevels[level][5] * 20;
			break;
		case 1:
			baseAttributes[0] = ClassData.attributeBase[level][0]
					+ getAbility(2) * 8000;
			baseAttributes[1] = ClassData.attributeBase[level][1];
			baseAttributes[2] = ClassData.attributeBase[level][2]
					+ getAbility(0) * 750 + getAbility(1) * 250;
			baseAttributes[3] = ClassData.attributeBase[level][3]
					+ getAbility(2) * 500;
			baseAttributes[4] = ClassData.attributeBase[level][4]
					+ getAbility(1) * 3;
			baseAttributes[5] = ClassData.attributeBase[level][5]
					+ getAbility(1) * 3
					+ SaveManager.skillLevels[level][3] * 20;
			
			// Only class 1 rewrites maxLevel, to 200 plus 10 per level of its skill 4; other
			// classes keep whatever value it already held.
			maxLevel = 200
					+ SaveManager.skillLevels[level][4] * 10;
			break;
		default:
			break;
		}
		System.out.println("基本属性:[ " + baseAttributes[0] + "." + baseAttributes[1] + "." + baseAttributes[2] + "." + baseAttributes[3] + "." + baseAttributes[4] + "." + baseAttributes[5] + " ]");
	}

	/**
	 * 装备属性
	 */
	private static void computeEquipAttributes() {
		equipAttributes = new int[6];
		for (int i = 0; i < equipAttributes.length; i++) {
			equipAttributes[i] = 0;
		}

		weaponDamage = 0;
		critRate = 0;
		dodgeRate = 0;
		blockRate = 0;
		moveSpeed = 0;
		hpRegen = 0;
		mpRegen = 0;
		luck = 0;
		elementType = 0;
		
		for (int i=0; i<SaveManager.items[level].length; i++) {
			// 装备属性
			int bonusV[] = SaveManager.items[level][i].getBonuses();
			for (int j = 0; j < equipAttributes.length; j++) {
				equipAttributes[j] += bonusV[j];
			}
			// 附加属性
			for (int j = 0; j < 3; j++) {
				byte gemType = SaveManager.items[level][i].getAbility(j).getCategory();
				
				// 获取属性加成
				switch (gemType) {
				case 1:
				case 2:
				case 3:
					// 属性选择
					if (elementType <= 0) {
						elementType = gemType;
					}
					
					// 攻击加成
					weaponDamage += SaveManager.items[level][i].getAbility(j).getValue() * 1000;
					break;
				case 5:
					critRate += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				case 6:
					dodgeRate += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				case 8:
					blockRate += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				case 11:
					moveSpeed += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				case 12:
					hpRegen += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				case 13:
					mpRegen += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				case 15:
					luck += SaveManager.items[level][i].getAbility(j).getValue();
					break;
				}
			}
		}
		
		System.out.println("装备属性:[ " + equipAttributes[0] + "." + equipAttributes[1] + "." + equipAttributes[2] + "." + equipAttributes[3] + "." + equipAttributes[4] + "." + equipAttributes[5] + " ]");
	}
	
	/**
	 * 计算角色最终的能力点数组
	 */
	public static final void computeStats() {
		baseAbilities = new int[4];
		for (int i = 0; i < baseAbilities.length; i++) {
			baseAbilities[i] = 0;
		}
		for (int i = 0; i < baseAbilities.length; i++) {
			// Growth is multiplied by the saved level and divided by 1000 with truncation: growth
			// 1500 at level 10 adds 15.
			baseAbilities[i] = ClassData.abilityBase[level][i] + ClassData.abilityGrowth[level][i]* SaveManager.level[level]/1000;
		}

		switch (level) {
		case 0:
			// Class 0 gets 10 extra points of ability 0 per level of its skill 3, before equipment
			// is added.
			baseAbilities[0] += SaveManager.skillLevels[level][3] * 10;
			break;
		}
		System.out.println("基本能力:[ " + baseAbilities[0] + "." + baseAbilities[1] + "." + baseAbilities[2] + "." + baseAbilities[3] + " ]");
		
		// Order matters. Base and equipment abilities must be in place before
		// computeBaseAttributes(), which reads getAbility(), the sum of both.
		computeEquipAbilities();
		computeBaseAttributes();
		computeEquipAttributes();
	}

	/**
	 * 获取能力值
	 * 
	 * @param idx 能力索引
	 */
	public static final int getAbility(int idx) {
		// Valid for indexes 0 to 3; others throw ArrayIndexOutOfBoundsException.
		return baseAbilities[idx] + equipAbilities[idx];
	}

	/**
	 * 获取属性值
	 */
	public static final int getAttribute(int idx) {
		// Valid for indexes 0 to 5: the class formula result plus item bonuses.
		return baseAttributes[idx] + equipAttributes[idx];
	}
	
}
