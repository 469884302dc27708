/*
 * Bag contents reply extending ResultData, with one String per item kind kept as text rather than
 * numbers, plus a list of strings. When it is parsed with ParseXml, declared field names are
 * matched against element names. Each String field here is then filled only from a leaf element
 * whose tag equals the field name exactly, underscores included, and fields with no matching tag
 * stay null. ParseXml assigns only String values, so jiangli is left to setJiangli.
 */
package com.jallelio.task;

import java.util.List;

public class GetBagData extends ResultData {
	/**
	 * Plain fruit counts: callers must parse the strings themselves, and each one is null until
	 * something sets it.
	 */
	private String lemon;
	private String orange;
	private String mango;
	private String pineapple;
	private String litchi;
	private String peach;
	private String water;
	/**
	 * The _diamond group repeats the six fruit names with a suffix, so a tag must carry the same
	 * suffix to land in these fields.
	 */
	private String lemon_diamond;
	private String litchi_diamond;
	private String mango_diamond;
	private String orange_diamond;
	private String peach_diamond;
	private String pineapple_diamond;
	private String life_flash;// 救命药瓶
	private String seed_n; //水
	private String seed_y; //营养液
	private String seed_g; //激素水
	/**
	 * The _mizone group follows the same pattern. Declaration order has no bearing on
	 * reflection-based filling, which matches by name only.
	 */
	private String lemon_mizone;
	private String orange_mizone;
	private String mango_mizone;
	private String pineapple_mizone;
	private String litchi_mizone;
	private String peach_mizone;
	
	/**
	 * This is not a String, so it is outside what ParseXml's name matching can assign, and it
	 * changes only through setJiangli.
	 */
	private List<String> jiangli;

	public String getLemon() {
		return lemon;
	}

	public void setLemon(String lemon) {
		this.lemon = lemon;
	}

	public String getOrange() {
		return orange;
	}

	public void setOrange(String orange) {
		this.orange = orange;
	}

	public String getMango() {
		return mango;
	}

	public void setMango(String mango) {
		this.mango = mango;
	}

	public String getPineapple() {
		return pineapple;
	}

	public void setPineapple(String pineapple) {
		this.pineapple = pineapple;
	}

	public String getLitchi() {
		return litchi;
	}

	public void setLitchi(String litchi) {
		this.litchi = litchi;
	}

	public String getPeach() {
		return peach;
	}

	public void setPeach(String peach) {
		this.peach = peach;
	}

	public String getWater() {
		return water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	public String getLemon_diamond() {
		return lemon_diamond;
	}

	public void setLemon_diamond(String lemon_diamond) {
		this.lemon_diamond = lemon_diamond;
	}

	public String getLitchi_diamond() {
		return litchi_diamond;
	}

	public void setLitchi_diamond(String litchi_diamond) {
		this.litchi_diamond = litchi_diamond;
	}

	public String getMango_diamond() {
		return mango_diamond;
	}

	public void setMango_diamond(String mango_diamond) {
		this.mango_diamond = mango_diamond;
	}

	public String getOrange_diamond() {
		return orange_diamond;
	}

	public void setOrange_diamond(String orange_diamond) {
		this.orange_diamond = orange_diamond;
	}

	public String getPeach_diamond() {
		return peach_diamond;
	}

	public void setPeach_diamond(String peach_diamond) {
		this.peach_diamond = peach_diamond;
	}

	public String getPineapple_diamond() {
		return pineapple_diamond;
	}

	public void setPineapple_diamond(String pineapple_diamond) {
		this.pineapple_diamond = pineapple_diamond;
	}

	public String getLife_flash() {
		return life_flash;
	}

	public void setLife_flash(String life_flash) {
		this.life_flash = life_flash;
	}

	public String getSeed_n() {
		return seed_n;
	}

	public void setSeed_n(String seed_n) {
		this.seed_n = seed_n;
	}

	public String getSeed_y() {
		return seed_y;
	}

	public void setSeed_y(String seed_y) {
		this.seed_y = seed_y;
	}
	
	public String getSeed_g() {
		return seed_g;
	}

	public void setSeed_g(String seed_g) {
		this.seed_g = seed_g;
	}
	public String getLemon_mizone() {
		return lemon_mizone;
	}

	public void setLemon_mizone(String lemon_mizone) {
		this.lemon_mizone = lemon_mizone;
	}

	public String getLitchi_mizone() {
		return litchi_mizone;
	}

	public void setLitchi_mizone(String litchi_mizone) {
		this.litchi_mizone = litchi_mizone;
	}

	public String getOrange_mizone() {
		return orange_mizone;
	}

	public void setOrange_mizone(String orange_mizone) {
		this.orange_mizone = orange_mizone;
	}

	public String getPeach_mizone() {
		return peach_mizone;
	}

	public void setPeach_mizone(String peach_mizone) {
		this.peach_mizone = peach_mizone;
	}

	public String getPineapple_mizone() {
		return pineapple_mizone;
	}

	public void setPineapple_mizone(String pineapple_mizone) {
		this.pineapple_mizone = pineapple_mizone;
	}
	
	public String getMango_mizone() {
		return mango_mizone;
	}

	public void setMango_mizone(String mango_mizone) {
		this.mango_mizone = mango_mizone;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes are seen by this
	 * object.
	 */
	public List<String> getJiangli() {
		return jiangli;
	}

	/**
	 * Keeps the caller's list by reference; null is accepted and later returned as is.
	 */
	public void setJiangli(List<String> jiangli) {
		this.jiangli = jiangli;
	}
}
