/*
 * Holds all saved game state in static fields and moves it to and from three MIDP record stores.
 * These are one system record of settings, one record per character for three characters, and one
 * depot record. Each load method opens its store, reads the fields in a fixed order into the
 * statics, and returns false on any exception. Each save method writes the same fields in the same
 * order to a byte buffer and replaces the record with setRecord, so createRecords has to run
 * before any save. resetPlayer fills a character row with starting values, and storeItem and
 * markSeen update that row during play.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveManager {
    /**
     * sfxOn through cheatsUnlocked, together with settings and unlocks, make up the system record.
     * They are not kept per character.
     */
    public static boolean sfxOn;
    public static byte difficulty;
    public static boolean musicOn;
    public static boolean hintShown;
    public static boolean tutorialDone;
    public static boolean autoSave;
    public static boolean fastMode;
    public static boolean vibration;
    public static boolean nightMode;
    public static boolean cheatsUnlocked;
    /**
     * Index 5 raises getMaxItems from 25 to 99.
     */
    public static boolean[] unlocks;
    public static byte[] settings;
    /**
     * This array and the ones below through isDead have one row per character, 0 to 2. loadPlayer
     * and savePlayer move row n through record n + 1 of WARRIOR_PLAYER.
     */
    public static int[] gold;
    public static byte[] level;
    public static int[] experience;
    public static byte[] rank;
    /**
     * Slots hold null until resetPlayer or loadPlayer fills every one. storeItem calls getId on
     * the slots, so one of those two must run first for the row it uses.
     */
    public static Card[][] equipment;
    public static Card[][] items;
    public static byte[][] skillLevels;
    public static byte[][] counters;
    public static byte[][] flags;
    public static byte[][] questProgress;
    public static byte[] currentMap;
    public static byte[] classId;
    public static byte[] stamina;
    public static int[][] stats;
    public static boolean[][] cleared;
    public static boolean[][] seen;
    public static byte[][] materials;
    public static int[][] records;
    public static boolean[] hasPet;
    public static boolean[] hasMount;
    public static boolean[] hasGuild;
    public static boolean[] isDead;
    /**
     * Shared by all characters. loadDepot fills its 20 cards from record 1 of WARRIOR_DEPOT.
     */
    public static Card[] depot;

    static {
        // Three characters; per-character sizes follow the pages that read them: a 30-slot bag,
        // five worn slots, six skills, six stages, four records, 45 abilities, 81 items.
        unlocks = new boolean[12];
        settings = new byte[4];
        gold = new int[3];
        level = new byte[3];
        experience = new int[3];
        rank = new byte[3];
        equipment = new Card[3][30];
        items = new Card[3][5];
        skillLevels = new byte[3][6];
        counters = new byte[3][6];
        flags = new byte[3][6];
        questProgress = new byte[3][6];
        currentMap = new byte[3];
        classId = new byte[3];
        stamina = new byte[3];
        stats = new int[3][4];
        cleared = new boolean[3][45];
        seen = new boolean[3][81];
        materials = new byte[3][6];
        records = new int[3][6];
        hasPet = new boolean[3];
        hasMount = new boolean[3];
        hasGuild = new boolean[3];
        isDead = new boolean[3];
        depot = new Card[20];
    }

    /**
     * Adds the records that setRecord later replaces, empty, where they are missing: record 1 of
     * WARRIOR_SYSTEM and WARRIOR_DEPOT, records 1..3 of WARRIOR_PLAYER. Empty records fail to load,
     * so the first run starts from the reset values.
     */
    public static final void createRecords() {
        String[] names = {"WARRIOR_SYSTEM", "WARRIOR_PLAYER", "WARRIOR_DEPOT"};
        int[] counts = {1, 3, 1};
        // A failure on one store is printed, and the loop goes on to the next store.
        for (int i = 0; i < names.length; i++) {
            try {
                RecordStore recordStore = RecordStore.openRecordStore(names[i], true);
                // Adds records only up to the count, so on later runs, with the records already in
                // place, nothing is added.
                while (recordStore.getNumRecords() < counts[i]) {
                    recordStore.addRecord(new byte[0], 0, 0);
                }
                recordStore.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes a store that load or save opened, on the failure path too; null when opening failed.
     */
    static void close(RecordStore recordStore) {
        try {
            if (recordStore != null) recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void toggleMusic() {
        musicOn = !musicOn;
        // The sound manager is told first, then playback either starts at volume 50 or stops.
        SoundManager.getInstance().setEnabled(musicOn);
        if (musicOn) {
            SoundManager.getInstance().play();
            SoundManager.getInstance().getPlayer().setVolume(50);
        } else {
            SoundManager.getInstance().stop();
        }
        // Saving at once keeps the new music flag across restarts; a failed save is only printed.
        saveSystem();
    }

    // Returns the slot used, -1 when no slot is free, -2 for a null card.
    public static final byte storeItem(Card itemCard) {
        int result;
        if (itemCard == null) {
            return -2;
        }
        // Scans the current row's 30 slots for the first card whose id is 0 or less, which marks
        // the slot as free.
        int slot = 0;
        while (true) {
            // PlayerStats.level selects the character row, both here and in markSeen.
            if (slot >= equipment[PlayerStats.level].length) {
                result = -1;
                break;
            } else if (equipment[PlayerStats.level][slot].getId() <= 0) {
                // copyFrom writes into the Card already in the slot, so the slot keeps its own
                // object rather than the caller's.
                equipment[PlayerStats.level][slot].copyFrom(itemCard);
                // For ids below 82, each of the card's three abilities with a category above 0
                // marks one cleared entry.
                if (itemCard.getId() < 82) {
                    for (int i = 0; i < 3; i++) {
                        byte category = itemCard.getAbility(i).getCategory();
                        if (category > 0) {
                            // Each category has three tiers. Category 2, tier 1 gives (2 - 1) * 3
                            // + 1 = 4, and categories 1 to 15 with tiers 0 to 2 fill indexes 0 to
                            // 44 of the 45 entries.
                            int index = ((category - 1) * 3) + itemCard.getAbility(i).getTier();
                            cleared[PlayerStats.level][index] = true;
                        }
                    }
                }
                markSeen(itemCard);
                result = slot;
                break;
            } else {
                slot++;
            }
        }
        // Any slot below 30 fits in the byte result.
        return (byte) result;
    }

    public static final int getMaxItems() {
        return unlocks[5] ? 99 : 25;
    }

    /**
     * Sets one character row to its starting values: 1000 gold, level 1, skill 0 at level 1, map
     * 0, class id 3, and fresh Card objects in every equipment and item slot. It then gives the
     * character five starting item ids.
     */
    public static final void resetPlayer(int player) {
        System.out.println("开始重置人物数据");
        gold[player] = 1000;
        level[player] = 1;
        experience[player] = 0;
        rank[player] = 0;
        for (int i = 0; i < equipment[player].length; i++) {
            // Fresh Card objects leave every slot non-null, which storeItem and savePlayer rely on
            // when they call into each slot.
            equipment[player][i] = new Card();
        }
        for (int i = 0; i < items[player].length; i++) {
            items[player][i] = new Card();
        }
        for (int i = 0; i < skillLevels[player].length; i++) {
            skillLevels[player][i] = 0;
        }
        for (int i = 0; i < counters[player].length; i++) {
            counters[player][i] = 0;
        }
        for (int i = 0; i < flags[player].length; i++) {
            flags[player][i] = 0;
        }
        for (int i = 0; i < questProgress[player].length; i++) {
            questProgress[player][i] = 0;
        }
        skillLevels[player][0] = 1;
        currentMap[player] = 0;
        classId[player] = 3;
        stamina[player] = 0;
        for (int i = 0; i < stats[player].length; i++) {
            stats[player][i] = 0;
        }
        for (int i = 0; i < cleared[player].length; i++) {
            cleared[player][i] = false;
        }
        for (int i = 0; i < seen[player].length; i++) {
            seen[player][i] = false;
        }
        for (int i = 0; i < materials[player].length; i++) {
            materials[player][i] = 0;
        }
        for (int i = 0; i < records[player].length; i++) {
            records[player][i] = 0;
        }
        isDead[player] = false;
        // Each of the three characters gets a different set of five item ids. Each item is marked
        // identified and then seen.
        switch (player) {
            case 0:
                items[player][0].setId(1);
                items[player][0].getBonus().setIdentified(true);
                items[player][1].setId(28);
                items[player][1].getBonus().setIdentified(true);
                items[player][2].setId(37);
                items[player][2].getBonus().setIdentified(true);
                items[player][3].setId(40);
                items[player][3].getBonus().setIdentified(true);
                items[player][4].setId(43);
                items[player][4].getBonus().setIdentified(true);
                markSeen(items[player][0]);
                markSeen(items[player][1]);
                markSeen(items[player][2]);
                markSeen(items[player][3]);
                markSeen(items[player][4]);
                break;
            case 1:
                items[player][0].setId(10);
                items[player][0].getBonus().setIdentified(true);
                items[player][1].setId(46);
                items[player][1].getBonus().setIdentified(true);
                items[player][2].setId(55);
                items[player][2].getBonus().setIdentified(true);
                items[player][3].setId(58);
                items[player][3].getBonus().setIdentified(true);
                items[player][4].setId(61);
                items[player][4].getBonus().setIdentified(true);
                markSeen(items[player][0]);
                markSeen(items[player][1]);
                markSeen(items[player][2]);
                markSeen(items[player][3]);
                markSeen(items[player][4]);
                break;
            case 2:
                items[player][0].setId(19);
                items[player][0].getBonus().setIdentified(true);
                items[player][1].setId(64);
                items[player][1].getBonus().setIdentified(true);
                items[player][2].setId(73);
                items[player][2].getBonus().setIdentified(true);
                items[player][3].setId(76);
                items[player][3].getBonus().setIdentified(true);
                items[player][4].setId(79);
                items[player][4].getBonus().setIdentified(true);
                markSeen(items[player][0]);
                markSeen(items[player][1]);
                markSeen(items[player][2]);
                markSeen(items[player][3]);
                markSeen(items[player][4]);
                break;
        }
        System.out.println("结束人物数据重置");
    }

    /**
     * Reads record player + 1 field by field into row player, so the read order has to match
     * savePlayer's write order exactly. Returns true only when every field was read.
     */
    public static final boolean loadPlayer(int player) {
        RecordStore recordStore = null;
        System.out.println("开始读取人物数据");
        try {
            // createRecords has added the record at the start; on a first run it is empty, so
            // the first read fails.
            recordStore = RecordStore.openRecordStore("WARRIOR_PLAYER", true);
            // Player 0 reads record 1 and player 2 reads record 3.
            ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(player + 1));
            DataInputStream dataInputStream = new DataInputStream(bais);
            level[player] = dataInputStream.readByte();
            experience[player] = dataInputStream.readInt();
            gold[player] = dataInputStream.readInt();
            rank[player] = dataInputStream.readByte();
            // Each Card reads its own bytes from the stream, so Card's stream constructor must
            // stay in step with Card.write.
            for (int i = 0; i < equipment[player].length; i++) {
                equipment[player][i] = new Card(dataInputStream);
            }
            for (int i2 = 0; i2 < items[player].length; i2++) {
                items[player][i2] = new Card(dataInputStream);
            }
            for (int i3 = 0; i3 < skillLevels[player].length; i3++) {
                skillLevels[player][i3] = dataInputStream.readByte();
            }
            for (int i4 = 0; i4 < counters[player].length; i4++) {
                counters[player][i4] = dataInputStream.readByte();
            }
            for (int i5 = 0; i5 < flags[player].length; i5++) {
                flags[player][i5] = dataInputStream.readByte();
            }
            for (int i6 = 0; i6 < questProgress[player].length; i6++) {
                questProgress[player][i6] = dataInputStream.readByte();
            }
            currentMap[player] = dataInputStream.readByte();
            classId[player] = dataInputStream.readByte();
            stamina[player] = dataInputStream.readByte();
            for (int i7 = 0; i7 < stats[player].length; i7++) {
                stats[player][i7] = dataInputStream.readInt();
            }
            for (int i8 = 0; i8 < cleared[player].length; i8++) {
                cleared[player][i8] = dataInputStream.readBoolean();
            }
            for (int i9 = 0; i9 < seen[player].length; i9++) {
                seen[player][i9] = dataInputStream.readBoolean();
            }
            for (int i10 = 0; i10 < materials[player].length; i10++) {
                materials[player][i10] = dataInputStream.readByte();
            }
            for (int i11 = 0; i11 < records[player].length; i11++) {
                records[player][i11] = dataInputStream.readInt();
            }
            hasPet[player] = dataInputStream.readBoolean();
            hasMount[player] = dataInputStream.readBoolean();
            hasGuild[player] = dataInputStream.readBoolean();
            isDead[player] = dataInputStream.readBoolean();
            System.out.println("读取人物数据成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("读取人物数据失败");
            return false;
        } finally {
            // Runs on both paths, after the return value has been fixed.
            close(recordStore);
        }
    }

    /**
     * Serializes row player in the same order loadPlayer reads it, then replaces record player +
     * 1. Failures are only printed, not thrown.
     */
    public static final void savePlayer(int player) {
        RecordStore recordStore = null;
        try {
            System.out.println("开始保存人物数据");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(baos);
            // Besides the 35 cards, the record holds 1 + 4 + 4 + 1 + 24 + 3 + 16 + 45 + 81 + 6 +
            // 24 + 4 = 213 bytes, since writeByte and writeBoolean write one byte and writeInt
            // writes four.
            dataOutputStream.writeByte(level[player]);
            dataOutputStream.writeInt(experience[player]);
            dataOutputStream.writeInt(gold[player]);
            dataOutputStream.writeByte(rank[player]);
            for (int i = 0; i < equipment[player].length; i++) {
                equipment[player][i].write(dataOutputStream);
            }
            for (int i2 = 0; i2 < items[player].length; i2++) {
                items[player][i2].write(dataOutputStream);
            }
            for (int i3 = 0; i3 < skillLevels[player].length; i3++) {
                dataOutputStream.writeByte(skillLevels[player][i3]);
            }
            for (int i4 = 0; i4 < counters[player].length; i4++) {
                dataOutputStream.writeByte(counters[player][i4]);
            }
            for (int i5 = 0; i5 < flags[player].length; i5++) {
                dataOutputStream.writeByte(flags[player][i5]);
            }
            for (int i6 = 0; i6 < questProgress[player].length; i6++) {
                dataOutputStream.writeByte(questProgress[player][i6]);
            }
            dataOutputStream.writeByte(currentMap[player]);
            dataOutputStream.writeByte(classId[player]);
            dataOutputStream.writeByte(stamina[player]);
            for (int i7 = 0; i7 < stats[player].length; i7++) {
                dataOutputStream.writeInt(stats[player][i7]);
            }
            for (int i8 = 0; i8 < cleared[player].length; i8++) {
                dataOutputStream.writeBoolean(cleared[player][i8]);
            }
            for (int i9 = 0; i9 < seen[player].length; i9++) {
                dataOutputStream.writeBoolean(seen[player][i9]);
            }
            for (int i10 = 0; i10 < materials[player].length; i10++) {
                dataOutputStream.writeByte(materials[player][i10]);
            }
            for (int i11 = 0; i11 < records[player].length; i11++) {
                dataOutputStream.writeInt(records[player][i11]);
            }
            dataOutputStream.writeBoolean(hasPet[player]);
            dataOutputStream.writeBoolean(hasMount[player]);
            dataOutputStream.writeBoolean(hasGuild[player]);
            dataOutputStream.writeBoolean(isDead[player]);
            // The whole record is built in memory before the store is opened, so an error while
            // encoding never opens the store.
            byte[] data = baos.toByteArray();
            recordStore = RecordStore.openRecordStore("WARRIOR_PLAYER", true);
            // setRecord replaces record player + 1, which createRecords added at the start.
            recordStore.setRecord(player + 1, data, 0, data.length);
            System.out.println("保存人物数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("保存人物数据失败");
        } finally {
            close(recordStore);
        }
    }

    /**
     * Reads 20 cards in order from record 1 of WARRIOR_DEPOT into depot. Returns true only when
     * all 20 were read.
     */
    public static final boolean loadDepot() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("WARRIOR_DEPOT", true);
            ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
            DataInputStream dataInputStream = new DataInputStream(bais);
            for (int i = 0; i < depot.length; i++) {
                // If a read fails, the earlier depot slots have already been replaced and the
                // later ones stay unchanged.
                depot[i] = new Card(dataInputStream);
            }
            System.out.println("读取仓库数据成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("读取仓库数据失败");
            return false;
        } finally {
            close(recordStore);
        }
    }

    /**
     * Reads the 26-byte system record in the order saveSystem writes it. That is three single
     * values, 4 setting bytes, 12 unlock flags and seven more flags.
     */
    public static final boolean loadSystem() {
        RecordStore recordStore = null;
        try {
            System.out.println("开始读取系统数据");
            recordStore = RecordStore.openRecordStore("WARRIOR_SYSTEM", true);
            ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
            DataInputStream dataInputStream = new DataInputStream(bais);
            sfxOn = dataInputStream.readBoolean();
            difficulty = dataInputStream.readByte();
            musicOn = dataInputStream.readBoolean();
            for (int i = 0; i < settings.length; i++) {
                settings[i] = dataInputStream.readByte();
            }
            for (int i2 = 0; i2 < unlocks.length; i2++) {
                unlocks[i2] = dataInputStream.readBoolean();
            }
            hintShown = dataInputStream.readBoolean();
            tutorialDone = dataInputStream.readBoolean();
            autoSave = dataInputStream.readBoolean();
            fastMode = dataInputStream.readBoolean();
            vibration = dataInputStream.readBoolean();
            nightMode = dataInputStream.readBoolean();
            cheatsUnlocked = dataInputStream.readBoolean();
            System.out.println("读取系统数据成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("读取系统数据失败");
            return false;
        } finally {
            close(recordStore);
        }
    }

    /**
     * Writes the system fields in loadSystem's order and replaces record 1. toggleMusic and the
     * title screen's exit entry both call it.
     */
    public static final void saveSystem() {
        RecordStore recordStore = null;
        try {
            System.out.println("开始保存系统数据");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(baos);
            dataOutputStream.writeBoolean(sfxOn);
            dataOutputStream.writeByte(difficulty);
            dataOutputStream.writeBoolean(musicOn);
            for (int i = 0; i < settings.length; i++) {
                dataOutputStream.writeByte(settings[i]);
            }
            for (int i2 = 0; i2 < unlocks.length; i2++) {
                dataOutputStream.writeBoolean(unlocks[i2]);
            }
            dataOutputStream.writeBoolean(hintShown);
            dataOutputStream.writeBoolean(tutorialDone);
            dataOutputStream.writeBoolean(autoSave);
            dataOutputStream.writeBoolean(fastMode);
            dataOutputStream.writeBoolean(vibration);
            dataOutputStream.writeBoolean(nightMode);
            dataOutputStream.writeBoolean(cheatsUnlocked);
            // Totals 26 bytes: 1 + 1 + 1 + 4 + 12 + 7.
            byte[] data = baos.toByteArray();
            recordStore = RecordStore.openRecordStore("WARRIOR_SYSTEM", true);
            // Replaces record 1, which createRecords added at the start.
            recordStore.setRecord(1, data, 0, data.length);
            System.out.println("保存系统数据成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("保存系统数据失败");
        } finally {
            close(recordStore);
        }
    }

    // Only card ids below 82 are tracked as seen.
    private static void markSeen(Card itemCard) {
        if (itemCard.getId() >= 82) {
            return;
        }
        // Ids 1 to 81 map to indexes 0 to 80 of the row chosen by PlayerStats.level.
        seen[PlayerStats.level][itemCard.getId() - 1] = true;
    }
}
