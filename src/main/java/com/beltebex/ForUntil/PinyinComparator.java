package com.beltebex.ForUntil;

import com.beltebex.bean.HomeBean;

import java.util.Comparator;

/**
 * Orders cities by sort letter, "#" after A-Z; within a letter by pinyin, then name.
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
        int result = l1.compareTo(l2);
        if (result != 0) {
            return result;
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        CharacterParser parser = CharacterParser.getInstance();
        result = parser.getSelling(n1).compareTo(parser.getSelling(n2));
        if (result != 0) {
            return result;
        }
        return n1.compareTo(n2);
    }
}
