/**
 * Plain mutable record of counters and two ten-slot int arrays; the constructor allocates the
 * arrays, sets lastIndex to -1 and zeroes the rest.
 */
public class PlayerState2 {
    boolean finished;

    int lastIndex;

    /** 长度为10的数组 */
    int[] values;

    /** 长度为10的数组 */
    int[] counts;

    int entryCount;

    int points;

    int bonus;

    int fourth;

    int fifth;

    public PlayerState2() {
        this.values = new int[10];
        this.counts = new int[10];
        this.finished = false;
        this.lastIndex = -1;
        this.fourth = 0;
        this.fifth = 0;
        this.points = 0;
        this.bonus = 0;
    }
}
