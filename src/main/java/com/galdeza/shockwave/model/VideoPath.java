/*
 * Parses a comma-separated rate string such as "1,3" into the definition levels a video offers,
 * and picks which level plays by default, falling back to the nearest offered level when the
 * requested one is absent. Static state holds the app-wide defaults: setNetDefault stores a
 * preference per network type, and changeDefaultVideo copies one of them into default_video
 * whenever the network type changes. Instances are built only through newInstance. After that,
 * getTagList and getDefinition translate between display labels and levels, and getPath and
 * getDefaultPath look up the stored entries.
 */
package com.galdeza.shockwave.model;

import android.content.Context;

import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.galdeza.shockwave.util.FormatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPath {
    /**
     * Levels run from lowest to highest, and the definitions list keeps the same order, which the
     * fallback search and the 1-based numbers in setNetDefault count against.
     */
    public enum Definition{
        L,
        S,
        H,
        UH
    }
    /**
     * Shared by all instances and rewritten by changeDefaultVideo; an unrecognised network type
     * leaves it unchanged.
     */
    public static Definition default_video = Definition.S;
    public static Definition default_download = Definition.H;
    /**
     * Per-network preferences stored by setNetDefault, applied only when changeDefaultVideo sees
     * the matching network type.
     */
    private static Definition netwifi_video = Definition.S;
    private static Definition net4g_video = Definition.L;

    private static List<Definition> definitions = Arrays.asList(new Definition[]{Definition.L,
            Definition.S,Definition.H,Definition.UH});

    /**
     * Display labels, indexed in the same order as definitions.
     */
    private static final String[] definition_tag = new String[]{"流畅","标清","高清","超清"};

    protected static final Map<Definition, String> tags = new HashMap<>();

    private boolean hasePath = false;
    /**
     * Levels actually offered, in ascending order, kept parallel with definition_tag_list so an
     * index into one finds its pair in the other.
     */
    private List<Definition> definition_list = new ArrayList<>();
    private List<String> definition_tag_list = new ArrayList<>();

    private Definition deft_definition;

    /**
     * Slot i holds token i+1 from the rate string when present, otherwise null.
     */
    private String[] path = new String[4];
    private Map<Definition,String> paths = new HashMap<>();

    private String videoRate;

    static {
        tags.put(Definition.L, definition_tag[0]);
        tags.put(Definition.S, definition_tag[1]);
        tags.put(Definition.H, definition_tag[2]);
        tags.put(Definition.UH, definition_tag[3]);
    }

    /**
     * A value of 1 to 4 selects definitions.get(value - 1), 0 keeps the stored preference, and any
     * other value throws IndexOutOfBoundsException; for example (context, 3, 0) sets the wifi
     * preference to H and keeps the mobile one. The current network is then read again so
     * default_video reflects the new settings at once.
     */
    public static void setNetDefault(Context context, int netwifi_default, int net4g_default){
        if(netwifi_default != 0) {
            netwifi_video = definitions.get(netwifi_default - 1);
        }
        if(net4g_default != 0 ) {
            net4g_video = definitions.get(net4g_default - 1);
        }
        changeDefaultVideo(ConnectivityChangeReceiver.getNetworkType(context));
    }
    /**
     * Network types other than 1 and 2 match no case, so default_video keeps its previous value.
     */
    public static void changeDefaultVideo(int networkType){
        // 1: wifi, 2: mobile network
        switch (networkType){
            case 1:
                default_video = netwifi_video;
                break;
            case 2:
                default_video = net4g_video;
                break;
        }
    }

    /**
     * Only tokens that are exactly "1" to "4" count; anything else, including " 2" with a space,
     * is skipped. When FormatUtil.isEmpty reports the rate empty, nothing is filled, hasPath() is
     * false and the default definition stays null.
     */
    private VideoPath(Definition definition, String video_rate){
        videoRate = video_rate;
        if(!FormatUtil.isEmpty(video_rate)) {
            String[] temps = video_rate.split(",");
            for (String s : temps) {
                switch (s){
                    case "1":
                        // The token itself is stored, so "1,3" gives path = {"1", null, "3",
                        // null}.
                        path[0] = s;
                        break;
                    case "2":
                        path[1] = s;
                        break;
                    case "3":
                        path[2] = s;
                        break;
                    case "4":
                        path[3] = s;
                        break;
                }
            }
            // One non-empty slot is enough to mark the instance as having a path.
            for (String s : path){
                hasePath |= !FormatUtil.isEmpty(s);
            }
            if(hasePath) {
                // All four keys are put, so a level that is not offered maps to null instead of
                // being missing.
                paths.put(Definition.L, path[0]);
                paths.put(Definition.S, path[1]);
                paths.put(Definition.H, path[2]);
                paths.put(Definition.UH, path[3]);
                if (!FormatUtil.isEmpty(path[0])) {
                    definition_list.add(Definition.L);
                    definition_tag_list.add(definition_tag[0]);
                }
                if (!FormatUtil.isEmpty(path[1])) {
                    definition_list.add(Definition.S);
                    definition_tag_list.add(definition_tag[1]);
                }
                if (!FormatUtil.isEmpty(path[2])) {
                    definition_list.add(Definition.H);
                    definition_tag_list.add(definition_tag[2]);
                }
                if (!FormatUtil.isEmpty(path[3])) {
                    definition_list.add(Definition.UH);
                    definition_tag_list.add(definition_tag[3]);
                }
                // The search steps downward from the requested level first, and once it passes
                // below L it jumps above the request and steps upward. Requesting H with "1,4"
                // checks S, then L, and picks L. Requesting S with "4" checks L, H, then UH. The
                // three passes visit each of the other three levels, so a non-null request always
                // resolves here, because at least one level is offered.
                if (definition_list.indexOf(definition) == -1) {
                    //当前清晰度不存在 ,选择相近的清晰度
                    int index = definitions.indexOf(definition);
                    int l_index = index - 1;
                    for (int i = 0; i < definitions.size() - 1; i ++) {
                        // A request for L has no lower level, so the search starts at S.
                        if(l_index < 0) l_index = index + 1;
                        Definition temp = definitions.get(l_index);
                        if (definition_list.indexOf(temp) != -1) {
                            deft_definition = temp;
                            break;
                        }
                        if (l_index < index) {
                            l_index --;
                        } else {
                            l_index ++;
                        }
                        // After stepping below L, the search goes on just above the requested
                        // level.
                        if(l_index < 0) l_index = index + 1;
                    }
                } else {
                    deft_definition = definition;
                }
            }
        }
    }

    public static VideoPath newInstance(String video_rate, Definition definition ){
        return new VideoPath(definition, video_rate);
    }

    public boolean hasPath(){
        return hasePath;
    }

    /**
     * Returns null for a level the rate string did not offer, and for any level when nothing was
     * parsed.
     */
    public String getPath(Definition definition){
        if(paths == null) return "";
        return paths.get(definition);
    }

    /**
     * Returns null when no default was chosen, because the map holds no null key.
     */
    public String getDefaultPath(){
        if(paths == null) return "";
        return paths.get(deft_definition);
    }

    public Definition getDefaultDefinition(){
        return deft_definition;
    }

    /**
     * tag must come from getTagList(); an unknown tag gives index -1, and get then throws
     * IndexOutOfBoundsException. Returns null when no level is offered.
     */
    public Definition getDefinition(String tag){
        if(definition_list == null || definition_list.size() == 0) return null;
        int index = definition_tag_list.indexOf(tag);
        return definition_list.get(index);
    }

    public String getVideoRate() {
        return videoRate;
    }

    /**
     * Only replaces the stored string; the parsed paths, lists and default stay as the constructor
     * built them.
     */
    public void setVideoRate(String videoRate) {
        this.videoRate = videoRate;
    }

    /**
     * Returns this instance's own list, so a caller that changes it also changes what
     * getDefinition matches against.
     */
    public List<String> getTagList(){
        return definition_tag_list;
    }

    public static String getTag(Definition definition){
        return tags.get(definition);
    }

    /**
     * Takes a VideoPath instead of Object, so it overloads Object.equals and is chosen only when
     * the argument's static type is VideoPath. Two instances match when, for every level, both
     * entries are null or both hold equal strings. A null argument throws NullPointerException.
     */
    public boolean equals(VideoPath videoPath){
        boolean isEquals = true;
        for (Definition definition : definitions) {
            String selfPath  = paths.get(definition);
            String videoPath_path = videoPath.getPath(definition);
            isEquals &= (selfPath == null && videoPath_path == null) || (selfPath != null && selfPath.equals(videoPath_path));
        }
        return isEquals;
    }
}
