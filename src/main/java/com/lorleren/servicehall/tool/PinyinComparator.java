/*
 * Orders factories by their letter group, with the "#" group last, then by the pinyin of their
 * names. A null letter counts as "#", and a null name counts as an empty string, which sorts
 * before any other name.
 */
package com.lorleren.servicehall.tool;

import com.lorleren.servicehall.eneity.FactoryInfo;

import java.util.Comparator;

/**
 * 工厂列表按拼音 A-Z 排序：先按首字母（sortLetters），"#"（非字母开头）排在最后；
 * 同一字母内按名称的拼音排
 */
public class PinyinComparator implements Comparator<FactoryInfo> {

    @Override
    public int compare(FactoryInfo o1, FactoryInfo o2) {
        String letter1 = sortLetter(o1), letter2 = sortLetter(o2);
        if (!letter1.equals(letter2)) {
            if (letter1.equals("#")) {
                return 1;
            }
            if (letter2.equals("#")) {
                return -1;
            }
            // Plain String order, so "A" comes before "B" and upper case sorts before lower case.
            return letter1.compareTo(letter2);
        }
        return selling(o1).compareTo(selling(o2));
    }

    private static String sortLetter(FactoryInfo info) {
        return info.getSortLetters() == null ? "#" : info.getSortLetters();
    }

    private static String selling(FactoryInfo info) {
        return info.getOname() == null ? "" : CharacterParser.getInstance().getSelling(info.getOname());
    }
}
