/*
 * Holds a fixed table of 24 chat emoticons, each built by Emojicon.fromCode from a bracketed code
 * string, so every entry's code and value are the same string.
 */
package com.galdeza.shockwave.ui.widget.emoj.modio;

/**
 * 聊天表情
 */
public class DefaultEmojicons {

    /**
     * Two entries with the same code would compare equal, since Emojicon equality looks only at
     * the value string.
     */
    public static final Emojicon[] emojis = new Emojicon[]{
            Emojicon.fromCode("[1f604]"), Emojicon.fromCode("[1f637]"), Emojicon.fromCode("[1f602]"),
            Emojicon.fromCode("[1f61d]"), Emojicon.fromCode("[1f632]"), Emojicon.fromCode("[1f633]"),
            Emojicon.fromCode("[1f631]"), Emojicon.fromCode("[1f614]"), Emojicon.fromCode("[1f609]"),
            Emojicon.fromCode("[1f60c]"), Emojicon.fromCode("[1f612]"), Emojicon.fromCode("[1f47f]"),
            Emojicon.fromCode("[1f60d]"), Emojicon.fromCode("[1f60e]"), Emojicon.fromCode("[1f46b]"),
            Emojicon.fromCode("[1f44f]"), Emojicon.fromCode("[1f4aa]"), Emojicon.fromCode("[1f44d]"),
            Emojicon.fromCode("[270c]"), Emojicon.fromCode("[1f388]"), Emojicon.fromCode("[1f44e]"),
            Emojicon.fromCode("[1f48a]"), Emojicon.fromCode("[1f48b]"), Emojicon.fromCode("[1f436]"),
    };

}
