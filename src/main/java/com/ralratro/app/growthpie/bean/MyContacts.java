/*
 * Represents a contact with public name, phone and note fields, and sorts contacts by what
 * Cn2Spell.getPinYin returns for the name, recomputed on each call.
 */
package com.ralratro.app.growthpie.bean;

import com.ralratro.app.growthpie.utils.Cn2Spell;

/**
 * 联系人
 */
public class MyContacts implements Comparable<MyContacts> {

	public String name;// 姓名
	public String phone;// 电话号码
	public String note;// 备注信息
	private String pinyin;
	private String firstLetter;

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return Cn2Spell.getPinYin(name);
	}

	// 先判断第一个字符是不是字母 ，不是字母 都作为 #
	public String getFirstLetter() {
		String string = Cn2Spell.getPinYin(name).substring(0, 1).toUpperCase();
		if (string.matches("[A-Z]")) {
			return string;
		} else
			return "#";
	}

	// 先对第一个字符是不是字母进行排 然后大小写一起排序
	@Override
	public int compareTo(MyContacts another) {

		// Example: pinyin "zhang" against "123" gives Z against "#", so the result is -1 and
		// lettered contacts come first; two lettered or two "#" contacts fall through to a
		// case-insensitive pinyin compare.
		if (getFirstLetter().equals("#") && (!another.getFirstLetter().equals("#"))) {
			return 1;
		} else {
			if ((!getFirstLetter().equals("#")) && another.getFirstLetter().equals("#")) {
				return -1;
			} else {
				return getPinyin().compareToIgnoreCase(another.getPinyin());// 主筛选
			}
		}
	}
}
