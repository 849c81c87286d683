/*
 * Pins the helper rules that the city list and the login forms use: pinyin spelling, the initial
 * and sort order of a city, the MD5 digest of a password, and the phone number check. city builds
 * each row with the same letter rule as the app, and PinyinComparator orders the rows.
 */
package com.beltebex.ForUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltebex.bean.HomeBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the city list and the login forms rest on. */
public class PinyinAndDigestTest {

    /** Builds a city row the way LogInFirstActivity does: the pinyin initial, or "#". */
    private static HomeBean city(String name) {
        // The row keeps the original name; only the sort letter comes from the pinyin.
        HomeBean bean = new HomeBean();
        bean.setName(name);
        // getSelling spells the whole name, so the first character is its initial, upper-cased.
        String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
        // Anything but a letter A to Z becomes "#", as the expected order at the end shows for a
        // name starting with a digit.
        bean.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
        return bean;
    }

    @Test
    public void citiesSortUnderTheirPinyinLettersWithOthersLast() {
        // Spelling joins the syllables in lower case with no separators.
        assertEquals("guangzhoushi", CharacterParser.getInstance().getSelling("广州市"));
        List<HomeBean> cities = new ArrayList<HomeBean>();
        for (String name : new String[] {"1号城", "北京市", "上海市", "广州市", "成都市", "武汉市"}) {
            cities.add(city(name));
        }
        // The comparator sorts letters alphabetically and puts "#" after Z.
        Collections.sort(cities, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (HomeBean bean : cities) {
            order.append(bean.getSortLetters()).append(bean.getName()).append(' ');
        }
        assertEquals("B北京市 C成都市 G广州市 S上海市 W武汉市 #1号城 ", order.toString());
    }

    @Test
    public void passwordDigestIsTheMd5OfTheText() {
        // The digest is 32 lower-case hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5For32("123456"));
        // The result is upper-cased before comparing, so this check holds whichever hex case the
        // digest uses.
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5.getMD5For32("").toUpperCase());
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        // Eleven digits that start with 1 pass.
        assertTrue(StringUtils.isPhone("13800138000"));
        // Ten digits fail on length.
        assertFalse(StringUtils.isPhone("1380013800"));
        // A leading 2 fails even at eleven digits.
        assertFalse(StringUtils.isPhone("23800138000"));
        // A letter in place of a digit fails.
        assertFalse(StringUtils.isPhone("1380013800a"));
    }
}
