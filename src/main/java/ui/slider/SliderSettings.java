/*
 * Holds slider options as plain fields whose setters store any value unchecked, covering timing,
 * sizing, spacing, margins, page and colour settings. Unset numbers and booleans stay at Java's
 * defaults of 0 and false, except visibleCount, which starts at 3, and selectedIndex, which starts
 * at -1. The three enum getters replace a null field with a default and store it, so a later read
 * returns that same value, and setting null brings the default back on the next read.
 */
package ui.slider;

import animation.AnimationType;

/**
 * Slider settings
 */

public class SliderSettings {

    private boolean autoPlay;
    private boolean looping;
    private boolean smoothScroll;
    private long delay;
    /**
     * Starts at 3; setVisibleCount accepts any int, including 0 or negative values.
     */
    private int visibleCount = 3;
    private int startOffset;
    private int endOffset;
    private int paddingLeft;
    private int paddingRight;
    private int scrollPosition;
    private int selectedIndex = -1; // no selected position
    private int scrollDuration;
    /**
     * Stays 0.0f until setScaleFactor is called.
     */
    private float scaleFactor;

    private Orientation orientation;
    private AnimationType scrollType;
    private VisibilityMode visibilityMode;

    private int itemHeight;
    private int itemWidth;
    private int rowSpacing;
    private int columnSpacing;
    private int pageCount;
    private int topMargin;
    private int bottomMargin;

    private int gravity;

    /**
     * Both colours start at 0, which as an ARGB int is fully transparent black.
     */
    private int inactiveColor;
    private int activeColor;

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setVisibilityMode(VisibilityMode visibilityMode) {
        this.visibilityMode = visibilityMode;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPaddingLeft(int paddingLeft) { this.paddingLeft = paddingLeft; }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public long getDelay() {
        return delay;
    }

    public AnimationType getScrollType() {
        // A null value, including one left by setScrollType(null), reads as AnimationType.NONE and
        // is written back to the field.
        if(scrollType == null)
            scrollType = AnimationType.NONE;

        return scrollType;
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public Orientation getOrientation() {
        // A null orientation reads as HORIZONTAL and is stored, in the same way as the scroll
        // type.
        if(orientation == null)
            orientation = Orientation.HORIZONTAL;

        return orientation;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getColumnSpacing() {
        return columnSpacing;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRowSpacing() {
        return rowSpacing;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public VisibilityMode getVisibilityMode() {
        // A null visibility mode reads as Off and is stored.
        if(visibilityMode == null)
            visibilityMode = VisibilityMode.Off;

        return visibilityMode;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPaddingLeft() { return paddingLeft; }

    public int getPaddingRight() { return paddingRight; }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getGravity() {
        return gravity;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setScrollType(AnimationType scrollType) {
        this.scrollType = scrollType;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVisibleCount(int visibleCount) {
        // There is no bounds check here; the value is kept exactly as passed.
        this.visibleCount = visibleCount;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

}
