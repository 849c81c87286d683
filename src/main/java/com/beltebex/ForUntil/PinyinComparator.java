/*
 * Comparator for sorting city beans by their sort letter.
 */
package com.beltebex.ForUntil;

import com.beltebex.bean.HomeBean;

import java.util.Comparator;

/**
 * Orders cities by sort letter, "#" after A-Z.
 */
public class PinyinComparator implements Comparator<HomeBean> {

	@Override
	public int compare(HomeBean o1, HomeBean o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 && !other2) {
			return 1;
		}
		if (other2 && !other1) {
			return -1;
		}
		// Two "#" entries compare equal; otherwise plain string order applies, so sort letters
		// must not be null.
		return l1.compareTo(l2);
	}
}
