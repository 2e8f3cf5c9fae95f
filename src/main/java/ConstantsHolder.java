/**
 * Catalogue of boolean, long and int constants.
 */
public class ConstantsHolder {

    /**
     * The boolean, long and int fields here are all compile-time constants, so javac copies their
     * values into every class that reads them; after editing a value here, every class that reads
     * it must be recompiled or it keeps the old value. A branch guarded by a constant false flag
     * can also be dropped from the compiled caller.
     */
    public static final boolean COMPLETENESS_CHECK_ENABLED = true;
    /**
     * This flag is false while the flag above is true. Nothing in this class ties the two
     * together, so each one must be changed on its own.
     */
    public static final boolean COMPLETENESS_CHANGE_AUTH = false;

    /**
     * This flag is false, so any code guarded by `if (USE_MQ)` is skipped. Because the value is
     * inlined into callers, switching it only takes effect once those callers are recompiled.
     */
    public static final boolean USE_MQ = false;

    /**
     * The value would fit in an int, but it is declared long so that arithmetic against
     * TXN_RANGE_END stays in 64 bits without a cast.
     */
    public static final long BASE_TXN = 27843236L;
    /**
     * This flag is independent of BASE_TXN and TXN_RANGE_END. Nothing here reads it or links it to
     * them.
     */
    public static final boolean AUTO_INCREMENT = false;
    /**
     * 9000436997 exceeds Integer.MAX_VALUE (2147483647), so the L suffix is required; without it
     * the literal does not compile. The span from BASE_TXN is also beyond int range: 9000436997 −
     * 27843236 = 8972593761. Any code that subtracts the two must keep the result as a long,
     * because casting it to int would silently truncate it.
     */
    public static final long TXN_RANGE_END = 9000436997L;

    /**
     * Many int names here share a value, starting with TYPE_A and TYPE_B, which are both 0. Two
     * such names used as case labels in one switch give a duplicate-label compile error. A stored
     * int also cannot be mapped back to a single name; for example, 5 is TYPE_G, TYPE_V, TYPE_BU
     * and several more.
     */
    public static final int TYPE_A = 0;
    public static final int TYPE_B = 0;
    public static final int TYPE_C = 1;
    public static final int TYPE_D = 2;
    public static final int TYPE_E = 3;
    public static final int TYPE_F = 4;
    public static final int TYPE_G = 5;
    public static final int TYPE_H = 6;
    public static final int TYPE_I = 7;
    public static final int TYPE_J = 8;
    public static final int TYPE_K = 9;
    /**
     * Three names share 9 here: TYPE_K, TYPE_L and TYPE_M. The run then resumes at 10, so 9 is not
     * split into separate values.
     */
    public static final int TYPE_L = 9;
    public static final int TYPE_M = 9;
    public static final int TYPE_N = 10;
    /**
     * TYPE_O drops back to 2 in the middle of the rising run, so it equals TYPE_D. The run
     * continues at 11 on the next line.
     */
    public static final int TYPE_O = 2;
    public static final int TYPE_P = 11;
    public static final int TYPE_Q = 11;
    public static final int TYPE_R = 12;
    public static final int TYPE_S = 13;
    public static final int TYPE_T = 14;
    public static final int TYPE_U = 15;
    public static final int TYPE_V = 5;
    public static final int TYPE_W = 16;
    public static final int TYPE_X = 16;
    public static final int TYPE_Y = 17;
    public static final int TYPE_Z = 18;
    public static final int TYPE_AA = 19;
    /**
     * TYPE_AB repeats 4 from TYPE_F. The run then jumps from 19 to 22 on the next line; 20 and 21
     * appear only in later groups (21 at TYPE_AY, for example).
     */
    public static final int TYPE_AB = 4;
    public static final int TYPE_AC = 22;
    public static final int TYPE_AD = 22;
    public static final int TYPE_AE = 23;
    public static final int TYPE_AF = 24;
    public static final int TYPE_AG = 25;
    public static final int TYPE_AH = 26;
    public static final int TYPE_AI = 27;
    public static final int TYPE_AJ = 28;
    public static final int TYPE_AK = 29;
    public static final int TYPE_AL = 30;
    public static final int TYPE_AM = 31;
    public static final int TYPE_AN = 32;
    public static final int TYPE_AO = 33;
    public static final int TYPE_AP = 34;
    public static final int TYPE_AQ = 35;
    public static final int TYPE_AR = 36;
    public static final int TYPE_AS = 37;
    public static final int TYPE_AT = 38;
    public static final int TYPE_AU = 39;
    public static final int TYPE_AV = 40;
    public static final int TYPE_AW = 41;
    public static final int TYPE_AX = 42;
    /**
     * TYPE_AY takes 21, the value that was skipped between TYPE_AA and TYPE_AC. It shares that
     * value with TYPE_IZ, TYPE_KP and TYPE_KQ further down.
     */
    public static final int TYPE_AY = 21;
    public static final int TYPE_AZ = 43;
    public static final int TYPE_BA = 43;
    public static final int TYPE_BB = 44;
    public static final int TYPE_BC = 45;
    public static final int TYPE_BD = 46;
    public static final int TYPE_BE = 47;
    public static final int TYPE_BF = 48;
    public static final int TYPE_BG = 48;
    public static final int TYPE_BH = 49;
    public static final int TYPE_BI = 7;
    public static final int TYPE_BJ = 50;
    public static final int TYPE_BK = 50;
    public static final int TYPE_BL = 51;
    public static final int TYPE_BM = 52;
    public static final int TYPE_BN = 3;
    public static final int TYPE_BO = 53;
    public static final int TYPE_BP = 53;
    public static final int TYPE_BQ = 54;
    public static final int TYPE_BR = 55;
    public static final int TYPE_BS = 56;
    public static final int TYPE_BT = 57;
    public static final int TYPE_BU = 5;
    public static final int TYPE_BV = 58;
    public static final int TYPE_BW = 58;
    public static final int TYPE_BX = 59;
    public static final int TYPE_BY = 60;
    public static final int TYPE_BZ = 61;
    public static final int TYPE_CA = 62;
    public static final int TYPE_CB = 63;
    public static final int TYPE_CC = 64;
    public static final int TYPE_CD = 7;
    /**
     * The 65–68 pattern starts here and is repeated at TYPE_CK–TYPE_CO, at TYPE_DP–TYPE_DT, at
     * TYPE_DY–TYPE_EC and at TYPE_FC–TYPE_FG. Because of this, a value such as 66 identifies no
     * single name.
     */
    public static final int TYPE_CE = 65;
    public static final int TYPE_CF = 65;
    public static final int TYPE_CG = 66;
    public static final int TYPE_CH = 67;
    public static final int TYPE_CI = 68;
    public static final int TYPE_CJ = 4;
    /**
     * This second 65–68 block copies the one before it value for value. Code that compares against
     * TYPE_CE therefore also matches TYPE_CK.
     */
    public static final int TYPE_CK = 65;
    public static final int TYPE_CL = 65;
    public static final int TYPE_CM = 66;
    public static final int TYPE_CN = 67;
    public static final int TYPE_CO = 68;
    public static final int TYPE_CP = 69;
    public static final int TYPE_CQ = 70;
    public static final int TYPE_CR = 71;
    public static final int TYPE_CS = 7;
    public static final int TYPE_CT = 72;
    public static final int TYPE_CU = 72;
    public static final int TYPE_CV = 73;
    public static final int TYPE_CW = 74;
    public static final int TYPE_CX = 75;
    public static final int TYPE_CY = 76;
    public static final int TYPE_CZ = 77;
    public static final int TYPE_DA = 78;
    public static final int TYPE_DB = 7;
    public static final int TYPE_DC = 79;
    public static final int TYPE_DD = 79;
    public static final int TYPE_DE = 80;
    public static final int TYPE_DF = 81;
    public static final int TYPE_DG = 82;
    public static final int TYPE_DH = 83;
    public static final int TYPE_DI = 84;
    public static final int TYPE_DJ = 85;
    public static final int TYPE_DK = 7;
    public static final int TYPE_DL = 86;
    public static final int TYPE_DM = 86;
    /**
     * TYPE_DN is 1, which equals TYPE_C. It interrupts the 86–87 run around it.
     */
    public static final int TYPE_DN = 1;
    public static final int TYPE_DO = 87;
    public static final int TYPE_DP = 65;
    public static final int TYPE_DQ = 65;
    public static final int TYPE_DR = 66;
    public static final int TYPE_DS = 67;
    public static final int TYPE_DT = 68;
    public static final int TYPE_DU = 69;
    public static final int TYPE_DV = 70;
    public static final int TYPE_DW = 6;
    public static final int TYPE_DX = 71;
    public static final int TYPE_DY = 65;
    public static final int TYPE_DZ = 65;
    public static final int TYPE_EA = 66;
    public static final int TYPE_EB = 67;
    public static final int TYPE_EC = 68;
    public static final int TYPE_ED = 69;
    public static final int TYPE_EE = 70;
    public static final int TYPE_EF = 71;
    /**
     * TYPE_EG continues past 71 to 72. This makes its block longer than the 65–68 blocks above,
     * and 72 is reused by many later names.
     */
    public static final int TYPE_EG = 72;
    public static final int TYPE_EH = 73;
    public static final int TYPE_EI = 74;
    /**
     * TYPE_EJ repeats 10 from TYPE_N, and TYPE_EL on the line after next repeats 31 from TYPE_AM.
     * The block then jumps to 96.
     */
    public static final int TYPE_EJ = 10;
    public static final int TYPE_EK = 65;
    public static final int TYPE_EL = 31;
    /**
     * TYPE_EM starts a fresh pair-then-increment run at 96. It climbs by one per name up to 108 at
     * TYPE_EZ.
     */
    public static final int TYPE_EM = 96;
    public static final int TYPE_EN = 96;
    public static final int TYPE_EO = 97;
    public static final int TYPE_EP = 98;
    public static final int TYPE_EQ = 99;
    public static final int TYPE_ER = 100;
    public static final int TYPE_ES = 101;
    public static final int TYPE_ET = 102;
    public static final int TYPE_EU = 103;
    public static final int TYPE_EV = 104;
    public static final int TYPE_EW = 105;
    public static final int TYPE_EX = 106;
    public static final int TYPE_EY = 107;
    public static final int TYPE_EZ = 108;
    public static final int TYPE_FA = 13;
    /**
     * TYPE_FB is 109, and TYPE_IW later holds the same value. Comparing one of them against a
     * stored int cannot tell them apart.
     */
    public static final int TYPE_FB = 109;
    public static final int TYPE_FC = 65;
    public static final int TYPE_FD = 65;
    public static final int TYPE_FE = 66;
    public static final int TYPE_FF = 67;
    public static final int TYPE_FG = 68;
    public static final int TYPE_FH = 69;
    public static final int TYPE_FI = 5;
    /**
     * From TYPE_FJ on, several blocks restart at a duplicated 72 and count upward. The same
     * pattern recurs at TYPE_FV, TYPE_GP, TYPE_HO and TYPE_IB. As a result, 72 alone is held by
     * TYPE_CT, TYPE_CU, TYPE_EG, TYPE_FJ, TYPE_FK, TYPE_FV, TYPE_FW, TYPE_GP, TYPE_GQ, TYPE_HO,
     * TYPE_HP, TYPE_IB and TYPE_IC.
     */
    public static final int TYPE_FJ = 72;
    public static final int TYPE_FK = 72;
    public static final int TYPE_FL = 73;
    public static final int TYPE_FM = 74;
    public static final int TYPE_FN = 75;
    public static final int TYPE_FO = 76;
    public static final int TYPE_FP = 5;
    public static final int TYPE_FQ = 77;
    public static final int TYPE_FR = 77;
    public static final int TYPE_FS = 78;
    public static final int TYPE_FT = 2;
    public static final int TYPE_FU = 79;
    public static final int TYPE_FV = 72;
    public static final int TYPE_FW = 72;
    public static final int TYPE_FX = 73;
    public static final int TYPE_FY = 74;
    public static final int TYPE_FZ = 75;
    public static final int TYPE_GA = 76;
    public static final int TYPE_GB = 77;
    public static final int TYPE_GC = 78;
    public static final int TYPE_GD = 79;
    public static final int TYPE_GE = 80;
    public static final int TYPE_GF = 81;
    public static final int TYPE_GG = 82;
    public static final int TYPE_GH = 83;
    public static final int TYPE_GI = 84;
    public static final int TYPE_GJ = 85;
    public static final int TYPE_GK = 86;
    public static final int TYPE_GL = 87;
    public static final int TYPE_GM = 88;
    public static final int TYPE_GN = 89;
    /**
     * TYPE_GO is 18, the same as TYPE_Z. It breaks the climb between 89 and the next 72 block.
     */
    public static final int TYPE_GO = 18;
    public static final int TYPE_GP = 72;
    public static final int TYPE_GQ = 72;
    public static final int TYPE_GR = 73;
    public static final int TYPE_GS = 74;
    public static final int TYPE_GT = 75;
    public static final int TYPE_GU = 76;
    public static final int TYPE_GV = 77;
    public static final int TYPE_GW = 78;
    public static final int TYPE_GX = 79;
    public static final int TYPE_GY = 80;
    public static final int TYPE_GZ = 81;
    public static final int TYPE_HA = 82;
    public static final int TYPE_HB = 83;
    public static final int TYPE_HC = 84;
    public static final int TYPE_HD = 85;
    public static final int TYPE_HE = 86;
    public static final int TYPE_HF = 87;
    public static final int TYPE_HG = 16;
    /**
     * TYPE_HH and TYPE_HI pair on 88. The run then continues to 92 at TYPE_HM, after which TYPE_HN
     * falls back to 5.
     */
    public static final int TYPE_HH = 88;
    public static final int TYPE_HI = 88;
    public static final int TYPE_HJ = 89;
    public static final int TYPE_HK = 90;
    public static final int TYPE_HL = 91;
    public static final int TYPE_HM = 92;
    public static final int TYPE_HN = 5;
    public static final int TYPE_HO = 72;
    public static final int TYPE_HP = 72;
    public static final int TYPE_HQ = 73;
    public static final int TYPE_HR = 74;
    public static final int TYPE_HS = 75;
    public static final int TYPE_HT = 76;
    public static final int TYPE_HU = 77;
    public static final int TYPE_HV = 78;
    public static final int TYPE_HW = 79;
    public static final int TYPE_HX = 80;
    public static final int TYPE_HY = 81;
    public static final int TYPE_HZ = 82;
    public static final int TYPE_IA = 11;
    public static final int TYPE_IB = 72;
    public static final int TYPE_IC = 72;
    public static final int TYPE_ID = 73;
    public static final int TYPE_IE = 74;
    public static final int TYPE_IF = 75;
    public static final int TYPE_IG = 76;
    public static final int TYPE_IH = 5;
    public static final int TYPE_II = 77;
    public static final int TYPE_IJ = 77;
    public static final int TYPE_IK = 78;
    public static final int TYPE_IL = 79;
    public static final int TYPE_IM = 80;
    public static final int TYPE_IN = 81;
    public static final int TYPE_IO = 82;
    public static final int TYPE_IP = 83;
    public static final int TYPE_IQ = 84;
    public static final int TYPE_IR = 85;
    public static final int TYPE_IS = 86;
    public static final int TYPE_IT = 87;
    public static final int TYPE_IU = 11;
    public static final int TYPE_IV = 88;
    public static final int TYPE_IW = 109;
    /**
     * TYPE_IX and TYPE_IY share 20, and the values that follow, 21 up to 28, retrace the same
     * numbers as TYPE_AY and TYPE_AC–TYPE_AJ.
     */
    public static final int TYPE_IX = 20;
    public static final int TYPE_IY = 20;
    public static final int TYPE_IZ = 21;
    public static final int TYPE_JA = 2;
    public static final int TYPE_JB = 22;
    public static final int TYPE_JC = 22;
    public static final int TYPE_JD = 23;
    public static final int TYPE_JE = 24;
    public static final int TYPE_JF = 25;
    public static final int TYPE_JG = 26;
    public static final int TYPE_JH = 27;
    public static final int TYPE_JI = 28;
    /**
     * TYPE_JJ repeats 7 from TYPE_I. It is followed by a 16–19 run that retraces TYPE_W–TYPE_AA.
     */
    public static final int TYPE_JJ = 7;
    public static final int TYPE_JK = 16;
    public static final int TYPE_JL = 16;
    public static final int TYPE_JM = 17;
    public static final int TYPE_JN = 18;
    public static final int TYPE_JO = 19;
    public static final int TYPE_JP = 4;
    /**
     * A new group starts at 0 here: TYPE_JQ and TYPE_JR are both 0, then the values count 1
     * through 12. Three names, TYPE_KD, TYPE_KE and TYPE_KF, all hold 12.
     */
    public static final int TYPE_JQ = 0;
    public static final int TYPE_JR = 0;
    public static final int TYPE_JS = 1;
    public static final int TYPE_JT = 2;
    public static final int TYPE_JU = 3;
    public static final int TYPE_JV = 4;
    public static final int TYPE_JW = 5;
    public static final int TYPE_JX = 6;
    public static final int TYPE_JY = 7;
    public static final int TYPE_JZ = 8;
    public static final int TYPE_KA = 9;
    public static final int TYPE_KB = 10;
    public static final int TYPE_KC = 11;
    public static final int TYPE_KD = 12;
    public static final int TYPE_KE = 12;
    public static final int TYPE_KF = 12;
    public static final int TYPE_KG = 13;
    public static final int TYPE_KH = 14;
    public static final int TYPE_KI = 15;
    public static final int TYPE_KJ = 16;
    public static final int TYPE_KK = 17;
    public static final int TYPE_KL = 18;
    public static final int TYPE_KM = 19;
    public static final int TYPE_KN = 20;
    public static final int TYPE_KO = 9;
    public static final int TYPE_KP = 21;
    public static final int TYPE_KQ = 21;
    public static final int TYPE_KR = 22;
    public static final int TYPE_KS = 23;
    public static final int TYPE_KT = 24;
    public static final int TYPE_KU = 25;
    public static final int TYPE_KV = 5;
    public static final int TYPE_KW = 26;
    /**
     * Between 26 and 30, the value 1 is inserted four times, at TYPE_KX, TYPE_KZ, TYPE_LB and
     * TYPE_LE. These names all compare equal to TYPE_C.
     */
    public static final int TYPE_KX = 1;
    public static final int TYPE_KY = 27;
    public static final int TYPE_KZ = 1;
    public static final int TYPE_LA = 28;
    public static final int TYPE_LB = 1;
    public static final int TYPE_LC = 29;
    public static final int TYPE_LD = 29;
    public static final int TYPE_LE = 1;
    public static final int TYPE_LF = 30;
    /**
     * This short group is 0,0,1,2,3,3, with the duplicate at both its start and its end. The
     * TYPE_LLA–TYPE_LLF group below holds exactly the same values in the same order, so the two
     * groups are interchangeable by value.
     */
    public static final int TYPE_LG = 0;
    public static final int TYPE_LH = 0;
    public static final int TYPE_LI = 1;
    public static final int TYPE_LJ = 2;
    public static final int TYPE_LK = 3;
    public static final int TYPE_LL = 3;
    public static final int TYPE_LLA = 0;
    public static final int TYPE_LLB = 0;
    public static final int TYPE_LLC = 1;
    public static final int TYPE_LLD = 2;
    public static final int TYPE_LLE = 3;
    public static final int TYPE_LLF = 3;
    /**
     * TYPE_LM–TYPE_LS is 0,0,1,2,3,4,4. TYPE_LT–TYPE_LZ repeats it value for value, again with the
     * duplicate at both ends.
     */
    public static final int TYPE_LM = 0;
    public static final int TYPE_LN = 0;
    public static final int TYPE_LO = 1;
    public static final int TYPE_LP = 2;
    public static final int TYPE_LQ = 3;
    public static final int TYPE_LR = 4;
    public static final int TYPE_LS = 4;
    public static final int TYPE_LT = 0;
    public static final int TYPE_LU = 0;
    public static final int TYPE_LV = 1;
    public static final int TYPE_LW = 2;
    public static final int TYPE_LX = 3;
    public static final int TYPE_LY = 4;
    public static final int TYPE_LZ = 4;
    /**
     * This group ends early at 2, which is held by both TYPE_MD and TYPE_ME, rather than at 3 or
     * 4.
     */
    public static final int TYPE_MA = 0;
    public static final int TYPE_MB = 0;
    public static final int TYPE_MC = 1;
    public static final int TYPE_MD = 2;
    public static final int TYPE_ME = 2;
    /**
     * TYPE_MF through TYPE_MS mix steps: 8, 10 and 4, then 14,14,1 and 15,15,1, then 16,16,17,2
     * and finally 18. Each duplicated value is followed by a small value rather than the next one
     * in sequence.
     */
    public static final int TYPE_MF = 8;
    public static final int TYPE_MG = 10;
    public static final int TYPE_MH = 4;
    public static final int TYPE_MI = 14;
    public static final int TYPE_MJ = 14;
    public static final int TYPE_MK = 1;
    public static final int TYPE_ML = 15;
    public static final int TYPE_MM = 15;
    public static final int TYPE_MN = 1;
    public static final int TYPE_MO = 16;
    public static final int TYPE_MP = 16;
    public static final int TYPE_MQ = 17;
    public static final int TYPE_MR = 2;
    public static final int TYPE_MS = 18;
    /**
     * TYPE_MT–TYPE_NA is 0,0 then 1 to 6. TYPE_NB and TYPE_NC follow, both at 5.
     */
    public static final int TYPE_MT = 0;
    public static final int TYPE_MU = 0;
    public static final int TYPE_MV = 1;
    public static final int TYPE_MW = 2;
    public static final int TYPE_MX = 3;
    public static final int TYPE_MY = 4;
    public static final int TYPE_MZ = 5;
    public static final int TYPE_NA = 6;
    public static final int TYPE_NB = 5;
    public static final int TYPE_NC = 5;
    /**
     * TYPE_ND is 30. It stands alone between two groups that each start at 0.
     */
    public static final int TYPE_ND = 30;
    /**
     * Read in pairs from here, the values are (0,2), (2,2), (4,2), (6,2), (8,2) and (10,2). In
     * each pair the first value plus the second gives the next pair's first value; for example, 4
     * + 2 = 6.
     */
    public static final int TYPE_NE = 0;
    public static final int TYPE_NF = 2;
    public static final int TYPE_NG = 2;
    public static final int TYPE_NH = 2;
    public static final int TYPE_NI = 4;
    public static final int TYPE_NJ = 2;
    public static final int TYPE_NK = 6;
    public static final int TYPE_NL = 2;
    public static final int TYPE_NM = 8;
    public static final int TYPE_NN = 2;
    public static final int TYPE_NO = 10;
    public static final int TYPE_NP = 2;
    /**
     * TYPE_NQ carries the sequence on to 12, since 10 + 2 = 12. Its partner TYPE_NR is 5 rather
     * than 2, so 12 + 5 = 17 breaks the step-two pattern.
     */
    public static final int TYPE_NQ = 12;
    public static final int TYPE_NR = 5;
    /**
     * The final pair is TYPE_NS = 0 and TYPE_NT = 6. It does not continue from 17, so it cannot be
     * derived from the pairs above.
     */
    public static final int TYPE_NS = 0;
    public static final int TYPE_NT = 6;

}
