package game;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Class storing, saving and loading the high scores of the levels.
 */
public class HighScores {
    // Crypting variables. Really simple crypting encoding. Every number is written as three longs:
    // 1. The encoded/crypted number Xe = Xd*R1 + R2*R2 where Xd = normal number, Xe = encrypted number and R1 and R2 are random numbers.
    // 2. The decoded/normal number Xd = (Xe - R2*R2)/R1
    // The random numbers are written crypted as well: r = R*C1 + C2 where r = written number, R = random number
    // and C1 and C2 are constants.
        private static final long R1_MULTIPLIER = 893893489; // For "r" and "R": r = R_MULTIPLIER * R + R_OFFSET
        /**
         * Save and load must use the same four constants. Changing any of them makes files already
         * written decode to wrong numbers.
         */
        private static final long R1_OFFSET = 645343259;
        private static final long R2_MULTIPLIER = 123125784;
        private static final long R2_OFFSET = 348959834;

    static final private int NUM_NAMES = 10;
    static final private int LEV_NAME_LENGTH = 30;
    static public final int PLAYER_NAME_LENGTH = 20;

    public ArrayList<String> levNames;
    public HashMap<String, ArrayList<String>> playerNamesGolf, playerNamesSpeedrun;
    public HashMap<String, ArrayList<Long>> numShots, times;
    private String fileName;

    public HighScores(String fileName, boolean load) {
        this.fileName = fileName;
        if(load)
            loadHighScores();
    }

    /**
     * Saves a new highscore entry into this.fileName.
     */
    public int saveToHighScores(boolean gameType, String playerName, long numOfShotsOrTime, String levFileName) {
        // The generator is seeded from the clock on each save, so the same scores are written as
        // different bytes every time.
        Random random = new Random(System.currentTimeMillis());
        levFileName = levelKey(levFileName);
        // An empty list is replaced by a new one. Level names are kept without duplicates, and a
        // new level is appended at the end.
        if(levNames == null || levNames.size() == 0)
            levNames = new ArrayList<String>();
        // false means golf (shot counts) and true means speedrun (times). Only the maps of the
        // chosen mode are created here.
        if(!gameType) {
            if(playerNamesGolf == null)
                playerNamesGolf = new HashMap<String, ArrayList<String>>();
            if(numShots == null)
                numShots = new HashMap<String, ArrayList<Long>>();
        } else {
            if(playerNamesSpeedrun == null)
                playerNamesSpeedrun = new HashMap<String, ArrayList<String>>();
            if(times == null)
                times = new HashMap<String, ArrayList<Long>>();
        }
        boolean contains = levNames.contains(levFileName);
        if(!contains)
            levNames.add(levFileName);

        if(!gameType) {
            if(!numShots.containsKey(levFileName))
                numShots.put(levFileName, new ArrayList<Long>());
            if(!playerNamesGolf.containsKey(levFileName))
                playerNamesGolf.put(levFileName, new ArrayList<String>());
            Long newOne = numOfShotsOrTime;
            numShots.get(levFileName).add(newOne);
            Collections.sort(numShots.get(levFileName));
            // indexOf finds the first equal score after the sort, so a tied new entry goes ahead
            // of older names with that score. This keeps the name list index-aligned with the
            // sorted score list.
            playerNamesGolf.get(levFileName).add(numShots.get(levFileName).indexOf(newOne), playerName);
        } else {
            if(!times.containsKey(levFileName))
                times.put(levFileName, new ArrayList<Long>());
            if(!playerNamesSpeedrun.containsKey(levFileName))
                playerNamesSpeedrun.put(levFileName, new ArrayList<String>());
            Long newOne = numOfShotsOrTime;
            times.get(levFileName).add(newOne);
            Collections.sort(times.get(levFileName));
            playerNamesSpeedrun.get(levFileName).add(times.get(levFileName).indexOf(newOne), playerName);
        }

        try {
            // The whole file is rewritten from the in-memory lists, not appended to.
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.fileName)));
            try {
                if(levNames != null) {
                    int numLevs = levNames.size();
                    doCrypting(random, numLevs, out);
                    for(String levName : levNames) {
                        // Level names are padded with spaces to 30 characters. levelKey has
                        // already cut longer names, so a reload gives the key used in memory.
                        for(int j = 0; j < LEV_NAME_LENGTH; j++) {
                            if(j < levName.length())
                                doCrypting(random, levName.charAt(j), out); // The actual characters
                            else
                                doCrypting(random, ' ', out); // Filler for the rest of the level name length.
                        }
                    }
                    // Every level always gets four counts: golf names, speedrun names, shots and
                    // times. An empty block is written as a count of 0, so the loader can read a
                    // fixed layout.
                    for(String levName : levNames) {
                        if(playerNamesGolf != null && playerNamesGolf.containsKey(levName) && playerNamesGolf.get(levName).size() > 0) {
                            int numPlayerNamesGolf = playerNamesGolf.get(levName).size(); // Number of player names golf. To be written to file
                            // Only the first NUM_NAMES entries are written. The lists are sorted
                            // ascending, so the 10 lowest shot counts or times survive, while the
                            // lists in memory keep growing.
                            if(numPlayerNamesGolf > NUM_NAMES)
                                numPlayerNamesGolf = NUM_NAMES;
                            doCrypting(random, numPlayerNamesGolf, out);
                            for(int j = 0; j < numPlayerNamesGolf; j++) {
                                for(int k = 0; k < PLAYER_NAME_LENGTH; k++) {
                                    if(k < playerNamesGolf.get(levName).get(j).length())
                                        doCrypting(random, playerNamesGolf.get(levName).get(j).charAt(k), out); // The actual characters
                                    else
                                        doCrypting(random, ' ', out); // Filler for the rest of the player name length.
                                }
                            }
                        } else
                            doCrypting(random, 0, out);
                        if(playerNamesSpeedrun != null && playerNamesSpeedrun.containsKey(levName) && playerNamesSpeedrun.get(levName).size() > 0) {
                            int numPlayerNamesSpeedrun = playerNamesSpeedrun.get(levName).size(); // Number of player names Speedrun. To be written to file
                            if(numPlayerNamesSpeedrun > NUM_NAMES)
                                numPlayerNamesSpeedrun = NUM_NAMES;
                            doCrypting(random, numPlayerNamesSpeedrun, out);
                            for(int j = 0; j < numPlayerNamesSpeedrun; j++) {
                                for(int k = 0; k < PLAYER_NAME_LENGTH; k++) {
                                    if(k < playerNamesSpeedrun.get(levName).get(j).length())
                                        doCrypting(random, playerNamesSpeedrun.get(levName).get(j).charAt(k), out); // The actual characters
                                    else
                                        doCrypting(random, ' ', out); // Filler for the rest of the player name length.
                                }
                            }
                        } else
                            doCrypting(random, 0, out);
                        if(numShots != null && numShots.containsKey(levName) && numShots.get(levName).size() > 0) {
                            int numShots_ = numShots.get(levName).size(); // Number of shot entries. To be written to file
                            if(numShots_ > NUM_NAMES)
                                numShots_ = NUM_NAMES;
                            doCrypting(random, numShots_, out);
                            for(int j = 0; j < numShots_; j++) {
                                doCrypting(random, numShots.get(levName).get(j), out);
                            }
                        } else
                            doCrypting(random, 0, out);
                        if(times != null && times.containsKey(levName) && times.get(levName).size() > 0) {
                            int numTimes = times.get(levName).size(); // Number of time entries. To be written to file
                            if(numTimes > NUM_NAMES)
                                numTimes = NUM_NAMES;
                            doCrypting(random, numTimes, out);
                            for(int j = 0; j < numTimes; j++) {
                                doCrypting(random, times.get(levName).get(j), out);
                            }
                        } else
                            doCrypting(random, 0, out);
                    }
                }
                out.close();
            } catch(IOException e) {
                e.printStackTrace();
                return -1;
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
        // Returns 0 after the file is rewritten, and -1 if opening or writing it failed.
        return 0;
    }

    /**
     * Loads the this.fileName file into the arraylists.
     */
    private void loadHighScores() {
        // All fields are cleared first. If the file is missing they stay null, and
        // saveToHighScores creates them when needed. A read error partway leaves them partly
        // filled.
        this.levNames = null;
        this.playerNamesGolf = null;
        this.playerNamesSpeedrun = null;
        this.numShots = null;
        this.times = null;
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(this.fileName));
            try {
                this.levNames = new ArrayList<String>();
                long numLevs = doUnCrypting(in.readLong(), in.readLong(), in.readLong()); // Number of levels total.
                for(int i = 0; i < numLevs; i++) {
                    char[] levName = new char[LEV_NAME_LENGTH];
                    for(int j = 0; j < LEV_NAME_LENGTH; j++)
                        levName[j] = (char)doUnCrypting(in.readLong(), in.readLong(), in.readLong());
                    // trim removes the padding, and also any spaces the level name itself started
                    // or ended with.
                    this.levNames.add(new String(levName).trim());
                }
                this.playerNamesGolf = new HashMap<String, ArrayList<String>>();
                this.playerNamesSpeedrun = new HashMap<String, ArrayList<String>>();
                this.numShots = new HashMap<String, ArrayList<Long>>();
                this.times = new HashMap<String, ArrayList<Long>>();
                // The per-level blocks must be read in the same order saveToHighScores writes
                // them: golf names, speedrun names, shots, then times. The lookups by index assume
                // levNames keeps file order.
                for(int i = 0; i < numLevs; i++) {
                    long numPlayerNamesGolf = doUnCrypting(in.readLong(), in.readLong(), in.readLong()); // Number of player names for this level.
                    this.playerNamesGolf.put(levNames.get(i), new ArrayList<String>());
                    for(int j = 0; j < numPlayerNamesGolf; j++) {
                        char[] playerName = new char[PLAYER_NAME_LENGTH];
                        for(int k = 0; k < PLAYER_NAME_LENGTH; k++)
                            playerName[k] = (char)doUnCrypting(in.readLong(), in.readLong(), in.readLong());
                        // Player names are not trimmed, so loaded names keep their space padding
                        // to 20 characters.
                        this.playerNamesGolf.get(this.levNames.get(i)).add(new String(playerName));
                    }
                    long numPlayerNamesSpeedRun = doUnCrypting(in.readLong(), in.readLong(), in.readLong()); // Number of player names for this level.
                    this.playerNamesSpeedrun.put(levNames.get(i), new ArrayList<String>());
                    for(int j = 0; j < numPlayerNamesSpeedRun; j++) {
                        char[] playerName = new char[PLAYER_NAME_LENGTH];
                        for(int k = 0; k < PLAYER_NAME_LENGTH; k++)
                            playerName[k] = (char)doUnCrypting(in.readLong(), in.readLong(), in.readLong());
                        this.playerNamesSpeedrun.get(this.levNames.get(i)).add(new String(playerName));
                    }
                    long numShots_ = doUnCrypting(in.readLong(), in.readLong(), in.readLong()); // Number of shots.
                    this.numShots.put(levNames.get(i), new ArrayList<Long>());
                    for(int j = 0; j < numShots_; j++) {
                        long shots = doUnCrypting(in.readLong(), in.readLong(), in.readLong());
                        this.numShots.get(this.levNames.get(i)).add(shots);
                    }
                    long numTimes = doUnCrypting(in.readLong(), in.readLong(), in.readLong()); // Number of times.
                    this.times.put(levNames.get(i), new ArrayList<Long>());
                    for(int j = 0; j < numTimes; j++) {
                        long time = doUnCrypting(in.readLong(), in.readLong(), in.readLong());
                        this.times.get(this.levNames.get(i)).add(time);
                    }
                }
                in.close();
            } catch(IOException e) {
                e.printStackTrace();
                in.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The name a level is kept under: as the file holds it, cut to 30 characters and trimmed.
     */
    public static String levelKey(String levFileName) {
        return (levFileName.length() > LEV_NAME_LENGTH ? levFileName.substring(0, LEV_NAME_LENGTH) : levFileName).trim();
    }

    /**
     * Method to decode crypted numbers.
     */
    private static long doUnCrypting(long x, long r1, long r2) {
        return unCrypt(x, r1, r2);
    }

    /**
     * Method to encrypt a number. Is randomized, so every time the output will be different.
     */
    private static void doCrypting(Random random, long x, DataOutputStream out) throws IOException {
        // R1 is drawn from 1, as decoding divides by it, and R2 from 0, both up to just under
        // 10,000,000. Every value takes three longs (24 bytes) in the file.
        long R1 = 1+(long)(9999999*random.nextDouble()); // Arbitrary numbers
        long R2 = (long)(10000000*random.nextDouble()); // Arbitrary numbers
        crypt(x, R1, R2, out);
    }

    /**
     * Main encrypt method.
     */
    private static void crypt(long x, long R1, long R2, DataOutputStream out) throws IOException {
        long r1 = cryptR(R1, R1_MULTIPLIER, R1_OFFSET);
        long r2 = cryptR(R2, R2_MULTIPLIER, R2_OFFSET);
        out.writeLong(cryptX(x, R1, R2));
        out.writeLong(r1);
        out.writeLong(r2);
    }

    /**
     * Main decrypt method.
     */
    private static long unCrypt(long x, long r1, long r2) {
        long R1 = unCryptR(r1, R1_MULTIPLIER, R1_OFFSET);
        long R2 = unCryptR(r2, R2_MULTIPLIER, R2_OFFSET);
        return unCryptX(x, R1, R2);
    }

    /**
     * Example: x=5, R1=3, R2=4 gives 5*3 + 16 = 31, and unCryptX gives (31 - 16) / 3 = 5.
     */
    private static long cryptX(long x, long R1, long R2) {
        return x*R1 + R2*R2;
    }

    private static long unCryptX(long Xcrypted, long R1, long R2) {
        // The division is exact because Xcrypted - R2*R2 equals x*R1.
        return (Xcrypted - R2*R2) / R1;
    }

    /**
     * With R below 10,000,000 the product stays within a long. Example: R=2 gives 2*893893489 +
     * 645343259 = 2433130237, and unCryptR gives back (2433130237 - 645343259) / 893893489 = 2.
     */
    private static long cryptR(long R, long C1, long C2) {
        return R*C1 + C2;
    }

    private static long unCryptR(long Rcrypted, long C1, long C2) {
        return (Rcrypted - C2) / C1;
    }
}
