package com.fenralia.app.reslib.enums;

/** The kinds of items of the home's top bar. */
public enum TopBarControlType {
    /**
     * These names are the server's type strings in TopBarItem; keep their spelling and case as
     * they are.
     */
    text, date, voiceHelper, logo, qrCode, searchBtn, searchBox, navigate, member, weather, integral
}
