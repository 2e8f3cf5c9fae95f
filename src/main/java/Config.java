/**
 * Holds the program's fixed settings as static fields of one class with no methods: boolean
 * switches, int and byte codes, endpoint strings, one long and two mutable ints. Every field
 * except VAR_1 and VAR_2 is static final with a constant initializer. The Java compiler copies
 * such a value into each class that reads it, so a change here reaches those classes only when
 * they are recompiled as well. Many groups count up by one from zero, and several distinct names
 * share a value, which matters wherever two of them would be case labels in the same switch.
 */
public class Config {

    /**
     * FLAG_1 to FLAG_14 are compile-time boolean constants. Code guarded by one that is false may
     * be left out of the reading class by the compiler, so turning a flag on needs a rebuild of
     * every class that tests it, not just this one. Of these fourteen, only FLAG_7, FLAG_8 and
     * FLAG_14 are true.
     */
    public static final boolean FLAG_1 = false;
    public static final boolean FLAG_2 = false;
    public static final boolean FLAG_3 = false;
    public static final boolean FLAG_4 = false;
    public static final boolean FLAG_5 = false;
    public static final boolean FLAG_6 = false;
    public static final boolean FLAG_7 = true;
    public static final boolean FLAG_8 = true;
    public static final boolean FLAG_9 = false;
    public static final boolean FLAG_10 = false;
    public static final boolean FLAG_11 = false;
    public static final boolean FLAG_12 = false;
    public static final boolean FLAG_13 = false;
    public static final boolean FLAG_14 = true;

    /**
     * Every piece joined by "+" is a literal, so the whole expression is folded at compile time
     * into one constant string, interned like any literal. Splitting it into pieces changes
     * nothing at runtime. PG_EVENT15_URL and PG_EVENT16_URL differ only in the page name at the
     * end.
     */
    public static final String PG_EVENT15_URL = "http://" + "wap" + ".portal.example" + "/vm" + "/skvm" + "/zzayo3" + "/pg_event15.jsp";
    public static final String PG_EVENT16_URL = "http://" + "wap" + ".portal.example" + "/vm" + "/skvm" + "/zzayo3" + "/pg_event16.jsp";
    /**
     * This string is folded into one constant in the same way. It uses a different host from the
     * two strings above, and its query parameter is fixed inside the literal.
     */
    public static final String LB_EVENT_URL = "http" + "://lb.tracker.example/e.jsp?P=05";

    /**
     * CONST_3 and CONST_4 both hold 300, and CONST_7 and CONST_8 both hold 6. Each is a separate
     * literal, so editing one name leaves the other at its old value.
     */
    public static final int CONST_1 = 2007;
    public static final int CONST_2 = 1;
    public static final int CONST_3 = 300;
    public static final int CONST_4 = 300;
    public static final int CONST_5 = 0;
    public static final int CONST_6 = 5000;
    public static final int CONST_7 = 6;
    public static final int CONST_8 = 6;
    public static final int CONST_9 = 11;
    public static final int CONST_10 = 5;
    public static final int CONST_11 = 7;
    public static final int CONST_12 = 5;
    public static final int CONST_13 = 10;
    public static final int CONST_14 = 15;
    /**
     * FLAG_15 and FLAG_16 are booleans placed among the int codes. Both are true, and they are
     * compile-time constants just like FLAG_1 to FLAG_14.
     */
    public static final boolean FLAG_15 = true;
    public static final boolean FLAG_16 = true;
    public static final int CONST_15 = 0;
    public static final int CONST_16 = 10;
    public static final int CONST_17 = 30;
    public static final int CONST_18 = 40;
    public static final int CONST_19 = 1;
    public static final int CONST_20 = 2;
    /**
     * CONST_21 to CONST_28 count from 1 to 8, CONST_29 and CONST_30 take 10 and 11, and CONST_632
     * on the line after supplies 9. The run from 1 to 11 is complete only when that later-numbered
     * name is counted.
     */
    public static final int CONST_21 = 1;
    public static final int CONST_22 = 2;
    public static final int CONST_23 = 3;
    public static final int CONST_24 = 4;
    public static final int CONST_25 = 5;
    public static final int CONST_26 = 6;
    public static final int CONST_27 = 7;
    public static final int CONST_28 = 8;
    public static final int CONST_29 = 10;
    public static final int CONST_30 = 11;
    public static final int CONST_632 = 9;
    public static final int CONST_31 = 0;
    public static final int CONST_32 = 1;
    public static final int CONST_33 = 2;
    public static final int CONST_34 = 5;
    /**
     * Six separate names, CONST_35 to CONST_40, all hold 40. Raising one leaves the other five at
     * 40, and no two of them can be case labels in one switch.
     */
    public static final int CONST_35 = 40;
    public static final int CONST_36 = 40;
    public static final int CONST_37 = 40;
    public static final int CONST_38 = 40;
    public static final int CONST_39 = 40;
    public static final int CONST_40 = 40;
    public static final int CONST_41 = 0;
    public static final int CONST_42 = 0;
    /**
     * CONST_43 holds -1, one below a run that starts at CONST_44 = 0 and climbs by one to CONST_61
     * = 17. The next name, CONST_62, holds 19, so within this run no name holds 18.
     */
    public static final int CONST_43 = -1;
    public static final int CONST_44 = 0;
    public static final int CONST_45 = 1;
    public static final int CONST_46 = 2;
    public static final int CONST_47 = 3;
    public static final int CONST_48 = 4;
    public static final int CONST_49 = 5;
    public static final int CONST_50 = 6;
    public static final int CONST_51 = 7;
    public static final int CONST_52 = 8;
    public static final int CONST_53 = 9;
    public static final int CONST_54 = 10;
    public static final int CONST_55 = 11;
    public static final int CONST_56 = 12;
    public static final int CONST_57 = 13;
    public static final int CONST_58 = 14;
    public static final int CONST_59 = 15;
    public static final int CONST_60 = 16;
    public static final int CONST_61 = 17;
    public static final int CONST_62 = 19;
    public static final int CONST_63 = 0;
    public static final int CONST_64 = 1;
    public static final int CONST_65 = 259;
    /**
     * CONST_65 and CONST_66 lie outside the byte range, so they must stay int. Storing either in a
     * byte would need an explicit cast that keeps only the low eight bits; for example, (byte) 259
     * is 259 − 256 = 3.
     */
    public static final int CONST_66 = 51146;
    public static final int CONST_67 = 22;
    /**
     * CONST_68 to CONST_73 take 1, 2, 3, 4, 6 and 7, skipping 5. CONST_74 to CONST_77 then start
     * over at 1.
     */
    public static final int CONST_68 = 1;
    public static final int CONST_69 = 2;
    public static final int CONST_70 = 3;
    public static final int CONST_71 = 4;
    public static final int CONST_72 = 6;
    public static final int CONST_73 = 7;
    public static final int CONST_74 = 1;
    public static final int CONST_75 = 2;
    public static final int CONST_76 = 3;
    public static final int CONST_77 = 4;
    /**
     * CONST_78 to CONST_80 count down 3, 2, 1, and CONST_81 carries on below zero at -1.
     */
    public static final int CONST_78 = 3;
    public static final int CONST_79 = 2;
    public static final int CONST_80 = 1;
    public static final int CONST_81 = -1;
    public static final int CONST_82 = 4;
    public static final int CONST_83 = 1;
    public static final int CONST_84 = 4;
    /**
     * CONST_85 to CONST_88 step by 3 (3, 6, 9, 12), so each equals CONST_85 times 1, 2, 3 or 4.
     * Each value is its own literal, so changing the step means editing all four.
     */
    public static final int CONST_85 = 3;
    public static final int CONST_86 = 6;
    public static final int CONST_87 = 9;
    public static final int CONST_88 = 12;
    /**
     * A byte constant accepts a literal only from -128 to 127 without a cast. BYTE_1 = 18 fits,
     * but replacing it with a value such as 200 would not compile unless the field became int.
     */
    public static final byte BYTE_1 = 18;
    public static final int CONST_89 = 1;
    public static final int CONST_90 = 3;
    public static final int CONST_91 = 4;
    public static final int CONST_92 = 5;
    public static final int CONST_93 = 6;
    public static final int CONST_94 = 7;
    public static final int CONST_95 = 8;
    public static final int CONST_96 = 9;
    /**
     * The values in this group do not follow name order. CONST_97 holds 13, while CONST_98 and
     * CONST_99 hold 11 and 12, so sorting these names does not sort their values.
     */
    public static final int CONST_97 = 13;
    public static final int CONST_98 = 11;
    public static final int CONST_99 = 12;
    public static final int CONST_100 = 14;
    /**
     * CONST_101 = -1 and CONST_102 = 0 come before CONST_103 = 20. After that, CONST_104 to
     * CONST_107 count 1 to 4.
     */
    public static final int CONST_101 = -1;
    public static final int CONST_102 = 0;
    public static final int CONST_103 = 20;
    public static final int CONST_104 = 1;
    public static final int CONST_105 = 2;
    public static final int CONST_106 = 3;
    public static final int CONST_107 = 4;
    public static final int CONST_108 = 0;
    public static final int CONST_109 = 0;
    public static final int CONST_110 = 1;
    public static final int CONST_111 = 2;
    public static final int CONST_112 = 3;
    public static final int CONST_113 = 4;
    public static final int CONST_114 = 5;
    public static final int CONST_115 = 6;
    public static final int CONST_116 = 0;
    public static final int CONST_117 = 1;
    public static final int CONST_118 = 2;
    public static final int CONST_119 = 3;
    public static final int CONST_120 = 4;
    public static final int CONST_121 = 5;
    public static final int CONST_122 = 6;
    public static final int CONST_123 = 7;
    public static final int CONST_124 = 8;
    public static final int CONST_125 = 9;
    /**
     * CONST_126 to CONST_128 count down 2, 1, 0. CONST_129 to CONST_132 then take 5, 4, 2, 3,
     * which is not in order.
     */
    public static final int CONST_126 = 2;
    public static final int CONST_127 = 1;
    public static final int CONST_128 = 0;
    public static final int CONST_129 = 5;
    public static final int CONST_130 = 4;
    public static final int CONST_131 = 2;
    public static final int CONST_132 = 3;
    public static final int CONST_133 = 0;
    public static final int CONST_134 = 1;
    public static final int CONST_135 = 2;
    public static final int CONST_136 = 3;
    public static final int CONST_137 = 4;
    public static final int CONST_138 = 5;
    public static final int CONST_139 = 4;
    /**
     * Six names, CONST_140 to CONST_145, all hold 0, and CONST_133 above does too. The compiler
     * rejects any two of them as case labels in the same switch as duplicates.
     */
    public static final int CONST_140 = 0;
    public static final int CONST_141 = 0;
    public static final int CONST_142 = 0;
    public static final int CONST_143 = 0;
    public static final int CONST_144 = 0;
    public static final int CONST_145 = 0;
    public static final int CONST_146 = 7;
    public static final int CONST_147 = 0;
    public static final int CONST_148 = 1;
    public static final int CONST_149 = 2;
    public static final int CONST_150 = 3;
    public static final int CONST_151 = 0;
    public static final int CONST_152 = 1;
    public static final int CONST_153 = 2;
    public static final int CONST_154 = 0;
    public static final int CONST_155 = 1;
    public static final int CONST_156 = 2;
    public static final int CONST_157 = 3;
    public static final int CONST_158 = 4;
    public static final int CONST_159 = 5;
    public static final int CONST_160 = 6;
    public static final int CONST_161 = 7;
    public static final int CONST_162 = 8;
    public static final int CONST_163 = 9;
    public static final int CONST_164 = 10;
    /**
     * CONST_165 holds 12 and CONST_166 holds 11, the reverse of their name order. The run from
     * CONST_154 = 0 therefore reaches 10 in order and only then swaps the last two.
     */
    public static final int CONST_165 = 12;
    public static final int CONST_166 = 11;
    public static final int CONST_167 = 0;
    public static final int CONST_168 = 1;
    public static final int CONST_169 = 2;
    public static final int CONST_170 = 3;
    public static final int CONST_171 = 4;
    public static final int CONST_172 = 5;
    public static final int CONST_173 = 6;
    public static final int CONST_174 = 7;
    public static final int CONST_175 = 8;
    public static final int CONST_176 = 9;
    public static final int CONST_177 = 10;
    public static final int CONST_178 = 11;
    /**
     * CONST_179 = -1 stands between the run CONST_167 to CONST_178 (0 to 11) and the run CONST_180
     * to CONST_184 (1 to 5).
     */
    public static final int CONST_179 = -1;
    public static final int CONST_180 = 1;
    public static final int CONST_181 = 2;
    public static final int CONST_182 = 3;
    public static final int CONST_183 = 4;
    public static final int CONST_184 = 5;
    /**
     * From CONST_185 the values go 0, 1, 2, 4, 5, 6, 8 and skip 3 and 7. A loop that steps by one
     * through this group would reach values that no name holds.
     */
    public static final int CONST_185 = 0;
    public static final int CONST_186 = 1;
    public static final int CONST_187 = 2;
    public static final int LONG_CONST_188 = 4;
    public static final int CONST_189 = 5;
    public static final int CONST_190 = 6;
    public static final int CONST_191 = 8;
    public static final int CONST_192 = 0;
    public static final int CONST_193 = 1;
    public static final int CONST_194 = 2;
    public static final int CONST_195 = 3;
    public static final int CONST_196 = 4;
    public static final int CONST_197 = 5;
    public static final int CONST_198 = 6;
    public static final int CONST_199 = 7;
    /**
     * CONST_200 = -1 and CONST_201 = 0 sit just before the multiples of 17 that follow.
     */
    public static final int CONST_200 = -1;
    public static final int CONST_201 = 0;
    /**
     * CONST_202 to CONST_210 are successive multiples of 17. CONST_202 is 17 × 1 and CONST_210 is
     * 17 × 9 = 153. Values above 127, namely 136 and 153, could not be byte constants without a
     * cast, and (byte) 153 would be 153 − 256 = −103.
     */
    public static final int CONST_202 = 17;
    public static final int CONST_203 = 34;
    public static final int CONST_204 = 51;
    public static final int CONST_205 = 68;
    public static final int CONST_206 = 85;
    public static final int CONST_207 = 102;
    public static final int CONST_208 = 119;
    public static final int CONST_209 = 136;
    public static final int CONST_210 = 153;
    /**
     * BYTE_2 = 6 comes first, then BYTE_3 to BYTE_7 count 1 to 5 and BYTE_8 is 0. BYTE_9 repeats
     * BYTE_7's 5, and BYTE_10 to BYTE_15 count 1 to 6.
     */
    public static final byte BYTE_2 = 6;
    public static final byte BYTE_3 = 1;
    public static final byte BYTE_4 = 2;
    public static final byte BYTE_5 = 3;
    public static final byte BYTE_6 = 4;
    public static final byte BYTE_7 = 5;
    public static final byte BYTE_8 = 0;
    public static final byte BYTE_9 = 5;
    public static final byte BYTE_10 = 1;
    public static final byte BYTE_11 = 2;
    public static final byte BYTE_12 = 3;
    public static final byte BYTE_13 = 4;
    public static final byte BYTE_14 = 5;
    public static final byte BYTE_15 = 6;
    /**
     * CONST_633 to CONST_635 step by 4 (0, 4, 8), and CONST_636 jumps to 38.
     */
    public static final int CONST_633 = 0;
    public static final int CONST_634 = 4;
    public static final int CONST_635 = 8;
    public static final int CONST_636 = 38;
    /**
     * BYTE_16 to BYTE_22 count down from 6 to 0, so the name k places after BYTE_16 holds 6 − k.
     * For example, BYTE_19 is 6 − 3 = 3.
     */
    public static final byte BYTE_16 = 6;
    public static final byte BYTE_17 = 5;
    public static final byte BYTE_18 = 4;
    public static final byte BYTE_19 = 3;
    public static final byte BYTE_20 = 2;
    public static final byte BYTE_21 = 1;
    public static final byte BYTE_22 = 0;
    public static final int CONST_211 = 0;
    public static final int CONST_212 = 1;
    public static final int CONST_213 = 2;
    public static final int CONST_214 = 3;
    public static final byte BYTE_23 = 1;
    public static final byte BYTE_24 = 2;
    public static final byte BYTE_25 = 3;
    public static final byte BYTE_26 = 4;
    public static final byte BYTE_31 = 0;
    public static final byte BYTE_32 = 1;
    public static final byte BYTE_33 = 2;
    public static final byte BYTE_34 = 3;
    public static final byte BYTE_35 = 4;
    public static final byte BYTE_36 = 5;
    public static final byte BYTE_37 = 6;
    public static final byte BYTE_38 = 7;
    public static final byte BYTE_39 = 8;
    /**
     * Java bytes are signed, so BYTE_40 = -1 widens to the int -1, not 255, when it is compared
     * with or added to an int.
     */
    public static final byte BYTE_40 = -1;
    /**
     * CONST_215 to CONST_218 count 0 to 3, and CONST_637 carries the same run on to 4 under a
     * distant name number.
     */
    public static final int CONST_215 = 0;
    public static final int CONST_216 = 1;
    public static final int CONST_217 = 2;
    public static final int CONST_218 = 3;
    public static final int CONST_637 = 4;
    public static final byte BYTE_41 = 0;
    public static final byte BYTE_42 = 1;
    public static final byte BYTE_43 = 2;
    public static final byte BYTE_44 = 3;
    public static final byte BYTE_45 = 0;
    public static final byte BYTE_46 = 1;
    public static final byte BYTE_47 = 2;
    public static final byte BYTE_48 = 3;
    public static final byte BYTE_49 = 4;
    public static final byte BYTE_50 = 5;
    /**
     * CONST_638, CONST_639 and CONST_640 are unrelated literals, and none is derived from another.
     */
    public static final int CONST_638 = 1000;
    public static final int CONST_639 = 600;
    public static final int CONST_640 = 12;
    public static final byte BYTE_172 = 1;
    public static final int CONST_641 = 0;
    public static final int CONST_642 = 3;
    public static final int CONST_643 = 0;
    public static final int CONST_644 = 1;
    public static final int CONST_645 = 2;
    public static final int CONST_646 = 3;
    /**
     * CONST_649 equals CONST_647 + CONST_648 (30 + 30 = 60). It is written as its own literal, so
     * it does not follow if either of them changes.
     */
    public static final int CONST_647 = 30;
    public static final int CONST_648 = 30;
    public static final int CONST_649 = 60;
    /**
     * CONST_650 to CONST_655 count by one from 100 to 105. Subtracting CONST_650 turns any of them
     * into a 0-based offset; for example, CONST_653 − CONST_650 = 3.
     */
    public static final int CONST_650 = 100;
    public static final int CONST_651 = 101;
    public static final int CONST_652 = 102;
    public static final int CONST_653 = 103;
    public static final int CONST_654 = 104;
    public static final int CONST_655 = 105;
    /**
     * Each of BYTE_178, BYTE_179 and BYTE_180 is exactly double BYTE_174, BYTE_175 and BYTE_176
     * (30 = 2 × 15, 20 = 2 × 10, 10 = 2 × 5), and both groups start at 0. The doubling lives only
     * in the literals, so editing one group does not adjust the other.
     */
    public static final byte BYTE_173 = 0;
    public static final byte BYTE_174 = 15;
    public static final byte BYTE_175 = 10;
    public static final byte BYTE_176 = 5;
    public static final byte BYTE_177 = 0;
    public static final byte BYTE_178 = 30;
    public static final byte BYTE_179 = 20;
    public static final byte BYTE_180 = 10;
    /**
     * CONST_656 to CONST_661 count 0 to 5, CONST_662 to CONST_668 count 0 to 6, and CONST_669 to
     * CONST_674 count 0 to 5 again. The same numbers recur across these groups.
     */
    public static final int CONST_656 = 0;
    public static final int CONST_657 = 1;
    public static final int CONST_658 = 2;
    public static final int CONST_659 = 3;
    public static final int CONST_660 = 4;
    public static final int CONST_661 = 5;
    public static final int CONST_662 = 0;
    public static final int CONST_663 = 1;
    public static final int CONST_664 = 2;
    public static final int CONST_665 = 3;
    public static final int CONST_666 = 4;
    public static final int CONST_667 = 5;
    public static final int CONST_668 = 6;
    public static final int CONST_669 = 0;
    public static final int CONST_670 = 1;
    public static final int CONST_671 = 2;
    public static final int CONST_672 = 3;
    public static final int CONST_673 = 4;
    public static final int CONST_674 = 5;
    /**
     * CONST_675 and CONST_681 each hold -1 and sit just ahead of a run that goes from 0 to 4. Each
     * of those runs therefore has one value below its first step.
     */
    public static final int CONST_675 = -1;
    public static final int CONST_676 = 0;
    public static final int CONST_677 = 1;
    public static final int CONST_678 = 2;
    public static final int CONST_679 = 3;
    public static final int CONST_680 = 4;
    public static final int CONST_681 = -1;
    public static final int CONST_682 = 0;
    public static final int CONST_683 = 1;
    public static final int CONST_684 = 2;
    public static final int CONST_685 = 3;
    public static final int CONST_686 = 4;
    /**
     * CONST_687 = 4 stands alone. CONST_688 to CONST_692 step by 5, from 0 to 20.
     */
    public static final int CONST_687 = 4;
    public static final int CONST_688 = 0;
    public static final int CONST_689 = 5;
    public static final int CONST_690 = 10;
    public static final int CONST_691 = 15;
    public static final int CONST_692 = 20;
    /**
     * BYTE_182 holds 3 and BYTE_183 holds 2, the reverse of their name order. The group then
     * reaches 8 and jumps to 10, so no name here holds 9.
     */
    public static final byte BYTE_181 = 1;
    public static final byte BYTE_182 = 3;
    public static final byte BYTE_183 = 2;
    public static final byte BYTE_184 = 4;
    public static final byte BYTE_185 = 5;
    public static final byte BYTE_186 = 6;
    public static final byte BYTE_187 = 7;
    public static final byte BYTE_188 = 8;
    public static final byte BYTE_189 = 10;
    public static final int CONST_693 = 100;
    /**
     * BYTE_190 to BYTE_193 take 1, 0, 2, 3, so the first two are swapped against their name order.
     */
    public static final byte BYTE_190 = 1;
    public static final byte BYTE_191 = 0;
    public static final byte BYTE_192 = 2;
    public static final byte BYTE_193 = 3;
    public static final int CONST_694 = 47;
    public static final int CONST_695 = 15;
    public static final int CONST_696 = 23;
    public static final int CONST_697 = 13;
    public static final byte BYTE_194 = 1;
    public static final byte BYTE_195 = 2;
    /**
     * BYTE_196 to BYTE_198 count 1 to 3, BYTE_199 to BYTE_205 count 1 to 7, and BYTE_206 is 0.
     * These values repeat those of BYTE_194 and BYTE_195.
     */
    public static final byte BYTE_196 = 1;
    public static final byte BYTE_197 = 2;
    public static final byte BYTE_198 = 3;
    public static final byte BYTE_199 = 1;
    public static final byte BYTE_200 = 2;
    public static final byte BYTE_201 = 3;
    public static final byte BYTE_202 = 4;
    public static final byte BYTE_203 = 5;
    public static final byte BYTE_204 = 6;
    public static final byte BYTE_205 = 7;
    public static final byte BYTE_206 = 0;
    /**
     * VAR_1 and VAR_2 are the only fields that are not final. Any class can reassign them, and
     * since they are not compile-time constants, readers fetch their current value at runtime
     * instead of a copy made at compile time.
     */
    public static int VAR_1 = 5;
    /**
     * VAR_2 is computed once, when the class is initialized, from VAR_1's value at that moment: 5
     * + 7 = 12. Reassigning VAR_1 later leaves VAR_2 at 12. VAR_1 must stay declared above this
     * line, because reading a static field by its simple name before its declaration in an
     * initializer does not compile.
     */
    public static int VAR_2 = VAR_1 + 7;
    /**
     * CONST_698 to CONST_701 count down 3, 2, 1, 0, and CONST_702 and CONST_703 both hold 100.
     */
    public static final int CONST_698 = 3;
    public static final int CONST_699 = 2;
    public static final int CONST_700 = 1;
    public static final int CONST_701 = 0;
    public static final int CONST_702 = 100;
    public static final int CONST_703 = 100;
    public static final byte BYTE_207 = 9;
    public static final byte BYTE_208 = 10;
    public static final byte BYTE_209 = 1;
    public static final byte BYTE_210 = 4;
    /**
     * BYTE_211 and BYTE_212 both hold 92, and BYTE_213 and BYTE_214 follow at 100 and 101. All of
     * these are still below the byte limit of 127.
     */
    public static final byte BYTE_211 = 92;
    public static final byte BYTE_212 = 92;
    public static final byte BYTE_213 = 100;
    public static final byte BYTE_214 = 101;
    public static final byte BYTE_215 = 25;
    /**
     * CONST_341 to CONST_350 are ten consecutive values from 48 to 57, so CONST_341 + n gives the
     * n-th one for n from 0 to 9. For example, CONST_341 + 7 = 55 = CONST_348.
     */
    public static final int CONST_341 = 48;
    public static final int CONST_342 = 49;
    public static final int CONST_343 = 50;
    public static final int CONST_344 = 51;
    public static final int CONST_345 = 52;
    public static final int CONST_346 = 53;
    public static final int CONST_347 = 54;
    public static final int CONST_348 = 55;
    public static final int CONST_349 = 56;
    public static final int CONST_350 = 57;
    public static final int CONST_351 = 42;
    public static final int CONST_352 = 35;
    public static final int CONST_353 = -6;
    public static final int CONST_354 = 24;
    /**
     * CONST_355 to CONST_361 count down from -1 to -7. CONST_353 above holds the same -6 as
     * CONST_360, so those two names cannot both be case labels in one switch.
     */
    public static final int CONST_355 = -1;
    public static final int CONST_356 = -2;
    public static final int CONST_357 = -3;
    public static final int CONST_358 = -4;
    public static final int CONST_359 = -5;
    public static final int CONST_360 = -6;
    public static final int CONST_361 = -7;
    public static final int CONST_362 = -124;
    public static final int CONST_363 = 191;
    public static final int CONST_364 = 194;
    public static final int CONST_365 = 195;
    public static final int CONST_366 = -1000;
    public static final int CONST_367 = 20;
    public static final int CONST_368 = 24;
    public static final int CONST_369 = 17;
    public static final int CONST_370 = 40;
    public static final int CONST_371 = 36;
    public static final int CONST_372 = 33;

    public static final int CONST_373 = 3;
    public static final int CONST_374 = 6;
    public static final int CONST_375 = 10;

    /**
     * BYTE_100 to BYTE_103 run from 1 to 4, and BYTE_104 to BYTE_107 resume at 6, so no name in
     * these two groups holds 5.
     */
    public static final byte BYTE_100 = 1;
    public static final byte BYTE_101 = 2;
    public static final byte BYTE_102 = 3;
    public static final byte BYTE_103 = 4;

    public static final byte BYTE_104 = 6;
    public static final byte BYTE_105 = 7;
    public static final byte BYTE_106 = 8;
    public static final byte BYTE_107 = 9;

    public static final byte BYTE_108 = 0;
    public static final byte BYTE_109 = 1;
    public static final byte BYTE_110 = 2;
    public static final byte BYTE_111 = 3;

    /**
     * The values here go 0, 6, 1, 2, 3. CONST_377 sits out of order between CONST_376 and
     * CONST_378.
     */
    public static final int CONST_376 = 0;
    public static final int CONST_377 = 6;
    public static final int CONST_378 = 1;
    public static final int CONST_379 = 2;
    public static final int CONST_380 = 3;

    public static final int CONST_381 = 1;
    public static final int CONST_382 = 2;
    public static final int CONST_383 = 4;
    public static final int CONST_384 = 5;
    /**
     * CONST_704 = 3 completes the run from 1 to 5 together with CONST_381 to CONST_384, which hold
     * 1, 2, 4 and 5.
     */
    public static final int CONST_704 = 3;

    public static final byte BYTE_216 = 1;
    public static final byte BYTE_217 = 2;
    public static final byte BYTE_218 = 3;
    public static final int CONST_705 = 2;
    /**
     * BYTE_219 and BYTE_225 are the negative members of this group, at -1 and -2. The rest of the
     * group is in no fixed order: 0, 8, 4, 5, 10.
     */
    public static final byte BYTE_219 = -1;
    public static final byte BYTE_220 = 0;
    public static final byte BYTE_221 = 8;
    public static final byte BYTE_222 = 4;
    public static final byte BYTE_223 = 5;
    public static final byte BYTE_224 = 10;
    public static final byte BYTE_225 = -2;
    public static final int CONST_706 = 4;
    public static final byte BYTE_226 = 0;
    public static final byte BYTE_227 = 1;
    public static final byte BYTE_228 = 2;
    public static final byte BYTE_229 = 12;
    public static final int CONST_707 = 0;
    public static final int CONST_708 = 1;
    public static final int CONST_709 = 2;
    public static final int CONST_710 = 3;
    public static final int CONST_711 = 4;
    public static final int CONST_712 = 5;
    public static final int CONST_713 = 6;
    public static final int CONST_714 = 7;
    public static final byte BYTE_230 = 1;
    /**
     * BYTE_231 to BYTE_235 count from -1 to 3 in steps of one, and BYTE_233 repeats BYTE_230's 1.
     */
    public static final byte BYTE_231 = -1;
    public static final byte BYTE_232 = 0;
    public static final byte BYTE_233 = 1;
    public static final byte BYTE_234 = 2;
    public static final byte BYTE_235 = 3;

    public static final byte BYTE_118 = 0;
    public static final byte BYTE_119 = 1;
    public static final byte BYTE_120 = 2;
    public static final byte BYTE_121 = 3;
    public static final byte BYTE_122 = 4;
    /**
     * BYTE_123 holds 6 and BYTE_124 holds 5, the reverse of their name order.
     */
    public static final byte BYTE_123 = 6;
    public static final byte BYTE_124 = 5;
    /**
     * BYTE_125 to BYTE_128 step by 3 from 0 to 9, then BYTE_129 moves up only 1, to 10.
     */
    public static final byte BYTE_125 = 0;
    public static final byte BYTE_126 = 3;
    public static final byte BYTE_127 = 6;
    public static final byte BYTE_128 = 9;
    public static final byte BYTE_129 = 10;

    public static final int CONST_399 = 10;
    public static final int CONST_400 = 11;
    public static final int CONST_401 = 3;
    public static final int CONST_402 = 4;
    public static final int CONST_403 = 1;
    public static final int CONST_404 = 5;
    public static final int CONST_405 = 6;
    public static final int CONST_406 = 2;

    public static final int CONST_407 = 0;
    public static final int CONST_408 = 1;
    /**
     * Several names in this group share values. CONST_407 and CONST_409 are both 0, CONST_410 and
     * CONST_411 are both 9, CONST_412 and CONST_414 are both 2, CONST_415 and CONST_416 are both
     * 13, and CONST_431 repeats CONST_417's 14. Java rejects two equal constants as case labels of
     * one switch, so at most one name of each pair can appear there.
     */
    public static final int CONST_409 = 0;
    public static final int CONST_410 = 9;
    public static final int CONST_411 = 9;
    public static final int CONST_412 = 2;
    public static final int CONST_413 = 11;
    public static final int CONST_414 = 2;
    public static final int CONST_415 = 13;
    public static final int CONST_416 = 13;
    /**
     * CONST_417 to CONST_429 run from 14 to 26 by one, and CONST_432 carries on at 27.
     */
    public static final int CONST_417 = 14;
    public static final int CONST_418 = 15;
    public static final int CONST_419 = 16;
    public static final int CONST_420 = 17;
    public static final int CONST_421 = 18;
    public static final int CONST_422 = 19;
    public static final int CONST_423 = 20;
    public static final int CONST_424 = 21;
    public static final int CONST_425 = 22;
    public static final int CONST_426 = 23;
    public static final int CONST_427 = 24;
    public static final int CONST_428 = 25;
    public static final int CONST_429 = 26;
    public static final int CONST_431 = 14;
    public static final int CONST_432 = 27;

    public static final byte BYTE_135 = 1;
    public static final byte BYTE_136 = 2;
    public static final byte BYTE_137 = 3;
    public static final byte BYTE_138 = 4;
    public static final byte BYTE_139 = 5;
    /**
     * CONST_433 to CONST_438 rise strictly (0, 7, 14, 16, 22, 25), but the gaps between them vary:
     * 7, 7, 2, 6, 3.
     */
    public static final int CONST_433 = 0;
    public static final int CONST_434 = 7;
    public static final int CONST_435 = 14;
    public static final int CONST_436 = 16;
    public static final int CONST_437 = 22;
    public static final int CONST_438 = 25;
    public static final byte BYTE_140 = 0;
    public static final byte BYTE_141 = 1;
    public static final byte BYTE_142 = 2;
    public static final byte BYTE_143 = 3;
    public static final byte BYTE_144 = 4;
    public static final byte BYTE_145 = 5;
    public static final byte BYTE_146 = 6;
    public static final byte BYTE_147 = 7;
    public static final byte BYTE_148 = 8;
    public static final byte BYTE_149 = 9;
    public static final byte BYTE_150 = 10;
    public static final byte BYTE_151 = 11;
    public static final byte BYTE_152 = 12;
    public static final byte BYTE_153 = 13;
    /**
     * BYTE_154 to BYTE_156 hold 23 to 25, while BYTE_157 to BYTE_165 hold 14 to 22. Together,
     * BYTE_140 to BYTE_165 cover each value from 0 to 25 exactly once, but not in name order.
     */
    public static final byte BYTE_154 = 23;
    public static final byte BYTE_155 = 24;
    public static final byte BYTE_156 = 25;
    public static final byte BYTE_157 = 14;
    public static final byte BYTE_158 = 15;
    public static final byte BYTE_159 = 16;
    public static final byte BYTE_160 = 17;
    public static final byte BYTE_161 = 18;
    public static final byte BYTE_162 = 19;
    public static final byte BYTE_163 = 20;
    public static final byte BYTE_164 = 21;
    public static final byte BYTE_165 = 22;
    public static final byte BYTE_166 = -1;
    /**
     * CONST_439 to CONST_448 rise strictly from 0. The first four step by 6 (0, 6, 12, 18), and
     * after that the gaps are 15, 7, 4, 14, 4 and 30.
     */
    public static final int CONST_439 = 0;
    public static final int CONST_440 = 6;
    public static final int CONST_441 = 12;
    public static final int CONST_442 = 18;
    public static final int CONST_443 = 33;
    public static final int CONST_444 = 40;
    public static final int CONST_445 = 44;
    public static final int CONST_446 = 58;
    public static final int CONST_447 = 62;
    public static final int CONST_448 = 92;
    public static final int CONST_449 = 0;
    public static final int CONST_450 = 10;
    public static final int CONST_451 = 0;
    /**
     * CONST_452 to CONST_461 run from 6 to 15 right after CONST_451 = 0, so values 1 to 5 have no
     * name in this group.
     */
    public static final int CONST_452 = 6;
    public static final int CONST_453 = 7;
    public static final int CONST_454 = 8;
    public static final int CONST_455 = 9;
    public static final int CONST_456 = 10;
    public static final int CONST_457 = 11;
    public static final int CONST_458 = 12;
    public static final int CONST_459 = 13;
    public static final int CONST_460 = 14;
    public static final int CONST_461 = 15;
    public static final int CONST_462 = 0;
    public static final int CONST_463 = 1;
    public static final int CONST_464 = 2;
    public static final int CONST_465 = 3;
    public static final int CONST_466 = 4;
    public static final int CONST_467 = 5;
    public static final int CONST_468 = 6;
    public static final int CONST_469 = 7;
    public static final int CONST_470 = 8;
    public static final int CONST_471 = 9;
    public static final int CONST_472 = 10;
    public static final int CONST_473 = 34;

    /**
     * CONST_474 to CONST_504 are thirty-one names that run by one from 3 to 33. For this run the
     * value equals the name number minus 471; for example, CONST_490 = 19.
     */
    public static final int CONST_474 = 3;
    public static final int CONST_475 = 4;
    public static final int CONST_476 = 5;
    public static final int CONST_477 = 6;
    public static final int CONST_478 = 7;
    public static final int CONST_479 = 8;
    public static final int CONST_480 = 9;
    public static final int CONST_481 = 10;
    public static final int CONST_482 = 11;
    public static final int CONST_483 = 12;
    public static final int CONST_484 = 13;
    public static final int CONST_485 = 14;
    public static final int CONST_486 = 15;
    public static final int CONST_487 = 16;
    public static final int CONST_488 = 17;
    public static final int CONST_489 = 18;
    public static final int CONST_490 = 19;
    public static final int CONST_491 = 20;
    public static final int CONST_492 = 21;
    public static final int CONST_493 = 22;
    public static final int CONST_494 = 23;
    public static final int CONST_495 = 24;
    public static final int CONST_496 = 25;
    public static final int CONST_497 = 26;
    public static final int CONST_498 = 27;
    public static final int CONST_499 = 28;
    public static final int CONST_500 = 29;
    public static final int CONST_501 = 30;
    public static final int CONST_502 = 31;
    public static final int CONST_503 = 32;
    public static final int CONST_504 = 33;

    public static final int CONST_505 = 0;
    public static final int CONST_506 = 1;
    public static final int CONST_507 = 2;
    public static final int CONST_508 = 3;
    public static final int CONST_509 = 4;
    public static final int CONST_510 = 5;
    public static final int CONST_511 = 6;
    public static final int CONST_512 = 7;
    public static final int CONST_513 = 8;
    public static final int CONST_514 = 9;

    public static final int CONST_515 = 10;
    public static final int CONST_516 = 11;
    public static final int CONST_715 = 12;
    public static final int CONST_517 = 13;
    public static final int CONST_716 = 14;
    public static final int CONST_717 = 15;
    public static final int CONST_718 = 16;
    /**
     * CONST_719 repeats CONST_517's 13. Apart from that, the run from CONST_505 = 0 climbs to 17
     * at CONST_720, with the 7xx names placed in between.
     */
    public static final int CONST_719 = 13;
    public static final int CONST_720 = 17;

    public static final int CONST_518 = 0;
    public static final int CONST_519 = 1;
    public static final int CONST_520 = 2;
    public static final int CONST_521 = 3;

    /**
     * CONST_721 to CONST_729 rise, but not evenly: 1 to 5 by one, then 10, 11, 20 and 30.
     */
    public static final int CONST_721 = 1;
    public static final int CONST_722 = 2;
    public static final int CONST_723 = 3;
    public static final int CONST_724 = 4;
    public static final int CONST_725 = 5;
    public static final int CONST_726 = 10;
    public static final int CONST_727 = 11;
    public static final int CONST_728 = 20;
    public static final int CONST_729 = 30;

    public static final int CONST_730 = 0;
    public static final int CONST_731 = 1;
    public static final int CONST_732 = 2;
    public static final int CONST_733 = 3;
    /**
     * The run that starts at CONST_730 = 0 continues with no gap into CONST_522 = 4 and goes on to
     * CONST_529 = 11, even though the name numbers drop from 733 to 522.
     */
    public static final int CONST_522 = 4;
    public static final int CONST_523 = 5;
    public static final int CONST_524 = 6;
    public static final int CONST_525 = 7;
    public static final int CONST_526 = 8;
    public static final int CONST_527 = 9;
    public static final int CONST_528 = 10;
    public static final int CONST_529 = 11;

    public static final byte BYTE_167 = 50;
    public static final byte BYTE_168 = 51;

    public static final byte BYTE_169 = 1;
    public static final byte BYTE_170 = 2;

    public static final int CONST_530 = 0;
    public static final int CONST_531 = 1;
    public static final int CONST_532 = 2;
    public static final int CONST_533 = 3;
    public static final int CONST_534 = 4;
    /**
     * CONST_535 = 29 fills the gap between CONST_559 = 28 and CONST_560 = 30. Together, CONST_530
     * to CONST_565 cover each value from 0 to 35 exactly once.
     */
    public static final int CONST_535 = 29;

    public static final int CONST_536 = 5;
    public static final int CONST_537 = 6;
    public static final int CONST_538 = 7;
    public static final int CONST_539 = 8;
    public static final int CONST_540 = 9;
    public static final int CONST_541 = 10;
    public static final int CONST_542 = 11;
    public static final int CONST_543 = 12;
    public static final int CONST_544 = 13;
    public static final int CONST_545 = 14;
    public static final int CONST_546 = 15;

    public static final int CONST_547 = 16;
    public static final int CONST_548 = 17;
    public static final int CONST_549 = 18;
    public static final int CONST_550 = 19;
    public static final int CONST_551 = 20;
    public static final int CONST_552 = 21;
    public static final int CONST_553 = 22;
    public static final int CONST_554 = 23;
    public static final int CONST_555 = 24;
    public static final int CONST_556 = 25;
    public static final int CONST_557 = 26;
    public static final int CONST_558 = 27;
    public static final int CONST_559 = 28;

    public static final int CONST_560 = 30;
    public static final int CONST_561 = 31;
    public static final int CONST_562 = 32;
    public static final int CONST_563 = 33;
    public static final int CONST_564 = 34;
    public static final int CONST_565 = 35;

    /**
     * CONST_566 and CONST_567 both hold 0, and CONST_568 to CONST_576 then count 1 to 9.
     */
    public static final int CONST_566 = 0;
    public static final int CONST_567 = 0;
    public static final int CONST_568 = 1;
    public static final int CONST_569 = 2;
    public static final int CONST_570 = 3;
    public static final int CONST_571 = 4;
    public static final int CONST_572 = 5;
    public static final int CONST_573 = 6;
    public static final int CONST_574 = 7;
    public static final int CONST_575 = 8;
    public static final int CONST_576 = 9;

    /**
     * CONST_578, CONST_734, CONST_580 and CONST_582 all hold 9, and CONST_579 and CONST_581 both
     * hold 0. Each is a separate literal, so keeping equal values equal means editing every one of
     * them.
     */
    public static final int CONST_578 = 9;
    public static final int CONST_734 = 9;
    public static final int CONST_577 = 10;
    public static final int CONST_579 = 0;
    public static final int CONST_580 = 9;
    public static final int CONST_581 = 0;
    public static final int CONST_582 = 9;
    public static final int CONST_583 = 1;
    public static final int CONST_584 = 11;
    /**
     * CONST_585 to CONST_594 count 0 to 9, and CONST_595 continues to 10.
     */
    public static final int CONST_585 = 0;
    public static final int CONST_586 = 1;
    public static final int CONST_587 = 2;
    public static final int CONST_588 = 3;
    public static final int CONST_589 = 4;
    public static final int CONST_590 = 5;
    public static final int CONST_591 = 6;
    public static final int CONST_592 = 7;
    public static final int CONST_593 = 8;
    public static final int CONST_594 = 9;

    public static final int CONST_595 = 10;
    /**
     * FLAG_17 is true and, like the other FLAG fields, is inlined at compile time into every class
     * that reads it.
     */
    public static final boolean FLAG_17 = true;

    /**
     * The two socket strings differ only in their host. Each spells out the port as text, equal to
     * SERVER_PORT, so changing SERVER_PORT does not update either string.
     */
    public static final String SOCKET_URL_PRIMARY = "socket://203.0.113.10:15026";
    public static final String SOCKET_URL_SECONDARY = "socket://203.0.113.11:15026";
    /**
     * TEXT_1 and VERSION_STRING hold the same digits in the same order, but they are separate
     * literals, so editing one leaves the other unchanged.
     */
    public static final String TEXT_1 = "114";
    public static final String VERSION_STRING = "VER 1.1.4";

    /**
     * The three pg_c strings differ only in the value of k (2, 6 and 5). They share their host and
     * path with PG_EVENT15_URL and PG_EVENT16_URL, which are built by concatenation instead, so
     * moving that host means editing all five strings.
     */
    public static final String PG_C_K2_URL = "http://wap.portal.example/vm/skvm/zzayo3/pg_c.jsp?k=2";
    public static final String PG_C_K6_URL = "http://wap.portal.example/vm/skvm/zzayo3/pg_c.jsp?k=6";
    public static final String PG_C_K5_URL = "http://wap.portal.example/vm/skvm/zzayo3/pg_c.jsp?k=5";

    /**
     * The L suffix is required, because 9000425546 is larger than Integer.MAX_VALUE, 2147483647,
     * and as an int literal it would not compile. Casting LONG_1 to int would keep only its low 32
     * bits.
     */
    public static final long LONG_1 = 9000425546L;

    /**
     * SERVER_IP has no public modifier, so only classes in the same package can read it. Its host
     * differs from both socket strings above, and SERVER_PORT is kept as a separate int.
     */
    static final String SERVER_IP = "203.0.113.12";
    public static final int SERVER_PORT = 15026;

    public static final byte BYTE_171 = 48;

    public static final int CONST_596 = 0;
    public static final int CONST_597 = 1;
    public static final int CONST_598 = 2;
    public static final int CONST_599 = 3;

    /**
     * CONST_602 is close to the int maximum, so doubling it overflows. 2 × 2082407392 =
     * 4164814784, which wraps to 4164814784 − 4294967296 = −130152512 unless the arithmetic is
     * done in long.
     */
    public static final int CONST_600 = -1;
    public static final int CONST_601 = 1024;
    public static final int CONST_602 = 2082407392;

    /**
     * CONST_603 and CONST_604 both hold 64, and CONST_605 and CONST_606 both hold 1. Each pair is
     * two literals that must be edited together to stay equal.
     */
    public static final int CONST_603 = 64;
    public static final int CONST_604 = 64;
    public static final int CONST_605 = 1;
    public static final int CONST_606 = 1;

    /**
     * Each odd/even pair from CONST_607 to CONST_628 holds one value twice: 48, 80, 96, 112, 128,
     * 144, 170, 187, 256, 240, 255. The pairs rise in order until 256, which comes before 240 and
     * 255.
     */
    public static final int CONST_607 = 48;
    public static final int CONST_608 = 48;
    public static final int CONST_609 = 80;
    public static final int CONST_610 = 80;
    public static final int CONST_611 = 96;
    public static final int CONST_612 = 96;
    public static final int CONST_613 = 112;
    public static final int CONST_614 = 112;
    public static final int CONST_615 = 128;
    public static final int CONST_616 = 128;
    public static final int CONST_617 = 144;
    public static final int CONST_618 = 144;
    public static final int CONST_619 = 170;
    public static final int CONST_620 = 170;
    public static final int CONST_621 = 187;
    public static final int CONST_622 = 187;
    public static final int CONST_623 = 256;
    public static final int CONST_624 = 256;
    public static final int CONST_625 = 240;
    public static final int CONST_626 = 240;
    public static final int CONST_627 = 255;
    public static final int CONST_628 = 255;
    /**
     * CONST_629, CONST_630 and CONST_631 all hold 20 as three independent literals.
     */
    public static final int CONST_629 = 20;
    public static final int CONST_630 = 20;
    public static final int CONST_631 = 20;

}
