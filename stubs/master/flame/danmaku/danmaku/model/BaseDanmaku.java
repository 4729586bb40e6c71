/** Stand-in for DanmakuFlameMaster (not served by any registry): one danmaku (a line of text) and how it looks. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** 从右向左滚动 */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int borderColor;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
