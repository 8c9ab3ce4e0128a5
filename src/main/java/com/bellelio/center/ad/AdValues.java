package com.bellelio.center.ad;

public final class AdValues {
    public static String adSlotOne = "";
    public static String adSlotTwo = "";
    public static String adSlotThree = "";
    public static String adSlotFour = "";
}
