/*
 * Keeps the current theme's overlay clips, audio and titles for the editing screen. setTheme
 * replaces all three, passes the titles' elements to EditManager and asks the editor to rebuild
 * media. getTitleElement looks up the title at a playback time in ms.
 */
package com.rd.xpkuisdk.fragment;

import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpkuisdk.edit.EditManager;
import com.rd.xpkuisdk.theme.ThemeTitles;

import java.util.ArrayList;
import java.util.List;

/**
 * Themes: a theme brings overlay clips, music and titles that the user can retype.
 */
public class ThemeFragment extends BaseEditFragment {
    private final ArrayList<MediaObject> themeMedia = new ArrayList<>();
    private final ArrayList<MediaObject> themeAudios = new ArrayList<>();
    /**
     * Never null: it starts empty and setTheme turns a null argument into an empty ThemeTitles, so
     * getTitleElement can always query it.
     */
    private ThemeTitles titles = new ThemeTitles();

    /** Puts a theme on the video; null titles and empty lists take it off. */
    public void setTheme(List<MediaObject> media, List<MediaObject> audios, ThemeTitles titles) {
        themeMedia.clear();
        themeMedia.addAll(media);
        themeAudios.clear();
        themeAudios.addAll(audios);
        this.titles = titles != null ? titles : new ThemeTitles();
        EditManager.getInstance().setTitles(this.titles.getElements());
        editor.updateMedia(false);
    }

    public List<MediaObject> getThemeMedia() {
        return themeMedia;
    }

    public List<MediaObject> getThemeAudios() {
        return themeAudios;
    }

    public ThemeTitles.TextElement getTitleElement(int positionMs) {
        return titles.getAt(positionMs);
    }
}
