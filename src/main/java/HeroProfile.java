/**
 * Plain mutable holder of nine integer values and an active flag, with no methods or behaviour of
 * its own.
 */
public class HeroProfile {
   int baseValue;
   int levelValue;
   int growthValue;
   int powerValue;
   int guardValue;
   int speedValue;
   int skillValue;
   int luckValue;
   int scoreValue;
   boolean activeFlag;
}
