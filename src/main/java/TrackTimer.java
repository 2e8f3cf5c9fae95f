public class TrackTimer {
   int state;

   public void initTrack(int unitIndex, final StatusSnapshot snapshot, final byte growthSpeed, final int difficulty) {
      int offset = 0;
      // This equals growthSpeed times 100, so growthSpeed 3 gives 300.
      snapshot.growthRate = (growthSpeed * 60000 / 600);
      // Integer division happens left to right. For growthSpeed 3, 600/3 is 200, 200*300 is 60000,
      // and 60000/13 is 4615. A growthSpeed of 0 throws ArithmeticException.
      snapshot.stageCost = 600 / growthSpeed * snapshot.growthRate / 13;
      if (snapshot.kind == 6) {
         snapshot.stageCost *= 2;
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
      // This is a percentage of growthRate. For example, growthRate 300 with offset -10 gives -30. Any
      // difficulty outside 0 to 3 leaves the offset at 0.
      snapshot.areaBonus = snapshot.growthRate * offset / 100;
      snapshot.growthRate += ByteUtils.randomBelow(11) - 5;
      snapshot.progress = 6 * snapshot.growthRate;
      // The counter starts at 6, so the check below always sets poisoned to false here.
      snapshot.stage = 6;
      snapshot.stunned = false;
      if (snapshot.stage <= 2 || snapshot.stage == 12) {
         snapshot.poisoned = true;
      }
      else {
         snapshot.poisoned = false;
      }
      snapshot.level = 0;
      snapshot.tileX = 0;
      snapshot.tileY = 0;
      snapshot.hunger = 6;
      snapshot.boostPercent = 0;
      snapshot.wisdom = -1;
      snapshot.virusTime = 1000000;
      snapshot.maxGold = snapshot.game.state.frameCount[snapshot.kind];
   }
   
   /**
    * This reverses the gain that advance adds in state 3, using the same growthRate, areaBonus, boostPercent and
    * variability terms.
    */
   public void retreat(final StatusSnapshot snapshot, final byte variability) {
      snapshot.progress -= snapshot.growthRate + snapshot.areaBonus;
      if (snapshot.boostPercent != 0) {
         snapshot.progress -= snapshot.growthRate * snapshot.boostPercent / 100;
      }
      snapshot.progress -= snapshot.growthRate * variability / 100;
   }
   
   public boolean advance(final StatusSnapshot snapshot, final byte variability) {
      if (snapshot.state == 0) {
         return false;
      }
      // States 1, 2, 4 and 8 only report true. State 3 accumulates progress. State 0 and all other
      // values report false.
      switch (snapshot.state) {
         case 1: {
            return true;
         }
         case 2: {
            return true;
         }
         case 3: {
            snapshot.progress += snapshot.growthRate + snapshot.areaBonus;
            if (snapshot.boostPercent != 0) {
               snapshot.progress += snapshot.growthRate * snapshot.boostPercent / 100;
            }
            snapshot.progress += snapshot.growthRate * variability / 100;
            // Each time the accumulator reaches stageCost, the counter steps up once and the excess
            // carries over into the next call.
            if (snapshot.progress >= snapshot.stageCost) {
               ++snapshot.stage;
               if (snapshot.stage <= 2 || snapshot.stage == 12) {
                  snapshot.poisoned = true;
                  snapshot.stunned = false;
               }
               else {
                  snapshot.poisoned = false;
                  snapshot.stunned = true;
               }
               snapshot.progress -= snapshot.stageCost;
               // Going past 12 switches the state to 1 and wraps the counter to 0.
               if (snapshot.stage > 12) {
                  snapshot.state = 1;
                  snapshot.stage = 0;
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
      snapshot.state = 0;
      snapshot.boostPercent = 0;
      snapshot.tileX = 0;
      snapshot.stage = 6;
      snapshot.wisdom = -1;
      snapshot.tileY = 0;
      snapshot.virusTime = 100000;
   }
}
