package com.zalnotor.viewcontroller;

import java.util.regex.Pattern;

public class WordDetailsViewController {

    /**
     * find() tells English text: a Latin letter anywhere in it.
     */
    public static final Pattern P_ENG = Pattern.compile("[A-Za-z]");
}
