package com.belvodex.fishshopping.common.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample rows for screens that have no server data yet.
 */
public class ConstantTest {

    public static List<String> getTestList() {
        List<String> list = new ArrayList<>();
        // Ten rows: the same text with 1 to 10 appended.
        for (int i = 1; i <= 10; i++) {
            list.add("测试数据" + i);
        }
        return list;
    }
}
