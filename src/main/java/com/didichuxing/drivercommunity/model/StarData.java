package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

public class StarData {

    @c(a = "title")
    public String title;

    /**
     * star is an int, while title and comment are free text.
     */
    @c(a = "star")
    public int    star;

    @c(a = "comment")
    public String comment;

}
