/**
 * Plain holder of two int fields, a best value and its count.
 */
public class BestRecord {
   int bestValue;
   int bestCount;
}
