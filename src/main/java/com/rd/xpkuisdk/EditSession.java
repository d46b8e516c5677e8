/*
 * A process-wide store of one editing session's choices, reached through getInstance; fragments
 * read and write its lists directly. clear starts a new session by replacing the singleton.
 */
package com.rd.xpkuisdk;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpkuisdk.fragment.MusicItem;
import com.rd.xpkuisdk.model.SpecialEffectInfo;
import com.rd.xpkuisdk.model.WordInfo;

import java.util.ArrayList;

/**
 * What one editing session has chosen: music, subtitles, special effects and their words.
 */
public class EditSession {
    /**
     * Static, so clear does not reset it; it is separate from the per-session sessionAspectRatio.
     */
    public static double aspectRatio;
    private static EditSession instance = new EditSession();
    private AudioObject music;
    private ArrayList<MusicItem> musicItems = new ArrayList<>();
    private ArrayList<SubtitleEffectsObject> subtitleEffects = new ArrayList<>();
    private ArrayList<SpecialEffectInfo> specialEffects = new ArrayList<>();
    private ArrayList<WordInfo> subtitleWords = new ArrayList<>();
    private ArrayList<WordInfo> specialWords = new ArrayList<>();
    private int duration;
    private int originalDuration;
    private double sessionAspectRatio;

    public static EditSession getInstance() {
        return instance;
    }

    /**
     * Swaps in a fresh instance rather than emptying this one, so references taken from
     * getInstance before the call still point at the old data.
     */
    public void clear() {
        instance = new EditSession();
    }

    public AudioObject getMusic() {
        return music;
    }

    public void setMusic(AudioObject music) {
        this.music = music;
    }

    /**
     * Returns the live list; there is no setter, so callers change the music items by mutating
     * this list.
     */
    public ArrayList<MusicItem> getMusicItems() {
        return musicItems;
    }

    public ArrayList<SubtitleEffectsObject> getSubtitleEffects() {
        return subtitleEffects;
    }

    /**
     * Stores the given list itself, so later changes made by the caller show up here.
     */
    public void setSubtitleEffects(ArrayList<SubtitleEffectsObject> effects) {
        subtitleEffects = effects;
    }

    public ArrayList<SpecialEffectInfo> getSpecialEffects() {
        return specialEffects;
    }

    public void setSpecialEffects(ArrayList<SpecialEffectInfo> effects) {
        specialEffects = effects;
    }

    /**
     * Subtitle words and special-effect words are kept in separate lists.
     */
    public ArrayList<WordInfo> getSubtitleWords() {
        return subtitleWords;
    }

    public void setSubtitleWords(ArrayList<WordInfo> words) {
        subtitleWords = words;
    }

    public ArrayList<WordInfo> getSpecialWords() {
        return specialWords;
    }

    public void setSpecialWords(ArrayList<WordInfo> words) {
        specialWords = words;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOriginalDuration(int duration) {
        originalDuration = duration;
    }

    public void setAspectRatio(double ratio) {
        sessionAspectRatio = ratio;
    }
}
