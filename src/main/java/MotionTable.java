/**
 * Holds one shared static, non-final table of four integer offsets, so any code in the package can
 * reassign or change it.
 */
public class MotionTable {
   static int[] bounceOffsets = new int[]{0, 1, 0, 2};
}
