public class TrackTimer {
   int state;

   public void initTrack(int profile, final StatusSnapshot snapshot, final byte intensity, final int difficulty) {
      int offset = 0;
      // This equals intensity times 100, so intensity 3 gives 300.
      snapshot.defense = (intensity * 60000 / 600);
      // Integer division happens left to right. For intensity 3, 600/3 is 200, 200*300 is 60000,
      // and 60000/13 is 4615. An intensity of 0 throws ArithmeticException.
      snapshot.speed = 600 / intensity * snapshot.defense / 13;
      if (snapshot.luck == 6) {
         snapshot.speed *= 2;
      }
      switch (difficulty) {
         case 0: {
            offset = 5;
            break;
         }
         case 1: {
            offset = -10;
            break;
         }
         case 2: {
            offset = 10;
            break;
         }
         case 3: {
            offset = -5;
            break;
         }
      }
      // This is a percentage of defense. For example, defense 300 with offset -10 gives -30. Any
      // difficulty outside 0 to 3 leaves the offset at 0.
      snapshot.magic = snapshot.defense * offset / 100;
      final int jitterRange = 11;
      final int jitter = ByteUtils.randomBelow(jitterRange) - 5;
      snapshot.defense += jitter;
      snapshot.maxMana = 6 * snapshot.defense;
      // The counter starts at 6, so the check below always sets poisoned to false here.
      snapshot.maxHealth = 6;
      snapshot.stunned = false;
      if (snapshot.maxHealth <= 2 || snapshot.maxHealth == 12) {
         snapshot.poisoned = true;
      }
      else {
         snapshot.poisoned = false;
      }
      snapshot.level = 0;
      snapshot.attack = 0;
      snapshot.agility = 0;
      snapshot.hunger = 6;
      snapshot.mana = 0;
      snapshot.wisdom = -1;
      snapshot.intellect = 1000000;
      snapshot.maxGold = snapshot.game.state.frameCount[snapshot.luck];
   }
   
   /**
    * This reverses the gain that advance adds in state 3, using the same defense, magic, mana and
    * variability terms.
    */
   public void retreat(final StatusSnapshot snapshot, final byte variability) {
      snapshot.maxMana -= snapshot.defense + snapshot.magic;
      if (snapshot.mana != 0) {
         snapshot.maxMana -= snapshot.defense * snapshot.mana / 100;
      }
      snapshot.maxMana -= snapshot.defense * variability / 100;
   }
   
   public boolean advance(final StatusSnapshot snapshot, final byte variability) {
      if (snapshot.health == 0) {
         return false;
      }
      // States 1, 2, 4 and 8 only report true. State 3 accumulates progress. State 0 and all other
      // values report false.
      switch (snapshot.health) {
         case 1: {
            return true;
         }
         case 2: {
            return true;
         }
         case 3: {
            snapshot.maxMana += snapshot.defense + snapshot.magic;
            if (snapshot.mana != 0) {
               snapshot.maxMana += snapshot.defense * snapshot.mana / 100;
            }
            snapshot.maxMana += snapshot.defense * variability / 100;
            // Each time the accumulator reaches speed, the counter steps up once and the excess
            // carries over into the next call.
            if (snapshot.maxMana >= snapshot.speed) {
               ++snapshot.maxHealth;
               if (snapshot.maxHealth <= 2 || snapshot.maxHealth == 12) {
                  snapshot.poisoned = true;
                  snapshot.stunned = false;
               }
               else {
                  snapshot.poisoned = false;
                  snapshot.stunned = true;
               }
               snapshot.maxMana -= snapshot.speed;
               // Going past 12 switches the state to 1 and wraps the counter to 0.
               if (snapshot.maxHealth > 12) {
                  snapshot.health = 1;
                  snapshot.maxHealth = 0;
                  break;
               }
               break;
            }
            break;
         }
         case 4:
         case 8: {
            return true;
         }
         default: {
            return false;
         }
      }
      return true;
   }
   
   public void reset(final StatusSnapshot snapshot) {
      snapshot.health = 0;
      snapshot.mana = 0;
      snapshot.attack = 0;
      snapshot.maxHealth = 6;
      snapshot.wisdom = -1;
      snapshot.agility = 0;
      snapshot.intellect = 100000;
   }
}
