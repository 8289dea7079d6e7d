/*
 * Applies and reverses stat changes on a Player; the base Effect does nothing and describes itself
 * with an empty string. Each subclass changes one modifier field in apply and does the opposite in
 * unapply, so an apply followed by an unapply on the same player returns that modifier to where it
 * was. The two speed effects multiply and divide, and also reset the draw interval of the matching
 * animation in every direction. The damage, hitpoint and manapoint effects add and subtract.
 */
package main;

public class Effect {
	public String getDesc(){return "";}
	public void apply(Player p){}
	public void unapply(Player p){}
	
	public static class AttackSpeed extends Effect{
		private double percent;
		public AttackSpeed(Double percent){
			this.percent = percent;
		}
		public double getPercent(){
			return percent;
		}
		/**
		 * Percent is a multiplier, so 1.25 reads "Increases attack speed by 25%" and 0.8 reads
		 * "Decreases attack speed by 20%".
		 */
		public String getDesc(){
			if(getPercent() >= 1)
				return "Increases attack speed by "+Math.round(100*(getPercent()-1))+"%";
			else
				return "Decreases attack speed by "+Math.round(100*(1-getPercent()))+"%";
		}
		public void apply(Player p){
			// Unapply divides by the same factor, so several stacked speed effects can be removed
			// in any order.
			p.attackSpeedMod *= percent;
			for(Direction dir:Direction.values()){
				// Every direction's attack animation gets the same interval, worked out from the
				// base attack speed and the player's attack speed after the change.
				p.getModel().getAnimation(dir, Action.Attacking).drawInterval = (int)(p.getBaseAttackSpeed()*p.getAttackSpeed());
			}
		}
		public void unapply(Player p){
			p.attackSpeedMod /= percent;
			for(Direction dir:Direction.values())
				p.getModel().getAnimation(dir, Action.Attacking).drawInterval = (int)(p.getBaseAttackSpeed()*p.getAttackSpeed());
		}
	}
	public static class MoveSpeed extends Effect{
		private double percent;
		public MoveSpeed(Double percent){
			this.percent = percent;
		}
		public double getPercent(){
			return percent;
		}
		public String getDesc(){
			if(getPercent() >= 1)
				return "Increases move speed by "+Math.round(100*(getPercent()-1))+"%";
			else
				return "Decreases move speed by "+Math.round(100*(1-getPercent()))+"%";
		}
		public void apply(Player p){
			p.moveSpeedMod *= percent;
			for(Direction dir:Direction.values())
				p.getModel().getAnimation(dir, Action.Walking).drawInterval = (int)(p.getBaseMoveSpeed()/p.moveSpeedMod);
			// The cast truncates, so a base of 3 pixels with a modifier of 1.25 gives 3.75, which
			// becomes 3.
			p.speed = (int)(p.getBasePixelSpeed()*p.moveSpeedMod);
		}
		public void unapply(Player p){
			p.moveSpeedMod /= percent;
			for(Direction dir:Direction.values())
				p.getModel().getAnimation(dir, Action.Walking).drawInterval = (int)(p.getBaseMoveSpeed()/p.moveSpeedMod);
			p.speed = (int)(p.getBasePixelSpeed()*p.moveSpeedMod);
		}
	}
	
	public static class Damage extends Effect{
		private int damage;
		public Damage(int damage){
			this.damage = damage;
		}
		public int getDamage(){
			return damage;
		}
		public String getDesc(){
			// Only a positive amount takes the first branch, so zero reads "Decreases damage by
			// 0".
			if(getDamage() > 0)
				return "Increases damage by "+getDamage();
			else
				return "Decreases damage by "+Math.abs(getDamage());
		}
		public void apply(Player p){
			p.damageMod += damage;
		}
		public void unapply(Player p){
			p.damageMod -= damage;
		}
	}
	
	public static class Hitpoints extends Effect{
		private int mod;
		public Hitpoints(int mod){
			this.mod = mod;
		}
		public int getMod(){
			return mod;
		}
		public String getDesc(){
			if(getMod() > 0)
				return "Increases hitpoints by "+getMod();
			else
				return "Decreases hitpoints by "+Math.abs(getMod());
		}
		public void apply(Player p){
			p.hpMod += mod;
			p.propagateStatChanges();
		}
		public void unapply(Player p){
			p.hpMod -= mod;
			p.propagateStatChanges();
		}
	}
	
	public static class Manapoints extends Effect{
		private int mod;
		public Manapoints(int mod){
			this.mod = mod;
		}
		public int getMod(){
			return mod;
		}
		public String getDesc(){
			if(getMod() > 0)
				return "Increases manapoints by "+getMod();
			else
				return "Decreases manapoints by "+Math.abs(getMod());
		}
		public void apply(Player p){
			p.mpMod += mod;
			p.propagateStatChanges();
		}
		public void unapply(Player p){
			p.mpMod -= mod;
			p.propagateStatChanges();
		}
	}
}
