package com.gardalix.barter;

/**
 * Attribute IDs with type byte 0x01. Match attributes against these constants and never store the
 * raw numbers, because IDs can shift when resources are added or removed.
 */
public final class R$attr {
    public static final int activeColor = 2130771973;
    public static final int activeType = 2130771980;
    public static final int centered = 2130771977;
    /**
     * customAbsSpinnerStyle is entry 0 (2130771968 = 0x7f010000). The IDs are not in name order,
     * so never derive one attribute ID from another by adding an offset.
     */
    public static final int customAbsSpinnerStyle = 2130771968;
    public static final int defDrawable = 2130771970;
    public static final int entries = 2130771982;
    public static final int fadeOut = 2130771978;
    public static final int headerLayout = 2130771971;
    public static final int inactiveColor = 2130771974;
    public static final int inactiveType = 2130771979;
    public static final int layoutManager = 2130772006;
    public static final int loadingText = 2130771984;
    public static final int loadingTextAppearance = 2130771985;
    public static final int maxContainSize = 2130771986;
    public static final int perLoadCount = 2130771972;
    public static final int ptrAdapterViewBackground = 2130772003;
    public static final int ptrAnimationStyle = 2130771999;
    public static final int ptrDrawable = 2130771993;
    public static final int ptrDrawableBottom = 2130772005;
    public static final int ptrDrawableEnd = 2130771995;
    public static final int ptrDrawableStart = 2130771994;
    public static final int ptrDrawableTop = 2130772004;
    public static final int ptrHeaderBackground = 2130771988;
    public static final int ptrHeaderSubTextColor = 2130771990;
    public static final int ptrHeaderTextAppearance = 2130771997;
    public static final int ptrHeaderTextColor = 2130771989;
    public static final int ptrListViewExtrasEnabled = 2130772001;
    public static final int ptrMode = 2130771991;
    public static final int ptrOverScroll = 2130771996;
    public static final int ptrRefreshableViewBackground = 2130771987;
    public static final int ptrRotateDrawableWhilePulling = 2130772002;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772000;
    public static final int ptrShowIndicator = 2130771992;
    public static final int ptrSubHeaderTextAppearance = 2130771998;
    public static final int radius = 2130771975;
    public static final int reverseLayout = 2130772008;
    public static final int shape = 2130771969;
    public static final int sideBuffer = 2130772010;
    public static final int snap = 2130771981;
    public static final int spacing = 2130771976;
    public static final int spanCount = 2130772007;
    public static final int stackFromEnd = 2130772009;
    public static final int style = 2130771983;

}
