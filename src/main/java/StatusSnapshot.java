public class StatusSnapshot {
   public int health;
   public int maxHealth;
   public boolean poisoned;
   public boolean stunned;
   public int attack;
   public int defense;
   int speed;
   public int magic;
   public int luck;
   public int gold;
   public int level;
   public int exp;
   public int hunger;
   public int mana;
   public int maxMana;
   public int maxGold;
   public int agility;
   public int intellect;
   public int wisdom;
   GameScreen game;

   public StatusSnapshot(GameScreen game) {
      this.game = game;
   }

   /**
    * Copies every stat field but leaves the game reference as it is.
    */
   public void copyFrom(StatusSnapshot other) {
      this.health = other.health;
      this.maxHealth = other.maxHealth;
      this.poisoned = other.poisoned;
      this.stunned = other.stunned;
      this.attack = other.attack;
      this.speed = other.speed;
      this.defense = other.defense;
      this.magic = other.magic;
      this.luck = other.luck;
      this.gold = other.gold;
      this.level = other.level;
      this.mana = other.mana;
      this.exp = other.exp;
      this.hunger = other.hunger;
      this.maxMana = other.maxMana;
      this.maxGold = other.maxGold;
      this.agility = other.agility;
      this.intellect = other.intellect;
      this.wisdom = other.wisdom;
   }
}
