/*
 * Collects subtitle entries for one playback group and converts them into a MediaObjectGroup for
 * the editor. Callers fill TitleInfo objects with text, bounds and a list of AnimationsInfo, each
 * holding a start and an end AnimationParam state. They then add the titles with addTitle and call
 * toMediaObject. Conversion makes one SubtitleEffectsObject per title, sets its timeline from the
 * title's begin time and duration, and picks a fade or a move setup by inspecting the animation
 * list. AnimationParam turns a center point and size into a pixel Rect, optionally shifted using
 * bound sizes and TitleBounds limits.
 */
package com.rd.vecore.models.title;

import android.graphics.Rect;

import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.MediaObjectGroup;
import com.rd.xpk.editor.modal.SubtitleEffectsObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 字幕播放组信息
 */
class TitleGroupInfo {

    private int mode = 1;//播放类型
    /**
     * Lowest begin time among the added titles. Because it starts at 0, it only changes when a
     * title begins before 0; titles at 500 and 1200 leave it at 0.
     */
    private int beginTime;
    private int duration;//整个模板播放时间
    private ArrayList<TitleInfo> titles;


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void addTitle(TitleInfo title) {
        beginTime = Math.min(beginTime, title.beginTime);
        getTitles().add(title);
    }

    /**
     * Creates the list lazily on the first add, so a group with no titles has no list at all.
     */
    private List<TitleInfo> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    @Override
    public String toString() {
        return "ThemeTitlesInfo [begintime=" + beginTime + ", "
                + "duration=" + duration + "]";
    }

    /**
     * 转成成object group
     *
     * @return
     */
    public MediaObject toMediaObject() {

        ArrayList<MediaObject> stickerObjects = new ArrayList<>();
        // Reads the field rather than getTitles(), so calling this before any addTitle throws on a
        // null list.
        for (TitleGroupInfo.TitleInfo title : titles) {

            SubtitleEffectsObject subtitleEffectsObject = new
                    SubtitleEffectsObject(title.getText(),
                    title.getWidth(), title.getHeight());
            subtitleEffectsObject.setIntrinsicDuration(title.duration);
            subtitleEffectsObject.setSmartFadeInOut(true);

            // Titles without animations keep only the timeline range. Fade is tested before move,
            // and the two cannot both hold: fade needs the first animation's start and end rects
            // to be equal, while move needs them to differ.
            if (title.getAnimations() != null) {
                if (title.isFadeInOut()) {
                    // Fade-in length comes from the first animation and fade-out length from the
                    // third. Both branches take the show rectangle from the first animation's
                    // start and end states in center mode, and clip to the full title size.
                    subtitleEffectsObject.setFadeInOut(title.getAnimations().get(0).getDuration(),
                            title.getAnimations().get(2).getDuration());
                    subtitleEffectsObject.setShowRectangle(title.getAnimations().get(0).getStartAnim().
                                    getRect(true),
                            title.getAnimations().get(0).getEndAnim().getRect(true),
                            title.getWidth(), title.getHeight());

                    subtitleEffectsObject.setClipRectangle(new Rect(0, 0,
                            title.getWidth(), title.getHeight()), null);

                } else if (title.isMoveAnimation()) {
                    subtitleEffectsObject.setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
                    subtitleEffectsObject.setShowRectangle(title.getAnimations().get(0).getStartAnim().
                                    getRect(true),
                            title.getAnimations().get(0).getEndAnim().getRect(true),
                            title.getWidth(), title.getHeight());
                    subtitleEffectsObject.setClipRectangle(new Rect(0, 0,
                            title.getWidth(), title.getHeight()), null);

                }
            }

            // The timeline spans beginTime to beginTime + duration, e.g. 500 and 2000 give
            // 500..2500.
            subtitleEffectsObject.setTimelineRange(title.beginTime,
                    title.beginTime + title.duration);
            stickerObjects.add(subtitleEffectsObject);

        }
        MediaObjectGroup object = new MediaObjectGroup(stickerObjects);
        return object;
    }


    /**
     * One subtitle entry with its timing, placement, font, text and animation list; toMediaObject
     * reads the text, size, timing and animations from it.
     */
    public static class TitleInfo {

        private int beginTime;
        private int duration;
        private int x;
        private int y;
        private int width;
        private int height;
        private String text;
        private String fontName;
        private int fontSize;
        private String title;
        private List<AnimationsInfo> animations;//动画

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFont(String fontName, int fontSize) {
            this.fontName = fontName;
            this.fontSize = fontSize;
        }

        /**
         * 设置字幕的位置
         *
         * @param x        X坐标
         * @param y        Y坐标
         * @param w        宽
         * @param h        高
         * @param isCenter true 中心点模式，false 左上角模式
         */
        public void setBounds(int x, int y, int w, int h, boolean isCenter) {

            this.x = x;
            this.y = y;
            width = w;
            height = h;
            // Center mode moves x and y to the top-left corner using integer halves, e.g. x 100
            // with w 41 becomes 80.
            if (isCenter) {
                this.x -= w / 2;
                this.y -= h / 2;
            }
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setAnimations(List<AnimationsInfo> animations) {
            this.animations = animations;
        }

        public List<AnimationsInfo> getAnimations() {
            return animations;
        }

        /**
         * 是否淡入淡出动画
         *
         * @return
         */
        public boolean isFadeInOut() {
            // True only for exactly three animations where each keeps one rect from start to end
            // and all three share the first one's start rect. The first must also go from alpha 0
            // to 1 and the third from 1 to 0; the middle one's alpha is not checked. Every
            // animation needs non-null start and end states, since hasSameRect dereferences both.
            boolean isFadeInOut = (getAnimations() != null && getAnimations().size() >= 3);
            if (isFadeInOut) {
                isFadeInOut = getAnimations().size() == 3;
                if (isFadeInOut) {
                    isFadeInOut = getAnimations().get(0).hasSameRect() &&
                            getAnimations().get(1).hasSameRect()
                            && getAnimations().get(2).hasSameRect();
                    if (isFadeInOut) {
                        isFadeInOut = getAnimations().get(0).getStartAnim().sameRect(
                                getAnimations().get(1).getStartAnim())
                                && getAnimations().get(0).getStartAnim().sameRect(
                                getAnimations().get(2).getStartAnim());
                        isFadeInOut = isFadeInOut && getAnimations().get(0).getStartAnim().alpha == 0 &&
                                getAnimations().get(0).getEndAnim().alpha == 1
                                && getAnimations().get(2).getStartAnim().alpha == 1
                                && getAnimations().get(2).getEndAnim().alpha == 0;

                    }
                }
            }
            return isFadeInOut;
        }

        /**
         * 是否往移动动画
         *
         * @return
         */
        public boolean isMoveAnimation() {
            // True when there is at least one animation and the first one's start and end rects
            // differ; the rest of the list is ignored.
            boolean isMove = (getAnimations() != null && getAnimations().size() >= 1);
            if (isMove) {
                isMove = !getAnimations().get(0).hasSameRect();
            }
            return isMove;
        }

        @Override
        public String toString() {
            return String.format("TitleInfo title:\"%s\"(%s,%d),"
                            + "[%d,%d,%d,%d],anim%s",
                    title, fontName, fontSize, x, y,
                    width, height, getAnimations());
        }
    }


    /**
     * One animation step with its timing and the start and end states it moves between.
     */
    public static class AnimationsInfo {

        public int beginTime;//动画开始时间
        public int duration;//动画持续时间

        //开始动画参数
        private AnimationParam startAnim;
        //结束动画参数
        private AnimationParam endAnim;

        @Override
        public String toString() {
            return String.format("AnimationsInfo [b:%d,d:%d],start:%s,end:%s",
                    beginTime,
                    duration,
                    startAnim,
                    endAnim);
        }

        /**
         * Compares only the center and size of the two states; alpha, scale and bound sizes do not
         * count.
         */
        public boolean hasSameRect() {
            return startAnim.sameRect(endAnim);
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public AnimationParam getStartAnim() {
            return startAnim;
        }

        public void setStartAnim(AnimationParam startAnim) {
            this.startAnim = startAnim;
        }

        public AnimationParam getEndAnim() {
            return endAnim;
        }

        public void setEndAnim(AnimationParam endAnim) {
            this.endAnim = endAnim;
        }

        /**
         * Overwrites width and height on whichever of the two states exist, leaving their centers
         * unchanged.
         */
        public void setSize(int w, int h) {
            if (getStartAnim() != null) {
                getStartAnim().width = w;
                getStartAnim().height = h;
            }
            if (getEndAnim() != null) {
                getEndAnim().width = w;
                getEndAnim().height = h;
            }
        }

    }

    /**
     * One animation state: alpha, scale, a center point, a size, and a bound size that can shift
     * the computed rect.
     */
    public static class AnimationParam {
        public int alpha;//透明度
        public int scale;//缩放比例
        //中心点坐标

        /**
         * 矩形信息
         */
        public int centerX;
        public int centerY;
        public int width;
        public int height;

        public int boundWidth;
        public int boundHeight;

        /**
         * Reused by getRect, so each call overwrites the Rect returned by the previous call on the
         * same state.
         */
        private Rect rect = new Rect();

        /**
         * @param parameter
         * @return true 表示矩形相同。false 表示不同
         */
        public boolean sameRect(AnimationParam parameter) {

            return centerX == parameter.centerX &&
                    centerY == parameter.centerY &&
                    width == parameter.width && height ==
                    parameter.height;
        }

        /**
         * 获取矩形信息
         *
         * @param isCenter true 返回矩形中心所在的点计算，false 左上角计算点
         * @return
         */
        public Rect getRect(boolean isCenter) {
            computeRect(isCenter, rect);
            return rect;
        }

        /**
         * 计算矩形信息，结果写入rect
         */
        public void computeRect(boolean isCenter, Rect rect) {

            // In center mode, left and top start at the center minus half the size. If the center
            // minus half the bound size is not below the TitleBounds minimum, that value is used
            // instead. Right and bottom always add the plain size. For example, centerX 200, width
            // 100 and boundWidth 160 give left 120 and right 220 when 120 meets minLeft; otherwise
            // they give left 150 and right 250.
            if (isCenter) {
                rect.left = centerX - width / 2;
                rect.top = centerY - height / 2;
                //判断边缘
                final int left = centerX - boundWidth / 2;
                final int top = centerY - boundHeight / 2;
                if (top >= TitleBounds.minTop) {
                    rect.top = top;
                }
                if (left >= TitleBounds.minLeft) {
                    rect.left = left;
                }
                rect.right = rect.left + width;
                rect.bottom = rect.top + height;
            } else {
                // Otherwise centerX and centerY are taken as the top-left corner.
                rect.set(centerX, centerY, centerX + width, centerY + height);
            }

        }

        @Override
        public String toString() {
            return String.format("AnimationParam " + "[%d,%d,%d,%d],[a:%d,s:%d]", centerX,
                    centerY, width, height, alpha, scale);
        }
    }

}
