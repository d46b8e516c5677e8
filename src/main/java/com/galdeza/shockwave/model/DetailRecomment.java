/*
 * Extends ErrorMessage with one private list of MVodDetail entries and no accessors.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class DetailRecomment extends ErrorMessage{
    private List<MVodDetail> list;
}
