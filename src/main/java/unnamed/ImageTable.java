package unnamed;

/**
 * The game's texts and their small tables.
 */
public final class ImageTable {
    /** Monster names by type - 3 and variant. */
    public static final String[][] names = {
        {"骷髅兵", "骷髅战士", "骷髅将军"},
        {"哥布林", "哥布林战士", "哥布林首领"},
        {"蝙蝠", "吸血蝙蝠", "魔蝙蝠"},
        {"史莱姆", "毒史莱姆", "火史莱姆"},
        {"野狼", "灰狼", "狼王"},
        {"幽灵", "怨灵", "亡灵"},
        {"蜘蛛", "毒蜘蛛", "蜘蛛女王"},
        {"黑骑士", "血骑士", "死亡骑士"},
        {"召唤师", "黑暗召唤师", "召唤大师"},
        {"石魔", "岩石巨魔", "熔岩巨魔"},
        {"弓箭手", "神射手", "弓箭队长"},
        {"女巫", "黑女巫", "女巫之王"},
        {"宝箱", "红色宝箱", "宝箱"},
        {"巫师", "黑巫师", "大巫师"},
        {"魔物", "魔物", "魔物"},
        {"魔物", "魔物", "魔物"},
    };

    /** Skill names per character. */
    public static final String[][] skillTrees = {
        {"旋风斩", "横扫千军", "狂暴", "力量强化", "战意", "致命一击"},
        {"箭雨", "连射", "流星箭", "精准", "暴击强化", "鹰眼"},
        {"火焰冲击", "连锁闪电", "冲击波", "魔法护盾", "魔力专精", "魔力回复"},
    };

    /** Per character and skill: the text around the value and the value at level 1 and per level. */
    private static final String[][][] SKILL_TEXTS = {
        {{"旋转攻击周围的敌人,伤害为攻击力的", "%"}, {"剑气横扫前方的敌人,伤害为攻击力的", "%"}, {"攻击力提高", "%"},
            {"被动:力量增加", "点"}, {"被动:攻击时回复的能量增加", "%"}, {"被动:暴击率增加", "‰"}},
        {{"箭雨落向前方的敌人,伤害为攻击力的", "%"}, {"连续射出多支箭,伤害为攻击力的", "%"}, {"召唤流星坠落,流星数", "颗"},
            {"被动:暴击率增加", "‰"}, {"被动:暴击伤害为", "%"}, {"被动:暴击几率增加", "%"}},
        {{"发出火焰攻击前方敌人,伤害为攻击力的", "%"}, {"闪电在敌人间跳跃,伤害为攻击力的", "%"}, {"冲击波震飞敌人,伤害为攻击力的", "%"},
            {"被动:受到的伤害减少", "‰"}, {"被动:暴击率增加", "‰"}, {"被动:每次回复的能量增加", "点"}},
    };
    private static final int[][][] SKILL_VALUES = {
        {{60, 10}, {120, 20}, {10, 10}, {10, 10}, {20, 20}, {20, 20}},
        {{200, 50}, {100, 50}, {6, 1}, {20, 20}, {210, 10}, {20, 15}},
        {{90, 15}, {120, 20}, {125, 25}, {5, 5}, {50, 50}, {50, 50}},
    };

    /** Skill descriptions per character, skill and skill level 0..5. */
    public static final String[][][] descriptions = new String[3][6][6];

    /** One line per skill slot: the key of the three active skills. */
    public static final String[] skillDescriptions = {"按0键使用", "按9键使用", "按#键使用", "被动技能", "被动技能", "被动技能"};

    /** Ability names per category and tier. */
    public static final String[][] NAME_TABLE = {
        {"", "", "", ""},
        {"火花", "烈焰", "炼狱", "神火"},
        {"冰霜", "寒冰", "极冰", "神冰"},
        {"电光", "雷电", "雷霆", "神雷"},
        {"强化", "精炼", "卓越", "神铸"},
        {"锐利", "致命", "毁灭", "神威"},
        {"敏捷", "灵巧", "幻影", "神速"},
        {"吸血", "嗜血", "饮血", "血神"},
        {"守护", "坚守", "铁壁", "神盾"},
        {"厚重", "坚韧", "不屈", "神佑"},
        {"智慧", "博学", "贤者", "神智"},
        {"轻盈", "疾风", "迅雷", "神行"},
        {"回复", "再生", "复苏", "神愈"},
        {"冥想", "专注", "灵泉", "神思"},
        {"贪婪", "富贵", "聚宝", "神财"},
        {"幸运", "好运", "鸿运", "神运"},
    };

    /** Text before and after an ability's value, per category. */
    public static final String[][] VALUE_FORMATS = {
        {"", ""},
        {"火焰伤害+", ""},
        {"冰冻伤害+", ""},
        {"雷电伤害+", ""},
        {"基础属性+", "%"},
        {"暴击+", ""},
        {"闪避+", ""},
        {"吸血+", "%"},
        {"格挡+", ""},
        {"基础属性+", "%"},
        {"经验+", "%"},
        {"移动+", ""},
        {"生命回复+", ""},
        {"能量回复+", ""},
        {"金钱+", "%"},
        {"掉宝率+", "%"},
    };

    /** Ability colours per tier. */
    public static final int[] CATEGORY_COLORS = {0x80FF80, 0x60A0FF, 0xFFFF40, 0xFF60FF};

    public static final String[] CLASS_NAMES = {"战士", "弓箭手", "魔法师"};

    /** The six attributes: HP, energy, attack, defence, dodge, critical chance. */
    public static final String[] ATTRIBUTE_NAMES = {"生命", "能量", "攻击", "防御", "闪避", "暴击"};

    /** Item names by id; 0 is the empty slot. */
    public static final String[] levelNames = {
        "",
        "木剑", "铁剑", "钢剑", "银剑", "金剑", "秘银剑", "龙骨剑", "圣剑", "神剑",
        "木弓", "铁弓", "钢弓", "银弓", "金弓", "秘银弓", "龙骨弓", "圣弓", "神弓",
        "木杖", "铁杖", "钢杖", "银杖", "金杖", "秘银杖", "龙骨杖", "圣杖", "神杖",
        "布甲", "皮甲", "锁甲", "铁甲", "钢甲", "银甲", "金甲", "龙鳞甲", "圣甲",
        "铁盔", "银盔", "金盔", "铁项链", "银项链", "金项链", "铁戒指", "银戒指", "金戒指",
        "布衣", "皮衣", "硬皮衣", "鳞衣", "钢丝衣", "银丝衣", "金丝衣", "龙皮衣", "圣衣",
        "皮帽", "银帽", "金帽", "木护符", "银护符", "金护符", "铜指环", "银指环", "金指环",
        "布袍", "亚麻袍", "丝袍", "法师袍", "秘银袍", "星辰袍", "龙纹袍", "圣袍", "神袍",
        "布冠", "银冠", "金冠", "水晶坠", "魔晶坠", "星晶坠", "魔戒", "秘戒", "星戒",
        "战神之戒", "战神之剑", "战神之铠", "风神之戒", "风神之弓", "风神之衣", "魔神之戒", "魔神之杖", "魔神之袍",
    };

    /** Stage names, [0][stage]. */
    public static final String[][] mapNames = {{"幽暗森林", "废弃矿洞", "亡灵墓地", "熔岩山谷", "魔王城堡", "魔王之巅"}};

    public static final String[] difficultyNames = {"(普通)", "(困难)", "(噩梦)", "(地狱)"};

    /** The statistics page's tabs. */
    public static final String[] statNames = {"战斗记录", "属性收集", "装备图鉴", "最高评价", "通关次数"};

    /** The battle records: kills, best hit, best combo, deaths. */
    public static final String[] attributeNames = {"击杀数:  ", "最高伤害:  ", "最高连击:  ", "死亡次数:  "};

    /** Result ranks 0..6. */
    public static final String[] ratingNames = {"无", "E", "D", "C", "B", "A", "S"};

    /** The status page's description of each character. */
    public static final String[] statusTexts = {
        "战士:力量提高攻击,体质提高生命和防御,敏捷提高闪避和暴击。",
        "弓箭手:力量和敏捷提高攻击,体质提高生命和防御,敏捷提高闪避和暴击。",
        "魔法师:智力提高攻击和能量,体质提高生命和防御,敏捷提高闪避和暴击。",
    };

    /** Shown once in the first battle. */
    public static final String[] tutorialIcon = {
        "方向键或2、4、6、8键移动。",
        "确定键或5键攻击。",
        "学会技能后,按0、9、#键使用技能,需要消耗能量。",
        "消灭房间里的敌人后打开出口,走到出口选择下一个房间。按7键查看地图。",
        "左软键打开道具商店,右软键打开菜单。",
    };

    /** Shown on the first level-up. */
    public static final String[] levelUpIcon = {
        "升级了!获得1个技能点。",
        "在菜单的技能页面可以用技能点提升技能等级。",
    };

    /** Shown at level 25 while the level cap is 25. */
    public static final String[] unlockIcon = {
        "已经达到25级,等级上限为25级。",
        "开启99级上限后可以继续升级。",
    };

    /** Shown when the level-cap purchase is declined at level 25 or above. */
    public static final String[] HINT_MESSAGES = {
        "没有开启99级上限,等级将停留在25级。",
        "可以随时在道具商店中开启。",
    };

    /** The equipment page's item popup. */
    public static final String[] equipMenuImage = {"装备", "鉴定"};

    /** The skills page's popup. */
    public static final String[] skillMenuImage = {"升级", "取消"};

    static {
        for (int c = 0; c < 3; c++) {
            for (int s = 0; s < 6; s++) {
                for (int lv = 0; lv < 6; lv++) {
                    int value = SKILL_VALUES[c][s][0] + SKILL_VALUES[c][s][1] * (Math.max(lv, 1) - 1);
                    descriptions[c][s][lv] = new StringBuffer(SKILL_TEXTS[c][s][0]).append(value)
                            .append(SKILL_TEXTS[c][s][1]).append(lv == 0 ? "。(未学习)" : "。").toString();
                }
            }
        }
    }
}
