/*
 * Extends ErrorMessage, so check errorCode before reading the banner and program lists.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * Anchor live list: banners and programs.
 */
public class AnchorLiveProgramPage extends ErrorMessage {
    private List<Banner> banner;
    private List<Program> programs;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Program> getPrograms() {
        return programs;
    }
}
