/**
 * Turns entries recorded by addEntry into points and a bonus on a PlayerState2, and pays out a
 * level and a bonus from them. A lastIndex of -1 stops both recording and earning. idx serves as
 * the loop counter of every summing method and as the result of computeRate, so it holds whatever
 * ran last.
 */
public class RewardCalc {
   int idx = 0;
   int gained;
   int rate;
   int bonus;
   short[] rateTable = new short[]{130, 115, 100, 85};

   public RewardCalc() {
   }

   /**
    * When lastIndex is -1 nothing is gained and bonus is zeroed, but points is still added to, by
    * zero.
    */
   public void accumulate(PlayerState2 state, int amount, int multiplier, int low, int high) {
      if (state.lastIndex == -1) {
         this.gained = 0;
      } else {
         // Integer maths truncates: amount 10, multiplier 50 and counts summing to 4 give
         // 2000/1000, so 2.
         this.gained = amount * multiplier * this.sumCounts(state) / 1000;
      }

      state.points += this.gained;
      if (state.lastIndex == -1) {
         state.bonus = 0;
      } else {
         // Each division truncates: low 3 and high 8 give 5, and values summing to 47 give 4, so
         // bonus is 20.
         state.bonus = (low + high) / 2 * (this.sumValues(state) / 10);
      }

   }

   public int collectBonus(PlayerState2 state) {
      return state.points >= 100 ? state.bonus / 100 : 0;
   }

   public int getLevel(PlayerState2 state) {
      return state.points / 100;
   }

   public int computeRate(int base, int tier, int modifier) {
      // rateTable holds percentages for tiers 0 to 3. Base 200 at tier 0 gives 260, and modifier
      // 40 adds 260*40/20/100 = 5, for 265.
      this.idx = base * this.rateTable[tier] / 100;
      this.idx += this.idx * modifier / 20 / 100;
      return this.idx;
   }

   public int countFilled(PlayerState2 state) {
      // Counts the non-zero values across the whole array and stores that count in entryCount,
      // which addEntry then uses as its next slot.
      state.entryCount = 0;

      for(this.idx = 0; this.idx < state.values.length; ++this.idx) {
         if (state.values[this.idx] != 0) {
            ++state.entryCount;
         }
      }

      return state.entryCount;
   }

   /**
    * entryCount is both the fill count and the next free slot, so entries past the array length throw.
    */
   public void addEntry(PlayerState2 state, int count, int value) {
      if (state.lastIndex != -1) {
         state.values[state.entryCount] = value;
         state.counts[state.entryCount] = count;
         ++state.entryCount;
      }
   }

   public int sumCounts(PlayerState2 state) {
      int total = 0;

      for(this.idx = 0; this.idx < state.entryCount; ++this.idx) {
         total += state.counts[this.idx];
      }

      return total;
   }

   public int sumValues(PlayerState2 state) {
      int total = 0;

      for(this.idx = 0; this.idx < state.entryCount; ++this.idx) {
         total += state.values[this.idx];
      }

      return total;
   }
}
