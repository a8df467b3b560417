/*
 * Holds one history row as two strings, coin and way, set once by the constructor and read through
 * getters.
 */
package com.galbenia.realmoneyaio;

public class HistoryItem {
    String coin;

    public String getCoin() {
        return coin;
    }

    public String getWay() {
        return way;
    }

    String way;

    public HistoryItem(String c,String w) {
        //constructor
        coin=c;
        way=w;

    }

}
