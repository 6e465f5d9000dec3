/*
 * Holds the text of twelve purchase prompts: DESCRIPTIONS gives each prompt's message with its
 * fee, and OPTION_LABELS gives the matching confirm and decline labels at the same index.
 */
package unnamed;

/**
 * 游戏内购页面文本
 */
public final class ShopText {
    public static final String[] DESCRIPTIONS = {
        "弓箭手和魔法师为特殊角色，激活这2个角色需支付信息费2元",
        "激活该主角,需支付信息费2元",
        "购买该神器,需支付信息费2元",
        "原地复活需支付信息费2元",
        "为所有的角色开启双倍经验及金钱,需支付信息费2元",
        "为所有的角色的等级上限提高到99级,需支付信息费2元",
        "究极强化武器,需支付信息费2元",
        "购买开启特殊红色宝箱的钥匙。购买成功后，重新开始游戏不会再次触发并要求购买此计费点,需支付信息费2元",
        "为所有角色开启双倍掉宝，需支付信息费2元",
        "为当前使用的角色重置所有的技能点,需支付信息费2元",
        "开启所有关卡,需支付信息费4元",
        "升级所有的角色的医疗箱最大值提高到6个,需支付信息费2元",
    };

    /**
     * Every row pairs its action label with the same decline label.
     */
    public static final String[][] OPTION_LABELS = {
        {"激活特殊角色", "放弃"},
        {"激活魔法师", "放弃"},
        {"购买神器", "放弃"},
        {"原地复活", "放弃"},
        {"开启双倍经验及金钱", "放弃"},
        {"开启99级上限", "放弃"},
        {"究极强化", "放弃"},
        {"购买红色宝箱钥匙", "放弃"},
        {"开启双倍掉宝", "放弃"},
        {"重置技能点数", "放弃"},
        {"开启所有关卡", "放弃"},
        {"升级医疗箱", "放弃"},
    };

    static {
        byte[] flags = {2, 2, 2, 1, 2, 2, 2, 1, 2, 2, 2, 2};
        (new String[1][])[0] = new String[] {"购买"};
    }
}
